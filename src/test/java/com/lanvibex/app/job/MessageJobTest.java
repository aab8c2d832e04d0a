/*
 * Robolectric tests of the message query screen, its alarm and system detail screens, and two info
 * screens, drawn with native graphics and real draw traversals. openMessages logs in with PHONE,
 * opens the screen from the main drawer and waits for the first page of twelve alarms. The tests
 * compare the rows with the reply that replay rebuilds from the recorded request. They also check
 * the paging parameters alarmTime, offsetTime and page that the screen sends for the first page,
 * load-more, pull-to-refresh and a double tap on the title. The detail and info tests open a
 * screen, check its texts and close it with the back button.
 */
package com.lanvibex.app.job;

import static com.lanvibex.app.job.RecordJobTest.drag;
import static com.lanvibex.app.job.RecordJobTest.replay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.AlarmItemActivity;
import com.lanvibex.app.ui.activity.FencingAlarmActivity;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.MessageQueryActivity;
import com.lanvibex.app.ui.activity.ReplacementtAlarmActivity;
import com.lanvibex.app.ui.activity.SystemItemActivity;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/** J30 message query, J31 alarm message detail, J32 system message detail, J33 the two info screens. */
@Config(shadows = RecordJobTest.PlaceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageJobTest extends JobTest {

    /**
     * The message query path, used both to read the request parameters and to count queries.
     */
    private static final String QUERY = "n/basicInfo/messageSelect";

    /**
     * Runs before each test; without real draw traversals the lists and the pull to refresh would
     * not reach their final state.
     */
    @Before
    public void drawFrames() {
        // Screens are drawn frame by frame as on a phone: the lists and their pull to refresh settle in draw.
        ShadowView.setUseRealDrawTraversals(true);
    }

    @Test
    public void alarmAndSystemTabsAndLoadMoreWithTheLastAlarmAsCursor() throws Exception {
        MessageQueryActivity messages = openMessages();
        ListView alarms = messages.findViewById(R.id.message_alarm_list);

        HttpUrl first = server.lastRequest(QUERY).getRequestUrl();
        // The first page is asked with alarmTime 0 and an offsetTime within 60 s of now; page is
        // 12, matching the twelve rows waited for.
        assertEquals("0", first.queryParameter("alarmTime"));
        assertTrue(Math.abs(DateTime.parse(first.queryParameter("offsetTime")).getMillis() - System.currentTimeMillis()) < 60000);
        assertEquals("12", first.queryParameter("page"));
        // The reply to the recorded first query, parsed as JSON, supplies the expected row texts.
        JsonObject data = replay(server.lastRequest(QUERY)).getAsJsonObject("data");
        JsonObject newest = data.getAsJsonArray("alarm").get(0).getAsJsonObject();
        settle(100);
        assertEquals(app.getString(R.string.detail_alarm_reason_shift), RecordJobTest.text(alarms.getChildAt(0), R.id.message_alarm_item_type));
        assertEquals(newest.get("alarmTime").getAsString(), RecordJobTest.text(alarms.getChildAt(0), R.id.message_alarm_item_time));
        assertEquals(RecordJobTest.PlaceGeocoder.shown(app, newest.getAsJsonObject("alarmAddress")),
                RecordJobTest.text(alarms.getChildAt(0), R.id.message_alarm_item_location));

        // the system tab lists the system messages, newest first
        click(messages.findViewById(R.id.system_title_tv));
        advance(500);
        assertEquals(1, ((ViewPager) messages.findViewById(R.id.vPager)).getCurrentItem());
        ListView system = messages.findViewById(R.id.message_system_list);
        assertEquals(3, system.getAdapter().getCount());
        JsonObject latest = data.getAsJsonArray("system").get(0).getAsJsonObject();
        assertEquals("新版本功能介绍", RecordJobTest.text(system.getChildAt(0), R.id.message_system_item_title));
        assertEquals(latest.get("pushTime").getAsString(), RecordJobTest.text(system.getChildAt(0), R.id.message_system_item_time));
        assertEquals(latest.get("content").getAsString(), RecordJobTest.text(system.getChildAt(0), R.id.message_system_item_content));

        // back on the alarms, a swipe up at the end loads the older ones after the last alarm shown
        click(messages.findViewById(R.id.alarm_title_tv));
        advance(500);
        // Starts at 0.9 of the list's height and drags up 2.5 heights, reaching the end and
        // triggering load-more; 15 rows means three older alarms were added to the twelve.
        drag(alarms, 0.9f, -2.5f);
        waitFor("more alarms", () -> alarms.getCount() - alarms.getFooterViewsCount() == 15);
        // The cursor is the twelfth alarm shown (index 11): alarmTime must be its epoch seconds,
        // millis / 1000, so 1700000040000 ms gives 1700000040, and offsetTime must be its Joda ISO
        // string.
        String lastShown = data.getAsJsonArray("alarm").get(11).getAsJsonObject().get("alarmTime").getAsString();
        DateTime cursor = DateTime.parse(lastShown, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm"));
        HttpUrl more = server.lastRequest(QUERY).getRequestUrl();
        assertEquals(String.valueOf(cursor.getMillis() / 1000), more.queryParameter("alarmTime"));
        assertEquals(cursor.toString(), more.queryParameter("offsetTime"));
        assertEquals("12", more.queryParameter("page"));
        // appended after the twelve shown, older than the last of them
        String appended = (String) ((Map<?, ?>) alarms.getAdapter().getItem(12)).get("alarmTime");
        assertTrue(appended.compareTo(lastShown) < 0);
        assertEquals(lastShown, ((Map<?, ?>) alarms.getAdapter().getItem(11)).get("alarmTime"));
    }

    @Test
    public void pullToRefreshAndDoubleTapOnTheTitleReloadTheFirstPage() {
        MessageQueryActivity messages = openMessages();
        ListView alarms = messages.findViewById(R.id.message_alarm_list);
        SwipeRefreshLayout swipe = messages.findViewById(R.id.swip_index);
        drag(alarms, 0.9f, -2.5f);
        waitFor("more alarms", () -> alarms.getCount() - alarms.getFooterViewsCount() == 15);
        int sent = server.requests(QUERY).size();

        // the system messages have gone meanwhile: the reply leaves their list out
        server.clearSystemMessages();
        // The first drag scrolls the list back to the top, so the second drag, on the
        // SwipeRefreshLayout, starts a pull to refresh.
        drag(alarms, 0.1f, 2.5f);
        drag(swipe, 0.1f, 0.8f);
        // The refresh is complete once exactly one new query was sent and the spinner has stopped;
        // the list returns to the first twelve alarms.
        waitFor("refresh", () -> server.requests(QUERY).size() == sent + 1 && !swipe.isRefreshing());
        assertEquals("0", server.lastRequest(QUERY).getRequestUrl().queryParameter("alarmTime"));
        assertEquals(12, alarms.getCount() - alarms.getFooterViewsCount());
        assertEquals(0, ((ListView) messages.findViewById(R.id.message_system_list)).getCount());

        drag(alarms, 0.9f, -2.5f);
        waitFor("more alarms", () -> alarms.getCount() - alarms.getFooterViewsCount() == 15);
        // two quick taps on the alarm title (the second within the cursor's slide)
        messages.findViewById(R.id.alarm_title_tv).performClick();
        click(messages.findViewById(R.id.alarm_title_tv));
        waitFor("double-tap refresh", () -> server.requests(QUERY).size() == sent + 3 && !swipe.isRefreshing());
        assertEquals("0", server.lastRequest(QUERY).getRequestUrl().queryParameter("alarmTime"));
        assertEquals(12, alarms.getCount() - alarms.getFooterViewsCount());
    }

    @Test
    public void anAccountWithoutAlarmsStillSeesTheSystemMessages() {
        // An account without a device still gets the three system messages and an alarm list that
        // is empty apart from footers.
        storeLogin(PHONE_NO_DEVICE);
        drawerItem(launch(MainActivity.class), R.id.menu_message_setting);
        MessageQueryActivity messages = next(MessageQueryActivity.class);
        waitFor("the reply", () -> server.requests(QUERY).size() == 1);
        settle(300);
        assertEquals(3, ((ListView) messages.findViewById(R.id.message_system_list)).getCount());
        ListView alarms = messages.findViewById(R.id.message_alarm_list);
        assertEquals(0, alarms.getAdapter().getCount() - alarms.getFooterViewsCount());
    }

    @Test
    public void alarmRowOpensItsDetail() throws Exception {
        MessageQueryActivity messages = openMessages();
        ListView alarms = messages.findViewById(R.id.message_alarm_list);
        JsonObject alarm = replay(server.lastRequest(QUERY)).getAsJsonObject("data").getAsJsonArray("alarm").get(1).getAsJsonObject();
        int sent = server.requests(QUERY).size();

        // Clicks the second row (position 1), which matches index 1 of the reply's alarm array.
        alarms.performItemClick(alarms.getChildAt(1), 1, 1);
        AlarmItemActivity item = next(AlarmItemActivity.class);
        settle(100);
        assertEquals(app.getString(R.string.message_alarm), ((TextView) item.findViewById(R.id.with_back_title_text)).getText().toString());
        assertEquals(app.getString(R.string.detail_alarm_reason_shake), ((TextView) item.findViewById(R.id.alarm_type_tv)).getText().toString());
        assertEquals(alarm.get("alarmTime").getAsString(), ((TextView) item.findViewById(R.id.alarm_time_tv)).getText().toString());
        assertEquals(RecordJobTest.PlaceGeocoder.shown(app, alarm.getAsJsonObject("alarmAddress")),
                ((TextView) item.findViewById(R.id.alarm_loction)).getText().toString());

        click(item.findViewById(R.id.back_layout));
        assertTrue(item.isFinishing());
        // Closing the detail returns to the list, which must send one more query.
        back();
        // the list screen queries again when it comes back
        waitFor("query on return", () -> server.requests(QUERY).size() == sent + 1);
    }

    @Test
    public void systemRowOpensItsDetail() throws Exception {
        MessageQueryActivity messages = openMessages();
        JsonArray system = replay(server.lastRequest(QUERY)).getAsJsonObject("data").getAsJsonArray("system");
        click(messages.findViewById(R.id.system_title_tv));
        advance(500);
        ListView list = messages.findViewById(R.id.message_system_list);

        // Opens the third system row, matched with index 2 of the reply's system array.
        list.performItemClick(list.getChildAt(2), 2, 2);
        SystemItemActivity item = next(SystemItemActivity.class);
        JsonObject message = system.get(2).getAsJsonObject();
        assertEquals("欢迎使用蓝威车联", ((TextView) item.findViewById(R.id.system_title_tv)).getText().toString());
        assertEquals(message.get("pushTime").getAsString(), ((TextView) item.findViewById(R.id.alarm_system_time)).getText().toString());
        assertEquals(message.get("content").getAsString(), ((TextView) item.findViewById(R.id.system_content_tv)).getText().toString());
        assertEquals(app.getString(R.string.message_system), ((TextView) item.findViewById(R.id.with_back_title_text)).getText().toString());
        click(item.findViewById(R.id.back_layout));
        assertTrue(item.isFinishing());
    }

    @Test
    public void fenceAndShiftInfoScreensOpenFromAnIntentAndCloseWithBack() {
        // Both info screens are started directly from plain intents and only their titles and back
        // buttons are checked.
        FencingAlarmActivity fencing = open(new Intent(app, FencingAlarmActivity.class));
        assertEquals(app.getString(R.string.alarm_fencing), ((TextView) fencing.findViewById(R.id.with_back_title_text)).getText().toString());
        click(fencing.findViewById(R.id.back_layout));
        assertTrue(fencing.isFinishing());

        ReplacementtAlarmActivity replacement = open(new Intent(app, ReplacementtAlarmActivity.class));
        assertEquals(app.getString(R.string.alarm_replacement), ((TextView) replacement.findViewById(R.id.with_back_title_text)).getText().toString());
        click(replacement.findViewById(R.id.back_layout));
        assertTrue(replacement.isFinishing());
    }

    /** A returning user opens the messages from the main screen's drawer. */
    private MessageQueryActivity openMessages() {
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        drawerItem(main, R.id.menu_message_setting);
        MessageQueryActivity messages = next(MessageQueryActivity.class);
        ListView alarms = messages.findViewById(R.id.message_alarm_list);
        // Waits until an adapter is set and holds twelve rows apart from footers, then 500 ms more
        // so the first frames are drawn before the test reads rows.
        waitFor("alarms", () -> alarms.getAdapter() != null && alarms.getCount() - alarms.getFooterViewsCount() == 12);
        advance(500);
        return messages;
    }
}
