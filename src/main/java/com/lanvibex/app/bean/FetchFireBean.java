package com.lanvibex.app.bean;

/**
 * Reply of fetchfirealarm: whether the car is on fire-on (ignition) alarm duty right now.
 */
public class FetchFireBean {

    private boolean fireAlarm;

    public boolean isFireAlarm() {
        return fireAlarm;
    }

    public void setFireAlarm(boolean fireAlarm) {
        this.fireAlarm = fireAlarm;
    }
}
