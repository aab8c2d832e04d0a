/*
 * Screen that shows the device and vehicle details used for insurance and leads into the insurance
 * request. onCreate inflates the layout, binds the views and reads the IMEI and activation time
 * from the intent. onResume refreshes the four vehicle fields from AppPreference each time.
 * Tapping a vehicle row opens MyCarModifyActivity with that row's current text and a page key
 * built by assembleBundle. The insure button checks that brand, motor number and VIN are not blank
 * and that the terms box is ticked; a confirmation dialog then opens MyInsuranceProvisionActivity
 * with a flag that makes its button submit the request.
 */
package com.lanvibex.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.JumpUtil;

import org.joda.time.DateTime;

/**
 * 我的保险 界面
 */
public class MyInsuranceShowActivity extends SwipeBackActivity {

	/**
	 * These fields are filled by the generated binding class, which is why they are
	 * package-visible rather than private.
	 */
	@BindView(R.id.back_layout)
	LinearLayout backLayout;
	@BindView(R.id.with_back_title_text)
	TextView withBackTitleText;
	@BindView(R.id.mycar_brand)
	TextView mycarBrand;
	@BindView(R.id.mycar_brand_layout)
	LinearLayout mycarBrandLayout;
	@BindView(R.id.mycar_brand_number)
	TextView mycarBrandNumber;
	@BindView(R.id.mycar_brand_number_layout)
	LinearLayout mycarBrandNumberLayout;
	@BindView(R.id.mycar_license_plate)
	TextView mycarLicensePlate;
	@BindView(R.id.mycar_license_plate_layout)
	LinearLayout mycarLicensePlateLayout;
	@BindView(R.id.mycar_number)
	TextView mycarNumber;
	@BindView(R.id.mycar_number_layout)
	LinearLayout mycarNumberLayout;
	@BindView(R.id.mycar_imei)
	TextView mycarImei;
	@BindView(R.id.mycar_device_name_layout)
	LinearLayout mycarDeviceNameLayout;
	@BindView(R.id.mycar_effective_time)
	TextView mycarEffectiveTime;
	@BindView(R.id.mycar_imei_layout)
	LinearLayout mycarImeiLayout;
	@BindView(R.id.login_agreement_checkbox)
	CheckBox loginAgreementCheckbox;
	@BindView(R.id.myinsurence_protocol)
	TextView myinsurenceProtocol;
	@BindView(R.id.myinsurence_insure_btn)
	Button myinsurenceInsureBtn;
	
	/**
	 * Both come from the launching intent and are passed on unchanged to the provision screen.
	 */
	private String imei;
	private long activatime;

	/**
	 * These four page keys are sent as the Page extra to MyCarModifyActivity and also select which
	 * field assembleBundle reads.
	 */
	private static final String INSURENCE_PAGE_PINPAI = "INSURENCE_PINPAI";
	private static final String INSURENCE_PAGE_DIANJIHAO = "INSURENCE_DIANJIHAO";
	private static final String INSURENCE_PAGE_CHEJIAHAO = "INSURENCE_CHEJIAHAO";
	private static final String INSURENCE_PAGE_WULIANKAHAO = "INSURENCE_WULIANKAHAO";

	private static final String TAG = "MyInsuranceShowActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_insurance_show);
		// Must follow setContentView, because the binding looks the views up in the inflated
		// layout.
		ButterKnife.bind(this);
		//设置状态栏背景透明
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		setShadowVisible(false);

