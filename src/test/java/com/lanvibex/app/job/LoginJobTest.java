/*
 * Robolectric tests of signing in and out: phone number checks with the code countdown, SMS login
 * and registration, filling the code from an incoming SMS, WeChat login from a JSON payload put in
 * a system property, the agreement page, phone binding after WeChat login, and logout. The fake
 * server issues codes that the tests read back with `lastCode` and `lastSms`, and it can expire a
 * code or fail the next request of a path. Tests start from `loginScreen()`, which marks the
 * permission question as answered, or from `weChatToMain()`, which also installs a package named
 * like WeChat. `enterCode` and `bindPhone` wait for each server answer before the next step,
 * because a step taken before the previous answer is handled would act on stale screen state. The
 * `@After` method removes the WeChat property so later tests start without it.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.LocalCloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.BindActivity;
import com.lanvibex.app.ui.activity.LoginActivity;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.PhoneBindActivity;
import com.lanvibex.app.ui.activity.SettingActivity;
import com.lanvibex.app.ui.activity.UserAgreementActivity;
import com.lanvibex.app.ui.customView.LoginEditTextView;
import com.lanvibex.app.util.AppPreference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.HttpUrl;

/** J2-J8: check code, SMS login and registration, WeChat login, agreement, phone binding, logout. */
public class LoginJobTest extends JobTest {

    /**
     * A number the fake server does not know, so the login screen switches to registration for it.
     */
    private static final String NEW_PHONE = "13700137000";
    /**
     * The fake WeChat result. Its fields come back as query parameters of `loginbywx`, and
     * `expiresTime` is sent as `wxAccessTime`.
     */
    private static final String WECHAT = "{\"token\":\"wx-access-1\",\"refresh_token\":\"wx-refresh-1\","
            + "\"unionid\":\"oUnion42\",\"nickname\":\"小蓝\",\"gender\":\"女\",\"icon\":\"http://img/42.png\","
            + "\"expiresTime\":1760000000000,\"city\":\"杭州\"}";

    @After
    public void clearWeChat() {
        System.clearProperty("lanvibex.wechat");
    }

    // ------------------------------------------------------------------ J2

