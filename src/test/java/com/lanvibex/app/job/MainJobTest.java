/*
 * Robolectric tests drive MainActivity against the fake server inherited from JobTest. They cover
 * the drawer header and its navigation, socket-fed live device data, battery calibration and
 * drawing on the status page, the offline bar, an account with no device, and the fire alarm
 * dialog reached both on resume and by push. Every test gets the CityGeocoder shadow through
 * @Config, and openMain plants a GPS fix before launch, so the location lookup yields a city. Each
 * test must call openMain first, because it sets the field that the text, item, page and drawn
 * helpers read.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.bean.User;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.ui.activity.HelpActivity;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.MessageQueryActivity;
import com.lanvibex.app.ui.activity.MyCarActivity;
import com.lanvibex.app.ui.activity.MyInfoActivity;
import com.lanvibex.app.ui.activity.MyInsuranceActivity;
import com.lanvibex.app.ui.activity.RecordActivity;
import com.lanvibex.app.ui.activity.SettingActivity;
import com.lanvibex.app.ui.activity.WeatherActivity;
import com.lanvibex.app.ui.customView.BatteryView;
import com.lanvibex.app.ui.customView.DashboardView;
import com.lanvibex.app.util.AppPreference;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** J9-J11, J19, J20: the main screen, its live data, the status page, the offline bar and the fire alarm. */
@Config(shadows = MainJobTest.CityGeocoder.class)
public class MainJobTest extends JobTest {

    /** The platform Geocoder of a phone in Hangzhou: the city, and a line naming the point asked. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Reports a geocoder as available, so any isPresent check made under this shadow passes
         * and the lookup path runs.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            // Locale.US keeps the decimal point a dot whatever the default locale is; for example,
            // 30.27, 120.15 gives "杭州市(30.270,120.150)".
            address.setAddressLine(0, String.format(Locale.US, "杭州市(%.3f,%.3f)", latitude, longitude));
            // Returns exactly one address however large max is.
            return Collections.singletonList(address);
        }
    }

    /**
     * Set by openMain; every view helper below dereferences it, so calling one before the screen
     * is opened throws a NullPointerException.
     */
    private MainActivity main;

    private MainActivity openMain(String phone) {
        // The login is stored before launch so the launched screen starts from it.
        storeLogin(phone);
        return openMain();
    }

