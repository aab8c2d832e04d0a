/*
 * Static out and err take a message and return without doing anything with it.
 */
package com.lanvibex.app.util;

import java.io.Serializable;

/**
 * Log工具，当前不输出任何信息
 */
public class LogUtils implements Serializable {
    private final static String TAG = "reone";

    public static void out(String msg) {
    }

    public static void err(String msg) {
    }
}
