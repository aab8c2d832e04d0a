/*
 * A FrameLayout card that shows one service point's name, phone, distance and address, and starts
 * navigation to it. Each constructor inflates the card layout into this view and binds its child
 * views. Callers then fill in the text through the setters and supply both ends of the route with
 * setNavigate. Clicking the navigate button passes the stored endpoints, the last address that
 * setLocation accepted, and the car-mode flag to NavigateHelper. setToCarMode also hides the name
 * row.
 */
package com.lanvibex.app.ui.customView;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.helper.NavigateHelper;
import com.lanvibex.app.util.AppTool;

public class ServerPointMenu extends FrameLayout {

    @BindView(R.id.server_point_name)
    TextView serverPointName;
    @BindView(R.id.server_point_phone)
    TextView serverPointPhone;
    @BindView(R.id.server_point_distance)
    TextView serverPointDistance;
    @BindView(R.id.server_point_location)
    TextView serverPointLocation;
    @BindView(R.id.server_point_name_layout)
    LinearLayout serverPointNameLayout;
    /**
     * Route start and end, both null until setNavigate is called; the click handler will not
     * navigate while either one is null.
     */
    private LatLng mFrom;
    private LatLng mTo;
    /**
     * Passed to NavigateHelper with the route; when true, the name row is also hidden.
     */
    private boolean isCarMode = false;
    /**
     * The last non-empty address shown, sent to NavigateHelper when navigating; it stays null if
     * setLocation never accepted a value.
     */
    private String location;

    public ServerPointMenu(@NonNull Context context) {
        super(context);
        init();
    }

    public ServerPointMenu(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ServerPointMenu(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // attachToRoot is true, so the layout's views become children of this view. The bind on
        // the next line has to come after this, because it looks up the annotated ids among those
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_server_point_menu, this, true);
        ButterKnife.bind(this);
    }

    public void setToCarMode(boolean carMode) {
        isCarMode = carMode;
        serverPointNameLayout.setVisibility(isCarMode ? GONE : VISIBLE);
    }

    public void setName(String name) {
        // An empty name is ignored, so the text already shown stays.
        if (!AppTool.isEmpty(name)) {
            if (serverPointName != null) {
                serverPointName.setText(name);
            }
        }
    }

    public void setPhone(String phone) {
        // An empty phone is ignored; otherwise the number is inserted into the formatted phone
        // string resource.
        if (!AppTool.isEmpty(phone)) {
            if (serverPointPhone != null) {
                serverPointPhone.setText(String.format(getContext().getResources().getString(R.string.server_point_phone_s), phone));
            }
        }
    }

    /**
     * Picks the unit by size. Below 1000 the value keeps the plain format. From 1000 up it uses
     * the k format and is divided by 1000, so 1530 becomes 1.53 before AppTool turns it into text.
     */
    public void setDistance(float distance) {
        String format = getContext().getResources().getString(R.string.server_point_distance_s);
        if (distance >= 1000) {
            format = getContext().getResources().getString(R.string.server_point_distance_k_s);
            distance = distance / 1000;
        }
        String distanceShow = AppTool.numberToString2Decimal(distance);
        // If AppTool returns an empty string, the previous distance text stays.
        if (!AppTool.isEmpty(distanceShow)) {
            if (serverPointDistance != null) {
                serverPointDistance.setText(String.format(format, distanceShow));
            }
        }
    }

    public void setLocation(String location) {
        // The address is stored only when the text view exists, so the navigation label and the
        // shown text change together.
        if (!AppTool.isEmpty(location)) {
            if (serverPointLocation != null) {
                this.location = location;
                serverPointLocation.setText(location);
            }
        }
    }

    public TextView getLocationText() {
        return serverPointLocation;
    }

    public void setNavigate(LatLng mFrom, LatLng mTo) {
        this.mFrom = mFrom;
        this.mTo = mTo;
    }

    @OnClick(R.id.server_point_navigate_btn)
    public void onViewClicked() {
        if (mFrom != null && mTo != null) {
            MyApplication.talk("正在调起导航程序...");
            NavigateHelper.toNavigateApp(mFrom, mTo, location, isCarMode);
        } else {
            MyApplication.talk("导航参数错误");
        }
    }
}
