/*
 * Scanning page built around a barcode view driven by CaptureManager. onCreate sets up the title,
 * back row and manual input, then hands the launching intent and saved state to CaptureManager and
 * starts decoding. Every lifecycle, permission and save-state callback is forwarded to
 * CaptureManager after the base call, which keeps the camera opened and released in step with the
 * page. Manual IMEI entry skips scanning and returns with its own result code.
 */
package com.lanvibex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.R;

/**
 * 扫码绑定设备。JumpUtil.toBindActivity 通过 IntentIntegrator 打开本页，扫描结果由 CaptureManager 返回；
 * 也可以手动输入 IMEI，以 BIND_DEVICE_INPUT_RESULT_CODE 返回。
 */
public class BindActivity extends BaseActivity {

    private CaptureManager capture;
    private DecoratedBarcodeView bindBarcodeScanner;
    private EditText bindImeiInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        TextView withBackTitleText = (TextView) findViewById(R.id.with_back_title_text);
        withBackTitleText.setText(R.string.bind_title);
        findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindImeiInput = (EditText) findViewById(R.id.bind_imei_input);
        findViewById(R.id.bind_imei_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnInputImei();
            }
        });

        bindBarcodeScanner = (DecoratedBarcodeView) findViewById(R.id.bind_barcode_scanner);
        capture = new CaptureManager(this, bindBarcodeScanner);
        // initializeFromIntent reads the scan options placed in the intent by IntentIntegrator and
        // restores state after recreation. decode then waits for one result, which CaptureManager
        // returns to the caller before closing the page.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    /**
     * 返回手动输入的 IMEI，是否为空由接收页面判断
     */
    private void returnInputImei() {
        Intent intent = new Intent();
        // The input is trimmed and may be empty; for example, "  123 " is returned as "123".
        intent.putExtra(AppConstant.Constant.BIND_DEVICE_INPUT_IMEI_KEY, bindImeiInput.getText().toString().trim());
        // The custom result code lets the caller tell manual entry apart from a scan result
        // returned by CaptureManager.
        setResult(AppConstant.Constant.BIND_DEVICE_INPUT_RESULT_CODE, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Camera permission results must reach CaptureManager so it can open the camera once the
        // permission is granted.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume fall through to
        // default handling, such as back.
        return bindBarcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
