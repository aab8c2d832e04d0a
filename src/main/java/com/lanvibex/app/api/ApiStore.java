/*
 * Declares the app's server endpoints as a Retrofit interface, which Api.store() turns into a live
 * client against BASE_URL. Each method only builds a Call; nothing is sent until the caller
 * executes or enqueues it, for example with an ApiCallBack that checks the Result status. Paths
 * sit under AppServer/n/ or AppServer/a/, and all arguments travel as query strings except one
 * JSON body. Authenticated calls pass the session token as a header named by TOKEN_HEADER, and
 * replies are mostly Result wrappers, raw where no typed data is declared.
 */
package com.lanvibex.app.api;

import com.lanvibex.app.bean.AdjustvoltBean;
import com.lanvibex.app.bean.AlarmTrackBean;
import com.lanvibex.app.bean.BugRecord;
import com.lanvibex.app.bean.ConfigBean;
import com.lanvibex.app.bean.DeviceIsBindBean;
import com.lanvibex.app.bean.FetchFireBean;
import com.lanvibex.app.bean.HelpBean;
import com.lanvibex.app.bean.IsHaveInsurenceBean;
import com.lanvibex.app.bean.LoginResultBean;
import com.lanvibex.app.bean.MDeviceMessage;
import com.lanvibex.app.bean.MDeviceStatus;
import com.lanvibex.app.bean.MessageQueryBean;
import com.lanvibex.app.bean.MyCarInfoBean;
import com.lanvibex.app.bean.MyInfoBean;
import com.lanvibex.app.bean.PeripheralServiceBean;
import com.lanvibex.app.bean.RecordBean;
import com.lanvibex.app.bean.RecordDetailBean;
import com.lanvibex.app.bean.RemotePowerStatuBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.bean.ServerRepairBean;
import com.lanvibex.app.bean.ServerStoreBean;
import com.lanvibex.app.bean.User;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Api.store() creates this interface once and caches it, so every caller shares one OkHttp client
 * with the cookie interceptors and 20-second timeouts.
 */
public interface ApiStore {

    /**
     * The base URL Api.store() gives to Retrofit; the paths below are resolved against it.
     */
    String BASE_URL = "https://m.api-server.example";

    /**
     * Header name for the session token. Retrofit leaves a header out when its value is null, so a
     * null token sends the request without the header rather than failing.
     */
    String TOKEN_HEADER="token";

    /**
     * Registration and login below share one shape: phone number and SMS code as query parameters,
     * no token, and a LoginResultBean in the Result on success.
     */
    @GET("AppServer/n/user/registerBySMS")
    Call<Result<LoginResultBean>> regist(@Query("userName") String userNum, @Query("checkCode") String checkCode);

    @GET("AppServer/n/user/loginBySMS")
    Call<Result<LoginResultBean>> login(@Query("userName") String userNum, @Query("checkCode") String checkCode);

    //注意两个同名的token
    @GET("AppServer/n/user/loginbytoken")
    Call<Result<User>> loginbytoken(@Header(TOKEN_HEADER) String headerToken, @Query("token") String token);

    /**
     * Requests an SMS code. getUnbindCode below uses the same path and adds a token header;
     * otherwise only reqType tells the two requests apart.
     */
    @GET("AppServer/n/user/sms")
    Call<Result> getCheckCode(@Query("userName") String userNum, @Query("reqType") String reqType);

    @GET("AppServer/n/basicInfo/career")
    Call<Result<MyInfoBean>> getMyInfo(@Header(TOKEN_HEADER) String token);

    /**
     * The message text goes in the query string, so Retrofit percent-encodes it and it counts
     * toward the URL length; dayTime is passed through as given.
     */
    @GET("AppServer/n/user/custService")
    Call<Result> custService(@Query("message") String message,@Query("dayTime") String dayTime, @Header(TOKEN_HEADER) String token);

    /**
     * The three modify* profile calls here each send one field as a query value and expect a raw
     * Result, so only status and message can be checked.
     */
    @GET("AppServer/n/user/modifyBirthday")
    Call<Result> modifyBirthday(@Header(TOKEN_HEADER) String token, @Query("birthday")String birthday);

    @GET("AppServer/n/user/modifyNickName")
    Call<Result> modifyNickName(@Header(TOKEN_HEADER) String token, @Query("nickName") String nickName);

    @GET("AppServer/n/user/modifyGender")
    Call<Result> modifyGender(@Header(TOKEN_HEADER) String token, @Query("gender") String gender);

