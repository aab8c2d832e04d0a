/*
 * Feeds a ListView one row per daily forecast. Each row view is inflated once, paired with a
 * ViewHolder stored in its tag, and refilled on reuse. A row shows the weekday name, the day and
 * night temperatures, the wind direction, and an icon that WeatherDealUtil chooses from the day
 * weather text.
 */
package com.lanvibex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.lanvibex.app.R;
import com.lanvibex.app.util.WeatherDealUtil;

import java.util.List;

public class WeatherListAdapter extends BaseAdapter {
    public List<LocalDayWeatherForecast> forecastlist;
    Context context;

    public LayoutInflater mInflater = null;

    public WeatherListAdapter(Context context, List<LocalDayWeatherForecast> forecastlist) {
        mInflater = LayoutInflater.from(context);
        this.forecastlist = forecastlist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return forecastlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the forecast object, so callers who want the data must
        // index forecastlist themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and view binding
        // happen only for new rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_wether_forecast_listitem, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.wetherListWeekText.setText(parseWeek(forecastlist.get(position)));
        // The day temperature fills the max field and the night temperature fills the min field.
        holder.wetherListMaxTemperature.setText(forecastlist.get(position).getDayTemp());
        holder.wetherListMinTemperature.setText(forecastlist.get(position).getNightTemp());
        // Appends 风 (wind) to the day wind direction text.
        holder.wetherListWindDirection.setText(forecastlist.get(position).getDayWindDirection() + "风");
        holder.wetherListImg.setImageResource(WeatherDealUtil.parse2Drawable(forecastlist.get(position).getDayWeather()));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.wether_list_week_text)
        TextView wetherListWeekText;
        @BindView(R.id.wether_list_img)
        ImageView wetherListImg;
        @BindView(R.id.wether_list_min_temperature)
        TextView wetherListMinTemperature;
        @BindView(R.id.wether_list_max_temperature)
        TextView wetherListMaxTemperature;
        @BindView(R.id.wether_list_wind_direction)
        TextView wetherListWindDirection;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private String parseWeek(LocalDayWeatherForecast localDayWeatherForecast) {
        String week = null;
        // Parses the week string as an integer: "3" yields 星期三, a number outside 1–7 leaves null,
        // and a non-numeric string throws NumberFormatException.
        switch (Integer.valueOf(localDayWeatherForecast.getWeek())) {
            case 1:
                week = "星期一";
                break;
            case 2:
                week = "星期二";
                break;
            case 3:
                week = "星期三";
                break;
            case 4:
                week = "星期四";
                break;
            case 5:
                week = "星期五";
                break;
            case 6:
                week = "星期六";
                break;
            case 7:
                week = "星期日";
                break;
        }
        return week;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for rows to redraw
     * with the new data.
     */
    public void updateForecastlist(List<LocalDayWeatherForecast> forecastlist) {
        this.forecastlist = forecastlist;
    }
}
