/*
 * Shows the user's car and device record and lets the user edit it. Each onResume fetches the
 * record through mApi.myCarinfo and copies the first entry into the bound text views, so values
 * changed in MyCarModifyActivity appear on return. The brand, model, plate and frame-number rows
 * open MyCarModifyActivity with the current text and a page key built by assembleBundle. The
 * category row instead opens a single-choice dialog and saves at once through
 * requestModifyCarInfo. The field lastCategory is shared by the load, the dialog and the save
 * callbacks; it holds the last known category parameter and is also written to AppPreference as
 * the device type.
 */
package com.lanvibex.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.MyCarInfoBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.JumpUtil;

import java.util.Arrays;
import java.util.List;

public class MyCarActivity extends SwipeBackActivity {

    private static final String TAG = "MyCarActivity";

    @BindView(R.id.back_layout)
    LinearLayout backLayout;//返回
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;//标题

    @BindView(R.id.mycar_brand)
    TextView mycarBrand;//车辆品牌
    @BindView(R.id.mycar_brand_layout)
    LinearLayout mycarBrandLayout;//品牌的点击区域

    @BindView(R.id.mycar_brand_number)
    TextView mycarBrandNumber;//品牌型号
    @BindView(R.id.mycar_brand_number_layout)
    LinearLayout mycarBrandNumberLayout;//品牌型号点击区域

    @BindView(R.id.mycar_license_plate)
    TextView mycarLicensePlate;//车牌号
    @BindView(R.id.mycar_license_plate_layout)
    LinearLayout mycarLicensePlateLayout;//车牌号的点击区域

    @BindView(R.id.mycar_number)
    TextView mycarNumber;//车架号
    @BindView(R.id.mycar_number_layout)
    LinearLayout mycarNumberLayout;//车架号点击区域

    @BindView(R.id.mycar_category)
    TextView mycarCategory;//车辆类型

    @BindView(R.id.mycar_device_name)
    TextView mycarDeviceName;//设备名称
    @BindView(R.id.mycar_device_name_layout)
    LinearLayout mycarDeviceNameLayout;

    @BindView(R.id.mycar_imei)
    TextView mycarImei;//终端号IMEI
    @BindView(R.id.mycar_imei_layout)
    LinearLayout mycarImeiLayout;

    @BindView(R.id.mycar_modle)
    TextView mycarModle;//终端类型
    @BindView(R.id.mycar_modle_layout)
    LinearLayout mycarModleLayout;

    @BindView(R.id.mycar_TOT_number)
    TextView mycarTOTNumber;//卡号
    @BindView(R.id.mycar_TOT_number_layout)
    LinearLayout mycarTOTNumberLayout;

    @BindView(R.id.mycar_start_time)
    TextView mycarStartTime;//开始时间
    @BindView(R.id.mycar_start_time_layout)
    LinearLayout mycarStartTimeLayout;

    @BindView(R.id.mycar_end_time)
    TextView mycarEndTime;//结束时间
    @BindView(R.id.mycar_end_time_layout)
    LinearLayout mycarEndTimeLayout;

    /**
     * These are parallel lists: the label at index i in categorys pairs with the request parameter
     * at the same index in categoryParams, so both must keep the same order and length. For
     * example, index 1 maps 摩托车 to motorrad.
     */
    private static final List<String> categorys = Arrays.asList("汽车", "摩托车", "电瓶车", "其他");
    private static final List<String> categoryParams = Arrays.asList("car", "motorrad", "electromobile", "other");

    /**
     * Values for the "Page" entry that assembleBundle writes; each one selects the row whose text
     * goes into "Content".
     */
    private static final String PAGE_PINPAI = "PINPAI";//品牌
    private static final String PAGE_XINGHAO = "XINGHAO";//品牌型号
    private static final String PAGE_CHEPAIHAO = "CHEPAIHAO";//车牌号
    private static final String PAGE_CHEJIAHAO = "CHEJIAHAO";//车架号
    private static final String PAGE_CHELIANGPINPAI = "CHELIANGPINPAI";//车辆类型