    @GET("AppServer/n/user/softanddeviceinfo")
    Call<Result> softAndDeviceinfo(@Header(TOKEN_HEADER) String token, @Query("deviceInfo") String deviceInfo, @Query("osVersion") String osVersion, @Query("softVersion") String softVersion);

    /**
     * A POST that puts every value in the query string and sends no body. wxAccessTime is a long
     * that Retrofit writes as decimal text; for example, 12345 becomes "12345".
     */
    @POST("AppServer/n/user/loginbywx")
    Call<Result<LoginResultBean>> weChatLogin(@Query("accessToken") String accessToken, @Query("wxRefreshToken") String wxRefreshToken,
                                              @Query("wxUnionId") String wxUnionId, @Query("nickName") String nickName,
                                              @Query("gender") String gender, @Query("city") String cityName,@Query("wxAccessTime") long wxAccessTime, @Query("headImg")String headImg);

    @GET("AppServer/n/user/isboundcellphone")
    Call<Result> isBindPhoneNumber(@Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/user/wxuserboundcellphone")
    Call<Result<LoginResultBean>> BindPhoneNumber(@Header(TOKEN_HEADER) String token, @Query("cellPhone") String cellPhone, @Query("checkCode") String checkCode);

    @GET("AppServer/n/user/logout")
    Call<Result> logout(@Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/user/isboundwx")
    Call<Result> isPhoneBindWechat(@Header(TOKEN_HEADER) String token, @Query("userName") String userName);

    /**
     * A POST carrying only the token header; the bind state comes back as DeviceIsBindBean.
     */
    @POST("AppServer/n/user/isBindDevice")
    Call<Result<DeviceIsBindBean>> deviceIsBound(@Header(TOKEN_HEADER) String token);

    /**
     * The five car fields go as separate query parameters, with the token last; a null field is
     * left out of the URL rather than sent empty.
     */
    @GET("AppServer/n/basicInfo/carField")
    Call<Result> modifyMyCarinfo(@Query("brand") String brand, @Query("carType") String carType, @Query("carNum") String carNum,
                                 @Query("vin") String vin, @Query("carCategory") String carCategory, @Header(TOKEN_HEADER) String token);

    //绑定imei
    @GET("AppServer/n/basicInfo/deviceBound")
    Call<Result> deviceBound(@Query("IMEI") String imei, @Header(TOKEN_HEADER) String token);

    /**
     * commontProblem and messageProblem hit the same path with the same parameters. Only the Java
     * name differs, and articleType picks the content.
     */
    @GET("AppServer/n/basicInfo/CommontProblem")
    Call<Result<HelpBean>> commontProblem(@Query("articleType") int articleType, @Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/basicInfo/CommontProblem")
    Call<Result<HelpBean>> messageProblem(@Query("articleType") int articleType, @Header(TOKEN_HEADER) String token);

    @POST("AppServer/n/basicInfo/messageSelect")
    Call<Result<MessageQueryBean>> messageQuery(@Query("alarmTime") String alarmTime, @Query("offsetTime") String offsetTime,
                                                @Query("page") String page, @Header(TOKEN_HEADER) String token);

    /**
     * Takes no token, so it can be used before the user has logged in.
     */
    @GET("AppServer/n/user/checkPhoneNum")
    Call<Result> checkPhoneNum(@Query("userName") String userName);

    @GET("AppServer/n/user/sms")
    Call<Result> getUnbindCode(@Query("userName") String userName, @Query("reqType") String reqType, @Header(TOKEN_HEADER) String token);

    //1:  推送通知 ; 2：极光推图
    @GET("AppServer/n/security/modifyNotifyType")
    Call<Result> modifyNotifyType(@Query("type") String type, @Header(TOKEN_HEADER) String token);

    /**
     * The only call that carries a body. Api.store() registers Scalars, Gson, then SimpleXml;
     * Scalars does not handle BugRecord, so Gson serializes it to JSON, which matches the fixed
     * Content-type header. No token is sent.
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("AppServer/n/basicInfo/bugrecord")
    Call<Result> bugrecord(@Body BugRecord body);

    /**
     * Paged ride records. startTime and endTime are strings passed through as given, type and page
     * are ints, and the data is a list of RecordBean.
     */
    @GET("AppServer/n/basicInfo/ridrecord")
    Call<Result<List<RecordBean>>> ridrecord(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("type") int type, @Query("page") int page, @Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/basicInfo/ridrecordDetail")
    Call<Result<RecordDetailBean>> ridrecordDetail(@Query("trackId") String trackId, @Header(TOKEN_HEADER) String token);

    @GET Call<ResponseBody> downloadPdfFile(@Url String fileUrl);

    /**
     * Coordinates are doubles turned into text; for example, 121.47 becomes "121.47". serviceStore
     * takes the same longitude-then-latitude order.
     */
    @GET("AppServer/n/service/repair")
    Call<Result<ServerRepairBean>> serviceRepair(@Query("longitude") double longitude, @Query("latitude") double latitude, @Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/service/store")
    Call<Result<ServerStoreBean>> serviceStore(@Query("longitude") double longitude, @Query("latitude") double latitude, @Header(TOKEN_HEADER) String token);

    //1: 修改成电子围栏; 0: 改成不是电子围栏
    @GET("AppServer/n/security/electronicfence")
    Call<Result> electronicfence(@Header(TOKEN_HEADER) String token, @Query("electronicFence") int switchValue);

    //远程供电(取消断电断油)
    @GET("AppServer/a/security/cancelremotepower")
    Call<Result> cancelremotepower(@Header(TOKEN_HEADER) String token);

    //远程断电断油
    @GET("AppServer/a/security/remotepower")
    Call<Result> remotepower(@Header(TOKEN_HEADER) String token);

    //查询远程断电状态
    @GET("AppServer/n/basicInfo/fetchremotestatus")
    Call<Result<RemotePowerStatuBean>> fetchremotestatus(@Header(TOKEN_HEADER) String token);

    //检查是否离线
    @GET("AppServer/a/security/offlinecheck")
    Call<Result> offlineCheck(@Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/user/")
    Call<Result> reportMessage(@Header(TOKEN_HEADER) String token, @Query("messageId") String messageId);

    /**
     * The volt double is sent in its Java text form, so 48 becomes "48.0".
     */
    @GET("AppServer/n/basicInfo/adjustVolt")
    Call<Result> setAdjustVolt(@Query("volt") double volt, @Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/basicInfo/deviceUnBund")
    Call<Result> unBind(@Query("checkCode") String checkCode, @Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/basicInfo/myCarinfo")
    Call<Result<List<MyCarInfoBean>>> myCarinfo(@Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/service/addsafe")
    Call<Result> addInsureence(@Query("brand") String brand, @Query("motorNum") String motorNum, @Query("vin") String vin, @Query("cardNum") String cardNum, @Header(TOKEN_HEADER) String token);

    /**
     * Parameters here run latitude then longitude, the reverse of serviceRepair. The query names,
     * not the positions, decide what the server receives, so swapping the arguments at a call site
     * sends the wrong coordinates.
     */
    @GET("AppServer/n/service/servicesite")
    Call<Result<List<PeripheralServiceBean>>> requestPeripheralServices(@Header(TOKEN_HEADER) String token, @Query("latitude") double latitude, @Query("longitude") double longitude, @Query("pageNumber") int pageNumber, @Query("method") int method);

    //type 为1, 开启微信推送; 0: 关闭微信推送
    @GET("AppServer/n/security/wxalarmswitch")
    Call<Result> wxAlarmSwitch(@Header(TOKEN_HEADER) String token, @Query("unionId") String unionId, @Query("wxAlarmSwtich") int type);

    //1: 打开声控报警; 2: 关闭声控报警
    @GET("AppServer/n/security/voicealarmswitch")
    Call<Result> telAlarmSwitch(@Header(TOKEN_HEADER) String token, @Query("voiceAlarmMsgSwitch") int type);

    @GET("AppServer/n/service/safeinfo")
    Call<Result<IsHaveInsurenceBean>> isHaveInsureence(@Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/security/fetchfirealarm")
    Call<Result<FetchFireBean>> fetchfirealarm(@Header(TOKEN_HEADER) String token);

    //开启防盗
    @GET("AppServer/n/security/activealarm")
    Call<Result<MDeviceStatus>> activeAlarm(@Header(TOKEN_HEADER) String token);

    //取消某条轨迹的报警
    @GET("AppServer/n/security/cancleAlarm")
    Call<Result<MDeviceStatus>> cancleAlarm(@Query("trackId") String trackId, @Header(TOKEN_HEADER) String token);

    //查询防盗消息
    @GET("AppServer/n/asyn/mdevicemessage")
    Call<Result<MDeviceMessage>> getMDevicemessage(@Header(TOKEN_HEADER) String token);

    //获取防盗状态
    @GET("AppServer/n/asyn/mdevicestatus")
    Call<Result<MDeviceStatus>> getMDevicestatus(@Header(TOKEN_HEADER) String token);

    //类型为1, 启用围栏报警; 0: 取消围栏报警
    @GET("AppServer/n/security/modifyfenceswitch")
    Call<Result> modifyfenceswitch(@Header(TOKEN_HEADER) String token, @Query("electronicFenceSwitch") int type);

    @GET("AppServer/n/security/getUserConfig")
    Call<Result<ConfigBean>> getUserConfig(@Header(TOKEN_HEADER) String token);

    /**
     * shakeDegree carries a level as an int.
     */
    @GET("AppServer/n/security/modifyshakedegree")
    Call<Result> modifyshakedegree(@Header(TOKEN_HEADER) String token, @Query("shakeDegree") int shakeDegree);

    /**
     * Each switch call below sends one int query value and gets a raw Result back. The accepted
     * values follow the comments beside the calls that have them, for example 1 or 0 for the fence
     * switch.
     */
    @GET("AppServer/n/security/modifyShakeAlarm")
    Call<Result> modifyShakeAlarm(@Header(TOKEN_HEADER) String token, @Query("shakeAlarmSwitch") int type);

    @GET("AppServer/n/security/modifyGressionAlarm")
    Call<Result> modifyGressionAlarm(@Header(TOKEN_HEADER) String token, @Query("gressionAlarmSwitch") int type);

    /**
     * Sends a count as an int rather than an on/off value.
     */
    @GET("AppServer/n/security/modifyGressionAlarmNum")
    Call<Result> modifyGressionAlarmNum(@Header(TOKEN_HEADER) String token, @Query("gressionNum")int gressionNum);

    //确认进入执勤状态
    @GET("/AppServer/n/security/ensurefirealarm")
    Call<Result> ensurefirealarm(@Header(TOKEN_HEADER) String token);

    /**
     * A relative path, resolved under BASE_URL. ensurefirealarm above starts with a slash, which
     * Retrofit resolves from the host root; the result is the same here because BASE_URL has no
     * path.
     */
    @GET("AppServer/n/security/cancelfirealarm")
    Call<Result> cancelfirealarm(@Header(TOKEN_HEADER) String token);

    /**
     * Result<Integer> makes Gson read the data field as a whole number; getrelaystatus returns the
     * same type.
     */
    @GET("AppServer/n/security/modifyrelay")
    Call<Result<Integer>> modifyrelay(@Header(TOKEN_HEADER) String token, @Query("hasRelay") int type);

    @GET("AppServer/n/security/getrelaystatus")
    Call<Result<Integer>> getrelaystatus(@Header(TOKEN_HEADER) String token);

    /**
     * Reads through fetchadjustvolt, the fetch path beside the adjustVolt path that setAdjustVolt
     * uses; the data is an AdjustvoltBean.
     */
    @GET("AppServer/n/basicInfo/fetchadjustvolt")
    Call<Result<AdjustvoltBean>> getAdjustVolt(@Header(TOKEN_HEADER) String token);
    //电压报警
    @GET("AppServer/n/security/modifybatterylowvolswitch")
    Call<Result> modifybatterylowvolswitch(@Header(TOKEN_HEADER) String token, @Query("batteryLowVolSwitch") int type);

    //断电报警
    @GET("AppServer/n/security/modifyOutageAlarm")
    Call<Result> modifyOutageAlarm(@Header(TOKEN_HEADER) String token, @Query("outageAlarmSwitch") int type);

    //信息推送开关
    @GET("AppServer/n/security/modifyAlarmInfoPush")
    Call<Result> modifyAlarmInfoPush(@Query("alarmInfoSwitch") int type, @Header(TOKEN_HEADER) String token);

    //1: 隐私轨迹, 反之亦然
    @GET("AppServer/n/security/modifyPrivacyTrack")
    Call<Result> modifyPrivacyTrack(@Query("privacyTrack") int type, @Header(TOKEN_HEADER) String token);

    @GET("AppServer/n/security/modifyfireonalarmswitch")
    Call<Result> modifyfireonalarmswitch(@Header(TOKEN_HEADER) String token, @Query("fireOnSwitch") int value);

    //从报警信息, 对一个消息添加确认标志
    @GET("AppServer/n/unReadAlarm/readAlarm")
    Call<Result> unReadAlarmId(@Query("unReadAlarmId") int unReadAlarmId, @Header(TOKEN_HEADER) String token);

    //获取报警轨迹
    @GET("AppServer/n/asyn/malarmtrack")
    Call<Result<AlarmTrackBean>> getAlarmtrack(@Header(TOKEN_HEADER) String token);

}
