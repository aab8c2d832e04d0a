// Stand-in for AMap's search SDK class com.amap.api.services.core.AMapException: the result codes
// the stand-in services report.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_SERVICE_INVALID_PARAMS = 1200;
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1902;
}
