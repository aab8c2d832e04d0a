/*
 * Turns each Retrofit callback into one of two app-level outcomes, then a completion signal.
 * onResponse sorts a reply into onSuccess or onFailure: Result bodies by their status field, other
 * bodies by HTTP success. Network failures come in through the Throwable overload of onFailure.
 * Either way the call, response or throwable is logged first, and onCompleted runs last, once per
 * callback.
 */
package com.lanvibex.app.api;

import com.google.gson.Gson;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * API回调的基类
 */
public abstract class ApiCallBack<T> implements Callback<T> {

    /**
     * Receives the status message for Result bodies, or the HTTP reason phrase for any other body
     * type.
     */
    public abstract void onSuccess(String msg, T body);

    public abstract void onFailure(String msg, T body);

    public abstract void onCompleted();

    /**
     * For a 2xx reply with a Result body, an empty status or any status other than
     * ResultError.ErrorStatu.SUCCESS counts as failure even though HTTP succeeded. Non-2xx codes
     * go to Error.getErrCodeMessage; for example, 404 yields the client-error text plus "404".
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        logCall(call);
        logResponse(response);
        if (response != null) {
            if (response.isSuccessful()) {
                T result = response.body();
                if (result instanceof Result) {
                    Result<T> res = (Result<T>) result;
                    String status = res.getStatus();
                    if (AppTool.isEmpty(status) || !ResultError.ErrorStatu.SUCCESS.equals(status)) {
                        onFailure(ResultError.ErrorStatu.getErrMessage(res), result);
                    } else {
                        onSuccess(res.getMessage(), result);
                    }
                } else {
                    onSuccess(response.message(), response.body());
                }
            } else {
                onFailure(Error.getErrCodeMessage(response.code()), response.body());
            }
        } else {
            onFailure(Error.getErrMessage(Error.CODE_RESPONSE_IS_NULL), null);
        }
        onCompleted();
    }

    /**
     * Transport failures always pass a null body. The message comes from Error.getErrorMessage,
     * which returns t.getMessage() unchanged, so it may be null.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        logCall(call);
        logThrowable(t);
        String err = t == null ? Error.getErrMessage(Error.CODE_THROWABLE_IS_NULL) : Error.getErrorMessage(t.getMessage());
        onFailure(err, null);
        onCompleted();
    }

    private static void logCall(Call call) {
        if (call == null) {
            LogUtils.out("call is null");
        } else {
            // 只输出请求头的名称，不输出token等值
            LogUtils.out("\ncall request headers: " + call.request().headers().names().toString()
                    + "\ncall request url: " + call.request().url().toString()
                    + "\ncall request method: " + call.request().method()
                    + "\ncall request isHttps: " + call.request().isHttps());
        }
    }

    /**
     * Serializes the body and errorBody to JSON with a new Gson each time, for the log only; the
     * response itself is not changed.
     */
    private static void logResponse(Response response) {
        if (response == null) {
            LogUtils.out("response is null");
        } else {
            LogUtils.out( "\nresponse isSuccessful: " + response.isSuccessful()
                    + "\nresponse code: " + response.code()
                    + "\nresponse body: " + response.body()
                    + "\nresponse errorBody: " + (response.errorBody() == null ? "null" : new Gson().toJson(response.errorBody()))
                    + "\nresponse message: " + response.message()
                    + "\nresponse raw: " + response.raw()
                    + "\nresponse headers: " + response.headers()
                    + "\nresponse bodyJson: " + (response.body() == null ? "null" : new Gson().toJson(response.body()))
            );
        }
    }

    private static void logThrowable(Throwable throwable) {
        if (throwable == null) {
            LogUtils.out("throwable is null");
        } else {
            LogUtils.out("throwable LocalizedMessage: " + throwable.getLocalizedMessage()
                    + "\nthrowable message: " + throwable.getMessage()
            );
            throwable.printStackTrace();
        }
    }
}
