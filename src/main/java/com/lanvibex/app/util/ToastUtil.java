/*
 * Each instance holds one Toast and a handler on the main looper. talk() runs show() at once on
 * the main thread or posts it there, and show() cancels the previous toast before making the next
 * one.
 */
package com.lanvibex.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 应用的 Toast 提示。可以从任何线程调用，提示总在主线程显示；新的提示替换还在显示的旧提示。
 */
public class ToastUtil {

    private Context mContext;
    private Handler mHandler;
    private Toast mToast;

    public ToastUtil(Context context) {
        // Keeps the application context when there is one, falling back to the given context.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void talk(final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    public void talk(int resId) {
        talk(mContext.getResources().getString(resId));
    }

    private void show(String msg) {
        // mToast is only read and written on the main thread, since every show() runs there.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
