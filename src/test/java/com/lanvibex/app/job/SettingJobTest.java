/*
 * Robolectric tests that drive the settings screens through their row views against the test
 * server. Each test checks three things after a change: the AppPreference singleton, the server's
 * stored config for the account, and the recorded requests. A tap on a switch or a released seek
 * bar is kept when the server accepts it and put back to the stored value when it refuses. The
 * system property lanvibex.wechat carries a login answer for the WeChat paths, and clearWeChat
 * removes it after each test. The helpers reach screens as a user does: drawer, then row tap, then
 * next().
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.AboutActivity;
import com.lanvibex.app.ui.activity.AlarmActivity;
import com.lanvibex.app.ui.activity.CommentActivity;
import com.lanvibex.app.ui.activity.HelpActivity;
import com.lanvibex.app.ui.activity.LoginActivity;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.PhoneBindActivity;
import com.lanvibex.app.ui.activity.SecrecyActivity;
import com.lanvibex.app.ui.activity.SettingActivity;
import com.lanvibex.app.ui.activity.SettingAdvancedActivity;
import com.lanvibex.app.ui.activity.StartActivity;
import com.lanvibex.app.ui.activity.UnBindActivity;
import com.lanvibex.app.util.AppPreference;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** S1, S2, S4-S8: the settings hub, the bind row's phone check, alarm switches, ranges, privacy. */
public class SettingJobTest extends JobTest {

    /**
     * A login answer in JSON form. The tests check only that its unionid, union-7, reaches the
     * preferences and the alarm request.
     */
    private static final String WECHAT = "{\"token\":\"wx-at\",\"refresh_token\":\"wx-rt\",\"unionid\":\"union-7\","
            + "\"nickname\":\"骑手\",\"gender\":\"0\",\"icon\":\"http://img/7.png\",\"expiresTime\":\"7200\",\"city\":\"上海\"}";

    /**
     * Runs after every test, so a property set by one WeChat test is not seen by the next.
     */
    @After
    public void clearWeChat() {
        System.clearProperty("lanvibex.wechat");
    }

