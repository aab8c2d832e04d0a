// Stand-in for AMap's search SDK class com.amap.api.services.weather.WeatherSearch: answers live
// and forecast weather for a city from the data file /weather.json on the class path (kept in
// stubs/data); forecast dates and weekdays count from today. An unknown city gets AMap's
// "invalid parameter" code 1200 and a null result. Results come on the main looper.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WeatherSearch {
    private static final String DATA_FILE = "/weather.json";

    private WeatherSearchQuery mQuery;
    private OnWeatherSearchListener mListener;

    public WeatherSearch(Context context) {
    }

    public void setQuery(WeatherSearchQuery query) {
        mQuery = query;
    }

    public WeatherSearchQuery getQuery() {
        return mQuery;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        mListener = listener;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery query = mQuery;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject city = findCity(query.getCity());
                int code = city != null ? AMapException.CODE_AMAP_SUCCESS : AMapException.CODE_AMAP_SERVICE_INVALID_PARAMS;
                if (mListener == null) {
                    return;
                }
                if (query.getType() == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                    mListener.onWeatherLiveSearched(city != null ? new LocalWeatherLiveResult(query, live(city)) : null, code);
                } else {
                    mListener.onWeatherForecastSearched(city != null ? new LocalWeatherForecastResult(query, forecast(city)) : null, code);
                }
            }
        });
    }

    /**
     * The data file's entry for a city name (with or without the trailing "市") or adcode.
     */
    private static JSONObject findCity(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        try (InputStream in = WeatherSearch.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            JSONArray cities = new JSONObject(bytes.toString("UTF-8")).getJSONArray("cities");
            for (int i = 0; i < cities.length(); i++) {
                JSONObject city = cities.getJSONObject(i);
                String cityName = city.getString("city");
                if (name.equals(cityName) || (name + "市").equals(cityName) || name.equals(city.optString("adcode"))) {
                    return city;
                }
            }
        } catch (IOException | JSONException e) {
            return null;
        }
        return null;
    }

    private static LocalWeatherLive live(JSONObject city) {
        JSONObject data = city.optJSONObject("live");
        LocalWeatherLive live = new LocalWeatherLive();
        live.mCity = city.optString("city");
        live.mWeather = data.optString("weather");
        live.mTemperature = data.optString("temperature");
        live.mWindPower = data.optString("windPower");
        live.mHumidity = data.optString("humidity");
        live.mReportTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());
        return live;
    }

    private static LocalWeatherForecast forecast(JSONObject city) {
        JSONArray days = city.optJSONArray("forecast");
        LocalWeatherForecast forecast = new LocalWeatherForecast();
        forecast.mCity = city.optString("city");
        Calendar day = Calendar.getInstance();
        forecast.mReportTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(day.getTime());
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject data = days.optJSONObject(i);
            LocalDayWeatherForecast dayForecast = new LocalDayWeatherForecast();
            dayForecast.mDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
            // Calendar counts Sunday as 1; AMap gives "1" for Monday to "7" for Sunday.
            dayForecast.mWeek = String.valueOf((day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
            dayForecast.mDayWeather = data.optString("dayWeather");
            dayForecast.mDayTemp = data.optString("dayTemp");
            dayForecast.mNightTemp = data.optString("nightTemp");
            dayForecast.mDayWindDirection = data.optString("dayWindDirection");
            forecast.mWeatherForecast.add(dayForecast);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return forecast;
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }
}
