package com.lanvibex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvibex.app.bean.User;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.stub.AppServer;
import com.lanvibex.app.ui.activity.StartActivity;
import com.lanvibex.app.util.AppPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the job tests: the server stand-in on 127.0.0.1 in its seeded state, the app's static
 * state as in a new process, and the host's part (an activity stack that starts, follows and
 * finishes screens as Android does).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class JobTest {

    /** Seeded account with a bound device, and one without a device. */
    protected static final String PHONE = "13800138000";
    protected static final String IMEI = "862950030012345";
    protected static final String PHONE_NO_DEVICE = "13900139000";

    protected AppServer server;
    protected Application app;
    protected final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities of the stack sent to the background (paused and stopped). */
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();

    /** Static fields of the app that a new process starts with empty, as "Class#field". */
    private static final String[] STATICS = {
            "util.AppPreference#instance", "util.AppPreference#mShared",
            "api.MSocketApi#socketApi", "api.MSocketApi#curToken", "api.MSocketApi#lastRequest",
            "helper.AsynDataHelper#mDeviceMessage", "helper.AsynDataHelper#mDeviceStatus",
            "helper.AsynDataHelper#atTime", "helper.AsynDataHelper#updateAsyns",
            "ui.fragment.StatusFragment#mStatusFragment", "ui.fragment.MapFragment#mMapFragment",
            "ui.fragment.MapFragment#STATUS_IS_ALARM", "ui.fragment.MapFragment#STATUS_IS_RUN",
            "ui.fragment.MapFragment#STATUS_IS_TRACKING", "ui.fragment.MapFragment#lastLoadLatLng",
            "ui.fragment.MapFragment#lastLoadServerPointLatLng", "ui.fragment.MapFragment#serverPoints",
            "ui.activity.MainActivity#isTracking", "ui.activity.MainActivity#lastStatus",
            "ui.activity.RecordActivity#defaultStartTime", "ui.activity.MyCarModifyActivity#pageNow",
            "helper.RouteHelper#mRouteHelper", "helper.LocationHelpler#mlocationClient",
            "helper.LocationHelpler#mlocationOnceClient", "helper.NotificationOpenHelper#mNotificationOpenHelper",
            "helper.ServerPointManager#serverPoints", "helper.ServerPointManager#serverPointsMarkers",
            "helper.RedpointManager#*", "AppConstant$RunningConfig#*", "util.GeocodeCache#cache",
    };

    @Before
    public void setUpJob() throws Exception {
        // After Robolectric's set-up (OkHttp picks its platform on first use), and before any app
        // class builds its Retrofit client from the server-address setting.
        server = AppServer.shared();
        server.reset();
        resetStatics();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    @After
    public void tearDownJob() {
        // Lets the replies still in flight land here, not on the next test's looper after the
        // reset (with a forgotten token): first while the screens are up, then after they close.
        letRepliesLand();
        for (int i = stack.size() - 1; i >= 0; i--) {
            try {
                destroy(stack.get(i));
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        letRepliesLand();
        server.reset();
        idle();
        if (getClass().isAnnotationPresent(org.robolectric.annotation.GraphicsMode.class)) {
            // drawn frame by frame in this class only
            org.robolectric.shadows.ShadowView.setUseRealDrawTraversals(false);
        }
        // The process ends: the next application installs its crash handler over the JVM's own,
        // not over this one (which would hand each crash back to itself).
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            Field crashHandler = Class.forName("com.lanvibex.app.util.CrashHandler").getDeclaredField("mCrashHandler");
            crashHandler.setAccessible(true);
            crashHandler.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the open socket's first frame, then for the replies that its opening asks for
     * (landing later, they would overwrite what a later frame brings).
     */
    protected void waitForDeviceData() {
        waitFor("the device data", () -> server.openSockets() == 1 && AsynDataHelper.isAtTime());
        letRepliesLand();
    }

    /** Waits until the app has sent nothing for a while. */
    private void letRepliesLand() {
        int sent;
        do {
            sent = server.requests().size();
            settle(300);
        } while (sent != server.requests().size());
    }

    private static void resetStatics() throws Exception {
        for (String entry : STATICS) {
            String[] parts = entry.split("#");
            Class<?> type = Class.forName("com.lanvibex.app." + parts[0]);
            for (Field field : type.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        || !(parts[1].equals("*") || parts[1].equals(field.getName()))) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                if (value instanceof android.util.LruCache) {
                    ((android.util.LruCache<?, ?>) value).evictAll();
                } else if (java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
                    continue;
                } else if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (field.getType() == int.class) {
                    field.setInt(null, field.getName().equals("lastStatus") ? 2 : 0);
                } else if (!field.getType().isPrimitive()) {
                    field.set(null, null);
                }
            }
        }
    }

    /** Stores a login as a returning user has it: token, user and auto-login. */
    protected void storeLogin(String phone) {
        String token = server.tokenFor(phone);
        AppPreference.getInstance().setToken(token);
        AppPreference.getInstance().setUser(new Gson().fromJson(server.account(phone), User.class));
        AppPreference.getInstance().setAutoLogin(true);
        AppPreference.getInstance().setPermissionRequest(true);
    }

    /** Runs the main looper and gives the network threads time until the condition holds. */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(15);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets replies arrive for a while, with the main looper kept running. */
    protected void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void click(View view) {
        view.performClick();
        idle();
    }

    /** The text a TextView of the activity shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The host draws the window frame by frame for a while, as the display does: the DrawerLayout
     * only slides while frames are drawn.
     */
    protected void frames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            advance(16);
            decor.draw(canvas);
        }
    }

    /**
     * Opens an item of the main screen's drawer as the user does: the title bar's menu button opens
     * the drawer, the item closes it and the jump follows.
     */
    protected void drawerItem(Activity main, int item) {
        click(main.findViewById(R.id.click_frame));
        frames(main);
        View view = main.findViewById(item);
        View layout = view.findViewById(R.id.menu_item_layout);
        click(layout != null ? layout : view);
        frames(main);
    }

    /** The screen on top goes to the background (the home button) and comes back. */
    protected void leaveAndReturn() {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        top.restart().resume();
        idle();
    }

    protected Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Starts an activity as Android would, sending the one on top to the background. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> last = stack.get(stack.size() - 1);
            if (stopped.add(last)) {
                last.pause().stop();
            }
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(new Intent(app, type));
    }

    /** The next activity the app started (waiting for it), opened on top; it must be of this type. */
    protected <T extends Activity> T next(final Class<T> type) {
        final Intent[] found = new Intent[1];
        waitFor("the start of " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(app).getNextStartedActivity();
                while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    intent = shadowOf(app).getNextStartedActivity();
                }
                found[0] = intent;
                return intent != null;
            }
        });
        assertNotNull(found[0].getComponent());
        assertEquals(type.getName(), found[0].getComponent().getClassName());
        dropFinished();
        return open(found[0]);
    }

    /** The intent of the next activity the app started, without opening it. */
    protected Intent nextIntent() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    /** Destroys finished activities and resumes the one left on top, as after back or finish(). */
    protected Activity back() {
        dropFinished();
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        if (!top.get().isFinishing() && stopped.remove(top)) {
            top.restart().resume();
            idle();
        }
        return top.get();
    }

    private void dropFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                destroy(c);
                stack.remove(i);
            }
        }
    }

    private void destroy(ActivityController<? extends Activity> c) {
        if (!stopped.remove(c)) {
            c.pause().stop();
        }
        c.destroy();
    }

    /** Launches the app through its LAUNCHER intent and returns the screen the start screen hands to. */
    protected <T extends Activity> T launch(Class<T> expected) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartActivity.class.getName());
        open(launcher);
        return next(expected);
    }
}
