/*
 * Holds one configuration record of alarm and tracking settings as 23 int fields and two string
 * fields, each reached through a plain getter and setter with no checks or conversion. Several
 * settings come as a switch-like field beside a status field, for example outageAlarmSwitch and
 * outageAlarmStatus. Others hold amounts such as gressionNum and shakeDegree, and no range is
 * enforced for any of them. Ints that are never set stay 0 and strings stay null.
 */
package com.lanvibex.app.bean;

public class ConfigBean {

    /**
     * confId and uId are plain ints, so a missing value reads as 0, the same as a real 0.
     */
    private int confId;
    private int voiceAlarmMsgSwitch;
    private int wxAlarmSwitch;
    private int outageAlarmSwitch;
    /**
     * gressionAlarmSwitch, gressionNum and gressionAlarmStatus are separate values; setting one
     * never changes the others.
     */
    private int gressionAlarmSwitch;
    private int gressionNum;
    private int shakeAlarmSwitch;
    private int loseAlarmSwitch;
    /**
     * electricFence sits beside electronicFenceSwitch and electricFenceStatus as three independent
     * ints, each with its own accessors.
     */
    private int electricFence;
    /**
     * alarmBell and notifyType are the only strings here and default to null, unlike the int
     * fields.
     */
    private String alarmBell;
    private int isFortify;
    private int farLoseSwitch;
    private int fireOnAlarmSwitch;
    private int electronicFenceSwitch;
    private int gressionAlarmStatus;
    private int shakeStatus;
    /**
     * shakeDegree is stored as given, with any value an int allows; shakeStatus and
     * shakeDegreeStatus are kept separately.
     */
    private int shakeDegree;
    private int shakeDegreeStatus;
    private int outageAlarmStatus;
    private int electricFenceStatus;
    private int alarmInfoSwitch;
    private int privacyTrack;
    private String notifyType;
    private int batteryLowVolAlarmSwitch;
    /**
     * Reached through getUId and setUId.
     */
    private int uId;

    public int getConfId() {
        return confId;
    }

    public void setConfId(int confId) {
        this.confId = confId;
    }

    public String getAlarmBell() {
        return alarmBell;
    }

    public void setAlarmBell(String alarmBell) {
        this.alarmBell = alarmBell;
    }

    public int getShakeAlarmSwitch() {
        return shakeAlarmSwitch;
    }

    public void setShakeAlarmSwitch(int shakeAlarmSwitch) {
        this.shakeAlarmSwitch = shakeAlarmSwitch;
    }

    public int getOutageAlarmSwitch() {
        return outageAlarmSwitch;
    }

    public void setOutageAlarmSwitch(int outageAlarmSwitch) {
        this.outageAlarmSwitch = outageAlarmSwitch;
    }

    public int getLoseAlarmSwitch() {
        return loseAlarmSwitch;
    }

    public void setLoseAlarmSwitch(int loseAlarmSwitch) {
        this.loseAlarmSwitch = loseAlarmSwitch;
    }

    public int getGressionNum() {
        return gressionNum;
    }

    public void setGressionNum(int gressionNum) {
        this.gressionNum = gressionNum;
    }

    public int getGressionAlarmSwitch() {
        return gressionAlarmSwitch;
    }

    public void setGressionAlarmSwitch(int gressionAlarmSwitch) {
        this.gressionAlarmSwitch = gressionAlarmSwitch;
    }

    public int getGressionAlarmStatus() {
        return gressionAlarmStatus;
    }

    public void setGressionAlarmStatus(int gressionAlarmStatus) {
        this.gressionAlarmStatus = gressionAlarmStatus;
    }

    public int getFarLoseSwitch() {
        return farLoseSwitch;
    }

    public void setFarLoseSwitch(int farLoseSwitch) {
        this.farLoseSwitch = farLoseSwitch;
    }

    public int getAlarmInfoSwitch() {
        return alarmInfoSwitch;
    }

    public void setAlarmInfoSwitch(int alarmInfoSwitch) {
        this.alarmInfoSwitch = alarmInfoSwitch;
    }

    public int getIsFortify() {
        return isFortify;
    }

    public void setIsFortify(int isFortify) {
        this.isFortify = isFortify;
    }

    public int getElectricFence() {
        return electricFence;
    }

    public void setElectricFence(int electricFence) {
        this.electricFence = electricFence;
    }

    public int getElectricFenceStatus() {
        return electricFenceStatus;
    }

    public void setElectricFenceStatus(int electricFenceStatus) {
        this.electricFenceStatus = electricFenceStatus;
    }

    public String getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(String notifyType) {
        this.notifyType = notifyType;
    }

    public int getPrivacyTrack() {
        return privacyTrack;
    }

    public void setPrivacyTrack(int privacyTrack) {
        this.privacyTrack = privacyTrack;
    }

    public int getFireOnAlarmSwitch() {
        return fireOnAlarmSwitch;
    }

    public void setFireOnAlarmSwitch(int fireOnAlarmSwitch) {
        this.fireOnAlarmSwitch = fireOnAlarmSwitch;
    }

    public int getElectronicFenceSwitch() {
        return electronicFenceSwitch;
    }

    public void setElectronicFenceSwitch(int electronicFenceSwitch) {
        this.electronicFenceSwitch = electronicFenceSwitch;
    }

    public int getShakeStatus() {
        return shakeStatus;
    }

    public void setShakeStatus(int shakeStatus) {
        this.shakeStatus = shakeStatus;
    }

    public int getShakeDegree() {
        return shakeDegree;
    }

    public void setShakeDegree(int shakeDegree) {
        this.shakeDegree = shakeDegree;
    }

    public int getShakeDegreeStatus() {
        return shakeDegreeStatus;
    }

    public void setShakeDegreeStatus(int shakeDegreeStatus) {
        this.shakeDegreeStatus = shakeDegreeStatus;
    }

    public int getOutageAlarmStatus() {
        return outageAlarmStatus;
    }

    public void setOutageAlarmStatus(int outageAlarmStatus) {
        this.outageAlarmStatus = outageAlarmStatus;
    }

    public int getBatteryLowVolAlarmSwitch() {
        return batteryLowVolAlarmSwitch;
    }

    public void setBatteryLowVolAlarmSwitch(int batteryLowVolAlarmSwitch) {
        this.batteryLowVolAlarmSwitch = batteryLowVolAlarmSwitch;
    }

    public int getUId() {
        return uId;
    }

    public void setUId(int uId) {
        this.uId = uId;
    }

    public int getVoiceAlarmMsgSwitch() {
        return voiceAlarmMsgSwitch;
    }

    public void setVoiceAlarmMsgSwitch(int voiceAlarmMsgSwitch) {
        this.voiceAlarmMsgSwitch = voiceAlarmMsgSwitch;
    }

    /**
     * The accessors are spelled Swtich while the field is wxAlarmSwitch; callers must use the
     * accessor spelling.
     */
    public int getWxAlarmSwtich() {
        return wxAlarmSwitch;
    }

    public void setWxAlarmSwtich(int wxAlarmSwitch) {
        this.wxAlarmSwitch = wxAlarmSwitch;
    }
}
