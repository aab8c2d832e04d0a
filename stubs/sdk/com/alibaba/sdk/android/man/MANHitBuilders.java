// Stand-in for Alibaba Mobile Analytics' com.alibaba.sdk.android.man.MANHitBuilders: builds the
// map of a custom event for MANTracker.send. The event's label, page and duration are stored
// under the KEY_* names, its properties under their own names.
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {

    public static final String KEY_EVENT_LABEL = "_eventLabel";
    public static final String KEY_EVENT_PAGE = "_eventPage";
    public static final String KEY_DURATION = "_duration";

    public static class MANCustomHitBuilder {

        private final Map<String, String> mHit = new HashMap<>();

        public MANCustomHitBuilder(String eventLabel) {
            mHit.put(KEY_EVENT_LABEL, eventLabel);
        }

        public MANCustomHitBuilder setEventPage(String eventPage) {
            mHit.put(KEY_EVENT_PAGE, eventPage);
            return this;
        }

        public MANCustomHitBuilder setDurationOnEvent(long duration) {
            mHit.put(KEY_DURATION, String.valueOf(duration));
            return this;
        }

        public MANCustomHitBuilder setProperty(String key, String value) {
            mHit.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }
}
