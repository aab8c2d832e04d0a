/*
 * Wraps a String-to-Object map in a Serializable holder so it can go into a Bundle; the map stays
 * null until setMap is called.
 */
package com.lanvibex.app.util;

import java.io.Serializable;
import java.util.Map;

/**
 * 把一条消息的键值对放进 Intent（Bundle.putSerializable）；map 的值也要能序列化
 */
public class SerializableMap implements Serializable {

    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
