/*
 * Drives the binding flows through the app's screens against the seeded test server. It covers the
 * check that relabels menus for an account with no device, binding by a scanned code or a typed
 * IMEI, the errors of binding, and unbinding with an SMS code. Each test stores a login, launches
 * to MainActivity, and waits on server request counts or toasts, because replies come back on
 * network threads and only land while the main looper runs.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.service.TimerService;
import com.lanvibex.app.ui.activity.BindActivity;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.SettingActivity;
import com.lanvibex.app.ui.activity.UnBindActivity;
import com.lanvibex.app.ui.customView.LoginEditTextView;
import com.lanvibex.app.ui.customView.SettingItem;
import com.lanvibex.app.util.AppPreference;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J22-J24: the binding check, binding a device by scan or typed IMEI, unbinding. */
public class BindJobTest extends JobTest {

    /**
     * No seeded account holds this IMEI, so binding it succeeds, while IMEI is already bound to
     * PHONE and is refused.
     */
    private static final String FREE_IMEI = "862950030067890";

    @Test
    public void noDeviceRelabelsTheMenusAndPromptsOnce() {
        storeLogin(PHONE_NO_DEVICE);
        MainActivity main = launch(MainActivity.class);
        // The flag turns false once the first isBindDevice reply lands for the account with no
        // device.
        waitFor("the binding check", () -> !AppPreference.getInstance().getIsBoundFlag());

        assertEquals("绑定设备", label(main, R.id.menu_bind_setting));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(app.getString(R.string.no_device_bind_alert_message),
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();

        // settings checks again and only relabels; back on the main screen no second prompt
        drawerItem(main, R.id.menu_setting_setting);
        SettingActivity setting = next(SettingActivity.class);
        // Count 2 means the main screen's check at launch plus the settings screen's own check.
        waitFor("the settings check", () -> server.requests("n/user/isBindDevice").size() == 2);
        assertEquals("绑定设备", ((SettingItem) setting.findViewById(R.id.setting_bind)).getTitle());
        setting.finish();
        back();
        // Resuming the main screen runs the third check; the settle gives a possible second prompt
        // time to appear before dialogs are counted.
        waitFor("the third check", () -> server.requests("n/user/isBindDevice").size() == 3);
        settle(200);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void scannedCodeBindsFromTheDrawerAndReconnects() {
        storeLogin(PHONE_NO_DEVICE);
        MainActivity main = launch(MainActivity.class);
        waitFor("the binding check", () -> !AppPreference.getInstance().getIsBoundFlag());
        // Records the socket opens so far, so the reconnect after binding shows up as exactly one
        // more.
        int sockets = server.requests("w/mindex").size();

        drawerItem(main, R.id.menu_bind_setting);
        // the scanner decodes the device's code and returns it as ZXing's capture screen does
        bindScreen(main, bind -> {
            // resultIntent packs the decoded code the way the scanner library's capture screen
            // returns a result.
            bind.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(
                    new BarcodeResult(new Result(FREE_IMEI, null, null, BarcodeFormat.QR_CODE), null), null));
            bind.finish();
        });

        waitFor("the binding", () -> ShadowToast.showedToast("绑定成功"));
        assertTrue(AppPreference.getInstance().getIsBoundFlag());
        assertEquals(FREE_IMEI, server.deviceOf(PHONE_NO_DEVICE));
        assertEquals("解绑设备", label(main, R.id.menu_bind_setting));
        // unbound, the resume opened none: the one more is the reconnect after binding
        waitFor("the reconnect", () -> server.requests("w/mindex").size() == sockets + 1);
    }

    @Test
    public void typedImeiBindsFromSettings() {
        storeLogin(PHONE_NO_DEVICE);
        MainActivity main = launch(MainActivity.class);
        waitFor("the binding check", () -> !AppPreference.getInstance().getIsBoundFlag());
        drawerItem(main, R.id.menu_setting_setting);
        SettingActivity setting = next(SettingActivity.class);

        // The click goes to the item's inner layout, as drawerItem does for menu items.
        click(setting.findViewById(R.id.setting_bind).findViewById(R.id.setting_item_layout));
        bindScreen(setting, bind -> type(bind, FREE_IMEI));
        waitFor("the binding", () -> AppPreference.getInstance().getIsBoundFlag());

        // The IMEI reaches the server as the IMEI query parameter of deviceBound.
        assertEquals(FREE_IMEI, server.lastRequest("n/basicInfo/deviceBound").getRequestUrl().queryParameter("IMEI"));
        assertEquals(FREE_IMEI, server.deviceOf(PHONE_NO_DEVICE));
        assertEquals("解绑设备", ((SettingItem) setting.findViewById(R.id.setting_bind)).getTitle());
    }

    @Test
    public void emptyImeiCancelledScanAndRefusalShowMessages() {
        storeLogin(PHONE_NO_DEVICE);
        MainActivity main = launch(MainActivity.class);
        waitFor("the binding check", () -> !AppPreference.getInstance().getIsBoundFlag());

        drawerItem(main, R.id.menu_bind_setting);
        bindScreen(main, bind -> type(bind, ""));
        // (a device-less account also gets "no device" toasts from the live-data lookups meanwhile)
        assertTrue(ShadowToast.showedToast(app.getString(R.string.device_bind_input_empty)));
        // No deviceBound request went out, so the empty input is rejected before any network call.
        assertTrue(server.requests("n/basicInfo/deviceBound").isEmpty());

        drawerItem(main, R.id.menu_bind_setting);
        // Leaving the scan screen by its back button returns no code, which the host reports as a
        // scan error.
        bindScreen(main, bind -> click(bind.findViewById(R.id.back_layout)));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.scan_error)));

        drawerItem(main, R.id.menu_bind_setting);
        // IMEI is already bound to PHONE, so the server refuses it and this account stays without
        // a device.
        bindScreen(main, bind -> type(bind, IMEI));
        waitFor("the refusal", () -> ShadowToast.showedToast("该设备已被其他账号绑定"));
        assertFalse(AppPreference.getInstance().getIsBoundFlag());
        assertNull(server.deviceOf(PHONE_NO_DEVICE));

        // the server does not answer
        server.failNext("n/basicInfo/deviceBound");
        drawerItem(main, R.id.menu_bind_setting);
        bindScreen(main, bind -> type(bind, FREE_IMEI));
        // After the forced failure, the toast is the server-error text followed by 503.
        waitFor("the failure", () -> ShadowToast.showedToast(app.getString(R.string.error_server_error) + "503"));
        assertFalse(AppPreference.getInstance().getIsBoundFlag());
    }

    @Test
    public void codeUnbindsAndClearsTheDevice() {
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        UnBindActivity unbind = openUnbind(main);
        assertEquals(PHONE, unbind.<LoginEditTextView>findViewById(R.id.unbind_phone_number).getEditText().getText().toString());
        // The phone field is filled from the login and disabled, so only the code can be typed.
        assertFalse(unbind.<LoginEditTextView>findViewById(R.id.unbind_phone_number).getEditText().isEnabled());

        Button get = unbind.findViewById(R.id.unbind_get_checkcode_btn);
        click(get);
        Intent timer = shadowOf(app).getNextStartedService();
        // The countdown lives in TimerService, which the test starts itself from the intent the
        // click produced and then sends one start command.
        Robolectric.buildService(TimerService.class, timer).create().startCommand(0, 1);
        advance(1000);
        // One second into the countdown the button shows 179 and cannot be clicked.
        assertEquals("179", get.getText().toString());
        assertFalse(get.isClickable());
        // Running the clock 180 more seconds ends the countdown and restores the label and the
        // click.
        advance(180000);
        assertEquals(app.getString(R.string.checkcode_get_string), get.getText().toString());
        assertTrue(get.isClickable());
        waitFor("the code", () -> server.lastCode(PHONE) != null);
        // The SMS request names its purpose in reqType.
        assertEquals("unBoundDevice", server.lastRequest("n/user/sms").getRequestUrl().queryParameter("reqType"));

        unbind.<LoginEditTextView>findViewById(R.id.unbind_check_code).getEditText().setText(server.lastCode(PHONE));
        click(unbind.findViewById(R.id.unbind_main_btn));
        waitFor("the unbind", unbind::isFinishing);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.device_unbind_success)));
        assertFalse(AppPreference.getInstance().getIsBoundFlag());
        // Unbinding also clears the stored device data returned by getMDS.
        assertNull(AppPreference.getInstance().getMDS());
        assertNull(server.deviceOf(PHONE));
        back();
        // back() resumes the main screen; its check now finds no device and relabels the drawer
        // item.
        waitFor("the main check's label", () -> "绑定设备".equals(label(main, R.id.menu_bind_setting)));
        // Two checks have run: one at launch and one on that resume.
        assertEquals(2, server.requests("n/user/isBindDevice").size());
    }

    @Test
    public void unbindErrorsShowTheServerCodes() {
        storeLogin(PHONE);
        UnBindActivity unbind = openUnbind(launch(MainActivity.class));
        TextView error = unbind.findViewById(R.id.unbind_check_code_error);
        TextView code = unbind.<LoginEditTextView>findViewById(R.id.unbind_check_code).getEditText();

        // unbindWith asserts that each attempt sends one deviceUnBund request, so even the
        // empty-code error comes back in a server reply.
        assertEquals("请输入验证码", unbindWith(unbind, "", error));
        // The server holds no code for PHONE before one is requested.
        assertEquals("请先获取验证码", unbindWith(unbind, "123456", error));
        click(unbind.findViewById(R.id.unbind_get_checkcode_btn));
        waitFor("the code", () -> server.lastCode(PHONE) != null);
        String right = server.lastCode(PHONE);
        // This is any six digits other than the right code; 000001 is used only when the right
        // code happens to be 000000.
        assertEquals("验证码错误", unbindWith(unbind, right.equals("000000") ? "000001" : "000000", error));
        server.expireCode(PHONE);
        // expireCode makes the right code stale, so the server refuses it as expired.
        assertEquals("验证码已过期，请重新获取", unbindWith(unbind, right, error));
        server.failNext("n/basicInfo/deviceUnBund"); // a failed request (no result) changes nothing
        click(unbind.findViewById(R.id.unbind_main_btn));
        // Count 5 is the four unbindWith calls plus this failed one.
        waitFor("the failure", () -> server.requests("n/basicInfo/deviceUnBund").size() == 5);
        settle(300);
        // The failed request leaves the screen open and the device still bound to PHONE.
        assertFalse(unbind.isFinishing());
        assertEquals(IMEI, server.deviceOf(PHONE));
    }

    private UnBindActivity openUnbind(MainActivity main) {
        // Waits for the launch check to reply, so the drawer item acts on the bound state when it
        // is opened.
        waitFor("the binding check", () -> server.requests("n/user/isBindDevice").size() == 1);
        settle(100);
        drawerItem(main, R.id.menu_bind_setting);
        return next(UnBindActivity.class);
    }

    private String unbindWith(UnBindActivity unbind, String code, TextView error) {
        // Clearing the error first lets the wait below see only the new reply's text.
        error.setText("");
        unbind.<LoginEditTextView>findViewById(R.id.unbind_check_code).getEditText().setText(code);
        int sent = server.requests("n/basicInfo/deviceUnBund").size();
        click(unbind.findViewById(R.id.unbind_main_btn));
        waitFor("the reply", () -> error.getText().length() > 0);
        assertEquals(sent + 1, server.requests("n/basicInfo/deviceUnBund").size());
        return error.getText().toString();
    }

    /**
     * The scan screen the host started, where the user acts; its result goes to the host, which
     * resumes and binds a second later.
     */
    private void bindScreen(Activity host, Consumer<BindActivity> user) {
        final Intent[] scan = new Intent[1];
        // nextIntent skips permission requests, so the first other start found is the one checked
        // to be the scan screen.
        waitFor("the scan screen", () -> (scan[0] = nextIntent()) != null);
        assertEquals(BindActivity.class.getName(), scan[0].getComponent().getClassName());
        assertEquals(Intents.Scan.ACTION, scan[0].getAction());
        BindActivity bind = open(scan[0]);
        user.accept(bind);
        assertTrue(bind.isFinishing());
        // Delivers the scan screen's result code and intent to the host as its activity result.
        shadowOf(host).receiveResult(scan[0], shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        resumeAndBind();
    }

    private void type(BindActivity bind, String imei) {
        bind.<EditText>findViewById(R.id.bind_imei_input).setText(imei);
        click(bind.findViewById(R.id.bind_imei_sure));
    }

    private void resumeAndBind() {
        // Resuming the host triggers another isBindDevice check. Waiting for it, settling, and
        // then moving the clock one second runs the delayed bind.
        int checks = server.requests("n/user/isBindDevice").size();
        back();
        waitFor("the check on resume", () -> server.requests("n/user/isBindDevice").size() == checks + 1);
        settle(200);
        advance(1000);
    }

    private String label(Activity activity, int item) {
        // A drawer item shows its title in its setting_item_name view.
        return ((TextView) activity.findViewById(item).findViewById(R.id.setting_item_name)).getText().toString();
    }
}
