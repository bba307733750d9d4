/*
 * Keeps one shared Platform, created on the first getInstance call, that holds six notifier
 * callbacks and a landscape flag. Game code stores its notifiers here through the setters, and the
 * channel adapter's results reach whatever notifier is stored at that moment. Each getter returns
 * null until its setter has been called, and a later set replaces the earlier notifier.
 * isShowExitDialog is the only method here that asks the adapter, and it fetches the factory on
 * every call instead of keeping it in a field.
 */
package com.renmetor;

import com.renmetor.notifier.ExitNotifier;
import com.renmetor.notifier.InitNotifier;
import com.renmetor.notifier.LoginNotifier;
import com.renmetor.notifier.LogoutNotifier;
import com.renmetor.notifier.PayNotifier;
import com.renmetor.notifier.SwitchAccountNotifier;
import com.renmetor.utility.AdapterFactoryProvider;

/**
 * Holds the notifiers through which the channel adapter answers, and the screen orientation flag.
 */
public class Platform {

    private static Platform instance = null;

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    /**
     * Starts as false until setIsLandScape is called.
     */
    private boolean isLandScape;

    public static Platform getInstance() {
        if (instance == null) {
            instance = new Platform();
        }
        return instance;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
    }

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }

    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
    }

    public boolean isLandScape() {
        return isLandScape;
    }

    public void setIsLandScape(boolean isLandScape) {
        this.isLandScape = isLandScape;
    }

    /**
     * The channel adapter's answer: true when the channel shows its own exit dialog.
     */
    public boolean isShowExitDialog() {
        // The factory is looked up on every call, so the answer comes from whatever factory the
        // provider returns at that time.
        return AdapterFactoryProvider.getAdapterFactory().adtSdk().isShowExitDialog();
    }
}
