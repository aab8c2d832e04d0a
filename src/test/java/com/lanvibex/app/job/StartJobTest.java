/*
 * Tests the splash screen by running it and checking where it hands over: to permission requests
 * and the login screen on a first launch, or to the main screen when a login is stored. Each test
 * seeds state through the shared base class's helpers (stored logins, preferences, a fake server).
 * It then asserts on the activity the screen opens next, the preferences it writes and how many
 * times each server path was requested.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.LoginActivity;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.MyCarActivity;
import com.lanvibex.app.ui.activity.StartActivity;
import com.lanvibex.app.util.AppPreference;

import org.junit.Test;

/** J1: the splash screen's checks and where it hands over. */
public class StartJobTest extends JobTest {

    @Test
    public void firstLaunchAsksPermissionsThenOpensLogin() {
        StartActivity start = open(new android.content.Intent(app, StartActivity.class));
        // the system's permission dialog: the user allows all, the screen resumes behind it
        assertNotNull(shadowOf(start).getLastRequestedPermission());
        String[] asked = shadowOf(start).getLastRequestedPermission().requestedPermissions;
        // The splash screen asks for all eight permissions in one request, so the count changes
        // whenever a permission is added or dropped.
        assertEquals(8, asked.length);
        // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission in the reply counts as allowed.
        int[] granted = new int[asked.length];
        start.onRequestPermissionsResult(1000, asked, granted);
        // The splash screen only moves on once it is paused and resumed, as it would be when the
        // system dialog closes over it.
        stack.get(0).pause().resume();

        next(LoginActivity.class);
        assertTrue(AppPreference.getInstance().getPermissionRequest());
        assertTrue(start.isFinishing());
        // The version check file is fetched once, even on a first launch.
        assertEquals(1, server.requests("chebutou_1_1_0.xml").size());
    }

    @Test
    public void storedLoginLoadsTheAccountThenOpensMain() {
        storeLogin(PHONE);
        // The relay flag is cleared first, so the assertion below can only pass if loading the
        // account sets it again.
        AppPreference.getInstance().setRelayExsit(false);

        launch(MainActivity.class);
        waitFor("car info", () -> AppPreference.getInstance().getDevice() != null);

        assertTrue(AppPreference.getInstance().isRelayExsit());
        assertTrue(AppPreference.getInstance().getIsBindMoble());
        assertNotNull(AppPreference.getInstance().getDeviceType());
        assertEquals(1, server.requests("n/user/softanddeviceinfo").size());
        assertEquals(1, server.requests("n/security/getUserConfig").size());
    }

    @Test
    public void storedLoginWithoutACarOpensMainAndAnEmptyCarScreen() {
        storeLogin(PHONE_NO_DEVICE);
        MainActivity main = launch(MainActivity.class);
        // The screen is driven only after the first car info reply has been requested and has had
        // time to land.
        waitFor("car info", () -> server.requests("n/basicInfo/myCarinfo").size() == 1);
        settle(300);

        drawerItem(main, R.id.menu_bike_setting);
        MyCarActivity car = next(MyCarActivity.class);
        // Opening the car screen asks for car info again, which makes the second request.
        waitFor("car info again", () -> server.requests("n/basicInfo/myCarinfo").size() == 2);
        settle(300);
        // For an account with no device, the brand field is left blank.
        assertEquals("", text(car, R.id.mycar_brand));
    }

    @Test
    public void leavingAndReturningDuringTheSplashOpensMainOnce() {
        storeLogin(PHONE);
        // The splash screen is started through the launcher intent, the same way a user starts it.
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, StartActivity.class.getName()));
        leaveAndReturn(); // before the replies land
        next(MainActivity.class);
        settle(1500);
        int again = 0;
        // After the first hand-over, any further intent naming MainActivity means the splash
        // opened it twice. String.valueOf turns an intent with no component into "null", so that
        // intent is not counted.
        for (Intent intent = nextIntent(); intent != null; intent = nextIntent()) {
            again += String.valueOf(intent.getComponent()).contains(MainActivity.class.getName()) ? 1 : 0;
        }
        assertEquals(0, again);
    }
}
