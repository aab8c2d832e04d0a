/*
 * Binds a phone number to the current account after SMS verification. Each edit of the number
 * field checks the format locally; when the number passes, it is sent to isPhoneBindWechat.
 * phoneFlag marks a success answer for the number still entered, and codeFlag marks a successful
 * code request for it. The get-code button needs phoneFlag and starts TimerService, and broadcasts
 * with action "updateUnBindCode" drive the button's countdown; the bind button needs both flags.
 * Received SMS messages are scanned for a code, which is typed into the code field, and a
 * successful bind stores the returned token and user before the screen leaves according to its
 * "Param" extra.
 */
package com.lanvibex.app.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.LoginResultBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.bean.User;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.service.TimerService;
import com.lanvibex.app.ui.customView.LoginEditTextView;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.KeyBoardUtil;
import com.lanvibex.app.util.LogUtils;
import com.lanvibex.app.util.MatcherUtil;
import com.lanvibex.app.util.PatternCodeUtil;
import com.lanvibex.app.util.PermissionUtil;

/**
 * 绑定手机号
 */

public class PhoneBindActivity extends SwipeBackActivity {

    /**
     * Used as the prefix of the analytics event names, and as their page argument, in
     * onViewClicked.
     */
    private static final String TAG = "UnBindActivity";

