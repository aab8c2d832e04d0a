/*
 * Shows a bar that reports whether the device is offline, based on a server check. startCheck
 * sends the stored token to the offline-check call. The asynchronous callback then hides the bar
 * on success, or shows it with a message on failure, and tells the registered listener the outcome
 * either way. The enable flag gates both the check and the bar's visibility. isChecking stops a
 * second request from starting while one is pending.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.util.AppPreference;

public class OfflineBar extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.offline_title)
    TextView offlineTitle;

    /**
     * When this is false, startCheck does nothing and setVisibility always forces GONE.
     */
    private boolean enable = true;
    private OnCheckOverListener mOnCheckOverListener;

    private boolean isChecking = false;

    public OfflineBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public OfflineBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public OfflineBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_offline_bar, this, true);
        // Registering a listener, even this empty onClick, makes the bar clickable, so taps on it
        // are consumed rather than passed to views beneath.
        this.setOnClickListener(this);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(!enable ? GONE : visibility);
    }

    public void startCheck(final OnCheckOverListener listener) {
        if (!enable)
            return;
        // A null listener keeps the previously stored one. A call made while a check is pending
        // still replaces the listener, so the pending result reaches the newest one.
        if (listener != null)
            mOnCheckOverListener = listener;
        if (isChecking)
            return;
        isChecking = true;
        // The token is read at call time. The callbacks below update the view, and isChecking is
        // cleared only in onCompleted.
        Api.store().offlineCheck(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
                if (mOnCheckOverListener != null)
                    mOnCheckOverListener.onCheckOver(false);
                setVisibility(GONE);
            }

            @Override
            public void onFailure(String message, Result data) {
                if (mOnCheckOverListener != null)
                    mOnCheckOverListener.onCheckOver(true);
                setVisibility(VISIBLE);
                if (offlineTitle != null)
                    if (data != null && data.getCode() == 107) {
                        offlineTitle.setText(R.string.result_error_no_device);
                    } else {
                        offlineTitle.setText(R.string.offline_bar_text);
                    }
            }

            @Override
            public void onCompleted() {
                isChecking = false;
            }
        });
    }

    public interface OnCheckOverListener {
        public void onCheckOver(boolean offline);
    }
}
