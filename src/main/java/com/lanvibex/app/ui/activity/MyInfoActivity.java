/*
 * Shows and edits the user's profile and riding statistics for the account identified by the saved
 * token. initView first fills nickname, gender and birthday from AppPreference, so the screen has
 * values before the network answers. Each onResume then calls getMyInfo, whose success callback
 * overwrites those fields and fills the phone number and statistics. Gender is changed in a
 * single-choice dialog and birthday in a date picker. Both update the visible text and the local
 * preference at once, then send the change through changeMyInfo, whose success callback also
 * writes it into the stored User. Nickname editing is handed to MyCarModifyActivity, and because
 * getMyInfo runs on every resume, the result is reloaded on return.
 */
package com.lanvibex.app.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.MyInfoBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.bean.User;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.DateFormatUtil;
import com.lanvibex.app.util.JumpUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyInfoActivity extends SwipeBackActivity {

    private static final String TAG = "MyInfoActivity";
    /**
     * Page key passed in the bundle to MyCarModifyActivity; assembleBundle fills the bundle only
     * for this key.
     */
    private static final String PAGE_MYINFO_NICKNAME = "MYINFONICKNAME";
    /**
     * Earliest birthday the picker allows, and also its starting date when no birthday text is
     * shown; it is parsed with DateFormatUtil.stringToDate each time.
     */
    private static final String startday = "1950-01-01";
    /**
     * Case keys that changeMyInfo uses to choose the API call; any other key sends no request.
     */
    private static final String CHANGE_GENDER = "change_gender";
    private static final String CHANGE_BIRTHDAY = "change_birthday";
    /**
     * Dialog choices in display order. The index the dialog reports is mapped back through this
     * list, so reordering it changes which label is shown, stored and sent.
     */
    private static final List<String> genders = Arrays.asList("男", "女", "保密");
    /**
     * Label preselected in the gender dialog; showGenderAlert replaces it with the shown gender
     * whenever that text is non-empty.
     */
    private String lastGender = "保密";
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.with_back_title_text_layout)
    FrameLayout withBackTitleTextLayout;
    @BindView(R.id.right_button)
    TextView rightButton;
    @BindView(R.id.right_button_layout)
    FrameLayout rightButtonLayout;

    @BindView(R.id.myinfo_nickname)
    TextView myinfoNickname;
    @BindView(R.id.myinfo_nickname_layout)
    LinearLayout myinfoNicknameLayout;
    @BindView(R.id.myinfo_gender)
    TextView myinfoGender;
    @BindView(R.id.myinfo_gender_layout)
    LinearLayout myinfoGenderLayout;
    @BindView(R.id.myinfo_birthday)
    TextView myinfoBirthday;
    @BindView(R.id.myinfo_birthday_layout)
    LinearLayout myinfoBirthdayLayout;

    @BindView(R.id.my_info_total_useful_time)
    TextView myInfoTotalUsefulTime;
    @BindView(R.id.mycar_device_name_layout)
    LinearLayout mycarDeviceNameLayout;
    @BindView(R.id.my_info_trip_odometer)
    TextView myInfoTripOdometer;
    @BindView(R.id.my_info_single_max_mileage)
    TextView myInfoSingleMaxMileage;
    @BindView(R.id.my_info_single_max_time)
    TextView myInfoSingleMaxTime;
    @BindView(R.id.my_info_average_speed)
    TextView myInfoAverageSpeed;
    @BindView(R.id.my_info_top_speed)
    TextView myInfoTopSpeed;
    @BindView(R.id.my_info_phone_number)
    TextView myInfoPhoneNumber;


    /**
     * Unit suffixes that getMyInfo appends to the raw statistic numbers.
     */
    @BindString(R.string.running_hour)
    String unitHour;
    @BindString(R.string.running_k_meter)
    String unitKMeter;
    @BindString(R.string.running_km_h)
    String unitKMeter_Hour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);

        View decorView = getWindow().getDecorView();
        // Lay the content out behind the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        initView();
    }

    /**
     * Fills the editable fields from locally stored preferences so they show something before
     * getMyInfo's request returns.
     */
    private void initView() {
        withBackTitleText.setText(R.string.my_info_title);

        //初始化基本信息
        myinfoNickname.setText(AppPreference.getInstance().getNickName());
        myinfoGender.setText(AppPreference.getInstance().getGender());
        myinfoBirthday.setText(AppPreference.getInstance().getBirthday());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume rather than once in onCreate picks up changes made on other
        // screens, such as a nickname edited in MyCarModifyActivity.
        getMyInfo();

    }

    /**
     * Fetches the profile with the saved token. On success every field is overwritten with server
     * values, including the three that initView took from preferences. Each statistic is shown as
     * its value with a unit appended; for example, a total mileage of 12 becomes "12" followed by
     * the unitKMeter string.
     */
    private void getMyInfo() {
        mApi.getMyInfo(token).enqueue(new ApiCallBack<Result<MyInfoBean>>() {
            @Override
            public void onSuccess(String message, Result<MyInfoBean> data) {

                myinfoNickname.setText(data.getData().getNickName());
                myinfoGender.setText(data.getData().getSex());
                myinfoBirthday.setText(data.getData().getBirthday());
                myInfoPhoneNumber.setText(data.getData().getPhone());
                myInfoTotalUsefulTime.setText(data.getData().getTotalRunTime() + unitHour );
                myInfoTripOdometer.setText(data.getData().getTotalMileage() + unitKMeter );
                myInfoSingleMaxMileage.setText(data.getData().getSingleMaxMileage() + unitKMeter );
                myInfoSingleMaxTime.setText(data.getData().getSingleMaxRunTime() + unitHour );
                myInfoAverageSpeed.setText(data.getData().getAvgSpeed() + unitKMeter_Hour );
                myInfoTopSpeed.setText(data.getData().getMaxSpeed() + unitKMeter_Hour );

            }

            @Override
            public void onFailure(String message, Result<MyInfoBean> data) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Sends one profile change to the server. page picks the endpoint, and content is the new
     * gender label or the formatted birthday string. Callers update the text and the preference
     * before calling this, and the stored User is updated only in a success callback.
     */
    private void changeMyInfo(String page, String content)
    {
        switch (page)
        {
            case CHANGE_GENDER:
                mApi.modifyGender(token, content).enqueue(new ApiCallBack<Result>() {
                    @Override
                    public void onSuccess(String message, Result data) {
                        // Reads, changes and writes back the stored User, so only the gender
                        // changes and the other fields keep their stored values.
                        User user = AppPreference.getInstance().getUser();
                        user.setGender(content);
                        AppPreference.getInstance().setUser(user);
                    }

                    @Override
                    public void onFailure(String message, Result data) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
                break;
            case CHANGE_BIRTHDAY:
                mApi.modifyBirthday(token, content).enqueue(new ApiCallBack<Result>() {
                    @Override
                    public void onSuccess(String message, Result data) {
                        // Same read-modify-write as the gender case, changing only the birthday.
                        User user = AppPreference.getInstance().getUser();
                        user.setBirthday(content);
                        AppPreference.getInstance().setUser(user);

                    }

                    @Override
                    public void onFailure(String message, Result data) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
                break;
        }
    }
    @OnClick({R.id.back_layout, R.id.myinfo_birthday_layout, R.id.myinfo_gender_layout, R.id.myinfo_nickname_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.myinfo_birthday_layout:
                // The picker range runs from startday to the current moment, so a future birthday
                // can't be picked. The initial selection is the shown birthday if there is one,
                // otherwise startday.
                Calendar startDate = Calendar.getInstance();
                startDate.setTime(DateFormatUtil.stringToDate(startday));
                Calendar timeNow = Calendar.getInstance();
                if(myinfoBirthday.getText() != null && !AppTool.isEmpty(myinfoBirthday.getText().toString()))
                    timeNow.setTime(DateFormatUtil.stringToDate(myinfoBirthday.getText().toString()));
                else
                    timeNow.setTime(DateFormatUtil.stringToDate(startday));
                Calendar endDate = Calendar.getInstance();
                // show(myinfoBirthday) makes that TextView the v passed to onTimeSelect, which is
                // why the callback can cast v and write the date into it.
                getTimePicker(startDate, getResources().getString(R.string.my_info_dialog_birthday), endDate, timeNow).show(myinfoBirthday);
                break;
            case R.id.myinfo_gender_layout:
                showGenderAlert();
                break;
            case R.id.myinfo_nickname_layout:
                // Hands the current nickname to the edit screen through assembleBundle, then
                // records an analytics event for the tap.
                JumpUtil.toOtherActivityWithParams(this, MyCarModifyActivity.class, assembleBundle(PAGE_MYINFO_NICKNAME));
                CustomEventsHelper.buriedPoint("MyInfo_nickName", 0, TAG, "", "");
                break;
        }
    }
    /**
     * Opens a single-choice dialog over genders with the current label checked. Tapping an item
     * applies it at once and closes the dialog, with no separate confirm step.
     */
    private void showGenderAlert(){
        // Text that is not in genders gives indexOf -1, which opens the dialog with no item
        // checked.
        if(myinfoGender.getText() != null && !AppTool.isEmpty(myinfoGender.getText().toString()))
            lastGender = myinfoGender.getText().toString();
        AlertDialog.Builder builder=new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.my_info_dialog_gender);
        builder.setSingleChoiceItems(genders.toArray(new String[genders.size()]), genders.indexOf(lastGender), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the position in genders; for example, 1 selects "女". That one label
                // goes to the screen, the preference and the server.
                myinfoGender.setText(genders.get(which));
                AppPreference.getInstance().setGender(genders.get(which));
                changeMyInfo(CHANGE_GENDER, genders.get(which));
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds a year-month-day picker limited to startDate through endDate and opening at timeNow;
     * the empty label strings leave no unit text beside the columns.
     */
    private TimePickerView getTimePicker(Calendar startDate, String title, Calendar endDate, Calendar timeNow) {
        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView view = (TextView)v;
                // The same getSimpleDay string is shown, saved as the preference and sent to the
                // server, so all three hold one format.
                view.setText(DateFormatUtil.getSimpleDay(date));
                AppPreference.getInstance().setBirthday(DateFormatUtil.getSimpleDay(date));
                changeMyInfo(CHANGE_BIRTHDAY, DateFormatUtil.getSimpleDay(date));
            }
        })
                .setTitleText(title)
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setTitleColor(getResources().getColor(R.color.base_font_1))
                .setTitleSize(15)
                .setContentSize(20)
                .setDate(timeNow)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Only PAGE_MYINFO_NICKNAME fills the bundle, with the current nickname under "Content" and
     * the key itself under "Page"; any other key returns an empty bundle.
     */
    private Bundle assembleBundle(String page){
        Bundle bundle = new Bundle();
        switch (page){
            case PAGE_MYINFO_NICKNAME:
                bundle.putString("Content", myinfoNickname.getText().toString());
                bundle.putString("Page", page);
                break;

        }
        return bundle;
    }
}
