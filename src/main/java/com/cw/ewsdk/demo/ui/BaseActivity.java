/*
 * Abstract base activity that keeps the game in immersive full screen and gives subclasses helpers
 * for toasts, view visibility, alert dialogs, one shared loading dialog, keyboard control and
 * exiting. The system UI flags are reapplied on start, on resume, whenever the window regains
 * focus, and, below API 21, on every system UI visibility change. isNotchScreen, reset to false in
 * onCreate, selects which flag set hideNavigationBar and setWindowFeature apply. The dialog, view
 * and loading helpers post their work through runOnUiThread, so they can be called from background
 * threads. mLoading is shared by showLoading, hideLoading and onDestroy.
 */
package com.cw.ewsdk.demo.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cw.ewsdk.demo.R;
import com.cw.ewsdk.demo.utils.BarUtils;
import com.cw.ewsdk.demo.utils.GameUtils;
import com.cw.ewsdk.demo.utils.LogUtils;
import com.cw.ewsdk.demo.utils.StringUtil;
import com.cw.ewsdk.demo.utils.ToastUtil;
import com.cw.ewsdk.demo.utils.VersionUtil;

public abstract class BaseActivity extends AppCompatActivity {
    private final static String TAG = LogUtils.makeLogTag("BaseActivity");

    /**
     * Chooses the layout mode: true keeps the status bar and pads content around the bars, false
     * hides everything. Subclasses must set it after super.onCreate, because onCreate resets it.
     */
    protected boolean isNotchScreen;
    /**
     * Created lazily on the UI thread by showLoading and set back to null by hideLoading or
     * onDestroy.
     */
    private GameLoading mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resetting here means a subclass's value survives only if it is assigned after
        // super.onCreate returns.
        isNotchScreen = false;
        LogUtils.w(TAG, "isNotchScreen = " + isNotchScreen);
        compatAndroid4XXNavigationBar();
    }

    /**
     * From API 21 up, no listener is installed. Below that, any visibility change (for example a
     * touch that reveals the bars) calls hideNavigationBar again, so the bars hide once more.
     */
    private void compatAndroid4XXNavigationBar() {
        if (VersionUtil.hasAPI21()) {
            return;
        }
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        LogUtils.w(TAG, "onSystemUiVisibilityChange");
                        hideNavigationBar();
                    }
                });
    }

    /**
     * With a notch, clearing FLAG_FULLSCREEN lets the status bar show, and fitsSystemWindows pads
     * the content away from the bars. Otherwise the content draws under them. It reads
     * isNotchScreen, so call it only after that field has its final value.
     */
    protected void setWindowFeature() {
        LogUtils.w(TAG, "setWindowFeature: isNotchScreen = " + isNotchScreen);
        if (isNotchScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideNavigationBar();
            getWindow().getDecorView().setFitsSystemWindows(true);
        } else {
            getWindow().getDecorView().setFitsSystemWindows(false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reapplied on every start because the system can reset these flags while the activity is
        // in the background.
        hideNavigationBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Covers a return from a paused state, which does not go through onStart.
        hideNavigationBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so its window does not outlive
        // the activity; nulling it lets a new instance be built if one is needed.
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading = null;
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Only on gaining focus: dialogs, the keyboard or pulled-down bars can clear the flags
        // while focus is elsewhere.
        if (hasFocus) {
            LogUtils.w(TAG, "onWindowFocusChanged: hideNavigationBar");
            hideNavigationBar();
        }
    }

    /**
     * Without a notch, FULLSCREEN and LAYOUT_FULLSCREEN also hide the status bar and lay the
     * content out behind it. With a notch, only the navigation bar is hidden and the status bar
     * stays visible.
     */
    protected void hideNavigationBar() {
        int uiOptions;
        if (!isNotchScreen) {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
        }

        // On API 19 and up, STICKY makes bars revealed by a swipe hide again by themselves. Older
        // devices get LOW_PROFILE instead, which only dims the bars.
        uiOptions |= (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_LOW_PROFILE;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * The home intent is started before the process is killed, so the user lands on the launcher.
     * Nothing after this call should be relied on to run.
     */
    protected void exit() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    protected void showToast(String text) {
        ToastUtil.show(this, text);
    }

    protected void showToast(final String text, boolean bLong) {
        ToastUtil.show(this, text, bLong);
    }

    /**
     * Null views are ignored. The change is posted through runOnUiThread so that a background
     * caller does not touch the view directly.
     */
    protected void showView(final View v) {
        if (v == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * isRemove true uses GONE, which frees the view's layout space; false uses INVISIBLE, which
     * keeps the space but draws nothing.
     */
    protected void hideView(final View v, final boolean isRemove) {
        if (v == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(isRemove ? View.GONE : View.INVISIBLE);
            }
        });
    }

    protected void showOneBtnGameDialog(final String content,
                                        final String rightText,
                                        final DialogInterface.OnClickListener rightClickListener) {

        showTwoBtnGameDialog(
                getString(R.string.app_dialog_title),
                content,
                null,
                null,
                rightText,
                rightClickListener,
                rightClickListener);
    }

    /**
     * Adds a default cancel button that only dismisses, and Back also just dismisses. Only the
     * right button reaches the caller's listener.
     */
    protected void showTwoBtnGameDialog(final String content,
                                        final String rightText,
                                        final DialogInterface.OnClickListener rightClickListener) {

        showTwoBtnGameDialog(
                getString(R.string.app_dialog_title),
                content,
                getString(R.string.app_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                rightText,
                rightClickListener,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Same as the full form, but with the default app_dialog_title as the title.
     */
    protected void showTwoBtnGameDialog(final String content,
                                        final String leftText,
                                        final DialogInterface.OnClickListener leftClickListener,
                                        final String rightText,
                                        final DialogInterface.OnClickListener rightClickListener,
                                        final DialogInterface.OnClickListener backPress) {

        showTwoBtnGameDialog(
                getString(R.string.app_dialog_title),
                content,
                leftText,
                leftClickListener,
                rightText,
                rightClickListener,
                backPress);
    }

    /**
     * The dialog is built and shown inside runOnUiThread. Example: leftText "Cancel" with a null
     * leftClickListener gives a one-button dialog, because the negative button needs both. The
     * positive button is always added, even if rightText is null.
     */
    protected void showTwoBtnGameDialog(final String title,
                                        final String content,
                                        final String leftText,
                                        final DialogInterface.OnClickListener leftClickListener,
                                        final String rightText,
                                        final DialogInterface.OnClickListener rightClickListener,
                                        final DialogInterface.OnClickListener backPress) {

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this, R.style.game_dialog_style);
                builder.setTitle(title);
                builder.setMessage(content);
                if (!StringUtil.isEmpty(leftText) && leftClickListener != null) {
                    builder.setNegativeButton(leftText, leftClickListener);
                }
                builder.setPositiveButton(rightText, rightClickListener);

                if (backPress != null) {
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Acting on key-up with repeat count 0 makes one press, even a held
                            // one, fire once. BUTTON_NEGATIVE is passed so that a shared listener
                            // sees Back as the left button.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                                    && event.getRepeatCount() == 0) {
                                backPress.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                return true;
                            }

                            return false;
                        }
                    });
                }

                // Taps outside the dialog and Back do not dismiss it, so it closes only through a
                // button or the backPress listener.
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                // Keep the dialog unfocusable while showing so the navigation bar stays hidden
                Window window = dialog.getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
                dialog.show();
                // Acts on the activity's window, not the dialog's; the Runnable has no getWindow
                // of its own.
                BarUtils.hideNavigationBar(getWindow());
                if (window != null) {
                    // Clearing the flag after showing lets the dialog take focus, so its buttons
                    // and the Back key listener receive input.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            }
        });
    }

    /**
     * A null message makes GameLoading.Builder hide the text view, so only the spinner layout
     * shows.
     */
    protected void showLoading() {
        showLoading(null);
    }

    /**
     * The content is used only when mLoading is first built. If a loading dialog already exists,
     * it is shown again with its old text and the new content is ignored.
     */
    protected void showLoading(final String content) {
        if (!GameUtils.isActivityValid(this)) {
            return;
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mLoading == null) {
                    mLoading = new GameLoading.Builder(BaseActivity.this)
                            .setContent(content)
                            .create();
                }
                mLoading.show();
            }
        });
    }

    /**
     * The dialog is dismissed and dropped only if it is currently showing. An instance that exists
     * but is hidden is kept, and a later showLoading reuses it.
     */
    protected void hideLoading() {
        if (!GameUtils.isActivityValid(this)) {
            return;
        }

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                    mLoading = null;
                }
            }
        });
    }

    // 隐藏键盘
    protected void hideKeypad() {

        // 强制隐藏Android 输入法窗口
        if (getCurrentFocus() != null) {
            // The token of the currently focused view identifies the window. HIDE_NOT_ALWAYS
            // leaves the keyboard open if it was shown with SHOW_FORCED.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Sets whether the soft keyboard may be shown.
     *
     * @param isEnable true to resize the window for the keyboard, false to keep it hidden
     */
    protected void setShowKeyboardEnable(boolean isEnable) {
        // Because | binds tighter than ?:, the false branch is STATE_HIDDEN combined with
        // ADJUST_NOTHING, while the true branch is ADJUST_RESIZE alone.
        getWindow().setSoftInputMode(isEnable ?
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

}