		//启动本界面时传递过来的IMEI值
		Bundle bundle = this.getIntent().getExtras();
		imei = bundle.getString("imei");
		activatime = bundle.getLong("activatime");
		// initView needs the extras read above, so it runs after them.
		initView();
	}

	private void initView() {
		withBackTitleText.setText(R.string.set_my_insurence);
		// Converts seconds to milliseconds: 1700000000 becomes 1700000000000 ms. Unlike the
		// provision page, this display includes the time of day.
		DateTime dateTime = new DateTime(activatime*1000);
		mycarEffectiveTime.setText(dateTime.toString("yyyy-MM-dd  HH:mm:ss"));
		mycarImei.setText(imei);
	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so values changed in preferences while another screen was on
		// top show when the user returns.
		mycarBrand.setText(AppPreference.getInstance()
				.getVehicleInformationBrand()); // 车辆品牌
		mycarBrandNumber.setText(AppPreference.getInstance()
				.getVehicleInformationMotorNum());// 电机号
		mycarLicensePlate.setText(AppPreference.getInstance()
				.getVehicleInformationVin()); // 车辆车架号
		mycarNumber.setText(AppPreference.getInstance()
				.getVehicleInformationCardNum());// 无联卡号

		
	}

	@OnClick({ R.id.back_layout, R.id.mycar_brand_layout,
			R.id.mycar_brand_number_layout, R.id.mycar_license_plate_layout,
			R.id.mycar_number_layout, R.id.myinsurence_protocol,R.id.myinsurence_insure_btn})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.mycar_brand_layout:
			// 车辆品牌
			JumpUtil.toOtherActivityWithParams(this,
					MyCarModifyActivity.class,
					assembleBundle(INSURENCE_PAGE_PINPAI));

			break;
		case R.id.mycar_brand_number_layout:
			// 车辆电机号
			JumpUtil.toOtherActivityWithParams(this,
					MyCarModifyActivity.class,
					assembleBundle(INSURENCE_PAGE_DIANJIHAO));
			break;
		case R.id.mycar_license_plate_layout:
			// 车辆车架号
			JumpUtil.toOtherActivityWithParams(this,
					MyCarModifyActivity.class,
					assembleBundle(INSURENCE_PAGE_CHEJIAHAO));
			break;
		case R.id.mycar_number_layout:
			// 无联卡号
			JumpUtil.toOtherActivityWithParams(this,
					MyCarModifyActivity.class,
					assembleBundle(INSURENCE_PAGE_WULIANKAHAO));
			break;
		case R.id.myinsurence_protocol:
			// 跳转到条款页面
			JumpUtil.toOtherActivity(this,MyInsurenceProtocolActivity.class);
			
			break;
		case R.id.myinsurence_insure_btn:
			//获取车辆信息，如果有为空的，则toast提示，不作其他操作。
			if (mycarBrand.getText().toString().trim()
					.equals("")) {
				MyApplication.talk(R.string.myInsureance_enter_all);
			} else if (mycarBrandNumber.getText().toString().trim()
					.equals("")) {
				MyApplication.talk(R.string.myInsureance_enter_all);
			} else if (mycarLicensePlate.getText().toString().trim()
					.equals("")) {
				MyApplication.talk(R.string.myInsureance_enter_all);
			} else {
				//如果已同意条款
				if (loginAgreementCheckbox.isChecked()) {
					dialog();
				}else {
					MyApplication.talk(R.string.myInsureance_first_agree_clause);
				}
			}
			break;
		default:
			break;
		}
	}
	
	public void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.myInsureance_diolog_title);
		builder.setMessage(R.string.myInsureance_diolog_message);
		builder.setPositiveButton(R.string.myInsureance_diolog_ensure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//传递IMEI命到下一层界面
				Bundle bundle = new Bundle();
				bundle.putString("imei", imei);
				bundle.putLong("activatime", activatime);
				// The provision screen compares this exact string to decide that its bottom button
				// sends the insurance request.
				bundle.putString("flag", "MyInsuranceShowActivity");
				JumpUtil.toOtherActivityWithParams(MyInsuranceShowActivity.this, MyInsuranceProvisionActivity.class, bundle);
				dialog.dismiss();
				// Finishing removes this screen, so when the provision screen closes the user
				// returns to whatever launched this one.
				finish();
			}
		});
		builder.setNegativeButton(R.string.myInsureance_diolog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 封装Bundle参数
	 */
	private Bundle assembleBundle(String page) {
		Bundle bundle = new Bundle();
		// A switch on strings compares with equals, and an unknown key returns an empty bundle.
		// For example, INSURENCE_DIANJIHAO yields Content set to the trimmed motor number and Page
		// set to that key.
		switch (page) {
		case INSURENCE_PAGE_PINPAI:
			bundle.putString("Content",mycarBrand.getText().toString()
					.trim());
			bundle.putString("Page", page);
			break;
		case INSURENCE_PAGE_DIANJIHAO:
			bundle.putString("Content", mycarBrandNumber.getText()
					.toString().trim());
			bundle.putString("Page", page);
			break;
		case INSURENCE_PAGE_CHEJIAHAO:
			bundle.putString("Content", mycarLicensePlate.getText()
					.toString().trim());
			bundle.putString("Page", page);
			break;
		case INSURENCE_PAGE_WULIANKAHAO:
			bundle.putString("Content",mycarNumber.getText().toString()
					.trim());
			bundle.putString("Page", page);
			break;

		default:
			break;
		}
		return bundle;
	}

}
