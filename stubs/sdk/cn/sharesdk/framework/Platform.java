// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: a sign-in platform. authorize() answers
// the listener on a thread of its own (the real SDK's callbacks do not come on the main thread)
// from the sign-in identity given by the Java system property SIGN_IN_PROPERTY, a JSON object
// {"token","refresh_token","unionid","nickname","gender","icon","expiresTime","city"} (the same
// keys land in getDb()). With the property unset (no client, nobody to sign in) or not JSON it
// calls onError.
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public abstract class Platform {

    public static final String SIGN_IN_PROPERTY = "lanvibex.wechat";

    public static final int ACTION_AUTHORIZING = 1;

    private final PlatformDb mDb = new PlatformDb();
    private volatile PlatformActionListener mListener;

    public abstract String getName();

    /**
     * true would sign in through the web page instead of the platform's client app; both ways give
     * the same identity here.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void authorize() {
        final PlatformActionListener listener = mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String identity = System.getProperty(SIGN_IN_PROPERTY);
                if (identity == null || identity.trim().isEmpty()) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_AUTHORIZING,
                                new IllegalStateException(getName() + " sign-in is not available: system property "
                                        + SIGN_IN_PROPERTY + " is not set"));
                    }
                    return;
                }
                HashMap<String, Object> res = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(identity);
                    mDb.clear();
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = json.isNull(key) ? null : json.get(key);
                        res.put(key, value);
                        mDb.put(key, value == null ? null : String.valueOf(value));
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_AUTHORIZING, e);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, res);
                }
            }
        }, getName() + "-authorize").start();
    }
}
