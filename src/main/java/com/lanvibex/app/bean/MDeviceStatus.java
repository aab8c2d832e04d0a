/*
 * Holds one device status snapshot. MSocketApi builds it from type-2 socket data with Gson and
 * passes it to AsynDataHelper.setDeviceStatus. Gson fills fields by name, so fields missing from
 * the data keep their defaults: 0 for ints, false for booleans, and null for strings and nested
 * objects.
 */
package com.lanvibex.app.bean;

public class MDeviceStatus {

    private String deviceId;
    /**
     * runTime, remainTime, packingTime and offlineTime are strings, so their format comes from the
     * data as sent.
     */
    private String runTime;
    /**
     * maxSpeed, mileage, remainMileage and battery are ints; this class sets no units or ranges
     * for them.
     */
    private int maxSpeed;
    private int mileage;
    private String remainTime;
    private int remainMileage;
    private int battery;
    private String packingTime;
    private String offlineTime;
    /**
     * alarm and parkLocation are nested objects that stay null when the data leaves them out.
     */
    private AlarmBean alarm;
    private int state;
    /**
     * cacheTime and remainMileageCheck are booleans read through is-prefixed getters.
     */
    private boolean cacheTime;
    private boolean remainMileageCheck;
    private LocationBean parkLocation;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public int getRemainMileage() {
        return remainMileage;
    }

    public void setRemainMileage(int remainMileage) {
        this.remainMileage = remainMileage;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getPackingTime() {
        return packingTime;
    }

    public void setPackingTime(String packingTime) {
        this.packingTime = packingTime;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    public AlarmBean getAlarm() {
        return alarm;
    }

    public void setAlarm(AlarmBean alarm) {
        this.alarm = alarm;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(boolean cacheTime) {
        this.cacheTime = cacheTime;
    }

    public boolean isRemainMileageCheck() {
        return remainMileageCheck;
    }

    public void setRemainMileageCheck(boolean remainMileageCheck) {
        this.remainMileageCheck = remainMileageCheck;
    }

    public LocationBean getParkLocation() {
        return parkLocation;
    }

    public void setParkLocation(LocationBean parkLocation) {
        this.parkLocation = parkLocation;
    }
}
