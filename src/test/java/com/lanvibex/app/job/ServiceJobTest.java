/*
 * Robolectric tests that drive the service-site list, the main map's service-point tap and the
 * weather screen through the app's own views, against the recorded test server. CityGeocoder
 * replaces Geocoder, so any fix resolves to whichever city its static field holds; openWeather
 * sets that field before the main screen starts. openSites logs in and launches the main screen,
 * then opens the sites screen by Intent once the device message exists. siteRequests drops every
 * request whose pageNumber is 0, so request counts and lastSiteRequest see only the sites screen.
 * dragUp and install stand in for a user's drag and an installed app.
 */
package com.lanvibex.app.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.lanvibex.app.JobTest;
import com.lanvibex.app.R;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.PeripheralServiceActivity;
import com.lanvibex.app.ui.activity.PeripheralServiceItemDetail;
import com.lanvibex.app.ui.activity.WeatherActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/** PS1-PS5 service sites, W1 weather. */
@Config(shadows = ServiceJobTest.CityGeocoder.class)
public class ServiceJobTest extends JobTest {

    /** The seeded sites by their distance from the car (site ids 202, 206, 204, 203, 201, 205, 207). */
    private static final String[] BY_CAR = {"城东电动车维修中心", "换电柜(朝晖小区)", "武林广场充电站",
            "全天候道路救援站", "雅迪电动车(文三路店)", "蓝威车联服务点(古荡)", "滨江上门修车"};

    /** Android's Geocoder as the phone's network location service answers it: the city of a fix. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Every getFromLocation call reads this field. A test that never calls openWeather gets
         * this default.
         */
        static String city = "深圳市";

