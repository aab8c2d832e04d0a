/*
 * Lets the user turn six device alarms on or off and tune three alarm ranges, sending each change
 * through mApi along with the saved token. onCreate binds the views and registers this activity as
 * the listener for every switch and seekbar. It then loads the saved states from AppPreference.
 * Switch changes arrive in onSettingItemCheckChange, which also shows or hides the seekbar tied to
 * the shake, replacement and fence switches. Seekbar releases arrive in onStopTrackingTouch.
 * startActivity, finish and onBackPressed share the closeAnim flag so that the slide-out
 * transition is applied once per close.
 */
package com.lanvibex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.ui.customView.SettingItem;
import com.lanvibex.app.util.AppPreference;

/**
 * Settings screen for alarm switches and three range seek bars. A switch is stored in AppPreference
 * as its change is sent, and a range only when its request succeeds. On failure the control and
 * the stored value are put back and an error message is shown.
 */
public class SettingAdvancedActivity extends BaseActivity
        implements SettingItem.OnSettingItemCheckChangeListener,
        SettingItem.OnStopTrackingTouchlistener
{
    /**
     * Used as the screen name in every analytics event. For seekbar events it also fills the value
     * slot.
     */
    private static final String TAG = "SettingAdvancedActivity";
    /**
     * Minimums for the three range seekbars. Each is passed to setSeekbarStatus at setup and
     * subtracted from the saved value when a failed change is rolled back, so both uses of a
     * seekbar must keep the same constant.
     */
    private static final int FENCING_SEEKBAR_MINVALUE = 100;
    private static final int REPLACEMENT_SEEKBAR_MINVALUE = 100;
    private static final int Shake_SeekBar_Minvalue = 1;

    /**
     * These fields are filled by ButterKnife.bind in onCreate and set to null by the binding's
     * unbind, which is why the switch failure callbacks check their field for null.
     */
    @BindView(R.id.back_layout) LinearLayout backLayout;
    @BindView(R.id.with_back_title_text) TextView withBackTitleText;
    @BindView(R.id.right_button) TextView rightButton;
    @BindView(R.id.right_button_layout) FrameLayout rightButtonLayout;
    @BindView(R.id.alarm_shake) SettingItem alarmShake;
    @BindView(R.id.alarm_poweroff) SettingItem alarmPoweroff;
    @BindView(R.id.alarm_power_loss) SettingItem alarmPowerLoss;
    @BindView(R.id.alarm_replacement) SettingItem alarmReplacement;
    @BindView(R.id.alarm_fencing) SettingItem alarmFencing;
    @BindView(R.id.advanced_alarm_layout) LinearLayout advancedAlarmLayout;
    @BindView(R.id.alarm_fencing_seek_bar) SettingItem alarmFencingSeekBar;
    @BindView(R.id.alarm_fire) SettingItem alarmFire;
    @BindView(R.id.alarm_shake_seek_bar) SettingItem alarmShakeSeekBar;
    @BindView(R.id.alarm_replacement_seek_bar) SettingItem alarmReplacementSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_advanced);
        // Must run right after setContentView and before any bound field is touched, because every
        // field stays null until bound.
        ButterKnife.bind(this);

        // 沉浸式状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        withBackTitleText.setText(getResources().getString(R.string.setting_advanced));

        // Listeners are attached before the saved states are applied. So if setChecked notifies
        // them, the calls below reach onSettingItemCheckChange, where the seekbar visibility is
        // synced and the saved-value check stops any request.
        alarmShake.setOnSettingItemCheckChangeListener(this);
        alarmPoweroff.setOnSettingItemCheckChangeListener(this);
        alarmPowerLoss.setOnSettingItemCheckChangeListener(this);
        alarmReplacement.setOnSettingItemCheckChangeListener(this);
        alarmFencing.setOnSettingItemCheckChangeListener(this);
        alarmFire.setOnSettingItemCheckChangeListener(this);

        alarmFencingSeekBar.setOnStopTrackingTouchlistener(this);
        alarmShakeSeekBar.setOnStopTrackingTouchlistener(this);
        alarmReplacementSeekBar.setOnStopTrackingTouchlistener(this);

        alarmShake.setChecked(AppPreference.getInstance().getAlarmShakeSetting());
        alarmPoweroff.setChecked(AppPreference.getInstance().getAlarmPoweroffSetting());
        alarmPowerLoss.setChecked(AppPreference.getInstance().getAlarmPowerlossSetting());
        alarmReplacement.setChecked(AppPreference.getInstance().getAlarmReplacementSetting());
        alarmFencing.setChecked(AppPreference.getInstance().getAlarmFenceSetting());
        alarmFire.setChecked(AppPreference.getInstance().getAAlarmFireupSetting());

        //仅仅针对震动的seekBar进行读取转换
        alarmShakeSeekBar.setOnSeekbarProgressAdapter(new SettingItem.OnSeekbarProgressAdapter() {
            @Override
            public String getShowText(int seekBarProgress) {
                String progressText;
                switch (seekBarProgress) {
                    case 1:
                        progressText = "低";
                        break;
                    case 2:
                        progressText = "较低";
                        break;
                    case 3:
                        progressText = "中";
                        break;
                    case 4:
                        progressText = "较高";
                        break;
                    case 5:
                        progressText = "高";
                        break;
                    default:
                        progressText = "低";
                        break;
                }
                return progressText;
            }
        });

        // Each seekbar receives its saved value, its minimum and a label string from resources.
        // The shake seekbar uses alarm_level, while the other two share running_meter.
        alarmShakeSeekBar.setSeekbarStatus(AppPreference.getInstance().getAlarmShakeRangeSetting(), Shake_SeekBar_Minvalue, getResources().getString(R.string.alarm_level));
        alarmReplacementSeekBar.setSeekbarStatus(AppPreference.getInstance().getAlarmReplacementRangeSetting(), REPLACEMENT_SEEKBAR_MINVALUE, getResources().getString(R.string.running_meter));
        alarmFencingSeekBar.setSeekbarStatus(AppPreference.getInstance().getAlarmFenceRangeSetting(), FENCING_SEEKBAR_MINVALUE, getResources().getString(R.string.running_meter));

    }

    /**
     * Set once the slide-out transition has been applied for the current close, so finish and
     * onBackPressed don't apply it twice. startActivity clears it because this screen can close
     * again after the user returns.
     */
    private boolean closeAnim = false;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Slides the new screen in from the right while this one stays in place.
        overridePendingTransition(R.anim.swipback_base_slide_right_in, R.anim.swipback_base_slide_remain);
        closeAnim = false;
    }

    @Override
    public void finish() {
        super.finish();
        if (!closeAnim) {
            // An enter animation of 0 leaves the screen underneath unanimated while this one
            // slides out to the right.
            overridePendingTransition(0, R.anim.swipback_base_slide_right_out);
            closeAnim = true;
        }
    }

    @Override
    public void onBackPressed() {
        // If super.onBackPressed leads into finish, the flag is already set there and this block
        // is skipped.
        super.onBackPressed();
        if (!closeAnim) {
            overridePendingTransition(0, R.anim.swipback_base_slide_right_out);
            closeAnim = true;
        }
    }

    /**
     * back_layout is the only id routed to this handler, so every other click is ignored.
     */
    @OnClick({R.id.back_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * 回调处理
     */

    @Override
    public void onSettingItemCheckChange(View view, final boolean isChecked) {
        // Every case follows one pattern: adjust the linked seekbar's visibility, stop if the
        // switch already equals the saved value, save the new value, send 1 for on or 0 for off,
        // then log the event. The saved value is written before the answer returns, so it tracks
        // the switch while the request is pending.
        switch (view.getId()) {
            //震动报警开关
            case R.id.alarm_shake:
                // Visibility is set before the early break, so it also runs for the setChecked
                // calls made in onCreate and in onFailure.
                if (isChecked) {
                    alarmShakeSeekBar.setVisibility(View.VISIBLE);
                } else {
                    alarmShakeSeekBar.setVisibility(View.GONE);
                }
                // The stored value changes as the request is sent and goes back in onFailure.
                // So this check skips both initial setChecked calls and the revert done in
                // onFailure, while a change back before the answer is sent too.
                if (isChecked == AppPreference.getInstance().getAlarmShakeSetting()) {
                    break;
                }
                AppPreference.getInstance().setAlarmShakeSetting(isChecked);
                mApi.modifyShakeAlarm(AppPreference.getInstance().getToken(),
                        !isChecked ? 0 : 1)
                        .enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                // The saved value is restored before setChecked. When setChecked
                                // comes back into this handler, the switch then matches the saved
                                // value and no new request is sent. Swapping the two lines would
                                // send the old value back to the server.
                                AppPreference.getInstance().setAlarmShakeSetting(!isChecked);
                                // After unbind this field is null, so only the switch revert is
                                // skipped; the saved value above is still restored and the error
                                // is still shown.
                                if (alarmShake != null) {
                                    alarmShake.setChecked(!isChecked);
                                }
                                MyApplication.talk(R.string.setting_item_update_err);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                // Logged right after the request is queued, so it records the attempt whatever the
                // answer is. The early break above skips it.
                CustomEventsHelper.buriedPoint("AlarmSetting_shake", TAG, isChecked + "", "checked");
                break;
            //断电报警开关
            case R.id.alarm_poweroff:
                // Same pattern as the shake case, but this switch has no linked seekbar.
                if (isChecked == AppPreference.getInstance().getAlarmPoweroffSetting()) {
                    break;
                }
                AppPreference.getInstance().setAlarmPoweroffSetting(isChecked);
                mApi.modifyOutageAlarm(AppPreference.getInstance().getToken(),
                        !isChecked ? 0 : 1)
                        .enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                AppPreference.getInstance().setAlarmPoweroffSetting(!isChecked);
                                if (alarmPoweroff != null) {
                                    alarmPoweroff.setChecked(!isChecked);
                                }
                                MyApplication.talk(R.string.setting_item_update_err);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                CustomEventsHelper.buriedPoint("AlarmSetting_poweroff", TAG, isChecked + "", "checked");
                break;
            //低电报警开关
            case R.id.alarm_power_loss:
                // Same pattern again, with no linked seekbar.
                if (isChecked == AppPreference.getInstance().getAlarmPowerlossSetting()) {
                    break;
                }
                AppPreference.getInstance().setAlarmPowerlossSetting(isChecked);
                mApi.modifybatterylowvolswitch(AppPreference.getInstance().getToken(),
                        !isChecked ? 0 : 1)
                        .enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                AppPreference.getInstance().setAlarmPowerlossSetting(!isChecked);
                                if (alarmPowerLoss != null) {
                                    alarmPowerLoss.setChecked(!isChecked);
                                }
                                MyApplication.talk(R.string.setting_item_update_err);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                CustomEventsHelper.buriedPoint("AlarmSetting_power_loss", TAG, isChecked + "", "checked");
                break;
            //移位报警开关
            case R.id.alarm_replacement:
                // The replacement seekbar follows this switch the same way the shake seekbar
                // follows its own.
                if (isChecked) {
                    alarmReplacementSeekBar.setVisibility(View.VISIBLE);
                } else {
                    alarmReplacementSeekBar.setVisibility(View.GONE);
                }
                if (isChecked == AppPreference.getInstance().getAlarmReplacementSetting()) {
                    break;
                }
                AppPreference.getInstance().setAlarmReplacementSetting(isChecked);
                mApi.modifyGressionAlarm(AppPreference.getInstance().getToken(),
                        !isChecked ? 0 : 1)
                        .enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                // As in the shake case, the saved value is restored before
                                // setChecked so that the re-entered handler breaks early.
                                AppPreference.getInstance().setAlarmReplacementSetting(!isChecked);
                                if (alarmReplacement != null) {
                                    alarmReplacement.setChecked(!isChecked);
                                }
                                MyApplication.talk(R.string.setting_item_update_err);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                CustomEventsHelper.buriedPoint("AlarmSetting_replacement", TAG, isChecked + "", "checked");


                break;
            //电子围栏
            case R.id.alarm_fencing:
                // The fence range seekbar is shown only while fencing is on.
                if (isChecked) {
                    alarmFencingSeekBar.setVisibility(View.VISIBLE);
                } else {
                    alarmFencingSeekBar.setVisibility(View.GONE);
                }
                if (isChecked == AppPreference.getInstance().getAlarmFenceSetting()) {
                    break;
                }
                AppPreference.getInstance().setAlarmFenceSetting(isChecked);
                mApi.modifyfenceswitch(AppPreference.getInstance().getToken(),
                        !isChecked ? 0 : 1)
                        .enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                AppPreference.getInstance().setAlarmFenceSetting(!isChecked);
                                if (alarmFencing != null) {
                                    alarmFencing.setChecked(!isChecked);
                                }
                                MyApplication.talk(R.string.setting_item_update_err);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                CustomEventsHelper.buriedPoint("AlarmSetting_fencing", TAG, isChecked + "", "checked");
                break;
            //火警
            case R.id.alarm_fire:
                // getAAlarmFireupSetting must read the same stored value that
                // setAlarmFireupSetting below writes, or the early break would not match the
                // switch.
                if (isChecked == AppPreference.getInstance().getAAlarmFireupSetting()) {
                    break;
                }
                AppPreference.getInstance().setAlarmFireupSetting(isChecked);
                mApi.modifyfireonalarmswitch(AppPreference.getInstance().getToken(),
                        !isChecked ? 0 : 1)
                        .enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                AppPreference.getInstance().setAlarmFireupSetting(!isChecked);
                                if (alarmFire != null) {
                                    alarmFire.setChecked(!isChecked);
                                }
                                MyApplication.talk(R.string.setting_item_update_err);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                CustomEventsHelper.buriedPoint("AlarmSetting_fire", TAG, isChecked + "", "checked");
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(View view, final SeekBar seekBar, final int value) {
        // Handles the release of a range seekbar. Unlike the switches, the saved range is written
        // only in onSuccess. While a request is pending, the saved value still holds the last
        // confirmed range, and that is what a failure rolls back to. Releases are not compared
        // with the saved value, so each one sends a request.
        switch (view.getId()) {
            //电子围栏调整
            case R.id.alarm_fencing_seek_bar:
                mApi.electronicfence(AppPreference.getInstance().getToken(),
                        value)
                        .enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                                AppPreference.getInstance().setAlarmFenceRangeSetting(value);
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                // The rollback turns the saved range back into raw progress by
                                // subtracting the minimum. For example, a saved fence range of 300
                                // with minimum 100 restores progress 200.
                                seekBar.setProgress(AppPreference.getInstance().getAlarmFenceRangeSetting() - FENCING_SEEKBAR_MINVALUE);
                                MyApplication.talk(R.string.setting_item_update_err);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                // Logged on every release, whatever the answer. TAG fills the value slot, so the
                // chosen range is not recorded.
                CustomEventsHelper.buriedPoint("AlarmSetting_fencing_seek_bar", TAG, TAG, "modify");
                break;
            //移位报警调整
            case R.id.alarm_replacement_seek_bar:
                mApi.modifyGressionAlarmNum(AppPreference.getInstance().getToken(),
                        value)
                        .enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                                AppPreference.getInstance().setAlarmReplacementRangeSetting(value);
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                // With minimum 100, a saved replacement range of 150 restores
                                // progress 50.
                                seekBar.setProgress(AppPreference.getInstance().getAlarmReplacementRangeSetting() - REPLACEMENT_SEEKBAR_MINVALUE);
                                MyApplication.talk(R.string.setting_item_update_err);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                // Logged per release, like the fence event, without the range itself.
                CustomEventsHelper.buriedPoint("AlarmSetting_replacement_seek_bar", TAG, TAG, "modify");
                break;
            //震动报警调整
            case R.id.alarm_shake_seek_bar:
                mApi.modifyshakedegree(AppPreference.getInstance().getToken(),
                        value)
                        .enqueue(new ApiCallBack<Result>() {
                            @Override
                            public void onSuccess(String message, Result data) {
                                AppPreference.getInstance().setAlarmShakeRangeSetting(value);
                            }

                            @Override
                            public void onFailure(String message, Result data) {
                                // With minimum 1, saved shake level 3 maps back to progress 2.
                                seekBar.setProgress(AppPreference.getInstance().getAlarmShakeRangeSetting() - Shake_SeekBar_Minvalue);
                                MyApplication.talk(R.string.setting_item_update_err);
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                // Logged per release, like the other seekbar events.
                CustomEventsHelper.buriedPoint("AlarmSetting_shake_seek_bar", TAG, TAG, "modify");
                break;
        }
    }


}
