/*
 * Runs when the splash screen ends and sends the user on. If both the "privacy" and "accept"
 * preferences are non-null it opens MainActivity, otherwise PrivacyActivity. It then finishes
 * itself so Back does not return to the splash.
 */
package com.dorratia.ysmdx;

import android.content.Intent;
import android.graphics.Color;

import com.dorratia.ysmdx.agreement.PrivacyActivity;
import com.dorratia.ysmdx.agreement.SharedPreferencesUtil;
import com.renmetor.GameSplashActivity;

public class SplashActivity extends GameSplashActivity {

    @Override
    public void onSplashStop() {
        //闪屏结束
        String packageName = SDKMsgTool.getPackageName(this);
        System.out.println("包名-------------");
        System.out.println(packageName);
        System.out.println("包名-------------");

        boolean hadAgreePrivacy = true;
        // Same consent test as SDKMsgTool.hadAgreePrivacy, but read with this activity as the
        // context.
        String privacyPolicy = SharedPreferencesUtil.get("privacy",this);
        String accept = SharedPreferencesUtil.get("accept",this);

        if((privacyPolicy == null || accept == null)){
            hadAgreePrivacy = false;
        }
        Intent intent;
        if(hadAgreePrivacy){
            intent = new Intent(SplashActivity.this, MainActivity.class);
        }else{
            //跳转协议签署页面
            intent = new Intent(SplashActivity.this, PrivacyActivity.class);
        }

        startActivity(intent);
        finish();
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
