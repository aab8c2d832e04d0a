/*
 * Robolectric tests that drive MainActivity's map screen against the test server inherited from
 * JobTest. Each test first sets the device's state on the server (alarms, ignition, position,
 * offline), then opens the map through openMap. It then waits until markers, polylines, the alarm
 * panel, the title and the ball labels reach the expected values, or until server requests appear.
 * Every expected position goes through onMap, so it is converted the same way as the coordinates
 * the app draws. openMap must run first in every test, because it sets the main and map fields
 * that all the helpers read.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.google.gson.JsonObject;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.MessageQueryActivity;
import com.lanvibex.app.util.AmapUtil;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J12-J18: the map page, the alarm panel and the ball menus under the map. */
@Config(shadows = MainJobTest.CityGeocoder.class)
public class MapJobTest extends JobTest {

    /**
     * Set only by openMap; every helper dereferences them, so calling a helper before openMap
     * throws a NullPointerException.
     */
    private MainActivity main;
    private AMap map;

    /** The phone's GPS fix in Hangzhou and a stored login, then the app's launch up to the main screen. */
    private void openMap(String phone) {
        // The shadow LocationManager's last GPS fix is where the user marker and route start are
        // expected (onMap(30.27, 120.15) in two tests), so changing these numbers means changing
        // those assertions too.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The login is stored before launch, so the main screen opens as a returning user of that
        // phone.
        storeLogin(phone);
        main = launch(MainActivity.class);
        map = ((TextureMapView) main.findViewById(R.id.map)).getMap();
        // There are two readiness conditions: the PHONE account has a device and waits for its
        // data, while any other phone waits until the bound flag is false and the offline bar is
        // visible, then settles 500 ms more.
        if (PHONE.equals(phone)) {
            waitForDeviceData();
        } else {
            waitFor("the no-device replies", () -> !AppPreference.getInstance().getIsBoundFlag()
                    && main.findViewById(R.id.main_offline_bar).getVisibility() == View.VISIBLE);
            settle(500);
        }
    }

