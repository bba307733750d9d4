package com.renmetor.apiadapter;

import android.app.Activity;

/**
 * Channel SDK init and exit; results go to Platform's InitNotifier and ExitNotifier.
 */
public interface ISdkAdapter {
    void init(Activity activity, String productCode, String productKey);

    void exit(Activity activity);

    /**
     * Whether the channel shows its own exit dialog.
     */
    boolean isShowExitDialog();
}
