package com.lanvibex.app.bean;

import java.util.Map;

/**
 * The device's live position, from a type 1 socket frame or mdevicemessage. latitude and longitude
 * are GPS (WGS-84), course the heading in degrees, speed in km/h, acc whether the ignition is on,
 * offline whether the tracker has lost its link, born the time of the fix in seconds since the
 * epoch, status the tracker's flags by name ("gps" is "true" while it has a GPS fix).
 */
public class MDeviceMessage {

    private double latitude;
    private double longitude;
    private int course;
    private float speed;
    private boolean acc;
    private boolean offline;
    private long born;
    private Map<String, String> status;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isAcc() {
        return acc;
    }

    public void setAcc(boolean acc) {
        this.acc = acc;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public long getBorn() {
        return born;
    }

    public void setBorn(long born) {
        this.born = born;
    }

    public Map<String, String> getStatus() {
        return status;
    }

    public void setStatus(Map<String, String> status) {
        this.status = status;
    }
}
