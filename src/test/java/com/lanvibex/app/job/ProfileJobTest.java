/*
 * Drives the profile screens end to end against the test server. Each test logs in with the stored
 * account, opens a screen from the main drawer and changes a value through the UI. It then checks
 * three places: the visible text, the AppPreference copy, and the server's own record or the last
 * request it received. openMyCar and openMyInfo share the launch and wait until the first load has
 * filled the screen, so no assertion reads an empty view. Car fields and the nickname are both
 * edited in MyCarModifyActivity, whose input filtering and save requests are checked here.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.JsonObject;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.MyCarActivity;
import com.lanvibex.app.ui.activity.MyCarModifyActivity;
import com.lanvibex.app.ui.activity.MyInfoActivity;
import com.lanvibex.app.util.AppPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.HttpUrl;

/** J25-J27: my car and its category, editing one car field or the nickname, my info. */
public class ProfileJobTest extends JobTest {

    @Test
    public void myCarShowsTheCarAndChangesItsCategory() {
        MyCarActivity car = openMyCar();

        assertEquals("雅迪", text(car, R.id.mycar_brand));
        assertEquals("DE3", text(car, R.id.mycar_brand_number));
        assertEquals("浙A·D1234", text(car, R.id.mycar_license_plate));
        assertEquals("LYDE3A1B2C3D45678", text(car, R.id.mycar_number));
        assertEquals("电瓶车", text(car, R.id.mycar_category));
        assertEquals("蓝威GPS定位器", text(car, R.id.mycar_device_name));
        assertEquals(IMEI, text(car, R.id.mycar_imei));
        assertEquals("QCBT003", text(car, R.id.mycar_modle));
        assertEquals("1064812345678", text(car, R.id.mycar_TOT_number));
        assertEquals("2024-03-01", text(car, R.id.mycar_start_time));
        assertEquals("2027-03-01", text(car, R.id.mycar_end_time));
        // The loaded category is mirrored into the device type preference, and its value is pinned
        // here before anything changes.
        assertEquals("electromobile", AppPreference.getInstance().getDeviceType());

        click(car.findViewById(R.id.mycar_category_layout));
        // Position 1 is the second entry of the category dialog. The screen text changes at once,
        // while the preference is polled because it follows asynchronously.
        choose(1);
        assertEquals("摩托车", text(car, R.id.mycar_category));
        waitFor("the category", () -> "motorrad".equals(AppPreference.getInstance().getDeviceType()));
        HttpUrl sent = server.lastRequest("n/basicInfo/carField").getRequestUrl();
        assertEquals("motorrad", sent.queryParameter("carCategory"));
        // A category change sends carCategory alone, and the absent brand parameter shows the
        // other car fields are not resent.
        assertNull(sent.queryParameter("brand"));
        // car(IMEI) reads the record the server holds, proving the change was stored and not only
        // shown.
        assertEquals("motorrad", car(IMEI).get("carCategory").getAsString());
    }

    @Test
    public void carFieldSendsOnlyItselfAndShowsOnReturn() {
        MyCarActivity car = openMyCar();
        click(car.findViewById(R.id.mycar_license_plate_layout));
        MyCarModifyActivity modify = next(MyCarModifyActivity.class);
        EditText field = modify.findViewById(R.id.mycar_modify_et);
        assertEquals("车牌号", text(modify, R.id.mycar_modify_title));
        assertEquals("浙A·D1234", field.getText().toString());

        // car pages keep ASCII letters and digits, at most 40
        field.setText("ABCDEFGHIJ0123456789ABCDEFGHIJ0123456789XYZ");
        // The 43 typed characters are cut to 40, the longest a car field keeps.
        assertEquals(40, field.length());
        field.setText("浙B-88 66x");
        // Worked example: the CJK character, the hyphen and the space are dropped, leaving only
        // the ASCII letters and digits B8866x.
        assertEquals("B8866x", field.getText().toString());
        click(modify.findViewById(R.id.mycar_modify_save_title));
        // Waiting for the screen to finish lets the save's request reach the server before it is
        // inspected.
        waitFor("the save", modify::isFinishing);

        HttpUrl sent = server.lastRequest("n/basicInfo/carField").getRequestUrl();
        assertEquals("B8866x", sent.queryParameter("carNum"));
        // A query size of 1 means the plate is the only parameter in the URL.
        assertEquals(1, sent.querySize());
        back();
        // Returning to MyCarActivity reloads the car, so the new plate appears and untouched
        // fields such as the brand keep their values.
        waitFor("the reload", () -> "B8866x".equals(text(car, R.id.mycar_license_plate)));
        assertEquals("雅迪", text(car, R.id.mycar_brand));
    }

