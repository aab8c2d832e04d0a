/*
 * Gathers the app's shared constants in nested static classes: broadcast actions and intent extra
 * keys in Constant, build and map limits plus two mutable alert flags in RunningConfig, and a
 * red-point group id. Nothing here computes anything; other classes read the values directly.
 * MyApplication.onCreate resets the device bind-alert flag on each process start, so the two flags
 * are process-wide state that lasts only as long as the process.
 */
package com.lanvibex.app;

import java.io.Serializable;

/**
 * Holder for app-wide keys and flags; all members are static, and the app never creates an
 * instance of it or of its nested classes.
 */
public class AppConstant {

    /**
     * Each value is the same text as its field name.
     */
    public static final String QCBT001 = "QCBT001";
    public static final String QCBT002 = "QCBT002";

    /**
     * 红点组ID
     */
    public static class RedpointGroupId implements Serializable {
        // 更新版本
        public static final int RED_POINT_GROUP_VERSION_UPDATE = 1001;

    }

    /**
     * Mixes compile-time settings (the final fields) with runtime flags; final primitive constants
     * are inlined by the compiler into callers, so changing them needs those callers rebuilt.
     */
    public static class RunningConfig implements Serializable {
        /**
         * 是否是debug
         */
        public static final boolean IS_DEBUG = false;

        /**
         * 地图能缩放的最小级别
         */
        public static final int MAP_MIN_ZOOM = 7;

        /**
         * 动态箭头滚动最大次数
         */
        public static final int DYNAMICARROW_SCROLL_MAX_COUNT = 6;
        /**
         * Not final: these static flags are shared across the whole process and start false on
         * every launch; MyApplication.onCreate explicitly resets only the device flag.
         */
        public static boolean ALREADY_SHOW_DEVICE_BINDALERT = false;
        public static boolean ALREADY_SHOW_MOBILE_BINDALERT = false;
    }

    public static class Constant implements Serializable {
        /**
         * 推送广播
         */
        public static final String BROADCAST_ACTION_MESSAGE_GET = "com.lanvibex.app.receiver.message.get";
        /**
         * 广播接收消息的key
         */
        public static final String INTENT_KEY_MESSAGE_GET = "com.lanvibex.app.receiver.message.intent.key";

        /**
         * 广播
         */
        public static final String BROADCAST_ACTION_MAINRECEIVER = "com.lanvibex.app.receiver.MainReceiver";
        /**
         * 广播
         */
        public static final String BROADCAST_ACTION_MAINRECEIVER_PUSH_DALAY = "com.lanvibex.app.receiver.MainReceiver.push.dalay";

        /**
         * 火警广播
         */
        public static final String INTENT_KEY_FIREALARMRECEIVER = "com.lanvibex.app.receiver.FireAlarmReceiver.intent.key";

        /**
         * 检查离线广播
         */
        public static final String INTENT_KEY_OFFLINECHECK = "com.lanvibex.app.receiver.OfflineCheckReceiver.intent.key";

        /**
         * 远程电源广播
         */
        public static final String INTENT_KEY_REMOTE_POWER = "com.lanvibex.app.receiver.RemotePowerReceiver.intent.key";

        /**
         * 需要刷新报警列表
         */
        public static final String INTENT_KEY_NEED_FETCH_ALARM = "com.lanvibex.app.receiver.NeedFetchAlarmReceiver.intent.key";

        /**
         * Keys for extras or bundles passed between screens; sender and reader must use the same
         * constant for a lookup to find the value.
         */
        public static final String BOUND_RECORDBEAN = "cn.xhbds.chebutou.RecordDetailActivity.bound";

        public static final String BOUND_NOTIFICATION = "cn.xhbds.chebutou.notification.bound";

        public static final String BOUND_HELP = "cn.xhbds.chebutou.HelpDetailActivity.bound";

        public static final String INTENT_CLOSE_ALL_ACTIVITY_ACTION = "cn.xhbds.chebutou.closeAllActivity";

        public static final String EMERGENCY_NUMBER = "110";

        public static final int CONSTANT_GET_CHECKCODE_INVAL = 180000;

        public static final int BIND_DEVICE_INPUT_RESULT_CODE = 2001;

        public static final String BIND_DEVICE_INPUT_IMEI_KEY = "bind_device_input_imei_key";
    }


}