        /**
         * Reports the geocoder as available, so a caller that checks Geocoder.isPresent() before
         * asking goes ahead and asks.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores maxResults and always returns exactly one address: its locality is the current
         * city field and its coordinates repeat the fix.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality(city);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /**
     * The first page is asked with method 1 and zero coordinates, yet the rows come back in the
     * car-distance order of BY_CAR. The map carries one untitled car marker and one marker per
     * listed site, titled with the site id. The camera sits on the car at the map's maximum zoom.
     */
    @Test
    public void sitesNearTheCarAreListedByDistanceWithNumberedMarkers() {
        PeripheralServiceActivity sites = openSites();

        HttpUrl request = lastSiteRequest();
        assertEquals("0.0", request.queryParameter("latitude"));
        assertEquals("0.0", request.queryParameter("longitude"));
        assertEquals("1", request.queryParameter("pageNumber"));
        assertEquals("1", request.queryParameter("method"));
        // The adapter holds one row more than the sites on the page: 6 for 5 here, and 8 for 7 in
        // the paging test.
        assertEquals(5, list(sites).getAdapter().getCount() - 1);
        assertRows(sites, BY_CAR[0], BY_CAR[1], BY_CAR[2], BY_CAR[3], BY_CAR[4]);
        // Only the first and fifth rows are compared, which is enough to show that the distance
        // grows down the list.
        assertTrue(distance(sites, 0) < distance(sites, 4));

        AMap map = map(sites);
        List<String> titles = new ArrayList<>();
        Marker car = null;
        // A marker with a null title counts as the car and every titled marker counts as a site.
        // If there were several untitled markers, car would end up holding the last of them.
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getTitle() == null) {
                car = marker;
            } else {
                titles.add(marker.getTitle());
            }
        }
        // These ids match, in order, the first five BY_CAR names listed in the field's comment.
        assertEquals(Arrays.asList("202", "206", "204", "203", "201"), titles);
        assertEquals(30.2865, car.getPosition().latitude, 0.005);
        assertEquals(car.getPosition(), map.getCameraPosition().target);
        assertEquals(map.getMaxZoomLevel(), map.getCameraPosition().zoom, 0);
    }

    /**
     * The person button needs a location fix. Once a fix exists, it reloads page 1 with method 2
     * and the fix's coordinates, and the car button switches back to method 1. Leaving the screen
     * and coming back always resumes in car mode.
     */
    @Test
    public void sitesNearTheUserNeedAFixAndReloadFromThere() {
        PeripheralServiceActivity sites = openSites();
        click(sites.findViewById(R.id.service_location_btn_persion));
        // With no fix yet, the first tap sends nothing, so only the opening car request has been
        // recorded.
        assertEquals(1, siteRequests().size());

        // the phone gets a fix near the site in Gudang
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2790);
        fix.setLongitude(120.1250);
        fix.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the shadow LocationManager's listeners. idle() lets it
        // arrive before the next tap reads it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        click(sites.findViewById(R.id.service_location_btn_persion));
        waitFor("sites near the user", () -> siteRequests().size() == 2);
        settle(200);

        HttpUrl request = lastSiteRequest();
        assertEquals("2", request.queryParameter("method"));
        assertEquals("1", request.queryParameter("pageNumber"));
        assertEquals(30.2790, Double.parseDouble(request.queryParameter("latitude")), 0.01);
        assertEquals(120.1250, Double.parseDouble(request.queryParameter("longitude")), 0.01);
        // Near the fix, the two sites closest to those coordinates head the list, so the order
        // differs from BY_CAR.
        assertRows(sites, "蓝威车联服务点(古荡)", "雅迪电动车(文三路店)");

        click(sites.findViewById(R.id.service_location_btn_car));
        waitFor("sites near the car", () -> siteRequests().size() == 3);
        settle(200);
        assertEquals("1", lastSiteRequest().queryParameter("method"));
        assertRows(sites, BY_CAR[0], BY_CAR[1]);

        // back on the screen after the phone search: the car's list, and its page 2 next
        click(sites.findViewById(R.id.service_location_btn_persion));
        waitFor("sites near the user again", () -> siteRequests().size() == 4);
        // The last search before leaving was the phone's, but the fifth request and the page-2
        // request after it both carry method 1.
        leaveAndReturn();
        waitFor("the car's first page", () -> siteRequests().size() == 5);
        settle(200);
        dragUp(list(sites));
        waitFor("page 2", () -> siteRequests().size() == 6);
        assertEquals("1", lastSiteRequest().queryParameter("method"));
        assertEquals("2", lastSiteRequest().queryParameter("pageNumber"));
    }

    /**
     * Page 2 fails once and is asked for again, so a failed page never advances the page counter.
     * Page 3 adds no rows: the count stays 8, the no-more text appears and exactly seven numbered
     * markers remain.
     */
    @Test
    public void draggingUpAtTheEndLoadsTheNextPageUntilNoneIsLeft() {
        PeripheralServiceActivity sites = openSites();
        ListView list = list(sites);
        // a server error on page 2: the next drag asks for it again
        server.failNext("n/service/servicesite");
        dragUp(list);
        waitFor("the error", () -> siteRequests().size() == 2);
        settle(200);
        dragUp(list);
        // 8 means all seven seeded sites plus the extra row.
        waitFor("page 2", () -> list.getAdapter().getCount() == 8);

        HttpUrl request = lastSiteRequest();
        assertEquals("2", request.queryParameter("pageNumber"));
        assertEquals("1", request.queryParameter("method"));
        assertEquals(30.28, Double.parseDouble(request.queryParameter("latitude")), 0.01);
        assertRows(sites, BY_CAR);

        // a plain tap with the end in view asks for nothing
        int asked = siteRequests().size();
        list.setSelection(list.getAdapter().getCount() - 1);
        advance(100);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 500, 0));
        settle(300);
        assertEquals(asked, siteRequests().size());

        dragUp(list);
        // The request for page 3 is still sent; its answer adds nothing to the list.
        waitFor("page 3", () -> siteRequests().size() == 4);
        settle(200);
        assertEquals("3", lastSiteRequest().queryParameter("pageNumber"));
        assertEquals(8, list.getAdapter().getCount());
        assertEquals("没有更多网点了", ((TextView) sites.findViewById(R.id.no_more_textView)).getText().toString());
        // one numbered marker for each site listed
        assertEquals(7, map(sites).getMapScreenMarkers().stream().filter(m -> m.getTitle() != null).count());

        // back on the screen: the first page from the car again, then page 2
        leaveAndReturn();
        waitFor("the first page again", () -> siteRequests().size() == 5);
        settle(200);
        assertEquals("1", lastSiteRequest().queryParameter("pageNumber"));
        assertEquals("1", lastSiteRequest().queryParameter("method"));
        assertRows(sites, BY_CAR[0], BY_CAR[1], BY_CAR[2], BY_CAR[3], BY_CAR[4]);
        dragUp(list);
        waitFor("page 2 again", () -> siteRequests().size() == 6);
        assertEquals("2", lastSiteRequest().queryParameter("pageNumber"));
    }

    /**
     * Each button on the first row is checked in turn. The phone button prepares a dial Intent
     * rather than placing a call. With the AMap package installed, the route button sends a VIEW
     * Intent to that package, with the car as the start and the site's address as the destination
     * name.
     */
    @Test
    public void aRowCallsTheSiteOpensItsDetailsAndHandsTheRouteToAMap() {
        PeripheralServiceActivity sites = openSites();
        View row = list(sites).getChildAt(0);
        click(row.findViewById(R.id.service_contact_seller_btn));
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-86123456", dial.getDataString());

        click(row.findViewById(R.id.service_details_btn));
        next(PeripheralServiceItemDetail.class);

        // Until this package is registered, the route button falls back to another map app or
        // shows a tip.
        install("com.autonavi.minimap");
        click(row.findViewById(R.id.service_go_there_btn));
        Intent route = nextIntent();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        String uri = route.getDataString();
        assertTrue(uri, uri.startsWith("androidamap://route?sourceApplication=softname&slat=30.28"));
        assertTrue(uri, uri.contains("&dlat=30.28") && uri.contains("&dname=杭州市拱墅区湖墅南路 88 号&dev=0&m=2&t=1"));
    }

    /**
     * With neither map package installed, no activity is started and only the toast appears. After
     * the second map package is installed, its direction URI runs from the car's latitude and
     * longitude to the site's, in driving mode.
     */
    @Test
    public void withoutAMapTheRouteGoesToBaiduOrOnlyATip() {
        PeripheralServiceActivity sites = openSites();
        View go = list(sites).getChildAt(0).findViewById(R.id.service_go_there_btn);
        click(go);
        // A null nextIntent shows that the click started no activity.
        assertNull(nextIntent());
        assertEquals("您尚未安装高德地图 或 百度地图。", ShadowToast.getTextOfLatestToast());

        install("com.baidu.BaiduMap");
        click(go);
        Intent route = nextIntent();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        String uri = route.getDataString();
        assertTrue(uri, uri.startsWith("baidumap://map/direction?origin=latlng:30.28"));
        assertTrue(uri, uri.contains("|name:车的位置&destination=latlng:30.29")
                && uri.endsWith("|name:杭州市拱墅区湖墅南路 88 号&mode=driving"));
    }

    /**
     * The test waits for more than five markers, then takes the car marker and the station marker
     * by their titles. It calls the map's marker-click listener directly. The result is one
     * polyline from car to site, plus the point menu showing the station's name and distance.
     */
    @Test
    public void tappingAServicePointOnTheMainMapDrawsTheRideRoute() {
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        AMap map = ((TextureMapView) main.findViewById(R.id.map)).getMap();
        waitFor("service points", () -> map.getMapScreenMarkers().size() > 5);
        Marker car = null;
        Marker site = null;
        for (Marker marker : map.getMapScreenMarkers()) {
            if ("title_car_marker".equals(marker.getTitle())) {
                car = marker;
            } else if ("sale".equals(marker.getTitle())) {
                site = marker;
            }
        }
        // the host's tap on the marker of the charging station (one service, so its own icon)
        map.getOnMarkerClickListener().onMarkerClick(site);
        idle();

        List<Polyline> lines = map.getPolylines();
        assertEquals(1, lines.size());
        List<LatLng> points = lines.get(0).getPoints();
        // The first point sits at the car and the last point at the site, so the line is drawn
        // from car to site.
        assertEquals(car.getPosition().latitude, points.get(0).latitude, 1e-6);
        assertEquals(site.getPosition().longitude, points.get(points.size() - 1).longitude, 1e-6);
        // calculateLineDistance is the straight-line distance between the two markers. The menu
        // shows it in kilometres with two decimals, for example 2500 m becomes 2.50.
        float meters = AMapUtils.calculateLineDistance(car.getPosition(), site.getPosition());
        View menu = main.findViewById(R.id.map_server_point_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(String.format(Locale.ROOT, "距离%.2f公里", meters / 1000),
                ((TextView) menu.findViewById(R.id.server_point_distance)).getText().toString());
        assertEquals("武林广场充电站", ((TextView) menu.findViewById(R.id.server_point_name)).getText().toString());
    }

    /**
     * The city comes from CityGeocoder, and the server's answer for it fills the title, the live
     * values, the icon resource and today's range. The forecast list has four rows; row 1 is
     * tomorrow.
     */
    @Test
    public void weatherShowsTheCityLiveWeatherAndForecast() {
        WeatherActivity weather = openWeather("深圳市");

        assertEquals("深圳市", text(weather, R.id.with_back_title_text));
        assertEquals("29", text(weather, R.id.wether_realtime_temperature));
        assertEquals("多云", text(weather, R.id.wether_realtime_air_text));
        assertEquals(R.drawable.ic_weather_duoyun, shadowOf(((ImageView) weather.findViewById(R.id.wether_realtime_img))
                .getDrawable()).getCreatedFromResId());
        assertEquals("78%", text(weather, R.id.wether_realtime_air_index));
        assertEquals("适宜", text(weather, R.id.wether_realtime_go_index));
        assertEquals("25", text(weather, R.id.wether_today_min_temperature));
        assertEquals("31", text(weather, R.id.wether_today_max_temperature));

        ListView forecast = weather.findViewById(R.id.wether_forecast_list);
        assertEquals(4, forecast.getAdapter().getCount());
        String[] weekdays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // getView with a null convertView builds row 1 fresh, whether or not it has been laid out.
        View row = forecast.getAdapter().getView(1, null, forecast);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array. If
        // tomorrow is a Monday, for example, the value 2 picks weekdays[1].
        assertEquals(weekdays[tomorrow.get(Calendar.DAY_OF_WEEK) - 1], ((TextView) row.findViewById(R.id.wether_list_week_text)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.wether_list_max_temperature)).getText().toString());
        assertEquals("25", ((TextView) row.findViewById(R.id.wether_list_min_temperature)).getText().toString());
        assertEquals("东南风", ((TextView) row.findViewById(R.id.wether_list_wind_direction)).getText().toString());
    }

    /**
     * The same fix resolved to another city gives a thunderstorm, and the trip index shows a
     * different value than in the cloudy case.
     */
    @Test
    public void aThunderstormOnAMildCalmDayIsNoWeatherForATrip() {
        WeatherActivity weather = openWeather("广州市");

        assertEquals("雷阵雨", text(weather, R.id.wether_realtime_air_text));
        assertEquals("不适宜", text(weather, R.id.wether_realtime_go_index));
    }

    /**
     * For a city the server does not know, the text fields stay empty and the forecast list never
     * receives an adapter.
     */
    @Test
    public void weatherOfACityTheServiceDoesNotKnowLeavesTheScreenEmpty() {
        WeatherActivity weather = openWeather("拉萨市");

        assertEquals("", text(weather, R.id.with_back_title_text));
        assertEquals("", text(weather, R.id.wether_realtime_temperature));
        assertEquals("", text(weather, R.id.wether_today_max_temperature));
        assertNull(((ListView) weather.findViewById(R.id.wether_forecast_list)).getAdapter());
    }

    /** The phone is in this city; main screen, drawer, the weather line. */
    private WeatherActivity openWeather(String city) {
        // This has to be set before the main screen launches, because the city lookup runs after
        // that.
        CityGeocoder.city = city;
        // Every city gets the same coordinates; only the geocoder's locality changes between
        // tests.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        storeLogin(PHONE);
        MainActivity main = launch(MainActivity.class);
        drawerItem(main, R.id.menu_location_weather_layout);
        WeatherActivity weather = next(WeatherActivity.class);
        settle(200);
        return weather;
    }

    /** The screen nothing in the app starts, opened from an Intent over the main screen once the car's position is known. */
    private PeripheralServiceActivity openSites() {
        // The screen is opened only after AsynDataHelper holds the device message, so the car's
        // position is known when it starts.
        storeLogin(PHONE);
        launch(MainActivity.class);
        waitFor("the car's position", () -> AsynDataHelper.getDeviceMessage() != null);
        PeripheralServiceActivity sites = open(new Intent(app, PeripheralServiceActivity.class));
        // The test waits for more than one laid-out child, not just the adapter count, because
        // tests read getChildAt(0) as a real row.
        waitFor("sites", () -> list(sites).getAdapter() != null && list(sites).getChildCount() > 1);
        return sites;
    }

    /** The requests of the sites screen (the main map asks for its service points with page 0). */
    private List<RecordedRequest> siteRequests() {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest request : server.requests("n/service/servicesite")) {
            if (!"0".equals(request.getRequestUrl().queryParameter("pageNumber"))) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Throws IndexOutOfBoundsException if no site request has been recorded yet.
     */
    private HttpUrl lastSiteRequest() {
        List<RecordedRequest> found = siteRequests();
        return found.get(found.size() - 1).getRequestUrl();
    }

    /**
     * Each row is built through getView, so rows outside the visible area are checked as well.
     * Only the first names.length rows are compared; later rows are ignored.
     */
    private void assertRows(PeripheralServiceActivity sites, String... names) {
        ListView list = list(sites);
        for (int i = 0; i < names.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.map_service_site_name)).getText().toString());
        }
    }

    /**
     * Strips the trailing metre suffix and parses the rest as a whole number, so a text of 850
     * plus the suffix gives 850. A decimal or other unit would throw.
     */
    private int distance(PeripheralServiceActivity sites, int position) {
        ListView list = list(sites);
        String text = ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.service_site_distance)).getText().toString();
        assertTrue(text, text.endsWith("米"));
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    private static AMap map(Activity activity) {
        return ((TextureMapView) activity.findViewById(R.id.map)).getMap();
    }

    /** A finger drags the list up by 400 px with its last row in view. */
    private void dragUp(ListView list) {
        // Moving the selection to the last adapter position puts the extra end row in view, and
        // advance(100) gives that time to take effect before the touch.
        list.setSelection(list.getAdapter().getCount() - 1);
        advance(100);
        long t = SystemClock.uptimeMillis();
        // Down at y 500, moves to 300 and 100, then up at 100: a 400 px upward drag within 120 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 100, 0));
        idle();
    }

    private void install(String packageName) {
        // Only packageName is set, which is all the screen's checks need to find the package
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

}
