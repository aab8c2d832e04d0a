// Stand-in for Alibaba Cloud Push's CloudPushService implementation: keeps registration, the bound
// account, the push channel switch and the notification sound in memory. Every call answers its
// callback on the main looper, as the real service does once the push server has replied.
// Tests read the state through the getters of this class (the real interface has none).
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class LocalCloudPushService implements CloudPushService {

    public static final String ERROR_NOT_REGISTERED = "NOT_REGISTERED";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile String mDeviceId;
    private volatile String mAccount;
    private volatile boolean mPushChannelOn = true;
    private volatile String mNotificationSoundFilePath;

    LocalCloudPushService() {
    }

    @Override
    public void register(final Context context, final CommonCallback callback) {
        if (AmsGlobalHolder.getAndroidContext() == null) {
            AmsGlobalHolder.setAndroidContext(context);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDeviceId == null) {
                    mDeviceId = deriveDeviceId(context);
                }
                if (callback != null) {
                    callback.onSuccess(mDeviceId);
                }
            }
        });
    }

    @Override
    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public void bindAccount(final String account, final CommonCallback callback) {
        answer(callback, new Runnable() {
            @Override
            public void run() {
                mAccount = account;
            }
        });
    }

    @Override
    public void unbindAccount(CommonCallback callback) {
        answer(callback, new Runnable() {
            @Override
            public void run() {
                mAccount = null;
            }
        });
    }

    @Override
    public void turnOnPushChannel(CommonCallback callback) {
        answer(callback, new Runnable() {
            @Override
            public void run() {
                mPushChannelOn = true;
            }
        });
    }

    @Override
    public void turnOffPushChannel(CommonCallback callback) {
        answer(callback, new Runnable() {
            @Override
            public void run() {
                mPushChannelOn = false;
            }
        });
    }

    @Override
    public void setNotificationSoundFilePath(String filePath) {
        mNotificationSoundFilePath = filePath;
    }

    /** The account bound through bindAccount, or null when none is bound. */
    public String getAccount() {
        return mAccount;
    }

    public boolean isPushChannelOn() {
        return mPushChannelOn;
    }

    public String getNotificationSoundFilePath() {
        return mNotificationSoundFilePath;
    }

    /**
     * Account and channel calls need a registered device, as on the push server; before
     * registration they fail with ERROR_NOT_REGISTERED and change nothing.
     */
    private void answer(final CommonCallback callback, final Runnable change) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDeviceId == null) {
                    if (callback != null) {
                        callback.onFailed(ERROR_NOT_REGISTERED, "push service is not registered");
                    }
                    return;
                }
                change.run();
                if (callback != null) {
                    callback.onSuccess("success");
                }
            }
        });
    }

    /**
     * 32 hex digits from the package name and ANDROID_ID, or from a UUID kept for the process
     * when the device has no ANDROID_ID.
     */
    private static String deriveDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.isEmpty()) {
            return UUID.randomUUID().toString().replace("-", "");
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((context.getPackageName() + ":" + androidId).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
