package com.dorratia.cdk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {

    /**
     * The Base64 of the string's UTF-8 bytes, on one line.
     */
    public String encode(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
