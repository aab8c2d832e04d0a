// Stand-in for AMap's SDK class com.amap.api.maps.AMapOptions (3D map SDK): the constant the app uses.
package com.amap.api.maps;

public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;
}
