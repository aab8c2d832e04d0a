/*
 * Maps a vehicle type string to a drawable resource ID; for map markers the online or offline
 * state picks between a colored and a gray icon.
 */
package com.lanvibex.app.util;

import com.lanvibex.app.R;

public class IconMatchDrawable {
    public static int DEVICE_STATUS_OFF_LINE = 0;// 离线
    /**
     * mConnection is compared against these two values; any other value matches neither branch.
     */
    public static int DEVICE_STATUS_ON_LINE = 1;// 在线

    /**
     * @param icon        车型
     * @param mConnection 在离线状态
     */
    public static int carIconToDrawable(String icon, int mConnection) {
        // 0 is returned when mConnection is neither 0 nor 1. An unknown icon string uses the
        // default pair. A null icon throws NullPointerException, because a String switch calls
        // hashCode.
        int drawableResouce = 0;
        switch (icon) {
            case "car":
                if (mConnection == DEVICE_STATUS_ON_LINE) {
                    drawableResouce = R.drawable.ic_map_position_car_car;
                } else if (mConnection == DEVICE_STATUS_OFF_LINE) {
                    drawableResouce = R.drawable.ic_map_position_car_car_gray;
                }

                break;
            case "motorrad":
                if (mConnection == DEVICE_STATUS_ON_LINE) {
                    drawableResouce = R.drawable.ic_main_map_inmap_mycar;
                } else if (mConnection == DEVICE_STATUS_OFF_LINE) {
                    drawableResouce = R.drawable.ic_main_map_inmap_mycar_gray;
                }

                break;
            case "other":
                if (mConnection == DEVICE_STATUS_ON_LINE) {
                    drawableResouce = R.drawable.ic_map_position_car_other;
                } else if (mConnection == DEVICE_STATUS_OFF_LINE) {
                    drawableResouce = R.drawable.ic_map_position_car_other_gray;
                }

                break;
            default:
                if (mConnection == DEVICE_STATUS_ON_LINE) {
                    drawableResouce = R.drawable.ic_map_position_car_new;
                } else if (mConnection == DEVICE_STATUS_OFF_LINE) {
                    drawableResouce = R.drawable.ic_map_position_car_gray_new;
                }
                break;
        }
        return drawableResouce;
    }

    /**
     * @param icon 车型
     */
    public static int carLoctionIconToDrawable(String icon) {
        // Each type maps to one location icon whatever the connection state. Unknown strings take
        // the default, and null throws as in the method above.
        int drawableResouce = 0;
        switch (icon) {
            case "car":
                drawableResouce = R.drawable.ic_map_location_car_car;

                break;
            case "motorrad":
                drawableResouce = R.drawable.ic_main_map_location_moto;

                break;
            case "other":
                drawableResouce = R.drawable.ic_map_location_other;

                break;
            default:
                drawableResouce = R.drawable.ic_location_car_new;
                break;
        }
        return drawableResouce;
    }

}
