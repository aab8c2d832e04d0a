/*
 * Shows whether the user's insurance is active and sends a tap on the insurance item to the
 * matching detail screen. Every onResume calls request with FLAG_REFRESH, which only repaints the
 * screen. A tap calls it with FLAG_ONCLICK, which repaints and then opens
 * MyInsuranceProvisionActivity when the server's activation flag is "1", or
 * MyInsuranceShowActivity when it is "0". An active result also caches the vehicle card number,
 * VIN, motor number and brand in AppPreference. inEffectiveView and effectiveView set the same
 * views into opposite states, so the header reflects only the latest response.
 */
package com.lanvibex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.IsHaveInsurenceBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.JumpUtil;

import org.joda.time.DateTime;

public class MyInsuranceActivity extends SwipeBackActivity {

    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.myinsurence_is_effective_tv_head)
    TextView myinsurenceIsEffectiveTvHead;
    @BindView(R.id.myinsurence_is_effective_tv)
    TextView myinsurenceIsEffectiveTv;
    @BindView(R.id.myinsurence_effective_time_tv)
    TextView myinsurenceEffectiveTimeTv;
    @BindView(R.id.myinsurence_effective_time_linear)
    LinearLayout myinsurenceEffectiveTimeLinear;
    @BindView(R.id.myinsurence_item_title_linear)
    LinearLayout myinsurenceItemTitleLinear;
    @BindView(R.id.myinsurence_centre_tv)
    TextView myinsurenceCentreTv;
    @BindView(R.id.myinsurence_detail_tv)
    TextView myinsurenceDetailTv;
    @BindView(R.id.myinsurence_bellow_linear)
    LinearLayout myinsurenceBellowLinear;
    @BindView(R.id.myinsurence_item)
    LinearLayout myinsurenceItem;

    /**
     * Values for request's flag, compared with equals; any string other than FLAG_ONCLICK only
     * repaints.
     */
    public static final String FLAG_ONCLICK = "ONCLICK";
    public static final String FLAG_REFRESH = "REFRESH";
    private static final String TAG = "MyInsuranceActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_insurance);
        ButterKnife.bind(this);

        View decorView = getWindow().getDecorView();
        // Lay the content out behind the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the status reflects anything changed on the
        // screens opened from here.
        request(MyInsuranceActivity.FLAG_REFRESH);
    }

    private void initView() {
        withBackTitleText.setText(R.string.set_my_insurence);
    }

    /**
     * Paints the inactive state with a red header and white text. The effective-date row and the
     * lower section are made INVISIBLE, so they keep their space in the layout. Nothing is painted
     * if the header view is null.
     */
    private void inEffectiveView() {
        if (myinsurenceItemTitleLinear != null) {
            myinsurenceItemTitleLinear.setBackgroundColor(getResources().getColor(R.color.base_red));
            myinsurenceIsEffectiveTvHead.setTextColor(getResources().getColor(R.color.base_white));
            myinsurenceIsEffectiveTv.setTextColor(getResources().getColor(R.color.base_white));
            myinsurenceIsEffectiveTv.setText(R.string.myInsureance_not_effective);
            myinsurenceEffectiveTimeLinear.setVisibility(View.INVISIBLE);
            myinsurenceCentreTv.setText(R.string.myInsureance_not_effective_tip);
            myinsurenceBellowLinear.setVisibility(View.INVISIBLE);
            myinsurenceDetailTv.setText(R.string.myInsureance_check_detail);
        }
    }

    /**
     * Paints the active state and shows the start date. time is in epoch milliseconds, so request
     * multiplies the server's seconds by 1000 before calling this.
     */
    private void effectiveView(Long time) {
        if (myinsurenceItemTitleLinear != null) {
            myinsurenceItemTitleLinear.setBackgroundColor(getResources().getColor(R.color.base_blue_light));
            myinsurenceIsEffectiveTvHead.setTextColor(getResources().getColor(R.color.base_blue_deep));
            myinsurenceIsEffectiveTv.setTextColor(getResources().getColor(R.color.base_blue_deep));
            myinsurenceIsEffectiveTv.setText(R.string.myInsureance_effective);
            myinsurenceEffectiveTimeLinear.setVisibility(View.VISIBLE);
            myinsurenceCentreTv.setText(R.string.myInsureance_max_money);
            myinsurenceBellowLinear.setVisibility(View.VISIBLE);
            myinsurenceDetailTv.setText(R.string.myInsureance_detail);

            // The Long is read as epoch milliseconds in the default time zone and printed with the
            // given year-month-day pattern.
            DateTime dateTime = new DateTime(time);
            myinsurenceEffectiveTimeTv.setText(dateTime.toString("yyyy年MM月dd号"));
        }
    }

    /**
     * 请求数据，更新数据
     *
     * @param flag 标志位 {@value FLAG_ONCLICK} 为在item上进行点击，判断跳转；{@value FLAG_REFRESH}
     *             为刷新界面；
     */
    public void request(final String flag) {

        mApi.isHaveInsureence(token).enqueue(new ApiCallBack<Result<IsHaveInsurenceBean>>() {

            @Override
            public void onSuccess(String message, Result<IsHaveInsurenceBean> data) {
                IsHaveInsurenceBean bean = data.getData();
                // Only the strings "0" and "1" are handled; any other value changes neither the
                // views nor, further down, the navigation.
                if (bean.getIsActivate().equals("0"))//没有保险
                {
                    inEffectiveView();

                } else if (bean.getIsActivate().equals("1"))//有保险
                {
                    // activatime is in seconds; multiplying by 1000L gives a long product, e.g.
                    // 86,400 s becomes 86,400,000 ms, without int overflow.
                    effectiveView(bean.getActivatime() * 1000L);
                    // Vehicle details are cached only when insurance is active.
                    AppPreference.getInstance().setVehicleCardNum(bean.getCardNum());
                    AppPreference.getInstance().setVehicleVin(bean.getVin());
                    AppPreference.getInstance().setVehicleMotorNum(bean.getMotorNum());
                    AppPreference.getInstance().setVehicleBrand(bean.getBrand());
                }

                if (flag.equals(MyInsuranceActivity.FLAG_ONCLICK)) {
                    if (bean.getIsActivate().equals("1"))//有保险
                    {
                        Bundle bundle = new Bundle();
                        // The provision screen gets the raw activatime in seconds, not the
                        // milliseconds used for display, plus a "flag" extra naming this screen as
                        // the caller.
                        bundle.putString("imei", data.getData().getImei());
                        bundle.putLong("activatime", data.getData().getActivatime());
                        bundle.putString("flag", "MyInsuranceActivity");
                        JumpUtil.toOtherActivityWithParams(MyInsuranceActivity.this, MyInsuranceProvisionActivity.class, bundle);
                    } else if (bean.getIsActivate().equals("0"))//没有保险
                    {
                        // The show screen gets the same imei and activatime but no "flag" extra.
                        Bundle bundle = new Bundle();
                        bundle.putString("imei", data.getData().getImei());
                        bundle.putLong("activatime", data.getData().getActivatime());
                        JumpUtil.toOtherActivityWithParams(MyInsuranceActivity.this, MyInsuranceShowActivity.class, bundle);
                    }

                } else if (flag.equals(MyInsuranceActivity.FLAG_REFRESH)) {

                }

            }

            @Override
            public void onFailure(String message, Result<IsHaveInsurenceBean> data) {

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    @OnClick({R.id.back_layout, R.id.myinsurence_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.myinsurence_item:
                // Navigation waits for a fresh status from the server rather than reusing what the
                // last refresh showed, so the screen opened matches the current state.
                this.request(FLAG_ONCLICK);
                break;
        }
    }
}
