package com.dorratia.cdk;

import org.json.JSONObject;

/**
 * Result of an SDK call: at least "code" (0 success) and "msg".
 */
public interface DorratiaCallback {
    void onResponse(JSONObject jsonObject);
}
