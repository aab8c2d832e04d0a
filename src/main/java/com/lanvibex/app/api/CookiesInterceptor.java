package com.lanvibex.app.api;

import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the server's session cookies across requests and app starts: SaveCookiesInterceptor stores
 * every Set-Cookie of a reply in AppPreference, ReadCookiesInterceptor sends them back as Cookie
 * headers.
 */
public class CookiesInterceptor {

    /**
     * Adds one Cookie header for each stored cookie.
     */
    public static class ReadCookiesInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request.Builder builder = chain.request().newBuilder();
            HashSet<String> cookies = AppPreference.getInstance().getCookies();
            if (cookies != null) {
                for (String cookie : cookies) {
                    builder.addHeader("Cookie", cookie);
                    LogUtils.out("ReadCookiesInterceptor Cookie : " + cookie);
                }
            }
            return chain.proceed(builder.build());
        }
    }

    /**
     * Stores the name=value pair of every Set-Cookie of a reply, in place of a stored cookie of the
     * same name; a reply without Set-Cookie leaves the stored cookies as they are.
     */
    public static class SaveCookiesInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            if (!response.headers("Set-Cookie").isEmpty()) {
                HashMap<String, String> cookies = new HashMap<>();
                HashSet<String> stored = AppPreference.getInstance().getCookies();
                if (stored != null) {
                    for (String cookie : stored) {
                        cookies.put(cookie.split("=")[0], cookie);
                    }
                }
                for (String header : response.headers("Set-Cookie")) {
                    // Only the name=value pair goes back to the server, not the attributes.
                    String cookie = header.split(";")[0].trim();
                    cookies.put(cookie.split("=")[0], cookie);
                }
                AppPreference.getInstance().setCookies(new HashSet<>(cookies.values()));
            }
            return response;
        }
    }
}
