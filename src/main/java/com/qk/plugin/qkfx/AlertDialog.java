/*
 * Full-screen, non-cancelable dialog whose content comes from AlertDialogLayout. Its style is
 * looked up by name in the activity's package resources at runtime. If the layout holds a button
 * with view id 10004, clicking it dismisses the dialog and either reports to the platform's exit
 * notifier or finishes the activity and ends the process.
 */
package com.qk.plugin.qkfx;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.renmetor.Platform;

public class AlertDialog extends Dialog {

    private Button closeButton;
    private Activity mActivity;

    public AlertDialog(Activity activity) {
        super(activity,
                activity.getResources().getIdentifier("qk_game_style_loading",
                        "style", activity.getPackageName()));

        mActivity = activity;

        // With cancelable off, the back key does not close the dialog; the key listener returns
        // false, so it consumes no keys itself.
        this.setCancelable(false);
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        AlertDialogLayout dialogLayout = new AlertDialogLayout(activity);
        this.setContentView(dialogLayout, dialogLayout.getMyLayoutParams());

        // 关闭按钮的视图 ID
        closeButton = findViewById(10004);

        // findViewById returns null when no view has that id, and in that case no close handler is
        // attached.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    // When an exit notifier is registered, only its onSuccess runs and the
                    // activity stays open.
                    if (Platform.getInstance().getExitNotifier()!=null){
                        Platform.getInstance().getExitNotifier().onSuccess();
                    }else {
                        mActivity.finish();
                        System.exit(0);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
