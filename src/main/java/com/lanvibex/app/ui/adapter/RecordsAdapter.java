/*
 * Renders driving records as list rows grouped under day headers, with a colored flag for the
 * record type, start and end clock times, mileage and two addresses. getView reuses rows through a
 * tagged ViewHolder and setItemView fills them. setItemView compares each record with the one
 * before it to decide whether to show a date header. update replaces the list and addList appends
 * pages to it, and both refresh the list. Address text for each row is handed to the shared
 * GeocoderSearchUtil.
 */
package com.lanvibex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;
import com.lanvibex.app.bean.RecordBean;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.DateFormatUtil;
import com.lanvibex.app.util.GeocoderSearchUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordsAdapter extends BaseAdapter {
    private List<RecordBean> datas = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * One geocoder helper is created with the adapter and reused for every row's start and end
     * address lookups.
     */
    private GeocoderSearchUtil geocoderSearchUtil;

    public RecordsAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        geocoderSearchUtil = new GeocoderSearchUtil(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public RecordBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_record_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setItemView(position, holder);
        return convertView;
    }

    private void setItemView(final int position, ViewHolder holder) {

        // Type 1 gets the normal background and green flag; any other type value gets the alarm
        // background and red flag.
        final RecordBean record = datas.get(position);
        /** 设置点右侧标注*/
        if (record.getType() == 1) {
            //正常
            holder.recordItemFlagLayout.setBackgroundResource(R.drawable.bg_record_layout_item_normal);
            holder.recordItemFlag.setBackgroundColor(context.getResources().getColor(R.color.base_green_light));
        } else {
            //报警
            holder.recordItemFlagLayout.setBackgroundResource(R.drawable.bg_record_layout_item_alram);
            holder.recordItemFlag.setBackgroundColor(context.getResources().getColor(R.color.base_red));
        }

        /** 设置拦头分隔*/
        boolean isShowDayTime = true;
        // The first row always shows its date. A later row hides it only when its start time falls
        // on the same day as the previous record's, e.g. records starting 09:00 and 14:00 on one
        // day show the header only above the first.
        if (position > 0) {
            //有前一个item，并判断前一个是否与当前日期不相同，不相同才显示新的时间
            RecordBean lastRecord = datas.get(position - 1);
            Date lastStartTime = DateFormatUtil.getDateFromUnixDate(lastRecord.getStartTime());
            Date startTime = DateFormatUtil.getDateFromUnixDate(record.getStartTime());
            if (!DateFormatUtil.isCrossDay(lastStartTime, startTime)) {
                //和前一项是同一天的 不显示
                isShowDayTime = false;
                holder.recordItemDayTime.setVisibility(View.GONE);
                holder.recordTopPadding.setVisibility(View.VISIBLE);
            }
        }
        // Both visibility states are set explicitly in each branch because a recycled row may
        // still have the header hidden or shown from its previous position.
        if (isShowDayTime) {
            holder.recordItemDayTime.setVisibility(View.VISIBLE);
            holder.recordTopPadding.setVisibility(View.GONE);
            Date d = DateFormatUtil.getDateFromUnixDate(record.getStartTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            // Calendar months are zero-based, hence the +1: a record on 5 March yields MONTH 2,
            // formatted with 3 and 5.
            holder.recordItemDayTime.setText(String.format(context.getResources().getString(R.string.record_item_day_time_format),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
        }

        // If isCrossDay reports the end on another day than the start, the next-day string is
        // prefixed to the end time, e.g. a 23:30 to 00:40 trip shows the marker before 00:40.
        Date startTime = DateFormatUtil.getDateFromUnixDate(record.getStartTime());
        Date endTime = DateFormatUtil.getDateFromUnixDate(record.getEndTime());

        //设置开车时间，xx:xx-xx:xx
        /** 如果是跨天的*/
        holder.recordItemTime.setText(String.format(context.getResources().getString(R.string.record_item_time_format),
                DateFormatUtil.getSimpleTime(startTime), (DateFormatUtil.isCrossDay(startTime, endTime) ?
                        context.getResources().getString(R.string.record_item_day_time_next) : "")
                        + DateFormatUtil.getSimpleTime(endTime)));

        //行驶里程数
        holder.recordItemMieagle.setText(record.getMileage() < 0.1 ?
                context.getResources().getString(R.string.record_item_mileage_small) :
                String.format(context.getResources().getString(R.string.record_item_mileage_format),
                        AppTool.numberToString2Decimal(record.getMileage())));
        //开始地址
        geocoderSearchUtil.search(record.getStartPlace().getLatitude(), record.getStartPlace().getLongitude(),
                holder.recordItemStartLocation);
        //结束地址
        geocoderSearchUtil.search(record.getEndPlace().getLatitude(), record.getEndPlace().getLongitude(),
                holder.recordItemEndLocation);
    }

    /**
     * Adopts the given list by reference, so later addList calls append into the caller's list;
     * null becomes an empty list.
     */
    public void update(List<RecordBean> list) {
        if (list != null) {
            this.datas = list;
        } else {
            this.datas = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    public void addList(List<RecordBean> morelist) {
        // A null or empty page returns without refreshing, so empty loads leave the list
        // untouched.
        if (morelist == null || morelist.size() == 0) {
            return;
        }
        // Appending keeps earlier rows in place; the first new row's day header is decided against
        // the last old record, since it compares with position - 1.
        datas.addAll(morelist);
        this.notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.record_item_flag_layout)
        LinearLayout recordItemFlagLayout;
        @BindView(R.id.record_item_flag)
        View recordItemFlag;
        @BindView(R.id.record_item_day_time)
        TextView recordItemDayTime;
        @BindView(R.id.record_top_padding)
        View recordTopPadding;
        @BindView(R.id.record_item_time)
        TextView recordItemTime;
        @BindView(R.id.record_item_mieagle)
        TextView recordItemMieagle;
        @BindView(R.id.record_item_start_location)
        TextView recordItemStartLocation;
        @BindView(R.id.record_item_detail)
        LinearLayout recordItemDetail;
        @BindView(R.id.record_item_end_location)
        TextView recordItemEndLocation;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