    /**
     * Setting the installed version name before start-up makes the start screen show its update
     * dialog; its neutral button lets the main screen open. The about row then carries the red
     * point and the help row does not. Each of the five rows opens its screen in turn.
     */
    @Test
    public void hubOpensEachScreenAndShowsTheUpdatePoint() {
        storeLogin(PHONE);
        // The version is patched on the shadow's mutable PackageInfo, so the app reads 1.0.0 from
        // the package manager.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, StartActivity.class.getName()));
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        SettingActivity settings = settings(next(MainActivity.class));

        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_about).findViewById(R.id.setting_item_red).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_help).findViewById(R.id.setting_item_red).getVisibility());
        assertEquals("解绑设备", title(settings, R.id.setting_bind));
        int[] rows = {R.id.setting_alarm, R.id.setting_secrecy, R.id.setting_help, R.id.setting_comment, R.id.setting_about};
        Class<?>[] screens = {AlarmActivity.class, SecrecyActivity.class, HelpActivity.class, CommentActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, rows[i]);
            // rows and screens are matched by index. Finishing the screen and going back returns
            // to the hub before the next tap.
            next(screens[i].asSubclass(Activity.class)).finish();
            back();
        }
    }

    /**
     * The server reports this account as having no bound device. Forcing the flag back on shows
     * that the hub asks again rather than trusting the stored value: it relabels the row and
     * clears the flag.
     */
    @Test
    public void hubRelabelsTheBindRowFromTheServersAnswer() {
        storeLogin(PHONE_NO_DEVICE);
        MainActivity main = launch(MainActivity.class);
        waitFor("main's bind check", () -> !AppPreference.getInstance().getIsBoundFlag());
        AppPreference.getInstance().setIsBoundFlag(true); // stale until the hub asks again
        SettingActivity settings = settings(main);

        assertEquals(View.GONE, settings.findViewById(R.id.setting_about).findViewById(R.id.setting_item_red).getVisibility());
        waitFor("code 107", () -> "绑定设备".equals(title(settings, R.id.setting_bind)));
        assertFalse(AppPreference.getInstance().getIsBoundFlag());
    }

    @Test
    public void bindRowChecksThePhoneThenOpensUnbind() {
        storeLogin(PHONE);
        SettingActivity settings = settings(launch(MainActivity.class));
        // The stored phone flag is cleared so the tap must ask the server. The answer sets the
        // flag and lets UnBindActivity open.
        AppPreference.getInstance().setBindMoble(false);

        tap(settings, R.id.setting_bind);
        next(UnBindActivity.class);
        assertTrue(AppPreference.getInstance().getIsBindMoble());
        assertEquals(2, server.requests("n/user/isboundcellphone").size()); // start-up and the tap
    }

    @Test
    public void weChatAccountWithoutPhoneIsSentToPhoneBinding() {
        // The permission flag is set first, so the login screen can go straight to the WeChat
        // button.
        AppPreference.getInstance().setPermissionRequest(true);
        LoginActivity login = launch(LoginActivity.class);
        installWeChat();
        System.setProperty("lanvibex.wechat", WECHAT);
        click(login.findViewById(R.id.wechat_login));
        SettingActivity settings = settings(next(MainActivity.class));

        tap(settings, R.id.setting_bind);
        // Both isShowing and the exact message are checked, so an earlier dialog cannot satisfy
        // the wait.
        waitFor("the phone dialog", () -> ShadowDialog.getLatestDialog().isShowing() && "绑定设备前需要先绑定手机号，是否现在绑定？"
                .equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(AppPreference.getInstance().getIsBindMoble());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The Param extra tells the phone-binding screen that it was reached from device binding.
        assertEquals("device_bind", next(PhoneBindActivity.class).getIntent().getStringExtra("Param"));
    }

    /**
     * Tapping each of the four switches inverts it; the test waits until all four changes are
     * stored and the relay is off on the device. Turning the telephone alarm on also inserts a
     * contact holding the alarm name and number. Returning from the advanced screen sends nothing
     * more.
     */
    @Test
    public void alarmSwitchesSendOnlyChangesAndStoreTheAnswer() {
        storeLogin(PHONE);
        AlarmActivity alarm = open(settings(launch(MainActivity.class)), R.id.setting_alarm, AlarmActivity.class);
        assertTrue(switchOf(alarm, R.id.alarm_push).isChecked());
        assertTrue(switchOf(alarm, R.id.alarm_voice).isChecked());
        assertTrue(switchOf(alarm, R.id.alarm_relay).isChecked());
        assertFalse(switchOf(alarm, R.id.alarm_telphone).isChecked());

        for (int id : new int[]{R.id.alarm_push, R.id.alarm_voice, R.id.alarm_relay, R.id.alarm_telphone}) {
            tap(alarm, id);
        }
        AppPreference pref = AppPreference.getInstance();
        waitFor("four answers", () -> !pref.getAlarmPushSetting() && !pref.getAlarmVoiceSetting()
                && !pref.isRelayExsit() && pref.getTelphoneAlarmStatus()
                && !shadowOf(alarm.getContentResolver()).getInsertStatements().isEmpty()
                && server.device(IMEI).get("relay").getAsInt() == 0);
        waitForConfig(PHONE, "alarmInfoSwitch", 0, "notifyType", "NONE", "voiceAlarmMsgSwitch", 1);
        Map<String, Object> config = server.config(PHONE);
        assertEquals(0, config.get("alarmInfoSwitch"));
        assertEquals("NONE", config.get("notifyType"));
        assertEquals(1, config.get("voiceAlarmMsgSwitch"));
        assertEquals(0, server.device(IMEI).get("relay").getAsInt());
        boolean name = false, number = false;
        // The name and the number may land in different insert rows, so matches are ORed across
        // all statements before asserting.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(alarm.getContentResolver()).getInsertStatements()) {
            ContentValues values = insert.getContentValues();
            name |= "安防报警".equals(values.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            number |= "0123456789".equals(values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        assertTrue(name && number);

        // back from the advanced screen the switches are set from the stored values: nothing is sent
        open(alarm, R.id.setting_advanced, SettingAdvancedActivity.class).finish();
        back();
        settle(300);
        // Exactly one request per path shows that restoring the switches on return does not fire
        // their listeners.
        for (String path : new String[]{"modifyAlarmInfoPush", "modifyNotifyType", "modifyrelay", "voicealarmswitch"}) {
            assertEquals(path, 1, server.requests(path).size());
        }
        assertFalse(switchOf(alarm, R.id.alarm_push).isChecked());
    }

    /**
     * The account without a device is refused. The switch and the stored relay flag both end where
     * they started, after exactly one request.
     */
    @Test
    public void alarmSwitchFlipsBackWhenRefused() {
        storeLogin(PHONE_NO_DEVICE);
        AlarmActivity alarm = open(settings(launch(MainActivity.class)), R.id.setting_alarm, AlarmActivity.class);
        boolean before = AppPreference.getInstance().isRelayExsit();

        tap(alarm, R.id.alarm_relay);
        waitFor("the refusal", () -> "设置失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, switchOf(alarm, R.id.alarm_relay).isChecked());
        assertEquals(before, AppPreference.getInstance().isRelayExsit());
        assertEquals(1, server.requests("modifyrelay").size());
    }

    @Test
    public void weChatAlarmSignsInForTheUnionIdThenSwitches() {
        storeLogin(PHONE);
        AlarmActivity alarm = open(settings(launch(MainActivity.class)), R.id.setting_alarm, AlarmActivity.class);
        installWeChat();
        System.setProperty("lanvibex.wechat", WECHAT);

        // The first tap signs in with the property's answer, stores the union id and turns the
        // server's switch on.
        tap(alarm, R.id.alarm_wechat);
        waitFor("the switch on", () -> AppPreference.getInstance().getWechatAlarmStatus());
        assertEquals("union-7", AppPreference.getInstance().getWeChatUnionId());
        assertEquals(1, server.config(PHONE).get("wxAlarmSwitch"));
        server.failNext("wxalarmswitch"); // a failed request (no result) turns the switch back on
        tap(alarm, R.id.alarm_wechat);
        waitFor("the switch back on", () -> server.requests("wxalarmswitch").size() == 2
                && switchOf(alarm, R.id.alarm_wechat).isChecked() && AppPreference.getInstance().getWechatAlarmStatus());
        // The third tap turns the switch off, and the request carries the union id stored by the
        // first tap.
        tap(alarm, R.id.alarm_wechat);
        waitFor("the switch off", () -> !AppPreference.getInstance().getWechatAlarmStatus());
        waitForConfig(PHONE, "wxAlarmSwitch", 0);
        assertEquals("union-7", server.lastRequest("wxalarmswitch").getRequestUrl().queryParameter("unionId"));
    }

    /**
     * Six advanced switch rows. The refusal test keeps its before[] array in this same order.
     */
    private static final int[] ADVANCED = {R.id.alarm_shake, R.id.alarm_poweroff, R.id.alarm_power_loss,
            R.id.alarm_replacement, R.id.alarm_fencing, R.id.alarm_fire};

    /**
     * Shake, power-off, power-loss, replacement and fire end up off, and the fence ends up on.
     * Each seek bar follows its switch: the shake and replacement bars hide and the fence bar
     * shows.
     */
    @Test
    public void advancedSwitchesStoreWhatTheServerAccepts() {
        SettingAdvancedActivity advanced = advanced(PHONE);
        for (int id : ADVANCED) {
            tap(advanced, id);
        }
        AppPreference pref = AppPreference.getInstance();
        waitFor("six answers", () -> !pref.getAlarmShakeSetting() && !pref.getAlarmPoweroffSetting()
                && !pref.getAlarmPowerlossSetting() && !pref.getAlarmReplacementSetting()
                && pref.getAlarmFenceSetting() && !pref.getAAlarmFireupSetting());
        waitForConfig(PHONE, "shakeAlarmSwitch", 0, "outageAlarmSwitch", 0, "batteryLowVolAlarmSwitch", 0,
                "gressionAlarmSwitch", 0, "fireOnAlarmSwitch", 0, "electronicFenceSwitch", 1);
        Map<String, Object> config = server.config(PHONE);
        for (String key : new String[]{"shakeAlarmSwitch", "outageAlarmSwitch", "batteryLowVolAlarmSwitch",
                "gressionAlarmSwitch", "fireOnAlarmSwitch"}) {
            assertEquals(key, 0, config.get(key));
        }
        assertEquals(1, config.get("electronicFenceSwitch"));
        assertEquals(View.GONE, advanced.findViewById(R.id.alarm_shake_seek_bar).getVisibility());
        assertEquals(View.GONE, advanced.findViewById(R.id.alarm_replacement_seek_bar).getVisibility());
        assertEquals(View.VISIBLE, advanced.findViewById(R.id.alarm_fencing_seek_bar).getVisibility());
    }

    @Test
    public void advancedSwitchesFlipBackWhenRefused() {
        SettingAdvancedActivity advanced = advanced(PHONE_NO_DEVICE);
        boolean[] before = new boolean[ADVANCED.length];
        for (int i = 0; i < ADVANCED.length; i++) {
            before[i] = switchOf(advanced, ADVANCED[i]).isChecked();
            tap(advanced, ADVANCED[i]);
        }
        // The wait ends only when every one of the six switches is back at its value from before
        // the tap.
        waitFor("six refusals", () -> {
            for (int i = 0; i < ADVANCED.length; i++) {
                if (before[i] != switchOf(advanced, ADVANCED[i]).isChecked()) {
                    return false;
                }
            }
            return true;
        });
        settle(300);
        assertEquals(before[0], AppPreference.getInstance().getAlarmShakeSetting());
        assertEquals("设置失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        for (String path : new String[]{"modifyShakeAlarm", "modifyOutageAlarm", "modifybatterylowvolswitch",
                "modifyGressionAlarm", "modifyfenceswitch", "modifyfireonalarmswitch"}) {
            assertEquals(path, 1, server.requests(path).size());
        }

        // a refused range puts the bar back at the stored value
        AppPreference pref = AppPreference.getInstance();
        // Releasing both bars sends one range request each; the refusals then set the progress
        // back from the stored range.
        release(advanced, R.id.alarm_shake_seek_bar, 1f);
        release(advanced, R.id.alarm_replacement_seek_bar, 0.5f);
        waitFor("two refusals", () -> server.requests("modifyshakedegree").size() == 1
                && server.requests("modifyGressionAlarmNum").size() == 1);
        settle(300);
        // Progress is the stored range minus an offset: 1 for shake, 100 for replacement. A stored
        // replacement of 300 m, for example, gives progress 200 and a label of 300 plus the metre
        // suffix.
        assertEquals(pref.getAlarmShakeRangeSetting() - 1, seekBar(advanced, R.id.alarm_shake_seek_bar).getProgress());
        assertEquals(pref.getAlarmReplacementRangeSetting() - 100, seekBar(advanced, R.id.alarm_replacement_seek_bar).getProgress());
        assertEquals(pref.getAlarmReplacementRangeSetting() + "米", ((TextView) advanced.findViewById(R.id.alarm_replacement_seek_bar)
                .findViewById(R.id.meter_show)).getText().toString());
    }

    /**
     * The push switch starts on and the fence switch starts off. After two quick flips, each is
     * sent twice and both the switch and the stored flag end as they began.
     */
    @Test
    public void aSwitchFlippedTwiceBeforeTheAnswerSendsBothAndStaysAsLeft() {
        storeLogin(PHONE);
        AlarmActivity alarm = open(settings(launch(MainActivity.class)), R.id.setting_alarm, AlarmActivity.class);
        flipTwice(alarm, R.id.alarm_push, "modifyAlarmInfoPush");
        assertTrue(AppPreference.getInstance().getAlarmPushSetting());
        SettingAdvancedActivity advanced = open(alarm, R.id.setting_advanced, SettingAdvancedActivity.class);
        flipTwice(advanced, R.id.alarm_fencing, "modifyfenceswitch");
        assertFalse(AppPreference.getInstance().getAlarmFenceSetting());
    }

    /**
     * The fence is turned on first because release asserts a nonzero bar width, which the hidden
     * fence bar would not have. Each release sends the value its label shows. A full shake bar
     * stores 5, and the fence value stays strictly between 100 and 1000.
     */
    @Test
    public void rangesSendTheValueShownOnRelease() {
        SettingAdvancedActivity advanced = advanced(PHONE);
        tap(advanced, R.id.alarm_fencing); // shows the fence bar
        waitFor("fence on", () -> AppPreference.getInstance().getAlarmFenceSetting());

        // At the right end, the shake bar shows its top label and stores level 5.
        assertEquals("高", release(advanced, R.id.alarm_shake_seek_bar, 1f));
        String replacement = release(advanced, R.id.alarm_replacement_seek_bar, 0.5f);
        String fence = release(advanced, R.id.alarm_fencing_seek_bar, 0.25f);
        AppPreference pref = AppPreference.getInstance();
        waitFor("three answers", () -> pref.getAlarmShakeRangeSetting() == 5
                && replacement.equals(pref.getAlarmReplacementRangeSetting() + "米")
                && fence.equals(pref.getAlarmFenceRangeSetting() + "米"));
        Map<String, Object> config = server.config(PHONE);
        assertEquals(5, config.get("shakeDegree"));
        assertEquals(replacement, config.get("gressionNum") + "米");
        assertEquals(fence, config.get("electricFence") + "米");
        assertTrue((Integer) config.get("electricFence") > 100 && (Integer) config.get("electricFence") < 1000);
    }

    @Test
    public void privacySwitchIsStored() {
        storeLogin(PHONE);
        SecrecyActivity secrecy = open(settings(launch(MainActivity.class)), R.id.setting_secrecy, SecrecyActivity.class);
        assertFalse(switchOf(secrecy, R.id.secrecy_turn).isChecked());

        tap(secrecy, R.id.secrecy_turn);
        waitFor("the answer", () -> AppPreference.getInstance().getSecrecySetting());
        waitForConfig(PHONE, "privacyTrack", 1);
        assertEquals("1", server.lastRequest("modifyPrivacyTrack").getRequestUrl().queryParameter("privacyTrack"));
    }

    // ---------------------------------------------------------------- the way there

    /** Opens Settings from Main's drawer, as the user does. */
    private SettingActivity settings(MainActivity main) {
        drawerItem(main, R.id.menu_setting_setting);
        return next(SettingActivity.class);
    }

    /**
     * Logs in with the given phone, then goes drawer, settings, alarm, advanced, so each screen
     * starts as it would for a user.
     */
    private SettingAdvancedActivity advanced(String phone) {
        storeLogin(phone);
        AlarmActivity alarm = open(settings(launch(MainActivity.class)), R.id.setting_alarm, AlarmActivity.class);
        return open(alarm, R.id.setting_advanced, SettingAdvancedActivity.class);
    }

    /**
     * type must be the activity the tap actually starts, or next() will not yield it.
     */
    private <T extends Activity> T open(Activity screen, int row, Class<T> type) {
        tap(screen, row);
        return next(type);
    }

    /**
     * Rows are included layouts, so the click goes to the inner item layout of the row that id
     * names.
     */
    private void tap(Activity screen, int row) {
        click(screen.findViewById(row).findViewById(R.id.setting_item_layout));
    }

    /** Waits until the server holds these settings (key, value, ...) for the phone's account. */
    private void waitForConfig(String phone, Object... settings) {
        waitFor("the server's settings", () -> {
            Map<String, Object> config = server.config(phone);
            for (int i = 0; i < settings.length; i += 2) {
                if (!settings[i + 1].equals(config.get(settings[i]))) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The user turns a switch and turns it back before the first answer lands. */
    private void flipTwice(Activity screen, int row, String path) {
        Switch item = switchOf(screen, row);
        boolean before = item.isChecked();
        // Two performClick calls run back to back, so the second is sent before the first answer
        // arrives.
        item.performClick();
        item.performClick();
        waitFor("both sent", () -> server.requests(path).size() == 2);
        // After both requests are recorded, the settle lets both answers apply before the final
        // state is read.
        settle(300);
        assertEquals(before, switchOf(screen, row).isChecked());
    }

    private static String title(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.setting_item_title)).getText().toString();
    }

    private static Switch switchOf(Activity screen, int row) {
        return screen.findViewById(row).findViewById(R.id.setting_item_switch);
    }

    private static SeekBar seekBar(Activity screen, int row) {
        return screen.findViewById(row).findViewById(R.id.seekbar);
    }

    /** The user lifts a finger at this fraction of the bar; returns the text the row then shows. */
    private String release(Activity screen, int row, float fraction) {
        View item = screen.findViewById(row);
        SeekBar bar = seekBar(screen, row);
        assertTrue(bar.getWidth() > 0);
        // x maps the fraction onto the track inside the padding. With width 500 and padding 20 on
        // each side, 0.5 gives 20 + 0.5 × 460 = 250.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same x, 80 ms apart, behave like a tap that releases there.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, 5, 0));
        idle();
        return ((TextView) item.findViewById(R.id.meter_show)).getText().toString();
    }

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Unlike a bare PackageInfo, this one also gets an ApplicationInfo with the same package
        // name.
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }
}
