/*
 * Holds the details of one record: average speed, maximum speed and mileage as doubles, run time
 * as a string, a privacy flag and two coordinate lists. Lists are stored by reference, and an
 * unset list reads as null, not empty.
 */
package com.lanvibex.app.bean;

import java.util.List;

public class RecordDetailBean {

    private double avgSpeed;
    private double mileage;
    private String runTime;
    private double maxSpeed;
    /**
     * An int flag rather than a boolean, so a missing value reads as 0.
     */
    private int isPrivacy;
    /**
     * dragCoordinate holds DragCoordinateBean entries and coordinate holds LocationBean entries;
     * the two lists are independent of each other.
     */
    private List<DragCoordinateBean> dragCoordinate;
    private List<LocationBean> coordinate;

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getIsPrivacy() {
        return isPrivacy;
    }

    public void setIsPrivacy(int isPrivacy) {
        this.isPrivacy = isPrivacy;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }

    public List<DragCoordinateBean> getDragCoordinate() {
        return dragCoordinate;
    }

    public void setDragCoordinate(List<DragCoordinateBean> dragCoordinate) {
        this.dragCoordinate = dragCoordinate;
    }

    public List<LocationBean> getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(List<LocationBean> coordinate) {
        this.coordinate = coordinate;
    }


}
