/*
 * Edits one text value chosen by the "Page" extra and saves it in the way that page requires.
 * initView reads "Page" into the static pageNow and "Content" into content. intTitle then sets the
 * title and initial text, initEditInput installs character and length filters, and a text watcher
 * shows or hides the clear button. On save, saveModify branches on pageNow. The five car pages
 * send one field to mApi.modifyMyCarinfo and close only when the reply status is "success". The
 * four insurance pages write to AppPreference and close at once, and the nickname page stores
 * locally, sends to mApi.modifyNickName and closes.
 */
package com.lanvibex.app.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.bean.User;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.KeyBoardUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyCarModifyActivity extends SwipeBackActivity {

    @BindView(R.id.mycar_modify_cancel)
    TextView mycarModifyCancel;
    @BindView(R.id.mycar_modify_title)
    TextView mycarModifyTitle;
    @BindView(R.id.mycar_modify_save)
    TextView mycarModifySave;
    @BindView(R.id.mycar_modify_et)
    EditText mycarModifyEt;
    @BindView(R.id.mycar_modify_cancel_layout)
    LinearLayout mycarModifyCancelLayout;
    @BindView(R.id.mycar_modify_cancel_title)
    LinearLayout mycarModifyCancelTitle;
    @BindView(R.id.mycar_modify_save_title)
    LinearLayout mycarModifySaveTitle;

    /**
     * Static, so it holds the page of the most recently created instance, and every instance's
     * intTitle, initEditInput, saveModify and event logging read that shared value.
     */
    private static String pageNow;
    private String content;
    /**
     * Page keys compared against the "Page" extra; the same keys drive the title, the input
     * filters and the save route, so adding a page means adding a case to each switch.
     */
    private final static String PAGE_PINPAI = "PINPAI";
    private final static String PAGE_XINGHAO = "XINGHAO";
    private final static String PAGE_CHEPAIHAO = "CHEPAIHAO";
    private final static String PAGE_CHEJIAHAO = "CHEJIAHAO";
    private final static String PAGE_CHELIANGPINPAI = "CHELIANGPINPAI";
    private final static String INSURENCE_PAGE_PINPAI = "INSURENCE_PINPAI";
    private final static String INSURENCE_PAGE_DIANJIHAO = "INSURENCE_DIANJIHAO";
    private final static String INSURENCE_PAGE_CHEJIAHAO = "INSURENCE_CHEJIAHAO";
    private final static String INSURENCE_PAGE_WULIANKAHAO = "INSURENCE_WULIANKAHAO";
    private final static String PAGE_MYINFO_NICKNAME = "MYINFONICKNAME";
    /**
     * Passed to CustomEventsHelper.buriedPoint as the source of each logged click event.
     */
    private static final String TAG = "MyCarModifyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_mycar_modify_content);
        ButterKnife.bind(this);

        View decorView = getWindow().getDecorView();
        // Lets the layout extend under the status bar while keeping the inset layout stable as
        // system bars change.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);

        setShadowVisible(false);

        initView();
    }

    /**
     * Runs after ButterKnife.bind, since every step touches bound views. The watcher is attached
     * only after intTitle fills in content, so that first setText does not reach controlDisplay.
     */
    private void initView() {
        Bundle bundle = this.getIntent().getExtras();
        pageNow = bundle.getString("Page");
        content = bundle.getString("Content");

        intTitle();

        initEditInput();

        // Both callbacks call controlDisplay. beforeTextChanged sees the old text and
        // onTextChanged sees the new text, so after each edit the clear button follows the new
        // length; deleting the last character gives length 0 and hides it.
        mycarModifyEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                controlDisplay(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                controlDisplay(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Focuses the field and opens the keyboard so the user can type at once without tapping
        // the field.
        mycarModifyEt.setFocusable(true);
        mycarModifyEt.setFocusableInTouchMode(true);
        mycarModifyEt.requestFocus();

        KeyBoardUtil.openSoftKeyboard(mycarModifyEt);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden clear button takes no space in the row.
     */
    private void controlDisplay(CharSequence s) {
        if (s.length() > 0) {
            mycarModifyCancelLayout.setVisibility(View.VISIBLE);
        } else {
            mycarModifyCancelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * saveModify passes one non-null field and nulls for the rest, so the argument position picks
     * the attribute changed: marque, model, plateNumber, vinNumber or vehicleCategory. The screen
     * finishes only when the returned status equals "success"; any other status or a failure
     * leaves it open with no message.
     */
    public void requestModifyCarInfo(String marque, String model, String plateNumber, String vinNumber, String vehicleCategory) {
        mApi.modifyMyCarinfo(marque, model, plateNumber, vinNumber, vehicleCategory, token)
                .enqueue(new ApiCallBack<Result>() {
                    @Override
                    public void onSuccess(String message, Result data) {
                        if (data.getStatus().equals("success")) {
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message, Result data) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * On success it loads the stored User, sets the new nickname and writes the User back.
     * saveModify calls finish right after starting this request, so the callback may run after the
     * screen has closed.
     */
    private void changeNickName(String nickName) {
        mApi.modifyNickName(token, nickName).enqueue(new ApiCallBack<Result>() {
            @Override
            public void onSuccess(String message, Result data) {
                User user = AppPreference.getInstance().getUser();
                user.setNickName(nickName);
                AppPreference.getInstance().setUser(user);
            }

            @Override
            public void onFailure(String message, Result data) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Clear empties the field, and the watcher then hides the clear button. Cancel closes without
     * saving. Each click, save included, logs an event tagged with pageNow.
     */
    @OnClick({R.id.mycar_modify_cancel_layout, R.id.mycar_modify_cancel_title, R.id.mycar_modify_save_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mycar_modify_cancel_layout:
                mycarModifyEt.setText("");
                CustomEventsHelper.buriedPoint("MyCarModifyActivity_modify_clear", 0, TAG, pageNow, "");
                break;
            case R.id.mycar_modify_cancel_title:
                CustomEventsHelper.buriedPoint("MyCarModifyActivity_modify_cancel", 0, TAG, pageNow, "");
                finish();
                break;
            case R.id.mycar_modify_save_title:
                saveModify();
                // Still runs after saveModify has called finish, because finish only schedules the
                // close.
                CustomEventsHelper.buriedPoint("MyCarModifyActivity_modify_save", 0, TAG, pageNow, "");
                break;
        }
    }

    /**
     * Unknown pageNow values match no case, leaving the title and field as the layout defines
     * them.
     */
    private void intTitle() {
        // Needed here because the text watcher is not attached yet, so prefilling an empty string
        // would not hide the clear button on its own.
        if (content.equals("")) {
            mycarModifyCancelLayout.setVisibility(View.GONE);
        }

        switch (pageNow) {
            case PAGE_PINPAI:
                mycarModifyTitle.setText(R.string.mycar_brand);
                mycarModifyEt.setText(content);
                break;
            case PAGE_XINGHAO:
                mycarModifyTitle.setText(R.string.mycar_brand_number);
                mycarModifyEt.setText(content);
                break;
            case PAGE_CHEPAIHAO:
                mycarModifyTitle.setText(R.string.mycar_license_plate);
                mycarModifyEt.setText(content);
                break;
            case PAGE_CHEJIAHAO:
                mycarModifyTitle.setText(R.string.mycar_number);
                mycarModifyEt.setText(content);
                break;
            case PAGE_CHELIANGPINPAI:
                mycarModifyTitle.setText(R.string.mycar_category);
                mycarModifyEt.setText(content);
                break;
            case INSURENCE_PAGE_PINPAI:
                mycarModifyTitle.setText(R.string.myInsureance_activation_time_brand);
                mycarModifyEt.setText(content);
                break;
            case INSURENCE_PAGE_DIANJIHAO:
                mycarModifyTitle.setText(R.string.myInsureance_brand_number);
                mycarModifyEt.setText(content);
                break;
            case INSURENCE_PAGE_CHEJIAHAO:
                mycarModifyTitle.setText(R.string.myInsureance_number);
                mycarModifyEt.setText(content);
                break;
            case INSURENCE_PAGE_WULIANKAHAO:
                mycarModifyTitle.setText(R.string.myInsureance_TOT_number);
                mycarModifyEt.setText(content);
                break;
            case PAGE_MYINFO_NICKNAME:
                mycarModifyTitle.setText(R.string.my_info_nick_name);
                mycarModifyEt.setText(content);
                break;
        }
    }

    private void initEditInput() {
        // Both branches install a character filter followed by a LengthFilter. Any page not listed
        // in the first group, including unknown values, falls to the default branch.
        switch (pageNow) {
            case PAGE_PINPAI:
            case PAGE_MYINFO_NICKNAME:
            case INSURENCE_PAGE_PINPAI:
                mycarModifyEt.setFilters(new InputFilter[]{new InputFilter() {
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        Pattern p = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]");
                        Matcher m = p.matcher(source);
                        return m.replaceAll("").trim();
                    }
                }, new InputFilter.LengthFilter(20)
                });
                break;
            default:
                mycarModifyEt.setFilters(new InputFilter[]{new InputFilter() {
                    public CharSequence filter(CharSequence source, int start,
                                               int end, Spanned dest, int dstart, int dend) {
                        // Only ASCII letters and digits survive. For example, typing or pasting
                        // "AB-12 3" inserts "AB123", and the field is capped at 40 characters.
                        Pattern p = Pattern.compile("[^a-zA-Z0-9]");
                        Matcher m = p.matcher(source);
                        return m.replaceAll("").trim();
                    }
                }, new InputFilter.LengthFilter(40)
                });
                break;
        }

    }

    /**
     * Reads the trimmed field text and routes it by pageNow. An unmatched page does nothing and
     * the screen stays open.
     */
    private void saveModify() {
        switch (pageNow) {
            case PAGE_PINPAI:
                requestModifyCarInfo(mycarModifyEt.getText().toString().trim(), null, null, null, null);
                break;
            case PAGE_XINGHAO:
                requestModifyCarInfo(null, mycarModifyEt.getText().toString().trim(), null, null, null);
                break;
            case PAGE_CHEPAIHAO:
                requestModifyCarInfo(null, null, mycarModifyEt.getText().toString().trim(), null, null);
                break;
            case PAGE_CHEJIAHAO:
                requestModifyCarInfo(null, null, null, mycarModifyEt.getText().toString().trim(), null);
                break;
            case PAGE_CHELIANGPINPAI:
                requestModifyCarInfo(null, null, null, null, mycarModifyEt.getText().toString().trim());
                break;
            case INSURENCE_PAGE_PINPAI:
                // Insurance pages only store the value locally and close without any network call.
                AppPreference.getInstance().setVehicleBrand(mycarModifyEt.getText().toString().trim());
                finish();
                break;
            case INSURENCE_PAGE_DIANJIHAO:
                AppPreference.getInstance().setVehicleMotorNum(mycarModifyEt.getText().toString().trim());
                finish();
                break;
            case INSURENCE_PAGE_CHEJIAHAO:
                AppPreference.getInstance().setVehicleVin(mycarModifyEt.getText().toString().trim());
                finish();
                break;
            case INSURENCE_PAGE_WULIANKAHAO:
                AppPreference.getInstance().setVehicleCardNum(mycarModifyEt.getText().toString().trim());
                finish();
                break;
            case PAGE_MYINFO_NICKNAME:
                // The value is stored locally and sent to the server, then the screen closes
                // without waiting. changeNickName updates the stored User only if the request
                // succeeds.
                AppPreference.getInstance().setNickName(mycarModifyEt.getText().toString().trim());
                changeNickName(mycarModifyEt.getText().toString().trim());
                finish();
                break;
        }
    }
}