    private Marker car() {
        // Finds the car among the on-screen markers by title and returns null if there is none;
        // tests use the null both while waiting for the car to appear and to prove the car marker
        // is removed during tracking.
        for (Marker marker : map.getMapScreenMarkers()) {
            if ("title_car_marker".equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /** The device's own position (GPS) as the map shows it. */
    private LatLng onMap(double latitude, double longitude) {
        // Server positions are GPS coordinates, but the map shows converted ones, so expectations
        // are built through the same AmapUtil conversion rather than compared with the raw
        // numbers.
        return AmapUtil.getLatLngFromGps(app, latitude, longitude);
    }

    private LatLng deviceOnMap() {
        // Reads the server's latest message for IMEI and converts its latitude and longitude,
        // giving the point where the car marker should sit.
        JsonObject mdm = server.deviceMessage(IMEI);
        return onMap(mdm.get("latitude").getAsDouble(), mdm.get("longitude").getAsDouble());
    }

    /** The text of a view inside the map (the info window shown) or the screen. */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View mapView() {
        return main.findViewById(R.id.map);
    }

    /** The ball at this index of one of the menus under the map. */
    private View ball(int menu, int index) {
        // Child 0 of the container is skipped, so ball(menu, 0) is the container's second child.
        return ((ViewGroup) main.findViewById(menu).findViewById(R.id.ball_menu_container)).getChildAt(index + 1);
    }

    private String title() {
        // The title text is the readout of the device state, such as running, stopped, tracking or
        // the risk level, that most tests wait on.
        return text(main.getWindow().getDecorView(), R.id.main_title_text);
    }


    @Test
    public void mapShowsCarUserAddressAndServicePoints() {
        openMap(PHONE);
        waitFor("the car", () -> car() != null);
        LatLng car = deviceOnMap();
        assertEquals(car, car().getPosition());
        // The address is expected as the city followed by the car's map coordinates at three
        // decimals, formatted in Locale.US, so 30.2712 becomes 30.271; the shadow geocoder set in
        // @Config supplies the city.
        waitFor("the address", () -> text(mapView(), R.id.map_infowindow_location)
                .equals(String.format(Locale.US, "杭州市(%.3f,%.3f)", car.latitude, car.longitude)));
        assertTrue(car().isInfoWindowShown());
        assertEquals("供电正常", text(mapView(), R.id.map_infowindow_power_state));
        waitFor("the user", () -> map.getMapScreenMarkers().stream().anyMatch(m -> m.getPosition().equals(onMap(30.27, 120.15))));

        // service points around the parked car: asked at the car's position, latitude first
        waitFor("the service points", () -> server.lastRequest("n/service/servicesite") != null);
        // The query values are parsed back from the URL text, so they are compared with a 1e-9
        // tolerance rather than exactly.
        assertEquals(car.latitude, Double.parseDouble(server.lastRequest("n/service/servicesite").getRequestUrl().queryParameter("latitude")), 1e-9);
        assertEquals(car.longitude, Double.parseDouble(server.lastRequest("n/service/servicesite").getRequestUrl().queryParameter("longitude")), 1e-9);
        // Five service-point markers are expected; the two contains checks use rounded positions
        // because Set lookup needs exact equality.
        waitFor("the point markers", () -> points().size() == 5);
        assertTrue(points().contains(rounded(onMap(30.28811, 120.17542))));
        assertTrue(points().contains(rounded(onMap(30.27188, 120.16291))));

        // the device goes offline: a grey car
        server.setOffline(IMEI, true);
        waitFor("the offline car", () -> car() != null && text(mapView(), R.id.infowindow_car_text).startsWith("已离线"));
        // The grey car is recognised by the drawable name recorded in the shadow bitmap's
        // description of the marker icon.
        assertTrue(shadowOf(car().getOptions().getIcon().getBitmap()).getDescription().contains("ic_map_position_car_gray_new"));
    }

    /** Positions of the service-point markers. */
    private Set<LatLng> points() {
        Set<LatLng> points = new HashSet<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            // Markers with any of three titles count as service points; because the result is a
            // Set, two markers at one position count once toward the five.
            if (Arrays.asList("sale", "repair", "title_sp_marker_more").contains(marker.getTitle())) {
                points.add(marker.getPosition());
            }
        }
        return points;
    }

    private static LatLng rounded(LatLng l) {
        // Rounds each coordinate to six decimals by formatting it with AppTool and parsing it
        // back, for example 30.2881234 to 30.288123, because the tests compare marker positions
        // with exact equals.
        return new LatLng(Double.parseDouble(AppTool.numberToString2Decimal(l.latitude, 6)),
                Double.parseDouble(AppTool.numberToString2Decimal(l.longitude, 6)));
    }

    @Test
    public void servicePointTapAndDoubleButtonDrawRideRoutes() {
        openMap(PHONE);
        waitFor("the point markers", () -> points().size() == 5);
        LatLng site = rounded(onMap(30.28811, 120.17542));
        // Picks the marker at the exact rounded position; get() throws NoSuchElementException if
        // the rounding does not match any marker.
        Marker point = map.getMapScreenMarkers().stream().filter(m -> m.getPosition().equals(site)).findFirst().get();
        // Calls the map's registered marker listener directly instead of tapping the map surface.
        map.getOnMarkerClickListener().onMarkerClick(point);
        View menu = main.findViewById(R.id.map_server_point_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("城东电动车维修中心", text(menu, R.id.server_point_name));
        assertEquals("更多服务", text(mapView(), R.id.infowindow_sp_text));
        waitFor("the ride route", () -> map.getPolylines().size() == 1);
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // Only the route's ends are checked, the first point at the car and the last at the site,
        // since the points between them come from the route reply.
        assertEquals(car().getPosition().latitude, route.get(0).latitude, 1e-9);
        assertEquals(site.latitude, route.get(route.size() - 1).latitude, 1e-9);
        // The straight-line distance from car to site is computed with AMapUtils and formatted by
        // AppTool, and the menu's distance text must contain that string.
        float meters = AMapUtils.calculateLineDistance(car().getPosition(), site);
        assertTrue(text(menu, R.id.server_point_distance).contains(AppTool.numberToString2Decimal(meters)));
        // after 2 s the car's window is back
        advance(2100);
        assertTrue(car().isInfoWindowShown());

        // A map click must hide the point menu and remove the ride route.
        map.getOnMapClickListener().onMapClick(site);
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(map.getPolylines().isEmpty());

        // from the user to the car
        click(main.findViewById(R.id.map_location_btn_double));
        waitFor("the route to the car", () -> map.getPolylines().size() == 1 && !text(menu, R.id.server_point_location).isEmpty());
        route = map.getPolylines().get(0).getPoints();
        assertEquals(onMap(30.27, 120.15).latitude, route.get(0).latitude, 1e-9);
        assertEquals(car().getPosition().longitude, route.get(route.size() - 1).longitude, 1e-9);
        assertEquals(View.GONE, menu.findViewById(R.id.server_point_name_layout).getVisibility());
        assertEquals(String.format(Locale.US, "杭州市(%.3f,%.3f)", car().getPosition().latitude, car().getPosition().longitude),
                text(menu, R.id.server_point_location));
    }

    @Test
    public void alarmPanelShowsTheRiskAndOpensTheAlarmMessages() throws Exception {
        // Two alarms are raised before the map opens, so the panel shows the risk level and both
        // reasons at launch.
        server.raiseAlarm(IMEI, 17);
        server.raiseAlarm(IMEI, 9);
        openMap(PHONE);
        View panel = main.findViewById(R.id.map_top_list);
        waitFor("the alarm panel", () -> panel.getVisibility() == View.VISIBLE && text(panel, R.id.alarm_detail_title).equals("风险等级：较低风险"));
        assertEquals("较低风险", title());
        assertEquals("1.车辆发生位移\n2.车辆多次剧烈震动\n", text(panel, R.id.alarm_detail_reason));
        // the addresses are looked up at the positions the map shows
        LatLng park = onMap(server.device(IMEI).get("parkLatitude").getAsDouble(), server.device(IMEI).get("parkLongitude").getAsDouble());
        waitFor("the addresses", () -> text(panel, R.id.alarm_detail_location_current).startsWith("当前位置：杭州市(")
                && text(panel, R.id.alarm_detail_location_stop).startsWith("停车位置：杭州市("));
        assertEquals(String.format(Locale.US, "当前位置：杭州市(%.3f,%.3f)", deviceOnMap().latitude, deviceOnMap().longitude),
                text(panel, R.id.alarm_detail_location_current));
        assertEquals(String.format(Locale.US, "停车位置：杭州市(%.3f,%.3f)", park.latitude, park.longitude),
                text(panel, R.id.alarm_detail_location_stop));
        // The first polyline is the alarm trail: red, and starting at the device's current map
        // position.
        Polyline trail = map.getPolylines().get(0);
        assertEquals(main.getResources().getColor(R.color.base_red), trail.getOptions().getColor());
        assertEquals(deviceOnMap(), trail.getPoints().get(0));
        // The number of track fetches is saved so the next step can prove that an alarm added
        // through the status frame does not fetch the track again.
        int fetched = server.requests("n/asyn/malarmtrack").size();

        // a later alarm is added from the status frame
        server.raiseAlarm(IMEI, 2);
        waitFor("the higher risk", () -> title().equals("较高风险"));
        assertEquals("1.设备被断电\n2.车辆发生位移\n3.车辆多次剧烈震动\n", text(panel, R.id.alarm_detail_reason));
        assertEquals(fetched, server.requests("n/asyn/malarmtrack").size());

        // another phone clears the alarm, then the parked car is shaken: the reasons of the new alarm alone
        otherPhone("/AppServer/n/security/cancleAlarm");
        waitFor("the stopped state", () -> title().equals("已熄火"));
        server.raiseAlarm(IMEI, 3);
        waitFor("the new alarm", () -> panel.getVisibility() == View.VISIBLE && title().equals("低风险"));
        assertEquals("1.车辆发生震动\n", text(panel, R.id.alarm_detail_reason));

        // A down and an up at the same point 10 ms apart form a tap; idle() runs the queued work
        // before the next intent is read.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, 20, 0));
        idle();
        assertEquals(MessageQueryActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** The account's other phone sends a request of its own. */
    private void otherPhone(String path) throws Exception {
        // Uses a new OkHttpClient carrying PHONE's token, so the request does not go through the
        // app; the response is closed right after execute.
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).header("token", server.tokenFor(PHONE)).build())
                .execute().close();
    }

    @Test
    public void powerBallCutsAndRestoresThePower() throws Exception {
        openMap(PHONE);
        waitFor("the car", () -> car() != null);
        // On the stopped-state menu, ball 0 is the power ball; its label switches between cut and
        // restore.
        View power = ball(R.id.map_stop_bottom_menu, 0);
        assertEquals(View.VISIBLE, power.getVisibility());
        assertEquals("远程断电", text(power, R.id.map_romate_power_text));
        click(power);
        waitFor("the cut", () -> text(power, R.id.map_romate_power_text).equals("恢复供电"));
        assertTrue(server.device(IMEI).get("remotePower").getAsBoolean());
        assertEquals("远程断电成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已断电", text(mapView(), R.id.map_infowindow_power_state));

        // the restore gets no reply: the ball takes the next tap
        server.failNext("cancelremotepower");
        click(power);
        waitFor("the failed restore", () -> server.requests("cancelremotepower").size() == 1);
        settle(300);
        click(power);
        waitFor("the restore", () -> text(power, R.id.map_romate_power_text).equals("远程断电"));
        assertFalse(server.device(IMEI).get("remotePower").getAsBoolean());
        assertEquals("已恢复供电", ShadowToast.getTextOfLatestToast());

        // cut from another phone: the ball shows it when the screen comes back
        otherPhone("/AppServer/a/security/remotepower");
        leaveAndReturn();
        waitFor("the fetched state", () -> text(power, R.id.map_romate_power_text).equals("恢复供电"));
        // Two status fetches are expected by now, the latest after leaveAndReturn brings the
        // screen back.
        assertEquals(2, server.requests("n/basicInfo/fetchremotestatus").size());
    }

    @Test
    public void powerBallAsksFirstWhileTheCarIsOn() {
        // An alarm plus ignition on puts the alarm menu under the map, and its power ball must ask
        // for confirmation first.
        server.raiseAlarm(IMEI, 3);
        server.setAcc(IMEI, true);
        openMap(PHONE);
        View power = ball(R.id.map_bottom_menu, 0);
        click(power);
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("车辆正在点火状态，远程断电可能造成危险，确定要断电吗？", ((TextView) asked.findViewById(android.R.id.message)).getText().toString());
        // closed with the back key: nothing is sent, and the next tap asks again
        asked.onBackPressed();
        idle();
        click(power);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second tap must build a new dialog, so identity is compared with the first one as
        // well as checking that it is showing.
        assertTrue(again != asked && again.isShowing());
        click(again.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the cut", () -> text(power, R.id.map_romate_power_text).equals("恢复供电"));
        assertEquals(1, server.requests("a/security/remotepower").size());
    }

    @Test
    public void alarmBallArmsTheCarThatAlarmsWhenMovedParked() {
        server.setAcc(IMEI, true);
        openMap(PHONE);
        waitFor("the running state", () -> title().equals("行驶中"));
        View arm = ball(R.id.map_run_bottom_menu, 1);
        // frames are drawn only as the clock is moved, so the menu's moves can be seen
        ShadowChoreographer.setPaused(true);
        click(arm);
        waitFor("armed", () -> server.device(IMEI).get("fortify").getAsBoolean());
        // the reply folds the run menu away (the state it brings unfolds it again); a frame is let
        // through while it is awaited, as a layout a socket frame asked for holds it back
        waitFor("the run menu folded", () -> {
            // A negative translationX of the arm ball marks the run menu as folded; each failed
            // check moves the clock 16 ms, about one frame.
            if (arm.getTranslationX() < 0) {
                return true;
            }
            advance(16);
            return false;
        });
        // the frames held back are drawn (until then they hold the main thread's messages)
        ShadowChoreographer.setPaused(false);
        // 1300 ms lets the released frames and the menu's movement finish before exactly one arm
        // request is asserted.
        advance(1300);
        assertEquals(1, server.requests("n/security/activealarm").size());
        // the reply has landed before the car moves (it would overwrite a later alarm status)
        settle(500);

        // the armed car is parked and moved: the shift alarm
        server.setAcc(IMEI, false);
        waitFor("the stopped state", () -> title().equals("已熄火"));
        // A position change while the car is armed and stopped must raise the alarm, shown by the
        // low-risk title and the visible panel.
        server.setPosition(IMEI, 30.28852, 120.17233);
        waitFor("the alarm", () -> title().equals("低风险"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.map_top_list).getVisibility());
    }

    @Test
    public void cancelAlarmBallClearsTheAlarm() {
        server.raiseAlarm(IMEI, 3);
        openMap(PHONE);
        View panel = main.findViewById(R.id.map_top_list);
        waitFor("the alarm panel", () -> panel.getVisibility() == View.VISIBLE);
        click(ball(R.id.map_bottom_menu, 2));
        waitFor("the stopped state", () -> title().equals("已熄火") && panel.getVisibility() == View.GONE);
        assertFalse(server.device(IMEI).get("alarming").getAsBoolean());
        // The cancel sent from the ball carries no trackId query parameter.
        assertNull(server.lastRequest("n/security/cancleAlarm").getRequestUrl().queryParameter("trackId"));
    }

    @Test
    public void reportBallOpensTheDialerWithTheEmergencyNumber() {
        server.raiseAlarm(IMEI, 3);
        openMap(PHONE);
        click(ball(R.id.map_bottom_menu, 1));
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The report ball opens the dialer with the number filled in and does not place the call.
        assertEquals("tel:110", dial.getData().toString());
    }

    @Test
    public void trackBallDrawsTheTrailUntilCancelled() {
        server.setAcc(IMEI, true);
        openMap(PHONE);
        waitFor("the car", () -> car() != null);
        ((ViewPager) main.findViewById(R.id.main_view_pager)).setCurrentItem(1);
        View track = ball(R.id.map_run_bottom_menu, 0);
        click(track);
        assertEquals("实时追踪中", title());
        assertEquals("取消追踪", text(track, R.id.active_track_text));
        server.setPosition(IMEI, 30.28752, 120.17233);
        server.setPosition(IMEI, 30.28852, 120.17333);
        // The trail starts at the device's position before the two moves and then follows both
        // moves in order, each converted with onMap.
        List<LatLng> expected = new ArrayList<>(Arrays.asList(onMap(30.28652, 120.17233), onMap(30.28752, 120.17233), onMap(30.28852, 120.17333)));
        waitFor("the trail", () -> !map.getPolylines().isEmpty()
                && map.getPolylines().get(map.getPolylines().size() - 1).getPoints().equals(expected));
        assertEquals(main.getResources().getColor(R.color.base_green), map.getPolylines().get(0).getOptions().getColor());
        // While tracking, the car marker is removed; cancelling must clear the trail and put the
        // car back at the last trail point.
        assertNull(car());

        click(track);
        assertTrue(map.getPolylines().isEmpty());
        assertEquals(expected.get(2), car().getPosition());
        assertEquals("行驶中", title());
        assertEquals("实时追踪", text(track, R.id.active_track_text));
    }

    /**
     * Taps every ball of the three menus (stop: power, arm; run: track, arm; alarm: power, report,
     * cancel alarm): each answers with its hint, nothing is sent and no screen opens.
     */
    private void assertBallsRefuse(String... hints) {
        // Pairs of menu id and ball index, in the same order as hints; fewer than seven hints
        // throws ArrayIndexOutOfBoundsException.
        int[][] balls = {{R.id.map_stop_bottom_menu, 0}, {R.id.map_stop_bottom_menu, 1}, {R.id.map_run_bottom_menu, 0},
                {R.id.map_run_bottom_menu, 1}, {R.id.map_bottom_menu, 0}, {R.id.map_bottom_menu, 1}, {R.id.map_bottom_menu, 2}};
        for (int i = 0; i < balls.length; i++) {
            // The toasts are reset before each tap, so showedToast checks only the hint caused by
            // this tap.
            ShadowToast.reset();
            click(ball(balls[i][0], balls[i][1]));
            assertTrue(hints[i], ShadowToast.showedToast(hints[i]));
        }
        settle(300);
        assertNull(nextIntent());
        assertEquals("已熄火", title());
        // None of the power, arm or cancel paths may have been requested by any refused tap.
        for (String path : new String[]{"remotepower", "activealarm", "cancleAlarm"}) {
            assertTrue(server.requests(path).isEmpty());
        }
    }

    @Test
    public void ballsRefuseWhileTheDeviceIsOffline() {
        server.setOffline(IMEI, true);
        openMap(PHONE);
        String offline = "设备已离线，暂时无法操作";
        assertBallsRefuse(offline, offline, offline, offline, offline, offline, offline);
    }

    @Test
    public void ballsRefuseWithoutADevice() {
        openMap(PHONE_NO_DEVICE);
        String none = "暂无设备数据";
        // Without a device, the sixth ball (report on the alarm menu) gives its own hint, while
        // the other six show the no-data one.
        assertBallsRefuse(none, none, none, none, none, "您还没有绑定设备", none);
    }
}
