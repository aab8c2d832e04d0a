/*
 * Robolectric tests that walk the about, help, feedback and push-help screens by clicking views,
 * then check texts, toasts, started intents and the requests the fake `server` recorded. Every
 * test reaches its screen the way a user does. `settings()` and `help()` go through `fromDrawer`,
 * which stores a login, launches the main screen and taps a drawer item. `help()` also waits until
 * all four article lists have laid out their rows, because `rowTitle` and `tapRow` read child
 * views that exist only after layout. `tap` and `open` click the `setting_item_layout` inside a
 * row rather than the row itself.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.AboutActivity;
import com.lanvibex.app.ui.activity.CommentActivity;
import com.lanvibex.app.ui.activity.HelpActivity;
import com.lanvibex.app.ui.activity.HelpDetailActivity;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.PDFViewerActivity;
import com.lanvibex.app.ui.activity.PushHelpActivity;
import com.lanvibex.app.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** S9 about, H1/H2 help, F1 feedback, P1 push help and its PDF page. */
public class HelpJobTest extends JobTest {

    /**
     * Requests for this file are counted to tell when the about screen has run an update check.
     */
    private static final String UPDATE_XML = "chebutou_1_1_0.xml";

    @Test
    public void aboutShowsTheVersionChecksForUpdatesAndLinksTheMarket() {
        AboutActivity about = open(settings(), R.id.setting_about, AboutActivity.class);
        assertEquals("版本号：V1.1.0", text(about, R.id.about_version));
        View point = about.findViewById(R.id.about_update).findViewById(R.id.setting_item_red);

        // The count is taken before the tap, so the wait below needs one new request and ignores
        // any earlier ones.
        int asked = server.requests(UPDATE_XML).size();
        tap(about, R.id.about_update);
        waitFor("the update file", () -> server.requests(UPDATE_XML).size() == asked + 1);
        // Lets the response be handled before asserting, so an update dialog that comes late would
        // still fail the test.
        settle(300);
        assertEquals(View.GONE, point.getVisibility());
        // The installed version matches the server's, so no update dialog is showing and the red
        // point stays hidden.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // the installed app is older than the server's 1.1.0
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        tap(about, R.id.about_update);
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.1.0：新增远程断电、骑行轨迹回放，修复若干问题。",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Once the server offers a newer version, the red point on the update row becomes visible
        // along with the dialog.
        assertEquals(View.VISIBLE, point.getVisibility());
        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL));

        tap(about, R.id.about_level);
        // The rating row sends a `market:` search URI rather than opening a page in the app.
        assertEquals("market://search?q=蓝威车联", nextIntent().getData().toString());
        // With `checkActivities(true)`, the shadow application throws for any intent that no
        // activity resolves, so the second tap reaches the screen's fallback toast.
        shadowOf(app).checkActivities(true); // a phone with no market app
        tap(about, R.id.about_level);
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpListsTheArticlesOfEachType() {
        HelpActivity help = help();
        List<String> types = new ArrayList<>();
        // Each help list asks for its own article type. Collecting the `articleType` parameter
        // from every request shows which types were fetched.
        server.requests("n/basicInfo/CommontProblem").forEach(r -> types.add(r.getRequestUrl().queryParameter("articleType")));
        // `size() == 4` together with `containsAll` means types 1 to 4 were each requested exactly
        // once, with no duplicates.
        assertTrue(types.containsAll(java.util.Arrays.asList("1", "2", "3", "4")) && types.size() == 4);
        // Positions are child indexes inside each list and stay below the row counts that `help()`
        // waits for.
        assertEquals("设备显示离线怎么办？", rowTitle(help, R.id.help_normal_problem, 0));
        assertEquals("定位器接线方法", rowTitle(help, R.id.help_install_problem, 1));
        assertEquals("忘记了登录手机号怎么办？", rowTitle(help, R.id.help_app_problem, 2));
        assertEquals("报警消息的类型有哪些？", rowTitle(help, R.id.help_message, 1));
    }

    @Test
    public void helpArticleOpensWithItsTitleAndContent() {
        HelpActivity help = help();
        tapRow(help, R.id.help_install_problem, 1);
        HelpDetailActivity detail = next(HelpDetailActivity.class);
        assertEquals("定位器接线方法", text(detail, R.id.help_detail_title));
        assertEquals("红线接电瓶正极，黑线接负极；有继电器的型号，黄线接继电器控制端。", text(detail, R.id.help_detail_content).trim());
    }

    @Test
    public void feedbackSendsTheTextWithTheTime() {
        CommentActivity comment = open(settings(), R.id.setting_comment, CommentActivity.class);
        View submit = comment.findViewById(R.id.comment_submit);
        // Submitting with an empty field only shows a toast.
        click(submit);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Waits briefly so that a request sent asynchronously would already be counted by the zero
        // check below.
        settle(200);
        assertEquals(0, server.requests("n/user/custService").size());

        ((EditText) comment.findViewById(R.id.comment_edit)).setText("定位偶尔漂移");
        click(submit);
        waitFor("the answer", () -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject feedback = server.feedback().get(0);
        assertEquals("定位偶尔漂移", feedback.get("message").getAsString());
        // `dayTime` must start with an ISO-style `yyyy-MM-ddTHH:mm:ss` and may be followed by
        // anything, such as fractions or a zone.
        assertTrue(feedback.get("dayTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d.*"));
        assertEquals(PHONE, feedback.get("userName").getAsString());
        // After a successful send, the input is cleared and the button can be used again.
        assertEquals("", text(comment, R.id.comment_edit));
        assertTrue(submit.isEnabled());
    }

    @Test
    public void pushHelpShowsThePageAndThePdfForThisBrand() {
        HelpActivity help = help();
        assertEquals("收不到消息或消息延迟", rowTitle(help, R.id.help_message, 0));
        tapRow(help, R.id.help_message, 0);
        PushHelpActivity push = next(PushHelpActivity.class);
        assertEquals("推送权限设置说明", text(push, R.id.with_back_title_text));
        // The page is served from the fake server's `/AppServer/s/push/` path, and only the URL
        // handed to the WebView is checked.
        assertEquals(server.url() + "/AppServer/s/push/chebutou_push_all.html",
                shadowOf((WebView) push.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The PDF screen is started directly by intent, independent of the push page above.
        PDFViewerActivity pdf = open(new Intent(app, PDFViewerActivity.class));
        // The heading embeds `Build.MANUFACTURER`, which is the value Robolectric reports for the
        // simulated device.
        assertEquals("以下是" + Build.MANUFACTURER + "手机开启推送权限的方法：", text(pdf, R.id.mobile_phone_brands));
        PDFView view = pdf.findViewById(R.id.pdfView);
        // The document has one page, and the viewer starts on the first page, index 0.
        assertEquals(1, view.getPageCount());
        assertEquals(0, view.getCurrentPage());
    }

    // ---------------------------------------------------------------- the way there

    private SettingActivity settings() {
        return fromDrawer(R.id.menu_setting_setting, SettingActivity.class);
    }

    private HelpActivity help() {
        // Each list id is paired by index with its expected row count: three lists of three rows
        // and a message list of two.
        HelpActivity help = fromDrawer(R.id.menu_help_setting, HelpActivity.class);
        int[] lists = {R.id.help_normal_problem, R.id.help_install_problem, R.id.help_app_problem, R.id.help_message};
        int[] sizes = {3, 3, 3, 2};
        for (int i = 0; i < lists.length; i++) {
            ListView list = help.findViewById(lists[i]);
            int size = sizes[i];
            // Both the adapter count and the child count must match. The adapter can be filled
            // before layout creates the child views that `getChildAt` needs.
            waitFor("the rows", () -> {
                // Each poll moves the clock one frame, so the pending layout pass can run.
                advance(16); // a frame, for the list's layout
                return list.getAdapter().getCount() == size && list.getChildCount() == size;
            });
        }
        return help;
    }

    /** Main (a stored login launched) and its drawer item, as the user goes. */
    private <T extends Activity> T fromDrawer(int item, Class<T> type) {
        // The stored login lets the main screen start signed in instead of going to login.
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        drawerItem(main, item);
        return next(type);
    }

    private <T extends Activity> T open(Activity screen, int row, Class<T> type) {
        // Clicks the row, then takes the activity the click started.
        tap(screen, row);
        return next(type);
    }

    private void tap(Activity screen, int row) {
        // The click goes to the inner `setting_item_layout`, which is the view inside each row
        // that the test presses.
        click(screen.findViewById(row).findViewById(R.id.setting_item_layout));
    }

    private void tapRow(Activity screen, int list, int position) {
        // `getChildAt` counts only laid-out children. Position equals child index here because
        // every row is on screen after `help()`.
        click(((ListView) screen.findViewById(list)).getChildAt(position).findViewById(R.id.setting_item_layout));
    }

    private static String rowTitle(Activity screen, int list, int position) {
        // Reads the title text of the row view at the given child index.
        return text(((ListView) screen.findViewById(list)).getChildAt(position), R.id.setting_item_title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
