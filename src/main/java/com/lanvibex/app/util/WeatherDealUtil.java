/*
 * Turns weather condition names (Chinese text) into icon resources and a yes/no trip suitability
 * label. parse2Drawable maps a condition to one of the drawable constants. weather2TripIndex
 * combines deductions for condition, temperature and wind power into a score and compares it with
 * a threshold.
 */
package com.lanvibex.app.util;

import com.lanvibex.app.R;

public class WeatherDealUtil {

    /**
     * Each constant holds a drawable resource id, so callers can pass the value of parse2Drawable
     * straight to an image view.
     */
    public static final int Duoyun = R.drawable.ic_weather_duoyun;
    public static final int Qing = R.drawable.ic_weather_qing;
    public static final int Xue = R.drawable.ic_weather_xue;
    public static final int Yin = R.drawable.ic_weather_yin;
    public static final int Mai = R.drawable.ic_weather_wumai;
    public static final int Wu = R.drawable.ic_weather_wu;
    public static final int Yu = R.drawable.ic_weather_yu;
    public static final int Leizhenyu = R.drawable.ic_weather_leizhenyu;
    public static final int Yujiaxue = R.drawable.ic_weather_yujiaxue;
    public static final int Shachenbao = R.drawable.ic_weather_shachenbao;
    public static final int Taifeng = R.drawable.ic_weather_taifeng;
    public static final int Bingbao = R.drawable.ic_weather_bingbao;

    public static int parse2Drawable(String cond) {
        int resId = 0;
        // Matching is exact text; a null cond throws, since a switch on a String dereferences it.
        switch (cond) {
            case "晴":
                resId = Qing;
                break;
            case "多云":
                resId = Duoyun;
                break;
            case "阴":
                resId = Yin;
                break;
            case "雷阵雨":
                resId = Leizhenyu;
                break;
            case "雨夹雪":
                resId = Yujiaxue;
                break;
            case "冻雨":
                // Freezing rain shows the hail icon.
                resId = Bingbao;
                break;
            case "阵雨":
            case "小雨":
            case "中雨":
            case "大雨":
            case "暴雨":
            case "大暴雨":
            case "特大暴雨":
                resId = Yu;
                break;
            case "阵雪":
            case "小雪":
            case "中雪":
            case "大雪":
            case "暴雪":
                resId = Xue;
                break;
            case "雾":
                resId = Wu;
                break;
            case "沙尘暴":
            case "浮尘":
            case "扬沙":
            case "强沙尘暴":
                resId = Shachenbao;
                break;
            // A squall shows the overcast icon, as does any unlisted condition through the default
            // branch.
            case "飑":
                resId = Yin;
                break;
            case "龙卷风":
                resId = Taifeng;
                break;
            case "轻霾":
            case "霾":
                resId = Mai;
                break;
            default:
                resId = Yin;
                break;
        }
        return resId;
    }

    /**
     * Rates whether the weather suits a trip, starting from 100 and deducting
     * points for the weather, the temperature and the wind power.
     */
    public static String weather2TripIndex(String cond, String tmp, String wind_pow) {
        // Score starts at 100; temperature and wind deductions come first, then the condition
        // penalty, and the result is clamped at 0.
        int sport = 100;
        int weatherPenalty = 0;
        // weatherPenalty is subtracted only after the temperature and wind
        // deductions.
        switch (cond) {
            case "阵雪":
            case "阵雨":
            case "小雨":
            case "小雪":
            case "轻霾":
            case "雾":
            case "霾":
                weatherPenalty = 30;
                break;
            case "雷阵雨":
            case "雨夹雪":
            case "中雨":
            case "大雨":
            case "暴雨":
            case "大暴雨":
            case "特大暴雨":
            case "中雪":
            case "大雪":
            case "暴雪":
                weatherPenalty = 80;
                break;
            case "冻雨":
            case "沙尘暴":
            case "浮尘":
            case "扬沙":
            case "强沙尘暴":
            case "飑":
            case "龙卷风":
                weatherPenalty = 100;
                break;
            default:
                weatherPenalty = 0;
                break;
        }
        // Temperatures from 11 to 25 lose nothing; 1 to 10 lose 10, -9 to 0 lose 20, above 25 lose
        // 30, and -10 or below lose 40. tmp must parse as an integer or this throws
        // NumberFormatException.
        if (10 >= Integer.parseInt(tmp) || Integer.parseInt(tmp) > 25) {
            if (0 < Integer.parseInt(tmp) && Integer.parseInt(tmp) <= 10) {
                sport -= 10;
            } else if (-10 < Integer.parseInt(tmp) && Integer.parseInt(tmp) <= 0) {
                sport -= 20;
            } else if (25 < Integer.parseInt(tmp)) {
                sport -= 30;
            } else if (Integer.parseInt(tmp) <= -10) {
                sport -= 40;
            }
        }

        // Power 7 to 9 deducts 50, and power 10 to 12 deducts 100. wind_pow must also parse as an
        // integer once the sign of a calm "≤3" is dropped.
        wind_pow = wind_pow.replace("≤", "");
        if (Integer.parseInt(wind_pow) > 5) {
            // Power 6 passes the outer check but fits neither band, so it deducts nothing.
            if (6 < Integer.parseInt(wind_pow) && Integer.parseInt(wind_pow) <= 9) {
                sport -= 50;
            } else if (9 < Integer.parseInt(wind_pow) && Integer.parseInt(wind_pow) <= 12) {
                sport -= 100;
            }
        }
        // For example, light rain "小雨", tmp "5" and wind "≤3" give 100 − 10 − 0 − 30 = 60.
        sport -= weatherPenalty;
        if (sport <= 0) {
            sport = 0;
        }
        // The threshold is strict, so a score of exactly 60, as in that example, gives "不适宜"
        // (unsuitable), and only 61 or more gives "适宜" (suitable).
        return sport > 60 ? "适宜" : "不适宜";
    }
}