    @Test
    public void nicknameFromMyInfoIsFilteredStoredAndSent() {
        MyInfoActivity info = openMyInfo();
        click(info.findViewById(R.id.myinfo_nickname_layout));
        MyCarModifyActivity modify = next(MyCarModifyActivity.class);
        EditText field = modify.findViewById(R.id.mycar_modify_et);
        assertEquals("昵称", text(modify, R.id.mycar_modify_title));
        assertEquals("李明", field.getText().toString());

        // the nickname keeps CJK letters too, at most 20
        field.setText("小明-Ming 2024!超长的名字测试一下看看还能不能");
        // Worked example: dropping the hyphen, space and exclamation mark leaves 小明, Ming and
        // 2024, which is 10 characters. The next 10 CJK characters fill the limit of 20, so the
        // input's last four are cut.
        assertEquals("小明Ming2024超长的名字测试一下看", field.getText().toString());
        click(modify.findViewById(R.id.mycar_modify_save_title));
        // Unlike the car save, the tap finishes the screen and stores the preference
        // synchronously, so nothing is awaited here.
        assertTrue(modify.isFinishing());
        assertEquals("小明Ming2024超长的名字测试一下看", AppPreference.getInstance().getNickName());

        // The stored user object and the server account change only after the request completes,
        // so they are polled.
        waitFor("the stored user", () -> "小明Ming2024超长的名字测试一下看".equals(AppPreference.getInstance().getUser().getNickName()));
        assertEquals("小明Ming2024超长的名字测试一下看", server.account(PHONE).get("nickName").getAsString());
        back();
        waitFor("the reload", () -> "小明Ming2024超长的名字测试一下看".equals(text(info, R.id.myinfo_nickname)));
    }

    @Test
    public void myInfoShowsStatsAndChangesGenderAndBirthday() {
        MyInfoActivity info = openMyInfo();
        assertEquals("男", text(info, R.id.myinfo_gender));
        assertEquals("1988-05-20", text(info, R.id.myinfo_birthday));
        assertEquals(PHONE, text(info, R.id.my_info_phone_number));
        // the server's sums over the seeded rides, with units
        assertEquals("0.9小时", text(info, R.id.my_info_total_useful_time));
        assertEquals("15.59公里", text(info, R.id.my_info_trip_odometer));
        assertEquals("2.32公里", text(info, R.id.my_info_single_max_mileage));
        assertEquals("0.2小时", text(info, R.id.my_info_single_max_time));
        assertEquals("16.74km/h", text(info, R.id.my_info_average_speed));
        assertEquals("31.0km/h", text(info, R.id.my_info_top_speed));

        click(info.findViewById(R.id.myinfo_gender_layout));
        // Position 1 is the second gender choice. Screen and preference change at once, while the
        // stored user catches up asynchronously.
        choose(1);
        assertEquals("女", text(info, R.id.myinfo_gender));
        assertEquals("女", AppPreference.getInstance().getGender());
        waitFor("the stored gender", () -> "女".equals(AppPreference.getInstance().getUser().getGender()));
        assertEquals("女", server.account(PHONE).get("gender").getAsString());

        click(info.findViewById(R.id.myinfo_birthday_layout));
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = picker.findViewById(TimePickerView.ID_DATE_PICKER);
        // The picker opens on the stored birthday's year.
        assertEquals(1988, date.getYear());
        // DatePicker months are zero-based, so month 0 is January and the chosen day reads
        // 1990-01-15.
        date.updateDate(1990, 0, 15);
        click(picker.findViewById(TimePickerView.ID_CONFIRM));
        // Confirming closes the picker, and the date is then shown, stored and sent as the
        // birthday query parameter.
        assertFalse(picker.isShowing());
        assertEquals("1990-01-15", text(info, R.id.myinfo_birthday));
        assertEquals("1990-01-15", AppPreference.getInstance().getBirthday());
        waitFor("the stored birthday", () -> "1990-01-15".equals(AppPreference.getInstance().getUser().getBirthday()));
        assertEquals("1990-01-15", server.lastRequest("n/user/modifyBirthday").getRequestUrl().queryParameter("birthday"));
        assertEquals("1990-01-15", server.account(PHONE).get("birthday").getAsString());
    }

    private MyCarActivity openMyCar() {
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        drawerItem(main, R.id.menu_bike_setting);
        MyCarActivity car = next(MyCarActivity.class);
        // The brand stays empty until the car request has answered, so a non-empty brand marks the
        // first load as done.
        waitFor("the car", () -> !text(car, R.id.mycar_brand).isEmpty());
        return car;
    }

    private MyInfoActivity openMyInfo() {
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        drawerItem(main, R.id.menu_my_info);
        MyInfoActivity info = next(MyInfoActivity.class);
        // The phone number plays the same role for the profile load.
        waitFor("my info", () -> !text(info, R.id.my_info_phone_number).isEmpty());
        return info;
    }

    /** Taps an item of the single-choice dialog on top. */
    private void choose(int position) {
        // performItemClick needs a row view, so one is built from the adapter for that position.
        // idle then runs the work the click posted.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private JsonObject car(String imei) {
        // The car object nested in the server's record for the device.
        return server.device(imei).getAsJsonObject("car");
    }
}
