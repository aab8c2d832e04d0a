/*
 * Runs the app's main screen: a two-page pager (device status at index 0, map at index 1) next to
 * a side drawer menu. onCreate builds the views and registers both fragments and this activity
 * with AsynDataHelper, which then delivers device data through updateMDS and updateMDM. Each
 * onResume registers the broadcast receiver, opens the socket when a device is bound, and
 * refreshes weather, offline check, bind state and fire alarm state; onPause disconnects the
 * socket and unregisters the receiver. updateMDS turns the device state into the visible page and
 * the title bar status. A menu item click is only stored when tapped and acted on once the drawer
 * has closed.
 */
package com.lanvibex.app.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.weather.LocalWeatherLive;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.api.MSocketApi;
import com.lanvibex.app.bean.FetchFireBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.bean.User;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.helper.DeviceBindHelper;
import com.lanvibex.app.helper.LocationHelpler;
import com.lanvibex.app.helper.NotificationOpenHelper;
import com.lanvibex.app.helper.RedpointManager;
import com.lanvibex.app.helper.WeatherHelper;
import com.lanvibex.app.ui.adapter.FragmentVPAdapter;
import com.lanvibex.app.ui.customView.InScrollViewPager;
import com.lanvibex.app.ui.customView.MainTitleBar;
import com.lanvibex.app.ui.customView.MenuSettingItem;
import com.lanvibex.app.ui.customView.OfflineBar;
import com.lanvibex.app.ui.customView.PageChangeStatuView;
import com.lanvibex.app.ui.fragment.MapFragment;
import com.lanvibex.app.ui.fragment.StatusFragment;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.LogUtils;
import com.lanvibex.app.util.PermissionUtil;
import com.lanvibex.app.util.WholeSituationDialogUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements three callbacks: drawer menu item clicks, AsynDataHelper data updates (updateMDS,
 * updateMDM) and pager page changes, all handled below.
 */
public class MainActivity extends BaseActivity implements MenuSettingItem.OnSettingItemClickListener, AsynDataHelper.UpdateAsyn, ViewPager.OnPageChangeListener {

