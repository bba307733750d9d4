/*
 * Robolectric tests of the channel layer: a role-creation cutoff that a plugin enforces with a
 * dialog, an Extend account switch that tells plugins before the switch callback fires, and
 * Extend's answers taken from the config and the device. Callbacks and plugins append short
 * strings to calls, so a whole sequence of events can be compared as one string.
 */
package com.dorratia.ysmdx;

import android.app.Activity;
import android.app.Dialog;

import com.dorratia.cdk.DorratiaCallback;
import com.dorratia.cdk.DorratiaOpenSDK;
import com.dorratia.cdk.RoleInfo;
import com.qk.plugin.qkfx.AlertDialog;
import com.renmetor.Extend;
import com.renmetor.FuncType;
import com.renmetor.User;
import com.renmetor.entity.UserInfo;
import com.renmetor.plugin.IPlugin;
import com.renmetor.plugin.PluginManager;
import com.renmetor.plugin.PluginNode;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 10 role-creation stop, 15 Extend, and the account switch of 11, on the channel layer.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest extends AppTestBase {

    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh activity and an
     * empty calls list.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> calls = new ArrayList<String>();

    /**
     * The recorded entry is the tag plus the response's "code", read with optInt, so an absent
     * code also shows as 0, e.g. "report 0".
     */
    private DorratiaCallback record(final String name) {
        return new DorratiaCallback() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                calls.add(name + " " + jsonObject.optInt("code"));
            }
        };
    }

    /**
     * Reports a type-2 role r1; Date takes milliseconds, so 1700000000 seconds becomes
     * 1700000000000.
     */
    private void reportRoleCreatedAt(long seconds) {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId("r1");
        roleInfo.setRoleLevel(1);
        roleInfo.setVipGrade(0);
        roleInfo.setMoneyNum(0);
        roleInfo.setRolePower(0);
        roleInfo.setCreateTime(new Date(seconds * 1000));
        DorratiaOpenSDK.getInstance().report(activity, 2, roleInfo, record("report"));
    }

    @Test
    public void theStartsQkfxPluginBlocksRolesCreatedAfterTheStopTime() {
        DorratiaOpenSDK.getInstance().setLoginNotifier(null);
        User.getInstance().login(activity);
        UserInfo user = User.getInstance().getUserInfo();
        // The cutoff is a string of Unix seconds: a role created at exactly 1700000000 passes with
        // no dialog, while one created at 1700000001 is stopped.
        user.setStopCreateRole(true);
        user.setStopCreateTime("1700000000");

        reportRoleCreatedAt(1700000000);
        assertNull(ShadowDialog.getLatestDialog());

        // Past the cutoff the plugin shows its AlertDialog, yet both reports are still answered
        // with code 0.
        reportRoleCreatedAt(1700000001);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog);
        assertTrue(dialog.isShowing());
        assertEquals("[report 0, report 0]", calls.toString());

        DorratiaOpenSDK.getInstance().setExitNotifier(record("exit"));
        // Clicking the view with id 10004 must close the dialog and send code 0 to the exit
        // notifier, recorded third in calls.
        dialog.findViewById(10004).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("exit 0", calls.get(2));
    }

    @Test
    public void extendTellsThePluginsBeforeTheChannelSwitchesAccount() {
        // params[1] is the funcType; the expected string shows SWITCH_ACCOUNT arriving as 107.
        PluginManager.getInstance().registerPlugin(PluginNode.AT_CALL_EXTEND_FUNCTION, new IPlugin() {
            @Override
            public void callPlugin(Object... params) {
                calls.add("plugin " + params[1]);
            }
        });
        DorratiaOpenSDK.getInstance().setSwitchAccountNotifier(record("switch"));
        assertTrue(Extend.getInstance().isFunctionSupported(FuncType.SWITCH_ACCOUNT));
        Extend.getInstance().callFunction(activity, FuncType.SWITCH_ACCOUNT);
        // The plugin entry must come first: plugins on AT_CALL_EXTEND_FUNCTION hear of the switch
        // before the switch notifier does.
        assertEquals("[plugin 107, switch 0]", calls.toString());
        // After the switch the user's UID equals the device id set in AppTestBase.
        assertEquals(DEVICE_ID, User.getInstance().getUserInfo().getUID());
    }

    @Test
    public void extendAnswersFromTheConfigAndTheDevice() {
        Extend extend = Extend.getInstance();
        assertEquals(9, extend.getChannelType());
        assertEquals(9, extend.getParentChannelType());
        assertEquals("com.qk.plugin.qkfx.Manager", extend.getExtrasConfig("plugins"));
        // A missing key gives an empty value rather than null, through AppConfig's default.
        assertEquals("", extend.getExtrasConfig("missing"));
        assertEquals(DEVICE_ID, extend.getDeviceID(activity));
        // SPLASH is expected unsupported, unlike SWITCH_ACCOUNT in the test above.
        assertFalse(extend.isFunctionSupported(FuncType.SPLASH));
    }
}