    /** The phone's GPS fix in Hangzhou, then the app's launch with the stored login up to the main screen. */
    private MainActivity openMain() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // The last known location is registered before launch, so it is already in place when the
        // activity first starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        main = launch(MainActivity.class);
        return main;
    }

    private String text(int id) {
        // The cast throws if the id names a view that is not a TextView.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The shown value of one of the status page's items. */
    private String item(int id) {
        // Each status item repeats the same child ids, so the lookup is scoped to the item's own
        // view.
        return text(id, R.id.main_item_show);
    }

    private String text(int parent, int id) {
        // Searching inside the parent first makes the result depend on which item is meant, not on
        // whichever same-id child comes first in the tree.
        return ((TextView) main.findViewById(parent).findViewById(id)).getText().toString();
    }



    private void push(String title, String content) {
        // The message id is derived from the title, so repeated pushes with the same title, such
        // as FIREALARM, share the id "m-FIREALARM".
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_MESSAGE_ID, "m-" + title).putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_CONTENT, content));
        // Runs idle before returning, so callers can check the dialog and toast state right after
        // the push.
        idle();
    }

    private int page() {
        // In these tests item 0 is the status page and item 1 the map page.
        return ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem();
    }

    @Test
    public void headerShowsUserWeatherAndVersionAndDrawerItemsOpenTheirScreens() {
        openMain(PHONE);
        // The locality "杭州市" comes from CityGeocoder, reached through the fix planted in openMain.
        waitFor("the weather line", () -> text(R.id.menu_location_weather).equals("杭州市    12°"));
        assertEquals("138****8000", text(R.id.menu_user_name));
        assertEquals("当前版本 V1.1.0", text(R.id.menu_bottom_text));
        // the car is parked: the map page, title "stopped"
        assertEquals(1, page());
        assertEquals("已熄火", text(R.id.main_title_text));

        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // The two arrays are parallel: index i pairs a drawer item with the screen it must start,
        // so they must keep the same length and order.
        int[] items = {R.id.menu_bike_setting, R.id.menu_record_setting, R.id.menu_message_setting,
                R.id.menu_insurance_setting, R.id.menu_help_setting, R.id.menu_setting_setting};
        Class<?>[] screens = {MyCarActivity.class, RecordActivity.class, MessageQueryActivity.class,
                MyInsuranceActivity.class, HelpActivity.class, SettingActivity.class};
        for (int i = 0; i < items.length; i++) {
            // click_frame opens the drawer; frames lets the drawer animation run before its state
            // is checked.
            click(main.findViewById(R.id.click_frame));
            frames(main);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            click(main.findViewById(items[i]).findViewById(R.id.menu_item_layout));
            frames(main);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // nextIntent consumes the started intent, so each pass sees only the intent its own
            // click produced.
            assertEquals(screens[i].getName(), nextIntent().getComponent().getClassName());
        }
        // These two header targets are clicked without reopening the drawer, and each one starts
        // its own screen.
        click(main.findViewById(R.id.menu_my_info));
        assertEquals(MyInfoActivity.class.getName(), nextIntent().getComponent().getClassName());
        click(main.findViewById(R.id.menu_location_weather_layout));
        assertEquals(WeatherActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void socketFramesBringDeviceChangesToTheScreenUntilPause() {
        openMain(PHONE);
        waitForDeviceData();
        // The device index request must carry the stored login token in its header.
        assertEquals(AppPreference.getInstance().getToken(), server.lastRequest("w/mindex").getHeader("token"));

        // These changes are made on the server side only; the screen learns of them through the
        // socket.
        server.setAcc(IMEI, true);
        server.setSpeed(IMEI, 25);
        waitFor("the running state", () -> page() == 0 && text(R.id.main_title_text).equals("行驶中"));
        waitFor("the new speed", () -> AppPreference.getInstance().getMDM().getSpeed() == 25f);
        assertEquals(25f, AsynDataHelper.getDeviceMessage().getSpeed(), 0);
        assertEquals(1, AppPreference.getInstance().getMDS().getState());
        // The dial animates toward the new value, so it is read only after two seconds have
        // passed.
        advance(2000);
        assertEquals(25f, ((DashboardView) main.findViewById(R.id.status_dashboard)).getValue(), 0);
        // The app answers the socket frames with this acknowledgement text.
        assertTrue(server.socketTexts().contains("receiver success"));

        // Pausing the top activity must close the socket, so later server changes no longer reach
        // the app.
        stack.get(stack.size() - 1).pause();
        waitFor("the socket closed", () -> server.openSockets() == 0);
        server.setSpeed(IMEI, 40);
        settle(300);
        assertEquals(25f, AsynDataHelper.getDeviceMessage().getSpeed(), 0);
        // back on the screen: a new socket, and the device's state as it is now
        stack.get(stack.size() - 1).stop().restart().resume();
        waitFor("the socket again", () -> server.openSockets() == 1 && AsynDataHelper.getDeviceMessage().getSpeed() == 40f);
    }

    @Test
    public void statusPageShowsTheTripAndCalibratesTheBattery() {
        openMain(PHONE);
        waitForDeviceData();
        server.setAcc(IMEI, true);
        server.setSpeed(IMEI, 30);
        server.setPosition(IMEI, 30.29652, 120.17233);
        waitFor("the trip on the status page", () -> page() == 0 && item(R.id.status_mileage).equals("1.11"));
        assertEquals("公里", text(R.id.status_mileage, R.id.main_item_unit));
        assertEquals("30", item(R.id.status_max_speed));
        assertEquals(76, ((BatteryView) main.findViewById(R.id.status_battery)).getValue());
        advance(2000);
        assertEquals(30f, ((DashboardView) main.findViewById(R.id.status_dashboard)).getValue(), 0);

        // calibration: 40.30 V is sent and shown, and the editor opens on it again
        click(main.findViewById(R.id.status_calibration_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.status_calibration_layout).getVisibility());
        EditText edit = main.findViewById(R.id.number_editText_edit);
        // The entry is in hundredths of a volt: 4030 becomes 40.30 on the label and 40.3 in the
        // request's volt parameter.
        edit.setText("4030");
        click(main.findViewById(R.id.status_calibration_sure));
        assertEquals("40.30V", text(R.id.status_calibration_text));
        waitFor("the calibration reply", () -> "校准电量成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("40.3", server.lastRequest("n/basicInfo/adjustVolt").getRequestUrl().queryParameter("volt"));
        assertEquals(40.3, server.device(IMEI).get("adjustVolt").getAsDouble(), 0);
        click(main.findViewById(R.id.status_calibration_text));
        // Reopening the editor restores the last accepted entry.
        assertEquals("4030", edit.getText().toString());

        // an entry of 0 is not sent and resets the label; back on the screen the server's value shows
        edit.setText("0");
        click(main.findViewById(R.id.status_calibration_sure));
        assertEquals("校准电压", text(R.id.status_calibration_text));
        leaveAndReturn();
        // After returning, the label comes from the server's stored value of 40.3 V, not from the
        // cleared local state.
        waitFor("the stored calibration", () -> text(R.id.status_calibration_text).equals("40.30V"));
        assertEquals(1, server.requests("n/basicInfo/adjustVolt").size());

        // the user comes back and closes the screen before the stored value is fetched
        int fetched = server.requests("n/basicInfo/fetchadjustvolt").size();
        server.setLate("n/basicInfo/fetchadjustvolt", 1000);
        leaveAndReturn();
        // The activity is destroyed while the one-second-late fetch is still pending; settling
        // 1500 ms lets that reply arrive after destruction.
        stack.remove(stack.size() - 1).pause().stop().destroy();
        settle(1500);
        assertEquals(fetched + 1, server.requests("n/basicInfo/fetchadjustvolt").size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statusPageDrawsTheDialBatteryAndArrowInsideTheirViews() {
        openMain(PHONE);
        waitForDeviceData();
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(0, false);
        // Waits out the dial's animation so the drawing shows its resting state.
        advance(2000);
        // the dial's centre ring touches its bottom edge, the battery's frame runs along its bottom edge
        Bitmap dial = drawn(R.id.status_dashboard);
        // The pixel 12 px above the bottom on the centre line must carry the ring colour, proving
        // the ring reaches the dial's lower edge without being clipped.
        assertEquals(main.getResources().getColor(R.color.base_blue_light), dial.getPixel(dial.getWidth() / 2, dial.getHeight() - 12));
        Bitmap battery = drawn(R.id.status_battery);
        assertEquals(main.getResources().getColor(R.color.base_blue_light), battery.getPixel(battery.getWidth() / 2, battery.getHeight() - 4));
        // the three arrows fade from the first: fully drawn, two thirds, one third
        Bitmap arrows = drawn(R.id.status_to_left_arrow);
        // The arrow view is split into three equal slots, one per arrow; any remainder pixels at
        // the right edge are not scanned.
        int slot = arrows.getWidth() / 3;
        for (int i = 0; i < 3; i++) {
            int alpha = 0;
            for (int x = i * slot; x < (i + 1) * slot; x++) {
                for (int y = 0; y < arrows.getHeight(); y++) {
                    // The highest alpha in a slot stands for that arrow, whatever anti-aliasing
                    // does at its edges.
                    alpha = Math.max(alpha, Color.alpha(arrows.getPixel(x, y)));
                }
            }
            // Expected peaks are 255, 170 and 85 for i = 0, 1 and 2, each within 2.
            assertEquals(255 - 85 * i, alpha, 2);
        }
    }

    /** The view as it draws itself. */
    private Bitmap drawn(int id) {
        View view = main.findViewById(id);
        // The bitmap takes the laid-out size, so the view must already be measured; createBitmap
        // throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void offlineBarShowsWhileTheDeviceIsOffline() {
        // The device is set offline before launch, so the bar has to appear from the first load.
        server.setOffline(IMEI, true);
        openMain(PHONE);
        waitFor("the offline bar", () -> main.findViewById(R.id.main_offline_bar).getVisibility() == View.VISIBLE);
        assertEquals("设备已离线，请检查设备状态", text(R.id.offline_title));

        server.setOffline(IMEI, false);
        waitFor("the bar hidden", () -> main.findViewById(R.id.main_offline_bar).getVisibility() == View.GONE);
    }

    @Test
    public void withoutADeviceTheScreenSaysSo() {
        storeLogin(PHONE_NO_DEVICE);
        // Setting the union id before launch makes the stored user a WeChat user, so the header
        // shows the nickname instead of the masked phone.
        User user = AppPreference.getInstance().getUser();
        user.setWxUnionId("oWx-wangfang");
        AppPreference.getInstance().setUser(user);
        openMain();
        // a WeChat user: the nickname in the header
        assertEquals("王芳", text(R.id.menu_user_name));
        waitFor("the offline bar", () -> main.findViewById(R.id.main_offline_bar).getVisibility() == View.VISIBLE);
        assertEquals("您还没有绑定设备", text(R.id.offline_title));
        // The bound flag is only expected to turn false after the app's binding check has run.
        waitFor("the binding check", () -> !AppPreference.getInstance().getIsBoundFlag());

        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(0, false);
        // With no device, tapping calibration only shows the message; the editor stays hidden.
        click(main.findViewById(R.id.status_calibration_text));
        assertEquals("您还没有绑定设备", text(R.id.status_calibration_text));
        assertEquals(View.GONE, main.findViewById(R.id.status_calibration_layout).getVisibility());

        click(main.findViewById(R.id.click_frame));
        frames(main);
        // Earlier toasts are cleared so that showedToast only matches a toast raised by the
        // insurance click.
        ShadowToast.reset();
        click(main.findViewById(R.id.menu_insurance_setting).findViewById(R.id.menu_item_layout));
        frames(main);
        // No screen is started; the toast asks the user to bind a device first.
        assertNull(nextIntent());
        assertTrue(ShadowToast.showedToast("请先绑定设备"));
    }

    /** The stop menu's anti-theft ball (J15), as the user arms the car before leaving it. */
    private void arm() {
        ViewGroup balls = main.findViewById(R.id.map_stop_bottom_menu).findViewById(R.id.ball_menu_container);
        // Child 2 of the ball menu is the anti-theft ball; the wait ends only when the server
        // records fortify as true.
        click(balls.getChildAt(2));
        waitFor("armed", () -> server.device(IMEI).get("fortify").getAsBoolean());
    }

    @Test
    public void fireAlarmFetchedOnResumeAndAnsweredAsTheOwner() {
        openMain(PHONE);
        waitForDeviceData();
        arm();
        server.setAcc(IMEI, true);
        // Turning the ignition on while armed makes the fake server raise the fire alarm.
        assertTrue(server.device(IMEI).get("fireAlarm").getAsBoolean());

        // The dialog must come from the fetch made on resume, since no push is sent in this test.
        leaveAndReturn();
        waitFor("the fire alarm dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("车辆在设防状态下被点火，是否是您本人操作？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Answering as the owner disarms the car and clears the alarm on the server, then closes
        // the dialog.
        waitFor("cancelfirealarm", () -> !server.device(IMEI).get("fortify").getAsBoolean());
        assertFalse(server.device(IMEI).get("fireAlarm").getAsBoolean());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fireAlarmPushShowsAndHidesTheDialogAndNotMeRaisesTheAlarm() {
        openMain(PHONE);
        waitForDeviceData();
        push("FIREALARM", "1");
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // A repeated push while the dialog is shown must reuse that dialog rather than stack a
        // second one.
        push("FIREALARM", "1"); // again while it shows: the same dialog
        assertSame(first, ShadowDialog.getLatestDialog());
        // Content "0" closes the dialog and shows the automatic-handling toast.
        push("FIREALARM", "0");
        assertFalse(first.isShowing());
        assertEquals("车捕头已自动帮您处理。", ShadowToast.getTextOfLatestToast());

        push("FIREALARM", "1");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button confirms the alarm: one ensurefirealarm request, the title turns to
        // "高风险", and the server's latest alarm entry has type 16.
        click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        waitFor("the alarm", () -> text(R.id.main_title_text).equals("高风险"));
        assertEquals(1, server.requests("n/security/ensurefirealarm").size());
        assertEquals(16, server.device(IMEI).getAsJsonArray("alarms").get(server.device(IMEI).getAsJsonArray("alarms").size() - 1)
                .getAsJsonObject().get("type").getAsInt());
    }
}
