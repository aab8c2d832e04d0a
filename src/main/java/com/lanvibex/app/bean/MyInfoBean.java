/*
 * Holds one career reply. Profile fields are plain text, and the riding totals mix types: mileages
 * and speeds are doubles, while both run times are Strings. Every value is copied from the reply
 * as it stands.
 */
package com.lanvibex.app.bean;

/**
 * Reply of career: the profile and the riding totals shown on the my-info screen. Times are in
 * hours and mileages in kilometres, as the screen's unit suffixes say.
 */
public class MyInfoBean {

    private String nickName;
    private String sex;
    private String birthday;
    private String phone;
    /**
     * A String, unlike totalMileage, so summing or comparing run times needs parsing first.
     */
    private String totalRunTime;
    /**
     * A reply without this field leaves it at 0.0. That is the same value as a real zero mileage,
     * so a missing total cannot be told apart from none.
     */
    private double totalMileage;
    private double singleMaxMileage;
    /**
     * Text like totalRunTime, even though singleMaxMileage beside it is a double.
     */
    private String singleMaxRunTime;
    private double avgSpeed;
    private double maxSpeed;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTotalRunTime() {
        return totalRunTime;
    }

    public void setTotalRunTime(String totalRunTime) {
        this.totalRunTime = totalRunTime;
    }

    public double getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(double totalMileage) {
        this.totalMileage = totalMileage;
    }

    public double getSingleMaxMileage() {
        return singleMaxMileage;
    }

    public void setSingleMaxMileage(double singleMaxMileage) {
        this.singleMaxMileage = singleMaxMileage;
    }

    public String getSingleMaxRunTime() {
        return singleMaxRunTime;
    }

    public void setSingleMaxRunTime(String singleMaxRunTime) {
        this.singleMaxRunTime = singleMaxRunTime;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
}
