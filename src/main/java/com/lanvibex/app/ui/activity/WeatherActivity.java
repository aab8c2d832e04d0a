/*
 * Shows live weather and a forecast list for the city of the device's location. onCreate binds the
 * views, lets the layout extend under the system bars, and calls asynWeather. asynWeather requests
 * the fine-location permission, takes one location fix, and from that fix's callback starts two
 * separate weather queries for its city. The live result fills the header through
 * updateLiveWether. The forecast result fills a list adapter, which is created on the first result
 * and reused after that, and fills the day's min/max through updateForecastWether. A click on the
 * back row finishes the activity.
 */
package com.lanvibex.app.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherLive;
import com.lanvibex.app.R;
import com.lanvibex.app.helper.LocationHelpler;
import com.lanvibex.app.helper.WeatherHelper;
import com.lanvibex.app.ui.adapter.WeatherListAdapter;
import com.lanvibex.app.util.LogUtils;
import com.lanvibex.app.util.PermissionUtil;
import com.lanvibex.app.util.WeatherDealUtil;

import java.util.List;

public class WeatherActivity extends SwipeBackActivity{


    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.with_back_title_text_layout)
    FrameLayout withBackTitleTextLayout;
    @BindView(R.id.right_button)
    TextView rightButton;
    @BindView(R.id.right_button_layout)
    FrameLayout rightButtonLayout;
    @BindView(R.id.wether_realtime_temperature)
    TextView wetherRealtimeTemperature;
    @BindView(R.id.wether_today_min_temperature)
    TextView wetherTodayMinTemperature;
    @BindView(R.id.wether_today_max_temperature)
    TextView wetherTodayMaxTemperature;
    @BindView(R.id.wether_realtime_img)
    ImageView wetherRealtimeImg;
    @BindView(R.id.wether_realtime_air_text)
    TextView wetherRealtimeAirText;
    @BindView(R.id.wether_realtime_go_index)
    TextView wetherRealtimeGoIndex;
    @BindView(R.id.wether_realtime_air_index)
    TextView wetherRealtimeAirIndex;
    @BindView(R.id.wether_forecast_list)
    ListView wetherForecastList;

    /**
     * Created lazily on the first forecast result, so later results reuse the adapter already set
     * on wetherForecastList.
     */
    WeatherListAdapter weatherListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        // Binding must follow setContentView because the view fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        View decorView = getWindow().getDecorView();
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out behind the status bar and keeps
        // the insets fixed, without hiding the bar itself.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        asynWeather();
    }


    public void initView() {

    }


    /**
     * 显示实时天气
     * @param amapLocation
     * @param weatherlive
     */
    public void updateLiveWether(AMapLocation amapLocation, LocalWeatherLive weatherlive){
         // The city comes from the location fix and every other value from the live result. The
         // weather text also picks the icon and, together with temperature and wind power, the
         // trip index. Humidity gets a percent sign, so "65" is shown as "65%".
         String city = amapLocation.getCity();
         String temperature = weatherlive.getTemperature();
         String weather = weatherlive.getWeather();
         String humidity = weatherlive.getHumidity();
         String windPower = weatherlive.getWindPower();
         LogUtils.out("city show " + city + ",temperature show " + temperature
                 + ",weather show " + weather + ",humidity show " + humidity+ ",");
        withBackTitleText.setText(city);
        wetherRealtimeTemperature.setText(temperature);
        wetherRealtimeAirText.setText(weather);
        wetherRealtimeImg.setImageResource(WeatherDealUtil.parse2Drawable(weather));
        wetherRealtimeAirIndex.setText(humidity+"%");
        wetherRealtimeGoIndex.setText(WeatherDealUtil.weather2TripIndex(weather,temperature,windPower));
    }

    /**
     * 显示天气预报天气
     * @param localDayWeatherForecast
     */
    public void updateForecastWether(LocalDayWeatherForecast localDayWeatherForecast){
        // Night temperature is shown as the day's minimum and day temperature as the maximum.
        wetherTodayMinTemperature.setText(localDayWeatherForecast.getNightTemp());
        wetherTodayMaxTemperature.setText(localDayWeatherForecast.getDayTemp());
    }




    private void asynWeather(){
        // Request code 1003 tags this request. The location request below starts in the same call,
        // without waiting for any result from it.
        PermissionUtil.requestPermissionWithCheck(mActivity, Manifest.permission.ACCESS_FINE_LOCATION
                ,1003, R.string.permission_access_fine_location);
        // The location fix feeds two weather queries that run independently, so the header and the
        // forecast list can be updated in either order.
        LocationHelpler.startOnceLocation(new LocationHelpler.OnLocationListener() {
            @Override
            public void onLocation(final AMapLocation amapLocation) {
                LogUtils.out("weather city " + amapLocation.getCity());
                WeatherHelper.startWeather(amapLocation.getCity(), new WeatherHelper.OnWeatherLiveSearchListener() {
                    @Override
                    public void onWeatherLiveSearched(LocalWeatherLive weatherlive) {
                        updateLiveWether(amapLocation,weatherlive);
                    }
                });
                WeatherHelper.searchForcastsWeather(amapLocation.getCity(), new WeatherHelper.OnWeatherForecastSearchListener() {
                    @Override
                    public void OnWeatherForecastSearched(LocalWeatherForecast weatherForecast) {
                        List<LocalDayWeatherForecast> forecastlist = weatherForecast.getWeatherForecast();
                        // Only the first result creates and attaches the adapter. Every result,
                        // including the first, then pushes its list and notifies the ListView.
                        if (weatherListAdapter == null){
                            weatherListAdapter = new WeatherListAdapter(mActivity,forecastlist);
                            wetherForecastList.setAdapter(weatherListAdapter);
                        }
                        weatherListAdapter.updateForecastlist(forecastlist);
                        weatherListAdapter.notifyDataSetChanged();
                        // The first forecast entry supplies today's min/max header.
                        updateForecastWether(forecastlist.get(0));
                    }
                });

            }
        });
    }

    /**
     * Wired to back_layout by WeatherActivity_ViewBinding.
     */
    @OnClick(R.id.back_layout)
    public void onViewClicked() {
        finish();
    }
}
