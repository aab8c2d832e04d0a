/*
 * Interface for a point that supplies its location, name and phone as strings, plus shared string
 * keys for the categories of service point.
 */
package com.lanvibex.app.bean;

public interface ServerPoint {
    String KEY_SERVEPOINT = "servepoint";
    String KEY_RESCUE = "rescue";//一键报警
    String KEY_ALLDAYRESCUE = "alldayrescue";//救援
    String KEY_ONSITEREPAIR = "onsiterepair";//上门修车
    String KEY_CHARGE = "charge";//充电站
    String KEY_REPAIR = "repair";//维修站
    String KEY_SALE = "sale";//销售点
    String KEY_CHANGEBATTERY = "changebattery";//换电池

    String getLocationString();

    String getNameString();

    String getPhoneString();
}
