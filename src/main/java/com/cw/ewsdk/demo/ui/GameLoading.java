/*
 * A Dialog used as a loading indicator, built through Builder, which inflates game_loading, shows
 * the message only when there is text, and blocks cancelling. show adds FLAG_NOT_FOCUSABLE before
 * displaying, so the dialog never takes input focus while it is up; dismiss removes that flag
 * before closing.
 */
package com.cw.ewsdk.demo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cw.ewsdk.demo.R;

public class GameLoading extends Dialog {
    public GameLoading(Activity context) {
        super(context);
    }

    public GameLoading(Activity context, int theme) {
        super(context, theme);
    }

    protected GameLoading(Activity context, boolean canCancel, DialogInterface.OnCancelListener listener) {
        super(context, canCancel, listener);
    }

    @Override
    public void dismiss() {
        // Undoes the flag set in show, so the window's flags are back to normal before it closes.
        Window w = getWindow();
        if (w != null) {
            w.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.dismiss();
    }

    @Override
    public void show() {
        Window w = getWindow();
        if (w != null) {
            // The flag is added before super.show, so the window is already non-focusable when it
            // first appears.
            w.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        super.show();
    }

    public static class Builder {
        private Activity act;
        private String content;

        public Builder(Activity act) {
            this.act = act;
        }

        public Builder setContent(String content) {
            this.content = content;

            return this;
        }

        /**
         * Each call builds a new dialog. Example: content null or "" sets the message view to
         * GONE, while "Loading" sets that text and makes it VISIBLE.
         */
        public GameLoading create() {
            GameLoading dialog = new GameLoading(act, R.style.game_loading_style);
            LayoutInflater inflater = LayoutInflater.from(act);
            View layout = inflater.inflate(R.layout.game_loading, null, false);
            TextView txtMsg = layout.findViewById(R.id.game_loading_msg);
            if (!TextUtils.isEmpty(content)) {
                txtMsg.setText(content);
                txtMsg.setVisibility(View.VISIBLE);
            } else {
                txtMsg.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // With both set to false, neither a tap outside nor Back closes the dialog; only a
            // dismiss call in code does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            return dialog;
        }
    }
}
