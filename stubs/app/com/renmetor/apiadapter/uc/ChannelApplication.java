// STAND-IN (stubs/, named in README.md), not part of this app: the channel SDK's Application.
package com.renmetor.apiadapter.uc;

import android.app.Application;

/**
 * The channel SDK's Application, which the real channel SDK
 * supplies. This one adds nothing to android.app.Application.
 */
public class ChannelApplication extends Application {
}
