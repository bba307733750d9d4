/*
 * Plugin run at the set-game-role node that shows a blocking dialog when the user's account
 * forbids new roles and the role was created after the cutoff. It expects params[0] to be the
 * Activity and params[1] the GameRoleInfo. The dialog is built on the UI thread and kept in a
 * field, so once it exists, later calls skip straight to the error log.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.util.Log;

import com.renmetor.User;
import com.renmetor.entity.GameRoleInfo;
import com.renmetor.entity.UserInfo;
import com.renmetor.plugin.IPlugin;

public class SetGameRolePlugin implements IPlugin {

    private AlertDialog dialog = null;
    private GameRoleInfo roleInfo = null;
    private Activity activity = null;
    private UserInfo userInfo = null;

    @Override
    public void callPlugin(Object... params) {
        Log.d(Manager.TAG,"call SetGameRolePlugin");

        userInfo = User.getInstance().getUserInfo();
        try {
            // All three conditions must hold: user info present, role creation stopped, and no
            // dialog built yet.
            if(null != userInfo && userInfo.isStopCreateRole() && dialog == null) {
                activity = (Activity)params[0];
                roleInfo = (GameRoleInfo)params[1];
                // Each check stops at the first null, so roleInfo is never read when the activity
                // or role is missing.
                if(activity != null && roleInfo != null && roleInfo.getGameRoleID() != null) {

                    if(roleInfo.getRoleCreateTime() != null && !roleInfo.getRoleCreateTime().equals("")){
                        // Both times are parsed as decimal longs. Non-numeric text throws
                        // NumberFormatException and is logged as a parse failure.
                        long roleCreateTime = Long.parseLong(roleInfo.getRoleCreateTime());

                        long stopCreateTime = Long.parseLong(userInfo.getStopCreateTime());
                        Log.d(Manager.TAG,"禁止时间   stopCreateTime： " + stopCreateTime + "  创角时间： " + roleCreateTime);
                        // The comparison is strict: with a cutoff of 1000, a creation time of 1001
                        // shows the dialog and 1000 does not.
                        if(roleCreateTime > stopCreateTime) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // The dialog is created inside the runnable, so the field is
                                    // set only once the UI thread runs it.
                                    dialog = new AlertDialog(activity);
                                    dialog.show();
                                }
                            });
                        }
                    }else {
                        Log.d(Manager.TAG,"无法获取到roleInfo中的数据");
                    }

                }else {
                    Log.d(Manager.TAG,"无法获取到roleInfo中的数据");
                }
            }else {
                Log.e(Manager.TAG,"erro ");
            }
        }catch (Exception e) {
            // Any exception ends up here, including a cast or index error from params, and it is
            // logged with the same parse-failure message.
            Log.d(Manager.TAG,"解析createTime失败");
            e.printStackTrace();
        }
    }
}