    @BindView(R.id.unbind_phone_number)
    LoginEditTextView unbindPhoneNumber;
    @BindView(R.id.unbind_check_code)
    LoginEditTextView unbindCheckCode;
    @BindView(R.id.unbind_get_checkcode_btn)
    Button unbindGetCheckcodeBtn;
    @BindView(R.id.unbind_main_btn)
    TextView unbindMainBtn;
    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.phone_bind_tip)
    TextView phoneBindTip;
    @BindView(R.id.unbind_check_code_error)
    TextView unbindCheckCodeError;
    @BindView(R.id.unbind_edittext_layout)
    LinearLayout unbindEdittextLayout;
    @BindView(R.id.activity_unbind)
    ViewGroup activityUnbind;
    @BindView(R.id.unbind_scroll_view)
    ScrollView unbindScrollView;
    /**
     * Holds the code read from the code field when phoneBind runs.
     */
    private String checkCode;
    /**
     * Created with the activity on the UI thread, so the delayed scroll posted in onResume also
     * runs there.
     */
    private Handler mHandler = new Handler();

    private UpdateCodeBroadcastReceiver broadcastReceiver;
    private SmsReceiver smsReceiver;
    /**
     * Built in registerBroadcast, so getCode relies on onCreate having run first; getCode and its
     * failure path start and stop the same service with it.
     */
    private Intent mIntent;
    /**
     * Last number that passed the format check, or null after an empty or malformed entry;
     * whenever phoneFlag is true, this is non-null.
     */
    private String mPhone;
    /**
     * Set only by a success answer from isPhoneBindWechat for the number still entered; cleared by
     * an empty or malformed entry and by a failure answer.
     */
    private boolean phoneFlag = false;
    /**
     * Set by a successful code request and cleared by any edit of the number, so the bind button
     * needs a fresh code after the number changes.
     */
    private boolean codeFlag = false;

    /**
     * The "Param" extra of the launching intent; it decides where a successful bind leads.
     */
    private String wherePage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_phone_bind);
        // Binding must come before initView, and before any broadcast can reach the receivers,
        // because both use the bound views.
        ButterKnife.bind(this);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        registerBroadcast();

        initView();

        // Asks for READ_SMS with request code 1005 and passes the explanation string to
        // PermissionUtil.
        PermissionUtil.requestPermissionWithCheck(this, Manifest.permission.READ_SMS, 1005,
                getString(R.string.permission_explanation_sms));

        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        wherePage = intent.getStringExtra("Param");
    }

    private void initView() {
        withBackTitleText.setText(R.string.bind_phone_title);
        // The number field takes focus, and initView ends by opening the soft keyboard on it.
        unbindPhoneNumber.getEditText().setFocusable(true);
        unbindPhoneNumber.getEditText().setFocusableInTouchMode(true);
        unbindPhoneNumber.getEditText().requestFocus();
        unbindPhoneNumber.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //用户手机号
                LogUtils.out("onTextChanged start = " + start + " before = " + before + " count = " + count);
                // A code asked for the number before this edit does not count for the new one.
                codeFlag = false;
                // Reads the field itself rather than the s argument, then checks for an empty
                // entry before checking the format, so each case gets its own red tip.
                Editable editable = unbindPhoneNumber.getEditText().getText();
                if (editable == null || AppTool.isEmpty(editable.toString())) {
                    mPhone = null;
                    phoneFlag = false;
                    unbindPhoneNumber.setError(true);
                    phoneBindTip.setVisibility(View.VISIBLE);
                    phoneBindTip.setText(R.string.check_phone_empty_err);
                    phoneBindTip.setTextColor(getResources().getColor(R.color.base_red));
                    return;
                }
                // A malformed number gets the same reset as an empty one: mPhone and phoneFlag are
                // cleared, the field shows its error state and a red tip appears.
                if (!MatcherUtil.isMobileNO(editable.toString())) {
                    mPhone = null;
                    phoneFlag = false;
                    unbindPhoneNumber.setError(true);
                    phoneBindTip.setVisibility(View.VISIBLE);
                    phoneBindTip.setText(R.string.check_phone_err);
                    phoneBindTip.setTextColor(getResources().getColor(R.color.base_red));
                    return;
                } else {
                    // phoneFlag is left as it was here; it changes only when the server answers
                    // for this number.
                    unbindPhoneNumber.setError(false);
                    mPhone = editable.toString();
                    phoneBindTip.setText(null);
                    phoneBindTip.setVisibility(View.INVISIBLE);
                    // Each edit that yields a well-formed number sends its own request, so several
                    // answers can be in flight at once.
                    checkPhoneNum(mPhone);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        KeyBoardUtil.openSoftKeyboard(unbindPhoneNumber.getEditText());
    }

    /**
     * 校验绑定手机号
     */
    private void checkPhoneNum(String number) {
        // Example: entering number N1 sends request A, and editing it to N2 sends request B; if
        // A's success arrives after the edit, N1 no longer equals mPhone, so phoneFlag stays false
        // until B answers.
        mApi.isPhoneBindWechat(token,number).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
                // A late answer for a number since edited does not count.
                phoneFlag = number.equals(mPhone);
                unbindPhoneNumber.setError(false);
                phoneBindTip.setText(null);
                phoneBindTip.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(String message, Result data) {
                // A failure answer clears phoneFlag and shows the wechat_has_bind_text tip with
                // the field in its error state.
                phoneFlag = false;
                unbindPhoneNumber.setError(true);
                phoneBindTip.setText(R.string.wechat_has_bind_text);
                phoneBindTip.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 获取手机验证码
     */
    public void getCode() {
        // The countdown service starts before the request and stops if the request fails.
        startService(mIntent);
        //网络请求
        mApi.getUnbindCode(mPhone, "wxBoundCellphone","").enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
                // Together with phoneFlag, this lets the bind button send its request.
                codeFlag = true;
            }

            @Override
            public void onFailure(String message, Result data) {
                codeFlag = false;
                // The code was not sent: the countdown stops and the button can be used again.
                stopService(mIntent);
                // These three lines undo what the countdown broadcasts set, matching the finish
                // branch of UpdateCodeBroadcastReceiver.
                unbindGetCheckcodeBtn.setClickable(true);
                unbindGetCheckcodeBtn.setText(R.string.checkcode_get_string);
                unbindGetCheckcodeBtn.setBackgroundResource(R.drawable.selecter_button);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A listener is registered on every resume; when the keyboard shows, the scroll view moves
        // by the reported height minus the bind button's bottom.
        KeyBoardUtil.addKeyBoardListener(activityUnbind, new KeyBoardUtil.OnKeyBoardChangeListener() {
            @Override
            public void onChange(final boolean isShow, final int height) {

                // The scroll runs 300 ms after the keyboard change is reported and reads the
                // button's position at that moment.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a reported height of 800 with the button's bottom at 600
                        // scrolls to y 200; hiding the keyboard returns the view to the top.
                        int tempY = height - unbindMainBtn.getBottom();
                        if (isShow) {
                            unbindScrollView.smoothScrollTo(0, tempY);
                        } else {
                            unbindScrollView.smoothScrollTo(0, 0);
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * 手机绑定
     */
    public void phoneBind() {
        // Both values come straight from the fields at tap time; the number is not taken from
        // mPhone.
        checkCode = unbindCheckCode.getEditText().getText().toString();
        //绑定手机
        mApi.BindPhoneNumber(token,unbindPhoneNumber.getEditText().getText().toString(), checkCode)
                .enqueue(new ApiCallBack<Result<LoginResultBean>>() {

                    @Override
                    public void onSuccess(String message, Result<LoginResultBean> data) {
                        // The response's token and user replace the stored ones, and the account
                        // is marked as having a bound phone.
                        String token = data.getData().getToken();
                        User user = data.getData().getUser();
                        LogUtils.out("auto login and user = " + new Gson().toJson(user));
                        AppPreference.getInstance().setToken(token);
                        AppPreference.getInstance().setUser(user);
                        AppPreference.getInstance().setBindMoble(true);

                        //更新自己账号信息
                        manService.getMANAnalytics().updateUserAccount(user.getUserName(),String.valueOf(user.getUId()));
                        // A null value closes the screen; the settings value opens the bind screen
                        // and then closes this one; any other value keeps the screen open. The
                        // success toast shows in every case.
                        if (wherePage == null){
                            finish();
                        }else if (wherePage.equals(SettingActivity.PARAM_TO_PHONE_BIND_ACTIVITY)){
                            JumpUtil.toBindActivity(mActivity);
                            finish();
                        }
                        MyApplication.talk(getResources().getString(R.string.bind_phone_number_success));

                    }

                    @Override
                    public void onFailure(String message, Result data) {
                        // data is null when no result came back (a network or HTTP failure).
                        if (data == null) {
                            return;
                        }
                        // Server message codes map to texts in the code error field or to toasts;
                        // "5" and "7" show nothing, and any other message is shown as a toast as
                        // it stands.
                        switch (data.getMessage()) {
                            case "1": //验证码为空
                                unbindCheckCodeError.setText(getResources().getString(R.string.unbind_code_null));
                                break;
                            case "2": //请先获取验证码
                                unbindCheckCodeError.setText(getResources().getString(R.string.unbind_get_code));
                                break;
                            case "3": //验证码不正确
                                unbindCheckCodeError.setText(getResources().getString(R.string.unbind_code_Incorrect));
                                break;
                            case "4": //验证码已过期
                                unbindCheckCodeError.setText(getResources().getString(R.string.unbind_code_overdue));
                                break;
                            case "5":
                            case "7":
                                break;
                            case "6": //用户解绑失败
                                MyApplication.talk(getResources().getString(R.string.unbind_false));
                                break;
                            case "8":
                                unbindCheckCodeError.setText(getResources().getString(R.string.unbind_psd_Incorrect));
                                break;
                            default:
                                MyApplication.talk(data.getMessage());
                                break;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so each is unregistered once here.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(smsReceiver);
    }

    @OnClick({R.id.back_layout, R.id.unbind_get_checkcode_btn, R.id.unbind_main_btn, R.id.skip})
    public void onViewClicked(View view) {
        // Dispatches the four clicks bound by @OnClick; the gated buttons ignore a tap silently
        // when their flags are not set.
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.unbind_get_checkcode_btn: //获取验证码
                if (phoneFlag){
                    getCode();
                    // The analytics event is sent only when the request is actually made.
                    CustomEventsHelper.buriedPoint(TAG + "_get_checkcode", 0, TAG, "", "");
                }
                break;
            case R.id.unbind_main_btn: //绑定手机号
                if (codeFlag && phoneFlag){
                    phoneBind();
                    CustomEventsHelper.buriedPoint(TAG + "_unbind", 0, TAG, "", "");
                }
                break;
            case R.id.skip:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        //注册广播，更新发送短信界面获取验证码按钮
        IntentFilter filter_update = new IntentFilter();
        // Countdown updates arrive under this action, and UpdateCodeBroadcastReceiver reads their
        // onTick and onFinish extras.
        filter_update.addAction("updateUnBindCode");
        broadcastReceiver = new UpdateCodeBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter_update);

        //注册广播，接受短信
        IntentFilter filter_sms = new IntentFilter();
        filter_sms.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority places this receiver as early as possible in the ordered SMS
        // broadcast.
        filter_sms.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SmsReceiver();
        // Only broadcasters that hold BROADCAST_SMS can deliver to this receiver.
        registerReceiver(smsReceiver, filter_sms, Manifest.permission.BROADCAST_SMS, null);

        //初始化 启动service
        mIntent = new Intent(this, TimerService.class);
        // The "Activity" extra is passed to TimerService with the value "DeviceUnBinding".
        mIntent.putExtra("Activity", "DeviceUnBinding");
    }

    /**
     * 监听短信广播
     */
    class SmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            // Ignores intents without a "pdus" array, which is the form in which the SMS broadcast
            // carries its message parts.
            if (extras == null || !(extras.get("pdus") instanceof Object[])) {
                return;
            }
            Object[] objs = (Object[]) extras.get("pdus");
            for (Object obj : objs) {
                // Entries that are not byte arrays, or that do not parse into a message, are
                // skipped rather than ending the loop.
                if (!(obj instanceof byte[])) {
                    continue;
                }
                byte[] pdu = (byte[]) obj;
                SmsMessage sms = SmsMessage.createFromPdu(pdu);
                if (sms == null) {
                    continue;
                }
                //短信的内容
                String message = sms.getMessageBody();
                //短信的手机号
                String from = sms.getOriginatingAddress();
                Log.d("zz------->", "from     " + from);
                // Each part is handled on its own, so a message split into parts is searched piece
                // by piece, and a later match overwrites an earlier one in the code field.
                if (!TextUtils.isEmpty(from)) {
                    // patternCode is given the "UNBIND" marker; an empty result leaves the code
                    // field untouched.
                    String code = PatternCodeUtil.patternCode(message, "UNBIND");
                    if (!TextUtils.isEmpty(code)) {
                        unbindCheckCode.getEditText().setText(code);
                    }
                }
            }
        }
    }


    /**
     * 广播更新 获取验证码按钮
     */
    class UpdateCodeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String onFinish = extras.getString("onFinish");
            String onTick = extras.getString("onTick");

            // A missing onFinish extra means a tick: the button is disabled, greyed out and shows
            // the onTick text. Any onFinish value restores the button for a new request.
            if (onFinish == null) {
                unbindGetCheckcodeBtn.setClickable(false);
                unbindGetCheckcodeBtn.setText(onTick);
                unbindGetCheckcodeBtn.setBackgroundResource(R.drawable.button_unenable);
            } else {
                unbindGetCheckcodeBtn.setClickable(true);
                unbindGetCheckcodeBtn.setText(R.string.checkcode_get_string);
                unbindGetCheckcodeBtn.setBackgroundResource(R.drawable.selecter_button);
            }
        }
    }
}
