package com.lanvibex.app.bean;

import java.io.Serializable;

/**
 * One GPS point (WGS-84, converted with AmapUtil.getLatLngFromGps before drawing). course is the
 * heading in degrees, speed in km/h, time in seconds since the epoch. Serializable, because
 * RecordBean carries it in an Intent.
 */
public class LocationBean implements Serializable {

    private double latitude;
    private double longitude;
    private int course;
    private double speed;
    private long time;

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

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
