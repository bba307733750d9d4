/*
 * Drives MainActivity the way the game's scripts would: each test starts the screen, feeds JSON
 * messages to the runtime with callFromJs on sendToNative or sendToNative_Update, and waits with
 * awaitJs for the answers logged back on sendtojs or sendToJS_Update. Login tests depend on stored
 * consent and on the server at the configured port. The file tests check paths under
 * UpdateProxy.rootPath, including urls that try to leave it. The last test calls SDKMsgTool and
 * UpdateProxy helpers directly.
 */
package com.dorratia.ysmdx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;

import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.ysmdx.agreement.PrivacyActivity;
import com.renmetor.Extend;
import com.renmetor.FuncType;
import com.renmetor.apiadapter.uc.AdapterFactory;
import com.renmetor.entity.GameRoleInfo;
import com.renmetor.plugin.IPlugin;
import com.renmetor.plugin.PluginManager;
import com.renmetor.plugin.PluginNode;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 to 9 and 11 to 14 through the game screen and the runtime stand-in, and 17 helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends AppTestBase {

    private MainActivity game;

    /**
     * setupActivity runs the screen through create, start and resume; its private nativeAndroid
     * field is then read by reflection so tests can inject calls into the runtime the screen
     * built.
     */
    private EgretNativeAndroid startGame() throws Exception {
        game = Robolectric.setupActivity(MainActivity.class);
        Field field = MainActivity.class.getDeclaredField("nativeAndroid");
        field.setAccessible(true);
        return (EgretNativeAndroid) field.get(game);
    }

    @Test
    public void loginWithConsentSendsTheAccountToJsAndARepeatComesFromTheCache() throws Exception {
        // Consent must be stored before the screen starts; the next test shows that login without
        // it is cancelled.
        consent();
        EgretNativeAndroid runtime = startGame();
        assertTrue(runtime.callFromJs("sendToNative", "{\"action\":\"login\"}"));
        JSONObject data = awaitJs("sendtojs", "login", 1).getJSONObject("data");
        // The expected openId is the device id with an "open-" prefix, together with snKey q9 and
        // channel type 9.
        assertEquals("open-" + DEVICE_ID, data.getString("openId"));
        assertEquals(ComConst.ZONE_KEY, data.getString("zoneKey"));
        assertEquals("q9", data.getString("snKey"));
        assertEquals(9, data.getInt("channelType"));

        // The token is read before the repeat; the second answer must carry identical data and the
        // token must be unchanged.
        String cachedToken = com.renmetor.User.getInstance().getUserInfo().getToken();
        runtime.callFromJs("sendToNative", "{\"action\":\"login\"}");
        assertEquals(data.toString(), awaitJs("sendtojs", "login", 2).getJSONObject("data").toString());
        assertEquals(cachedToken, com.renmetor.User.getInstance().getUserInfo().getToken());
    }

    @Test
    public void withoutConsentLoginIsCancelledAndReloginOpensPrivacyThenLogsInOnce() throws Exception {
        EgretNativeAndroid runtime = startGame();
        runtime.callFromJs("sendToNative", "{\"action\":\"login\"}");
        // Without consent the answer to login is loginCancel, not login.
        awaitJs("sendtojs", "loginCancel", 1);
        runtime.callFromJs("sendToNative", "{\"action\":\"relogin\"}");
        // relogin without consent starts PrivacyActivity instead of logging in.
        assertEquals(PrivacyActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        consent();
        runtime.callFromJs("sendToNative", "{\"action\":\"relogin\"}");
        awaitJs("sendtojs", "login", 1);
        // A further relogin after a successful one must send nothing; the sleep gives a stray
        // answer time to arrive before the count of one is checked.
        runtime.callFromJs("sendToNative", "{\"action\":\"relogin\"}");
        Thread.sleep(300);
        assertEquals(1, sentToJs("sendtojs", "login").size());
    }

    @Test
    public void logoutAndAccountSwitchClearTheLoginCache() throws Exception {
        consent();
        EgretNativeAndroid runtime = startGame();
        runtime.callFromJs("sendToNative", "{\"action\":\"login\"}");
        awaitJs("sendtojs", "login", 1);
        // Each step waits for its own message number, so logout must reach JS and every later
        // login request must still be answered.
        DorratiaOpenSDK.getInstance().logout(game);
        awaitJs("sendtojs", "logout", 1);
        runtime.callFromJs("sendToNative", "{\"action\":\"login\"}");
        awaitJs("sendtojs", "login", 2);

        // The account switch through Extend must reach JS as switchAccount, and the login that
        // follows must be answered as the third.
        Extend.getInstance().callFunction(game, FuncType.SWITCH_ACCOUNT);
        awaitJs("sendtojs", "switchAccount", 1);
        runtime.callFromJs("sendToNative", "{\"action\":\"login\"}");
        awaitJs("sendtojs", "login", 3);
    }

    @Test
    public void payFromJsReachesTheChannelWithTheServersOrder() throws Exception {
        // Pay is sent here without storing consent.
        EgretNativeAndroid runtime = startGame();
        runtime.callFromJs("sendToNative", "{\"action\":\"pay\",\"payData\":{\"areaId\":\"1\",\"areaName\":\"s1\","
                + "\"roleId\":\"r1\",\"roleName\":\"n\",\"roleLevel\":3,\"vipGrade\":\"2\",\"productId\":\"p1\","
                + "\"productName\":\"gems\",\"productDescribe\":\"d\",\"gameOrderNo\":\"js-1\",\"amount\":600,"
                + "\"extension\":\"x\",\"timestamp\":1700000000,\"sign\":\"s\",\"ct\":1700000000000}}");
        long deadline = System.currentTimeMillis() + 5000;
        // Polls the last order the channel adapter received until it carries the order id cp-js-1,
        // derived from the game's js-1, and fails after five seconds.
        while (AdapterFactory.getLastOrder() == null || !"cp-js-1".equals(AdapterFactory.getLastOrder().getCpOrderID())) {
            assertTrue("the order did not reach the channel", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        // The amount of 600 from JS arrives as 6.0, i.e. divided by 100.
        assertEquals(6.0, AdapterFactory.getLastOrder().getAmount(), 0);
    }

    @Test
    public void roleReportFromJsReachesThePlugins() throws Exception {
        final List<Object[]> calls = new ArrayList<Object[]>();
        EgretNativeAndroid runtime = startGame();
        // Registered after the screen starts, so the only listener this test adds is on
        // SET_GAME_ROLE; the count is checked without waiting, so the report must reach plugins
        // within callFromJs.
        PluginManager.getInstance().registerPlugin(PluginNode.SET_GAME_ROLE, new IPlugin() {
            @Override
            public void callPlugin(Object... params) {
                calls.add(params);
            }
        });
        // The plugin is expected to get the screen, a GameRoleInfo for r7, and true, which
        // PluginNode documents as whether the role is new.
        runtime.callFromJs("sendToNative", "{\"action\":\"gamereport\",\"data\":{\"type\":2,\"paramData\":{\"areaId\":\"1\","
                + "\"areaName\":\"s%201\",\"roleId\":\"r7\",\"roleName\":\"n\",\"roleLevel\":3,\"vipGrade\":2,"
                + "\"moneyNum\":5,\"rolePower\":9}}}");
        assertEquals(1, calls.size());
        assertEquals(game, calls.get(0)[0]);
        assertEquals("r7", ((GameRoleInfo) calls.get(0)[1]).getGameRoleID());
        assertEquals(true, calls.get(0)[2]);
    }

    @Test
    public void backConfirmedExitsThroughTheChannel() {
        game = Robolectric.setupActivity(MainActivity.class);
        // The back press opens a confirm dialog; its positive button plus an idle main looper must
        // finish the screen and kill the process, which ShadowProcess records.
        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cleanDeletesTheCacheAndAnswers() throws Exception {
        EgretNativeAndroid runtime = startGame();
        // A cached file ensures clean has something to delete; the root is checked right after
        // callFromJs, before the answer is awaited.
        File cached = new File(UpdateProxy.rootPath, "res/a.json");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        runtime.callFromJs("sendToNative", "{\"action\":\"clean\"}");
        assertFalse(new File(UpdateProxy.rootPath).exists());
        awaitJs("sendtojs", "clean", 1);
    }

    @Test
    public void saveLocalMd5WritesTheDataUnderTheRootAndAnswers() throws Exception {
        EgretNativeAndroid runtime = startGame();
        // The data object must be written as JSON to the url's path under the root, and the url
        // echoed back on the reply matched by key.
        runtime.callFromJs("sendToNative_Update", "{\"key\":\"saveLocalMd5\",\"url\":\"res/json/alter.json\",\"data\":{\"M5STRING\":\"970f\"}}");
        assertEquals("res/json/alter.json", awaitJs("sendToJS_Update", "saveLocalMd5", 1).getString("url"));
        String saved = new String(Files.readAllBytes(new File(UpdateProxy.rootPath, "res/json/alter.json").toPath()), StandardCharsets.UTF_8);
        assertEquals("970f", new JSONObject(saved).getString("M5STRING"));
    }

    @Test
    public void preloadDownloadsFromTheServerIntoTheRootAndAnswersOnlyWhatItGot() throws Exception {
        // The server serves GAME_FILES, so game/res/preload.json answers the url res/preload.json,
        // while res/missing.json has no file behind it.
        File served = new File(GAME_FILES, "game/res/preload.json");
        served.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(served);
        writer.write("{\"v\":1}");
        writer.close();
        EgretNativeAndroid runtime = startGame();
        runtime.callFromJs("sendToNative_Update", "{\"key\":\"preload\",\"url\":\"res/missing.json\"}");
        runtime.callFromJs("sendToNative_Update", "{\"key\":\"preload\",\"url\":\"res/preload.json\"}");
        assertEquals("res/preload.json", awaitJs("sendToJS_Update", "preload", 1).getString("url"));
        // Waits so a late answer for the missing file would show; only one preload answer may
        // exist, and the saved bytes must equal those served.
        Thread.sleep(300);
        assertEquals(1, sentToJs("sendToJS_Update", "preload").size());
        byte[] saved = Files.readAllBytes(new File(UpdateProxy.rootPath, "res/preload.json").toPath());
        assertEquals("{\"v\":1}", new String(saved, StandardCharsets.UTF_8));
    }

    @Test
    public void aUrlThatLeavesTheRootGetsNothing() throws Exception {
        EgretNativeAndroid runtime = startGame();
        // Both keys get a url two parent steps up; neither may answer nor write escaped.json two
        // levels above the root.
        runtime.callFromJs("sendToNative_Update", "{\"key\":\"saveLocalMd5\",\"url\":\"../../escaped.json\",\"data\":{}}");
        runtime.callFromJs("sendToNative_Update", "{\"key\":\"preload\",\"url\":\"../../escaped.json\"}");
        Thread.sleep(300);
        assertTrue(sentToJs("sendToJS_Update").isEmpty());
        assertFalse(new File(new File(UpdateProxy.rootPath).getParentFile().getParentFile(), "escaped.json").exists());
    }

    @Test
    public void helpers() throws Exception {
        game = Robolectric.setupActivity(MainActivity.class);
        assertEquals("ysmdx", SDKMsgTool.getAppName(game));
        assertEquals("com.dorratia.ysmdx", SDKMsgTool.getPackageName(game));
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // Expected form: a digit from 1 to 9, four more digits, then today's date as yyyyMMdd in
        // the default locale.
        assertTrue(SDKMsgTool.getRandomString().matches("[1-9]\\d{4}" + today));
        // Malformed JSON yields null instead of an exception.
        assertNull(SDKMsgTool.parseJson("{not json"));
        assertEquals(1, SDKMsgTool.parseJson("{\"a\":1}").getInt("a"));
        // hadAgreePrivacy is false until consent() stores both keys.
        assertFalse(SDKMsgTool.hadAgreePrivacy());
        consent();
        assertTrue(SDKMsgTool.hadAgreePrivacy());
        // The expected directory name is the exact form getFileDirByUrl derives from the page URL,
        // with index.html dropped.
        assertEquals("http/127.0.0.1#0A80/game/", UpdateProxy.getFileDirByUrl("http://127.0.0.1:80/game/index.html"));
    }
}
