/*
 * Stands in for the app's own server, which can't be had here: the REST endpoints under AppServer/
 * (api/ApiStore), the WebSocket AppServer/w/mindex (api/MSocketApi), the update file
 * (api/XmlApiStore) and the insurance and push-help pages. One MockWebServer on 127.0.0.1 serves
 * every path; the app is pointed at it with the system property "lanvibex.server". The state lives
 * in memory, seeded from stubs/data/server.json ("/server.json" on the test class path), and every
 * answer is computed from that state and the request.
 */
package com.lanvibex.app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Answers the app's HTTP and WebSocket traffic from one MockWebServer. handle() records each
 * request, may fail it once with 503 (failNext) or delay it (setLate), and then routes it to the
 * socket upgrade, the HTML pages, the update XML or the REST switch in api(). Accounts, tokens,
 * check codes and devices are JSON objects kept in memory under the instance lock, and reset()
 * rebuilds them from server.json, shifting seeded times so that seedNow becomes the present. After
 * a test hook changes a device, push() sends fresh type 1 and type 2 frames outside the lock to
 * each open socket whose token's account is bound to that device.
 */
public class AppServer {

    /** The system property that points every server address of the app at this stand-in. */
    public static final String SERVER_PROPERTY = "lanvibex.server";

    private static final int CODE_OK = 200;
    private static final int CODE_PARAM = 101;
    private static final int CODE_REFUSED = 102;
    private static final int CODE_CHECKCODE = 103;
    private static final int CODE_CHECKCODE_EXPIRED = 104;
    private static final int CODE_TOKEN = 106;
    private static final int CODE_NO_DEVICE = 107;
    private static final int CODE_BOUND = 111;
    private static final int CODE_SERVER = 501;

    /**
     * Settings endpoints: path, query parameter, ConfigBean field, needs a device, lowest and
     * highest value accepted (a switch is 0..1). modifyNotifyType and wxalarmswitch are handled on
     * their own.
     */
    private static final Object[][] SETTINGS = {
            {"n/security/modifyAlarmInfoPush", "alarmInfoSwitch", "alarmInfoSwitch", false, 0, 1},
            {"n/security/voicealarmswitch", "voiceAlarmMsgSwitch", "voiceAlarmMsgSwitch", false, 0, 1},
            {"n/security/modifyPrivacyTrack", "privacyTrack", "privacyTrack", false, 0, 1},
            {"n/security/modifyShakeAlarm", "shakeAlarmSwitch", "shakeAlarmSwitch", true, 0, 1},
            {"n/security/modifyOutageAlarm", "outageAlarmSwitch", "outageAlarmSwitch", true, 0, 1},
            {"n/security/modifybatterylowvolswitch", "batteryLowVolSwitch", "batteryLowVolAlarmSwitch", true, 0, 1},
            {"n/security/modifyGressionAlarm", "gressionAlarmSwitch", "gressionAlarmSwitch", true, 0, 1},
            {"n/security/modifyfenceswitch", "electronicFenceSwitch", "electronicFenceSwitch", true, 0, 1},
            {"n/security/modifyfireonalarmswitch", "fireOnSwitch", "fireOnAlarmSwitch", true, 0, 1},
            {"n/security/modifyshakedegree", "shakeDegree", "shakeDegree", true, 1, 5},
            {"n/security/modifyGressionAlarmNum", "gressionNum", "gressionNum", true, 0, Integer.MAX_VALUE},
            {"n/security/electronicfence", "electronicFence", "electricFence", true, 0, Integer.MAX_VALUE},
    };

    private static AppServer sShared;
    /** MockWebServer logs every request at INFO; kept here so the level set in start() sticks. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final Random mRandom = new Random();
    private MockWebServer mServer;
    private JsonObject mSeed;
    private JsonArray mAccounts;
    private Map<String, JsonObject> mDevices;
    private Map<String, Integer> mTokens;
    private Map<String, JsonObject> mCodes;
    private List<JsonObject> mFeedback;
    private List<JsonObject> mBugs;
    private final List<Sock> mSockets = new ArrayList<>();
    private final List<RecordedRequest> mRequests = new ArrayList<>();
    private final List<String> mSocketTexts = new ArrayList<>();
    /** Path ends whose requests are answered late, with the delay in milliseconds. */
    private final Map<String, Long> mLate = new HashMap<>();
    private int mNextUid;
    /** Seeded times are moved by this many seconds so that "seedNow" in server.json is now. */
    private long mShift;
    /** The path end of the next request to answer with a server failure, or null. */
    private String mFailNext;

    public AppServer() {
        reset();
    }

    /**
     * One started server per class loader, for tests that run one after another: the app's
     * Retrofit clients are built once per process and keep the first address they were given.
     * Call reset() to start a test from the seeded state.
     */
    public static synchronized AppServer shared() throws IOException {
        if (sShared == null) {
            sShared = new AppServer().start();
        }
        sShared.useForApp();
        return sShared;
    }

    public synchronized AppServer start() throws IOException {
        return start(0);
    }

    public synchronized AppServer start(int port) throws IOException {
        LOG.setLevel(Level.WARNING);
        mServer = new MockWebServer();
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
        mServer.start(InetAddress.getByName("127.0.0.1"), port);
        System.out.println("[AppServer] listening on " + url());
        return this;
    }

    public void shutdown() throws IOException {
        List<Sock> open;
        synchronized (this) {
            open = new ArrayList<>(mSockets);
            mSockets.clear();
        }
        for (Sock sock : open) {
            sock.mSocket.close(1000, "server shutdown");
        }
        mServer.shutdown();
    }

    /** "http://127.0.0.1:PORT", the value for the "lanvibex.server" property. */
    public String url() {
        return "http://127.0.0.1:" + mServer.getPort();
    }

    public int port() {
        return mServer.getPort();
    }

    /** Sets "lanvibex.server" to this server, so the app sends every request here. */
    public AppServer useForApp() {
        System.setProperty(SERVER_PROPERTY, url());
        return this;
    }

    /**
     * Back to the seeded state: accounts, devices, settings; forgets tokens, codes and requests
     * and closes the open sockets (normal close, so the app does not reconnect by itself).
     */
    public synchronized void reset() {
        for (Sock sock : mSockets) {
            sock.mSocket.close(1000, "reset");
        }
        mSockets.clear();
        mSeed = resolveStrings(readSeed()).getAsJsonObject();
        mShift = (now() - epochOf(mSeed.get("seedNow").getAsString())) / 60 * 60;
        for (JsonElement e : mSeed.getAsJsonArray("systemMessages")) {
            JsonObject message = e.getAsJsonObject();
            message.addProperty("time", seedTime(message.get("time")));
        }
        mAccounts = mSeed.getAsJsonArray("accounts").deepCopy();
        mNextUid = 0;
        for (JsonElement e : mAccounts) {
            JsonObject account = e.getAsJsonObject();
            if (!account.has("config")) {
                account.add("config", mSeed.getAsJsonObject("defaultConfig").deepCopy());
            }
            account.getAsJsonObject("config").addProperty("uId", account.get("uId").getAsInt());
            mNextUid = Math.max(mNextUid, account.get("uId").getAsInt());
        }
        mDevices = new HashMap<>();
        for (JsonElement e : mSeed.getAsJsonArray("devices")) {
            JsonObject device = e.getAsJsonObject().deepCopy();
            normalizeDevice(device);
            mDevices.put(device.get("imei").getAsString(), device);
        }
        mTokens = new HashMap<>();
        mCodes = new HashMap<>();
        mFeedback = new ArrayList<>();
        mBugs = new ArrayList<>();
        mRequests.clear();
        mSocketTexts.clear();
        mLate.clear();
        mFailNext = null;
    }

    // ---------------------------------------------------------------- state for tests

    /** The last SMS check code issued to this phone, or null. */
    public synchronized String lastCode(String phone) {
        JsonObject code = mCodes.get(phone);
        return code == null ? null : code.get("code").getAsString();
    }

    /** The text of the last SMS sent to this phone (the code inside a sentence), or null. */
    public synchronized String lastSms(String phone) {
        JsonObject code = mCodes.get(phone);
        return code == null ? null : code.get("sms").getAsString();
    }

    /** Makes the phone's pending check code older than its validity. */
    public synchronized void expireCode(String phone) {
        JsonObject code = mCodes.get(phone);
        if (code != null) {
            code.addProperty("issued", code.get("issued").getAsLong() - (validitySeconds() + 1) * 1000L);
        }
    }

