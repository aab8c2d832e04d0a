// Stand-in for Alibaba Mobile Analytics' com.alibaba.sdk.android.man.MANTracker: send records each
// hit (built by MANHitBuilders) in memory instead of uploading it.
package com.alibaba.sdk.android.man;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MANTracker {

    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    MANTracker() {
    }

    public synchronized void send(Map<String, String> hit) {
        mSentHits.add(new HashMap<>(hit));
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(mSentHits);
    }
}
