// Stand-in for Alibaba Mobile Analytics' com.alibaba.sdk.android.man.MANAnalytics. Nothing is
// uploaded here: the app key, app version, current user account and registrations are kept in
// memory (readable through the getters), and custom events go to the default tracker.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MANAnalytics {

    private final MANTracker mDefaultTracker = new MANTracker();
    private final List<String> mRegisteredUsers = Collections.synchronizedList(new ArrayList<String>());
    private volatile String mAppKey;
    private volatile String mAppVersion;
    private volatile String mUserNick;
    private volatile String mUserId;

    MANAnalytics() {
    }

    public void init(Application application, Context context, String appKey, String appSecret) {
        mAppKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        mAppVersion = appVersion;
    }

    /** Sets the account later events are attributed to; empty strings mean signed out. */
    public void updateUserAccount(String userNick, String userId) {
        mUserNick = userNick;
        mUserId = userId;
    }

    public void userRegister(String userNick) {
        mRegisteredUsers.add(userNick);
    }

    public MANTracker getDefaultTracker() {
        return mDefaultTracker;
    }

    /** The app key given to init, or null before init. */
    public String getAppKey() {
        return mAppKey;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getUserNick() {
        return mUserNick;
    }

    public String getUserId() {
        return mUserId;
    }

    /** The user names passed to userRegister, oldest first. */
    public List<String> getRegisteredUsers() {
        synchronized (mRegisteredUsers) {
            return new ArrayList<>(mRegisteredUsers);
        }
    }
}
