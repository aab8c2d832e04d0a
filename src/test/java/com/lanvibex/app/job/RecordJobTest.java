/*
 * Tests the ride record list and the record detail against the test server. PlaceGeocoder replaces
 * the platform geocoder, so place names follow from coordinates and look-ups can be made to fail.
 * openRecords and openDetail share the path from the drawer to the list and from a tapped row to
 * the detail. drag feeds slow touch gestures that scroll, page and pull to refresh without a
 * fling. replay fetches the server's answer again so the screen can be compared with the exact
 * data the app received, and decimal2 reproduces the two-place figures.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.bean.RecordBean;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.RecordActivity;
import com.lanvibex.app.ui.activity.RecordDetailActivity;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.RecordedRequest;

/** J28 ride records (list, filter, paging) and J29 record detail with track playback. */
@Config(shadows = RecordJobTest.PlaceGeocoder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordJobTest extends JobTest {

    /** The platform geocoder of a phone: names a place after its (AMap) coordinate. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /** The phone has no network: every look-up fails. */
        static boolean offline;

        /**
         * Reporting the geocoder as present lets callers that check isPresent go on to look places
         * up.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws java.io.IOException {
            // When offline, the look-up throws as a failed network request would, which the
            // address-less test relies on.
            if (offline) {
                throw new java.io.IOException("no network");
            }
            // A single address whose first line is the generated name.
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, name(latitude, longitude));
            return Collections.singletonList(address);
        }

        static String name(double latitude, double longitude) {
            // Locale.US keeps the decimal point whatever the default locale. For example,
            // 30.27412, 120.15511 gives 杭州市30.2741,120.1551 with four places each.
            return String.format(Locale.US, "杭州市%.4f,%.4f", latitude, longitude);
        }

        /** What the app shows for a GPS position: the name of its AMap coordinate. */
        static String shown(Context context, JsonObject gps) {
            // The GPS point is converted to AMap coordinates before naming, so the result is the
            // string a row's location is expected to show.
            LatLng amap = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(gps.get("latitude").getAsDouble(), gps.get("longitude").getAsDouble())).convert();
            return name(amap.latitude, amap.longitude);
        }
    }

    @Before
    public void drawFrames() {
        // Screens are drawn frame by frame as on a phone: the list and its pull to refresh settle in draw.
        ShadowView.setUseRealDrawTraversals(true);
    }

    /**
     * The static flag outlives a test, so it is reset after each one, even one that fails.
     */
    @After
    public void networkBack() {
        // the geocoder is shared with the other job tests
        PlaceGeocoder.offline = false;
    }

    @Test
    public void recordsListPageByPageAndPullToRefreshReloadsPageOne() throws Exception {
        RecordActivity records = openRecords();
        ListView list = records.findViewById(R.id.record_list);

        RecordedRequest first = server.lastRequest("n/basicInfo/ridrecord");
        // Page 1 of the first load covers 2015-01-01 up to the start of tomorrow, with type 0.
        assertEquals(new DateTime(2015, 1, 1, 0, 0).toString(), first.getRequestUrl().queryParameter("startTime"));
        assertEquals(LocalDate.now().plusDays(1).toDateTimeAtStartOfDay().toString(),
                first.getRequestUrl().queryParameter("endTime"));
        assertEquals("0", first.getRequestUrl().queryParameter("type"));
        assertEquals("1", first.getRequestUrl().queryParameter("page"));
        // replay gets the same answer the app got: five rides for page 1.
        JsonArray rides = replay(first).getAsJsonArray("data");
        assertEquals(5, rides.size());
        // The request count is taken here so later pages are counted relative to it.
        int sent = server.requests("n/basicInfo/ridrecord").size();
        settle(100);
        // assertRow reads on-screen children, so only rows already laid out can be checked.
        assertRow(list, 0, rides);
        assertRow(list, 1, rides);

        // scrolled to the end: page 2 is appended
        drag(list, 0.9f, -2.5f);
        // Dragging up by 2.5 list heights from 90 percent passes the end, which requests page 2
        // and grows the list from 5 to 7 rows.
        waitFor("page 2", () -> list.getAdapter().getCount() == 7);
        assertEquals("2", server.lastRequest("n/basicInfo/ridrecord").getRequestUrl().queryParameter("page"));
        // again at the end: page 3 fails, reported as no more data, the list stays
        drag(list, 0.9f, -2.5f);
        // Page 3 is the second request after the baseline. Its failure shows the no-more-data
        // toast and leaves the 7 rows.
        waitFor("page 3", () -> server.requests("n/basicInfo/ridrecord").size() == sent + 2);
        settle(100);
        assertEquals("3", server.lastRequest("n/basicInfo/ridrecord").getRequestUrl().queryParameter("page"));
        assertEquals(app.getString(R.string.default_no_more_data), ShadowToast.getTextOfLatestToast());
        assertEquals(7, list.getAdapter().getCount());

        // back to the top, then pull to refresh: page 1 replaces the list
        drag(list, 0.1f, 2.5f);
        // Dragging the swipe layout down from near its top pulls to refresh. Page 1 then replaces
        // the list, back to 5 rows, in the third request after the baseline.
        drag(records.findViewById(R.id.record_list_swipe), 0.1f, 0.8f);
        waitFor("refresh", () -> list.getAdapter().getCount() == 5);
        assertEquals("1", server.lastRequest("n/basicInfo/ridrecord").getRequestUrl().queryParameter("page"));
        assertEquals(sent + 3, server.requests("n/basicInfo/ridrecord").size());
    }

    @Test
    public void ridesShowWithoutAddressesWhenTheLookUpFails() throws Exception {
        // Set before opening so every place look-up of the list fails.
        PlaceGeocoder.offline = true;
        RecordActivity records = openRecords();
        ListView list = records.findViewById(R.id.record_list);
        settle(100);

        View row = list.getChildAt(0);
        // The mileage still shows, rounded to two places from the replayed first ride, while the
        // start location stays empty.
        assertEquals(decimal2(replay(server.lastRequest("n/basicInfo/ridrecord")).getAsJsonArray("data").get(0)
                .getAsJsonObject(), "mileage") + "公里", text(row, R.id.record_item_mieagle));
        assertEquals("", text(row, R.id.record_item_start_location));
    }

    @Test
    public void filterReloadsWithTheChosenDatesAndType() {
        RecordActivity records = openRecords();
        ListView list = records.findViewById(R.id.record_list);

        click(records.findViewById(R.id.record_top_view));
        // Tapping the top view opens the filter panel with its shadow.
        assertEquals(View.VISIBLE, records.findViewById(R.id.record_dialog_shadow).getVisibility());
        LocalDate from = LocalDate.now().minusDays(10);
        // Start ten days ago and end today; the start text shows the date as yyyy-MM-dd.
        pick(records, R.id.record_start_time, from);
        pick(records, R.id.record_end_time, LocalDate.now());
        assertEquals(from.toString(), ((TextView) records.findViewById(R.id.record_start_time_text)).getText().toString());
        click(records.findViewById(R.id.record_type_alarm));
        click(records.findViewById(R.id.record_dialog_sure));

        // The filter reload is the second records request, and it lists the two rides the filter
        // keeps.
        waitFor("filtered list", () -> server.requests("n/basicInfo/ridrecord").size() == 2
                && list.getAdapter().getCount() == 2);
        RecordedRequest filtered = server.lastRequest("n/basicInfo/ridrecord");
        // The end day chosen as today is sent as the start of tomorrow, so all of today is
        // included; the alarm type is sent as 2.
        assertEquals(from.toDateTimeAtStartOfDay().toString(), filtered.getRequestUrl().queryParameter("startTime"));
        assertEquals(LocalDate.now().plusDays(1).toDateTimeAtStartOfDay().toString(),
                filtered.getRequestUrl().queryParameter("endTime"));
        assertEquals("2", filtered.getRequestUrl().queryParameter("type"));
        assertEquals("1", filtered.getRequestUrl().queryParameter("page"));
        // the rides during which an alarm came, newest first
        assertEquals("T202505", ((RecordBean) list.getAdapter().getItem(0)).getTrackId());
        assertEquals("T202502", ((RecordBean) list.getAdapter().getItem(1)).getTrackId());
        // After 500 ms the panel's shadow is gone.
        advance(500);
        assertEquals(View.GONE, records.findViewById(R.id.record_dialog_shadow).getVisibility());
    }

    @Test
    public void emptyDatesAreRefusedAndARangeWithoutRidesShowsTheEmptyText() {
        RecordActivity records = openRecords();
        TextView start = records.findViewById(R.id.record_start_time_text);
        TextView end = records.findViewById(R.id.record_end_time_text);

        click(records.findViewById(R.id.record_top_view));
        // With the end date cleared, confirming is refused with a toast.
        end.setText("");
        click(records.findViewById(R.id.record_dialog_sure));
        assertEquals(app.getString(R.string.record_error_no_filter), ShadowToast.getTextOfLatestToast());
        advance(500);
        click(records.findViewById(R.id.record_top_view));
        start.setText("");
        // With the start date cleared, opening the end picker is refused too, and no picker dialog
        // appears.
        click(records.findViewById(R.id.record_end_time));
        assertEquals(app.getString(R.string.record_error_start_time), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        settle(200);
        // Neither refusal reached the server; only the records request from opening remains.
        assertEquals(1, server.requests("n/basicInfo/ridrecord").size());

        // a page 1 without rides: the empty text instead of the list
        pick(records, R.id.record_start_time, new LocalDate(2014, 3, 1));
        // A two-day range in 2014 has no rides, so page 1 comes back empty and the empty text
        // replaces the swipe list.
        pick(records, R.id.record_end_time, new LocalDate(2014, 3, 2));
        click(records.findViewById(R.id.record_dialog_sure));
        waitFor("empty range", () -> records.findViewById(R.id.record_list_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, records.findViewById(R.id.record_list_swipe).getVisibility());
        assertEquals(new LocalDate(2014, 3, 1).toDateTimeAtStartOfDay().toString(),
                server.lastRequest("n/basicInfo/ridrecord").getRequestUrl().queryParameter("startTime"));
    }

    @Test
    public void recordDetailDrawsTheTrackAndPlaysPausesAndStops() throws Exception {
        RecordDetailActivity detail = openDetail("T202504");
        AMap map = ((MapView) detail.findViewById(R.id.detail_map)).getMap();
        // The track is drawn once there are two polylines and three markers: start, end and the
        // car.
        waitFor("the track", () -> map.getPolylines().size() == 2 && map.getMapScreenMarkers().size() == 3);

        RecordedRequest request = server.lastRequest("n/basicInfo/ridrecordDetail");
        assertEquals("T202504", request.getRequestUrl().queryParameter("trackId"));
        // The figures are compared with the replayed ride: runTime as is, speeds and mileage
        // rounded to two places.
        JsonObject ride = replay(request).getAsJsonObject("data");
        assertEquals(ride.get("runTime").getAsString(), shown(detail, R.id.record_detail_time));
        assertEquals(decimal2(ride, "avgSpeed"), shown(detail, R.id.record_detail_avg_speed));
        assertEquals(decimal2(ride, "maxSpeed"), shown(detail, R.id.record_detail_max_speed));
        assertEquals(decimal2(ride, "mileage"), shown(detail, R.id.record_detail_mileage));

        // The first polyline is dotted with three points. The second is the solid track, with one
        // point per coordinate of the ride.
        Polyline drag = map.getPolylines().get(0);
        Polyline track = map.getPolylines().get(1);
        assertTrue(drag.getOptions().isDottedLine());
        assertEquals(3, drag.getPoints().size());
        assertFalse(track.getOptions().isDottedLine());
        assertEquals(ride.getAsJsonArray("coordinate").size(), track.getPoints().size());
        List<LatLng> points = track.getPoints();
        LatLng first = points.get(0);
        LatLng last = points.get(points.size() - 1);
        List<Marker> markers = map.getMapScreenMarkers();
        // The start and end markers sit on the track's ends, and the car starts on the first
        // point.
        assertEquals(first, markers.get(0).getPosition());
        assertEquals(last, markers.get(1).getPosition());
        Marker car = markers.get(2);
        assertEquals(first, car.getPosition());
        LatLng target = map.getCameraPosition().target;
        // The camera centres on the ride's area, checked as a box a few hundredths of a degree
        // wide.
        assertTrue(target.latitude > 30.27 && target.latitude < 30.29 && target.longitude > 120.15 && target.longitude < 120.18);

        ImageView play = detail.findViewById(R.id.play_button);
        // Three seconds of play move the car to a point strictly between the ends.
        click(play);
        advance(3000);
        LatLng paused = car.getPosition();
        assertFalse(paused.equals(first) || paused.equals(last));
        // A second tap pauses: the icon returns to play and the car holds its place for three more
        // seconds.
        click(play);
        assertEquals(R.mipmap.ic_btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        advance(3000);
        assertEquals(paused, car.getPosition());
        // A third tap resumes, and eight more seconds reach the end, where the icon turns to stop.
        click(play);
        advance(8000);
        assertEquals(last, car.getPosition());
        assertEquals(R.mipmap.ic_btn_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Tapping stop returns the car to the first point and shows the play icon.
        click(play);
        assertEquals(first, car.getPosition());
        assertEquals(R.mipmap.ic_btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        click(detail.findViewById(R.id.back_layout));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aPrivateRideShowsItsFiguresButNoMap() throws Exception {
        // the account keeps its tracks private (as the secrecy setting stores it)
        RequestBody empty = RequestBody.create(MediaType.parse("text/plain"), "");
        // The privacy setting is posted straight to the server with the account's token and an
        // empty body, before the ride is opened.
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/AppServer/n/security/modifyPrivacyTrack?privacyTrack=1")
                .header("token", server.tokenFor(PHONE)).post(empty).build()).execute().close();

        RecordDetailActivity detail = openDetail("T202507");
        // A non-empty time figure shows the ride loaded. The map's empty view then shows, and
        // neither the play control nor any track or marker appears.
        waitFor("the ride", () -> !shown(detail, R.id.record_detail_time).isEmpty());
        settle(100);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_map_empty).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_map_intercept).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.record_detail_play).getVisibility());
        AMap map = ((MapView) detail.findViewById(R.id.detail_map)).getMap();
        assertTrue(map.getPolylines().isEmpty());
        assertTrue(map.getMapScreenMarkers().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** A returning user opens the ride records from the main screen's drawer. */
    private RecordActivity openRecords() {
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        drawerItem(main, R.id.menu_record_setting);
        RecordActivity records = next(RecordActivity.class);
        ListView list = records.findViewById(R.id.record_list);
        waitFor("page 1", () -> list.getAdapter().getCount() == 5);
        // Advancing 500 ms lets work posted after page 1 finish before the caller acts.
        advance(500);
        return records;
    }

    /** Taps the ride in the records list and opens the detail it starts. */
    private RecordDetailActivity openDetail(String trackId) {
        RecordActivity records = openRecords();
        ListView list = records.findViewById(R.id.record_list);
        // Searches the loaded rows for the ride; a track id not among them fails the test.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((RecordBean) list.getAdapter().getItem(i)).getTrackId().equals(trackId)) {
                // Drags until the row is laid out, since getChildAt only covers visible rows.
                while (list.getLastVisiblePosition() < i) {
                    drag(list, 0.9f, 0.5f);
                }
                // The child index is the adapter position minus the first visible position.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                return next(RecordDetailActivity.class);
            }
        }
        throw new AssertionError("no ride " + trackId);
    }

    private void assertRow(ListView list, int position, JsonArray rides) {
        JsonObject ride = rides.get(position).getAsJsonObject();
        // Rows are read by visible child index, so the row must be on screen.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Times arrive in Unix seconds and are turned into milliseconds for Date.
        Date start = new Date(ride.get("startTime").getAsLong() * 1000);
        Date end = new Date(ride.get("endTime").getAsLong() * 1000);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The day header shows, as M月d日, only on the first row and where a ride starts on a
        // different day from the row before.
        boolean newDay = position == 0 || !day.format(start).equals(day.format(
                new Date(rides.get(position - 1).getAsJsonObject().get("startTime").getAsLong() * 1000)));
        TextView header = row.findViewById(R.id.record_item_day_time);
        assertEquals(newDay ? View.VISIBLE : View.GONE, header.getVisibility());
        if (newDay) {
            assertEquals(new SimpleDateFormat("M月d日").format(start), header.getText().toString());
        }
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // Worked example: a ride from 23:30 to 00:15 the next day reads 23:30 - 次日00:15. On the
        // same day the marker is left out.
        assertEquals(time.format(start) + " - " + (day.format(start).equals(day.format(end)) ? "" : "次日") + time.format(end),
                text(row, R.id.record_item_time));
        assertEquals(decimal2(ride, "mileage") + "公里", text(row, R.id.record_item_mieagle));
        // Start and end locations must match the geocoder's names for the converted coordinates.
        assertEquals(PlaceGeocoder.shown(app, ride.getAsJsonObject("startPlace")), text(row, R.id.record_item_start_location));
        assertEquals(PlaceGeocoder.shown(app, ride.getAsJsonObject("endPlace")), text(row, R.id.record_item_end_location));
    }

    /** Opens a date row of the filter, turns the picker to the day and confirms. */
    private void pick(Activity activity, int rowId, LocalDate date) {
        click(activity.findViewById(rowId));
        // The picker is the latest dialog. Joda months are 1-based and DatePicker months 0-based,
        // hence the minus one.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(TimePickerView.ID_DATE_PICKER))
                .updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        click(dialog.findViewById(TimePickerView.ID_CONFIRM));
    }

    /** A finger moved slowly over the view, from and by a share of its height, then held and lifted. */
    static void drag(View view, float from, float by) {
        // All events share one down time, and twenty moves 50 ms apart cover the distance in equal
        // steps.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * from;
        float dy = view.getHeight() * by;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        // The last move repeats the end point 2000 ms after down, so the finger rests before
        // lifting and the list gets no fling speed.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // A second of run time lets the scroll and any load it started settle.
        advance(1000);
    }

    /** The same request once more, for the answer the app got. */
    static JsonObject replay(RecordedRequest request) throws java.io.IOException {
        // Rebuilt from the recorded URL and token; a POST is given an empty text body.
        Request.Builder again = new Request.Builder().url(request.getRequestUrl())
                .header("token", request.getHeader("token"));
        if ("POST".equals(request.getMethod())) {
            again.post(RequestBody.create(MediaType.parse("text/plain"), ""));
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(again.build()).execute()) {
            // The body is parsed as one JSON object, and try-with-resources closes the response.
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    private static String decimal2(JsonObject object, String field) {
        // new BigDecimal(double) takes the exact binary value before rounding half up to two
        // places, and toPlainString avoids exponent form. For example, 15.5 becomes 15.50.
        return new BigDecimal(object.get(field).getAsDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String shown(Activity activity, int mainItemId) {
        // Reads the main_item_show text inside one of the detail's figure items.
        return text(activity.findViewById(mainItemId), R.id.main_item_show);
    }

    static String text(View parent, int id) {
        // The cast is unchecked, so the id must name a TextView under the parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
