/*
 * Robolectric tests of the insurance flow: the status card, the vehicle data screen with one edit
 * page per field, the policy WebView page with its insure button, and the clauses page. Two
 * accounts are used. `PHONE` owns the insured `IMEI`, while `PHONE_NO_DEVICE` gets `FREE_IMEI`
 * bound through `openVehicleData`, which calls the server directly before the screens open.
 * Vehicle data typed on the edit pages is checked in three places: the view texts,
 * `AppPreference`, and the `addsafe` query or the JavaScript call the policy page receives.
 * `apply` ticks the agreement and confirms the dialog, so every test that reaches the policy page
 * has first passed the field checks.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.MyCarModifyActivity;
import com.lanvibex.app.ui.activity.MyInsuranceActivity;
import com.lanvibex.app.ui.activity.MyInsuranceProvisionActivity;
import com.lanvibex.app.ui.activity.MyInsuranceShowActivity;
import com.lanvibex.app.ui.activity.MyInsurenceProtocolActivity;
import com.lanvibex.app.util.AppPreference;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** I1-I5: insurance status, the card, vehicle data, the policy page and the clauses. */
public class InsuranceJobTest extends JobTest {

    /**
     * The uninsured device that `openVehicleData` binds to the second account. Its policy record
     * on the server is read back after insuring.
     */
    private static final String FREE_IMEI = "862950030067890";

    @Test
    public void insuredUserSeesTheEffectiveCardAndItsVehicleData() {
        MyInsuranceActivity insurance = openInsurance(PHONE);
        // A non-empty VIN in preferences shows that the `safeinfo` answer has been stored.
        waitFor("safeinfo", () -> AppPreference.getInstance().getVehicleInformationVin().length() > 0);

        JsonObject policy = server.device(IMEI).getAsJsonObject("insurance");
        assertEquals("已生效", text(insurance, R.id.myinsurence_is_effective_tv));
        // `activatime` is in seconds, so it is multiplied by 1000 for `DateTime`. For example,
        // 1700000000 s becomes 1700000000000 ms before formatting.
        assertEquals(new DateTime(policy.get("activatime").getAsLong() * 1000).toString("yyyy年MM月dd号"),
                text(insurance, R.id.myinsurence_effective_time_tv));
        assertEquals(View.VISIBLE, insurance.findViewById(R.id.myinsurence_effective_time_linear).getVisibility());
        assertEquals("雅迪", AppPreference.getInstance().getVehicleInformationBrand());
        assertEquals("YD2403051234", AppPreference.getInstance().getVehicleInformationMotorNum());
        assertEquals("LYDE3A1B2C3D45678", AppPreference.getInstance().getVehicleInformationVin());
        assertEquals("1064812345678", AppPreference.getInstance().getVehicleInformationCardNum());
    }

    @Test
    public void withoutBoundDeviceTheDrawerItemOnlySaysSo() {
        storeLogin(PHONE_NO_DEVICE);
        MainActivity main = launch(MainActivity.class);
        // The drawer tap is made only after the `isBindDevice` answer has been handled, so the
        // item reacts to the unbound state.
        waitFor("bound check", () -> server.lastRequest("n/user/isBindDevice") != null);
        settle(300);
        drawerItem(main, R.id.menu_insurance_setting);

        assertEquals("请先绑定设备", ShadowToast.getTextOfLatestToast());
        // Neither a screen start nor a `safeinfo` request may follow. The toast is the only
        // effect.
        assertNull(nextIntent());
        assertTrue(server.requests("n/service/safeinfo").isEmpty());
    }

    @Test
    public void cardOfAnInsuredUserOpensThePolicyWhoseButtonOnlyCloses() {
        MyInsuranceActivity insurance = openInsurance(PHONE);
        // Opening the status screen makes exactly one `safeinfo` request.
        waitFor("safeinfo", () -> server.requests("n/service/safeinfo").size() == 1);
        click(insurance.findViewById(R.id.myinsurence_item));

        MyInsuranceProvisionActivity provision = next(MyInsuranceProvisionActivity.class);
        // Tapping the card asks `safeinfo` again before the policy page opens, which brings the
        // count to 2.
        assertEquals(2, server.requests("n/service/safeinfo").size());
        Intent intent = provision.getIntent();
        assertEquals(IMEI, intent.getStringExtra("imei"));
        // The card passes the policy's activation time, in seconds, to the policy page unchanged.
        assertEquals(server.device(IMEI).getAsJsonObject("insurance").get("activatime").getAsLong(),
                intent.getLongExtra("activatime", 0));
        // The `flag` extra names the screen that opened the policy page. It switches the button
        // between closing and insuring.
        assertEquals("MyInsuranceActivity", intent.getStringExtra("flag"));
        // For an insured user, the button only closes the page and sends no `addsafe`.
        click(insureButton(provision));
        assertTrue(provision.isFinishing());
        assertTrue(server.requests("n/service/addsafe").isEmpty());
    }

