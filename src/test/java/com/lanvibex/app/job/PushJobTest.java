/*
 * Exercises the app's push handling by broadcasting MessageReceiver intents straight into the
 * application. Results are read off the screen, the dialogs, the started intents and the local
 * push service. Where needed, a test first logs in and launches MainActivity, since that screen
 * reacts to silent messages and late alarms. message, alarmNotification and opened build the three
 * kinds of broadcast: silent message, shown notification and tapped notification. deliver sends
 * one and idles so its handling finishes before the asserts. inFront fakes the task list that
 * separates the two tapped-notification tests.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.LocalCloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.AlarmActivity;
import com.lanvibex.app.ui.activity.LoginActivity;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.MessageQueryActivity;
import com.lanvibex.app.ui.activity.MyPushActivity;
import com.lanvibex.app.ui.activity.SettingActivity;
import com.lanvibex.app.ui.customView.BatteryView;
import com.lanvibex.app.util.AppPreference;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** PU1-PU5: push registration, silent messages, late-alarm warning, tapped notifications, alarm sound. */
public class PushJobTest extends JobTest {

    @Test
    public void startRegistersAndLoginBindsTheAccountLogoutUnbindsIt() {
        LocalCloudPushService push = push();
        // Idling lets the service's start-up registration run; afterwards it has a device id but
        // no account until a login.
        idle();
        assertNotNull(push.getDeviceId());
        assertTrue(push.isPushChannelOn());
        assertNull(push.getAccount());

        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        // Launching the main screen with a stored login binds the account as the phone number with
        // an _Android suffix.
        assertEquals(PHONE + "_Android", push.getAccount());

        drawerItem(main, R.id.menu_setting_setting);
        SettingActivity setting = next(SettingActivity.class);
        click(setting.findViewById(R.id.setting_logout));
        // Logging out starts the login screen, unbinds the push account and clears the token.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertNull(push.getAccount());
        assertNull(AppPreference.getInstance().getToken());
    }

    @Test
    public void silentMessagesReachTheMainScreen() {
        // The alarm is raised on the server before login so the main screen has alarm data to
        // load.
        server.raiseAlarm(IMEI, 3);
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        waitFor("the alarm track", () -> server.requests("n/asyn/malarmtrack").size() > 0);
        // A further 500 ms lets any follow-up loads finish. The count taken next is then the
        // baseline that NEEDFETCHALARM must raise by exactly one.
        settle(500);
        final int alarmLoads = server.requests("n/asyn/malarmtrack").size();

        message("FIREALARM", "1");
        Dialog fire = ShadowDialog.getLatestDialog();
        assertTrue(fire.isShowing());
        // FIREALARM with content 1 opens a dialog with the fire hint, and content 0 closes that
        // same dialog.
        assertEquals(app.getString(R.string.acc_fire_hint),
                ((TextView) fire.findViewById(android.R.id.message)).getText().toString());
        message("FIREALARM", "0");
        assertFalse(fire.isShowing());

        // The cancel-power-off text is absent before REMOTEPOWER 1 and present after it, so the
        // message itself put it on screen.
        assertFalse(texts(main.getWindow().getDecorView()).contains(app.getString(R.string.romate_cancel_power_off)));
        message("REMOTEPOWER", "1");
        assertTrue(texts(main.getWindow().getDecorView()).contains(app.getString(R.string.romate_cancel_power_off)));

        message("NEEDFETCHALARM", "1");
        waitFor("the alarms again", () -> server.requests("n/asyn/malarmtrack").size() == alarmLoads + 1);
    }

    @Test
    public void offlineCheckMessageHidesTheOfflineBarNonNumericIsDropped() {
        // no device: the check fails with 107 and no device frames follow, so the bar stays up
        storeLogin(PHONE_NO_DEVICE);
        MainActivity main = launch(MainActivity.class);
        final View offlineBar = main.findViewById(R.id.main_offline_bar);
        waitFor("the offline bar", () -> offlineBar.getVisibility() == View.VISIBLE);
        settle(300);

        // A non-numeric content leaves the bar as it was, while 1 hides it.
        message("OFFLINECHECK", "yes");
        assertEquals(View.VISIBLE, offlineBar.getVisibility());
        message("OFFLINECHECK", "1");
        assertEquals(View.GONE, offlineBar.getVisibility());
    }

    @Test
    public void anAlarmFiveMinutesLateShowsTheDelayDialog() {
        storeLogin(PHONE);
        launch(MainActivity.class);
        // With the network up at launch the start state is true; the next test shows that false
        // suppresses the delay dialog.
        assertTrue(AppPreference.getInstance().getStartNetState());

        // Four minutes late shows no dialog and five does, so the warning starts at five minutes.
        alarmNotification(4);
        assertNull(ShadowDialog.getLatestDialog());

        alarmNotification(5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(app.getString(R.string.help_messages_not_received_or_delayed)));
    }

    @Test
    public void noDelayDialogWhenTheNetworkWasDownAtStart() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // No active network at launch makes the start network state false. Even a 30-minute-late
        // alarm then shows no dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        storeLogin(PHONE);
        launch(MainActivity.class);
        assertFalse(AppPreference.getInstance().getStartNetState());

