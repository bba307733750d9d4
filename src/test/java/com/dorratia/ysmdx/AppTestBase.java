package com.dorratia.ysmdx;

import android.os.Looper;
import android.provider.Settings;

import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.ysmdx.agreement.SharedPreferencesUtil;
import com.renmetor.Platform;
import com.renmetor.plugin.PluginManager;

import gameserver.GameServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the game-server stand-in on the port the build reserved (the app's settings
 * point there), a device id, and a clean start for the state that Robolectric keeps between tests.
 */
public abstract class AppTestBase {

    static final String DEVICE_ID = "device-1";
    static final File GAME_FILES = new File("target/game-files");
    private static boolean serverStarted = false;

    @Before
    public void startServerAndSetDeviceId() throws Exception {
        if (!serverStarted) {
            GameServer.start(Integer.getInteger("game.server.port"), GAME_FILES);
            serverStarted = true;
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /**
     * The next test's app start loads plugins and SDK state afresh, as a new process would.
     */
    @After
    public void resetStatics() throws Exception {
        for (String name : new String[]{"hadCallInit", "hadLogin", "sdkInit", "needReLogin", "hasCancelLogin"}) {
            setStatic(SDKMsgTool.class, name, false);
        }
        for (String name : new String[]{"loginResponse", "nativeAndroid", "context"}) {
            setStatic(SDKMsgTool.class, name, null);
        }
        setStatic(PluginManager.class, "instance", null);
        setStatic(Platform.class, "instance", null);
        setStatic(DorratiaOpenSDK.class, "instance", null);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void consent() {
        SharedPreferencesUtil.set("privacy", "true", RuntimeEnvironment.getApplication());
        SharedPreferencesUtil.set("accept", "true", RuntimeEnvironment.getApplication());
    }

    /**
     * The messages the runtime stand-in passed to JS on channel, as JSON, in order.
     */
    static List<JSONObject> sentToJs(String channel) throws Exception {
        List<JSONObject> messages = new ArrayList<JSONObject>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EgretNativeAndroid.TAG)) {
            if (item.msg.startsWith(channel + " ")) {
                messages.add(new JSONObject(item.msg.substring(channel.length() + 1)));
            }
        }
        return messages;
    }

    /**
     * The messages on channel whose "action" (or "key" on sendToJS_Update) is action.
     */
    static List<JSONObject> sentToJs(String channel, String action) throws Exception {
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (JSONObject message : sentToJs(channel)) {
            if (action.equals(message.optString("action", message.optString("key")))) {
                matching.add(message);
            }
        }
        return matching;
    }

    /**
     * Waits, running the main looper, until JS got count messages on channel with the given
     * "action" (or "key" on sendToJS_Update); returns the last.
     */
    static JSONObject awaitJs(String channel, String action, int count) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            List<JSONObject> matching = sentToJs(channel, action);
            if (matching.size() >= count) {
                return matching.get(count - 1);
            }
            Thread.sleep(20);
        }
        fail("JS got no " + action + " #" + count + " on " + channel + ": " + sentToJs(channel));
        return null;
    }
}
