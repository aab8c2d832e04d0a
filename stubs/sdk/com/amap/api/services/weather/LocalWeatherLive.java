// Stand-in for AMap's search SDK class com.amap.api.services.weather.LocalWeatherLive: a plain holder.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    String mCity;
    String mWeather;
    String mTemperature;
    String mWindPower;
    String mHumidity;
    String mReportTime;

    public String getCity() {
        return mCity;
    }

    public String getWeather() {
        return mWeather;
    }

    public String getTemperature() {
        return mTemperature;
    }

    public String getWindPower() {
        return mWindPower;
    }

    public String getHumidity() {
        return mHumidity;
    }

    public String getReportTime() {
        return mReportTime;
    }
}
