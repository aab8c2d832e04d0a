package com.lanvibex.app.bean;

/**
 * data of service/repair. No screen reads it: the service sites come through
 * requestPeripheralServices (PeripheralServiceBean).
 */
public class ServerRepairBean {
}
