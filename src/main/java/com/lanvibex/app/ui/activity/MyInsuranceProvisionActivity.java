/*
 * Web screen that shows the insurance policy page and, when reached from the insurance display
 * screen, lets the user submit an insurance request. onCreate adds a full-width bottom button and
 * a right-hand title button, and reads the imei, activation time and a flag from the launching
 * intent. onResume loads the policy page each time. When that page finishes loading, a javascript:
 * call passes device and vehicle details into the page's show function, with each text value
 * escaped for a single-quoted string. The bottom button either sends the vehicle data to the
 * server or just closes, depending on the flag.
 */
package com.lanvibex.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.LogUtils;

import org.joda.time.DateTime;

/**
 * 我要投保条款
 */
public class MyInsuranceProvisionActivity extends WebBaseActivity implements
		View.OnClickListener {

	/**
	 * Compared by exact string equality against each finished URL, so the data injection runs only
	 * for this page.
	 */
	private String safepageUrl = Api.host("https://m.vendor.example/AppServer/s/policy2.html");
	/**
	 * Holds the simple class name of the launching screen, which decides what the bottom button
	 * does.
	 */
	private String activity_flag;
	private String imei;
	/**
	 * Activation time in seconds; it is multiplied by 1000 before being turned into a date.
	 */
	private long activatime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setShadowVisible(false);
		// Runs after super.onCreate, which sets up webLayout, so the button is appended after the
		// layout's existing children.
		addButton();
		//从MyInsuranceActivity、MyInsuranceShowActivity中传递的bundle值
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			activity_flag = bundle.getString("flag");
			imei = bundle.getString("imei");
			activatime = bundle.getLong("activatime");	
		}
		rightButton.setText(R.string.myInsureance_clause_text);
		rightButtonlayout.setVisibility(View.VISIBLE);
		rightButtonlayout.setOnClickListener(this);
	}
	
	private void addButton() {
		Button btn = new Button(this);
		btn.setText(R.string.myInsureance_insure);
		btn.setTextColor(Color.WHITE);
		btn.setTextSize(16);
		btn.setBackgroundColor(getResources().getColor(
				R.color.base_blue));

		LinearLayout.LayoutParams btn_params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		btn_params.gravity = Gravity.BOTTOM;
		btn.setLayoutParams(btn_params);
		webLayout.addView(btn);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any other flag value leaves the click with no effect.
				if (activity_flag.equals("MyInsuranceShowActivity") ) {
					//点击同意，请求接口
					requestAddService();
				}else if (activity_flag.equals("MyInsuranceActivity")) {
					finish();
				}
			}
		});
	}

	/**
	 * 请求"我要投保"接口
	 */
	private void requestAddService() {
		// Reads brand, motor number, VIN, card number and token from preferences at call time, so
		// values saved by other screens are the ones sent.
		mApi.addInsureence(
				AppPreference.getInstance().getVehicleInformationBrand(),
				AppPreference.getInstance().getVehicleInformationMotorNum(),
				AppPreference.getInstance().getVehicleInformationVin(),
				AppPreference.getInstance().getVehicleInformationCardNum(),
				AppPreference.getInstance().getToken()).enqueue(
				new ApiCallBack<Result>() {
					@Override
					public void onSuccess(String message, Result data) {
						MyApplication.talk(R.string.myInsureance_add_success);
						finish();
					}

					@Override
					public void onFailure(String message, Result data) {
						// The screen stays open on failure so the user can press the button again.
						MyApplication.talk(R.string.myInsureance_add_false);
					}

					@Override
					public void onCompleted() {
					}
				});
	}

	
	@Override
	protected void onPageLoadFinished(WebView view, String url) {
		super.onPageLoadFinished(view, url);
		if (safepageUrl.equals(url)) {
			//拼接数据，调用H5界面中的函数
			String showDataUrl = "javascript:show('" + escapeJs(imei) + "','"
					 + escapeJs(AppPreference.getInstance().getUser().getUserName()) + "','"
					 + escapeJs(AppPreference.getInstance().getVehicleInformationBrand()) + "','"
					 + escapeJs(AppPreference.getInstance().getVehicleInformationMotorNum()) + "','"
					 + escapeJs(AppPreference.getInstance().getVehicleInformationVin()) + "','"
					 + new DateTime(activatime*1000).toString("yyyy-MM-dd") +"')";
	
			// Loading a javascript: URL runs the show call inside the page that just finished
			// loading.
			setWebUrl(showDataUrl);
			LogUtils.out("javascript sagepage url = " + showDataUrl);
		}

	}

	// 转义后可安全放入单引号包裹的JS字符串中
	private static String escapeJs(String value) {
		if (value == null) {
			// A null value becomes the text null, so inside the quotes the page receives the
			// string 'null'.
			return "null";
		}
		// Backslashes are doubled first so that the backslashes added for quotes and line breaks
		// are not doubled again; for example, O'Neil becomes O\'Neil.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	protected void onResume() {
		super.onResume();
		setWebTitle(getResources().getString(R.string.set_my_insurence));
		// Because the page reloads on every resume, it is fetched and filled with data again after
		// the user returns from the terms screen.
		setWebUrl(safepageUrl);
	}

	@Override
	public void onClick(View v) {
		//点击右上角按钮“条款”，跳转到"条款"界面
		JumpUtil.toOtherActivity(mActivity, MyInsurenceProtocolActivity.class);
	}
}
