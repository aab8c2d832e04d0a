package com.lanvibex.app.bean;

/**
 * data of service/store. No screen reads it: the service sites come through
 * requestPeripheralServices (PeripheralServiceBean).
 */
public class ServerStoreBean {
}