        alarmNotification(30);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappedNotificationWithMainInFront() {
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        // MainActivity is reported as the top of the app's task, so the taps below meet a running
        // main screen.
        inFront(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        // Moving to page 1 first makes the return to page 0 observable.
        pager.setCurrentItem(1, false);

        opened("{\"page\":1,\"extra\":1}");
        // Advancing 600 ms lets the page switch and the battery flashing start.
        advance(600);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(flashing(main));

        // Page 3 starts no activity, while page 2 opens MessageQueryActivity.
        opened("{\"page\":3}");
        assertNull(nextIntent());
        opened("{\"page\":2}");
        next(MessageQueryActivity.class);
    }

    @Test
    public void tappedNotificationFromTheBackgroundAndThePopupActivity() {
        // No task is reported in front here, and the resulting intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        opened("{\"page\":2,\"extra\":1}");
        Intent intent = nextIntent();
        assertEquals(MessageQueryActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The popup receives its extras as a Bundle with page as a string, not as the JSON text of
        // the broadcasts. It routes to the message screen and finishes at once.
        Bundle extras = new Bundle();
        extras.putString("page", "2");
        MyPushActivity popup = open(new Intent(app, MyPushActivity.class)
                .putExtra(MessageReceiver.EXTRA_TITLE, "报警").putExtra(MessageReceiver.EXTRA_EXTRAS, extras));
        assertTrue(popup.isFinishing());
        intent = nextIntent();
        assertEquals(MessageQueryActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void switchingTheAlarmSoundOnSetsTheRawSoundOffTheDefault() {
        // notifyType NONE on the server leaves the alarm voice off, so after the settings load the
        // push service has no custom sound.
        server.setConfig(PHONE, "notifyType", "NONE");
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        // Exactly one config request marks the launch's settings load as done.
        waitFor("the settings", () -> server.requests("n/security/getUserConfig").size() == 1);
        assertNull(push().getNotificationSoundFilePath());

        drawerItem(main, R.id.menu_setting_setting);
        SettingActivity setting = next(SettingActivity.class);
        click(setting.findViewById(R.id.setting_alarm).findViewById(R.id.setting_item_layout));
        AlarmActivity alarm = next(AlarmActivity.class);
        Switch voice = alarm.findViewById(R.id.alarm_voice).findViewById(R.id.setting_item_switch);
        assertFalse(voice.isChecked());
        voice.performClick();
        waitFor("the sound", () -> push().getNotificationSoundFilePath() != null);

        // Switching on points the sound at the raw long_alarm_50 resource URI and stores BOTH.
        // Switching off clears the path back to the default and stores NONE.
        assertEquals("android.resource://com.lanvibex.app/" + R.raw.long_alarm_50, push().getNotificationSoundFilePath());
        assertEquals("BOTH", server.config(PHONE).get("notifyType"));
        assertTrue(AppPreference.getInstance().getAlarmVoiceSetting());

        voice.performClick();
        waitFor("the default sound", () -> push().getNotificationSoundFilePath() == null);
        assertEquals("NONE", server.config(PHONE).get("notifyType"));
    }

    // ------------------------------------------------------------------ helpers

    private static LocalCloudPushService push() {
        // The factory's service is the local implementation whose account, device id and sound
        // path the tests read.
        return (LocalCloudPushService) PushServiceFactory.getCloudPushService();
    }

    private void deliver(Intent intent) {
        // idle runs the receiver and whatever it posts, so callers can assert straight after.
        app.sendBroadcast(intent);
        idle();
    }

    private void message(String title, String content) {
        // The message id is built from the title, giving every message kind a fixed id.
        deliver(new Intent(MessageReceiver.ACTION_RECEIVE).putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_MESSAGE)
                .putExtra(MessageReceiver.EXTRA_MESSAGE_ID, "m" + title).putExtra(MessageReceiver.EXTRA_TITLE, title)
                .putExtra(MessageReceiver.EXTRA_CONTENT, content));
    }

    /** An alarm notification whose alarm happened this many minutes ago. */
    private void alarmNotification(int minutesAgo) {
        // Times are Unix seconds sent as strings. With minutesAgo 5, alarmTime is pushTime minus
        // 300.
        long now = new DateTime().getMillis() / 1000;
        String extras = "{\"pushTime\":\"" + now + "\",\"alarmTime\":\"" + (now - minutesAgo * 60) + "\"}";
        deliver(new Intent(MessageReceiver.ACTION_RECEIVE).putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_NOTIFICATION)
                .putExtra(MessageReceiver.EXTRA_TITLE, "报警").putExtra(MessageReceiver.EXTRA_CONTENT, "车辆震动")
                .putExtra(MessageReceiver.EXTRA_EXTRAS, extras));
    }

    private void opened(String extras) {
        deliver(new Intent(MessageReceiver.ACTION_RECEIVE).putExtra(MessageReceiver.EXTRA_TYPE, MessageReceiver.TYPE_OPENED)
                .putExtra(MessageReceiver.EXTRA_TITLE, "报警").putExtra(MessageReceiver.EXTRA_EXTRAS, extras));
    }

    /** The host's task list: this activity on top of the app's task. */
    private void inFront(Class<?> type) {
        // Only topActivity is set, and the shadow activity manager then reports this single task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, type);
        ActivityManager am = (ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static boolean flashing(MainActivity main) {
        try {
            // startFlashTime is private to BatteryView, so it is read by reflection; any value
            // other than -1 counts as flashing.
            BatteryView battery = (BatteryView) main.findViewById(R.id.status_battery);
            Field field = BatteryView.class.getDeclaredField("startFlashTime");
            field.setAccessible(true);
            return field.getLong(battery) != -1;
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an assertion error, so callers need no checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static List<String> texts(View view) {
        // Collects depth first, in child order, the text of every TextView under the view,
        // including the view itself if it is one.
        List<String> found = new ArrayList<>();
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
