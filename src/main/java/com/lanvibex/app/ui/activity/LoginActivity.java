/*
 * Drives phone-number login or registration by SMS verification code, and WeChat login, then
 * stores the session and opens the main screen. Typing a valid phone number calls checkPhoneNum,
 * whose answer sets statuLogin and the main button text; that flag then picks both the code
 * request type and whether login() calls requestLogin or requestRegist. Each successful path saves
 * token and user through AppPreference, fires uploadDebugInfo and requestMyCarInfo, and ends in
 * toMainActivity, which finishes this activity. A shared CountDownTimer throttles code requests,
 * and an SMS receiver registered in onCreate and unregistered in onDestroy can fill the code field
 * and call login() by itself.
 */
package com.lanvibex.app.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.ConfigBean;
import com.lanvibex.app.bean.LoginResultBean;
import com.lanvibex.app.bean.MyCarInfoBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.bean.User;
import com.lanvibex.app.helper.CloudPushHelper;
import com.lanvibex.app.ui.customView.LoginCheckBox;
import com.lanvibex.app.ui.customView.LoginEditTextView;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.KeyBoardUtil;
import com.lanvibex.app.util.LogUtils;
import com.lanvibex.app.util.MatcherUtil;
import com.lanvibex.app.util.PatternCodeUtil;
import com.lanvibex.app.util.ThirdPartyAppUtil;
import com.lanvibex.app.util.UserSettingUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {

    private static final String TAG = "LoginActivity";

    /**
     * Length in milliseconds of the fade-in replayed on the greeting text every time onResume
     * runs.
     */
    private static final long ANIMATION_TIME = 2000;

    @BindString(R.string.wechat_no_install_text)
    String wechatNoInstallText;

    // log基础控件---------------------------------------------------------------------------------------------------
    @BindView(R.id.activity_login)
    ViewGroup activityLogin;
    @BindView(R.id.hello)
    TextView hello;
    @BindView(R.id.main_logo)
    RelativeLayout mainLogo;
    @BindView(R.id.login_scroll_view)
    ScrollView loginScrollView;
    /**
     * Custom wrapper; onCreate pulls its inner EditText into mPhoneEdit, and the watchers in
     * initView attach to that inner field.
     */
    @BindView(R.id.login_phone_number)
    LoginEditTextView loginPhoneNumber;
    @BindView(R.id.login_phone_number_error)
    TextView loginPhoneNumberError;
    @BindView(R.id.login_check_code)
    LoginEditTextView loginCheckCode;
    @BindView(R.id.login_check_code_error)
    TextView loginCheckCodeError;
    @BindView(R.id.login_get_checkcode_btn)
    TextView loginGetCheckcodeBtn;
    @BindView(R.id.login_main_btn)
    TextView loginMainBtn;
    /**
     * Its checked state is copied into the auto-login preference after a successful login; it is
     * separate from the agreement checkbox that gates login().
     */
    @BindView(R.id.login_check_box)
    LoginCheckBox loginCheckBox;
    @BindView(R.id.login_user_agreement)
    TextView loginuserAgreement;
    @BindView(R.id.wechat_layout)
    LinearLayout wechatLayout;
    @BindView(R.id.wechat_login)
    ImageView wechatLogin;
    @BindView(R.id.debug_version)
    TextView debugVersion;
    /**
     * Must be checked before login() sends any login or register request; otherwise only a toast
     * is shown.
     */
    @BindView(R.id.login_agreement_checkbox)
    CheckBox loginAgreementCheckbox;
    @BindView(R.id.login_user_agreement_layout)
    LinearLayout loginUserAgreementLayout;


    // 存取数据控件
    private EditText mPhoneEdit;
    /**
     * Both fields are assigned in onCreate before initView runs, since initView attaches listeners
     * to them.
     */
    private EditText mCheckCodeEdit;

    // 登录数据---------------------------------------------------------------------------------------------------
    private String mPhone;
    /**
     * Like mPhone, this holds a value only while the field passes validation; the watchers reset
     * it to null on empty or invalid input, so a non-null value means the input currently
     * validates.
     */
    private String mCheckCode;

    /**
     * Set false only by a successful checkPhoneNum response; set back to true when that check
     * fails or when the phone field is emptied.
     */
    private boolean statuLogin = true;                                              // 登录状态 or注册状态

    /**
     * Created on the main thread in onCreate and used only to delay the scroll adjustment after
     * keyboard changes.
     */
    private Handler mHandler;

    private SmsReceiver smsReceiver;                                                // 短信接收广播
    /**
     * Lets onDestroy unregister the receiver only if registerBroadcast ran, then clears it so a
     * second unregister cannot happen.
     */
    private boolean registeSms;                                                     // 广播状态
    
    //微信对象
    private Platform wechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // Must exist before the keyboard listener is added, because that listener posts to it.
        mHandler = new Handler();

        // 初始化数据
        mPhoneEdit = loginPhoneNumber.getEditText();
        mCheckCodeEdit = loginCheckCode.getEditText();
        // 初始化view
        initView();
        // 注册广播
        registerBroadcast();

        // Keyboard show/hide events scroll the form so the main button stays visible above the
        // keyboard, and back to the top when it hides.
        KeyBoardUtil.addKeyBoardListener(activityLogin, new KeyBoardUtil.OnKeyBoardChangeListener() {
            @Override
            public void onChange(final boolean isShow, final int height) {
                // The 300 ms delay lets the layout settle before button and layout sizes are read;
                // the target is height minus the button bottom minus the WeChat row height, e.g.
                // 900 - 500 - 150 scrolls to y = 250.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the scroll when the bound view field is null.
                        if (loginMainBtn != null) {
                            int tempY = height - loginMainBtn.getBottom() - wechatLayout.getHeight();
                            if (isShow) {
                                loginScrollView.smoothScrollTo(0, tempY);
                            } else {
                                loginScrollView.smoothScrollTo(0, 0);
                            }
                        }
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fades the greeting from 10% to full opacity, so returning from the agreement screen or
        // from WeChat replays it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(ANIMATION_TIME);
        hello.startAnimation(alphaAnimation);
        // Closes the progress dialog that weChatLogin opens; none of the WeChat callbacks or the
        // WeChat API callback close it, so it stays up until the activity comes back to the front.
        hindProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, hence the flag check.
        if (registeSms) {
            unregisterReceiver(smsReceiver);
            registeSms = false;
        }
    }
    //---------------------------------------------------------------------------------------------------------------------------------
    // 页面跳转

    private void toMainActivity() {

        //推送绑定帐号
        CloudPushHelper.bindCloudChannel(AppPreference.getInstance().getUser().getUserName());

        // 跳转到主页
        mCountTimer.cancel();
        // Runs asynchronously; navigation sits in onCompleted, so the main screen opens whether
        // the config request succeeds or fails, using mActivity as context after this activity has
        // already finished.
        mApi.getUserConfig(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<ConfigBean>>() {
            @Override
            public void onSuccess(String message, Result<ConfigBean> data) {
                ConfigBean config = data.getData();
                if (config != null) {
                    // Saves settings only when the server returned a config; a null config leaves
                    // the stored settings as they were.
                    UserSettingUtil.saveUserSetting(LoginActivity.this.mActivity, config);
                }
            }

            @Override
            public void onFailure(String message, Result<ConfigBean> data) {
                MyApplication.talk(R.string.request_user_setting_faild);
            }

            @Override
            public void onCompleted() {
                JumpUtil.toMainActivity(mActivity);
            }
        });

        // Runs right after the request is queued, before any response, so back navigation from the
        // main screen does not return here.
        finish();
    }

    //---------------------------------------------------------------------------------------------------------------------------------
    //View操作

    private void initView() {
        // Underlines the agreement text so it reads as a link; its click is handled in onClick.
        loginuserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 电话号码非空监听器
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit revalidates the whole number read back from the field rather than the
                // changed range.
                LogUtils.out("onTextChanged start = " + start + " before = " + before + " count = " + count);

                Editable editable = mPhoneEdit.getText();
                if (editable != null && !AppTool.isEmpty(editable.toString())) {
                    // An invalid number clears mPhone, so requestCheckCode and requestLogin refuse
                    // to send, and shows the red format error.
                    if (!MatcherUtil.isMobileNO(editable.toString())) {
                        mPhone = null;
                        loginPhoneNumber.setError(true);
                        loginPhoneNumberError.setVisibility(View.VISIBLE);
                        loginPhoneNumberError.setText(R.string.check_phone_err);
                        loginPhoneNumberError.setTextColor(getResources().getColor(R.color.base_red));
                    } else {
                        loginPhoneNumber.setError(false);
                        // Each edit that leaves a valid number stores it and sends another
                        // registration check; whichever response arrives last sets statuLogin.
                        mPhone = editable.toString();
                        loginPhoneNumberError.setText(null);
                        loginPhoneNumberError.setVisibility(View.INVISIBLE);
                        // request checkPhone
                        checkPhoneNum(mPhone);
                    }
                } else {
                    // Empty input also clears mPhone but shows the separate empty-field message.
                    mPhone = null;
                    loginPhoneNumber.setError(true);
                    loginPhoneNumberError.setVisibility(View.VISIBLE);
                    loginPhoneNumberError.setText(R.string.check_phone_empty_err);
                    loginPhoneNumberError.setTextColor(getResources().getColor(R.color.base_red));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field resets the button to the combined login-or-register text;
                // a non-empty invalid number keeps the mode from the last checkPhoneNum response.
                if (s.length() == 0) {
                    // 初始化按钮为登录
                    loginMainBtn.setText(R.string.login_or_regist_string);
                    statuLogin = true;
                }
            }
        });
        // The keyboard's action key moves focus to the code field.
        mPhoneEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // 验证码输入监听器
        mCheckCodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same validate-and-store pattern as the phone field; the error text color is left
                // as set in the layout.
                Editable editable = mCheckCodeEdit.getText();
                if (editable != null && !AppTool.isEmpty(editable.toString())) {
                    if (!MatcherUtil.isCheckCode(editable.toString())) {
                        mCheckCode = null;
                        loginCheckCode.setError(true);
                        loginCheckCodeError.setText(R.string.check_code_err);
                        loginCheckCodeError.setVisibility(View.VISIBLE);
                    } else {
                        loginCheckCode.setError(false);
                        mCheckCode = editable.toString();
                        loginCheckCodeError.setText(null);
                        loginCheckCodeError.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mCheckCode = null;
                    loginCheckCode.setError(true);
                    loginCheckCodeError.setText(R.string.check_code_empty_err);
                    loginCheckCodeError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The keyboard's GO action on the code field triggers the listener below.
        mCheckCodeEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        mCheckCodeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action goes through login(), as the main button does, so the
                // agreement check and the register branch apply. Returning false leaves the event
                // to the default handling.
                mCheckCodeEdit.clearFocus();
                KeyBoardUtil.closeSoftKeyboard(mActivity);
                login();
                return false;
            }
        });
    }

    /**
     * Success means the server reports the number as not registered, so the form switches to
     * register mode with a green hint; any failure, network errors included, switches to login
     * mode.
     */
    private void checkPhoneNum(String number) {
        mApi.checkPhoneNum(number).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
                loginPhoneNumber.setError(false);
                loginPhoneNumberError.setText(R.string.check_phone_not_exist);
                loginPhoneNumberError.setVisibility(View.VISIBLE);
                loginPhoneNumberError.setTextColor(getResources().getColor(R.color.base_green));
                loginMainBtn.setText(R.string.regist_string);
                // From now on the code request type is "register" and login() calls requestRegist.
                statuLogin = false;
            }

            @Override
            public void onFailure(String message, Result data) {
                loginMainBtn.setText(R.string.login_string);
                statuLogin = true;
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    // 获取验证码
    private void requestCheckCode(String reqType) {
        // Needs a validated phone number; reqType is "login" or "register", chosen from statuLogin
        // in onClick.
        if (AppTool.isEmpty(mPhone)) {
            MyApplication.talk(R.string.check_getcode_err);
        } else {
            // Disabled while the request is in flight; even if onCompleted re-enables it, each
            // countdown tick disables it again, so the button stays closed until onFinish.
            loginGetCheckcodeBtn.setEnabled(false);
            mApi.getCheckCode(mPhone, reqType).enqueue(new ApiCallBack<Result>() {
                @Override
                public void onSuccess(String message, Result data) {
                    // Cancel before start restarts the countdown from its full length when a code
                    // is requested again.
                    mCountTimer.cancel();
                    mCountTimer.start();
                    // Shows the server's own message text.
                    MyApplication.talk(message);
                }

                @Override
                public void onFailure(String msg, Result data) {
                    // 可以不做处理
                }

                @Override
                public void onCompleted() {
                    loginGetCheckcodeBtn.setEnabled(true);
                }
            });
        }
    }

    private void requestLogin() {
        // Sends only when both fields currently hold validated values.
        if (AppTool.isEmpty(mPhone) || AppTool.isEmpty(mCheckCode)) {
            MyApplication.talk(R.string.check_login_err);
        } else {
            // Disabled until onCompleted to block repeat taps; login() calls from the keyboard or
            // the SMS receiver do not look at this state.
            loginMainBtn.setEnabled(false);
            mApi.login(mPhone, mCheckCode).enqueue(new ApiCallBack<Result<LoginResultBean>>() {
                @Override
                public void onSuccess(String message, Result<LoginResultBean> data) {
                    // Assumes the success payload carries data with a token and a user.
                    String token = data.getData().getToken();
                    User user = data.getData().getUser();
                    LogUtils.out("auto login and user = " + new Gson().toJson(user));
                    boolean saveToken = AppPreference.getInstance().setToken(token);
                    boolean saveUser = AppPreference.getInstance().setUser(user);
                    LogUtils.out("saveToken = " + saveToken + " user = " + saveUser);
                    // Proceeds only if both preference writes report success; otherwise the user
                    // stays on this screen with the button re-enabled.
                    if (saveUser && saveToken) {
                        if (loginCheckBox != null && loginCheckBox.getCheckBox() != null) {
                            AppPreference.getInstance().setAutoLogin(loginCheckBox.getCheckBox().isChecked());
                        }

                        // A code login proves the phone number, so the bound-phone flag is set
                        // true; the WeChat path takes this flag from the server instead.
                        AppPreference.getInstance().setBindMoble(true);

                        // uploadDebugInfo reads the token from AppPreference, so it must run after
                        // setToken above; its result is ignored and does not delay navigation.
                        uploadDebugInfo();

                        requestMyCarInfo();

                        toMainActivity();
                    }

                    //埋点
                    manService.getMANAnalytics().updateUserAccount(user.getUserName(), String.valueOf(user.getUId()));
                }

                @Override
                public void onFailure(String msg, Result<LoginResultBean> data) {
                    // data may be null on failure, as in requestRegist.
                    if (data == null) {
                        return;
                    }
                    String needMessage = data.getMessage();
                    int errType = data.getCode();
                    // For codes 103 and 104 the server message is shown under the code field,
                    // marked as an error; any other code changes nothing on screen.
                    switch (errType) {
                        case 103:
                        case 104:
                            loginCheckCode.setCheck(true);
                            loginCheckCode.setError(true);
                            loginCheckCodeError.setVisibility(View.VISIBLE);
                            loginCheckCodeError.setText(needMessage);
                            break;
                    }
                }

                @Override
                public void onCompleted() {
                    // Re-enables the main button whatever the outcome.
                    loginMainBtn.setEnabled(true);
                }
            });
        }
    }

    /**
     * Same flow as requestLogin against the register endpoint, with its own empty-input toast and
     * analytics call.
     */
    public void requestRegist() {
        if (AppTool.isEmpty(mPhone) || AppTool.isEmpty(mCheckCode)) {
            MyApplication.talk(R.string.check_regist_err);
        } else {
            loginMainBtn.setEnabled(false);
            mApi.regist(mPhone, mCheckCode).enqueue(new ApiCallBack<Result<LoginResultBean>>() {
                @Override
                public void onSuccess(String message, Result<LoginResultBean> data) {
                    String token = data.getData().getToken();
                    User user = data.getData().getUser();
                    LogUtils.out("auto login and user = " + new Gson().toJson(user));
                    boolean saveToken = AppPreference.getInstance().setToken(token);
                    boolean saveUser = AppPreference.getInstance().setUser(user);
                    LogUtils.out("saveToken = " + saveToken + " user = " + saveUser);
                    if (saveUser && saveToken) {
                        if (loginCheckBox != null && loginCheckBox.getCheckBox() != null) {
                            AppPreference.getInstance().setAutoLogin(loginCheckBox.getCheckBox().isChecked());
                        }

                        AppPreference.getInstance().setBindMoble(true);

                        uploadDebugInfo();

                        requestMyCarInfo();

                        toMainActivity();
                    }
                    //埋点
                    manService.getMANAnalytics().userRegister(user.getUserName());
                }

                @Override
                public void onFailure(String msg, Result<LoginResultBean> data) {
                    // Failure data may be null; in that case nothing is shown.
                    if(data != null){

                        String needMessage = data.getMessage();
                        int errType = data.getCode();
                        switch (errType) {
                            case 103:
                            case 104:
                                loginCheckCode.setCheck(true);
                                loginCheckCode.setError(true);
                                loginCheckCodeError.setVisibility(View.VISIBLE);
                                loginCheckCodeError.setText(needMessage);
                                break;
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    loginMainBtn.setEnabled(true);
                }
            });
        }
    }
    //---------------------------------------------------------------------------------------------------------------------------------

    @OnClick({R.id.login_get_checkcode_btn, R.id.login_main_btn, R.id.wechat_login, R.id.login_user_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_get_checkcode_btn: // 获取验证码
                // The request type string follows the current mode, so a number found unregistered
                // gets a register code.
                requestCheckCode(statuLogin ? "login" : "register");
                break;
            case R.id.login_main_btn: // 登录
                login();
                break;
            case R.id.wechat_login:  //微信登录
                weChatLogin();
                break;
            case R.id.login_user_agreement:
                // Opens the agreement screen; returning from it replays the greeting fade in
                // onResume.
                JumpUtil.toOtherActivity(mActivity, UserAgreementActivity.class);
                break;
        }
    }

    private void login(){
        // Single entry point for the main button, the keyboard GO action and the SMS receiver; the
        // agreement check comes before the mode choice.
        if (!loginAgreementCheckbox.isChecked()) {
            MyApplication.talk(R.string.check_user_agreement);
        } else {
            if (statuLogin) {
                requestLogin();
            } else {
                requestRegist();
            }
        }
    }


    //---------------------------------------------------------------------------------------------------------------------------------
    // 其他工具类


    private CountDownTimer mCountTimer = new CountDownTimer(AppConstant.Constant.CONSTANT_GET_CHECKCODE_INVAL, 1000) {
        // Each tick shows whole seconds left by integer division, e.g. 59999 ms shows "59" and
        // 1500 ms shows "1".
        @Override
        public void onTick(long millisUntilFinished) {
            if (loginGetCheckcodeBtn != null) {
                if (loginGetCheckcodeBtn.isEnabled()) {
                    loginGetCheckcodeBtn.setEnabled(false);
                }
                loginGetCheckcodeBtn.setBackgroundResource(R.drawable.button_unenable);
                loginGetCheckcodeBtn.setText("" + millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            // Restores the enabled button, its normal background and its text once the countdown
            // ends; toMainActivity cancels the timer before leaving.
            if (loginGetCheckcodeBtn != null) {
                loginGetCheckcodeBtn.setEnabled(true);
                loginGetCheckcodeBtn.setBackgroundResource(R.drawable.selecter_button);
                loginGetCheckcodeBtn.setText(R.string.checkcode_get_string);
            }
        }
    };

    private void registerBroadcast() {
        // 短信接收广播
        registeSms = true;
        IntentFilter filter_sms = new IntentFilter();
        // Listens for incoming SMS so a received code can be filled in without typing.
        filter_sms.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority puts this receiver first among ordered receivers of the SMS broadcast.
        filter_sms.setPriority(Integer.MAX_VALUE);
        smsReceiver = new SmsReceiver();
        // Requiring BROADCAST_SMS means only senders holding that system permission can deliver to
        // this receiver.
        registerReceiver(smsReceiver, filter_sms, android.Manifest.permission.BROADCAST_SMS, null);
    }

    /**
     * Shows a dialog where a token can be typed and used to log in directly; the same text is sent
     * as both request arguments.
     */
    private void debugLogin() {
        final EditText et = new EditText(this);
        new AlertDialog.Builder(this).setTitle("Token登录").setIcon(
                android.R.drawable.ic_dialog_info).setView(
                et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (et.getText() != null) {
                    String token = et.getText().toString();
                    if (!AppTool.isEmpty(token)) {
                        mApi.loginbytoken(token, token).enqueue(new ApiCallBack<Result<User>>() {
                            @Override
                            public void onSuccess(String message, Result<User> data) {
                                // Stores the typed token itself, then follows the same
                                // save-and-navigate sequence as the other login paths.
                                boolean saveToken = AppPreference.getInstance().setToken(token);
                                boolean saveUser = AppPreference.getInstance().setUser(data.getData());
                                LogUtils.out("saveToken = " + saveToken + " user = " + saveUser);
                                if (saveUser && saveToken) {
                                    AppPreference.getInstance().setAutoLogin(loginCheckBox.getCheckBox().isChecked());
                                    uploadDebugInfo();
                                    requestMyCarInfo();
                                    toMainActivity();
                                }
                            }

                            @Override
                            public void onFailure(String message, Result<User> data) {
                                MyApplication.talk("登录错误");
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });
                    }
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    private void uploadDebugInfo() {
        // Builds a newline-separated device description, e.g. "BRAND:x\nMANUFACTURER:y\nMODEL:z";
        // the OS argument is "android" plus the release string, such as "android9".
        StringBuffer sb = new StringBuffer();
        sb.append("BRAND:" + android.os.Build.BRAND);
        sb.append("\nMANUFACTURER:" + android.os.Build.MANUFACTURER);
        sb.append("\nMODEL:" + android.os.Build.MODEL);
        // Uses the token already saved in AppPreference, and every callback is empty, so the
        // upload result has no effect.
        mApi.softAndDeviceinfo(AppPreference.getInstance().getToken(), sb.toString(), "android" + android.os.Build.VERSION.RELEASE, AppTool.getApkVersion(mActivity)).enqueue(new ApiCallBack<Result>() {

            @Override
            public void onSuccess(String message, Result data) {
            }

            @Override
            public void onFailure(String message, Result data) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }


    class SmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A message can arrive as several PDUs; each one is parsed and checked on its own.
            Object[] objs = (Object[]) intent.getExtras().get("pdus");
            for (Object obj : objs) {
                byte[] pdu = (byte[]) obj;
                SmsMessage sms = SmsMessage.createFromPdu(pdu);
                // 短信内容
                String message = sms.getMessageBody();
                // 发件人地址
                String from = sms.getOriginatingAddress();

                // Only messages with a sender address are searched for a code, using the "LOGIN"
                // pattern key.
                if (!TextUtils.isEmpty(from)) {
                    String code = PatternCodeUtil.patternCode(message, "LOGIN");
                    if (!TextUtils.isEmpty(code)) {
                        // setText runs the code field's watcher at once, which validates the code
                        // and sets mCheckCode before login() reads it.
                        loginCheckCode.getEditText().setText(code);
                        // login() still applies the agreement check and needs a validated mPhone,
                        // so a code alone does not sign in.
                        login();
                    }
                }
            }
        }
    }


    //微信登录
    private void weChatLogin() {
        // The dialog opens first; it closes here when WeChat is missing, otherwise only in
        // onResume.
        showProgressDialog();
        if (!ThirdPartyAppUtil.isWeChatAvilible(mActivity)) {
            MyApplication.talk(wechatNoInstallText);
            hindProgressDialog();
        } else {
            // The platform object is built once and reused; this activity is its listener, so the
            // authorization result arrives in onComplete, onError or onCancel.
            if(wechat == null){
                wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.SSOSetting(false);
                wechat.setPlatformActionListener(this);
            }
            // 用户登录微信
            wechat.authorize();
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The union id is saved before the server call, so it is stored even if the server login
        // fails.
        AppPreference.getInstance().setWeChatUnionId(platform.getDb().get("unionid"));

        // Forwards the authorization data that WeChat left in the platform's local store to the
        // app server.
        mApi.weChatLogin(platform.getDb().getToken(),
                        platform.getDb().get("refresh_token"),
                        platform.getDb().get("unionid"),
                        platform.getDb().get("nickname"),
                        platform.getDb().getUserGender(),
                        platform.getDb().get("city"),
                        platform.getDb().getExpiresTime(),
                        platform.getDb().getUserIcon()
        ).enqueue(new ApiCallBack<Result<LoginResultBean>>() {
            @Override
            public void onSuccess(String message, Result<LoginResultBean> data) {
                String token = data.getData().getToken();
                User user = data.getData().getUser();
                LogUtils.out("auto login and user = " + new Gson().toJson(user));
                boolean saveToken = AppPreference.getInstance().setToken(token);
                boolean saveUser = AppPreference.getInstance().setUser(user);
                LogUtils.out("saveToken = " + saveToken + " user = " + saveUser);
                if (saveUser && saveToken) {
                    if (loginCheckBox != null) {
                        AppPreference.getInstance().setAutoLogin(loginCheckBox.getCheckBox().isChecked());
                    }
                    uploadDebugInfo();

                    requestMyCarInfo();

                    // Records WeChat as the login method; the bound-phone flag is true only when
                    // the server reports 1, any other value stores false.
                    AppPreference.getInstance().setLoginWay("WeChat");
                    AppPreference.getInstance().setBindMoble(user.getHasBoundPhone() == 1);

                    toMainActivity();
                }

                //埋点
                manService.getMANAnalytics().updateUserAccount(user.getUserName(), String.valueOf(user.getUId()));
            }

            @Override
            public void onFailure(String msg, Result<LoginResultBean> data) {
                // Uses the same 103/104 handling as code login, writing the message under the code
                // field.
                if (data != null) {
                    String needMessage = data.getMessage();
                    int errType = data.getCode();
                    switch (errType) {
                        case 103:
                        case 104:
                            loginCheckCode.setCheck(true);
                            loginCheckCode.setError(true);
                            loginCheckCodeError.setVisibility(View.VISIBLE);
                            loginCheckCodeError.setText(needMessage);
                            break;
                    }
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Only logs; the progress dialog stays open until the activity resumes.
        LogUtils.out("onError------->" + "platform:" + platform + "i:" + i + "throwable：" + throwable);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        LogUtils.out("onCancel------->" + "platform:" + platform + "i:" + i);
    }

    /**
     * 我的爱车
     */
    public void requestMyCarInfo() {
        // Only the first car in the list is used; an empty or missing list leaves the stored
        // values unchanged.
        mApi.myCarinfo(token).enqueue(new ApiCallBack<Result<List<MyCarInfoBean>>>() {
            @Override
            public void onSuccess(String message, Result<List<MyCarInfoBean>> data) {
                // 没有车辆时不处理
                if (data.getData() == null || data.getData().isEmpty()) {
                    return;
                }
                String lastCategory = data.getData().get(0).getCarCategory();
                // A null category skips both writes, so the device value is stored only together
                // with a non-null category.
                if (lastCategory != null) {
                    AppPreference.getInstance().setDeviceType(lastCategory);
                    String deviceype = data.getData().get(0).getDevicetype();
                    if (deviceype != null){
                        AppPreference.getInstance().setDevice(deviceype);
                    }
                }
            }

            @Override
            public void onFailure(String message, Result<List<MyCarInfoBean>> data) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }
}
