package com.dorratia.cdk;

import com.renmetor.GameApplication;

public class DorratiaApplication extends GameApplication {

    @Override
    public void onCreate() {
        // Keep the super call so GameApplication's own onCreate still runs.
        super.onCreate();
    }
}
