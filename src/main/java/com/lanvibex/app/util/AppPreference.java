/*
 * Keeps the app's local settings and cached session data in one private SharedPreferences file,
 * reached through a lazily created singleton. getInstance builds the object on first use, and the
 * constructor opens the file into a static field that every accessor reads. Nearly every setter
 * opens an editor, writes one key (two for the stop location) and returns the result of commit;
 * the cookie setter uses apply and returns nothing. Getters fall back to a fixed default when the
 * file is unavailable or the key is absent. User and device objects are stored as Gson JSON
 * strings.
 */
package com.lanvibex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.bean.MDeviceMessage;
import com.lanvibex.app.bean.MDeviceStatus;
import com.lanvibex.app.bean.User;

import java.util.HashSet;

/**
 * Every accessor uses the same guard: when mShared is null, setters return false without writing
 * and getters return their default value. As a result, storage problems show up as defaults or
 * false results rather than as a NullPointerException.
 */
public class AppPreference {

    /**
     * Set by the first getInstance call and returned by every later call.
     */
    private static AppPreference instance = null;
    /**
     * Static handle shared by all accessors and assigned only in the constructor. If the
     * application context is null when the singleton is first built, this stays null for as long
     * as that instance is cached, and every accessor falls back to its default.
     */
    private static SharedPreferences mShared = null;

    // 是否自动登录
    private static final String SHARED_PREFERENCE_APP_AUTO_LOGIN = "share_app_auto_login";

    /**
     * Read back by getDownloadId with -1 as the default, so -1 means no id has been stored.
     */
    private static final String SHARED_PREFERENCE_APP_DOWNLOAD_ID = "share_app_download_id";

    // 设置的打开、关闭
    private static final String SHARED_PREFERENCE_ALARM_PUSH = "share_alarm_push";
    /**
     * The getters for all of these toggles default to true, so a switch the user never touched
     * reads as on.
     */
    private static final String SHARED_PREFERENCE_ALARM_SHAKE = "share_alarm_shake";
    private static final String SHARED_PREFERENCE_ALARM_POWEROFF = "share_alarm_poweroff";
    private static final String SHARED_PREFERENCE_ALARM_POWERLOSS = "share_alarm_powerloss";
    private static final String SHARED_PREFERENCE_ALARM_REPLACEMENT = "share_alarm_replacement";
    private static final String SHARED_PREFERENCE_ALARM_FENCE = "share_alarm_fence";
    private static final String SHARED_PREFERENCE_ALARM_FIREUP = "share_alarm_fireup";
    private static final String SHARED_PREFERENCE_SECRECY = "share_secrecy";
    private static final String SHARED_PREFERENCE_ALARM_VOICE = "share_alarm_voice";

    // 设置的范围
    private static final String SHARED_PREFERENCE_ALARM_SHAKE_RANGE = "share_alarm_shake_range";
    private static final String SHARED_PREFERENCE_ALARM_REPLACEMENT_RANGE = "share_alarm_replacement_range";
    private static final String SHARED_PREFERENCE_ALARM_FENCE_RANGE = "share_alarm_fence_range";

    // 登录信息
    private static final String SHARED_PREFERENCE_APP_TOKEN = "share_app_token";
    /**
     * Holds the User object as JSON text rather than as separate keys, so every field is replaced
     * together on each save.
     */
    private static final String SHARED_PREFERENCE_APP_USER = "share_app_user";

    // mdm
    private static final String SHARED_PREFERENCE_MDM = "share_mdevice_message";
    /**
     * This key and the one above hold MDeviceStatus and MDeviceMessage as JSON text, each written
     * and parsed with the shared Gson instance.
     */
    private static final String SHARED_PREFERENCE_MDS = "share_mdevice_status";

    // 是否绑定标志位
    private static final String SHARED_PREFERENCE_ISBOUNDFLAG = "share_is_bound_flag";