    @Test
    public void uninsuredUserEntersVehicleDataAndApplies() {
        MyInsuranceShowActivity show = openVehicleData();
        // The status screen starts the vehicle data screen without a `flag` extra.
        assertNull(show.getIntent().getStringExtra("flag"));
        assertEquals(FREE_IMEI, text(show, R.id.mycar_imei));
        // `edit` takes the row, the `Page` extra the edit screen must receive, and the value to
        // type and save.
        edit(show, R.id.mycar_brand_layout, "INSURENCE_PINPAI", "爱玛");
        edit(show, R.id.mycar_brand_number_layout, "INSURENCE_DIANJIHAO", "AM2406");
        edit(show, R.id.mycar_license_plate_layout, "INSURENCE_CHEJIAHAO", "LAMA1234567");
        edit(show, R.id.mycar_number_layout, "INSURENCE_WULIANKAHAO", "1064899");
        assertEquals("爱玛", text(show, R.id.mycar_brand));
        assertEquals("AM2406", text(show, R.id.mycar_brand_number));
        assertEquals("LAMA1234567", text(show, R.id.mycar_license_plate));
        assertEquals("1064899", text(show, R.id.mycar_number));
        // The card number is written to preferences as soon as it is saved, before any apply.
        assertEquals("1064899", AppPreference.getInstance().getVehicleInformationCardNum());

        MyInsuranceProvisionActivity provision = apply(show);
        assertTrue(show.isFinishing());
        assertEquals("MyInsuranceShowActivity", provision.getIntent().getStringExtra("flag"));
        assertEquals(FREE_IMEI, provision.getIntent().getStringExtra("imei"));
    }

    @Test
    public void applyNeedsBrandMotorNumberVinAndTheAgreement() {
        MyInsuranceShowActivity show = openVehicleData();
        // Brand, motor number and VIN are all required. The toast stays the same while any of them
        // is missing.
        click(show.findViewById(R.id.myinsurence_insure_btn));
        assertEquals("请填写完整的车辆信息", ShadowToast.getTextOfLatestToast());
        edit(show, R.id.mycar_brand_layout, "INSURENCE_PINPAI", "爱玛");
        edit(show, R.id.mycar_brand_number_layout, "INSURENCE_DIANJIHAO", "AM2406");
        click(show.findViewById(R.id.myinsurence_insure_btn));
        assertEquals("请填写完整的车辆信息", ShadowToast.getTextOfLatestToast());
        edit(show, R.id.mycar_license_plate_layout, "INSURENCE_CHEJIAHAO", "LAMA1234567");
        click(show.findViewById(R.id.myinsurence_insure_btn));
        // The agreement is checked only after the fields pass, so this toast appears once the VIN
        // is filled in.
        assertEquals("请先阅读并同意保险条款", ShadowToast.getTextOfLatestToast());

        // the card number is not required; with the box ticked the confirmation comes, and
        // "再看看" stays on the screen
        ((CheckBox) show.findViewById(R.id.login_agreement_checkbox)).setChecked(true);
        click(show.findViewById(R.id.myinsurence_insure_btn));
        // The confirmation is an `android.app.AlertDialog`. The negative button leaves the user on
        // the vehicle data screen with no new screen started.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认投保", shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(show.isFinishing());
        assertNull(nextIntent());
    }

