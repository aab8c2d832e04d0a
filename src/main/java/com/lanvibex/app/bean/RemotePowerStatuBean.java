/*
 * Wraps a single boolean remotePowerStatus, false until set and read through isRemotePowerStatus.
 */
package com.lanvibex.app.bean;

public class RemotePowerStatuBean {

    private boolean remotePowerStatus;

    public boolean isRemotePowerStatus() {
        return remotePowerStatus;
    }

    public void setRemotePowerStatus(boolean remotePowerStatus) {
        this.remotePowerStatus = remotePowerStatus;
    }


}
