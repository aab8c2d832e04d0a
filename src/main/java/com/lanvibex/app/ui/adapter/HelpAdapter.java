/*
 * Feeds a list of HelpItemBean entries to an AdapterView as rows, each showing a SettingItem
 * titled from its bean. update swaps in the list and refreshes. getView reuses recycled rows
 * through a tagged ViewHolder. setItemView attaches a click handler that forwards the row's bean
 * to the listener registered with setOnItemClickListener.
 */
package com.lanvibex.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvibex.app.R;
import com.lanvibex.app.bean.HelpItemBean;
import com.lanvibex.app.ui.customView.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends BaseAdapter {
    private List<HelpItemBean> datas = new ArrayList<>();
    private LayoutInflater mInflater = null;
    private OnItemClickListener onItemClickListener;

    public HelpAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Adopts the caller's list by reference; null becomes an empty list, so getCount returns 0
     * instead of failing.
     */
    public void update(List<HelpItemBean> list) {
        if (list != null) {
            this.datas = list;
        } else {
            this.datas = new ArrayList<>();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HelpItemBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated without a parent and stores its holder as the tag; a recycled row
        // reuses that tag, so inflation and view lookup happen once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_help_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setItemView(position, holder);
        return convertView;
    }

    private void setItemView(final int position, ViewHolder holder) {
        holder.helpItemSettingItem.setTitle(datas.get(position).getTitle());
        // A new listener is set on every bind so a recycled row reports its current position. It
        // reads onItemClickListener and datas at click time, so it sees a listener registered
        // later or a list swapped in by update.
        holder.helpItemSettingItem.setOnSettingItemClickListener(new SettingItem.OnSettingItemClickListener() {
            @Override
            public void onSettingItemClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(datas.get(position));
                }
            }
        });
    }

    static class ViewHolder {
        @BindView(R.id.help_item_setting_item)
        SettingItem helpItemSettingItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(HelpItemBean helpItemBean);
    }
}
