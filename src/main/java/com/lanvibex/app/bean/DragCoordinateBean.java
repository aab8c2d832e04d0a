package com.lanvibex.app.bean;

/**
 * One point of a ride's dragged stretch (the car moved with the ignition off), drawn dotted.
 */
public class DragCoordinateBean {

    private double latitude;
    private double longitude;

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
}