    @Test
    public void policyPageGetsTheVehicleDataAndInsuringIsAccepted() {
        MyInsuranceShowActivity show = openVehicleData();
        edit(show, R.id.mycar_brand_layout, "INSURENCE_PINPAI", "爱玛");
        edit(show, R.id.mycar_brand_number_layout, "INSURENCE_DIANJIHAO", "AM2406");
        edit(show, R.id.mycar_license_plate_layout, "INSURENCE_CHEJIAHAO", "LAMA1234567");
        edit(show, R.id.mycar_number_layout, "INSURENCE_WULIANKAHAO", "1064899");
        // The expected date comes from the same extra, defaulting to 0, that the vehicle data
        // screen forwards to the policy page.
        long activatime = show.getIntent().getLongExtra("activatime", 0);
        MyInsuranceProvisionActivity provision = apply(show);

        WebView web = provision.findViewById(R.id.web_view);
        assertEquals(server.url() + "/AppServer/s/policy2.html", shadowOf(web).getLastLoadedUrl());
        // Finishing the load makes the page call `show(...)` with the IMEI, the account phone,
        // brand, motor number, VIN and the activation date as `yyyy-MM-dd`.
        pageFinished(web);
        assertEquals("show('" + FREE_IMEI + "','" + PHONE_NO_DEVICE + "','爱玛','AM2406','LAMA1234567','"
                + new DateTime(activatime * 1000).toString("yyyy-MM-dd") + "')", shadowOf(web).getLastEvaluatedJavascript());

        click(insureButton(provision));
        waitFor("addsafe", provision::isFinishing);
        assertEquals("投保成功", ShadowToast.getTextOfLatestToast());
        // The brand is sent as UTF-8 percent-encoding, and the optional card number is included
        // because it was entered.
        assertEquals("brand=%E7%88%B1%E7%8E%9B&motorNum=AM2406&vin=LAMA1234567&cardNum=1064899",
                server.lastRequest("n/service/addsafe").getRequestUrl().encodedQuery());
        JsonObject policy = server.device(FREE_IMEI).getAsJsonObject("insurance");
        // The server now marks the free device's policy as activated with `isActivate` set to "1".
        assertEquals("1", policy.get("isActivate").getAsString());

        // back on the status screen, which asks again and now shows the policy in force
        Activity status = back();
        // Returning to the status screen triggers a new query, and the card switches to the
        // effective text once it is answered.
        waitFor("effective card", () -> "已生效".equals(text(status, R.id.myinsurence_is_effective_tv)));
        assertEquals("爱玛", AppPreference.getInstance().getVehicleInformationBrand());
    }

