package com.lanvibex.app.bean;

import java.io.Serializable;

/**
 * One ride of ridrecord. type 1 is a normal ride and anything else a ride with alarms; the times
 * are seconds since the epoch and mileage is in kilometres. Serializable, because RecordActivity
 * hands it to RecordDetailActivity in an Intent.
 */
public class RecordBean implements Serializable {

    private String trackId;
    private int type;
    private long startTime;
    private long endTime;
    private double mileage;
    private LocationBean startPlace;
    private LocationBean endPlace;

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public LocationBean getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(LocationBean startPlace) {
        this.startPlace = startPlace;
    }

    public LocationBean getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(LocationBean endPlace) {
        this.endPlace = endPlace;
    }
}
