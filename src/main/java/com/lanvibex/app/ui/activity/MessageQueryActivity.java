/*
 * Shows a two-page message screen: vehicle alarms on the first page, with pull-to-refresh and
 * load-more, and system messages on the second. Both pages are inflated by hand and placed in a
 * ViewPager whose tab titles are the bound TextViews. A resume, a pull, a double-refresh callback
 * from the page listener or reaching the end of the alarm list all call messageQuery.
 * setAdapterData turns each response into lists of maps that feed the adapters. On item tap, a map
 * is wrapped in a SerializableMap and handed to a detail activity. The alarmTime value of a query
 * decides whether alarm results replace the list or are appended to it.
 */
package com.lanvibex.app.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.MessageQueryBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.CustomEventsHelper;
import com.lanvibex.app.helper.NotificationOpenHelper;
import com.lanvibex.app.ui.adapter.MessageAlarmAdapter;
import com.lanvibex.app.ui.adapter.MessageSystemAdapter;
import com.lanvibex.app.ui.adapter.ViewPagerWhithTitleAdapter;
import com.lanvibex.app.ui.customView.LoadMoreListView;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.JodaTimeUtil;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.SerializableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class MessageQueryActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMore, ViewPagerWhithTitleAdapter.DoubleRefreshCallBackListener {
	private static final String TAG = "MessageQueryActivity";

	LoadMoreListView messageAlarmList;
	SwipeRefreshLayout swipIndex;
	@BindView(R.id.vPager)
	ViewPager vPager;
	@BindView(R.id.cursor)
	ImageView cursor;
	@BindView(R.id.alarm_title_tv)
	TextView alarmTitleTv;//车辆告警
	@BindView(R.id.system_title_tv)
	TextView systemTitleTv;//系统消息
	@BindView(R.id.back_layout)
	LinearLayout backLayout;//返回布局
	@BindView(R.id.with_back_title_text)
	TextView withBackTitleText;//标题文字

	private ViewPagerWhithTitleAdapter.OnPageChangeListener onPageChangeListener;//ViewPager切换监听者
	private View view1, view2;
	private ArrayList<View> views = new ArrayList<>();//ViewPager的子View集合
	private ArrayList<TextView> titleTextviews = new ArrayList<>();//标题TextView集合

	/**
	 * Given to the page listener as the starting page. Index 0 is the alarm page.
	 */
	private int INITCURRENTPAGE_0 = 0;//控制当前页面
	private int INITCURRENTPAGE_1 = 1;//控制当前页面

	private MessageAlarmAdapter messageAlarmAdapter;
	private MessageSystemAdapter messageSystemAdapter;

	/**
	 * Passed as the page argument of every query.
	 */
	private String ITEMNUM = "12";//一次请求消息数据条数
	/**
	 * Passing this as alarmTime marks a first-page query. setAdapterData compares against it to
	 * choose between rebuilding and appending the alarm list.
	 */
	private String FIRSTREQUESTPARM = "0";//第一次请求记录的开始查询时间
	/**
	 * The time of the last alarm in the most recent response that had alarms, in
	 * JodaTimeUtil.format_1. It stays "0" until an alarm arrives, which makes loadMore ask for the
	 * first page.
	 */
	private String lastTime = "0";

	private ArrayList<Map<String, Object>> list_alarm;
	private ArrayList<Map<String, Object>> list_system;
	private ListView messageSystemList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_query);
		// Must come before initView, which uses the bound title and tab views.
		ButterKnife.bind(this);
		// Lets the layout extend behind the system bars while the reported insets stay stable.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		initView();
	}

	private void initView() {
		withBackTitleText.setText(R.string.message_title);
		LayoutInflater inflater =  getLayoutInflater();
		// Inflated without a parent. They become pages only through the views list given to the
		// adapter.
		view1 = inflater.inflate(R.layout.layout_message_alarm, null);
		view2 = inflater.inflate(R.layout.layout_message_system, null);
		messageAlarmList=(LoadMoreListView) view1.findViewById(R.id.message_alarm_list);
		messageAlarmList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes list_alarm directly, so the list and the adapter's data
				// must keep the same order.
				Map<String, Object> map = list_alarm.get(position);
				SerializableMap serializableMap = new SerializableMap();
				serializableMap.setMap(map);
				Bundle bundle = new Bundle();
				bundle.putSerializable("alarmmap",serializableMap);
				JumpUtil.toOtherActivityWithParams(MessageQueryActivity.this, AlarmItemActivity.class,bundle);
			}
		});
		swipIndex=(SwipeRefreshLayout) view1.findViewById(R.id.swip_index);
		messageSystemList = (ListView) view2.findViewById(R.id.message_system_list);
		messageSystemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Map<String, Object> map = list_system.get(position);
				SerializableMap serializableMap = new SerializableMap();
				serializableMap.setMap(map);
				Bundle bundle = new Bundle();
				bundle.putSerializable("systemmap",serializableMap);
				JumpUtil.toOtherActivityWithParams(MessageQueryActivity.this, SystemItemActivity.class,bundle);
			}
		});

		// Must run before the adapter and page listener are built, since both receive the views
		// and titleTextviews lists filled here.
		addView();
		messageAlarmList.setLoadMoreListen(this);
		swipIndex.setOnRefreshListener(this);
		swipIndex.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		vPager.setAdapter(new ViewPagerWhithTitleAdapter(views));
		// Passing this as the last argument lets the page listener call onDoubleRefreshCallBack.
		onPageChangeListener = new ViewPagerWhithTitleAdapter.OnPageChangeListener(this,vPager, titleTextviews, INITCURRENTPAGE_0, this);
		vPager.setOnPageChangeListener(onPageChangeListener);
		initCurentViewPager();
	}

	@Override
	protected void onResume() {
		// Each resume asks for the first page again, so returning from a detail screen reloads the
		// alarm list from the start.
		super.onResume();
		//根据进入的消息类型改变
		notificationOpen();
		//获取消息列表记录
		messageQuery(FIRSTREQUESTPARM, AppTool.getIsoNowTime(), ITEMNUM);
	}

	/**
	 * 如果是通知打开的消息界面
	 */
	private void notificationOpen() {
		// Only the value 1 changes the page, selecting the alarm page. Any value other than -1 is
		// cleared after it is read, so a later resume does not act on it again.
		int extra = NotificationOpenHelper.getInstance().getNotifyExtra();
		switch (extra) {
			case 1:
				vPager.setCurrentItem(0);//修改ViewPager
				break;
		}
		//重置状态
		if (extra != -1) {
			NotificationOpenHelper.getInstance().resetNotifyParam();
		}
	}

	/**
	 * 初始化当前ViewPager位置
	 */
	private void initCurentViewPager() {
		getIntent().getStringExtra("Param");
		vPager.setCurrentItem(0);
	}

	/**
	 * 添加Viewpager的子View
	 */
	private void addView() {
		views.add(view1);
		views.add(view2);
		titleTextviews.add(alarmTitleTv);
		titleTextviews.add(systemTitleTv);
	}

	@Override
	public void onRefresh() {
		// Records the event through CustomEventsHelper.buriedPoint before reloading the first
		// page.
		CustomEventsHelper.buriedPoint("MessageQueryActivity_onRefresh", 0, "MessageQueryActivity", "", "");

		messageQuery(FIRSTREQUESTPARM, AppTool.getIsoNowTime(), ITEMNUM);
	}

	@Override
	public void onDoubleRefreshCallBack() {
		// Posted to the layout's queue so that the spinner is switched on once the view can show
		// it. messageQuery's onCompleted switches it off.
		swipIndex.post(new Runnable() {
			@Override
			public void run() {
				swipIndex.setRefreshing(true);
			}
		});
		CustomEventsHelper.buriedPoint("MessageQueryActivity_alarmTable_doubleClick_onRefresh", 0, "MessageQueryActivity", "", "");

		onRefresh();
	}

	@Override
	public void loadMore() {
		CustomEventsHelper.buriedPoint("MessageQueryActivity_loadMore", 0, "MessageQueryActivity", "", "");

		// Without a known last alarm, the request falls back to the first page, which rebuilds the
		// alarm list instead of appending to it.
		if (lastTime.equals("0") || lastTime.equals("")) {
			messageQuery(FIRSTREQUESTPARM, AppTool.getIsoNowTime(), ITEMNUM);
		} else {
			// The query gets whole epoch seconds and the DateTime's string form. For example,
			// 90,500 ms gives "90", which differs from "0", so the results are appended.
			DateTime tf = JodaTimeUtil.timeParse(lastTime, JodaTimeUtil.format_1);
			messageQuery(tf.getMillis() / 1000 + "", tf.toString(), ITEMNUM);
		}
	}

	/**
	 * 查询用户的消息记录
	 */
	public void messageQuery(final String alarmTime, String offsetTime, String page) {
		// The request is sent with the inherited mApi and token. alarmTime is captured so that
		// setAdapterData knows which kind of query this answer belongs to.
		mApi.messageQuery(alarmTime, offsetTime, page, token).enqueue(new ApiCallBack<Result<MessageQueryBean>>() {
			@Override
			public void onSuccess(String message, Result<MessageQueryBean> result) {
				setAdapterData(alarmTime, result);
			}

			@Override
			public void onFailure(String message, Result<MessageQueryBean> result) {

			}

			@Override
			public void onCompleted() {
				// Clears both loading indicators when the call ends. onFailure changes nothing, so
				// the lists keep their previous content.
				swipIndex.setRefreshing(false);
				messageAlarmList.onLoadComplete();
			}
		});
	}

	/**
	 * 设置消息记录适配数据
	 */
	private void setAdapterData(String time, Result<MessageQueryBean> data) {
		// Assumes getData() is not null. Each alarm must also carry an address, because its
		// latitude and longitude are read without a check.
		List<MessageQueryBean.AlarmBean> alarmBeans = data.getData().getAlarm();
		List<MessageQueryBean.SystemBean> systemBeans = data.getData().getSystem();
		// Only a first-page answer starts a new alarm list. Otherwise alarms are appended, so 12
		// rows followed by 12 more gives 24. list_system is rebuilt on every call.
		if (time.equals(FIRSTREQUESTPARM)) {
			list_alarm = new ArrayList<>();
		}
		list_system = new ArrayList<>();
		if (alarmBeans != null) {
			for (int i = 0; i < alarmBeans.size(); i++) {
				String alarmTime = alarmBeans.get(i).getAlarmTime();
				String alarmType = alarmBeans.get(i).getAlarmType();
				double lat = alarmBeans.get(i).getAlarmAddress().getLatitude();
				double lgt = alarmBeans.get(i).getAlarmAddress().getLongitude();
				Map<String, Object> map = new HashMap<>();
				map.put("alarmTime", alarmTime);
				map.put("alarmType", alarmType);
				map.put("latitude", lat);
				map.put("longitude", lgt);
				list_alarm.add(map);
				// Keeps the last alarm's time for the next loadMore. A response with no alarms
				// leaves lastTime unchanged.
				if (i == alarmBeans.size() - 1) {
					lastTime = alarmBeans.get(i).getAlarmTime();
				}
			}
		}
		if (systemBeans != null) {
			for (int j = 0; j < systemBeans.size(); j++) {
				String title = systemBeans.get(j).getTitle();
				String content = systemBeans.get(j).getContent();
				String pushTime = systemBeans.get(j).getPushTime();
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", title);
				map.put("content", content);
				map.put("pushTime", pushTime);
				list_system.add(map);
			}
		}
		// Both adapters follow the lists, whichever list the server left out. A new adapter on
		// the first page, otherwise the existing one is refreshed.
		if (time.equals(FIRSTREQUESTPARM)) {
			messageAlarmAdapter = new MessageAlarmAdapter(getApplicationContext(), list_alarm);
			messageAlarmList.setAdapter(messageAlarmAdapter);
		} else {
			messageAlarmAdapter.setData(list_alarm);//设置适配数据
			messageAlarmAdapter.notifyDataSetChanged();//刷新
		}
		messageSystemAdapter = new MessageSystemAdapter(getApplicationContext(), list_system);
		messageSystemList.setAdapter(messageSystemAdapter);
	}

	/**
	 * Compiles the regex on every call and replaces each match. For example, the regex \s+ applied
	 * to "a  b" with replacement "_" gives "a_b".
	 */
	public static String replaceAllText(String regex, String s, String replacement) {
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(s);
		return m.replaceAll(replacement);
	}

	@OnClick({R.id.back_layout, R.id.alarm_title_tv, R.id.system_title_tv})
	public void onViewClicked(View view) {
		// The two title ids are routed here as well, but only back_layout has a case, and it
		// closes the screen.
		switch (view.getId()) {
			case R.id.back_layout:
				this.finish();
				break;
		}
	}
}
