/*
 * Helpers for the soft keyboard. One watches a view's window on every global layout pass and
 * compares the visible frame with the root view's height. The other two show the keyboard for an
 * EditText or hide it for an activity's window.
 */
package com.lanvibex.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘
 */
public class KeyBoardUtil {

    /**
     * 键盘弹出或收起
     */
    public interface OnKeyBoardChangeListener {
        /**
         * @param isShow 键盘是否显示
         * @param height 键盘挡住的高度，px；收起时为 0
         */
        void onChange(boolean isShow, int height);
    }

    /**
     * 监听 root 所在窗口的软键盘：窗口可见区域比 root 矮出四分之一以上时算作键盘弹出，
     * 每次弹出或收起时通知 listener 一次。
     */
    public static void addKeyBoardListener(final View root, final OnKeyBoardChangeListener listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Holds the last state reported. It starts false, so nothing is reported until the
            // keyboard first shows.
            private boolean isShow = false;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int rootHeight = root.getRootView().getHeight();
                int hidden = rootHeight - rect.bottom;
                // Example: rootHeight 1920 and a visible bottom of 1100 give hidden 820, above
                // 480, so the keyboard counts as shown; a bottom of 1800 gives 120 and counts as
                // hidden.
                boolean show = hidden > rootHeight / 4;
                if (show != isShow) {
                    isShow = show;
                    // Only changes are reported, since global layout fires many times while the
                    // keyboard stays put.
                    listener.onChange(show, show ? hidden : 0);
                }
            }
        });
    }

    /**
     * 让 editText 获得焦点并弹出键盘
     */
    public static void openSoftKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起 context（Activity）窗口的键盘
     */
    public static void closeSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        // With no focused view, the decor view's token is used, which belongs to the same window.
        View view = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
