/*
 * The start command's launcher: it does the host's part, as Android would on a phone. It starts the
 * stand-in server (AppServer) on 127.0.0.1 and points the app at it, lets Robolectric create the
 * application named by the manifest, launches the activity of the LAUNCHER intent, answers the
 * permission requests as a user who allows them, runs the main looper (letting the network threads
 * deliver) and follows every activity the app starts, printing each screen reached and writing a
 * screenshot of it to target/screens/. Run it with
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * (not named *Test, so the normal test run leaves it out).
 */
package com.lanvibex.app.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /** Longest run, and how long the screen must stay the same before the run ends (seconds). */
    private static final long RUN_SECONDS = Long.getLong("lanvibex.launch.seconds", 60);
    private static final long SETTLE_SECONDS = Long.getLong("lanvibex.launch.settle", 5);

    private static AppServer sServer;

    private ActivityController<? extends Activity> mController;
    private ShadowActivity.PermissionsRequest mAnswered;
    private String mLastToast;
    private int mScreens;

    @Before
    public void startServer() throws IOException {
        // Before the app's first request: Api and MSocketApi read the address when they connect.
        // Not in @BeforeClass: OkHttp picks its platform on first use, which must come after
        // Robolectric has installed its security provider, or the app's SSL factory is refused.
        sServer = new AppServer().start().useForApp();
    }

    @AfterClass
    public static void stopServer() throws IOException {
        sServer.shutdown();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no LAUNCHER activity");
        }
        launcher.setClassName(app.getPackageName(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        open(launcher);

        long end = System.currentTimeMillis() + RUN_SECONDS * 1000;
        long settled = System.currentTimeMillis() + SETTLE_SECONDS * 1000;
        try {
            while (System.currentTimeMillis() < end && System.currentTimeMillis() < settled) {
                answerPermissions();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // real time for the OkHttp threads and the app's own worker threads
                Thread.sleep(20);
                printToast();
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                    // the system's permission dialog, answered by answerPermissions()
                    next = null;
                }
                if (next != null && next.getComponent() == null) {
                    // an implicit intent: the app's own activity for it, or another app's screen
                    List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(next, 0);
                    if (targets.isEmpty()) {
                        System.out.println("[StartApp] no activity here for " + next);
                        next = null;
                    } else {
                        next.setClassName(app.getPackageName(), targets.get(0).activityInfo.name);
                    }
                }
                if (next != null) {
                    screenshot();
                    open(next);
                    settled = System.currentTimeMillis() + SETTLE_SECONDS * 1000;
                }
            }
        } finally {
            screenshot();
        }
        System.out.println("[StartApp] ended on " + mController.get().getClass().getSimpleName());
    }

    /** Starts the activity an intent names, sending the one shown before to the background. */
    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws ClassNotFoundException {
        if (mController != null) {
            Activity last = mController.get();
            if (last.isFinishing()) {
                mController.pause().stop().destroy();
            } else {
                mController.pause().stop();
            }
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        mScreens++;
        System.out.println("[StartApp] screen " + mScreens + ": " + type.getSimpleName());
        mController = Robolectric.buildActivity(type, intent).setup();
        mAnswered = null;
    }

    /**
     * Answers the activity's latest permission request as a user who allows everything: the
     * system dialog pauses the activity, the result comes back, then the activity resumes.
     */
    private void answerPermissions() {
        Activity activity = mController.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == mAnswered || activity.isFinishing()) {
            return;
        }
        mAnswered = request;
        System.out.println("[StartApp] allowing " + Arrays.toString(request.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        mController.pause();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        mController.resume();
    }

    private void printToast() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(mLastToast)) {
            System.out.println("[StartApp] toast: " + toast);
        }
        mLastToast = toast;
    }

    /** Draws the current screen into target/screens/NN_Name.png. */
    private void screenshot() throws IOException {
        Activity activity = mController.get();
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d_%s.png", mScreens, activity.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[StartApp] screenshot " + file.getPath());
    }
}
