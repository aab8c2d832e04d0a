/*
 * Unbinds the device from the logged-in account using a code sent by SMS. The user name fills a
 * read-only field. The code button starts TimerService, whose countdown broadcasts update the
 * button, and sends the code request. An incoming SMS can fill in the code by itself, and the main
 * button submits the code and maps server error numbers to messages. Both receivers are registered
 * in onCreate and removed in onDestroy, and mIntent is built in registerBroadcast before any click
 * can use it.
 */
package com.lanvibex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;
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

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.service.TimerService;
import com.lanvibex.app.ui.customView.LoginEditTextView;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.KeyBoardUtil;
import com.lanvibex.app.util.PatternCodeUtil;
import com.lanvibex.app.util.PermissionUtil;

public class UnBindActivity extends SwipeBackActivity {

    private static final String TAG = "UnBindActivity";
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.unbind_phone_number)
    LoginEditTextView unbindPhoneNumber;
    @BindView(R.id.unbind_check_code)
    LoginEditTextView unbindCheckCode;
    @BindView(R.id.unbind_get_checkcode_btn)
    Button unbindGetCheckcodeBtn;
    @BindView(R.id.unbind_edittext_layout)
    LinearLayout unbindEdittextLayout;
    @BindView(R.id.unbind_check_code_error)
    TextView unbindCheckCodeError;
    @BindView(R.id.unbind_main_btn)
    TextView unbindMainBtn;
    @BindView(R.id.unbind_scroll_view)
    ScrollView unbindScrollView;
    @BindView(R.id.activity_unbind)
    ViewGroup activityUnbind;

    /**
     * Reads incoming SMS and copies an unbind code into the code field.
     */
    private SmsReceiver smsReceiver;
    /**
     * Receives the countdown broadcasts sent under the "updateUnBindCode" action.
     */
    private UpdateCodeBroadcastReceiver broadcastReceiver;
    /**
     * The code last submitted by unBind.
     */
    private String checkCode;
    private String userName;

    /**
     * Main-thread handler used to delay the scroll after the keyboard opens or closes.
     */
    private Handler mHandler = new Handler();
    /**
     * Starts and stops the countdown service and carries the extra "Activity" set to
     * "DeviceUnBinding".
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_unbind);
        ButterKnife.bind(this);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        userName = AppPreference.getInstance().getUser().getUserName();

        // The receivers and mIntent must exist before any click, since getCode starts the service
        // with mIntent. READ_SMS is then requested with request code 1005.
        registerBroadcast();
        initView();
        PermissionUtil.requestPermissionWithCheck(UnBindActivity.this,
                android.Manifest.permission.READ_SMS, 1005, getString(R.string.permission_explanation_sms));
    }

    private void initView() {
        withBackTitleText.setText(R.string.set_device_unbinding);
        // The user name is shown but cannot be edited; the unbind request itself sends only the
        // code and the token.
        unbindPhoneNumber.getEditText().setEnabled(false);
        unbindPhoneNumber.getEditText().setText(userName);
        unbindPhoneNumber.getEditText().setTextColor(getResources().getColor(R.color.base_font_3));
        // 跳转页面后，获取焦点
        unbindCheckCode.getEditText().setFocusable(true);
        unbindCheckCode.getEditText().setFocusableInTouchMode(true);
        unbindCheckCode.getEditText().requestFocus();
        //弹出键盘
        KeyBoardUtil.openSoftKeyboard(unbindCheckCode.getEditText());
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        // The countdown starts before the request is sent, so the button locks at once; onFailure
        // below undoes this.
        startService(mIntent);
        mApi.getUnbindCode(userName, "unBoundDevice", token).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {

            }

            @Override
            public void onFailure(String message, Result data) {
                // The code was not sent: the countdown stops and the button can be used again.
                stopService(mIntent);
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
        KeyBoardUtil.addKeyBoardListener(activityUnbind, new KeyBoardUtil.OnKeyBoardChangeListener() {
            @Override
            public void onChange(final boolean isShow, final int height) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scroll target is the height passed by the listener minus the main
                        // button's bottom edge. For example, 800 - 600 scrolls to 200 pixels, and
                        // once the keyboard is hidden the view scrolls back to the top; both run
                        // 300 ms after the change.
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
     * 解绑
     */
    public void unBind() {
        checkCode = unbindCheckCode.getEditText().getText().toString();
        mApi.unBind(checkCode, token).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
                // Clears the binding through the inherited unBindClear, then closes the page and
                // shows a success toast.
                unBindClear();
                finish();
                MyApplication.talk(getResources().getString(R.string.device_unbind_success));
            }

            @Override
            public void onFailure(String message, Result data) {
                // data is null when no result came back (a network or HTTP failure).
                if (data == null) {
                    return;
                }
                // Server error numbers 1, 2, 3, 4 and 8 show text under the code field, and 6
                // shows a toast. 5 and 7 show nothing, and any other message is shown unchanged as
                // a toast.
                switch (data.getMessage()) {
                    case "1":
                        unbindCheckCodeError.setText(getResources().getString(R.string.unbind_code_null));
                        break;
                    case "2":
                        unbindCheckCodeError.setText(getResources().getString(R.string.unbind_get_code));
                        break;
                    case "3":
                        unbindCheckCodeError.setText(getResources().getString(R.string.unbind_code_Incorrect));
                        break;
                    case "4":
                        unbindCheckCodeError.setText(getResources().getString(R.string.unbind_code_overdue));
                        break;
                    case "5":
                        break;
                    case "6":
                        MyApplication.talk(getResources().getString(R.string.unbind_false));
                        break;
                    case "7":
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
        // Both receivers were registered in onCreate, so both are removed here.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(smsReceiver);
    }

    @OnClick({R.id.back_layout, R.id.unbind_get_checkcode_btn, R.id.unbind_main_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.unbind_get_checkcode_btn:
                getCode();
                // The analytics event is logged after the request has been started.
                CustomEventsHelper.buriedPoint("UnBindActivity_get_checkcode", 0, "UnBindActivity", "", "");
                break;
            case R.id.unbind_main_btn:
                unBind();
                CustomEventsHelper.buriedPoint("UnBindActivity_unbind", 0, "UnBindActivity", "", "");
                break;
        }
    }

    private void registerBroadcast() {
        IntentFilter filter_update = new IntentFilter();
        filter_update.addAction("updateUnBindCode");
        broadcastReceiver = new UpdateCodeBroadcastReceiver();
        registerReceiver(broadcastReceiver, filter_update);

        //注册自动录入验证码广播
        IntentFilter filter_sms = new IntentFilter();
        filter_sms.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority, so this receiver is among the first ordered receivers to see the SMS.
        filter_sms.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SmsReceiver();
        registerReceiver(smsReceiver, filter_sms);
        mIntent = new Intent(this, TimerService.class);
        mIntent.putExtra("Activity", "DeviceUnBinding");
    }

    class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "pdus" holds the raw parts of the message. Each part is parsed on its own, and a
            // later part that yields a code replaces an earlier one.
            Object[] objs = (Object[]) intent.getExtras().get("pdus");
            for (Object obj : objs) {
                byte[] pdu = (byte[]) obj;
                SmsMessage sms = SmsMessage.createFromPdu(pdu);
                //短信的内容
                String message = sms.getMessageBody();
                Log.d("zz------->", "message received");
                //短息的手机号。
                String from = sms.getOriginatingAddress();
                Log.d("zz------->", "from     " + from);
                // 解析短信内容
                if (!TextUtils.isEmpty(from)) {
                    // A code is extracted only when the sender address is not empty, passing the
                    // key "UNBIND" to PatternCodeUtil.
                    String code = PatternCodeUtil.patternCode(message, "UNBIND");
                    if (!TextUtils.isEmpty(code))
                        unbindCheckCode.getEditText().setText(code);
                }
            }
        }
    }

    class UpdateCodeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String onFinish = intent.getExtras().getString("onFinish");
            String onTick = intent.getExtras().getString("onTick");
            // A broadcast without an "onFinish" extra is a tick: the button is locked and shows
            // the tick text. Once "onFinish" is present, the button resets to the get-code label.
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