    // 入网状态
    private static final String SHARED_PREFERENCE_START_NET_STATE = "shared_preference_start_net_state";
    // 是否有继电器
    private static final String SHARED_PREFERENCE_RELAY_IS_EXSIT = "relay_is_exsit";
    // 上次停车地点经纬度
    private static final String SHARED_PREFERENCE_LAST_LAT = "share_last_lat";
    /**
     * Latitude and longitude are kept as two float entries and are always written together by
     * setLastStopLocation.
     */
    private static final String SHARED_PREFERENCE_LAST_LON = "share_last_lon";
    // 权限请求
    private static final String SHARED_PREFERENCE_PERMISSION = "share_permission";
    // 车辆信息
    private static final String SHARED_PREFERENCE_BRAND = "share_brand";
    private static final String SHARED_PREFERENCE_MOTORNUM = "share_motornum";
    private static final String SHARED_PREFERENCE_VIN = "share_vin";
    /**
     * The four vehicle keys are written by separate setters, each with its own commit.
     */
    private static final String SHARED_PREFERENCE_CARDNUM = "share_cardnum";
    // 箭头滚动次数
    private static final String SHARED_PREFERENCE_ARROW_SCROLL_COUNT = "arrow_scroll_count";
    // 微信提醒
    private static final String SHARED_PREFERENCE_WECHAT_ALARM_STATUS = "shared_preference_wechat_alarm_status";
    // 电话提醒
    private static final String SHARED_PREFERENCE_TELPHONE_ALARM_STATUS = "shared_preference_telphone_alarm_status";
    // 是否绑定手机
    private static final String SHARED_PREFERENCE_IS_BIND_MOBILE = "shared_preference_is_bind_mobile";
    // 登录方式
    private static final String SHARED_PREFERENCE_LOGIN_WAY = "shared_preference_login_way";
    // 个人信息，包括昵称、性别和生日
    private static final String SHARED_PREFERENCE_MYINFO_NICKNAME = "shared_preference_myinfo_nickname";
    private static final String SHARED_PREFERENCE_MYINFO_GENDER = "shared_preference_myinfo_gender";
    /**
     * The nickname, gender and birthday are plain strings whose getters return null when unset.
     */
    private static final String SHARED_PREFERENCE_MYINFO_BIRHDAY = "shared_preference_myinfo_birhday";
    // cookies
    private static final String SHARED_PREFERENCE_COOKIES="shared_preference_cookies";
    // 微信unionid
    private static final String SHARED_PREFERENCE_WECHAT_UNIONID = "shared_preference_wechat_unionid";
    //设备型号
    private static final String SHARED_PREFERENCE_DEVICE_TYPE = "shared_preference_device_type";
    /**
     * Stores a value separate from the device type key above; each has its own getter and setter.
     */
    private static final String SHARED_PREFERENCE_DEVICE = "shared_preference_device";
    /**
     * 文件名
     */
    private static final String SHARED_PREFERENCE_NAME = "cn.xhbds.chebutou.sharedpreferences";
    /**
     * One Gson instance is shared by all JSON reads and writes for User, MDeviceMessage and
     * MDeviceStatus.
     */
    private static Gson mGson = new Gson();

    // private constructor for singleton pattern
    private AppPreference() {
        // Without an application context there is nothing to open, so the accessors fall back to
        // their defaults instead of failing.
        if (MyApplication.getAppContext() != null) {
            // MODE_PRIVATE limits access to the file to this app.
            mShared = MyApplication.getAppContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Lazily creates the instance on the first call. The check and the assignment are not
     * synchronized.
     */
    public static AppPreference getInstance() {
        if (instance == null) {
            instance = new AppPreference();
        }
        return instance;
    }

    // 开启/关闭自动登录
    public boolean setAutoLogin(boolean turn) {
        // Stays false when the file or the editor is unavailable, so false means either "not
        // written" or "commit failed".
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_APP_AUTO_LOGIN, turn);
                // commit writes synchronously and returns true only once the value is stored. This
                // is the same pattern that every setter except setCookies follows.
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getAutoLogin() {
        // Auto-login is off when nothing has been stored.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_APP_AUTO_LOGIN, false) : false;
    }

    public boolean setDownloadId(long downloadId) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor editor = mShared.edit();
            if (editor != null) {
                editor.putLong(SHARED_PREFERENCE_APP_DOWNLOAD_ID, downloadId);
                result = editor.commit();
            }
        }
        return result;
    }

