// Stand-in for Alibaba Mobile Analytics' com.alibaba.sdk.android.man.MANServiceProvider: gives the
// process's one analytics service.
package com.alibaba.sdk.android.man;

public class MANServiceProvider {

    private static final MANService sService = new MANService();

    public static MANService getService() {
        return sService;
    }
}