    @Test
    public void j2_numberChoosesRegisterOrLoginAndCodeButtonCountsDown() {
        LoginActivity login = loginScreen();
        type(login, R.id.login_phone_number, NEW_PHONE);
        TextView main = login.findViewById(R.id.login_main_btn);
        // The mode depends on the server's answer about the number, so it is awaited rather than
        // asserted right away.
        waitFor("register mode", () -> "注册".contentEquals(main.getText()));
        assertEquals("该手机号未注册，将为您注册新账号", text(login, R.id.login_phone_number_error));

        TextView codeButton = login.findViewById(R.id.login_get_checkcode_btn);
        click(codeButton);
        waitFor("code", () -> server.lastCode(NEW_PHONE) != null);
        // While counting down, the button shows only digits and is disabled.
        waitFor("countdown", () -> codeButton.getText().toString().matches("\\d+"));
        assertFalse(codeButton.isEnabled());
        assertEquals("register", server.lastRequest("n/user/sms").getRequestUrl().queryParameter("reqType"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // After 60 s of clock, the test accepts 118 to 120 seconds left, which leaves slack for
        // ticks already run.
        advance(60_000);
        int left = Integer.parseInt(codeButton.getText().toString());
        assertTrue(left <= 120 && left >= 118);

        type(login, R.id.login_phone_number, PHONE);
        waitFor("login mode", () -> "登录".contentEquals(main.getText()));
        // In total 60 s + 120 s = 180 s have passed, so the countdown must be over and the button
        // enabled again.
        advance(120_000);
        assertTrue(codeButton.isEnabled());
        click(codeButton);
        waitFor("login code", () -> server.lastCode(PHONE) != null);
        // The `reqType` of the code request follows the current mode: register for the new number,
        // login for the known one.
        assertEquals("login", server.lastRequest("n/user/sms").getRequestUrl().queryParameter("reqType"));
    }

    @Test
    public void j2_invalidNumberShowsFieldErrorAndSendsNothing() {
        LoginActivity login = loginScreen();
        // Seven digits is too short, so the field error appears without asking the server.
        type(login, R.id.login_phone_number, "1380013");
        assertEquals("请输入正确的手机号", text(login, R.id.login_phone_number_error));
        click(login.findViewById(R.id.login_get_checkcode_btn));
        settle(300);
        assertEquals("请先输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // An invalid number sends neither a code request nor the registration check.
        assertTrue(server.requests("n/user/sms").isEmpty());
        assertTrue(server.requests("n/user/checkPhoneNum").isEmpty());
    }

    // ------------------------------------------------------------------ J3

    @Test
    public void j3_smsLoginStoresTheAccountAndOpensMain() {
        LoginActivity login = loginScreen();
        enterCode(login, PHONE, "登录");
        type(login, R.id.login_check_code, server.lastCode(PHONE));
        // The agreement must be ticked before the main button does anything.
        click(login.findViewById(R.id.login_agreement_checkbox));
        click(login.findViewById(R.id.login_main_btn));

        next(MainActivity.class);
        // Login finishes the login screen and opens the main screen.
        assertTrue(login.isFinishing());
        String token = AppPreference.getInstance().getToken();
        assertEquals(PHONE, server.accountOfToken(token).get("userName").getAsString());
        assertEquals(PHONE, AppPreference.getInstance().getUser().getUserName());
        assertTrue(AppPreference.getInstance().getAutoLogin());
        assertTrue(AppPreference.getInstance().getIsBindMoble());
        // The fence setting is copied from the server's user config into preferences.
        assertEquals(server.config(PHONE).get("electricFence"), AppPreference.getInstance().getAlarmFenceRangeSetting());
        waitFor("car info", () -> AppPreference.getInstance().getDevice() != null);
        assertEquals("QCBT003", AppPreference.getInstance().getDevice());
        // The push account is bound as the phone number with `_Android` appended.
        assertEquals(PHONE + "_Android", push().getAccount());
        // The follow-up requests after login all carry the new token in their `token` header.
        assertEquals(token, server.lastRequest("n/security/getUserConfig").getHeader("token"));
        assertEquals(token, server.lastRequest("n/user/softanddeviceinfo").getHeader("token"));
        assertEquals(token, server.lastRequest("n/basicInfo/myCarinfo").getHeader("token"));
    }

    @Test
    public void j3_loginNeedsTheAgreementAndShowsTheServersCodeError() {
        LoginActivity login = loginScreen();
        enterCode(login, PHONE, "登录");
        String code = server.lastCode(PHONE);
        // Picks a six-digit code that is sure to differ from the real one.
        type(login, R.id.login_check_code, code.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.login_main_btn));
        settle(200);
        // Without the agreement, the toast appears and no login request is made.
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("n/user/loginBySMS").isEmpty());

        click(login.findViewById(R.id.login_agreement_checkbox));
        click(login.findViewById(R.id.login_main_btn));
        waitFor("code error", () -> "验证码错误".equals(text(login, R.id.login_check_code_error)));

        // After `expireCode`, even the correct code is answered with the expired error.
        server.expireCode(PHONE);
        type(login, R.id.login_check_code, code);
        click(login.findViewById(R.id.login_main_btn));
        waitFor("expired", () -> "验证码已过期，请重新获取".equals(text(login, R.id.login_check_code_error)));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_check_code_error).getVisibility());
        // a failed request (no result) leaves the screen as it is
        server.failNext("n/user/loginBySMS");
        click(login.findViewById(R.id.login_main_btn));
        // Three requests so far: the wrong code, the expired code and the failed one. The button
        // becomes usable again after the failure.
        waitFor("the failure", () -> server.requests("n/user/loginBySMS").size() == 3
                && login.findViewById(R.id.login_main_btn).isEnabled());
        // Nothing is stored and no screen is started, so the failed request leaves the login state
        // untouched.
        assertNull(AppPreference.getInstance().getToken());
        assertNull(nextIntent());
    }

    @Test
    public void j3_loginSmsFillsTheCodeAndLogsIn() {
        // `sendBroadcast` with a receiver permission reaches only holders of `BROADCAST_SMS`, so
        // the app is granted it first.
        shadowOf(app).grantPermissions(android.Manifest.permission.BROADCAST_SMS);
        LoginActivity login = loginScreen();
        enterCode(login, PHONE, "登录");
        click(login.findViewById(R.id.login_agreement_checkbox));

        String code = server.lastCode(PHONE);
        // Builds an `SMS_RECEIVED` intent whose `pdus` extra holds raw PDUs, the form the
        // platform's SMS parser reads.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {deliverPdu("10690001", server.lastSms(PHONE))});
        app.sendBroadcast(sms, android.Manifest.permission.BROADCAST_SMS);
        // Runs the receiver and whatever work it posts, so the code field is filled before the
        // assertion.
        idle();

        assertEquals(code, ((LoginEditTextView) login.findViewById(R.id.login_check_code)).getEditText().getText().toString());
        // With the agreement already ticked, the filled-in code leads straight to login with no
        // button press.
        next(MainActivity.class);
        assertEquals(PHONE, AppPreference.getInstance().getUser().getUserName());
        assertEquals(1, server.requests("n/user/loginBySMS").size());
    }

    // ------------------------------------------------------------------ J4

    @Test
    public void j4_registrationCreatesTheAccountAndOpensMain() {
        LoginActivity login = loginScreen();
        enterCode(login, NEW_PHONE, "注册");
        type(login, R.id.login_check_code, server.lastCode(NEW_PHONE));
        click(login.findViewById(R.id.login_agreement_checkbox));
        click(login.findViewById(R.id.login_main_btn));

        next(MainActivity.class);
        assertNotNull(server.account(NEW_PHONE));
        // Registration uses `registerBySMS` only, never `loginBySMS`, and logs in with the token
        // it returns.
        assertEquals(1, server.requests("n/user/registerBySMS").size());
        assertTrue(server.requests("n/user/loginBySMS").isEmpty());
        String token = AppPreference.getInstance().getToken();
        assertEquals(NEW_PHONE, server.accountOfToken(token).get("userName").getAsString());
        assertEquals(NEW_PHONE, AppPreference.getInstance().getUser().getUserName());
        assertTrue(AppPreference.getInstance().getIsBindMoble());
        assertEquals(NEW_PHONE + "_Android", push().getAccount());
        assertEquals(token, server.lastRequest("n/security/getUserConfig").getHeader("token"));
    }

    @Test
    public void j4_keyboardGoNeedsTheAgreementAndRegistersANewNumber() {
        LoginActivity login = loginScreen();
        enterCode(login, NEW_PHONE, "注册");
        type(login, R.id.login_check_code, server.lastCode(NEW_PHONE));
        android.widget.EditText code = ((LoginEditTextView) login.findViewById(R.id.login_check_code)).getEditText();
        // The keyboard's GO action on the code field takes the same path as the main button,
        // agreement check included.
        code.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        settle(200);
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("n/user/loginBySMS").isEmpty());

        click(login.findViewById(R.id.login_agreement_checkbox));
        code.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        next(MainActivity.class);
        assertEquals(1, server.requests("n/user/registerBySMS").size());
        assertNotNull(server.account(NEW_PHONE));
    }

    // ------------------------------------------------------------------ J5

    @Test
    public void j5_weChatLoginWithoutPhoneLandsOnMainWhichPromptsForBinding() {
        MainActivity main = weChatToMain();

        // The WeChat login is a POST whose parameters are read from the request URL's query.
        HttpUrl sent = server.lastRequest("n/user/loginbywx").getRequestUrl();
        assertEquals("POST", server.lastRequest("n/user/loginbywx").getMethod());
        assertEquals("wx-access-1", sent.queryParameter("accessToken"));
        assertEquals("wx-refresh-1", sent.queryParameter("wxRefreshToken"));
        assertEquals("oUnion42", sent.queryParameter("wxUnionId"));
        assertEquals("小蓝", sent.queryParameter("nickName"));
        assertEquals("女", sent.queryParameter("gender"));
        assertEquals("杭州", sent.queryParameter("city"));
        // `expiresTime` is sent as its decimal string.
        assertEquals("1760000000000", sent.queryParameter("wxAccessTime"));
        assertEquals("http://img/42.png", sent.queryParameter("headImg"));

        assertEquals("oUnion42", AppPreference.getInstance().getWeChatUnionId());
        assertEquals("WeChat", AppPreference.getInstance().getLoginWay());
        // A WeChat account has no phone yet, so the bound flag stays false and the main screen
        // asks to bind.
        assertFalse(AppPreference.getInstance().getIsBindMoble());
        assertEquals("小蓝", AppPreference.getInstance().getUser().getNickName());
        String token = AppPreference.getInstance().getToken();
        assertEquals("oUnion42", server.accountOfToken(token).get("wxUnionId").getAsString());
        assertEquals("您还没有绑定手机号，是否现在绑定？", message(dialog()));
    }

    // ------------------------------------------------------------------ J6

    @Test
    public void j6_agreementLinkOpensTheUserAgreement() {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.login_user_agreement));
        UserAgreementActivity agreement = next(UserAgreementActivity.class);
        assertEquals("用户协议", text(agreement, R.id.with_back_title_text));
        assertTrue(server.requests().stream().noneMatch(r -> r.getPath().contains("/n/")));
    }

    // ------------------------------------------------------------------ J7

    @Test
    public void j7_bindPhoneFromMainsPromptReplacesTokenAndUser() {
        MainActivity main = weChatToMain();
        String weChatToken = AppPreference.getInstance().getToken();
        // The prompt's positive button opens the phone binding screen.
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        PhoneBindActivity bind = next(PhoneBindActivity.class);

        bindPhone(bind, NEW_PHONE);
        waitFor("bound", bind::isFinishing);
        String token = AppPreference.getInstance().getToken();
        // Binding returns a new token and user that replace the WeChat ones in preferences.
        assertNotEquals(weChatToken, token);
        assertEquals(NEW_PHONE, AppPreference.getInstance().getUser().getUserName());
        assertTrue(AppPreference.getInstance().getIsBindMoble());
        assertEquals(NEW_PHONE, server.accountOfToken(token).get("userName").getAsString());
        // The server account now has both the phone number and the WeChat union id.
        assertEquals("oUnion42", server.accountOfToken(token).get("wxUnionId").getAsString());
        // The binding request itself was sent with the WeChat token, before the replacement.
        assertEquals(weChatToken, server.lastRequest("n/user/wxuserboundcellphone").getHeader("token"));
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        // The code for binding is requested with its own `reqType`.
        assertEquals("wxBoundCellphone", server.lastRequest("n/user/sms").getRequestUrl().queryParameter("reqType"));
    }

    @Test
    public void j7_bindPhoneFromSettingsChecksNumberAndCodeThenScansDevice() {
        MainActivity main = weChatToMain();
        // The neutral button closes the prompt so the test can continue through settings instead.
        click(dialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        SettingActivity settings = settings(main);
        click(settings.findViewById(R.id.setting_bind).findViewById(R.id.setting_item_layout));
        // Binding a device without a bound phone asks for phone binding first.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "绑定设备前需要先绑定手机号，是否现在绑定？".equals(message((AlertDialog) ShadowDialog.getLatestDialog())));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        PhoneBindActivity bind = next(PhoneBindActivity.class);
        // The `Param` extra makes the binding screen go on to the scan screen after a successful
        // bind.
        assertEquals("device_bind", bind.getIntent().getStringExtra("Param"));

        // an invalid number is not checked and asks for no code
        type(bind, R.id.unbind_phone_number, "1380013");
        assertEquals("请输入正确的手机号", text(bind, R.id.phone_bind_tip));
        click(bind.findViewById(R.id.unbind_get_checkcode_btn));
        settle(200);
        assertTrue(server.requests("n/user/sms").isEmpty());

        // a wrong code shows the mapped error; the right one binds and goes on to the scan screen
        type(bind, R.id.unbind_phone_number, PHONE_NO_DEVICE);
        // The number is checked with `isboundwx`, and the settle lets that answer be handled
        // before asking for a code.
        waitFor("number checked", () -> server.lastRequest("n/user/isboundwx") != null);
        settle(500);
        click(bind.findViewById(R.id.unbind_get_checkcode_btn));
        waitFor("code", () -> server.lastCode(PHONE_NO_DEVICE) != null);
        settle(500);
        String code = server.lastCode(PHONE_NO_DEVICE);
        type(bind, R.id.unbind_check_code, code.equals("000000") ? "111111" : "000000");
        click(bind.findViewById(R.id.unbind_main_btn));
        waitFor("code error", () -> "验证码错误".equals(text(bind, R.id.unbind_check_code_error)));
        server.failNext("n/user/wxuserboundcellphone"); // a failed request (no result) changes nothing
        click(bind.findViewById(R.id.unbind_main_btn));
        // Two binding requests: the wrong code and the failed one. Neither changes the user.
        waitFor("the failure", () -> server.requests("n/user/wxuserboundcellphone").size() == 2);
        settle(300);
        type(bind, R.id.unbind_check_code, code);
        click(bind.findViewById(R.id.unbind_main_btn));
        waitFor("bound", bind::isFinishing);

        assertEquals(PHONE_NO_DEVICE, AppPreference.getInstance().getUser().getUserName());
        assertEquals("oUnion42", server.account(PHONE_NO_DEVICE).get("wxUnionId").getAsString());
        // After binding with `device_bind`, the next screen started is the scan screen,
        // `BindActivity`.
        Intent scan = nextIntent();
        assertEquals(BindActivity.class.getName(), scan.getComponent().getClassName());
    }

    // ------------------------------------------------------------------ J8

    @Test
    public void j8_logoutFromSettingsClearsTheLoginAndClosesEveryScreen() {
        storeLogin(PHONE);
        // A non-empty login way makes the reset to "" on logout observable.
        AppPreference.getInstance().setLoginWay("SMS");
        MainActivity main = launch(MainActivity.class);
        // Waiting for the push account means the null check after logout shows it was unbound, not
        // merely never set.
        waitFor("push account", () -> (PHONE + "_Android").equals(push().getAccount()));
        SettingActivity settings = settings(main);
        // The token is read before logout because logout clears it from preferences.
        String token = AppPreference.getInstance().getToken();

        click(settings.findViewById(R.id.setting_logout));
        // Logout finishes both settings and main and opens a login screen that stays open.
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(next(LoginActivity.class).isFinishing());
        assertNull(AppPreference.getInstance().getToken());
        assertNull(AppPreference.getInstance().getUser());
        assertFalse(AppPreference.getInstance().getAutoLogin());
        assertEquals("", AppPreference.getInstance().getLoginWay());
        assertNull(push().getAccount());
        // The server logout is awaited and must carry the token captured before it was cleared.
        waitFor("the server logout", () -> server.requests("n/user/logout").size() == 1);
        assertEquals(token, server.lastRequest("n/user/logout").getHeader("token"));
    }

    // ------------------------------------------------------------------ helpers

    /** A returning user who already answered the permission dialog, with no stored login. */
    private LoginActivity loginScreen() {
        // Marking the permission request as done keeps the launch from stopping at that dialog,
        // and storing no login keeps the login screen open.
        AppPreference.getInstance().setPermissionRequest(true);
        return launch(LoginActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((LoginEditTextView) activity.findViewById(id)).getEditText().setText(text);
        idle();
    }

    /** A GSM SMS-DELIVER PDU (no SMSC, UCS-2 text) as the phone's radio hands it over. */
    private static byte[] deliverPdu(String from, String text) {
        // A `ByteArrayOutputStream` is used, whose `write(int)` keeps only the low 8 bits of each
        // value.
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length is the number of digits, not of bytes: 8 for "10690001".
        pdu.write(from.length());
        pdu.write(0x81);
        // An odd-length number is padded with F so the digits pair up.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its digits swapped. For "10690001" the bytes are 0x01,
            // 0x96, 0x00 and 0x10.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        byte[] time = {0x52, 0x60, 0x40, (byte) 0x80, 0x03, 0x00, 0x23};
        pdu.write(time, 0, time.length);
        // The text is encoded as UTF-16BE, two bytes per character for characters in the Basic
        // Multilingual Plane.
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        // The length byte counts body bytes, so it is exact only for bodies up to 255 bytes, about
        // 127 such characters.
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    /** Types the number, waits for the mode the server decides and asks for a code. */
    private void enterCode(LoginActivity login, String phone, String mode) {
        type(login, R.id.login_phone_number, phone);
        // The mode is read from the main button's text, which the server's answer about the number
        // sets.
        waitFor(mode + " mode", () -> mode.equals(text(login, R.id.login_main_btn)));
        click(login.findViewById(R.id.login_get_checkcode_btn));
        waitFor("code", () -> server.lastCode(phone) != null);
        // Lets the code response settle so the screen is idle before the caller types the code.
        settle(100);
    }

    private MainActivity weChatToMain() {
        // Registers a package under WeChat's package name in the shadow package manager, and
        // passes the fake login result through the `lanvibex.wechat` property.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        System.setProperty("lanvibex.wechat", WECHAT);
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.wechat_login));
        // WeChat login leads straight to the main screen, which then shows the binding prompt.
        return next(MainActivity.class);
    }

    private void bindPhone(PhoneBindActivity bind, String phone) {
        type(bind, R.id.unbind_phone_number, phone);
        // Each step waits for the server's answer about the number or the code before going on, as
        // in the settings binding test.
        waitFor("number checked", () -> server.lastRequest("n/user/isboundwx") != null);
        settle(500);
        click(bind.findViewById(R.id.unbind_get_checkcode_btn));
        waitFor("code", () -> server.lastCode(phone) != null);
        settle(500);
        type(bind, R.id.unbind_check_code, server.lastCode(phone));
        click(bind.findViewById(R.id.unbind_main_btn));
    }

    /** The drawer's settings item: opens the drawer, taps the item, the drawer closes and jumps. */
    private SettingActivity settings(MainActivity main) {
        drawerItem(main, R.id.menu_setting_setting);
        return next(SettingActivity.class);
    }

    private static AlertDialog dialog() {
        // The latest dialog must exist and still be showing before it is used as an `AlertDialog`.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Returns null when the dialog has no message view, so comparisons against it simply fail.
        return message == null ? null : message.getText().toString();
    }

    private static LocalCloudPushService push() {
        // The push service is cast to `LocalCloudPushService` so the test can read the bound
        // account.
        return (LocalCloudPushService) PushServiceFactory.getCloudPushService();
    }
}
