/*
 * Supplies alarm cards to a ListOverView, newest first; each card shows the alarm's time, a title
 * from AlarmUtil and an address. addItem inserts at the front and tells the view to add a card,
 * and removeOne drops the front entry. updateHistory, update and removeAll change the list and
 * then call the matching notify method. setListOverView from the base class must run before any of
 * these notify paths.
 */
package com.lanvibex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvibex.app.R;
import com.lanvibex.app.bean.AlarmBean;
import com.lanvibex.app.util.AlarmUtil;
import com.lanvibex.app.util.DateFormatUtil;
import com.lanvibex.app.util.GeocoderSearchUtil;
import com.lanvibex.app.util.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SocketAlarmsAdapter extends ListOverViewAdapter {
    public List<AlarmBean> data = new ArrayList<>();
    GeocoderSearchUtil geocoderSearchUtil;
    Context context;
    public LayoutInflater mInflater = null;
    private AlarmUtil alarmDeal = new AlarmUtil();

    /**
     * A null list leaves the initial empty ArrayList in place; otherwise the caller's list is used
     * directly.
     */
    public SocketAlarmsAdapter(Context context, List<AlarmBean> data) {
        mInflater = LayoutInflater.from(context);
        if (data != null) {
            this.data = data;
        }
        this.context = context;
        geocoderSearchUtil = new GeocoderSearchUtil(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AlarmBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View returnView) {
        ViewHolder holder;
        // Views are looked up once per new card and kept in the tag; a recycled card reuses them.
        if (returnView == null) {
            holder = new ViewHolder();
            returnView = mInflater.inflate(R.layout.layout_map_alarm_item, null);

            holder.alarm_time = (TextView) returnView.findViewById(R.id.socket_alarm_time);
            holder.alarm_title = (TextView) returnView.findViewById(R.id.socket_alarm_title);
            holder.alarm_location = (TextView) returnView.findViewById(R.id.socket_alarm_location);

            returnView.setTag(holder);
        } else {
            holder = (ViewHolder) returnView.getTag();
        }

        // Alarm times are scaled by 1000 before becoming a Date, and the long literal keeps the
        // product in long, e.g. 1,500,000,000 becomes 1,500,000,000,000.
        holder.alarm_time.setText(DateFormatUtil.timeStampToDesc(new Date(data.get(position).getAlarmTime() *
                1000L)));
        LogUtils.out("timeStampToDesc long = " + data.get(position).getAlarmTime()
                + " show : " + holder.alarm_time.getText());
        // The type is converted with Integer.valueOf before AlarmUtil.deal maps it to a title.
        holder.alarm_title.setText(alarmDeal.deal(Integer.valueOf(data.get(position).getType())));

        geocoderSearchUtil.search(data.get(position).getLatitude(), data.get(position).getLongitude(),
                holder.alarm_location, context.getString(R.string.socket_alarm_location));
        return returnView;
    }

    @Override
    public void removeOne() {
        // Index 0 holds the newest alarm, since addItem inserts there; on an empty list nothing
        // happens.
        if (data.size() > 0) {
            data.remove(0);
        }
    }

    public void addItem(AlarmBean newAlarm) {
        data.add(0, newAlarm);
        notifyAddCard();
    }

    public void updateHistory(List<AlarmBean> addhistory) {
        data.addAll(addhistory);
        notifyUpdate();
    }

    public void update(List<AlarmBean> newdata) {
        // The new list replaces the reference with no null check, and later add and remove calls
        // mutate that same list.
        data = newdata;
        notifyUpdate();
    }

    public void removeAll() {
        data.clear();
        notifyRemoveAll();
    }

    static class ViewHolder {
        TextView alarm_time;
        TextView alarm_title;
        TextView alarm_location;
    }
}
