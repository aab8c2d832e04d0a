/*
 * A countdown timer broadcasts the seconds left under the extra onTick on each tick, and onFinish
 * at the end, using an action chosen from the given screen name.
 */
package com.lanvibex.app.util;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

public class GetTimerCount extends CountDownTimer {
    Intent intent = new Intent();
    Context context;

    public GetTimerCount(long millisInFuture, long countDownInterval,
                         Context context, String activityName) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        // An unmatched name leaves the intent with no action. The one intent is reused, so the
        // final broadcast still carries the last onTick value.
        if (activityName.equals("RegisterActivity")) {
            intent.setAction("updateCode");
        } else if (activityName.equals("ForgetPsdActivity")) {
            intent.setAction("updatePsdCode");
        }else if (activityName.equals("DeviceUnBinding")){
            intent.setAction("updateUnBindCode");
        }
    }

    @Override
    public void onFinish() {
        intent.putExtra("onFinish", "onFinish");
        context.sendBroadcast(intent);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,900 ms becomes 59.
        intent.putExtra("onTick", String.valueOf(millisUntilFinished / 1000));
        context.sendBroadcast(intent);
    }
}
