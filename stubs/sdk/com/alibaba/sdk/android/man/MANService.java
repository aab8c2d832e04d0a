// Stand-in for Alibaba Mobile Analytics' com.alibaba.sdk.android.man.MANService: holds the
// analytics recorder.
package com.alibaba.sdk.android.man;

public class MANService {

    private final MANAnalytics mAnalytics = new MANAnalytics();

    MANService() {
    }

    public MANAnalytics getMANAnalytics() {
        return mAnalytics;
    }
}
