/*
 * Carries one error report as six strings: user number, device info, error description, software
 * version, OS version and time of occurrence. It is either filled at once by the six-argument
 * constructor or built empty and filled through setters.
 */
package com.lanvibex.app.bean;

public class BugRecord {

    /**
     * Leaves all six fields null.
     */
    public BugRecord() {}

    /**
     *
     * @param userNum 用户手机号（非登录手机号）
     * @param deviceInfo 设备信息
     * @param stack 出错的描述
     * @param softVersion 软件版本
     * @param os 系统版本
     * @param occurredTime 发生时间
     */
    public BugRecord(String userNum, String deviceInfo, String stack, String softVersion, String os, String occurredTime) {
        // Stores each argument as given, with no null or format checks.
        this.userNum = userNum;
        this.deviceInfo = deviceInfo;
        this.stack = stack;
        this.softVersion = softVersion;
        this.os = os;
        this.occurredTime = occurredTime;
    }

    /**
     * Fields are declared after the constructors; Java initialises them to null before either
     * constructor body runs.
     */
    private String userNum;
    private String deviceInfo;
    private String stack;
    private String softVersion;
    private String os;
    /**
     * Kept as a string, so its format is whatever the caller passes in.
     */
    private String occurredTime;

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getStack() {
        return stack;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOccurredTime() {
        return occurredTime;
    }

    public void setOccurredTime(String occurredTime) {
        this.occurredTime = occurredTime;
    }
}
