/*
 * Renders system message rows. getView inflates a row only when it gets no recycled view, caches
 * the three text views in a ViewHolder, and fills them from the map's title, pushTime and content.
 */
package com.lanvibex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvibex.app.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 系统消息列表。每行的数据是 MessageQueryActivity 组装的 map：title、content、pushTime。
 */
public class MessageSystemAdapter extends BaseAdapter {
    private ArrayList<Map<String, Object>> data = new ArrayList<>();
    private LayoutInflater mInflater;

    public MessageSystemAdapter(Context context, ArrayList<Map<String, Object>> data) {
        mInflater = LayoutInflater.from(context);
        // The given list is used as is; a null list leaves the initial empty list in place, so
        // getCount returns 0.
        if (data != null) {
            this.data = data;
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
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_message_system_item, parent, false);
            holder = new ViewHolder();
            holder.systemTitle = (TextView) convertView.findViewById(R.id.message_system_item_title);
            holder.systemTime = (TextView) convertView.findViewById(R.id.message_system_item_time);
            holder.systemContent = (TextView) convertView.findViewById(R.id.message_system_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = data.get(position);
        // String.valueOf shows the text "null" for a missing key instead of throwing.
        holder.systemTitle.setText(String.valueOf(map.get("title")));
        holder.systemTime.setText(String.valueOf(map.get("pushTime")));
        holder.systemContent.setText(String.valueOf(map.get("content")));
        return convertView;
    }

    static class ViewHolder {
        TextView systemTitle;
        TextView systemTime;
        TextView systemContent;
    }
}
