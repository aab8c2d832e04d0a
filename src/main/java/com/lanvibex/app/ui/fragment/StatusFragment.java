/*
 * Shows the connected device's riding figures (speed dial, battery, run time, top speed, trip
 * mileage, remaining mileage and remaining time) and lets the user enter a battery calibration
 * voltage that is sent to the server. All device data comes from AsynDataHelper's static getters:
 * updateMDS is the UpdateAsyn callback and also runs on resume, and it falls back to placeholder
 * values when either the device message or the device status is null. ButterKnife binds the views
 * in onCreateView and clears them in onDestroyView, so each updater and the network callback check
 * their view for null before writing. In the calibration flow, tapping the label opens an overlay
 * with a numeric editor, and confirming sends the value and rewrites the label; on resume the
 * stored value is fetched and shown.
 */
package com.lanvibex.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.api.ApiStore;
import com.lanvibex.app.bean.AdjustvoltBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.ui.customView.BatteryView;
import com.lanvibex.app.ui.customView.DashboardView;
import com.lanvibex.app.ui.customView.DynamicArrowView;
import com.lanvibex.app.ui.customView.MainItem;
import com.lanvibex.app.ui.customView.NumberEditTextView;
import com.lanvibex.app.ui.customView.UnderLineTextView;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.KeyBoardUtil;

public class StatusFragment extends Fragment implements AsynDataHelper.UpdateAsyn {

    @BindView(R.id.status_dashboard)
    DashboardView statusDashboard;
    @BindView(R.id.status_time)
    MainItem statusTime;
    @BindView(R.id.status_max_speed)
    MainItem statusMaxSpeed;
    @BindView(R.id.status_mileage)
    MainItem statusMileage;
    @BindView(R.id.status_battery)
    BatteryView statusBattery;
    @BindView(R.id.status_life_time)
    MainItem statusLifeTime;
    @BindView(R.id.status_life_mileage)
    MainItem statusLifeMileage;
    Unbinder unbinder;
    @BindView(R.id.status_calibration_layout)
    FrameLayout statusCalibrationLayout;
    @BindView(R.id.status_calibration_layout_edit)
    NumberEditTextView statusCalibrationLayoutEdit;
    @BindView(R.id.status_calibration_text)
    UnderLineTextView statusCalibrationText;
    @BindView(R.id.status_to_left_arrow)
    DynamicArrowView statusToLeftArrow;

    /**
     * Shared instance handed out by newInstance, so its fields, including mCalibrationMaxV,
     * persist between callers.
     */
    private static StatusFragment mStatusFragment;

    /**
     * Creates the fragment only on the first call; every later call returns that same object.
     */
    public static StatusFragment newInstance() {
        if (mStatusFragment == null) {
            mStatusFragment = new StatusFragment();
        }
        return mStatusFragment;
    }

