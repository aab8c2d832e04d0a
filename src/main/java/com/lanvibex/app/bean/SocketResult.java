package com.lanvibex.app.bean;

import com.google.gson.JsonObject;

/**
 * One text frame of the AppServer/w/mindex socket. type says what data holds (0 nothing, 1 an
 * MDeviceMessage, 2 an MDeviceStatus); code is a result code as in Result. data stays a JsonObject
 * so MSocketApi can parse it by type.
 */
public class SocketResult {

    private int type;
    private int code;
    private JsonObject data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    /**
     * The frame as a Result, so ResultError can report its code like a REST reply's.
     */
    public Result<JsonObject> toResult() {
        Result<JsonObject> result = new Result<>();
        result.setCode(code);
        result.setData(data);
        return result;
    }
}
