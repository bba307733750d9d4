package com.dorratia.ysmdx;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import gameserver.GameServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README), not a test: starts the game-server stand-in on the loopback port that the build
 * reserved, which the app's settings point at, then launches the app under Robolectric as Android
 * does: DorratiaApplication from the manifest, then the launcher SplashActivity through its splash.
 * It prints each screen reached and each message the runtime stand-in passes to JS. On the privacy
 * screen it taps agree, as a player would, until the game screen opens; there the game's JS asks to
 * log in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private int printedJs = 0;

    @Test
    public void start() throws Exception {
        int port = Integer.getInteger("game.server.port");
        GameServer.start(port, new File("target/game-files"));
        System.out.println("game server on 127.0.0.1:" + port);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "start-device");
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName());

        Activity screen = show(Robolectric.buildActivity(SplashActivity.class).setup().get());
        for (int step = 0; step < 5 && !(screen instanceof MainActivity); step++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = show(Robolectric.buildActivity(type, next).setup().get());
            if (screen.findViewById(R.id.btnAgree) != null) {
                System.out.println("tap: agree");
                screen.findViewById(R.id.btnAgree).performClick();
            }
        }
        if (screen instanceof MainActivity) {
            Field runtime = MainActivity.class.getDeclaredField("nativeAndroid");
            runtime.setAccessible(true);
            System.out.println("from JS: {\"action\":\"login\"}");
            ((EgretNativeAndroid) runtime.get(screen)).callFromJs("sendToNative", "{\"action\":\"login\"}");
        }
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            printJs();
            Thread.sleep(50);
        }
    }

    private Activity show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + activity.getClass().getSimpleName());
        printJs();
        return activity;
    }

    private void printJs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(EgretNativeAndroid.TAG);
        for (; printedJs < logs.size(); printedJs++) {
            System.out.println("runtime: " + logs.get(printedJs).msg);
        }
    }
}
