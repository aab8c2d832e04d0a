/*
 * Lists riding records for a date range and record type, loading them page by page from
 * mApi.ridrecord into a RecordsAdapter. On create it queries from a remembered start date,
 * 2015-01-01 by default, up to today. Pull-to-refresh reloads page 1, and stopping a scroll on the
 * last row loads the next page. A slide-down filter panel, toggled by the top view's checkbox,
 * picks start date, end date and type. Confirming the panel stores the start date statically for
 * later launches, and back navigation clears it. Tapping a row opens RecordDetailActivity with
 * that record.
 */
package com.lanvibex.app.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.RecordBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.ui.adapter.RecordsAdapter;
import com.lanvibex.app.ui.customView.RecordTopView;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.DateFormatUtil;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.MyAnimitionListener;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordActivity extends SwipeBackActivity {
    private final static String TAG = RecordActivity.class.getSimpleName();
    /**
     * Static, so the last confirmed start date survives this activity being finished and started
     * again. Null means use 2015-01-01. Both back paths reset it.
     */
    private static String defaultStartTime = null;
    /**
     * ISO bounds of the current search. getData reads them for every page, so load-more keeps the
     * same range and type.
     */
    private String paramStart, paramEnd;
    /**
     * 0 means all, 1 normal and 2 alarm, as mapped in getRecordsData.
     */
    private int paramType;

    @BindView(R.id.record_list)
    ListView recordList;

    @BindView(R.id.record_list_swipe)
    SwipeRefreshLayout recordListSwipe;

    @BindView(R.id.back_layout)
    LinearLayout backLayout;

    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;

    @BindView(R.id.record_layout)
    LinearLayout recordLayout;

    @BindView(R.id.record_list_empty)
    TextView recordListEmpty;

    @BindView(R.id.record_top_view)
    RecordTopView recordTopView;

    @BindView(R.id.record_start_time)
    LinearLayout recordStartTime;
    @BindView(R.id.record_start_time_text)
    TextView recordStartTimeText;

    @BindView(R.id.record_end_time)
    LinearLayout recordEndTime;
    @BindView(R.id.record_end_time_text)
    TextView recordEndTimeText;

    @BindView(R.id.record_dialog_layout)
    LinearLayout recordDialogLayout;

    @BindView(R.id.record_dialog_shadow)
    FrameLayout recordDialogShadow;

    @BindView(R.id.record_dialog_sure)
    TextView recordDialogSure;

    @BindView(R.id.record_type_all)
    RadioButton recordTypeAll;
    @BindView(R.id.record_type_normal)
    RadioButton recordTypeNormal;
    @BindView(R.id.record_type_alarm)
    RadioButton recordTypeAlarm;
    @BindView(R.id.record_type_group)
    RadioGroup recordTypeGroup;

    /**
     * Last page that loaded successfully. Load-more asks for mPage + 1, and only onSuccess
     * advances it, so after a failed load the next attempt asks for the same page again.
     */
    private int mPage = 1;

    private RecordsAdapter recordsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        ButterKnife.bind(this);
        // On API 16 and later the layout is allowed to draw under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recordLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        withBackTitleText.setText(getResources().getString(R.string.set_riding_records));

        recordsAdapter = new RecordsAdapter(mActivity);

        initView();

        //for search condition
        recordLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (recordTopView != null) {
                    if (requestFirstClose) {
                        recordTopView.getCheckBox().setChecked(false);
                        requestFirstClose = false;
                    }
                }
            }
        });

        // Initial query, using the remembered or default start date.
        getRecordsDataStart2015();
    }

    private void initView() {
        // The checkbox drives the panel: checking opens it and unchecking closes it. Other code
        // closes the panel by unchecking this box.
        recordTopView.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openChooseDialog();
                } else {
                    closeChooseDialog();
                }
            }
        });

        recordList.setAdapter(recordsAdapter);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                RecordBean recordBean = recordsAdapter.getItem(position);

                Bundle bound = new Bundle();
                bound.putSerializable(AppConstant.Constant.BOUND_RECORDBEAN, recordBean);
                JumpUtil.toOtherActivityWithParams(mActivity, RecordDetailActivity.class, bound);

                CustomEventsHelper.buriedPoint("Record_detailClick", 0, TAG, "", "");
            }
        });

        recordListSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, which replaces the adapter contents instead
                // of appending to them.
                getData(1);
            }
        });
        initListLoadMore();

        // Both date fields start at today. The end-date picker parses the start text for its lower
        // bound.
        recordStartTimeText.setText(DateFormatUtil.getSimpleDay(new Date()));
        recordEndTimeText.setText(DateFormatUtil.getSimpleDay(new Date()));

    }

    private void initListLoadMore() {
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Refreshed on every scroll callback so the idle check below sees the latest position.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only when scrolling stops, the last adapter row is
                // visible and no load is running. For example, with 20 rows and row 19 visible it
                // asks for mPage + 1. getData turns the refresh spinner on, and that state blocks
                // a duplicate request.
                if (!recordListSwipe.isRefreshing() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == recordsAdapter.getCount()) {
                    // Posting defers the load until the current scroll callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            getData(mPage + 1);
                        }
                    });
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                lastVisibleItem = recordList.getLastVisiblePosition();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Forgets the remembered start date so the next launch starts from the default again.
        resetQueryConditions();
        super.onBackPressed();
    }

    private void resetQueryConditions() {
        defaultStartTime = null;
    }

    @OnClick({R.id.back_layout, R.id.record_start_time, R.id.record_end_time, R.id.record_dialog_sure, R.id.record_dialog_shadow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                resetQueryConditions();
                finish();
                break;
            case R.id.record_start_time:
                // Start-date range runs from 1 January 2014 (Calendar month 0 is January) up to
                // now.
                Calendar startDate = Calendar.getInstance();
                startDate.set(2014, 0, 1);
                getTimePicker(startDate, getResources().getString(R.string.record_dialog_start_time), Calendar.getInstance()).show(recordStartTimeText);
                break;
            case R.id.record_end_time:
                Date startTimeD = null;
                // The end-date picker needs a start date as its lower bound. Empty text, or text
                // that parses to null, shows an error toast and opens no picker.
                if (recordStartTimeText != null && recordStartTimeText.getText() != null && !AppTool.isEmpty(recordStartTimeText.getText().toString())) {
                    startTimeD = DateFormatUtil.stringToDate(recordStartTimeText.getText().toString());
                }
                if (startTimeD == null) {
                    MyApplication.talk(R.string.record_error_start_time);
                    return;
                }


                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(startTimeD);

                // End-date range runs from the chosen start date up to now.
                Calendar endCalendar = Calendar.getInstance();

                getTimePicker(startCalendar, getResources().getString(R.string.record_dialog_end_time), endCalendar).show(recordEndTimeText);
                break;
            case R.id.record_dialog_shadow:
                // Unchecking after the close call fires the checkbox listener, but that second
                // close is skipped because the animation flag is already set.
                closeChooseDialog();
                recordTopView.getCheckBox().setChecked(false);
                break;
            case R.id.record_dialog_sure:
                // A search runs only with a non-empty end date. The box is unchecked either way,
                // which closes the panel.
                if (recordEndTimeText != null && recordEndTimeText.getText() != null && !AppTool.isEmpty(recordEndTimeText.getText().toString())) {
                    getRecordsData();
                } else {
                    MyApplication.talk(R.string.record_error_no_filter);
                }
                recordTopView.getCheckBox().setChecked(false);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes the first layout pass after returning close the filter panel.
        requestFirstClose = true;
    }

    private void getRecordsDataStart2015() {
        if (defaultStartTime == null) {
            // The default start date is computed once and then kept in the static field.
            defaultStartTime = DateFormatUtil.getSimpleDay(DateFormatUtil.stringToDate("2015-01-01"));
        }
        String startTime = defaultStartTime;
        String endTime = DateFormatUtil.getSimpleDay(new Date());

        paramStart = DateFormatUtil.dateToIso(DateFormatUtil.stringToDate(startTime));
        // calculateDate gets Calendar.DATE and 1, moving the end bound one day past the end date
        // so that the selected day's records fall inside the range.
        paramEnd = DateFormatUtil.dateToIso(DateFormatUtil.calculateDate(DateFormatUtil.stringToDate(endTime), Calendar.DATE, 1));
        paramType = 0;
        getData(1);
    }

    private void getRecordsData() {
        String startTime = recordStartTimeText.getText().toString();
        // Remembers the confirmed start date for later launches until back navigation clears it.
        defaultStartTime = startTime;
        String endTime = recordEndTimeText.getText().toString();

        paramStart = DateFormatUtil.dateToIso(DateFormatUtil.stringToDate(startTime));
        paramEnd = DateFormatUtil.dateToIso(DateFormatUtil.calculateDate(DateFormatUtil.stringToDate(endTime), Calendar.DATE, 1));
        // record type: 0 all, 1 normal, 2 alarm
        paramType = 0;
        // When no button is checked, or an unknown id is returned, the type falls back to 0 (all).
        switch (recordTypeGroup.getCheckedRadioButtonId()) {
            case R.id.record_type_all:
                paramType = 0;
                break;
            case R.id.record_type_normal:
                paramType = 1;
                break;
            case R.id.record_type_alarm:
                paramType = 2;
                break;
            default:
                paramType = 0;
                break;
        }
        Map<String, String> param = new HashMap<>();
        // The tracking event records the dates as shown in the UI, not the ISO strings sent to the
        // server.
        param.put("type", paramType + "");
        param.put("startTime", startTime);
        param.put("endTime", endTime);

        CustomEventsHelper.buriedPoint("Record_getData", 0, TAG, param);

        getData(1);

    }

    private void getData(final int page) {
        // Returns without a request if views are missing or no range has been set yet.
        if (recordListSwipe == null || recordListEmpty == null || AppTool.isEmpty(paramStart) || AppTool.isEmpty(paramEnd)) {
            return;
        }
        // Turning the spinner on here also marks a load as running for the load-more check.
        recordListSwipe.setRefreshing(true);
        mApi.ridrecord(paramStart, paramEnd, paramType, page, AppPreference.getInstance().getToken()).enqueue(new ApiCallBack<Result<List<RecordBean>>>() {
            @Override
            public void onSuccess(String msg, Result<List<RecordBean>> data) {
                // The response can arrive after the views are gone, so each callback checks them
                // first.
                if (recordListSwipe == null || recordListEmpty == null) {
                    return;
                }
                // Page 1 replaces the list and later pages append to it. mPage changes only here,
                // after success.
                if (page == 1) {
                    recordsAdapter.update(data.getData());
                } else {
                    recordsAdapter.addList(data.getData());
                }
                recordListSwipe.setVisibility(View.VISIBLE);
                recordListEmpty.setVisibility(View.GONE);
                mPage = page;
            }

            @Override
            public void onFailure(String msg, Result<List<RecordBean>> data) {
                if (recordListSwipe == null || recordListEmpty == null) {
                    return;
                }
                // A failed first page hides the list and shows the empty text. A failed later page
                // only shows a "no more data" toast and leaves mPage unchanged.
                if (page == 1) {
                    recordListSwipe.setVisibility(View.GONE);
                    recordListEmpty.setVisibility(View.VISIBLE);
                } else {
                    MyApplication.talk(getResources().getString(R.string.default_no_more_data));
                }
            }

            @Override
            public void onCompleted() {
                if (recordListSwipe == null) {
                    return;
                }
                // Turning the spinner off re-enables load-more.
                recordListSwipe.setRefreshing(false);
            }
        });

    }

    private void closeChooseDialog() {
        // Ignores the call while a panel animation is running. onAnimationEnd clears the flag.
        if (!dialogAniming) {
            recordDialogShadow.setVisibility(View.GONE);
            dialogAniming = true;
            // Slides the panel's Y from 0 to minus its measured height, just above the top edge.
            // The shadow hides at once, not when the animation ends.
            ObjectAnimator animator = ObjectAnimator.ofFloat(recordDialogLayout, "Y", 0, -recordDialogLayout.getMeasuredHeight());
            animator.addListener(new MyAnimitionListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dialogAniming = false;
                }
            });
            animator.start();
            recordDialogLayout.setVisibility(View.VISIBLE);
        }

    }

    private void openChooseDialog() {
        if (!dialogAniming) {
            recordDialogShadow.setVisibility(View.VISIBLE);
            dialogAniming = true;
            // Slides the panel from one height above the top down to Y 0. The shadow appears
            // first, so a tap outside the panel reaches record_dialog_shadow and closes it.
            ObjectAnimator animator = ObjectAnimator.ofFloat(recordDialogLayout, "Y", -recordDialogLayout.getMeasuredHeight(), 0);
            animator.addListener(new MyAnimitionListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    dialogAniming = false;
                }
            });
            animator.start();
            recordDialogLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True from the start to the end of an open or close animation.
     */
    boolean dialogAniming = false;
    /**
     * Set at start and in onPause. The layout listener consumes it to close the panel once.
     */
    private boolean requestFirstClose = true;

    private TimePickerView getTimePicker(Calendar startDate, String title, Calendar endDate) {
        // The picker opens on today's date.
        Calendar selectedDate = Calendar.getInstance();

        return new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // v is the view passed to show(), so the chosen date is written into whichever
                // TextView the picker was shown for. For example, show(recordEndTimeText) fills
                // the end date.
                TextView text = (TextView) v;
                text.setText(DateFormatUtil.getSimpleDay(date));
            }
        }).setTitleText(title).setType(TimePickerView.Type.YEAR_MONTH_DAY).setLabel("", "", "", "", "", "")
                .setDividerColor(Color.DKGRAY)
                .setTitleColor(getResources().getColor(R.color.base_font_1))
                .setTitleSize(15).setContentSize(20)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate).build();
    }


}