    /**
     * Unit labels loaded in onCreate: kunit goes with values of 1000 or more after they are
     * divided by 1000, and unit goes with smaller raw values.
     */
    String kunit = "";
    String unit = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kunit = getResources().getString(R.string.running_k_meter);
        unit = getResources().getString(R.string.running_meter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        // The Unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        statusDashboard.setMax(60);
        statusBattery.setRequestShadow(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the figures and then asks the server for the saved calibration each time the
        // fragment returns to the foreground.
        updateMDS();
        adjustVolt();


    }

    public void setArrowVisibility(int visibility){
        if(statusToLeftArrow!=null){
            statusToLeftArrow.setVisibility(visibility);
        }
    }

    public void startTextFlash() {
        if (statusBattery != null) {
            statusBattery.startFlash();
        }
    }
    @Override
    public void updateMDS() {
        // Both objects must be present because the updaters below read from each of them.
        if (AsynDataHelper.getDeviceMessage() == null || AsynDataHelper.getDeviceStatus() == null) {
            setNoDevice();
        } else {
            updateBattery();
            updateDashboardValue();
            updateLifeMileage();
            updateRunTime();
            updateRemainTime();
            updateMileage();
            updateMaxSpeed();
        }
    }
    @Override
    public void updateMDM() {

    }

    /**
     * The MainItem writes are guarded only by the dashboard and battery checks, which relies on
     * all views being bound and unbound together.
     */
    private void setNoDevice() {
        if(statusDashboard!=null){
            statusDashboard.setValue(0.0F);
            if(statusBattery!=null){
                statusBattery.setValue(0);
                statusTime.updateText("--:--");
                statusMaxSpeed.updateText("0");
                statusLifeTime.updateText("--:--");
                statusMileage.updateText("0");
                statusMileage.updateUnit(unit);
                statusLifeMileage.updateText("0");
                statusLifeMileage.updateUnit(unit);
            }

        }
    }

    public void updateDashboardValue() {
        if (statusDashboard != null) {
            float value =AsynDataHelper.getDeviceMessage().getSpeed();
            statusDashboard.setValue(value);
        }
    }

    public void updateRunTime() {
        String runTime = AsynDataHelper.getDeviceStatus().getRunTime();
        // While isAcc is false and isCacheTime is false, run time shows "00:00"; top speed and
        // trip mileage apply the same rule and show 0.
        if (!AsynDataHelper.getDeviceMessage().isAcc()&&!AsynDataHelper.getDeviceStatus().isCacheTime())
            runTime = "00:00";
        // An empty run time leaves the previously shown text in place.
        if (!AppTool.isEmpty(runTime) && statusTime != null)
            statusTime.updateText("" + runTime);
    }

    public void updateMaxSpeed() {
        if (statusMaxSpeed != null) {
            int maxSpeed = AsynDataHelper.getDeviceStatus().getMaxSpeed();
            if (!AsynDataHelper.getDeviceMessage().isAcc()&&!AsynDataHelper.getDeviceStatus().isCacheTime())
                maxSpeed = 0;

            statusMaxSpeed.updateText("" + maxSpeed);

        }
    }

    public void updateBattery() {
        if (statusBattery != null) {
            // No zero fallback here, so the battery level is shown whatever the isAcc and
            // isCacheTime state.
            int battery = AsynDataHelper.getDeviceStatus().getBattery();

            statusBattery.setValue(battery);
        }
    }

    public void updateRemainTime() {
        if (statusLifeTime != null) {
            String remainTime = AsynDataHelper.getDeviceStatus().getRemainTime();
            // As with run time, an empty value keeps the old text instead of blanking it.
            if (!AppTool.isEmpty(remainTime))
                statusLifeTime.updateText(remainTime);
        }
    }

    public void updateMileage() {
        if (statusMileage != null) {
            int mileage = AsynDataHelper.getDeviceStatus().getMileage();
            if (!AsynDataHelper.getDeviceMessage().isAcc()&&!AsynDataHelper.getDeviceStatus().isCacheTime())
                mileage = 0;
            // For example, 2345 becomes 2345 / 1000.0 = 2.345, formatted by numberToString2Decimal
            // with kunit, while 999 is shown as "999" with unit.
            if (mileage >= 1000) {
                statusMileage.updateText(AppTool.numberToString2Decimal((double) mileage / 1000.0));
                statusMileage.updateUnit(kunit);
            } else {
                statusMileage.updateText("" + mileage);
                statusMileage.updateUnit(unit);
            }
        }
    }
    /**
     * Fetches the stored calibration for the current token, but only when a device is known; a
     * failed request changes nothing.
     */
    private void adjustVolt(){
        if(AsynDataHelper.getDeviceMessage()==null||AsynDataHelper.getDeviceStatus()==null){
            return;
        }
        getAPI().getAdjustVolt(AppPreference.getInstance().getToken())
                .enqueue(new ApiCallBack<Result<AdjustvoltBean>>() {
            @Override
            public void onSuccess(String msg, Result<AdjustvoltBean> data) {

                AdjustvoltBean adjustvolt =data.getData();
                // The views are unbound when the reply comes after the screen closed.
                if (statusCalibrationText != null && adjustvolt!=null&&adjustvolt.getAdjustVolt()!= 0) {
                    statusCalibrationText.setText(AppTool.numberToString2Decimal(adjustvolt.getAdjustVolt(),2)+"V");
                    // Prefills the editor so that reopening the overlay starts from the server's
                    // value.
                    statusCalibrationLayoutEdit.setNumber(adjustvolt.getAdjustVolt());
                }
            }
            @Override
            public void onFailure(String msg, Result<AdjustvoltBean> data) {

            }
            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Sends the calibration. A failure is told to the user; the label already updated by the
     * caller is not rolled back.
     */
    public void setAjustVolt(double ajustVolt) {
        getAPI().setAdjustVolt(ajustVolt, AppPreference.getInstance().getToken())
                .enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String msg, Result data) {
                MyApplication.talk("校准电量成功！");
            }
            @Override
            public void onFailure(String msg, Result data) {
                MyApplication.talk(R.string.status_calibration_error);
            }
            @Override
            public void onCompleted() {
            }
        });
    }

    public void updateLifeMileage() {
        if (statusLifeMileage != null) {

            // While the remaining-mileage check is running, a status text replaces the number and
            // the unit label is left as it was.
            if (AsynDataHelper.getDeviceStatus().isRemainMileageCheck()) {
                statusLifeMileage.updateText(getResources().getString(R.string.status_calibration_checking));
            } else {
                int lifeMileage = AsynDataHelper.getDeviceStatus().getRemainMileage();
                if (lifeMileage >= 1000) {
                    statusLifeMileage.updateText(AppTool.numberToString2Decimal((double) lifeMileage / 1000.0));
                    statusLifeMileage.updateUnit(kunit);
                } else {
                    statusLifeMileage.updateText("" + lifeMileage);
                    statusLifeMileage.updateUnit(unit);
                }
            }

        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which is why the asynchronous callback and the updaters
        // test for null.
        unbinder.unbind();
    }
    /**
     * Last value the user confirmed in the calibration editor; 0 means none, and no value is then
     * prefilled.
     */
    private double mCalibrationMaxV=0;
    @OnClick({R.id.status_calibration_text, R.id.status_calibration_layout, R.id.status_calibration_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.status_calibration_text:
                // With no device the overlay is not opened, and an error text takes the label's
                // place.
                if (AsynDataHelper.isNoDeviceAndHint()) {
                    statusCalibrationText.setText(R.string.result_error_no_device);
                    break;
                }
                if (mCalibrationMaxV != 0) {
                    statusCalibrationLayoutEdit.setNumber(mCalibrationMaxV);
                }

                statusCalibrationLayout.setVisibility(View.VISIBLE);
                statusCalibrationLayoutEdit.showKeyboard();
                break;
            // Tapping outside the editor, on the overlay itself, closes it without reading or
            // sending the value.
            case R.id.status_calibration_layout:
                KeyBoardUtil.closeSoftKeyboard(statusCalibrationLayoutEdit.getContext());
                statusCalibrationLayout.setVisibility(View.GONE);

                break;
            case R.id.status_calibration_sure:
                KeyBoardUtil.closeSoftKeyboard(statusCalibrationLayoutEdit.getContext());
                statusCalibrationLayout.setVisibility(View.GONE);
                // The value is read after the keyboard closes; entering 0 also clears the stored
                // value, so the next open is not prefilled.
                mCalibrationMaxV = statusCalibrationLayoutEdit.getNumber();
                if (mCalibrationMaxV == 0) {
                    statusCalibrationText.setText(R.string.status_calibration);
                    break;
                }
                // The label is rewritten right after the request is queued, before the server
                // answers.
                setAjustVolt(mCalibrationMaxV);
                statusCalibrationText.setText( AppTool.numberToString2Decimal(mCalibrationMaxV,2)+"V");
                break;
        }
    }
    /**
     * Every request in this fragment goes through the ApiStore returned by Api.store().
     */
    private ApiStore getAPI() {
        return Api.store();
    }

}
