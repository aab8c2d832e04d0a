/*
 * Sends custom analytics events. All three overloads set label, page and duration on a
 * MANCustomHitBuilder, then hand it to send, which builds the hit map, sends it and logs it.
 */
package com.lanvibex.app.helper;

import com.alibaba.sdk.android.man.MANHitBuilders;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.LogUtils;

import java.util.Map;

/**
 * 自定义事件埋点，通过阿里移动数据分析（MAN）的默认 tracker 发出
 */
public class CustomEventsHelper {

    /**
     * @param eventLabel 事件名
     * @param duration   事件时长，毫秒
     * @param eventPage  事件所在页面
     * @param key        属性名，为空时事件不带属性
     * @param value      属性值
     */
    public static void buriedPoint(String eventLabel, int duration, String eventPage, String key, String value) {
        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.MANCustomHitBuilder(eventLabel)
                .setEventPage(eventPage)
                .setDurationOnEvent(duration);
        // A property is added only when key is non-empty; value may then still be null and is
        // passed on unchanged.
        if (!AppTool.isEmpty(key)) {
            builder.setProperty(key, value);
        }
        send(builder);
    }

    /**
     * 设置项的埋点：时长为 0，属性 key 的值为 value（例如 "checked" → "true"）
     */
    public static void buriedPoint(String eventLabel, String eventPage, String value, String key) {
        // The parameter order here is value before key, the reverse of the five-argument overload,
        // and this call swaps them back. Callers must keep that order.
        buriedPoint(eventLabel, 0, eventPage, key, value);
    }

    /**
     * @param properties 事件的全部属性
     */
    public static void buriedPoint(String eventLabel, int duration, String eventPage, Map<String, String> properties) {
        MANHitBuilders.MANCustomHitBuilder builder = new MANHitBuilders.MANCustomHitBuilder(eventLabel)
                .setEventPage(eventPage)
                .setDurationOnEvent(duration);
        // properties must not be null, or this loop throws NullPointerException. An empty map
        // sends the event with no properties.
        for (Map.Entry<String, String> property : properties.entrySet()) {
            builder.setProperty(property.getKey(), property.getValue());
        }
        send(builder);
    }

    private static void send(MANHitBuilders.MANCustomHitBuilder builder) {
        Map<String, String> hit = builder.build();
        MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(hit);
        // Logged only after sending, so a send that throws leaves no log line.
        LogUtils.out("CustomEventsHelper buriedPoint " + hit);
    }
}
