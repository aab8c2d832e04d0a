package com.lanvibex.app.api;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class Api {

    /**
     * Applied to connect, read and write alike, in seconds, so each phase may take up to 20 s on
     * its own.
     */
    private static int DEFAULT_TIMEOUT = 20;

    private static ApiStore mApiStore;
    private static XmlApiStore mXmlApiStore;

    /**
     * Server address setting: with the system property "lanvibex.server" set (e.g.
     * http://127.0.0.1:8080), a coded server address keeps its path but takes that scheme, host and
     * port (ws:// or wss:// for a socket address); unset, the coded address stands.
     */
    public static String host(String coded) {
        String server = System.getProperty("lanvibex.server");
        if (server == null || server.isEmpty()) {
            return coded;
        }
        String origin = server.replaceFirst("^([A-Za-z]+://[^/]+).*$", "$1");
        if (coded.startsWith("ws")) {
            origin = origin.replaceFirst("^http", "ws");
        }
        return coded.replaceFirst("^[A-Za-z]+://[^/]+", Matcher.quoteReplacement(origin));
    }

    // 单例模式，获取ApiStore
    public static ApiStore store() {
        // Built on the first call and reused afterwards, so every caller shares one client, one
        // interceptor chain and one converter list.
        if (mApiStore == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

            // OkHttp runs application interceptors in the order they are added, so reading runs
            // before saving.
            okHttpClientBuilder.addInterceptor(new CookiesInterceptor.ReadCookiesInterceptor());//读取自定义cookies
            okHttpClientBuilder.addInterceptor(new CookiesInterceptor.SaveCookiesInterceptor());//保存自定义cookies

            okHttpClientBuilder.sslSocketFactory(SSLHelper.getSSLSocketFactory());

            //设置超时时间
            okHttpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

            // Scalars must come before Gson because Retrofit takes the first converter that accepts
            // a type, and Gson accepts any type.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(host(ApiStore.BASE_URL))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .client(okHttpClientBuilder.build())
                    .build();
            mApiStore = retrofit.create(ApiStore.class);
        }
        return mApiStore;
    }

    public static XmlApiStore xmlStore() {
        if (mXmlApiStore == null) {
            // Plain client with no cookie interceptors, no custom SSL factory and OkHttp's default
            // timeouts.
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(host("https://storage.example"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .client(okHttpClientBuilder.build())
                    .build();
            mXmlApiStore = retrofit.create(XmlApiStore.class);
        }
        return mXmlApiStore;
    }
}
