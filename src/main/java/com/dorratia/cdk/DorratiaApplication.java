/*
 * Starts the SDK when the app process is created: after GameApplication's own setup, it passes
 * ComConst's game constants and a map with productCode and productKey, the keys Channel.init
 * reads, to onApplication.
 */
package com.dorratia.cdk;

import com.dorratia.ysmdx.ComConst;
import com.renmetor.GameApplication;

import java.util.HashMap;
import java.util.Map;

public class DorratiaApplication extends GameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productCode", ComConst.PRODUCT_CODE);
        params.put("productKey", ComConst.PRODUCT_KEY);
        DorratiaOpenSDK.getInstance().onApplication(this, ComConst.GAME_ID, ComConst.ZONE_KEY, ComConst.SN_KEY, params);
    }
}
