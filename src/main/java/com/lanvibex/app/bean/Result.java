package com.lanvibex.app.bean;

/**
 * Reply shape of every AppServer request: status is "success", "error" or "exception"
 * (ResultError.ErrorStatu), code is the server's result code (200 when all went well) and data
 * carries the payload, whose type each ApiStore call names.
 */
public class Result<T> {

    private String status;
    private int code;
    private String message;
    private T data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
