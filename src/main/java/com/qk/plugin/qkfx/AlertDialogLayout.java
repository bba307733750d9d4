/*
 * Builds the dialog content in code as a vertical, horizontally centred white column with a black
 * message line above a close button. The button gets no click listener here, so the code that
 * shows this layout has to find it by id 10004 to react to it.
 */
package com.qk.plugin.qkfx;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view of AlertDialog: a line saying that this account can no longer create roles, and the
 * close button, id 10004.
 */
public class AlertDialogLayout extends LinearLayout {

    public AlertDialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        // Turns 24dp into pixels for the padding on each side; at a density of 2.0 this gives
        // 48px, and at 1.5 it gives 36px.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        TextView message = new TextView(context);
        message.setTextColor(Color.BLACK);
        message.setText("该账号已无法创建角色");
        addView(message);

        Button closeButton = new Button(context);
        closeButton.setId(10004);
        closeButton.setText("关闭");
        addView(closeButton);
    }

    /**
     * Wrap-content on both axes, so the dialog takes the size of its text and button.
     */
    public ViewGroup.LayoutParams getMyLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
