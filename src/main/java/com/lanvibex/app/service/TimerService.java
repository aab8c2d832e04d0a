/*
 * Runs a single countdown inside a started service. Each start cancels any running GetTimerCount
 * before replacing it, so a restart begins a fresh count instead of running two timers side by
 * side.
 */
package com.lanvibex.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvibex.app.AppConstant;
import com.lanvibex.app.util.GetTimerCount;

/**
 * 获取验证码后的倒计时：按启动它的页面（extra "Activity"）运行 GetTimerCount，
 * 每秒广播剩余秒数，结束时广播 onFinish 并停止服务。再次启动时从头计时。
 */
public class TimerService extends Service {

    private GetTimerCount mTimerCount;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mTimerCount != null) {
            mTimerCount.cancel();
        }
        // A null intent or a missing extra becomes the empty string, so GetTimerCount never
        // receives null as the page name.
        String activityName = intent == null ? null : intent.getStringExtra("Activity");
        mTimerCount = new GetTimerCount(AppConstant.Constant.CONSTANT_GET_CHECKCODE_INVAL, 1000, this,
                activityName == null ? "" : activityName) {
            @Override
            public void onFinish() {
                super.onFinish();
                stopSelf();
            }
        };
        mTimerCount.start();
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // a lost countdown is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops a countdown that is still running when the service is stopped from
        // outside.
        if (mTimerCount != null) {
            mTimerCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
