/*
 * Checks the version check, the update download, the home screen widget and crash reporting. The
 * fake server is given a newer version file, and the app is driven from the launcher to the update
 * dialog. Each dialog button is then followed into the main screen, the download manager request
 * and the broadcast receiver that starts the install. The widget is checked through the manifest's
 * receiver and its provider XML. Crash reporting is checked by calling the default uncaught
 * exception handler directly and reading what the server recorded.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.Widget.MyWidgetProvider;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.StartActivity;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.CrashHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.util.List;

/** U1, U2: version check and update download; WG1: the widget; C1: crash reports. */
public class UpdateJobTest extends JobTest {

    private static final String DESCRIPTION = "1.2.0：新增电子围栏报警。";

    @Test
    public void newerVersionMarksTheRedPointAndShowsTheDescription() {
        // The app under test is version 1.1.0 (see the softVersion assertion below), so offering
        // 1.2.0 counts as newer and brings up the update dialog.
        server.setUpdate("1.2.0", false, DESCRIPTION, "/chebutou/chebutou_1_2_0.apk");
        storeLogin(PHONE);
        AlertDialog dialog = startToUpdateDialog();
        assertEquals(DESCRIPTION, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The neutral button skips the update. The main screen then shows the red point on the
        // setting item, and no download is stored, which leaves the id at -1.
        click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));
        MainActivity main = next(MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_setting_setting).findViewById(R.id.setting_item_red).getVisibility());
        assertEquals(-1L, AppPreference.getInstance().getDownloadId());
    }

    @Test
    public void sameVersionGoesStraightOn() {
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, main.findViewById(R.id.menu_setting_setting).findViewById(R.id.setting_item_red).getVisibility());
        // Even with no newer version, the version file is still requested exactly once.
        assertEquals(1, server.requests("chebutou_1_1_0.xml").size());
    }

    @Test
    public void okDownloadsTheUpdateAndTheReceiverInstallsIt() {
        server.setUpdate("1.2.0", false, DESCRIPTION, "/chebutou/chebutou_1_2_0.apk");
        storeLogin(PHONE);
        AlertDialog dialog = startToUpdateDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        next(MainActivity.class);

        // The download id stored in the preferences is the key for both the request and the
        // completion broadcast below.
        long id = AppPreference.getInstance().getDownloadId();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(server.url() + "/chebutou/chebutou_1_2_0.apk", shadowOf(request).getUri().toString());
        assertEquals(app.getString(R.string.download_title, "1.2.0"), shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/chebutou_1_1_0.apk"));
        assertEquals(app.getString(R.string.download_start), ShadowToast.getTextOfLatestToast());

        // The request is marked as successful before the broadcast, so the receiver sees a
        // finished download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // another app's download completing is not ours
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 7));
        // The broadcast carries a different id, so the receiver must ignore it and start no
        // install intent.
        idle();
        assertNull(nextIntent());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertEquals(app.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        Intent install = nextIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://downloads/all_downloads/" + id, install.getData().toString());
    }

    @Test
    public void whileTheUpdateStillDownloadsTheStartGoesOn() {
        server.setUpdate("1.2.0", false, DESCRIPTION, "/chebutou/chebutou_1_2_0.apk");
        // A download is set up as already running with its id stored, as if an earlier launch had
        // started it. Launching then shows the running toast and goes on.
        DownloadManager.Request running = new DownloadManager.Request(android.net.Uri.parse(server.url() + "/chebutou/chebutou_1_2_0.apk"))
                .setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, "chebutou_1_1_0.apk");
        AppPreference.getInstance().setDownloadId(((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(running));
        shadowOf(running).setStatus(DownloadManager.STATUS_RUNNING);
        storeLogin(PHONE);

        launch(MainActivity.class);
        assertEquals(app.getString(R.string.download_running), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetIsDeclaredWithItsProviderAndInitialLayout() throws Exception {
        // Only receivers in this app's own package that handle widget updates are looked up, with
        // their meta-data loaded so the provider XML can be found.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, receivers.size());
        ActivityInfo receiver = receivers.get(0).activityInfo;
        assertEquals(MyWidgetProvider.class.getName(), receiver.name);

        XmlResourceParser xml = app.getResources().getXml(receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // The parser is moved past the document start to the first element, which must be the
        // provider's root.
        while (xml.next() != XmlPullParser.START_TAG) {
            // up to the root element
        }
        assertEquals("appwidget-provider", xml.getName());
        // If the initialLayout attribute is missing, the default 0 is returned and the next
        // assertion fails.
        int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        assertEquals(R.layout.widget_initial, layout);

        // the launcher places it
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Robolectric creates the widget from that layout, the same way a launcher places it. The
        // widget's root view is a TextView showing the app name.
        int widget = widgets.createWidget(MyWidgetProvider.class, layout);
        assertEquals(app.getString(R.string.app_name), ((TextView) widgets.getViewFor(widget)).getText().toString());
    }

    @Test
    public void uncaughtExceptionIsReportedToTheServer() {
        // The app has to have installed CrashHandler as the default handler by the time a test
        // runs.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);

        // The handler is called directly with a thread that was never started, so the test process
        // does not crash. The report still reaches the fake server.
        handler.uncaughtException(new Thread("worker"), new IllegalStateException("boom in worker"));

        List<JsonObject> bugs = server.bugRecords();
        assertEquals(1, bugs.size());
        JsonObject bug = bugs.get(0);
        assertTrue(bug.get("stack").getAsString().startsWith("java.lang.IllegalStateException: boom in worker"));
        assertEquals("1.1.0", bug.get("softVersion").getAsString());
        // The os field is "android" followed by the release, for example "android8.1.0".
        assertEquals("android" + Build.VERSION.RELEASE, bug.get("os").getAsString());
        assertTrue(bug.get("deviceInfo").getAsString().contains("MODEL:" + Build.MODEL));
        assertTrue(bug.has("occurredTime"));
    }

    /** Launches the app with a stored login up to the update dialog of the version check. */
    private AlertDialog startToUpdateDialog() {
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, StartActivity.class.getName()));
        // This waits for whichever dialog appears first. The cast below assumes it is the support
        // library AlertDialog that the version check shows.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }
}
