/*
 * Retrofit interface that fetches one fixed XML file under BASE_URL and converts it into
 * UpdateInfo.
 */
package com.lanvibex.app.api;

import com.lanvibex.app.bean.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Description : XML文件的请求接口<br>
 */

public interface XmlApiStore {
    public static final String BASE_URL = "https://files.sample-vendor.example";
    @GET("chebutou/chebutou_1_1_0.xml")
    Call<UpdateInfo> getVersion();
}
