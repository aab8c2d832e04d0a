/*
 * Holds one car of myCarinfo together with the tracker bound to it. Every field is a String copied
 * from the reply with no check or conversion, so empty, missing and malformed values all reach the
 * reader unchanged.
 */
package com.lanvibex.app.bean;

/**
 * One car of myCarinfo. carCategory is the server value (car, motorrad, electromobile, other) and
 * carCategoryString its display text; devicetype is the tracker model (e.g. QCBT001), and the time
 * fields are the service period as the server formats it.
 */
public class MyCarInfoBean {

    private String brand;
    private String cartype;
    private String carnum;
    private String vin;
    /**
     * Compare this field, not carCategoryString, when choosing by category: only this field holds
     * one of the fixed server values.
     */
    private String carCategory;
    /**
     * Display text that arrives next to carCategory. Nothing here keeps the two in step, so
     * setting one leaves the other as it was.
     */
    private String carCategoryString;
    private String devicename;
    /**
     * Kept as a String: a 15-digit IMEI would overflow an int, and leading digits stay exactly as
     * sent.
     */
    private String imei;
    private String devicetype;
    private String cardnum;
    /**
     * Both service times stay in the server's own text format. Comparing them, or working out how
     * much time is left, needs parsing first.
     */
    private String starttime;
    private String endtime;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCarCategory() {
        return carCategory;
    }

    public void setCarCategory(String carCategory) {
        this.carCategory = carCategory;
    }

    public String getCarCategoryString() {
        return carCategoryString;
    }

    public void setCarCategoryString(String carCategoryString) {
        this.carCategoryString = carCategoryString;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getCardnum() {
        return cardnum;
    }

    public void setCardnum(String cardnum) {
        this.cardnum = cardnum;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
