// Stand-in for AMap's SDK class com.amap.api.maps.TextureMapView (3D map SDK): the same plain view
// as the MapView stand-in, holding the stand-in AMap; it draws no map.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