    /** Signs the phone's account in as a login would and returns the new token. */
    public synchronized String tokenFor(String phone) {
        return newToken(accountByPhone(phone));
    }

    /** A copy of the account of this phone (User fields, "imei" of its device, "config"). */
    public synchronized JsonObject account(String phone) {
        JsonObject account = accountByPhone(phone);
        return account == null ? null : account.deepCopy();
    }

    /** A copy of the account a token belongs to, or null. */
    public synchronized JsonObject accountOfToken(String token) {
        JsonObject account = accountOf(token);
        return account == null ? null : account.deepCopy();
    }

    /** The IMEI bound to the phone's account, or null. */
    public synchronized String deviceOf(String phone) {
        JsonObject account = accountByPhone(phone);
        return account == null ? null : imeiOf(account);
    }

    /** The stored settings of the phone's account: ConfigBean field names to values. */
    public synchronized Map<String, Object> config(String phone) {
        Map<String, Object> map = new HashMap<>();
        JsonObject config = accountByPhone(phone).getAsJsonObject("config");
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            JsonPrimitive p = e.getValue().getAsJsonPrimitive();
            map.put(e.getKey(), p.isNumber() ? (Object) p.getAsInt() : p.getAsString());
        }
        return map;
    }

    /** Changes one stored setting of the phone's account (a ConfigBean field), as another client would. */
    public synchronized void setConfig(String phone, String field, String value) {
        accountByPhone(phone).getAsJsonObject("config").addProperty(field, value);
    }

    /** Withdraws every system message. */
    public synchronized void clearSystemMessages() {
        mSeed.add("systemMessages", new JsonArray());
    }

    /** Answers the next request whose path ends so with a server failure (HTTP 503, no result). */
    public synchronized void failNext(String pathEnd) {
        mFailNext = pathEnd;
    }

    /** Publishes another update file: version, force flag, description and the apk's URL (a path is on this server). */
    public synchronized void setUpdate(String version, boolean force, String description, String url) {
        JsonObject update = new JsonObject();
        update.addProperty("version", version);
        update.addProperty("force", force);
        update.addProperty("description", description);
        update.addProperty("url", url);
        mSeed.add("update", update);
    }

    /** A copy of the device's whole state (its rides, alarms, insurance, car, flags). */
    public synchronized JsonObject device(String imei) {
        return mDevices.get(imei).deepCopy();
    }

    /** The device's position frame as the socket sends it (MDeviceMessage fields). */
    public synchronized JsonObject deviceMessage(String imei) {
        return message(mDevices.get(imei));
    }

    /** The device's status frame as the socket sends it (MDeviceStatus fields). */
    public synchronized JsonObject deviceStatus(String imei) {
        return status(mDevices.get(imei));
    }

    /** Texts the app sent on its sockets ("receiver success" acknowledgements). */
    public synchronized List<String> socketTexts() {
        return new ArrayList<>(mSocketTexts);
    }

    public synchronized int openSockets() {
        return mSockets.size();
    }

    /** Feedback received through custService: message, dayTime, userName. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(mFeedback);
    }

    /** Crash reports received through bugrecord (BugRecord fields). */
    public synchronized List<JsonObject> bugRecords() {
        return new ArrayList<>(mBugs);
    }

    /** Every request received, oldest first. */
    public synchronized List<RecordedRequest> requests() {
        return new ArrayList<>(mRequests);
    }

    /** The requests whose path (without query) ends with the given text, oldest first. */
    public synchronized List<RecordedRequest> requests(String pathEnd) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : mRequests) {
            if (request.getRequestUrl().encodedPath().endsWith(pathEnd)) {
                found.add(request);
            }
        }
        return found;
    }

    /** The last request whose path ends with the given text, e.g. "n/user/loginBySMS", or null. */
    public synchronized RecordedRequest lastRequest(String pathEnd) {
        List<RecordedRequest> found = requests(pathEnd);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    // ---------------------------------------------------------------- device events for tests

    /** The device reports a new fix. Moving while parked can raise the shift or fence alarm. */
    public void setPosition(String imei, double latitude, double longitude) {
        synchronized (this) {
            JsonObject device = mDevices.get(imei);
            double lat0 = device.get("latitude").getAsDouble();
            double lon0 = device.get("longitude").getAsDouble();
            if (lat0 != latitude || lon0 != longitude) {
                device.addProperty("course", bearing(lat0, lon0, latitude, longitude));
            }
            device.addProperty("latitude", latitude);
            device.addProperty("longitude", longitude);
            device.addProperty("born", now());
            if (device.get("acc").getAsBoolean()) {
                device.getAsJsonArray("trip").add(point(device));
            } else {
                double moved = distance(device.get("parkLatitude").getAsDouble(),
                        device.get("parkLongitude").getAsDouble(), latitude, longitude);
                JsonObject config = ownerConfig(imei);
                if (config != null && config.get("electronicFenceSwitch").getAsInt() == 1
                        && moved > config.get("electricFence").getAsInt()) {
                    raise(device, 5);
                } else if (device.get("fortify").getAsBoolean()
                        && moved > mSeed.get("parkMoveAlarmMeters").getAsInt()) {
                    raise(device, 9);
                }
            }
            if (device.get("alarming").getAsBoolean()) {
                device.getAsJsonObject("alarmTrack").getAsJsonArray("coordinate").add(point(device));
            }
        }
        push(imei);
    }

    public void setSpeed(String imei, float speed) {
        synchronized (this) {
            JsonObject device = mDevices.get(imei);
            device.addProperty("speed", device.get("remotePower").getAsBoolean() ? 0 : speed);
            device.addProperty("born", now());
        }
        push(imei);
    }

    /**
     * Ignition on starts a trip (and, while armed, the fire alarm question of fetchfirealarm);
     * ignition off ends it, parks the car and files the trip as a ride.
     */
    public void setAcc(String imei, boolean acc) {
        synchronized (this) {
            JsonObject device = mDevices.get(imei);
            if (device.get("acc").getAsBoolean() == acc) {
                return;
            }
            device.addProperty("acc", acc);
            device.addProperty("born", now());
            if (acc) {
                device.add("trip", new JsonArray());
                device.getAsJsonArray("trip").add(point(device));
                JsonObject config = ownerConfig(imei);
                if (device.get("fortify").getAsBoolean() && config != null
                        && config.get("fireOnAlarmSwitch").getAsInt() == 1) {
                    device.addProperty("fireAlarm", true);
                }
            } else {
                device.addProperty("speed", 0);
                JsonArray trip = device.getAsJsonArray("trip");
                trip.add(point(device));
                if (trip.size() > 2) {
                    JsonObject ride = new JsonObject();
                    ride.addProperty("trackId", "T" + now());
                    JsonArray points = new JsonArray();
                    for (JsonElement e : trip) {
                        JsonObject p = e.getAsJsonObject();
                        JsonArray q = new JsonArray();
                        q.add(p.get("latitude"));
                        q.add(p.get("longitude"));
                        q.add(p.get("speed"));
                        q.add(p.get("time"));
                        points.add(q);
                    }
                    ride.add("points", points);
                    device.getAsJsonArray("rides").add(ride);
                }
                device.add("trip", new JsonArray());
                park(device);
            }
        }
        push(imei);
    }

    public void setOffline(String imei, boolean offline) {
        synchronized (this) {
            JsonObject device = mDevices.get(imei);
            device.addProperty("offline", offline);
            device.addProperty("offlineAt", now());
        }
        push(imei);
    }

    public void setBattery(String imei, int battery) {
        synchronized (this) {
            mDevices.get(imei).addProperty("battery", battery);
        }
        push(imei);
    }

    /** The device reports an alarm of this type (AlarmUtil's types: 2, 3, 5, 9, 16, 17 ...). */
    public void raiseAlarm(String imei, int type) {
        synchronized (this) {
            raise(mDevices.get(imei), type);
        }
        push(imei);
    }

    /** Requests whose path ends with this text are answered this many milliseconds late (0: at once). */
    public synchronized void setLate(String pathEnd, long millis) {
        mLate.put(pathEnd, millis);
    }

    // ---------------------------------------------------------------- HTTP

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        long late = 0;
        synchronized (this) {
            mRequests.add(request);
            if (mFailNext != null && path.endsWith(mFailNext)) {
                mFailNext = null;
                return new MockResponse().setResponseCode(503);
            }
            for (Map.Entry<String, Long> entry : mLate.entrySet()) {
                if (path.endsWith(entry.getKey())) {
                    late = entry.getValue();
                }
            }
        }
        try {
            Thread.sleep(late);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            if (path.equals("/AppServer/w/mindex")) {
                return new MockResponse().withWebSocketUpgrade(new Sock(request.getHeader("token")));
            }
            if (path.startsWith("/AppServer/s/")) {
                return page(path.substring("/AppServer/s/".length()));
            }
            if (path.matches("/chebutou/chebutou_[0-9_]+\\.xml")) {
                return updateXml();
            }
            if (path.startsWith("/AppServer/")) {
                MockResponse response;
                List<String> pushes = new ArrayList<>();
                synchronized (this) {
                    response = api(path.substring("/AppServer/".length()), request, url, pushes);
                }
                for (String imei : pushes) {
                    push(imei);
                }
                if (response != null) {
                    return response;
                }
            }
            return new MockResponse().setResponseCode(404).setBody("Not Found: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            return fail(CODE_SERVER, "服务器异常");
        }
    }

    /**
     * The REST endpoints. Devices whose frames change are added to pushes and sent after the
     * lock is released.
     */
    private MockResponse api(String p, RecordedRequest request, HttpUrl url, List<String> pushes) {
        // Endpoints that need no token
        switch (p) {
            case "n/user/sms":
                return sms(q(url, "userName"), q(url, "reqType"));
            case "n/user/checkPhoneNum":
                if (!isPhone(q(url, "userName"))) {
                    return fail(CODE_PARAM, "手机号格式不正确");
                }
                return accountByPhone(q(url, "userName")) == null ? ok("该手机号可以注册", null)
                        : fail(CODE_REFUSED, "该手机号已注册");
            case "n/user/loginBySMS":
            case "n/user/registerBySMS":
                return loginOrRegister(p.endsWith("registerBySMS"), q(url, "userName"), q(url, "checkCode"));
            case "n/user/loginbywx":
                return weChatLogin(url);
            case "n/user/loginbytoken": {
                JsonObject account = accountOf(request.getHeader("token"));
                return account == null ? fail(CODE_TOKEN, "登录已失效，请重新登录") : ok("登录成功", user(account));
            }
            case "n/basicInfo/bugrecord": {
                mBugs.add(new JsonParser().parse(request.getBody().clone().readUtf8()).getAsJsonObject());
                return ok("已记录", null);
            }
        }

        JsonObject account = accountOf(request.getHeader("token"));
        if (account == null) {
            return fail(CODE_TOKEN, "登录已失效，请重新登录");
        }
        JsonObject config = account.getAsJsonObject("config");
        String imei = imeiOf(account);
        JsonObject device = imei == null ? null : mDevices.get(imei);

        for (Object[] setting : SETTINGS) {
            if (setting[0].equals(p)) {
                if ((Boolean) setting[3] && device == null) {
                    return noDevice();
                }
                Integer value = intOf(q(url, (String) setting[1]));
                if (value == null || value < (Integer) setting[4] || value > (Integer) setting[5]) {
                    return fail(CODE_PARAM, "参数错误");
                }
                config.addProperty((String) setting[2], value);
                return ok("设置成功", null);
            }
        }

        switch (p) {
            case "n/user/logout":
                mTokens.remove(request.getHeader("token"));
                return ok("已退出登录", null);
            case "n/user/softanddeviceinfo":
                account.addProperty("deviceInfo", q(url, "deviceInfo"));
                account.addProperty("osVersion", q(url, "osVersion"));
                account.addProperty("softVersion", q(url, "softVersion"));
                return ok("已记录", null);
            case "n/user/isboundcellphone":
                return account.get("hasBoundPhone").getAsInt() == 1
                        ? ok(text("phoneBound"), null) : fail(CODE_REFUSED, text("phoneNotBound"));
            case "n/user/isboundwx": {
                JsonObject owner = accountByPhone(q(url, "userName"));
                return owner != null && owner != account && has(owner, "wxUnionId")
                        ? fail(CODE_REFUSED, "该手机号已绑定其他微信") : ok("该手机号可以绑定", null);
            }
            case "n/user/wxuserboundcellphone":
                return bindPhone(account, q(url, "cellPhone"), q(url, "checkCode"));
            case "n/user/custService": {
                if (isEmpty(q(url, "message"))) {
                    return fail(CODE_PARAM, "请输入反馈内容");
                }
                JsonObject feedback = new JsonObject();
                feedback.addProperty("message", q(url, "message"));
                feedback.addProperty("dayTime", q(url, "dayTime"));
                feedback.add("userName", account.get("userName"));
                mFeedback.add(feedback);
                return ok("感谢您的反馈", null);
            }
            case "n/user/modifyNickName":
                return modifyUser(account, "nickName", q(url, "nickName"));
            case "n/user/modifyGender":
                return modifyUser(account, "gender", q(url, "gender"));
            case "n/user/modifyBirthday":
                return modifyUser(account, "birthday", q(url, "birthday"));
            case "n/basicInfo/career":
                return ok("查询成功", myInfo(account, device));
            case "n/user/isBindDevice": {
                JsonObject data = null;
                if (device != null) {
                    data = new JsonObject();
                    data.addProperty("imei", imei);
                }
                return result("success", device != null ? CODE_BOUND : CODE_NO_DEVICE,
                        device != null ? "已绑定设备" : "未绑定设备", data);
            }
            case "n/basicInfo/deviceBound":
                return bindDevice(account, q(url, "IMEI"), pushes);
            case "n/basicInfo/deviceUnBund":
                return unbindDevice(account, q(url, "checkCode"));
            case "n/basicInfo/CommontProblem": {
                JsonObject help = new JsonObject();
                JsonElement list = mSeed.getAsJsonObject("help").get(String.valueOf(intOf(q(url, "articleType"))));
                help.add("CommontProblem", list == null ? new JsonArray() : list.deepCopy());
                return ok("查询成功", help);
            }
            case "n/basicInfo/messageSelect":
                return messages(device, q(url, "alarmTime"), q(url, "offsetTime"), q(url, "page"));
            case "n/security/modifyNotifyType":
                if (isEmpty(q(url, "type"))) {
                    return fail(CODE_PARAM, "参数错误");
                }
                config.addProperty("notifyType", q(url, "type"));
                return ok("设置成功", null);
            case "n/security/wxalarmswitch": {
                Integer value = intOf(q(url, "wxAlarmSwtich"));
                if (value == null || value < 0 || value > 1) {
                    return fail(CODE_PARAM, "参数错误");
                }
                if (value == 1 && isEmpty(q(url, "unionId"))) {
                    return fail(CODE_REFUSED, "请先授权微信");
                }
                config.addProperty("wxAlarmSwitch", value);
                return ok("设置成功", null);
            }
            case "n/security/getUserConfig": {
                JsonObject data = config.deepCopy();
                data.addProperty("isFortify", device != null && device.get("fortify").getAsBoolean() ? 1 : 0);
                return ok("查询成功", data);
            }
        }

        // Everything below is about the account's device
        if (device == null && p.equals("n/basicInfo/myCarinfo")) {
            return ok("查询成功", new JsonArray()); // no car yet
        }
        if (device == null) {
            return noDevice();
        }
        switch (p) {
            case "n/basicInfo/myCarinfo":
                return ok("查询成功", list(carInfo(device)));
            case "n/basicInfo/carField":
                return modifyCar(device, url);
            case "n/basicInfo/ridrecord":
                return rides(account, device, q(url, "startTime"), q(url, "endTime"),
                        intOf(q(url, "type")), intOf(q(url, "page")));
            case "n/basicInfo/ridrecordDetail": {
                JsonObject ride = ride(device, q(url, "trackId"));
                return ride == null ? fail(CODE_REFUSED, "没有找到该记录") : ok("查询成功", rideDetail(config, ride));
            }
            case "n/asyn/mdevicemessage":
                return ok("查询成功", message(device));
            case "n/asyn/mdevicestatus":
                return ok("查询成功", status(device));
            case "n/asyn/malarmtrack":
                return ok("查询成功", alarmTrack(device));
            case "a/security/offlinecheck":
                return device.get("offline").getAsBoolean() ? fail(CODE_REFUSED, "设备离线") : ok("设备在线", null);
            case "n/security/getrelaystatus":
                return ok("查询成功", new JsonPrimitive(device.get("relay").getAsInt()));
            case "n/security/modifyrelay": {
                Integer value = intOf(q(url, "hasRelay"));
                if (value == null || value < 0 || value > 1) {
                    return fail(CODE_PARAM, "参数错误");
                }
                device.addProperty("relay", value);
                return ok("设置成功", new JsonPrimitive(value));
            }
            case "n/basicInfo/fetchadjustvolt": {
                JsonObject data = new JsonObject();
                data.add("adjustVolt", device.get("adjustVolt"));
                return ok("查询成功", data);
            }
            case "n/basicInfo/adjustVolt": {
                Double volt = q(url, "volt") == null ? null : Double.valueOf(q(url, "volt"));
                if (volt == null || volt <= 0) {
                    return fail(CODE_PARAM, "参数错误");
                }
                device.addProperty("adjustVolt", volt);
                return ok("校准成功", null);
            }
            case "n/basicInfo/fetchremotestatus": {
                JsonObject data = new JsonObject();
                data.add("remotePowerStatus", device.get("remotePower"));
                return ok("查询成功", data);
            }
            case "a/security/remotepower":
            case "a/security/cancelremotepower": {
                boolean cut = p.endsWith("/remotepower");
                if (device.get("relay").getAsInt() != 1) {
                    return fail(CODE_REFUSED, "设备未安装继电器");
                }
                if (device.get("offline").getAsBoolean()) {
                    return fail(CODE_REFUSED, "设备离线");
                }
                device.addProperty("remotePower", cut);
                if (cut) {
                    device.addProperty("speed", 0);
                }
                pushes.add(imei);
                return ok(cut ? "断电成功" : "恢复供电成功", null);
            }
            case "n/security/activealarm":
                if (device.get("offline").getAsBoolean()) {
                    return fail(CODE_REFUSED, "设备离线");
                }
                device.addProperty("fortify", true);
                pushes.add(imei);
                return ok("已开启防盗", status(device));
            case "n/security/cancleAlarm":
                device.addProperty("alarming", false);
                device.addProperty("fireAlarm", false);
                device.add("alarmTrack", JsonNull.INSTANCE);
                pushes.add(imei);
                return ok("已取消报警", status(device));
            case "n/security/fetchfirealarm": {
                JsonObject data = new JsonObject();
                data.add("fireAlarm", device.get("fireAlarm"));
                return ok("查询成功", data);
            }
            case "n/security/cancelfirealarm":
                device.addProperty("fireAlarm", false);
                device.addProperty("fortify", false);
                pushes.add(imei);
                return ok("已解除防盗", null);
            case "n/security/ensurefirealarm":
                device.addProperty("fireAlarm", false);
                raise(device, 16);
                pushes.add(imei);
                return ok("已进入执勤状态", null);
            case "n/service/safeinfo":
                return ok("查询成功", insurance(device));
            case "n/service/addsafe":
                return addInsurance(device, url);
            case "n/service/servicesite":
                return sites(device, url);
        }
        return null;
    }

    // ---------------------------------------------------------------- accounts and codes

    private MockResponse sms(String phone, String reqType) {
        if (!isPhone(phone) || isEmpty(reqType)) {
            return fail(CODE_PARAM, "手机号格式不正确");
        }
        if ("login".equals(reqType) && accountByPhone(phone) == null) {
            return fail(CODE_REFUSED, "该手机号未注册");
        }
        if ("register".equals(reqType) && accountByPhone(phone) != null) {
            return fail(CODE_REFUSED, "该手机号已注册");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        JsonElement purpose = mSeed.getAsJsonObject("smsPurpose").get(reqType);
        String sms = mSeed.get("smsSign").getAsString() + "验证码为：" + code + "，您正在"
                + (purpose == null ? reqType : purpose.getAsString()) + "，" + validitySeconds() / 60
                + "分钟内有效，请勿泄露。";
        JsonObject issued = new JsonObject();
        issued.addProperty("code", code);
        issued.addProperty("sms", sms);
        issued.addProperty("issued", System.currentTimeMillis());
        mCodes.put(phone, issued);
        // No SMS leaves this process: the text is only printed here and kept in mCodes, where
        // lastCode and lastSms read it.
        System.out.println("[AppServer] SMS to " + phone + ": " + sms);
        return ok("验证码已发送", null);
    }

    /**
     * Checks and on success uses up the phone's code: 0 right, 1 empty, 2 none requested, 3
     * wrong, 4 expired (the "1".."4" messages of the unbind and phone-bind screens).
     */
    private int useCode(String phone, String code) {
        if (isEmpty(code)) {
            return 1;
        }
        JsonObject issued = phone == null ? null : mCodes.get(phone);
        if (issued == null) {
            return 2;
        }
        if (!issued.get("code").getAsString().equals(code)) {
            return 3;
        }
        if (System.currentTimeMillis() - issued.get("issued").getAsLong() > validitySeconds() * 1000L) {
            return 4;
        }
        mCodes.remove(phone);
        return 0;
    }

    private MockResponse loginOrRegister(boolean register, String phone, String code) {
        if (!isPhone(phone)) {
            return fail(CODE_PARAM, "手机号格式不正确");
        }
        JsonObject account = accountByPhone(phone);
        if (register && account != null) {
            return fail(CODE_REFUSED, "该手机号已注册");
        }
        if (!register && account == null) {
            return fail(CODE_REFUSED, "该手机号未注册");
        }
        switch (useCode(phone, code)) {
            case 1:
                return fail(CODE_CHECKCODE, "请输入验证码");
            case 2:
                return fail(CODE_CHECKCODE, "请先获取验证码");
            case 3:
                return fail(CODE_CHECKCODE, "验证码错误");
            case 4:
                return fail(CODE_CHECKCODE_EXPIRED, "验证码已过期，请重新获取");
        }
        if (register) {
            account = newAccount();
            account.addProperty("userName", phone);
            account.addProperty("hasBoundPhone", 1);
        }
        return ok(register ? "注册成功" : "登录成功", login(account));
    }

    private MockResponse weChatLogin(HttpUrl url) {
        String unionId = q(url, "wxUnionId");
        if (isEmpty(unionId)) {
            return fail(CODE_PARAM, "微信授权信息不完整");
        }
        JsonObject account = null;
        for (JsonElement e : mAccounts) {
            if (unionId.equals(str(e.getAsJsonObject(), "wxUnionId"))) {
                account = e.getAsJsonObject();
            }
        }
        if (account == null) {
            account = newAccount();
            account.addProperty("wxUnionId", unionId);
            account.addProperty("nickName", q(url, "nickName"));
            account.addProperty("gender", q(url, "gender"));
            account.addProperty("hasBoundPhone", 0);
        }
        account.addProperty("city", q(url, "city"));
        account.addProperty("headImg", q(url, "headImg"));
        account.addProperty("wxAccessToken", q(url, "accessToken"));
        account.addProperty("wxRefreshToken", q(url, "wxRefreshToken"));
        account.addProperty("wxAccessTime", q(url, "wxAccessTime"));
        return ok("登录成功", login(account));
    }

    /** A WeChat account takes a phone: joins the phone's account if there is one. */
    private MockResponse bindPhone(JsonObject account, String phone, String code) {
        if (!isPhone(phone)) {
            return fail(CODE_PARAM, "手机号格式不正确");
        }
        int check = useCode(phone, code);
        if (check != 0) {
            return fail(CODE_REFUSED, String.valueOf(check));
        }
        JsonObject owner = accountByPhone(phone);
        if (owner != null && owner != account) {
            if (has(owner, "wxUnionId")) {
                return fail(CODE_REFUSED, "7");
            }
            owner.add("wxUnionId", account.get("wxUnionId"));
            if (imeiOf(owner) == null && imeiOf(account) != null) {
                owner.add("imei", account.get("imei"));
            }
            mAccounts.remove(account);
            mTokens.values().removeAll(Collections.singleton(account.get("uId").getAsInt()));
            account = owner;
        } else {
            account.addProperty("userName", phone);
        }
        account.addProperty("hasBoundPhone", 1);
        return ok("绑定成功", login(account));
    }

    private MockResponse modifyUser(JsonObject account, String field, String value) {
        if (isEmpty(value)) {
            return fail(CODE_PARAM, "参数错误");
        }
        account.addProperty(field, value);
        return ok("修改成功", null);
    }

    private MockResponse bindDevice(JsonObject account, String imei, List<String> pushes) {
        if (isEmpty(imei)) {
            return fail(CODE_PARAM, "请输入设备号");
        }
        imei = imei.trim();
        if (!mDevices.containsKey(imei)) {
            return fail(CODE_REFUSED, "设备不存在，请核对设备号");
        }
        if (imeiOf(account) != null) {
            return fail(CODE_REFUSED, imei.equals(imeiOf(account)) ? "您已绑定该设备" : "请先解绑当前设备");
        }
        for (JsonElement e : mAccounts) {
            if (imei.equals(imeiOf(e.getAsJsonObject()))) {
                return fail(CODE_REFUSED, "该设备已被其他账号绑定");
            }
        }
        account.addProperty("imei", imei);
        pushes.add(imei);
        return ok("绑定成功", null);
    }

    private MockResponse unbindDevice(JsonObject account, String code) {
        if (imeiOf(account) == null) {
            return noDevice();
        }
        if (!has(account, "userName")) {
            return fail(CODE_REFUSED, "6");
        }
        int check = useCode(account.get("userName").getAsString(), code);
        if (check != 0) {
            return fail(CODE_REFUSED, String.valueOf(check));
        }
        account.remove("imei");
        for (Sock sock : new ArrayList<>(mSockets)) {
            if (accountOf(sock.mToken) == account) {
                sock.mSocket.send(frame(0, CODE_NO_DEVICE, new JsonObject()));
            }
        }
        return ok("解绑成功", null);
    }

    private JsonObject newAccount() {
        JsonObject account = new JsonObject();
        account.addProperty("uId", ++mNextUid);
        JsonObject config = mSeed.getAsJsonObject("defaultConfig").deepCopy();
        config.addProperty("uId", mNextUid);
        account.add("config", config);
        mAccounts.add(account);
        return account;
    }

    private String newToken(JsonObject account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, account.get("uId").getAsInt());
        return token;
    }

    private JsonObject login(JsonObject account) {
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(account));
        data.add("user", user(account));
        return data;
    }

    private JsonObject user(JsonObject account) {
        JsonObject user = new JsonObject();
        for (String field : new String[]{"uId", "userName", "nickName", "gender", "birthday", "wxUnionId", "hasBoundPhone"}) {
            if (account.has(field)) {
                user.add(field, account.get(field));
            }
        }
        return user;
    }

    private JsonObject myInfo(JsonObject account, JsonObject device) {
        double km = 0, maxKm = 0, maxSpeed = 0;
        long seconds = 0, maxSeconds = 0;
        if (device != null) {
            for (JsonElement e : device.getAsJsonArray("rides")) {
                JsonArray points = e.getAsJsonObject().getAsJsonArray("points");
                double rideKm = rideKm(points);
                long rideSeconds = time(points, points.size() - 1) - time(points, 0);
                km += rideKm;
                seconds += rideSeconds;
                maxKm = Math.max(maxKm, rideKm);
                maxSeconds = Math.max(maxSeconds, rideSeconds);
                for (JsonElement q : points) {
                    maxSpeed = Math.max(maxSpeed, q.getAsJsonArray().get(2).getAsDouble());
                }
            }
        }
        JsonObject info = new JsonObject();
        info.add("nickName", account.get("nickName"));
        info.add("sex", account.get("gender"));
        info.add("birthday", account.get("birthday"));
        info.add("phone", account.get("userName"));
        info.addProperty("totalRunTime", String.format("%.1f", seconds / 3600.0));
        info.addProperty("totalMileage", round2(km));
        info.addProperty("singleMaxMileage", round2(maxKm));
        info.addProperty("singleMaxRunTime", String.format("%.1f", maxSeconds / 3600.0));
        info.addProperty("avgSpeed", seconds == 0 ? 0 : round2(km / (seconds / 3600.0)));
        info.addProperty("maxSpeed", maxSpeed);
        return info;
    }

    // ---------------------------------------------------------------- car, rides, messages

    private JsonObject carInfo(JsonObject device) {
        JsonObject car = device.getAsJsonObject("car").deepCopy();
        JsonElement label = mSeed.getAsJsonObject("carCategories").get(str(car, "carCategory"));
        car.add("carCategoryString", label);
        for (String field : new String[]{"devicename", "imei", "devicetype", "cardnum", "starttime", "endtime"}) {
            car.add(field, device.get(field));
        }
        return car;
    }

    private MockResponse modifyCar(JsonObject device, HttpUrl url) {
        JsonObject car = device.getAsJsonObject("car");
        String category = q(url, "carCategory");
        if (category != null && !mSeed.getAsJsonObject("carCategories").has(category)) {
            return fail(CODE_PARAM, "车辆类型错误");
        }
        String[][] fields = {{"brand", "brand"}, {"carType", "cartype"}, {"carNum", "carnum"}, {"vin", "vin"},
                {"carCategory", "carCategory"}};
        boolean changed = false;
        for (String[] field : fields) {
            String value = q(url, field[0]);
            if (value != null) {
                car.addProperty(field[1], value);
                changed = true;
            }
        }
        return changed ? ok("修改成功", null) : fail(CODE_PARAM, "参数错误");
    }

    private MockResponse rides(JsonObject account, JsonObject device, String start, String end, Integer type, Integer page) {
        Long from = epochOf(start);
        Long to = epochOf(end);
        if (from == null || to == null || type == null || page == null || page < 1) {
            return fail(CODE_PARAM, "参数错误");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : device.getAsJsonArray("rides")) {
            JsonObject record = record(device, e.getAsJsonObject());
            long startTime = record.get("startTime").getAsLong();
            if (startTime >= from && startTime <= to && (type == 0 || type == record.get("type").getAsInt())) {
                found.add(record);
            }
        }
        sortDescending(found, "startTime");
        int size = mSeed.get("ridePageSize").getAsInt();
        int first = (page - 1) * size;
        if (first >= found.size()) {
            return fail(CODE_REFUSED, page == 1 ? "暂无骑行记录" : "没有更多数据");
        }
        JsonArray data = new JsonArray();
        for (JsonObject record : found.subList(first, Math.min(found.size(), first + size))) {
            data.add(record);
        }
        return ok("查询成功", data);
    }

    /** A ride as RecordBean: type 2 when an alarm came during it. */
    private JsonObject record(JsonObject device, JsonObject ride) {
        JsonArray points = ride.getAsJsonArray("points");
        long start = time(points, 0);
        long end = time(points, points.size() - 1);
        int type = 1;
        for (JsonElement e : device.getAsJsonArray("alarms")) {
            long at = e.getAsJsonObject().get("time").getAsLong();
            if (at >= start && at <= end) {
                type = 2;
            }
        }
        JsonObject record = new JsonObject();
        record.add("trackId", ride.get("trackId"));
        record.addProperty("type", type);
        record.addProperty("startTime", start);
        record.addProperty("endTime", end);
        record.addProperty("mileage", round2(rideKm(points)));
        record.add("startPlace", place(points.get(0).getAsJsonArray()));
        record.add("endPlace", place(points.get(points.size() - 1).getAsJsonArray()));
        return record;
    }

    /**
     * A ride as RecordDetailBean. The app shows the map only when isPrivacy is not 0, so the
     * track is sent (isPrivacy 1) unless the account keeps its tracks private (privacyTrack 1).
     */
    private JsonObject rideDetail(JsonObject config, JsonObject ride) {
        JsonArray points = ride.getAsJsonArray("points");
        long seconds = time(points, points.size() - 1) - time(points, 0);
        double km = rideKm(points);
        double max = 0;
        boolean hidden = config.get("privacyTrack").getAsInt() == 1;
        JsonArray coordinate = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            JsonArray q = points.get(i).getAsJsonArray();
            max = Math.max(max, q.get(2).getAsDouble());
            JsonObject location = place(q);
            JsonArray next = points.get(Math.min(i + 1, points.size() - 1)).getAsJsonArray();
            JsonArray prev = points.get(Math.max(i - 1, 0)).getAsJsonArray();
            location.addProperty("course", bearing(prev.get(0).getAsDouble(), prev.get(1).getAsDouble(),
                    next.get(0).getAsDouble(), next.get(1).getAsDouble()));
            location.add("speed", q.get(2));
            location.add("time", q.get(3));
            coordinate.add(location);
        }
        JsonArray drag = new JsonArray();
        if (ride.has("drag")) {
            for (JsonElement e : ride.getAsJsonArray("drag")) {
                drag.add(place(e.getAsJsonArray()));
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("runTime", hoursMinutes(seconds));
        detail.addProperty("avgSpeed", seconds == 0 ? 0 : round2(km / (seconds / 3600.0)));
        detail.addProperty("maxSpeed", max);
        detail.addProperty("mileage", round2(km));
        detail.addProperty("isPrivacy", hidden ? 0 : 1);
        detail.add("coordinate", hidden ? new JsonArray() : coordinate);
        detail.add("dragCoordinate", hidden ? new JsonArray() : drag);
        return detail;
    }

    private JsonObject ride(JsonObject device, String trackId) {
        for (JsonElement e : device.getAsJsonArray("rides")) {
            if (e.getAsJsonObject().get("trackId").getAsString().equals(trackId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Alarm messages newest first, page by page: alarmTime "0" starts at offsetTime, otherwise
     * alarmTime is the epoch seconds of the last alarm shown (minutes only, as the app keeps it)
     * and the page holds the older ones. page is the page size. The system messages come whole.
     */
    private MockResponse messages(JsonObject device, String alarmTime, String offsetTime, String page) {
        Integer size = intOf(page);
        Long cursor = "0".equals(alarmTime) ? null : longOf(alarmTime);
        if (size == null || size < 1 || alarmTime == null || (!"0".equals(alarmTime) && cursor == null)) {
            return fail(CODE_PARAM, "参数错误");
        }
        Long until = epochOf(offsetTime);
        List<JsonObject> alarms = new ArrayList<>();
        if (device != null) {
            for (JsonElement e : device.getAsJsonArray("alarms")) {
                long at = e.getAsJsonObject().get("time").getAsLong();
                if (cursor != null ? at / 60 * 60 < cursor : until == null || at <= until) {
                    alarms.add(e.getAsJsonObject());
                }
            }
        }
        sortDescending(alarms, "time");
        JsonArray alarmList = new JsonArray();
        for (JsonObject alarm : alarms.subList(0, Math.min(size, alarms.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("alarmTime", minutes(alarm.get("time").getAsLong()));
            item.addProperty("alarmType", alarm.get("type").getAsString());
            JsonObject address = new JsonObject();
            address.add("latitude", alarm.get("latitude"));
            address.add("longitude", alarm.get("longitude"));
            item.add("alarmAddress", address);
            alarmList.add(item);
        }
        List<JsonObject> system = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray("systemMessages")) {
            system.add(e.getAsJsonObject());
        }
        sortDescending(system, "time");
        JsonArray systemList = new JsonArray();
        for (JsonObject message : system) {
            JsonObject item = new JsonObject();
            item.add("title", message.get("title"));
            item.add("content", message.get("content"));
            item.addProperty("pushTime", minutes(message.get("time").getAsLong()));
            systemList.add(item);
        }
        JsonObject data = new JsonObject();
        // an empty list is left out (null), as the app's null checks expect
        data.add("alarm", alarmList.size() == 0 ? null : alarmList);
        data.add("system", systemList.size() == 0 ? null : systemList);
        return ok("查询成功", data);
    }

    // ---------------------------------------------------------------- insurance and sites

    private JsonObject insurance(JsonObject device) {
        JsonObject insurance = device.getAsJsonObject("insurance").deepCopy();
        insurance.add("imei", device.get("imei"));
        if (!insurance.has("activatime")) {
            // not insured yet: the day a policy taken now would start
            insurance.addProperty("activatime", now());
        }
        return insurance;
    }

    private MockResponse addInsurance(JsonObject device, HttpUrl url) {
        if (isEmpty(q(url, "brand")) || isEmpty(q(url, "motorNum")) || isEmpty(q(url, "vin"))) {
            return fail(CODE_PARAM, "请填写完整的车辆信息");
        }
        JsonObject insurance = device.getAsJsonObject("insurance");
        if ("1".equals(str(insurance, "isActivate"))) {
            return fail(CODE_REFUSED, "该设备已投保");
        }
        insurance.addProperty("isActivate", "1");
        insurance.addProperty("activatime", now());
        for (String field : new String[]{"brand", "motorNum", "vin", "cardNum"}) {
            insurance.addProperty(field, q(url, field));
        }
        return ok("投保成功", null);
    }

    /** Service sites by distance: method 1 measures from the car, otherwise from latitude/longitude. */
    private MockResponse sites(JsonObject device, HttpUrl url) {
        Integer method = intOf(q(url, "method"));
        Integer page = intOf(q(url, "pageNumber"));
        Double lat = q(url, "latitude") == null ? null : Double.valueOf(q(url, "latitude"));
        Double lon = q(url, "longitude") == null ? null : Double.valueOf(q(url, "longitude"));
        if (method == null || page == null || lat == null || lon == null) {
            return fail(CODE_PARAM, "参数错误");
        }
        if (method == 1) {
            lat = device.get("latitude").getAsDouble();
            lon = device.get("longitude").getAsDouble();
        }
        JsonObject origin = new JsonObject();
        origin.addProperty("latitude", lat);
        origin.addProperty("longitude", lon);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : mSeed.getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject().deepCopy();
            JsonArray services = new JsonArray();
            for (JsonElement type : site.getAsJsonArray("services")) {
                JsonObject service = new JsonObject();
                service.add("servicetype", type);
                services.add(service);
            }
            site.add("services", services);
            if (site.get("image").getAsString().startsWith("/")) {
                site.addProperty("image", url() + site.get("image").getAsString());
            }
            JsonObject item = new JsonObject();
            item.add("site", site);
            item.addProperty("distance", (int) Math.round(distance(lat, lon,
                    site.get("latitude").getAsDouble(), site.get("longitude").getAsDouble())));
            item.add("location", origin);
            found.add(item);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("distance").getAsInt() - b.get("distance").getAsInt();
            }
        });
        int size = mSeed.get("sitePageSize").getAsInt();
        int first = (Math.max(page, 1) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = first; i < Math.min(found.size(), first + size); i++) {
            data.add(found.get(i));
        }
        return ok("查询成功", data);
    }

    // ---------------------------------------------------------------- device state

    private long seedTime(JsonElement iso) {
        return epochOf(iso.getAsString()) + mShift;
    }

    /** Seed form to working form: ISO times to epoch seconds, ride offsets to times. */
    private void normalizeDevice(JsonObject device) {
        for (JsonElement e : device.getAsJsonArray("rides")) {
            JsonObject ride = e.getAsJsonObject();
            long start = seedTime(ride.remove("start"));
            for (JsonElement q : ride.getAsJsonArray("points")) {
                JsonArray point = q.getAsJsonArray();
                point.set(3, new JsonPrimitive(start + point.get(3).getAsLong()));
            }
        }
        for (JsonElement e : device.getAsJsonArray("alarms")) {
            JsonObject alarm = e.getAsJsonObject();
            alarm.addProperty("time", seedTime(alarm.get("time")));
        }
        JsonObject insurance = device.getAsJsonObject("insurance");
        if (insurance.has("activatime")) {
            insurance.addProperty("activatime", seedTime(insurance.get("activatime")));
        }
        long parkedAt = seedTime(device.get("parkedAt"));
        device.addProperty("speed", 0);
        device.addProperty("born", parkedAt);
        device.addProperty("offlineAt", parkedAt);
        device.addProperty("remotePower", false);
        device.addProperty("fortify", false);
        device.addProperty("fireAlarm", false);
        device.addProperty("alarming", false);
        device.addProperty("adjustVolt", 0.0);
        device.add("alarmTrack", JsonNull.INSTANCE);
        device.add("trip", new JsonArray());
        park(device);
        device.addProperty("parkedAt", parkedAt);
    }

    private void park(JsonObject device) {
        device.addProperty("parkedAt", now());
        device.add("parkLatitude", device.get("latitude"));
        device.add("parkLongitude", device.get("longitude"));
    }

    private void raise(JsonObject device, int type) {
        JsonObject alarm = new JsonObject();
        alarm.addProperty("time", now());
        alarm.addProperty("type", type);
        alarm.add("latitude", device.get("latitude"));
        alarm.add("longitude", device.get("longitude"));
        device.getAsJsonArray("alarms").add(alarm);
        if (!device.get("alarming").getAsBoolean()) {
            device.addProperty("alarming", true);
            JsonObject track = new JsonObject();
            track.addProperty("alarmTrackId", "A" + device.get("imei").getAsString() + "_" + now());
            track.add("alarms", new JsonArray());
            track.add("coordinate", new JsonArray());
            track.getAsJsonArray("coordinate").add(point(device));
            device.add("alarmTrack", track);
        }
        device.getAsJsonObject("alarmTrack").getAsJsonArray("alarms").add(alarmBean(alarm));
    }

    private JsonObject alarmBean(JsonObject alarm) {
        JsonObject bean = new JsonObject();
        bean.add("type", alarm.get("type"));
        bean.add("alarmTime", alarm.get("time"));
        bean.add("latitude", alarm.get("latitude"));
        bean.add("longitude", alarm.get("longitude"));
        return bean;
    }

    /** The current fix as LocationBean. */
    private JsonObject point(JsonObject device) {
        JsonObject point = new JsonObject();
        point.add("latitude", device.get("latitude"));
        point.add("longitude", device.get("longitude"));
        point.add("course", device.get("course"));
        point.add("speed", device.get("speed"));
        point.addProperty("time", now());
        return point;
    }

    /** MDeviceMessage: the type 1 frame. */
    private JsonObject message(JsonObject device) {
        JsonObject message = new JsonObject();
        for (String field : new String[]{"latitude", "longitude", "course", "speed", "acc", "offline", "born"}) {
            message.add(field, device.get(field));
        }
        JsonObject flags = new JsonObject();
        flags.addProperty("gps", String.valueOf(!device.get("offline").getAsBoolean()));
        message.add("status", flags);
        return message;
    }

    /** MDeviceStatus: the type 2 frame, with trip figures from the running trip. */
    private JsonObject status(JsonObject device) {
        boolean acc = device.get("acc").getAsBoolean();
        JsonArray trip = device.getAsJsonArray("trip");
        double meters = 0;
        double maxSpeed = device.get("speed").getAsDouble();
        for (int i = 0; i < trip.size(); i++) {
            JsonObject p = trip.get(i).getAsJsonObject();
            maxSpeed = Math.max(maxSpeed, p.get("speed").getAsDouble());
            if (i > 0) {
                JsonObject o = trip.get(i - 1).getAsJsonObject();
                meters += distance(o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble(),
                        p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
            }
        }
        long tripStart = trip.size() == 0 ? now() : trip.get(0).getAsJsonObject().get("time").getAsLong();
        int battery = device.get("battery").getAsInt();
        int remain = battery * mSeed.get("fullBatteryRangeMeters").getAsInt() / 100;
        boolean alarming = device.get("alarming").getAsBoolean();
        JsonObject status = new JsonObject();
        status.add("deviceId", device.get("imei"));
        status.addProperty("runTime", acc ? hoursMinutes(now() - tripStart) : "00:00");
        status.addProperty("maxSpeed", acc ? (int) Math.round(maxSpeed) : 0);
        status.addProperty("mileage", acc ? (int) Math.round(meters) : 0);
        status.addProperty("remainMileage", remain);
        status.addProperty("remainTime", hoursMinutes(Math.round(remain / (mSeed.get("cruiseSpeedKmh").getAsDouble() / 3.6))));
        status.addProperty("battery", battery);
        status.addProperty("packingTime", duration(now() - device.get("parkedAt").getAsLong()));
        if (device.get("offline").getAsBoolean()) {
            status.addProperty("offlineTime", duration(now() - device.get("offlineAt").getAsLong()));
        }
        if (alarming) {
            JsonArray alarms = device.getAsJsonObject("alarmTrack").getAsJsonArray("alarms");
            status.add("alarm", alarms.get(alarms.size() - 1));
        }
        status.addProperty("state", alarming ? 3 : acc ? 1 : 2);
        status.addProperty("cacheTime", false);
        status.addProperty("remainMileageCheck", false);
        JsonObject park = new JsonObject();
        park.add("latitude", device.get("parkLatitude"));
        park.add("longitude", device.get("parkLongitude"));
        park.add("time", device.get("parkedAt"));
        status.add("parkLocation", park);
        return status;
    }

    /** AlarmTrackBean: the running alarm with its trail, or an empty one. */
    private JsonObject alarmTrack(JsonObject device) {
        JsonObject data = new JsonObject();
        JsonObject location = new JsonObject();
        location.add("latitude", device.get("latitude"));
        location.add("longitude", device.get("longitude"));
        data.add("location", location);
        JsonObject track = new JsonObject();
        if (device.get("alarming").getAsBoolean()) {
            JsonObject alarmTrack = device.getAsJsonObject("alarmTrack");
            JsonArray alarms = alarmTrack.getAsJsonArray("alarms");
            data.add("alarmTrackId", alarmTrack.get("alarmTrackId"));
            data.add("alarms", alarms.deepCopy());
            data.add("newAlarm", alarms.get(alarms.size() - 1));
            track.add("coordinate", alarmTrack.getAsJsonArray("coordinate").deepCopy());
        } else {
            data.add("alarms", new JsonArray());
            track.add("coordinate", new JsonArray());
        }
        data.add("track", track);
        return data;
    }

    private JsonObject ownerConfig(String imei) {
        for (JsonElement e : mAccounts) {
            if (imei.equals(imeiOf(e.getAsJsonObject()))) {
                return e.getAsJsonObject().getAsJsonObject("config");
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- WebSocket

    /** Sends the device's frames to every open socket of the accounts it is bound to. */
    private void push(String imei) {
        List<Sock> targets = new ArrayList<>();
        String mdm;
        String mds;
        synchronized (this) {
            JsonObject device = mDevices.get(imei);
            mdm = frame(1, CODE_OK, message(device));
            mds = frame(2, CODE_OK, status(device));
            for (Sock sock : mSockets) {
                JsonObject account = accountOf(sock.mToken);
                if (account != null && imei.equals(imeiOf(account))) {
                    targets.add(sock);
                }
            }
        }
        for (Sock sock : targets) {
            sock.mSocket.send(mdm);
            sock.mSocket.send(mds);
        }
    }

    private static String frame(int type, int code, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.addProperty("code", code);
        frame.add("data", data);
        return frame.toString();
    }

    /** The server side of one app socket; the token header names the account. */
    private class Sock extends WebSocketListener {
        final String mToken;
        WebSocket mSocket;

        Sock(String token) {
            mToken = token;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            String imei;
            synchronized (AppServer.this) {
                mSocket = webSocket;
                JsonObject account = accountOf(mToken);
                if (account == null) {
                    webSocket.send(frame(0, CODE_TOKEN, new JsonObject()));
                    webSocket.close(1000, "token");
                    return;
                }
                mSockets.add(this);
                imei = imeiOf(account);
                if (imei == null) {
                    webSocket.send(frame(0, CODE_NO_DEVICE, new JsonObject()));
                    return;
                }
            }
            push(imei);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            synchronized (AppServer.this) {
                mSocketTexts.add(text);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
            forget();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            forget();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            forget();
        }

        private void forget() {
            synchronized (AppServer.this) {
                mSockets.remove(this);
            }
        }
    }

    // ---------------------------------------------------------------- update file and pages

    private MockResponse updateXml() {
        JsonObject update;
        synchronized (this) {
            update = mSeed.getAsJsonObject("update");
        }
        String apk = update.get("url").getAsString();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>\n"
                + "    <version>" + xmlText(update.get("version").getAsString()) + "</version>\n"
                + "    <force>" + update.get("force").getAsBoolean() + "</force>\n"
                + "    <description>" + xmlText(update.get("description").getAsString()) + "</description>\n"
                + "    <url>" + xmlText(apk.startsWith("/") ? url() + apk : apk) + "</url>\n"
                + "</update>\n";
        return new MockResponse().setHeader("Content-Type", "text/xml; charset=UTF-8").setBody(xml);
    }

    /** The pages of server.json (insurance policy with its show(...) function, clauses), push help, site pictures. */
    private synchronized MockResponse page(String name) {
        StringBuilder body = new StringBuilder();
        JsonObject page = mSeed.getAsJsonObject("pages").getAsJsonObject(name);
        if (page != null) {
            body.append("<h3>").append(xmlText(page.get("title").getAsString())).append("</h3>\n");
            boolean form = page.has("form") && page.get("form").getAsBoolean();
            if (form) {
                body.append("<table>\n");
                String[][] rows = {{"设备号", "imei"}, {"投保人", "user"}, {"品牌", "brand"}, {"电机号", "motorNum"},
                        {"车架号", "vin"}, {"生效日期", "date"}};
                for (String[] row : rows) {
                    body.append("<tr><td>").append(row[0]).append("</td><td id=\"").append(row[1]).append("\"></td></tr>\n");
                }
                body.append("</table>\n");
            }
            body.append("<ol>\n");
            for (JsonElement clause : page.getAsJsonArray("clauses")) {
                body.append("<li>").append(xmlText(clause.getAsString())).append("</li>\n");
            }
            body.append("</ol>\n");
            if (form) {
                // the insurance page: MyInsuranceProvisionActivity calls show(...) once it has loaded
                body.append("<script>\nfunction show(imei, user, brand, motorNum, vin, date) {\n"
                        + "  var v = {imei: imei, user: user, brand: brand, motorNum: motorNum, vin: vin, date: date};\n"
                        + "  for (var k in v) { document.getElementById(k).textContent = v[k]; }\n}\n</script>\n");
            }
            return html(page.get("title").getAsString(), body.toString());
        }
        if (name.matches("img/site[0-9]+\\.png")) {
            return sitePicture(Integer.parseInt(name.replaceAll("[^0-9]", "")));
        }
        if (name.matches("push/chebutou_push_[a-z]+\\.html")) {
            String brand = name.substring("push/chebutou_push_".length(), name.length() - ".html".length());
            JsonElement steps = mSeed.getAsJsonObject("pushHelp").get(brand);
            if (steps != null) {
                String title = ("all".equals(brand) ? "" : brand.toUpperCase() + " ") + "手机推送设置";
                body.append("<h3>").append(title).append("</h3>\n<ol>\n");
                for (JsonElement step : steps.getAsJsonArray()) {
                    body.append("<li>").append(xmlText(step.getAsString())).append("</li>\n");
                }
                body.append("</ol>\n");
                return html(title, body.toString());
            }
        }
        return new MockResponse().setResponseCode(404).setBody("Not Found: " + name);
    }

    /** A site's picture: a tile in a colour of its own with a shop front drawn on it. */
    private static MockResponse sitePicture(int id) {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id * 0.618f) % 1, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.setColor(Color.WHITE);
        g.fillRect(18, 40, 60, 40);
        g.fillPolygon(new int[]{12, 48, 84}, new int[]{42, 16, 42}, 3);
        g.setColor(Color.getHSBColor((id * 0.618f) % 1, 0.6f, 0.5f));
        g.fillRect(40, 56, 16, 24);
        g.dispose();
        Buffer png = new Buffer();
        try {
            ImageIO.write(image, "png", png.outputStream());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(png);
    }

    private static MockResponse html(String title, String body) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=UTF-8")
                .setBody("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + xmlText(title)
                        + "</title></head>\n<body>\n" + body + "</body></html>\n");
    }

    // ---------------------------------------------------------------- replies

    private static MockResponse result(String status, int code, String message, JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        result.addProperty("code", code);
        result.addProperty("message", message);
        result.add("data", data == null ? JsonNull.INSTANCE : data);
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(result.toString());
    }

    private static MockResponse ok(String message, JsonElement data) {
        return result("success", CODE_OK, message, data);
    }

    private static MockResponse fail(int code, String message) {
        return result("error", code, message, null);
    }

    private static MockResponse noDevice() {
        return fail(CODE_NO_DEVICE, "您还没有绑定设备");
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject accountOf(String token) {
        Integer uId = token == null ? null : mTokens.get(token);
        if (uId != null) {
            for (JsonElement e : mAccounts) {
                if (e.getAsJsonObject().get("uId").getAsInt() == uId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject accountByPhone(String phone) {
        for (JsonElement e : mAccounts) {
            if (phone != null && phone.equals(str(e.getAsJsonObject(), "userName"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String imeiOf(JsonObject account) {
        return str(account, "imei");
    }

    private String text(String key) {
        return mSeed.getAsJsonObject("messages").get(key).getAsString();
    }

    private int validitySeconds() {
        return mSeed.get("codeValiditySeconds").getAsInt();
    }

    private static String q(HttpUrl url, String name) {
        return url.queryParameter(name);
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean has(JsonObject object, String field) {
        return !isEmpty(str(object, field));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean isPhone(String s) {
        return s != null && s.matches("1[0-9]{10}");
    }

    private static Integer intOf(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long longOf(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** ISO-8601 date-time (as Joda and the app write it) or epoch seconds, to epoch seconds. */
    private static Long epochOf(String s) {
        if (isEmpty(s)) {
            return null;
        }
        try {
            return OffsetDateTime.parse(s.trim()).toEpochSecond();
        } catch (RuntimeException e) {
            return longOf(s);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long time(JsonArray points, int i) {
        return points.get(i).getAsJsonArray().get(3).getAsLong();
    }

    private static String minutes(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(epochSeconds * 1000));
    }

    private static String hoursMinutes(long seconds) {
        return String.format("%02d:%02d", seconds / 3600, seconds % 3600 / 60);
    }

    /** A span as the app words it: "2天3小时", "5小时12分钟", "40分钟" (at least one minute). */
    private static String duration(long seconds) {
        long minutes = Math.max(seconds / 60, 1);
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        minutes = minutes % 60;
        if (days > 0) {
            return days + "天" + (hours > 0 ? hours + "小时" : "");
        }
        return hours > 0 ? hours + "小时" + (minutes > 0 ? minutes + "分钟" : "") : minutes + "分钟";
    }

    private static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonObject place(JsonArray point) {
        JsonObject place = new JsonObject();
        place.add("latitude", point.get(0));
        place.add("longitude", point.get(1));
        return place;
    }

    private static double rideKm(JsonArray points) {
        double meters = 0;
        for (int i = 1; i < points.size(); i++) {
            JsonArray a = points.get(i - 1).getAsJsonArray();
            JsonArray b = points.get(i).getAsJsonArray();
            meters += distance(a.get(0).getAsDouble(), a.get(1).getAsDouble(), b.get(0).getAsDouble(), b.get(1).getAsDouble());
        }
        return meters / 1000;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Heading from the first point to the second, whole degrees from north. */
    private static int bearing(double lat1, double lon1, double lat2, double lon2) {
        double y = Math.sin(Math.toRadians(lon2 - lon1)) * Math.cos(Math.toRadians(lat2));
        double x = Math.cos(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
                - Math.sin(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon2 - lon1));
        return (int) Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    private static JsonArray list(JsonObject item) {
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    private static void sortDescending(List<JsonObject> list, final String field) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get(field).getAsLong(), a.get(field).getAsLong());
            }
        });
    }

    private static String xmlText(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject readSeed() {
        InputStream in = AppServer.class.getResourceAsStream("/server.json");
        if (in == null) {
            throw new IllegalStateException("/server.json (stubs/data) is not on the class path");
        }
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Replaces every "@string/NAME" in the seed by that string of the app's resources
     * (src/main/res/values/*.xml, read from the project directory), so the texts the app
     * compares with its own strings stay the same.
     */
    private static JsonElement resolveStrings(JsonElement element) {
        Map<String, String> strings = appStrings();
        return resolve(element, strings);
    }

    private static JsonElement resolve(JsonElement element, Map<String, String> strings) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                e.setValue(resolve(e.getValue(), strings));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, resolve(array.get(i), strings));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("@string/")) {
            String name = element.getAsString().substring("@string/".length());
            if (strings.containsKey(name)) {
                return new JsonPrimitive(strings.get(name));
            }
            System.out.println("[AppServer] warning: no string resource " + name);
        }
        return element;
    }

    private static Map<String, String> appStrings() {
        Map<String, String> strings = new HashMap<>();
        File[] files = new File(System.getProperty("user.dir"), "src/main/res/values").listFiles();
        if (files == null) {
            return strings;
        }
        for (File file : files) {
            if (!file.getName().endsWith(".xml")) {
                continue;
            }
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                        .getElementsByTagName("string");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element node = (Element) nodes.item(i);
                    strings.put(node.getAttribute("name"), androidText(node.getTextContent()));
                }
            } catch (Exception e) {
                System.out.println("[AppServer] warning: can't read " + file + ": " + e);
            }
        }
        return strings;
    }

    /** The text Resources.getString gives for a string resource: quotes and escapes resolved. */
    private static String androidText(String raw) {
        StringBuilder out = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '\\' && i + 1 < raw.length()) {
                char n = raw.charAt(++i);
                out.append(n == 'n' ? '\n' : n == 't' ? '\t' : n);
            } else if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && Character.isWhitespace(c)) {
                if (out.length() > 0 && out.charAt(out.length() - 1) != ' ') {
                    out.append(' ');
                }
            } else {
                out.append(c);
            }
        }
        return out.toString().trim();
    }
}
