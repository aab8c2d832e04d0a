/*
 * Maps numeric alarm codes to display text. The int overload picks a string resource for six known
 * codes, and the String overload parses text and falls back to the same default.
 */
package com.lanvibex.app.util;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;

/**
 * 报警类型编号转为报警文字
 */
public class AlarmUtil {

    public static final int TYPE_SHAKE = 3;         //震动
    public static final int TYPE_OFF_POWER = 2;     //断电
    public static final int TYPE_OUT_FENCE = 5;     //驶出电子围栏
    public static final int TYPE_SHIFT = 9;         //位移
    public static final int TYPE_FIRE = 16;         //非法点火
    public static final int TYPE_MANY_SHAKE = 17;   //多次碰撞

    /**
     * @param type 文字形式的报警类型编号，不是数字时按未知类型处理
     */
    public String deal(String type) {
        try {
            // Spaces are trimmed first, so " 5 " parses to 5 and gives the out-of-fence text. Null
            // or "abc" throws inside the try and yields "其他报警".
            return deal(Integer.parseInt(type.trim()));
        } catch (RuntimeException e) {
            return "其他报警";
        }
    }

    public String deal(int type) {
        switch (type) {
            case TYPE_MANY_SHAKE:
                return MyApplication.getResourcesString(R.string.detail_alarm_reason_many_shake);
            case TYPE_OFF_POWER:
                return MyApplication.getResourcesString(R.string.detail_alarm_reason_offpower);
            case TYPE_OUT_FENCE:
                return MyApplication.getResourcesString(R.string.detail_alarm_reason_outfence);
            case TYPE_SHIFT:
                return MyApplication.getResourcesString(R.string.detail_alarm_reason_shift);
            case TYPE_FIRE:
                return MyApplication.getResourcesString(R.string.detail_alarm_reason_fire);
            case TYPE_SHAKE:
                return MyApplication.getResourcesString(R.string.detail_alarm_reason_shake);
            default:
                // Any other code, including 0 and negatives, gets a fixed text that is not read
                // from resources.
                return "其他报警";
        }
    }
}
