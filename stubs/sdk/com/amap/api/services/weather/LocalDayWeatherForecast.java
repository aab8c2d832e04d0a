// Stand-in for AMap's search SDK class com.amap.api.services.weather.LocalDayWeatherForecast: a plain holder.
package com.amap.api.services.weather;

public class LocalDayWeatherForecast {
    String mDate;
    String mWeek;
    String mDayWeather;
    String mDayTemp;
    String mNightTemp;
    String mDayWindDirection;

    public String getDate() {
        return mDate;
    }

    /**
     * "1" (Monday) to "7" (Sunday).
     */
    public String getWeek() {
        return mWeek;
    }

    public String getDayWeather() {
        return mDayWeather;
    }

    public String getDayTemp() {
        return mDayTemp;
    }

    public String getNightTemp() {
        return mNightTemp;
    }

    public String getDayWindDirection() {
        return mDayWindDirection;
    }
}