    private static final String TAG = "MainActivity";

    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.menu_location_weather)
    TextView menuLocationWeather;
    @BindView(R.id.menu_location_weather_layout)
    LinearLayout menuLocationWeatherLayout;
    @BindView(R.id.menu_my_info)
    LinearLayout menuMyInfo;
    @BindView(R.id.menu_bike_setting)
    MenuSettingItem menuBikeSetting;
    @BindView(R.id.menu_record_setting)
    MenuSettingItem menuRecordSetting;
    @BindView(R.id.menu_message_setting)
    MenuSettingItem menuMessageSetting;
    @BindView(R.id.menu_bind_setting)
    MenuSettingItem menuBindSetting;
    @BindView(R.id.menu_help_setting)
    MenuSettingItem menuHelpSetting;
    @BindView(R.id.menu_setting_setting)
    MenuSettingItem menuSettingSetting;
    @BindView(R.id.menu_bottom_text)
    TextView menuBottomText;
    @BindView(R.id.menu_user_name)
    TextView menuUserName;
    @BindView(R.id.nav_view)
    RelativeLayout navView;
    @BindView(R.id.main_layout)
    FrameLayout mainLayout;
    @BindView(R.id.main_title_bar)
    MainTitleBar mainTitleBar;
    @BindView(R.id.main_offline_bar)
    OfflineBar mainOfflineBar;
    @BindView(R.id.main_view_pager)
    InScrollViewPager mainViewPager;
    @BindView(R.id.main_page_statu)
    PageChangeStatuView mainPageStatu;
    @BindView(R.id.menu_insurance_setting)
    MenuSettingItem menuInsuranceSetting;


    /**
     * Static, so the value is shared by every instance; set by updateTrackState and cleared by
     * updateMDS when the state is 2 or 3.
     */
    private static boolean isTracking = false;
    /**
     * Holds the title bar status saved by updateTrackState just before the bar switches to status
     * 4.
     */
    private static int lastStatus = 2;
    private FragmentVPAdapter fragmentVPAdapter;
    private StatusFragment statusFragment;
    private MapFragment mapFragment;
    /**
     * True from the first slide callback until onDrawerClosed; while true, touches on mainLayout
     * are forwarded to navView.
     */
    private boolean isDrawer = false;
    /**
     * Page indices; they must match the order in which initMainView adds the fragments (status
     * first, map second).
     */
    private static int MAIN_CAR_STATE_VIEW = 0;
    private static int MAIN_MAP_VIEW = 1;

    /**
     * isClickMenuItem and menuId together hold a menu click that is waiting for the drawer to
     * finish closing.
     */
    private boolean isClickMenuItem = false;
    private int menuId;
    /**
     * Last page requested through replaceMainView; updateMDS compares the device state with this
     * flag, not with the pager's current item, so a page the user swiped to by hand is not tracked
     * here.
     */
    private boolean isMapStatus;

    WholeSituationDialogUtil wholeSituationDialogUtil = new WholeSituationDialogUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        View decorView = getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LAYOUT_STABLE keeps
        // the layout insets the same when system bars show or hide.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        // Must run before initMainView, because initView reads deviceBindHelper to label the
        // binding item.
        initDeviceBindHelper();
        initMainView();
        // Lets the notification helper reach this activity; the registration is removed in
        // onDestroy.
        NotificationOpenHelper.getInstance().registMainActivity(this);
        mainViewPager.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private DeviceBindHelper deviceBindHelper;

    private void initDeviceBindHelper() {
        deviceBindHelper = new DeviceBindHelper(mActivity) {
            @Override
            public void bindSuccess() {
                // After a successful bind, an open socket is closed with code 1002 and reconnected
                // with the stored token; nothing is reconnected when mmSocket is null.
                if (null != mmSocket) {
                    mmSocket.disConnect(1002, "after bind device,reconnect");
                    startScoket();
                }
                if (null != menuBindSetting) {
                    menuBindSetting.setSettingItemName(R.string.set_device_unbinding);
                }
            }

            @Override
            public void checkBindStatuSuccess(boolean alreadyBinding) {
                if(null != menuBindSetting) {
                    if (alreadyBinding) {
                        menuBindSetting.setSettingItemName(R.string.set_device_unbinding);
                    } else {
                        menuBindSetting.setSettingItemName(R.string.set_device_binding);
                        showBindAlert();
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationOpenHelper.getInstance().unRegistMainActivity();
    }

    private void initMainView() {
        statusFragment = StatusFragment.newInstance();
        mapFragment = MapFragment.newInstance();
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(statusFragment);
        list.add(mapFragment);
        fragmentVPAdapter = new FragmentVPAdapter(getSupportFragmentManager(), list);
        mainViewPager.setAdapter(fragmentVPAdapter);
        mainViewPager.addOnPageChangeListener(this);
        initView();
        // Drops any listeners registered earlier before registering both fragments and this
        // activity, so all three receive the data callbacks.
        AsynDataHelper.clearUpdateAsyn();
        AsynDataHelper.register(statusFragment);
        AsynDataHelper.register(mapFragment);
        AsynDataHelper.register(this);
    }

    /**
     * isMap true targets page 1 (map), false targets page 0. The stored arrow count is lowered by
     * one only on a real page change and only when it is above 1 and below
     * DYNAMICARROW_SCROLL_MAX_COUNT. Example: count 3 with a larger maximum and a change from page
     * 0 to 1 stores 2; a count of 1 stays 1.
     */
    private void replaceMainView(boolean isMap, boolean anim) {
        if (null != mainViewPager) {
            isMapStatus = isMap;
            int position = mainViewPager.getCurrentItem();
            int nowTo = (isMap) ? 1 : 0;
            int arrow = AppPreference.getInstance().getArrowScrollCount();
            if (nowTo != position) {
                if (arrow < AppConstant.RunningConfig.DYNAMICARROW_SCROLL_MAX_COUNT && arrow > 1) {
                    AppPreference.getInstance().setArrowScrollCount(arrow - 1);
                }
            }
            mainViewPager.setCurrentItem(nowTo, anim);
        }
    }
    // Removes itself after the first layout pass of "mainViewPager"
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mainViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        }
    };

    // Initialize the MenuBar module
    private void initView() {
        /* hide the insurance item for these devices */
        if (AppPreference.getInstance().getDevice().equals(AppConstant.QCBT001)| AppPreference.getInstance().getDevice().equals(AppConstant.QCBT002)){
            menuInsuranceSetting.setVisibility(View.GONE);
        }

        // label of the "Binding" item by the stored binding state
        if (deviceBindHelper.isAppPreferenceBind()) {
            menuBindSetting.setSettingItemName(R.string.set_device_unbinding);
        } else {
            menuBindSetting.setSettingItemName(R.string.set_device_binding);
        }
        // default mainTitleBar Bind Status
        mainTitleBar.setStatus(2);
        // setOnClick event for item in the list
        menuBikeSetting.setOnSettingItemClickListener(this);
        menuRecordSetting.setOnSettingItemClickListener(this);
        menuMessageSetting.setOnSettingItemClickListener(this);
        menuBindSetting.setOnSettingItemClickListener(this);
        menuHelpSetting.setOnSettingItemClickListener(this);
        menuSettingSetting.setOnSettingItemClickListener(this);
        menuInsuranceSetting.setOnSettingItemClickListener(this);
        // Register the red point of the Setting item in the MenuBar
        RedpointManager.register(menuSettingSetting, AppConstant.RedpointGroupId.RED_POINT_GROUP_VERSION_UPDATE);
        // Set the bottom "VersionName" of MenuBar
        menuBottomText.setText(String.format(getResources().getString(R.string.menu_bottom_text_s), AppTool.getApkVersion(mActivity)));

        // use the MainTitleBar to Click the AnimationBtn to open the DrawLayout
        mainTitleBar.setMenuBtnClickListener(new MainTitleBar.OnMenuBtnClickListener() {
            @Override
            public void onMenuClick() {
                // use the special method isDrawerOpen to check if the DrawLayout is open:  if it is closing: then open it
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        // Returning false when the drawer is idle lets mainLayout handle its own touches; while
        // sliding, events go to navView instead.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isDrawer) {
                    return navView.dispatchTouchEvent(event);
                }
                return false;
            }
        });

        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                isDrawer = true;
                WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                // Moves the main content manually so it sits just to the right of the drawer
                // panel. Example: with a panel right edge at 600 and a 1080x1920 display,
                // mainLayout is laid out from x 600 to 1680 and y 0 to 1920.
                mainLayout.layout(navView.getRight(), 0, navView.getRight() + display.getWidth(), display.getHeight());
                // if open, change the "AnimationBtn" State
                mainTitleBar.setOpenRotate(slideOffset, 1);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // DrawerLayout's lock modes only block user gestures, so openDrawer still opens it
                // on the map page; unlocking here lets the user swipe it closed.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawer = false;
                // The lock mode is set again for the current page first; then any stored menu
                // click is carried out and the pending flag is cleared.
                setDrawerLockState();
                if (isClickMenuItem) {
                    clickMenuTOJump(menuId);
                }
                isClickMenuItem = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that a notification opened while the app was in the background
        // is acted on.
        notificationOpen();
        PermissionUtil.requestPermissionWithCheck(mActivity, Manifest.permission.READ_PHONE_STATE, 1004, R.string.permission_read_phone_state);
        PermissionUtil.requestPermissionWithCheck(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1002, R.string.permission_write_external_storage);
        // The same mainReceiver object handles both actions; it is registered here on each resume
        // and unregistered in onPause.
        registMainReceiver();
        registPushDalayFilterReceiver();
        initMenuHeader();
        // The socket is only opened when the stored preferences mark a device as bound.
        if (deviceBindHelper.isAppPreferenceBind()) {
            startScoket();
        }

        asynWeather(menuLocationWeather);
        startCheckOffline();
        // With a phone bound, the server is asked about the device binding and the answer comes
        // back through checkBindStatuSuccess; otherwise the phone-binding prompt is shown.
        if(AppPreference.getInstance().getIsBindMoble()){
            deviceBindHelper.requestDeviceIsBind();
        }else {
            deviceBindHelper.showMobileBindAlert();
        }
        // Applies the cached device status right away, so the page and title bar match it before
        // the next data update arrives.
        updateMDS();

        fetchFireAlarm();
    }

    @Deprecated
    private void initDynamicArrows() {
        if (null != mapFragment && null != statusFragment) {
            if (AppPreference.getInstance().getArrowScrollCount() < AppConstant.RunningConfig.DYNAMICARROW_SCROLL_MAX_COUNT) {
                mapFragment.setArrowVisibility(View.VISIBLE);
                statusFragment.setArrowVisibility(View.VISIBLE);
            } else {
                mapFragment.setArrowVisibility(View.GONE);
                statusFragment.setArrowVisibility(View.GONE);
            }
        }
    }

    @Deprecated
    private void countDynamicArrows() {
        if (null != statusFragment && null != mapFragment) {
            int arrow = AppPreference.getInstance().getArrowScrollCount();
            if (arrow < AppConstant.RunningConfig.DYNAMICARROW_SCROLL_MAX_COUNT) {
                AppPreference.getInstance().setArrowScrollCount(arrow + 1);
                statusFragment.setArrowVisibility(View.VISIBLE);
                mapFragment.setArrowVisibility(View.VISIBLE);
            } else {
                statusFragment.setArrowVisibility(View.VISIBLE);
                mapFragment.setArrowVisibility(View.VISIBLE);
            }
        }
    }

    private void startCheckOffline() {
        if (null != mainOfflineBar) {
            mainOfflineBar.startCheck(null);
        }
    }

    /**
     * Any notify page other than -1 and 1 is handed to openActivity. Otherwise, extra 1 switches
     * to the status page after 500 ms and flashes its text. Every extra other than -1, including
     * values with no case, resets the notify parameters so they are handled only once.
     */
    public void notificationOpen() {
        int page = NotificationOpenHelper.getInstance().getNotifyPage();
        if (page != -1 && page != 1) {
            NotificationOpenHelper.getInstance().openActivity(this);
        } else {
            int extra = NotificationOpenHelper.getInstance().getNotifyExtra();
            if (extra != -1) {
                switch (extra) {
                    case 1:
                        // The Handler is created on the UI thread during onResume, so the delayed
                        // runnable also runs on that thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                replaceMainView(false, true);
                                if (null != statusFragment) {
                                    statusFragment.startTextFlash();
                                }
                            }
                        }, 500);
                        break;
                }
                NotificationOpenHelper.getInstance().resetNotifyParam();
            }
        }
    }

    /**
     * Each extra is read on its own with -1 meaning absent, so a single broadcast can carry
     * several of these signals at once.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int fireValue = intent.getIntExtra(AppConstant.Constant.INTENT_KEY_FIREALARMRECEIVER, -1);
            if (fireValue != -1) {
                // Fire value 0 dismisses the alarm dialog, 1 shows it, and any other value is
                // ignored.
                if (0 == fireValue) {
                    hindFireAlart();
                } else if (1 == fireValue) {
                    showFireAlart();
                }
            }

            int powerValue = intent.getIntExtra(AppConstant.Constant.INTENT_KEY_REMOTE_POWER, -1);
            if (powerValue != -1) {
                // The remote power result is passed on to the map page.
                mapFragment.changeRemotePowerResult(powerValue);
            }

            int needFetchAlarmValue = intent.getIntExtra(AppConstant.Constant.INTENT_KEY_NEED_FETCH_ALARM, -1);
            if (needFetchAlarmValue != -1) {
                if (null != mapFragment) {
                    mapFragment.needFetchAlarm(needFetchAlarmValue);
                }
            }

            int offlineCheck = intent.getIntExtra(AppConstant.Constant.INTENT_KEY_OFFLINECHECK, -1);
            if (offlineCheck != -1) {
                if (null != mainOfflineBar) {
                    // Only value 1 hides the offline bar; no value here makes it visible again.
                    if (offlineCheck == 1) {
                        mainOfflineBar.setVisibility(View.GONE);
                    }
                }
            }
            /* 全局Push延时广播 */
            int pushDalay = intent.getIntExtra(AppConstant.Constant.BROADCAST_ACTION_MAINRECEIVER_PUSH_DALAY,-1);
            if (pushDalay != -1){
                if (pushDalay == 1){
                    wholeSituationDialogUtil.showDialog(mActivity);
                }
            }

        }
    };

    private void registMainReceiver() {
        IntentFilter mainFilter = new IntentFilter();
        mainFilter.addAction(AppConstant.Constant.BROADCAST_ACTION_MAINRECEIVER);
        registerReceiver(mainReceiver, mainFilter);
    }

    private void registPushDalayFilterReceiver(){
        IntentFilter pushDalayFilter = new IntentFilter();
        pushDalayFilter.addAction(AppConstant.Constant.BROADCAST_ACTION_MAINRECEIVER_PUSH_DALAY);
        registerReceiver(mainReceiver,pushDalayFilter);
    }

    @Override
    protected void onPause() {
        // Ends the socket session and removes the receiver registered in onResume, so neither
        // stays active while the screen is paused.
        mmSocket.disConnect(MSocketApi.CLOSE_REASON_NORMAL, "the app is stop");
        unregisterReceiver(mainReceiver);
        super.onPause();
    }

    /**
     * No connection is attempted without a stored token; the connect call also sends a device
     * pseudo ID and the current time as an ISO string.
     */
    private void startScoket() {
        String token = AppPreference.getInstance().getToken();
        if (!AppTool.isEmpty(token)) {
            String psuedoId = AppTool.getUniquePsuedoID();
            mmSocket.connect(token, psuedoId, AppTool.getIsoNowTime());
        }
    }

    /**
     * When getWxUnionId() is null, the user name is masked as its first 3 characters, "****", and
     * everything from index 7 on. Example: "13812345678" becomes "138****5678". That path needs a
     * name of at least 7 characters; otherwise the nickname is shown.
     */
    private void initMenuHeader() {
        User user = AppPreference.getInstance().getUser();
        if (null != user) {
            if (user.getWxUnionId() == null){
                String userName = user.getUserName();
                menuUserName.setText(userName.substring(0,3) + "****"+ userName.substring(7));
            }else {
                menuUserName.setText(user.getNickName());
            }
        }
    }

    /**
     * Matches an 11-character number: a 2- or 3-character prefix and then exactly 8 digits.
     * Example: "13812345678" matches as "13" + "8" + "12345678". The "15[^4]" branch accepts any
     * character after 15 except '4'. The pattern is compiled again on every call.
     */
    public boolean isMobileNumber(String mobiles) {
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Asks for fine location permission, then takes a single location fix and looks up the live
     * weather for its city. The text "city    temperature°" is written to the given view only when
     * it differs from what is already shown.
     */
    private void asynWeather(final TextView menuLocationWeather) {
        PermissionUtil.requestPermissionWithCheck(mActivity, Manifest.permission.ACCESS_FINE_LOCATION, 1003, R.string.permission_access_fine_location);
        LocationHelpler.startOnceLocation(new LocationHelpler.OnLocationListener() {
            @Override
            public void onLocation(final AMapLocation amapLocation) {
                LogUtils.out("weather city " + amapLocation.getCity());

                WeatherHelper.startWeather(amapLocation.getCity(), new WeatherHelper.OnWeatherLiveSearchListener() {
                    @Override
                    public void onWeatherLiveSearched(LocalWeatherLive weatherlive) {
                        String text = amapLocation.getCity() + "    " + weatherlive.getTemperature() + "°";
                        LogUtils.out("weather show " + text);
                        if (!text.equals(menuLocationWeather.getText().toString())) {
                            menuLocationWeather.setText(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only records the click and starts closing the drawer; the jump itself happens in
     * onDrawerClosed through clickMenuTOJump.
     */
    @Override
    public void onSettingItemClick(View view) {
        drawer.closeDrawer(GravityCompat.START);
        menuId = view.getId();
        isClickMenuItem = true;
    }

    /**
     * Maps each menu item ID to its action; IDs with no case do nothing. The insurance screen
     * opens only when getIsBoundFlag() is true, and a hint is shown otherwise.
     */
    private void clickMenuTOJump(int menuId) {
        switch (menuId) {
            case R.id.menu_bike_setting:
                JumpUtil.toOtherActivity(mActivity, MyCarActivity.class);
                CustomEventsHelper.buriedPoint("MainActivity_Mybike", 0, "MainActivity", "", "");
                break;
            case R.id.menu_record_setting:
                JumpUtil.toOtherActivity(mActivity, RecordActivity.class);
                CustomEventsHelper.buriedPoint("MainActivity_Record", 0, "MainActivity", "", "");
                break;
            case R.id.menu_message_setting:
                JumpUtil.toOtherActivity(mActivity, MessageQueryActivity.class);
                CustomEventsHelper.buriedPoint("MainActivity_MessageQuery", 0, "MainActivity", "", "");
                break;
            case R.id.menu_bind_setting:
                deviceBindHelper.onClick("MainActivity");
                break;
            case R.id.menu_insurance_setting:
                if (AppPreference.getInstance().getIsBoundFlag()){
                    JumpUtil.toOtherActivity(mActivity, MyInsuranceActivity.class);
                }else {
                    MyApplication.talk(R.string.myInsureance_ensure_bind);
                }

                break;
            case R.id.menu_help_setting:
                JumpUtil.toOtherActivity(mActivity, HelpActivity.class);
                break;
            case R.id.menu_setting_setting:
                JumpUtil.toOtherActivity(mActivity, SettingActivity.class);
                CustomEventsHelper.buriedPoint("MainActivity_Setting", 0, "MainActivity", "", "");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the bind helper so that it can handle the requests it started.
        deviceBindHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starting tracking saves the current title status and shows status 4; stopping it lets
     * updateMDS work out the title again from the device state.
     */
    public void updateTrackState(boolean tracking) {
        isTracking = tracking;
        if (isTracking) {
            lastStatus = mainTitleBar.getStatus();
            mainTitleBar.setStatus(4);
        } else {
            updateMDS();
        }
    }

    public void updateAlarmTitle(String title) {
        if (null != mainTitleBar) {
            mainTitleBar.updateAlarmTitle(title);
        }
    }

    public void updateAlarmTitleColor(int color) {
        if (null != mainTitleBar) {
            mainTitleBar.updateAlarmTitleColor(color);
        }
    }

    private AlertDialog mFireAlart;

    /**
     * Builds a dialog that cannot be dismissed by back or outside taps. The positive button sends
     * cancelfirealarm. The neutral button sends ensurefirealarm, or shows only an offline hint
     * when the device is offline.
     */
    private void showFireAlart() {

        // A dialog already showing is kept, so a second alarm does not stack another one.
        if (null != mActivity && (null == mFireAlart || !mFireAlart.isShowing())) {
            mFireAlart = new AlertDialog.Builder(mActivity)
                    .setMessage(R.string.acc_fire_hint)
                    .setPositiveButton(R.string.acc_fire_yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mApi.cancelfirealarm(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result>() {
                                @Override
                                public void onSuccess(String msg, Result result) {

                                }

                                @Override
                                public void onFailure(String msg, Result result) {

                                }

                                @Override
                                public void onCompleted() {

                                }
                            });
                        }
                    })
                    .setNeutralButton(R.string.acc_fire_no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AsynDataHelper.getDeviceMessage().isOffline()) {
                                MyApplication.talk(R.string.map_offline_hint);
                            } else {
                                mApi.ensurefirealarm(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result>() {
                                    @Override
                                    public void onSuccess(String msg, Result result) {

                                    }

                                    @Override
                                    public void onFailure(String msg, Result result) {

                                    }

                                    @Override
                                    public void onCompleted() {

                                    }
                                });
                            }
                        }
                    })
                    .setCancelable(false).create();
            if (!mFireAlart.isShowing()) {
                mFireAlart.show();
            }
        }

    }

    /**
     * Dismisses the alarm dialog and shows the auto-handled message only when a dialog is actually
     * on screen.
     */
    private void hindFireAlart() {
        if (null != mFireAlart && mFireAlart.isShowing()) {
            mFireAlart.dismiss();
            MyApplication.talk("车捕头已自动帮您处理。");
        }
    }

    @Override
    public void updateMDS() {
        int state = 2;
        if (null != AsynDataHelper.getDeviceStatus()) {
            state = AsynDataHelper.getDeviceStatus().getState();
        }
        if (state == 1) {
            if (isMapStatus) {
                replaceMainView(false,true);
            }
        } else {
            if (!isMapStatus) {
                replaceMainView(true,true);
            }
        }

        //车辆状态显示告警时
        if (state == 3 && AsynDataHelper.getDeviceStatus().getAlarm()
                != null){
            replaceMainView(true,true);
        }

        if (mainTitleBar != null) {
            switch (state) {
                case 2:
                    if (isTracking) {
                        isTracking = false;
                        if (mapFragment != null) {
                            mapFragment.changeTrackBallState(false);
                        }
                    }
                    mainTitleBar.setStatus(2);
                    break;
                case 1:
                    if (isTracking) {
                    } else {
                        mainTitleBar.setStatus(1);
                    }
                    break;
                case 3:
                    if (isTracking) {
                        isTracking = false;
                        if (mapFragment != null) {
                            mapFragment.changeTrackBallState(false);
                        }
                    }
                    mainTitleBar.setStatus(3);
                    break;
            }
        }
    }


    @Override
    public void updateMDM() {
        // Only hides the offline bar, and only when AsynDataHelper.isAtTime() holds and the device
        // message reports online; showing the bar is left to the OfflineBar check.
        if (null != mainOfflineBar && AsynDataHelper.isAtTime()) {
            if (mainOfflineBar.getVisibility() == View.VISIBLE) {
                if (null != AsynDataHelper.getDeviceMessage() && !AsynDataHelper.getDeviceMessage().isOffline()) {
                    //非离线状态
                    mainOfflineBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Syncs the alarm dialog with the server: a true flag shows it and a false flag hides it. Null
     * data leaves the dialog unchanged, and failures change nothing.
     */
    private void fetchFireAlarm() {
        mApi.fetchfirealarm(AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<FetchFireBean>>() {
            @Override
            public void onSuccess(String msg, Result<FetchFireBean> result) {
                FetchFireBean fireBean = result.getData();
                if (null != fireBean) {
                    boolean fireAlarm = fireBean.isFireAlarm();
                    if (fireAlarm) {
                        showFireAlart();
                    } else {
                        hindFireAlart();
                    }
                }
            }

            @Override
            public void onFailure(String msg, Result<FetchFireBean> result) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @OnClick({R.id.menu_my_info, R.id.menu_location_weather_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_my_info:
                JumpUtil.toOtherActivity(mActivity, MyInfoActivity.class);
                break;
            case R.id.menu_location_weather_layout:
                JumpUtil.toOtherActivity(mActivity, WeatherActivity.class);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (null != mainPageStatu) {
            mainPageStatu.setCheck(position);
        }
        setDrawerLockState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The map page locks the drawer closed, so it cannot be swiped open there, while the status
     * page allows the swipe.
     */
    private void setDrawerLockState(){
        if (mainViewPager.getCurrentItem() == MAIN_MAP_VIEW) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else if (mainViewPager.getCurrentItem() == MAIN_CAR_STATE_VIEW){
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }


}
