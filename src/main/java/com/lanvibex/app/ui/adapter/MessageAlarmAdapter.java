/*
 * Renders alarm rows from a list of maps. getView inflates a row or reuses one through its
 * ViewHolder, translates alarmType with AlarmUtil, shows alarmTime as text, and has
 * GeocoderSearchUtil fill the location view from the coordinates. setData swaps the backing list
 * for the one given.
 */
package com.lanvibex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvibex.app.R;
import com.lanvibex.app.util.AlarmUtil;
import com.lanvibex.app.util.GeocoderSearchUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 车辆告警列表。每行的数据是 MessageQueryActivity 组装的 map：alarmType、alarmTime、latitude、longitude。
 */
public class MessageAlarmAdapter extends BaseAdapter {
    /**
     * Starts empty and is replaced by setData; it is never null.
     */
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    private LayoutInflater mInflater;
    private GeocoderSearchUtil geocoderSearchUtil;
    private AlarmUtil alarmDeal = new AlarmUtil();

    /**
     * The constructor's list goes through setData, so a null argument becomes an empty list.
     */
    public MessageAlarmAdapter(Context context, ArrayList<Map<String, Object>> data) {
        mInflater = LayoutInflater.from(context);
        geocoderSearchUtil = new GeocoderSearchUtil(context);
        setData(data);
    }

    /**
     * 替换列表数据，调用者随后 notifyDataSetChanged
     */
    public void setData(ArrayList<Map<String, Object>> data) {
        // Storing an empty list instead of null lets getCount return 0 rather than throw.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_message_alarm_item, parent, false);
            holder = new ViewHolder();
            holder.alarmType = (TextView) convertView.findViewById(R.id.message_alarm_item_type);
            holder.alarmTime = (TextView) convertView.findViewById(R.id.message_alarm_item_time);
            holder.alarmLocation = (TextView) convertView.findViewById(R.id.message_alarm_item_location);
            // The tag holds the ViewHolder, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = data.get(position);
        // String.valueOf turns a missing type or time into the text "null" rather than throwing.
        holder.alarmType.setText(alarmDeal.deal(String.valueOf(map.get("alarmType"))));
        holder.alarmTime.setText(String.valueOf(map.get("alarmTime")));
        // Latitude and longitude must be stored as Double, because the cast unboxes; a missing key
        // throws, as does any other number type. The location text of this reused row is set by
        // the geocoder search.
        geocoderSearchUtil.search((double) map.get("latitude"), (double) map.get("longitude"), holder.alarmLocation);
        return convertView;
    }

    static class ViewHolder {
        TextView alarmType;
        TextView alarmTime;
        TextView alarmLocation;
    }
}
