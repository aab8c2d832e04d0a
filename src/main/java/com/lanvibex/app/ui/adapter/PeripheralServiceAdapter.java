/*
 * Shows nearby service sites as list rows, each with a name, distance, image and three buttons for
 * navigation, a phone call and a details screen. getView binds a new or recycled row through its
 * ViewHolder, works out the map coordinates and an address for the row, and wires button listeners
 * that capture them. The context must be an Activity for the details button. setData only swaps
 * the list, so the caller triggers the refresh.
 */
package com.lanvibex.app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.bean.PeripheralServiceBean;
import com.lanvibex.app.helper.NavigateHelper;
import com.lanvibex.app.ui.activity.PeripheralServiceItemDetail;
import com.lanvibex.app.util.AmapUtil;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.PhoneCallUtil;

import java.util.List;

public class PeripheralServiceAdapter extends BaseAdapter {
    public LayoutInflater mInflater = null;
    public List<PeripheralServiceBean> data;
    Context context;
    /**
     * Scratch values overwritten on every getView call; listeners must not read these fields
     * directly, which is why getView copies them into final locals.
     */
    private LatLng mFrom;
    private LatLng mTo;
    private String location;

    public PeripheralServiceAdapter(Context context, List<PeripheralServiceBean> data) {
        mInflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_peripheral_service, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The distance is printed as its raw value followed by the unit string, e.g. 350 gives
        // "350" plus the running_meter text.
        holder.mapServiceSiteName.setText(data.get(position).getSite().getName());
        holder.serviceSiteDistance.setText(String.valueOf(data.get(position).getDistance())
                + context.getResources().getString(R.string.running_meter));
        // Glide loads the site image asynchronously into the row's possibly recycled ImageView.
        Glide.with(context).load(data.get(position).getSite().getImage()).into(holder.serviceSellerImage);
        // Both the site and the user's location go through AmapUtil.getLatLngFromGps; the go-there
        // listener treats a null result from either one as invalid navigation parameters.
        mTo = AmapUtil.getLatLngFromGps(context, data.get(position).getSite().getLatitude(), data.get(position)
                .getSite().getLongitude());
        mFrom = AmapUtil.getLatLngFromGps(context, data.get(position).getLocation().getLatitude(), data.get(position)
                .getLocation().getLongitude());

        // City, district and home are joined with no separator into the destination label passed
        // to the navigation helper.
        location = data.get(position).getSite().getCity() + data.get(position).getSite().getDistrict() +
                data.get(position).getSite().getHome();
        // 每一项保留自己的导航参数
        final LatLng itemFrom = mFrom;
        final LatLng itemTo = mTo;
        final String itemLocation = location;
        holder.serviceGoThereBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing coordinates show a message and return before the navigation app is
                // launched.
                if (itemFrom == null || itemTo == null) {
                    MyApplication.talk("导航参数错误");
                    return;
                }
                MyApplication.talk("正在调起导航程序...");
                NavigateHelper.toNavigateApp(itemFrom, itemTo, itemLocation, false);
            }
        });

        // Unlike the navigation button, this listener reads data.get(position) at click time, so
        // it dials the phone of whichever site sits at this position when tapped.
        holder.serviceContactSellerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打电话
                PhoneCallUtil.jump2PhoneView(context, data.get(position).getSite().getPhoneString());
            }
        });

        holder.serviceDetailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity here, so an adapter created with a non-Activity
                // context throws ClassCastException on this click.
                JumpUtil.toOtherActivity((Activity) context, PeripheralServiceItemDetail.class);
            }
        });

        return convertView;
    }

    /**
     * Only replaces the list reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setData(List<PeripheralServiceBean> data) {
        this.data = data;
    }

    static class ViewHolder {

        @BindView(R.id.map_service_site_name)
        TextView mapServiceSiteName;
        @BindView(R.id.service_site_distance)
        TextView serviceSiteDistance;
        @BindView(R.id.service_item_name_)
        ImageView serviceItemName;
        @BindView(R.id.service_seller_image)
        ImageView serviceSellerImage;
        @BindView(R.id.item_top_layout)
        LinearLayout itemTopLayout;
        @BindView(R.id.service_go_there_btn)
        TextView serviceGoThereBtn;
        @BindView(R.id.service_contact_seller_btn)
        TextView serviceContactSellerBtn;
        @BindView(R.id.service_details_btn)
        TextView serviceDetailsBtn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