    public long getDownloadId() {
        // A stored id always wins; -1 is returned for both an absent key and an unavailable file.
        return mShared != null ? mShared.getLong(SHARED_PREFERENCE_APP_DOWNLOAD_ID, -1L) : -1L;
    }

    // 开启、关闭报警推送
    public boolean setAlarmPushSetting(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_ALARM_PUSH, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getAlarmPushSetting() {
        // Unlike the auto-login flag, alarm push defaults to on.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_ALARM_PUSH, true) : true;
    }

    // 开启、关闭震动报警
    public boolean setAlarmShakeSetting(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_ALARM_SHAKE, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getAlarmShakeSetting() {
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_ALARM_SHAKE, true) : true;
    }

    // 设置震动报警的范围
    public boolean setAlarmShakeRangeSetting(int range) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putInt(SHARED_PREFERENCE_ALARM_SHAKE_RANGE, range);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public int getAlarmShakeRangeSetting() {
        // An unset range reads as 0, the same value a caller gets when the file is unavailable.
        return mShared != null ? mShared.getInt(SHARED_PREFERENCE_ALARM_SHAKE_RANGE, 0) : 0;
    }

    // 开启、关闭断电报警
    public boolean setAlarmPoweroffSetting(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_ALARM_POWEROFF, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getAlarmPoweroffSetting() {
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_ALARM_POWEROFF, true) : true;
    }

    // 开启、关闭掉电报警
    public boolean setAlarmPowerlossSetting(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_ALARM_POWERLOSS, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getAlarmPowerlossSetting() {
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_ALARM_POWERLOSS, true) : true;
    }

    // 开启、关闭移位报警
    public boolean setAlarmReplacementSetting(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_ALARM_REPLACEMENT, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getAlarmReplacementSetting() {
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_ALARM_REPLACEMENT, true) : true;
    }

    public boolean setAlarmReplacementRangeSetting(int range) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putInt(SHARED_PREFERENCE_ALARM_REPLACEMENT_RANGE, range);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public int getAlarmReplacementRangeSetting() {
        // Like the shake range, an unset replacement range reads as 0.
        return mShared != null ? mShared.getInt(SHARED_PREFERENCE_ALARM_REPLACEMENT_RANGE, 0) : 0;
    }

    // 开启、关闭电子围栏
    public boolean setAlarmFenceSetting(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_ALARM_FENCE, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getAlarmFenceSetting() {
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_ALARM_FENCE, true) : true;
    }

    public boolean setAlarmFenceRangeSetting(int range) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putInt(SHARED_PREFERENCE_ALARM_FENCE_RANGE, range);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public int getAlarmFenceRangeSetting() {
        // The fence range defaults to 1 rather than 0, so a fresh install reports fence range 1.
        return mShared != null ? mShared.getInt(SHARED_PREFERENCE_ALARM_FENCE_RANGE, 1) : 1;
    }

    // 开启、关闭点火报警
    public boolean setAlarmFireupSetting(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_ALARM_FIREUP, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    /**
     * Reads the same key that setAlarmFireupSetting writes, defaulting to true.
     */
    public boolean getAAlarmFireupSetting() {
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_ALARM_FIREUP, true) : true;
    }

    // 开启、关闭保密设置
    public boolean setSecrecySetting(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_SECRECY, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getSecrecySetting() {
        // Secrecy defaults to on, like the alarm toggles.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_SECRECY, true) : true;
    }

    // 开启、关闭音频报警
    public boolean setAlarmVoiceSetting(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_ALARM_VOICE, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getAlarmVoiceSetting() {
        // Voice alarm defaults to on.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_ALARM_VOICE, true) : true;
    }


    // 保存或读取token
    public boolean setToken(String token) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEdit = mShared.edit();
            if (tEdit != null) {
                tEdit.putString(SHARED_PREFERENCE_APP_TOKEN, token);
                // Only a fixed message is logged here; the token text itself is not passed to the
                // log.
                LogUtils.out("save token");
                result = tEdit.commit();
            }
        }
        return result;
    }

    public String getToken() {
        // Returns null both when no token has been saved and when the file is unavailable.
        return mShared != null ? mShared.getString(SHARED_PREFERENCE_APP_TOKEN, null) : null;
    }

    // 保存user
    public boolean setUser(User user) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEdit = mShared.edit();
            if (tEdit != null) {
                // The whole user is converted to one JSON string; Gson turns a null user into the
                // text "null", which getUser later parses back to null.
                tEdit.putString(SHARED_PREFERENCE_APP_USER, mGson.toJson(user));
                // Serializes the user a second time, just for the log line.
                LogUtils.out(mGson.toJson(user));
                result = tEdit.commit();
            }
        }
        return result;
    }

    /**
     * Returns null when no JSON is stored, when the text counts as empty, or when parsing throws.
     * Callers therefore cannot tell a missing user from an unreadable one.
     */
    public User getUser() {
        User user = null;
        if (mShared != null) {
            String userJson = mShared.getString(SHARED_PREFERENCE_APP_USER, null);
            // AppTool.isEmpty decides whether there is text worth parsing; when it reports empty,
            // user stays null.
            if (!AppTool.isEmpty(userJson)) {
                try {
                    LogUtils.out(userJson);
                    user = mGson.fromJson(userJson, User.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return user;
    }

    // 保存MDM
    public boolean setMDM(MDeviceMessage mdm) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEdit = mShared.edit();
            if (tEdit != null) {
                // Same JSON approach as setUser: the whole message object replaces whatever was
                // stored before.
                tEdit.putString(SHARED_PREFERENCE_MDM, mGson.toJson(mdm));
                LogUtils.out(mGson.toJson(mdm));
                result = tEdit.commit();
            }
        }
        return result;
    }

    /**
     * Mirrors getUser: returns null for absent, empty or unparsable JSON.
     */
    public MDeviceMessage getMDM() {
        MDeviceMessage message = null;
        if (mShared != null) {
            String mdmJson = mShared.getString(SHARED_PREFERENCE_MDM, null);
            if (!AppTool.isEmpty(mdmJson)) {
                try {
                    LogUtils.out(mdmJson);
                    message = mGson.fromJson(mdmJson, MDeviceMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return message;
    }

    // 保存MDS
    public boolean setMDS(MDeviceStatus mds) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEdit = mShared.edit();
            if (tEdit != null) {
                tEdit.putString(SHARED_PREFERENCE_MDS, mGson.toJson(mds));
                LogUtils.out(mGson.toJson(mds));
                result = tEdit.commit();
            }
        }
        return result;
    }

    /**
     * Mirrors getMDM, but for the status object under its own key.
     */
    public MDeviceStatus getMDS() {
        MDeviceStatus status = null;
        if (mShared != null) {
            String mdsJson = mShared.getString(SHARED_PREFERENCE_MDS, null);
            if (!AppTool.isEmpty(mdsJson)) {
                try {
                    LogUtils.out(mdsJson);
                    status = mGson.fromJson(mdsJson, MDeviceStatus.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return status;
    }

    // 保存是否绑定标志位
    public boolean setIsBoundFlag(boolean turn) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_ISBOUNDFLAG, turn);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getIsBoundFlag() {
        // An unset bound flag reads as true.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_ISBOUNDFLAG, true) : true;
    }

    /**
     * A null location returns false and leaves the previously stored coordinates untouched.
     */
    public boolean setLastStopLocation(LatLng latlng) {

        boolean result = false;
        if (latlng != null && mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                // The cast from double to float limits precision. Near 40 degrees, adjacent float
                // values differ by about 0.0000038 degrees, which is roughly 0.4 m on the ground.
                tEditor.putFloat(SHARED_PREFERENCE_LAST_LAT, (float) latlng.latitude);
                tEditor.putFloat(SHARED_PREFERENCE_LAST_LON, (float) latlng.longitude);
                // Both coordinates go into one commit, so latitude and longitude are updated
                // together.
                result = tEditor.commit();
            }
        }
        return result;
    }

    public LatLng getLastStopLocation() {
        LatLng latLng = null;
        if (mShared != null) {
            // The float is widened back to double; the extra digits lost when saving cannot be
            // recovered.
            double lat = mShared.getFloat(SHARED_PREFERENCE_LAST_LAT, 0);
            double lon = mShared.getFloat(SHARED_PREFERENCE_LAST_LON, 0);
            // Absence is detected by a zero value, so a stored point with latitude or longitude
            // exactly 0 is also returned as null.
            if (lat != 0 && lon != 0) {
                latLng = new LatLng(lat, lon);
            }
        }
        return latLng;
    }

    public boolean setPermissionRequest(boolean permissionRequest) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_PERMISSION, permissionRequest);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getPermissionRequest() {
        // Defaults to false when the flag has never been stored.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_PERMISSION, false) : false;
    }

    /**
     * Each vehicle field commits on its own, so saving all four means four writes, and some can
     * succeed while others fail.
     */
    public boolean setVehicleBrand(String brand) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_BRAND, brand);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean setVehicleMotorNum(String motorNum) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_MOTORNUM, motorNum);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean setVehicleVin(String vin) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_VIN, vin);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean setVehicleCardNum(String cardNum) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_CARDNUM, cardNum);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public String getVehicleInformationBrand() {
        // An absent brand, motor number or card number reads as an empty string, not null.
        return mShared == null ? "" : mShared.getString(SHARED_PREFERENCE_BRAND, "");
    }

    public String getVehicleInformationMotorNum() {
        return mShared == null ? "" : mShared.getString(SHARED_PREFERENCE_MOTORNUM, "");
    }

    public String getVehicleInformationVin() {
        // Unlike the other three vehicle getters, this one returns null when the file is
        // unavailable, but still an empty string when the key is unset.
        return mShared == null ? null : mShared.getString(SHARED_PREFERENCE_VIN, "");
    }

    public String getVehicleInformationCardNum() {
        return mShared == null ? "" : mShared.getString(SHARED_PREFERENCE_CARDNUM, "");
    }

    // 存储箭头滚动次数
    public boolean setArrowScrollCount(int count) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putInt(SHARED_PREFERENCE_ARROW_SCROLL_COUNT, count);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public int getArrowScrollCount() {
        // Reads 0 until a count has been stored.
        return mShared != null ? mShared.getInt(SHARED_PREFERENCE_ARROW_SCROLL_COUNT, 0) : 0;
    }

    // 获取以及存入入网状态
    public boolean setStartNetState(boolean state) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_START_NET_STATE, state);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getStartNetState() {
        // The start-net state defaults to true when unset.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_START_NET_STATE, true) : true;
    }

    // 保存是否有继电器
    public boolean setRelayExsit(boolean exist) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_RELAY_IS_EXSIT, exist);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean isRelayExsit() {
        // A relay is assumed absent until true has been stored.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_RELAY_IS_EXSIT, false) : false;
    }

    // 存储微信提醒状态
    public boolean setWechatAlarmStatus(boolean status) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_WECHAT_ALARM_STATUS, status);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getWechatAlarmStatus() {
        // The reminder status below and this one both default to false.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_WECHAT_ALARM_STATUS, false) : false;
    }

    // 存储电话提醒状态
    public boolean setTelphoneAlarmStatus(boolean status) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_TELPHONE_ALARM_STATUS, status);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getTelphoneAlarmStatus() {
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_TELPHONE_ALARM_STATUS, false) : false;
    }

    public boolean setBindMoble(boolean isBind) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putBoolean(SHARED_PREFERENCE_IS_BIND_MOBILE, isBind);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public boolean getIsBindMoble() {
        // Reports false until setBindMoble stores true.
        return mShared != null ? mShared.getBoolean(SHARED_PREFERENCE_IS_BIND_MOBILE, false) : false;
    }

    public boolean setLoginWay(String loginWay) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_LOGIN_WAY, loginWay);
                // The login way value is written to the log along with the key's new value.
                LogUtils.out("loginWay = " + loginWay);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public String getLoginWay() {
        return mShared != null ? mShared.getString(SHARED_PREFERENCE_LOGIN_WAY, null) : null;
    }

    public boolean setNickName(String nickName) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_MYINFO_NICKNAME, nickName);
                // The nickname is logged, as are the gender and birthday in the next two setters.
                LogUtils.out("nickName = " + nickName);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public String getNickName() {
        return mShared != null ? mShared.getString(SHARED_PREFERENCE_MYINFO_NICKNAME, null) : null;
    }

    public boolean setGender(String gender) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_MYINFO_GENDER, gender);
                LogUtils.out("gender = " + gender);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public String getGender() {
        return mShared != null ? mShared.getString(SHARED_PREFERENCE_MYINFO_GENDER, null) : null;
    }

    public boolean setBirthday(String birthday) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_MYINFO_BIRHDAY, birthday);
                LogUtils.out("birthday = " + birthday);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public String getBirthday() {
        return mShared != null ? mShared.getString(SHARED_PREFERENCE_MYINFO_BIRHDAY, null) : null;
    }

    // 存入cookies
    public void setCookies(HashSet<String> cookies) {
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putStringSet(SHARED_PREFERENCE_COOKIES, cookies);
                tEditor.apply();
            }
        }
    }

    // 获取cookies
    public HashSet<String> getCookies() {
        // Returns a new empty HashSet when no cookies are stored, and null only when the file is
        // unavailable.
        return mShared == null ? null : (HashSet<String>) mShared.getStringSet(SHARED_PREFERENCE_COOKIES, new HashSet<String>());
    }

    public String getWeChatUnionId() {
        // The union id reads as null until it has been stored.
        return mShared != null ? mShared.getString(SHARED_PREFERENCE_WECHAT_UNIONID, null) : null;
    }

    public boolean setWeChatUnionId(String unionId) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_WECHAT_UNIONID, unionId);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public String getDeviceType() {
        // Returns null when the file is unavailable and an empty string when the type was never
        // set.
        return mShared == null ? null : mShared.getString(SHARED_PREFERENCE_DEVICE_TYPE, "");
    }

    public boolean setDeviceType(String deviceType) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_DEVICE_TYPE, deviceType);
                result = tEditor.commit();
            }
        }
        return result;
    }

    public String getDevice() {
        // Follows the same null-versus-empty rule as getDeviceType.
        return mShared == null ? null : mShared.getString(SHARED_PREFERENCE_DEVICE, "");
    }

    /**
     * The parameter named type is stored under the device key, not the device type key.
     */
    public boolean setDevice(String type) {
        boolean result = false;
        if (mShared != null) {
            SharedPreferences.Editor tEditor = mShared.edit();
            if (tEditor != null) {
                tEditor.putString(SHARED_PREFERENCE_DEVICE, type);
                result = tEditor.commit();
            }
        }
        return result;
    }
}
