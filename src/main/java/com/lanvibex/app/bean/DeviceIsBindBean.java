package com.lanvibex.app.bean;

/**
 * data of isBindDevice. The answer is carried by the reply's code (111 bound, 107 not bound), so
 * DeviceBindHelper reads nothing from the data itself.
 */
public class DeviceIsBindBean {
}
