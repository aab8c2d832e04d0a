/*
 * Keeps one WebSocket to the device-data server and feeds what it receives into AsynDataHelper.
 * connect builds a request from the token, phoneImei and a GBK-encoded nowTime, saves it in
 * lastRequest, and opens the socket with this object as listener. onOpen marks the link as
 * connected and calls the AsynDataHelper init methods. Each text frame is acknowledged, parsed
 * into a SocketResult, checked through ResultError, and handed to the main thread by type. A 1001
 * close or any failure schedules restart, which reopens lastRequest after two seconds. disConnect
 * clears curToken, so the next connect opens a fresh socket even with the same token.
 */
package com.lanvibex.app.api;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.bean.MDeviceMessage;
import com.lanvibex.app.bean.MDeviceStatus;
import com.lanvibex.app.bean.SocketResult;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class MSocketApi extends WebSocketListener {

    private static final String TAG = "MSocketApi";
    private OkHttpClient okHttpClient;
    /**
     * Current socket; connect and restart each replace it with a newly opened one.
     */
    private WebSocket mSocket;
    /**
     * Passed through Api.host in connect, then the phoneImei and nowTime query parameters are
     * appended.
     */
    private static final String SOCKET_BASE_URL = "wss://m.sample-vendor.example/AppServer/w/mindex";

    /**
     * Token of the last socket opened by connect; static and cleared by disConnect, and connect
     * does nothing when the token passed in equals it.
     */
    private static String curToken;
    /**
     * Static request that restart reuses to reopen the socket; connect sets it and disConnect
     * leaves it set.
     */
    private static Request lastRequest;
    private Request request;

    /**
     * Close codes in WebSocket status-code form; 1000 is used by restart, 1001 from the server
     * triggers a reconnect, and 1002 is passed to Error.getErrCodeMessage for invalid frames.
     */
    public static final int CLOSE_REASON_NORMAL = 1000;
    public static final int CLOSE_REASON_GOAWAY = 1001;
    public static final int CLOSE_REASON_PROTOCOL_ERROR = 1002;
    public static final int CLOSE_REASON_DATA_ERROR = 1003;

    /**
     * Set true in onOpen and false in onClosed and onFailure; it gates the close calls in
     * disConnect and restart.
     */
    private boolean isConnected;


    private static MSocketApi socketApi;

    /**
     * Lazily creates the single instance on first call; restart passes this same instance as the
     * listener of each reopened socket.
     */
    public static MSocketApi me() {
        if (socketApi == null) {
            socketApi = new MSocketApi();
        }
        return socketApi;
    }

    private MSocketApi() {
        okHttpClient = new OkHttpClient.Builder()
                .build();
    }


    /**
     * Clears curToken first so a later connect is not skipped, and sends a close frame only when a
     * socket exists and onOpen has fired. Returns the singleton for chaining.
     */
    public MSocketApi disConnect(int closeReason, String reason) {
        curToken = null;
        if (mSocket != null && isConnected()) {
            mSocket.close(closeReason, reason);
        }
        return socketApi;
    }

    public MSocketApi connect(String token, String phoneImei, String nowTime) {
        // A socket is opened only when no token is stored or the token differs; a repeat call with
        // the same token returns at once, and any earlier socket is not closed here.
        if (curToken == null || !curToken.equals(token)) {
            //网络连接
            try {
                // Only nowTime is URL-encoded, with the GBK charset; phoneImei is appended as
                // given.
                String wssUrl = Api.host(SOCKET_BASE_URL) + "?phoneImei=" + phoneImei +
                        "&nowTime=" + URLEncoder.encode(nowTime, "GBK");
                request = new Request.Builder()
                    .url(wssUrl)
                    .header(ApiStore.TOKEN_HEADER, token)
                    .build();
                LogUtils.out(TAG + "\n" +
                        "url : " + request.url().toString() + "\n" +
                        "header : " + request.headers().names());
                // Saved before opening so restart can rebuild the same connection, token header
                // included.
                lastRequest = request;
                curToken = token;
                // newWebSocket returns immediately; the open, message, close and failure results
                // arrive later on this listener's callbacks on OkHttp threads.
                mSocket = okHttpClient.newWebSocket(request, this);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return socketApi;
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        isConnected = true;
        // Runs on the socket callback thread once the handshake succeeds, before any frame reaches
        // onMessage.
        AsynDataHelper.initAsynMDM();
        AsynDataHelper.initAsynMDS();
        LogUtils.out(TAG + " onOpen : " + new Gson().toJson(response));
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Every text frame is acknowledged with a fixed reply before parsing, so frames that later
        // fail to parse are acknowledged too.
        webSocket.send("receiver success");
        try {
            LogUtils.out(TAG + " onMessage : " + text);
            SocketResult result = new Gson().fromJson(text.trim(), SocketResult.class);
            // A null result, null data, or data whose string form is empty is logged and reported
            // with the protocol-error code instead of being dispatched.
            if (result == null || result.getData() == null || result.getData().toString().equals("")) {
                LogUtils.err("result = " + result + " data = " + (result == null ? null : result.getData()));
                Error.getErrCodeMessage(CLOSE_REASON_PROTOCOL_ERROR);
            } else {
                // The server code is checked first through toResult, which may show a message or
                // log out; the data is then dispatched whatever the code was.
                ResultError.ErrorStatu.getErrMessage(result.toResult());
                parseData(result);
            }
        } catch (Exception e) {
            LogUtils.err(e.getMessage());
        }


    }

    //解析数据
    private void parseData(final SocketResult result) {
        // Posts to the main looper so AsynDataHelper is updated on the UI thread, not on the
        // socket thread.
        new Handler(MyApplication.getAppContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JsonObject data = result.getData();
                // Type 0 acts only on code 107. Type 1 carries a device message and type 2 a
                // device status, and both set setAtTime(true) first. Other types are ignored.
                switch (result.getType()) {
                    case 0:
                        LogUtils.out(TAG + "parseData 0");
                        if (result.getCode() == 107) {  //设备不存在
                            AsynDataHelper.setAtTime(false);
                            AsynDataHelper.setNoData();
                        }
                        break;
                    case 1:
                        MDeviceMessage mdm = new Gson().fromJson(data, MDeviceMessage.class);
                        AsynDataHelper.setAtTime(true);
                        AsynDataHelper.setDeviceMessage(mdm);
                        break;
                    case 2:
                        AsynDataHelper.setAtTime(true);
                        MDeviceStatus mds = new Gson().fromJson(data, MDeviceStatus.class);
                        AsynDataHelper.setDeviceStatus(mds);
                        break;
                }
            }
        });

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        // Data is marked as not current as soon as closing starts, before onClosed.
        AsynDataHelper.setAtTime(false);
        LogUtils.out(TAG + " onClosing : " +
                "code = " + code + " reason = " + reason);
        // Only a 1001 close reconnects; every other code lets the socket close.
        if (CLOSE_REASON_GOAWAY == code) {
            restart(reason);
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        AsynDataHelper.setAtTime(false);
        LogUtils.out(TAG + " onClosed : " +
                "code = " + code + " reason = " + reason);
        // isConnected is cleared here and in onFailure, not in onClosing.
        isConnected = false;
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        LogUtils.err(TAG + " failure detailMessage : " + t.getMessage());
        isConnected = false;
        // Every failure, including a failed first connect, schedules a reopen; a reopen that fails
        // comes back here, so attempts repeat every two seconds until one opens.
        restart(t.getMessage());
    }

    /**
     * After 2000 ms on the main looper, closes the current socket with 1000 if it is still marked
     * connected, then opens a new one from lastRequest with the singleton as listener. If
     * lastRequest is null, only the close happens. Errors while posting are swallowed.
     */
    private void restart(final String cause) {
        try {
            new Handler(MyApplication.getAppContext().getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSocket != null && isConnected()) {
                        mSocket.close(CLOSE_REASON_NORMAL, cause);
                    }
                    if (lastRequest != null)
                        mSocket = okHttpClient.newWebSocket(lastRequest, socketApi);
                    LogUtils.out(TAG + " restart!!");
                }
            }, 2000);
        } catch (Exception e) {
        }
    }
}