    @Test
    public void refusedInsuringSaysSoAndStaysOnThePolicy() throws Exception {
        MyInsuranceShowActivity show = openVehicleData();
        edit(show, R.id.mycar_brand_layout, "INSURENCE_PINPAI", "爱玛");
        edit(show, R.id.mycar_brand_number_layout, "INSURENCE_DIANJIHAO", "AM2406");
        edit(show, R.id.mycar_license_plate_layout, "INSURENCE_CHEJIAHAO", "LAMA1234567");
        MyInsuranceProvisionActivity provision = apply(show);
        // meanwhile the device has been insured from another phone of the account
        call("/AppServer/n/service/addsafe?brand=A&motorNum=B&vin=C&cardNum=D");

        click(insureButton(provision));
        waitFor("refusal", () -> "投保失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the policy page stays open and shows the failure toast.
        assertFalse(provision.isFinishing());
        assertEquals(2, server.requests("n/service/addsafe").size());
    }

    @Test
    public void clausesOpenFromTheVehicleDataAndFromThePolicy() {
        MyInsuranceShowActivity show = openVehicleData();
        click(show.findViewById(R.id.myinsurence_protocol));
        assertClauses(next(MyInsurenceProtocolActivity.class));

        edit(show, R.id.mycar_brand_layout, "INSURENCE_PINPAI", "爱玛");
        edit(show, R.id.mycar_brand_number_layout, "INSURENCE_DIANJIHAO", "AM2406");
        edit(show, R.id.mycar_license_plate_layout, "INSURENCE_CHEJIAHAO", "LAMA1234567");
        MyInsuranceProvisionActivity provision = apply(show);
        // The policy page's right title button leads to the same clauses page as the vehicle data
        // link.
        assertEquals("条款", text(provision, R.id.right_button));
        click(provision.findViewById(R.id.right_button_layout));
        assertClauses(next(MyInsurenceProtocolActivity.class));
    }

    private void assertClauses(MyInsurenceProtocolActivity clauses) {
        assertEquals(server.url() + "/AppServer/s/clause.html",
                shadowOf((WebView) clauses.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(clauses.getString(R.string.myinsurence_protocol_title), text(clauses, R.id.with_back_title_text));
        // Presses the page's own back control, then `back()` returns to the screen that opened it,
        // so the caller can go on.
        click(clauses.findViewById(R.id.back_layout));
        back();
    }

    /** Main screen, drawer, "my insurance". */
    private MyInsuranceActivity openInsurance(String phone) {
        storeLogin(phone);
        MainActivity main = launch(MainActivity.class);
        // Waits for the bound flag, because without it the drawer item only shows a toast, as the
        // unbound test shows.
        waitFor("bound flag", () -> AppPreference.getInstance().getIsBoundFlag());
        drawerItem(main, R.id.menu_insurance_setting);
        return next(MyInsuranceActivity.class);
    }

    /** A user whose device is not insured (the free device, bound to the second account) taps the red card. */
    private MyInsuranceShowActivity openVehicleData() {
        storeLogin(PHONE_NO_DEVICE);
        // `storeLogin` must come first. `call` sends the stored token, so the device is bound to
        // the second account.
        call("/AppServer/n/basicInfo/deviceBound?IMEI=" + FREE_IMEI);
        MyInsuranceActivity insurance = openInsurance(PHONE_NO_DEVICE);
        waitFor("safeinfo", () -> server.requests("n/service/safeinfo").size() == 1);
        // Lets the `safeinfo` answer be applied before reading the card, which must show the
        // not-effective state with the time row hidden.
        settle(200);
        assertEquals("未生效", text(insurance, R.id.myinsurence_is_effective_tv));
        assertEquals(View.INVISIBLE, insurance.findViewById(R.id.myinsurence_effective_time_linear).getVisibility());
        // The uninsured account has no stored brand yet, so later brand values come only from the
        // edit pages.
        assertEquals("", AppPreference.getInstance().getVehicleInformationBrand());

        click(insurance.findViewById(R.id.myinsurence_item));
        MyInsuranceShowActivity show = next(MyInsuranceShowActivity.class);
        assertEquals(FREE_IMEI, show.getIntent().getStringExtra("imei"));
        return show;
    }

    /** A row of the vehicle data: its edit page, the text typed in, save. */
    private void edit(MyInsuranceShowActivity show, int row, String page, String value) {
        // The row opens the edit page, whose `Page` extra names the field being edited.
        click(show.findViewById(row));
        MyCarModifyActivity modify = next(MyCarModifyActivity.class);
        assertEquals(page, modify.getIntent().getStringExtra("Page"));
        ((EditText) modify.findViewById(R.id.mycar_modify_et)).setText(value);
        click(modify.findViewById(R.id.mycar_modify_save_title));
        // Saving finishes the edit page, and `back()` brings the vehicle data screen forward again
        // for the next row.
        assertTrue(modify.isFinishing());
        back();
    }

    /** Ticks the agreement, applies and confirms. */
    private MyInsuranceProvisionActivity apply(MyInsuranceShowActivity show) {
        ((CheckBox) show.findViewById(R.id.login_agreement_checkbox)).setChecked(true);
        click(show.findViewById(R.id.myinsurence_insure_btn));
        // The latest dialog is the confirmation that the apply click just opened. Its positive
        // button starts the policy page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return next(MyInsuranceProvisionActivity.class);
    }

    /** The page has loaded, as the WebView reports it to its client. */
    private void pageFinished(WebView web) {
        // Robolectric's WebView loads nothing, so the client's `onPageFinished` is called by hand
        // with the last URL, and `idle()` runs the work it posts.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle();
    }

    private static View insureButton(MyInsuranceProvisionActivity provision) {
        ViewGroup layout = provision.findViewById(R.id.web_layout);
        // The insure button is the last child of `web_layout`. The text assertion catches a layout
        // where another view comes last.
        View button = layout.getChildAt(layout.getChildCount() - 1);
        assertEquals("立即投保", ((TextView) button).getText().toString());
        return button;
    }

    /** A request of the logged-in account straight to the server, for what happens outside this phone. */
    private void call(String path) {
        try {
            // A synchronous OkHttp call that sends the stored token header, so the server treats
            // it as coming from the logged-in account.
            new OkHttpClient().newCall(new Request.Builder().url(server.url() + path)
                    .header("token", AppPreference.getInstance().getToken()).build()).execute().close();
        } catch (java.io.IOException e) {
            // An I/O failure is turned into an `AssertionError` so that the test fails right here.
            throw new AssertionError(e);
        }
    }
}
