// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in identity a platform
// keeps after authorize, as string fields by key ("token", "refresh_token", "unionid",
// "nickname", "gender", "icon", "expiresTime", "city").
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {

    private final Map<String, String> mFields = new HashMap<>();

    PlatformDb() {
    }

    public synchronized String get(String key) {
        return mFields.get(key);
    }

    synchronized void put(String key, String value) {
        mFields.put(key, value);
    }

    synchronized void clear() {
        mFields.clear();
    }

    public String getToken() {
        return get("token");
    }

    public String getUserGender() {
        return get("gender");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** The token's expiry time as stored, 0 when none is stored. */
    public long getExpiresTime() {
        String expiresTime = get("expiresTime");
        return expiresTime == null || expiresTime.isEmpty() ? 0 : Long.parseLong(expiresTime);
    }
}