    /**
     * The category parameter of the last loaded or saved record, such as "car". It stays null
     * until a load succeeds, and while it is null the dialog has no preselected item.
     */
    private String lastCategory = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar);
        ButterKnife.bind(this);

        View decorView = getWindow().getDecorView();
        // LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content extend behind the status
        // bar while keeping the insets stable as the system bars change.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        withBackTitleText.setText(R.string.Vehicle_title);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the record each time the screen returns to
        // the foreground, including after an edit screen closes.
        requestMyCarInfo();
    }

    /**
     * 获取车辆信息
     */
    public void requestMyCarInfo() {
        // Only the first record is shown; with no car the fields stay empty.
        mApi.myCarinfo(token).enqueue(new ApiCallBack<Result<List<MyCarInfoBean>>>() {
            @Override
            public void onSuccess(String msg, Result<List<MyCarInfoBean>> data) {
                // The view check skips the update once unbind has cleared the bound views. The
                // empty check avoids calling get(0) on an empty list.
                if (mycarBrand != null && data.getData() != null && !data.getData().isEmpty()) {
                    mycarBrand.setText(data.getData().get(0).getBrand());//品牌
                    mycarBrandNumber.setText(data.getData().get(0).getCartype());//型号
                    mycarLicensePlate.setText(data.getData().get(0).getCarnum());//车牌号
                    mycarNumber.setText(data.getData().get(0).getVin());//车架号
                    // The raw category is kept for the dialog and the save path, while the text
                    // view shows the display string from getCarCategoryString.
                    lastCategory = data.getData().get(0).getCarCategory();//车辆类型
                    mycarCategory.setText(data.getData().get(0).getCarCategoryString());
                    mycarDeviceName.setText(data.getData().get(0).getDevicename());//设备名称
                    mycarImei.setText(data.getData().get(0).getImei());//终端号
                    mycarModle.setText(data.getData().get(0).getDevicetype());//终端类型
                    mycarTOTNumber.setText(data.getData().get(0).getCardnum());//卡号
                    mycarStartTime.setText(data.getData().get(0).getStarttime());//开始时间
                    mycarEndTime.setText(data.getData().get(0).getEndtime());//结束时间
                    // Stores the loaded category as the app-wide device type through
                    // AppPreference.
                    AppPreference.getInstance().setDeviceType(lastCategory);
                }
            }

            // On failure the previously shown values stay on screen and nothing is reported.
            @Override
            public void onFailure(String msg, Result<List<MyCarInfoBean>> data) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @OnClick({R.id.back_layout, R.id.mycar_brand_layout, R.id.mycar_brand_number_layout, R.id.mycar_category_layout, R.id.mycar_license_plate_layout
            , R.id.mycar_number_layout})
    public void onViewClicked(View view) {
        // The category row has no field, but the binding wires it to this method. Every case
        // except back and category passes the row's current text to MyCarModifyActivity. Each case
        // except back then reports the click to CustomEventsHelper.buriedPoint with a per-row
        // label.
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.mycar_brand_layout://品牌
                JumpUtil.toOtherActivityWithParams(MyCarActivity.this, MyCarModifyActivity.class, assembleBundle(PAGE_PINPAI));
                CustomEventsHelper.buriedPoint("MyCar_brand_layout", 0, "MyCarActivity", "", "");
                break;
            case R.id.mycar_brand_number_layout:
                JumpUtil.toOtherActivityWithParams(MyCarActivity.this, MyCarModifyActivity.class, assembleBundle(PAGE_XINGHAO));
                CustomEventsHelper.buriedPoint("MyCar_brand_number_layout", 0, "MyCarActivity", "", "");
                break;
            case R.id.mycar_category_layout:
                showCarCategoryChooseAlert();
                CustomEventsHelper.buriedPoint("MyCar_category_layout", 0, "MyCarActivity", "", "");
                break;
            case R.id.mycar_license_plate_layout:
                JumpUtil.toOtherActivityWithParams(MyCarActivity.this, MyCarModifyActivity.class, assembleBundle(PAGE_CHEPAIHAO));
                CustomEventsHelper.buriedPoint("MyCar_license_plater_layout", 0, "MyCarActivity", "", "");
                break;
            case R.id.mycar_number_layout:
                JumpUtil.toOtherActivityWithParams(MyCarActivity.this, MyCarModifyActivity.class, assembleBundle(PAGE_CHEJIAHAO));
                CustomEventsHelper.buriedPoint("MyCar_number_layout", 0, "MyCarActivity", "", "");
                break;
        }
    }

    /**
     * 弹出修改车辆类型的选择框
     */
    private void showCarCategoryChooseAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.my_car_info);

        // The preselected item is the index of lastCategory in categoryParams. When lastCategory
        // is null or not in the list, indexOf gives -1 and no item is checked. For example,
        // lastCategory "electromobile" checks 电瓶车.
        builder.setSingleChoiceItems(categorys.toArray(new String[categorys.size()]),
                categoryParams.indexOf(lastCategory), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label is set before the request because the success callback reads
                        // it back to work out the saved category.
                        mycarCategory.setText(categorys.get(which));
                        // Only the category is sent; brand, model, plate and frame number are
                        // passed as null.
                        requestModifyCarInfo(null, null, null, null
                                , categoryParams.get(which).trim());

                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * Builds the extras for MyCarModifyActivity: "Content" holds the row's currently displayed
     * text and "Page" holds the page key. A key that matches no case gives an empty bundle.
     */
    private Bundle assembleBundle(String page) {
        Bundle bundle = new Bundle();
        switch (page) {
            case PAGE_PINPAI://品牌
                bundle.putString("Content", mycarBrand.getText().toString());
                bundle.putString("Page", page);
                break;
            case PAGE_XINGHAO://品牌型号
                bundle.putString("Content", mycarBrandNumber.getText().toString());
                bundle.putString("Page", page);
                break;
            case PAGE_CHEPAIHAO://车牌号
                bundle.putString("Content", mycarLicensePlate.getText().toString());
                bundle.putString("Page", page);
                break;
            case PAGE_CHEJIAHAO://车架号
                bundle.putString("Content", mycarNumber.getText().toString());
                bundle.putString("Page", page);
                break;
            case PAGE_CHELIANGPINPAI://车辆类型
                bundle.putString("Content", mycarCategory.getText().toString());
                bundle.putString("Page", page);
                break;

        }
        return bundle;
    }

    /**
     * 修改车辆信息
     */
    public void requestModifyCarInfo(String brand, String carType, String carNum, String vin, String carCategory) {

        mApi.modifyMyCarinfo(brand, carType, carNum, vin, carCategory, token).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String msg, Result data) {
                // Maps the displayed label back to its parameter. Choosing 电瓶车 puts it at index 2
                // of categorys, so lastCategory becomes "electromobile". This expects the text to
                // be one of the categorys labels, as set by the dialog.
                if (mycarCategory != null) {
                    lastCategory = categoryParams.get(categorys.indexOf(
                            mycarCategory.getText().toString().trim()));
                    AppPreference.getInstance().setDeviceType(lastCategory);
                }
            }

            @Override
            public void onFailure(String msg, Result data) {
                MyApplication.talk(R.string.setting_item_update_err);
                // Restores the label of the last known category, undoing the label the dialog set.
                // If lastCategory is null or not in the list, the index is -1 and the chosen label
                // stays.
                int lastIndex = categoryParams.indexOf(lastCategory);
                if (mycarCategory != null && lastIndex >= 0)
                    mycarCategory.setText(categorys.get(lastIndex));
            }

            @Override
            public void onCompleted() {

            }
        });

    }

}
