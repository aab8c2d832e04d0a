/*
 * Holds one device's activation record: activation time, IMEI, an activation flag, card number,
 * VIN, motor number and brand. Every field is a reference type, so any that were never set read as
 * null.
 */
package com.lanvibex.app.bean;

public class IsHaveInsurenceBean {

    /**
     * A boxed Long, so it is null when absent rather than 0; unboxing a null value throws.
     */
    private Long activatime;
    private String imei;
    /**
     * Kept as a string, not a boolean, so callers compare its text.
     */
    private String isActivate;
    private String cardNum;
    private String vin;
    private String motorNum;
    private String brand;

    public Long getActivatime() {
        return activatime;
    }

    public void setActivatime(Long activatime) {
        this.activatime = activatime;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIsActivate() {
        return isActivate;
    }

    public void setIsActivate(String isActivate) {
        this.isActivate = isActivate;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getMotorNum() {
        return motorNum;
    }

    public void setMotorNum(String motorNum) {
        this.motorNum = motorNum;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
