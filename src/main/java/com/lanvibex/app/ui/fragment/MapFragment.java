/*
 * Shows one tracked device on an AMap map and switches the bottom button menus between stopped,
 * running and alarm modes. updateMDS is the central refresh, called when the map loads and through
 * AsynDataHelper.UpdateAsyn. It first runs updateState, which sets the static mode flags and
 * clears the map when the mode changes. It then either handles the no-device case or refreshes
 * alarms and the location. In stopped and running modes, a location update redraws the car marker,
 * reverse-geocodes its address and loads nearby service points. In alarm or tracking mode, it
 * extends a polyline instead. Clicking a service point fills a menu and draws a riding route to
 * it, while onResume must run initMap before any of these draw.
 */
package com.lanvibex.app.ui.fragment;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.MyApplication;
import com.lanvibex.app.R;
import com.lanvibex.app.api.Api;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.api.ApiStore;
import com.lanvibex.app.bean.AlarmBean;
import com.lanvibex.app.bean.AlarmTrackBean;
import com.lanvibex.app.bean.LocationBean;
import com.lanvibex.app.bean.PeripheralServiceBean;
import com.lanvibex.app.bean.RemotePowerStatuBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.bean.ServerPoint;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.helper.LocationHelpler;
import com.lanvibex.app.helper.RouteHelper;
import com.lanvibex.app.helper.ServerPointManager;
import com.lanvibex.app.ui.activity.MainActivity;
import com.lanvibex.app.ui.activity.MessageQueryActivity;
import com.lanvibex.app.ui.customView.AlarmDetailView;
import com.lanvibex.app.ui.customView.DynamicArrowView;
import com.lanvibex.app.ui.customView.InterceptContainer;
import com.lanvibex.app.ui.customView.MapInfowindow;
import com.lanvibex.app.ui.customView.PositionView;
import com.lanvibex.app.ui.customView.ServerPointMenu;
import com.lanvibex.app.ui.customView.ballmenu.AlarmBall;
import com.lanvibex.app.ui.customView.ballmenu.BallMenuList;
import com.lanvibex.app.ui.customView.ballmenu.BallView;
import com.lanvibex.app.ui.customView.ballmenu.CancelAlarmBall;
import com.lanvibex.app.ui.customView.ballmenu.PowerBall;
import com.lanvibex.app.ui.customView.ballmenu.ReportBall;
import com.lanvibex.app.ui.customView.ballmenu.TrackBall;
import com.lanvibex.app.util.AmapUtil;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.IconMatchDrawable;
import com.lanvibex.app.util.JumpUtil;
import com.lanvibex.app.util.LogUtils;
import com.lanvibex.app.util.PermissionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for location fixes, marker, info-window and map clicks, map loading and
 * AsynDataHelper updates, and every one of these callbacks works on the same aMap and marker
 * fields.
 */
@SuppressWarnings("ALL")
public class MapFragment extends Fragment implements LocationHelpler.OnLocationListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.OnMapLoadedListener, AsynDataHelper.UpdateAsyn, AMap.OnMapClickListener {

    private static final String TAG = MapFragment.class.getSimpleName();

    /**
     * Static, so the mode survives view recreation and is shared by every instance; only
     * updateState writes ALARM and RUN, and loadUi reads them to pick which bottom menu is shown.
     */
    private static boolean STATUS_IS_ALARM = false;
    private static boolean STATUS_IS_RUN = false;
    /**
     * Set by the track button's startTrack and cleared by cancelTrack and by updateState when the
     * state becomes stop or alarm; while true, updateLocation extends the track line instead of
     * moving the car marker.
     */
    private static boolean STATUS_IS_TRACKING = false;

    /**
     * Titles let getInfoWindowView recognise a marker by text as well as by reference; the car
     * title and the "more" title also pick the info window style.
     */
    private static final String TITLE_CAR_MARKER = "title_car_marker";
    private static final String TITLE_SP_MARKER_MORE = "title_sp_marker_more";

    private static LatLng lastLoadLatLng = null;
    /**
     * The position service points were last requested for; loadServerPoint skips the request when
     * the new position equals it, and onPause and a switch to stop mode reset it so the next
     * update reloads.
     */
    private static LatLng lastLoadServerPointLatLng = null;

    /**
     * Cached by newInstance, so every caller after the first gets this same object.
     */
    private static MapFragment mMapFragment;

    private AMap aMap;
    private UiSettings mUiSettings;
    /**
     * Each marker below is removed and added again whenever it changes, rather than moved, so the
     * field always refers to the newest one.
     */
    private Marker carMarker;
    private Marker alarmLastMarker;
    private Marker userMarker;
    private Marker stopMarker;
    /**
     * The view most recently built for the car marker by getInfoWindowView; onInfoWindowClick and
     * updateInfoWindowLayoutText write into it.
     */
    private MapInfowindow carInfowindow;

    /**
     * Keyed by the six-decimal LatLng that is also used as the marker position, so
     * showServerPointMenu can find a site from its marker; entries are added or replaced but never
     * removed here, and being static they outlive the fragment's views.
     */
    private static Map<LatLng,ServerPoint> serverPoints = new HashMap<>();

    private BitmapDescriptor cIco;//车图标
    private BitmapDescriptor cIco_g;//车-灰色图标
    private BitmapDescriptor tIco;//车 移动角标
    private BitmapDescriptor aIco;//箭头 报警角标
    private BitmapDescriptor yIco;//人图标
    private BitmapDescriptor sIco;//救援点图标
    private BitmapDescriptor rIco;//维修点图标
    private BitmapDescriptor pIco;//泊车点图标
    private BitmapDescriptor stopIco;//停车位置点图标
    private BitmapDescriptor navigateLineIco;

    /**
     * The device course from the last trackLine call; the moving arrow is drawn with 360 minus
     * this angle.
     */
    private float lastAngle;
    /**
     * While true, the next zoomCamera call recentres the camera and clears it. initMap,
     * onMapLoaded and every mode change in updateState set it again.
     */
    private boolean isFirstZoom = true;
    /**
     * Remembers whether the car info window is expanded, so a window rebuilt by the adapter keeps
     * the size last chosen by a click.
     */
    private boolean carInfoBig = false;


    /**
     * trackLine adds one point per update to the alarm or track options and redraws from them, so
     * these options accumulate the whole line; they are replaced with empty ones when an alarm is
     * cancelled or tracking stops.
     */
    PolylineOptions alarmLinePoly;
    PolylineOptions trackLinePoly;
    /**
     * Built in initMapLines with the arrow texture. loadRideLine replaces it with empty options
     * before every route after the first, because addAll would otherwise append to the previous
     * route's points.
     */
    PolylineOptions routeLinePoly;
    /**
     * The route polyline last drawn. It is removed on a map click or before a new route, but the
     * field keeps the reference, so loadRideLine still sees it as set.
     */
    private Polyline mRouteRideLine;

    /**
     * Created on the thread that constructs the fragment; onMarkerClick uses it to hide a service
     * point's info window two seconds later.
     */
    private Handler mHandler = new Handler();
    /**
     * Written by whichever PowerBall reports a change; updateInfoWindowLayoutText uses it to
     * choose the power-off text and the window's power state.
     */
    private boolean mIsPowerOff = false; //是否处于断电状态

    /**
     * While null, loadHistoryAlarms fetches the whole alarm track. Once a fetch stores the id,
     * later calls only append the current alarm. It is cleared on resume, on needFetchAlarm and on
     * a change to run or stop mode.
     */
    private String alarmTrackId;

    Unbinder unbinder;

    @BindView(R.id.map)
    TextureMapView mMapView;
    @BindView(R.id.map_top_list)
    AlarmDetailView alarmDetailView;
    @BindView(R.id.map_server_point_menu)
    ServerPointMenu mapServerPointMenu;
    @BindView(R.id.map_to_right_arrow)
    DynamicArrowView mapToRightArrow;
    @BindView(R.id.map_bottom_menu)
    BallMenuList mapBottomMenu;
    @BindView(R.id.map_stop_bottom_menu)
    BallMenuList mapStopBottomMenu;
    @BindView(R.id.map_run_bottom_menu)
    BallMenuList mapRunBottomMenu;
    @BindView(R.id.map_location_btn_car)
    ImageView mapLocationBtnCar;
    @BindView(R.id.map_location_btn_layout)
    LinearLayout mapLocationBtnLayout;
    @BindView(R.id.map_main_intercept_container)
    InterceptContainer mapContainer;

    /**
     * The ball buttons are built in initBottomView and stay null until onCreateView has run.
     */
    private PowerBall stopPowerBall;//停车断电button
    private PowerBall alarmPowerBall;//报警断电button
    private BallView cancelAlarmBall;//取消报警button
    private BallView reportBall;//举报button
    private BallView stopAlarmBall;//停车报警button
    private BallView runAlarmBall;//行车报警button
    private TrackBall trackBall;//开启关闭实时跟踪button

    HorizontalScrollView scrollView;

    /**
     * Returns the cached instance once one exists, so the fragment is effectively a single shared
     * object.
     */
    public static MapFragment newInstance() {
        if (mMapFragment == null) {
            mMapFragment = new MapFragment();
        }
        return mMapFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_map, viewGroup, false);
        // Views must be bound before anything below touches them; after onDestroyView unbinds, the
        // bound fields can no longer be relied on, which is why many methods null-check them.
        unbinder = ButterKnife.bind(this, rootView);

        if (scrollView != null) {
            mapContainer.setScrollView(scrollView);
        }

        // TextureMapView needs the fragment lifecycle forwarded to it, starting here with
        // onCreate. The map itself is configured later, in onResume through initMap.
        mMapView.onCreate(bundle);
        // The bottom menus get their adapters here, once per view creation, while onResume only
        // shows or hides their items.
        initBottomView();
        initAlarmLevelChangeListener();
        return rootView;
    }


    /**
     * Forwards colour and title changes of the alarm list to the host activity, which must be a
     * MainActivity for the casts to succeed; level changes are ignored.
     */
    private void initAlarmLevelChangeListener() {
        if (alarmDetailView != null) {
            alarmDetailView.setOnLevelChangeListener(new AlarmDetailView.OnLevelChangeListener() {
                @Override
                public void onLevelChange(int oldLevel, int newLevel) {

                }

                @Override
                public void onColorChange(int color) {
                    ((MainActivity) getActivity()).updateAlarmTitleColor(color);
                }

                @Override
                public void onTitleChange(String title) {
                    ((MainActivity) getActivity()).updateAlarmTitle(title);
                }
            });
        }

    }


    /**
     * 远程断电，恢复供电变化
     *
     * @param value
     */
    public void changeRemotePowerResult(int value) {
        // Nothing happens until both power balls exist. A value of 0 puts both into the power
        // state and 1 into the cancel-power state, while any other value is ignored.
        if (stopPowerBall != null && alarmPowerBall != null) {
            if (value == 0) {
                stopPowerBall.resetToPower();
                alarmPowerBall.resetToPower();
            } else if (1 == value) {
                stopPowerBall.resetToCancelPower();
                alarmPowerBall.resetToCancelPower();
            }
        }

    }

    /**
     * mds中是否需要拉取的变化
     *
     * @param needFetchAlarmValue
     */
    public void needFetchAlarm(int needFetchAlarmValue) {
        // Only a value of 1 while in alarm mode triggers a reload; clearing alarmTrackId first
        // makes loadHistoryAlarms refetch the whole track instead of appending one alarm.
        if (needFetchAlarmValue == 1 && STATUS_IS_ALARM) {
            alarmTrackId = null;
            loadHistoryAlarms();
        }
    }

    /**
     * Runs on every onResume, so listeners and icons are set again each time; the icons are
     * rebuilt because the car icon depends on the stored device type.
     */
    private void initMap() {
        aMap = mMapView.getMap();
        if (aMap != null) {
            aMap.setOnMapLoadedListener(this);
            aMap.setInfoWindowAdapter(mInfoWindowAdapter);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnMapClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setMinZoomLevel(AppConstant.RunningConfig.MAP_MIN_ZOOM);
            AmapUtil.setMapCustomStyleFile(getContext(), aMap);
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mUiSettings.setRotateGesturesEnabled(false);
            mUiSettings.setTiltGesturesEnabled(false);
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        }
        // The icons must exist before initMapLines, because the route options take navigateLineIco
        // as their texture; in the other order the route would get a null texture on the first
        // resume.
        initMapMarkerIcos();
        initMapLines();
        // Resetting the flag makes the first car position after resuming recentre the camera.
        isFirstZoom = true;
    }

    private void initMapLines() {
        // getResources needs the fragment attached, so the line options are left as they were when
        // it is not.
        if (isAdded()) {
            alarmLinePoly = new PolylineOptions().color(getResources().getColor(R.color.base_red));
            trackLinePoly = new PolylineOptions().color(getResources().getColor(R.color.base_green));
            routeLinePoly = new PolylineOptions().width(20).
                    setUseTexture(true).setCustomTexture(navigateLineIco);
        }
    }

    /**
     * Each icon is rendered by PositionView from a drawable at a dimension size. The two car icons
     * differ only in the online or offline status passed for the current device type, and
     * locationCurrent picks between them.
     */
    private void initMapMarkerIcos() {
        cIco = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), IconMatchDrawable.carIconToDrawable(AppPreference.getInstance().getDeviceType(), IconMatchDrawable.DEVICE_STATUS_ON_LINE), R.dimen.map_position_car_size, R.dimen.map_position_car_size));

        cIco_g = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), IconMatchDrawable.carIconToDrawable(AppPreference.getInstance().getDeviceType(), IconMatchDrawable.DEVICE_STATUS_OFF_LINE), R.dimen.map_position_car_size, R.dimen.map_position_car_size));

        yIco = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), R.drawable.ic_map_position_person_new, R.dimen.map_position_car_size, R.dimen.map_position_car_size));
        stopIco = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), R.drawable.ic_map_position_stop, R.dimen.map_position_car_size, R.dimen.map_position_car_size));

        pIco = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), R.drawable.ic_map_position_p, R.dimen.map_position_view_serverpoint_size, R.dimen.map_position_view_serverpoint_size));

        sIco = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), R.drawable.ic_map_position_s, R.dimen.map_position_view_serverpoint_size, R.dimen.map_position_view_serverpoint_size));

        rIco = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), R.drawable.ic_map_position_r, R.dimen.map_position_view_serverpoint_size, R.dimen.map_position_view_serverpoint_size));

        aIco = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), R.drawable.ic_map_position_a, R.dimen.map_position_view_serverpoint_size, R.dimen.map_position_view_serverpoint_size));

        tIco = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), R.drawable.ic_map_position_t, R.dimen.map_position_view_serverpoint_size, R.dimen.map_position_view_serverpoint_size));

        navigateLineIco = BitmapDescriptorFactory.fromBitmap(
                PositionView.from(getContext(), R.mipmap.arrow_texture, R.dimen.map_position_view_serverpoint_size, R.dimen.map_position_view_serverpoint_size));

        // The car-location button shows the icon for the stored device type, so it is refreshed
        // along with the map icons.
        mapLocationBtnCar.setImageResource(IconMatchDrawable.carLoctionIconToDrawable(AppPreference.getInstance().getDeviceType()));
    }

    @Override
    public void onDestroyView() {
        // The map view is destroyed before unbinding, while mMapView is still bound.
        LogUtils.out("fragment onDestroyView");
        super.onDestroyView();
        mMapView.onDestroy();
        unbinder.unbind();
    }

    /**
     * The order matters: the map view resumes, the menus are refreshed and the map is set up
     * before location starts and drawing begins. alarmTrackId is cleared so the next alarm load
     * fetches the full track. loadUi and loadPowerState then restore the menu and power buttons.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Asks for the call-phone permission with request code 1006 each time the fragment
        // resumes.
        PermissionUtil.requestPermissionWithCheck(getActivity(), Manifest.permission.CALL_PHONE, 1006, R.string.permission_call_phone);

        mMapView.onResume();
        reflashBottomMenus();
        initMap();
        LocationHelpler.startLocation(this);
        alarmTrackId = null;
        loadUi();
        loadPowerState();
        if (alarmDetailView != null) {
            alarmDetailView.setEnabled(true);
        }
    }

    /**
     * Lets the host show or hide the arrow; ignored when the view is not bound.
     */
    public void setArrowVisibility(int visibility) {
        if (mapToRightArrow != null) {
            mapToRightArrow.setVisibility(visibility);
        }
    }

    /**
     * Runs only when at least one power ball exists. A true remote power status puts the balls
     * into the cancel-power state and false into the power state; on failure the buttons keep
     * whatever state they had.
     */
    private void loadPowerState() {
        if (stopPowerBall != null || alarmPowerBall != null) {
            getAPI().fetchremotestatus(AppPreference.getInstance().getToken())
                    .enqueue(new ApiCallBack<Result<RemotePowerStatuBean>>() {
                        @Override
                        public void onSuccess(String message, Result<RemotePowerStatuBean> data) {
                            RemotePowerStatuBean statu = data.getData();
                            if (statu.isRemotePowerStatus()) {
                                if (stopPowerBall != null) {
                                    stopPowerBall.resetToCancelPower();
                                }
                                if (alarmPowerBall != null) {
                                    alarmPowerBall.resetToCancelPower();
                                }
                            } else {
                                if (stopPowerBall != null) {
                                    stopPowerBall.resetToPower();
                                }
                                if (alarmPowerBall != null) {
                                    alarmPowerBall.resetToPower();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message, Result<RemotePowerStatuBean> data) {

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
        }
    }

    @Override
    public void onPause() {
        // Clearing the last service-point position makes the next location update request service
        // points again even if the car has not moved.
        lastLoadServerPointLatLng = null;
        super.onPause();
        if (trackBall != null) {
            // Leaving the screen asks the track button to cancel, so tracking does not continue in
            // the background.
            trackBall.toCancelTrack();
        }
        mMapView.onPause();
    }

    /**
     * 设置车所在的位置
     *
     * @param l 位置
     */
    private void locationCurrent(@NonNull LatLng l) {
        // Does nothing when AsynDataHelper reports no device. Otherwise the car marker is replaced
        // at the new position with the grey icon when the device is offline, its info window is
        // opened and, on the first position only, the camera is centred.
        if (!AsynDataHelper.isNoDeviceAndHint()) {
            LogUtils.out(TAG + " locationCurrent l :" + l);
            if (aMap != null) {
                if (carMarker != null) {
                    carMarker.remove();
                }
                carMarker = aMap.addMarker(new MarkerOptions().
                        position(l).
                        icon(AsynDataHelper.getDeviceMessage().isOffline() ? cIco_g : cIco).
                        title(TITLE_CAR_MARKER));
                // Opening the info window makes the adapter call getInfoWindowView, which stores
                // carInfowindow and fills in its text.
                carMarker.showInfoWindow();
                zoomCamera(l);
            }
        }

    }

    /**
     * A position equal to the last one loaded is skipped. Otherwise it is recorded before the
     * request is sent, so a second update at the same position while a request is still pending
     * does not send another.
     */
    private void loadServerPoint(@NonNull LatLng parkLatlng) {
        if (lastLoadServerPointLatLng != null && lastLoadServerPointLatLng.equals(parkLatlng)) {
            LogUtils.out(TAG + " isSameToLastLatLng same last,refrash & return");
        } else {
            lastLoadServerPointLatLng = parkLatlng;
            final String token = AppPreference.getInstance().getToken();
            getAPI().requestPeripheralServices(token, parkLatlng.latitude, parkLatlng.longitude, 0, 1).
                    enqueue(new ApiCallBack<Result<List<PeripheralServiceBean>>>() {
                        @Override
                        public void onSuccess(String message, Result<List<PeripheralServiceBean>> data) {
                            List<PeripheralServiceBean> pServicelist = data.getData();
                            for (PeripheralServiceBean ps : pServicelist) {

                                // Site coordinates arrive as GPS values and are converted to map
                                // coordinates before use, like every other position in this class.
                                LatLng latlng = AmapUtil.getLatLngFromGps(getActivity(), ps.getSite().getLatitude(), ps.getSite().getLongitude());
                                if (latlng == null) {
                                    // A point that fails to convert is skipped; later entries in
                                    // the response are still drawn and stored.
                                    continue;
                                }
                                // Each coordinate goes through a six-decimal string and back, and
                                // the resulting LatLng is used both as the serverPoints key and as
                                // the marker position; this shared value lets showServerPointMenu
                                // find the site from the marker it was given.
                                double lat = Double.parseDouble(AppTool.numberToString2Decimal(latlng.latitude, 6));
                                double lng = Double.parseDouble(AppTool.numberToString2Decimal(latlng.longitude, 6));
                                latlng = new LatLng(lat, lng);


                                // A later site at the same normalised position replaces the
                                // earlier one in the map.
                                serverPoints.put(latlng, ps.getSite());

                                List<PeripheralServiceBean.SiteBean.ServicesBean> services = ps.getSite().getServices();
                                // addPointMarker runs once per service at the same position, so a
                                // site with three services updates its one marker three times.
                                for (PeripheralServiceBean.SiteBean.ServicesBean bean : services) {
                                    int type;
                                    // Each service type maps to a distinct power of two, and
                                    // ServerPointManager.coverPointType merges it with what is
                                    // already at this position. "sale" and any unrecognised type
                                    // both map to SALE.
                                    switch (bean.getServicetype()) {
                                        case "rescue":
                                            type = ServerPointManager.Type.RESCUE;
                                            break;
                                        case "repair":
                                            type = ServerPointManager.Type.REPAIR;
                                            break;
                                        case "charge":
                                            type = ServerPointManager.Type.CHARGE;
                                            break;
                                        case "changebattery":
                                            type = ServerPointManager.Type.CHANGEBATTERY;
                                            break;
                                        case "onsiterepair":
                                            type = ServerPointManager.Type.ONSITEREPAIR;
                                            break;
                                        case "alldayrescue":
                                            type = ServerPointManager.Type.ALLDAYRESCUE;
                                            break;
                                        case "servepoint":
                                            type = ServerPointManager.Type.SERVEPOINT;
                                            break;
                                        case "sale":
                                        default:
                                            type = ServerPointManager.Type.SALE;
                                            break;
                                    }
                                    addPointMarker(latlng, type);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message, Result<List<PeripheralServiceBean>> data) {

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
        }
    }

    /**
     * Keeps one marker per position in ServerPointManager. A new position starts with the repair
     * icon, and every call ends by choosing the icon and title from the merged type;
     * getInfoWindowView later reads that title to pick the talk bubble.
     */
    private void addPointMarker(@NonNull LatLng latlng, int type) {
        if (aMap != null) {
            Marker marker = ServerPointManager.getMarker(latlng);
            if (marker == null) {
                marker = aMap.addMarker(new MarkerOptions().position(latlng).icon(rIco));
                ServerPointManager.addMarker(latlng, marker);
            } else {
                // The existing marker is removed and a new one is built from its own options, so
                // the icon and title set below land on a fresh marker, which replaces it here.
                marker.remove();
                marker = aMap.addMarker(marker.getOptions());
                ServerPointManager.addMarker(latlng, marker);
            }

            int newType = ServerPointManager.coverPointType(latlng, type);

            // More than one type after merging, for example a site offering both repair and
            // charge, gets the generic icon and the "more" title.
            if (ServerPointManager.parseType(newType).size() > 1) {
                marker.setIcon(sIco);
                marker.setTitle(TITLE_SP_MARKER_MORE);
            } else {
                // Only REPAIR keeps the repair icon and title. Every other single type, not just
                // SALE, is shown as "sale".
                switch (newType) {
                    case ServerPointManager.Type.REPAIR:
                        marker.setIcon(rIco);//维修点图标
                        marker.setTitle("repair");
                        break;
                    case ServerPointManager.Type.SALE:
                    default:
                        marker.setIcon(sIco);
                        marker.setTitle("sale");
                        break;
                }
            }
            LogUtils.out(TAG + " addPointMarker " + ServerPointManager.getString());
        }

    }


    /**
     * 根据当前状态加载按钮布局
     */
    private void loadUi() {
        // Needs all three menus bound. In alarm mode only the alarm menu shows and the location
        // buttons are hidden, leaving the alarm list's visibility to loadHistoryAlarms. In the
        // other modes the run or stop menu shows and the alarm list is hidden.
        if (mapBottomMenu != null && mapStopBottomMenu != null && mapRunBottomMenu != null) {
            if (STATUS_IS_ALARM) {
                mapBottomMenu.show();
                mapStopBottomMenu.hide();
                mapRunBottomMenu.hide();
                mapLocationBtnLayout.setVisibility(View.GONE);
            } else {
                mapBottomMenu.hide();
                if (STATUS_IS_RUN) {
                    mapRunBottomMenu.show();
                    mapStopBottomMenu.hide();
                } else {
                    mapRunBottomMenu.hide();
                    mapStopBottomMenu.show();
                }
                mapLocationBtnLayout.setVisibility(View.VISIBLE);

                alarmDetailView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 拉取所有报警消息
     */
    private void loadHistoryAlarms() {
        // Returns when the fragment is detached, since the reply handling needs resources and the
        // host activity.
        if (!isAdded()) {
            return;
        }
        if (alarmTrackId == null) {
            getAPI().getAlarmtrack(AppPreference.getInstance().getToken()).
                    enqueue(new ApiCallBack<Result<AlarmTrackBean>>() {
                        @Override
                        public void onSuccess(String message, Result<AlarmTrackBean> data) {
                            AlarmTrackBean alarmingBean = data.getData();
                            if (alarmDetailView != null) {
                                List<AlarmBean> alarms = alarmingBean.getAlarms();
                                // An empty or missing alarm list hides the list and resets the
                                // host's alarm title colour to red.
                                if (alarms != null && alarms.size() > 0) {
                                    alarmDetailView.setVisibility(View.VISIBLE);
                                    alarmDetailView.update(alarms);
                                } else {
                                    ((MainActivity) getActivity()).updateAlarmTitleColor(getResources().getColor(R.color.base_red));
                                    alarmDetailView.setVisibility(View.GONE);

                                }
                            }
                            // Storing the id switches later calls to append mode, where only the
                            // current alarm is added through addItemAlarm.
                            alarmTrackId = alarmingBean.getAlarmTrackId();
                            if (getActivity() != null) {
                                // Fresh options are used for the fetched track, separate from
                                // alarmLinePoly, which trackLine extends point by point on live
                                // updates.
                                PolylineOptions linePoly = new PolylineOptions().color(getActivity().getResources().getColor(R.color.base_red));
                                if (aMap != null) {
                                    List<LocationBean> coordinate = alarmingBean.getTrack().getCoordinate();
                                    ArrayList<LatLng> latlngs = new ArrayList<>();
                                    if (coordinate != null && coordinate.size() > 0) {
                                        LatLng latLng;
                                        for (LocationBean coordinateBean : coordinate) {
                                            latLng = AmapUtil.getLatLngFromGps(getContext(), coordinateBean.getLatitude(), coordinateBean.getLongitude());
                                            latlngs.add(latLng);
                                        }

                                        // The new options start with no points, so inserting at
                                        // the front leaves the line in the order the coordinates
                                        // were received.
                                        List<LatLng> curLine = linePoly.getPoints();
                                        curLine.addAll(0, latlngs);
                                        linePoly.setPoints(curLine);
                                        aMap.addPolyline(linePoly);
                                    }

                                }
                            }
                        }

                        @Override
                        public void onFailure(String message, Result<AlarmTrackBean> data) {

                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
        } else {
            //刷新
            addItemAlarm();
        }
    }

    /**
     * 画线/动画接口
     */
    private void trackLine() {
        // Skipped when there is no device. Each call appends the device's current position to the
        // alarm or track options and adds the whole polyline again, then replaces the moving arrow
        // at that position.
        if (!AsynDataHelper.isNoDeviceAndHint()) {
            PolylineOptions linePoly;
            if (STATUS_IS_ALARM) {
                linePoly = alarmLinePoly;
            } else {
                linePoly = trackLinePoly;
            }

            if (AsynDataHelper.getDeviceMessage() != null) {
                LatLng latlng = AmapUtil.getLatLngFromGps(getContext(),
                        AsynDataHelper.getDeviceMessage().getLatitude(),
                        AsynDataHelper.getDeviceMessage().getLongitude());
                if (latlng != null && linePoly != null && aMap != null) {
                    aMap.addPolyline(linePoly.add(latlng));
                    lastLoadLatLng = latlng;
                    if (alarmLastMarker != null) {
                        alarmLastMarker.remove();
                    }
                    lastAngle = AsynDataHelper.getDeviceMessage().getCourse();

                    // The arrow is centred on the point and rotated by 360 minus the course, so a
                    // course of 90 gives a rotation of 270; it uses the alarm icon in alarm mode
                    // and the movement icon otherwise.
                    alarmLastMarker = aMap.addMarker(new MarkerOptions().
                            icon(STATUS_IS_ALARM ? aIco : tIco).
                            rotateAngle(360 - lastAngle).
                            position(latlng).
                            anchor(0.5f, 0.5f));
                    // Only centres the camera on the first point after isFirstZoom was set, so
                    // later points do not pull the view back.
                    zoomCamera(latlng);
                }
            }


        }
    }

    /**
     * Replaces the person marker on every fix; fixes that arrive before initMap has set aMap are
     * ignored.
     */
    @Override
    public void onLocation(AMapLocation aMapLocation) {
        if (aMap != null) {
            LatLng current = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (userMarker != null) {
                userMarker.remove();
            }
            userMarker = aMap.addMarker(new MarkerOptions().position(current).icon(yIco));
        }
    }

    /**
     * Both callbacks return the same custom view, so the whole window is drawn by MapInfowindow.
     */
    private AMap.InfoWindowAdapter mInfoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return getInfoWindowView(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return getInfoWindowView(marker);
        }
    };

    /**
     * Builds a new window view each time a window opens. The car gets the text style plus its
     * status text, the user gets no bubble, and service points get a bubble chosen by the title
     * addPointMarker set. Any other marker gets no bubble.
     */
    private View getInfoWindowView(Marker marker) {

        MapInfowindow infoWindow = new MapInfowindow(getContext());

        if (marker.equals(carMarker) || TITLE_CAR_MARKER.equals(marker.getTitle())) {
            // Big when carInfoBig is set and small otherwise, the same values onInfoWindowClick
            // toggles, so a recreated window keeps its size.
            infoWindow.setStatu(carInfoBig ? MapInfowindow.STATUS_TEXT_BIG : MapInfowindow.STATUS_TEXT_SMALL);//big
            // Only the car window is kept, so onInfoWindowClick and later text updates reach the
            // window currently on screen.
            carInfowindow = infoWindow;
            updateInfoWindowLayoutText();
        } else if (marker.equals(userMarker)) {
            infoWindow.setStatu(MapInfowindow.STATUS_NONE);
        } else {

            if ("repair".equals(marker.getTitle())) {
                infoWindow.setStatu(MapInfowindow.STATUS_BLUE_TALK);
                infoWindow.setTalkText(R.string.map_sp_repair);
            } else if ("sale".equals(marker.getTitle()) || TITLE_SP_MARKER_MORE.equals(marker.getTitle())) {
                infoWindow.setStatu(MapInfowindow.STATUS_RED_TALK);
                infoWindow.setTalkText(R.string.map_sp_more);
            } else {
                infoWindow.setStatu(MapInfowindow.STATUS_NONE);
            }

        }
        return infoWindow;

    }

    /**
     * Every path returns false. Clicks are ignored while there is no car marker, in alarm mode, or
     * on the car itself; any other marker shows its window briefly and, unless it is the user
     * marker, opens the service point menu and route.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (carMarker == null || marker == null) {
            //车图标不删除，除非跟踪
            return false;
        }

        if (STATUS_IS_ALARM) {
            return false;
        }

        if (marker.equals(carMarker)) {
            return false;
        }

        marker.showInfoWindow();
        // After two seconds the clicked marker's window is hidden and, outside alarm mode, the car
        // window is opened again, so the car's status text stays in view.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                marker.hideInfoWindow();

                if (!STATUS_IS_ALARM) {
                    carMarker.showInfoWindow();//刷新状态，且不处于报警状态下显示车标题
                }
            }
        }, 2000);

        // 用户所在位置标记点以外的点为救援点
        if (carMarker != null && !marker.equals(userMarker)) {
            onServerPointClick(marker);
        }
        return false;
    }

    /**
     * 点击地图上的救援点时
     *
     * @param marker
     */
    private void onServerPointClick(final Marker marker) {

        showServerPointMenu(marker);
        RouteHelper.getInstance(getActivity()).startSearchRoute(carMarker, marker,
                new RouteHelper.RideRouteResultListener() {
                    @Override
                    public void onRideRouteSearched(RideRouteResult rideRouteResult) {
                        loadRideLine(rideRouteResult);
                    }
                });//骑行路线规划
    }

    /**
     * 显示人与车之间的路线
     */
    private void showDoublePoint() {
        if (userMarker != null && carMarker != null) {
            RouteHelper.getInstance(getActivity()).startSearchRoute(userMarker, carMarker, new RouteHelper.RideRouteResultListener() {
                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult) {
                    loadRideLine(rideRouteResult);
                }
            });//骑行路线规划

            // A copy of the user position is taken, so the menu's navigation keeps its own LatLng
            // object rather than the marker's.
            final LatLng userLatlng = userMarker.getPosition().clone();
            if (mapServerPointMenu != null && carMarker != null) {
                mapServerPointMenu.setToCarMode(true);
                mapServerPointMenu.setVisibility(View.VISIBLE);
                LatLng carLatLng = AmapUtil.getLatLngFromGps(getContext(), AsynDataHelper.getDeviceMessage().getLatitude(), AsynDataHelper.getDeviceMessage().getLongitude());
                //navigate（导航）
                mapServerPointMenu.setNavigate(userLatlng, carLatLng);
                // The address is filled in only after the reverse geocode succeeds with a
                // non-empty result; until then the menu shows whatever location it had before.
                AmapUtil.regeocodeQuery(getActivity(), carLatLng, new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                        if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null) {
                            return;
                        }
                        String position = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        if (!AppTool.isEmpty(position)) {
                            //location（位置）的逆向地址编码
                            mapServerPointMenu.setLocation(position);
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });

            }
        }
    }


    /**
     * Clicking empty map closes the menu and removes the route. The removed polyline stays
     * referenced, so the next loadRideLine still starts from fresh options.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        hindServerPointMenu();
        if (mRouteRideLine != null) {
            mRouteRideLine.remove();
        }
    }

    /**
     * 显示救援点菜单
     *
     * @param marker
     */
    private void showServerPointMenu(final Marker marker) {
        // The lookup key is rebuilt from the marker position. If no site is stored under it, as
        // for markers that are not service points, the menu is left unchanged.
        LatLng latlng = new LatLng(marker.getPosition().latitude, marker.getPosition().longitude);
        ServerPoint spoint = serverPoints.get(latlng);
        LogUtils.out("showServerPointMenu latlng " + latlng + " spoint:" + spoint + " key = " + serverPoints.containsKey(latlng) + " size = " + serverPoints.size());
        LogUtils.out("showServerPointMenu map = " + serverPoints.toString());
        if (mapServerPointMenu != null && spoint != null) {
            mapServerPointMenu.setToCarMode(false);
            mapServerPointMenu.setVisibility(View.VISIBLE);

            mapServerPointMenu.setName(spoint.getNameString());
            mapServerPointMenu.setPhone(spoint.getPhoneString());
            mapServerPointMenu.setLocation(spoint.getLocationString());

            // Navigation starts from the device's current position converted from GPS, not from
            // the car marker.
            LatLng fromLatLng = AmapUtil.getLatLngFromGps(getContext(), AsynDataHelper.getDeviceMessage().getLatitude(), AsynDataHelper.getDeviceMessage().getLongitude());
            mapServerPointMenu.setNavigate(fromLatLng, latlng);
        }

    }

    /**
     * 修正显示在救援菜单的路线长度字段
     *
     * @param distance
     */
    private void fixDistanceToServerPointMenu(float distance) {
        if (mapServerPointMenu != null) {
            mapServerPointMenu.setDistance(distance);
        }
    }

    /**
     * 隐藏救援点菜单
     */
    private void hindServerPointMenu() {
        if (mapServerPointMenu != null) {
            mapServerPointMenu.setVisibility(View.GONE);
        }
    }

    /**
     * 画骑行路线
     *
     * @param rideRouteResult
     */
    private void loadRideLine(RideRouteResult rideRouteResult) {
        // Does nothing once detached or before the map exists. Only the first path of the result
        // is drawn.
        if (!isAdded() || aMap == null) {
            return;
        }
        if (mRouteRideLine != null) {
            mRouteRideLine.remove();
            routeLinePoly = new PolylineOptions().width(20)
                    .setUseTexture(true).setCustomTexture(navigateLineIco);
        }
        rideRouteResult.getPaths();
        List<LatLng> latLngs = new ArrayList<LatLng>();
        // The route length is the sum of the step distances; steps of 120 and 380 give 500, in
        // whatever unit RideStep reports.
        float distance = 0;
        LatLng latlng;
        LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        List<RideStep> steps = rideRouteResult.getPaths().get(0).getSteps();
        for (RideStep step : steps) {
            distance += step.getDistance();
            List<LatLonPoint> points = step.getPolyline();
            for (LatLonPoint point : points) {
                latlng = new LatLng(point.getLatitude(), point.getLongitude());
                latLngs.add(latlng);
                boundBuilder = boundBuilder.include(latlng);
            }
        }
        fixDistanceToServerPointMenu(distance);
        mRouteRideLine = aMap.addPolyline(
                routeLinePoly.addAll(latLngs));

        // The camera fits every route point, with an equal padding on three sides. The bottom
        // padding adds the service menu's height, so the route is not hidden behind the menu.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundBuilder.build(),
                getContext().getResources().getDimensionPixelOffset(R.dimen.detail_bottom_padding),
                getContext().getResources().getDimensionPixelOffset(R.dimen.detail_bottom_padding),
                getContext().getResources().getDimensionPixelOffset(R.dimen.detail_bottom_padding),
                getContext().getResources().getDimensionPixelOffset(R.dimen.height_server_point_menu) + getContext().getResources().getDimensionPixelOffset(R.dimen.detail_bottom_padding)));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Toggles the car info window between big and small and records the choice for the next
        // time the window is built.
        if (marker.equals(carMarker)) {
            if (!carInfoBig) {
                carInfowindow.setStatu(MapInfowindow.STATUS_TEXT_BIG);
                carInfoBig = true;
            } else {
                carInfowindow.setStatu(MapInfowindow.STATUS_TEXT_SMALL);
                carInfoBig = false;
            }
        }
    }

    /**
     * The car's address from the last successful reverse geocode. It is static and stays null
     * until one succeeds, and is passed into every car info window text.
     */
    private static String stopLocation;

    /**
     * Setting isFirstZoom before refreshing makes the first car position after the map loads
     * centre the camera.
     */
    @Override
    public void onMapLoaded() {
        isFirstZoom = true;
        updateMDS();
    }


    /**
     * Moves the camera only while isFirstZoom is set and then clears it; the view goes to maximum
     * zoom with zero tilt and zero bearing.
     */
    private void zoomCamera(@NonNull LatLng l) {
        if (aMap != null && isFirstZoom) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(l, aMap.getMaxZoomLevel(), 0, 0)));
            isFirstZoom = false;
        }
    }

    /**
     * Needs a car window and an attached fragment, and fills the texts only when device data
     * exists.
     */
    private void updateInfoWindowLayoutText() {
        boolean isOffline = false;
        if (carInfowindow == null || !isAdded()) {
            return;
        }

        if (AsynDataHelper.getDeviceMessage() != null) {
            // A failure while reading the offline flag is treated as online.
            try {
                isOffline = AsynDataHelper.getDeviceMessage().isOffline();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String locationStyle;
            // Boolean.parseBoolean is true only for the text "true" in any case, so a missing or
            // other gps value shows the GPS-offline text.
            boolean gps = Boolean.parseBoolean(AsynDataHelper.getDeviceMessage().getStatus().get("gps"));
            if (gps) {
                locationStyle = getResources().getString(R.string.map_gps_online);
            } else {
                locationStyle = getResources().getString(R.string.map_gps_offline);
            }

            String offlineTime;
            // Offline overrides the GPS text. The offline duration is now minus the born time in
            // seconds times 1000; a device born 3600 seconds ago gives 3,600,000 ms to
            // transformTimeQuantum.
            if (isOffline) {
                locationStyle = getResources().getString(R.string.map_gps_offline);
                offlineTime = AppTool.transformTimeQuantum(System.currentTimeMillis() - AsynDataHelper.getDeviceMessage().getBorn() * 1000L);
                //设置离线
                carInfowindow.setMinText(String.format(MyApplication.getResourcesString(R.string.map_car_offline_s), offlineTime));
                carInfowindow.setLayoutOfflineText(offlineTime, locationStyle, stopLocation);
            } else {
                // Online devices show the run time when running and the parking time otherwise;
                // the short text uses the power-off format instead of the normal one while
                // mIsPowerOff is set.
                if (STATUS_IS_RUN) {
                    carInfowindow.setMinText(String.format(MyApplication.getResourcesString(mIsPowerOff ? R.string.map_car_poweroff_s : R.string.map_car_projected_s), AsynDataHelper.getDeviceStatus().getRunTime()));
                    carInfowindow.setLayoutRunText(AsynDataHelper.getDeviceStatus().getRunTime(), locationStyle, stopLocation);
                } else {
                    carInfowindow.setMinText(String.format(MyApplication.getResourcesString(mIsPowerOff ? R.string.map_car_poweroff_s : R.string.map_car_projected_s), AsynDataHelper.getDeviceStatus().getPackingTime()));
                    carInfowindow.setLayoutStopText(AsynDataHelper.getDeviceStatus().getPackingTime(), locationStyle, stopLocation);
                }
            }
            carInfowindow.setOffline(isOffline);
            carInfowindow.setPowerState(mIsPowerOff);
        }
    }

    /**
     * 底图button监听
     */
    @OnClick({R.id.map_location_btn_car, R.id.map_location_btn_double, R.id.map_location_btn_persion, R.id.map_top_list})
    public void onViewClicked(View view) {
        // The car button goes to the device at maximum zoom, and the double button draws the
        // user-to-car route; both check for a device first. The person button needs a user fix,
        // and the alarm list opens the message screen.
        switch (view.getId()) {
            case R.id.map_location_btn_car:
                if (!AsynDataHelper.isNoDeviceAndHint()) {
                    LatLng latlng = AmapUtil.getLatLngFromGps(getContext(), AsynDataHelper.getDeviceMessage().getLatitude(), AsynDataHelper.getDeviceMessage().getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, aMap.getMaxZoomLevel(), 0, 0)));
                }
                break;
            case R.id.map_location_btn_double:
                if (!AsynDataHelper.isNoDeviceAndHint()) {
                    showDoublePoint();
                }
                break;
            case R.id.map_location_btn_persion:
                if (userMarker != null)
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(userMarker.getPosition(), aMap.getMaxZoomLevel(), 0, 0)));
                break;
            case R.id.map_top_list:
                // The list is disabled while the message screen is open and enabled again in
                // onResume, so it cannot be tapped twice meanwhile.
                alarmDetailView.setEnabled(false);
                JumpUtil.toOtherActivity(getActivity(), MessageQueryActivity.class);
                break;
        }
    }

    /**
     * 状态：1 行车，2 停车，3 报警
     */
    public void updateState() {
        // Defaults to state 2 when there is no status. Each case returns early, after only
        // refreshing the menu, when the mode is unchanged; a real change falls through to the
        // reset at the end.
        int state = 2;
        if (AsynDataHelper.getDeviceStatus() != null) {
            state = AsynDataHelper.getDeviceStatus().getState();
        }

        switch (state) {
            case 3:
                // Entering alarm mode from run or stop, for example, sets ALARM, clears RUN and
                // tracking, and then clears the map.
                STATUS_IS_TRACKING = false;
                if (STATUS_IS_ALARM) {
                    loadUi();
                    return;
                } else {
                    STATUS_IS_ALARM = true;
                    STATUS_IS_RUN = false;
                }

                break;

            case 1:
                // Moving from alarm to run also lands here, since only a plain run-to-run update
                // returns early; alarmTrackId is cleared so a later alarm fetches a full track.
                if (!STATUS_IS_ALARM && STATUS_IS_RUN) {
                    loadUi();
                    return;
                } else {
                    STATUS_IS_ALARM = false;
                    STATUS_IS_RUN = true;
                    alarmTrackId = null;
                }
                break;

            case 2:
                STATUS_IS_TRACKING = false;
                if (STATUS_IS_ALARM || STATUS_IS_RUN) {
                    lastLoadServerPointLatLng = null;
                    STATUS_IS_ALARM = false;
                    STATUS_IS_RUN = false;
                    alarmTrackId = null;
                } else {
                    loadUi();
                    return;
                }
                break;

            // Unknown states change no flag but still reach the reset and map clear below.
            default:
                break;

        }

        // After a mode change the camera is allowed to recentre, the menus switch, and aMap.clear
        // removes every marker and polyline; the marker fields keep their old references.
        lastLoadLatLng = null;
        isFirstZoom = true;
        loadUi();
        if (aMap != null) {
            aMap.clear();
        }
    }

    /**
     * Skipped when there is no device message or the position cannot be converted. In alarm or
     * tracking mode only the line is extended; otherwise the address lookup, car marker and
     * service points all refresh from the same position.
     */
    public void updateLocation() {
        if (AsynDataHelper.getDeviceMessage() != null) {
            LatLng l = AmapUtil.getLatLngFromGps(getContext(), AsynDataHelper.getDeviceMessage().getLatitude(), AsynDataHelper.getDeviceMessage().getLongitude());
            if (l != null) {
                if (STATUS_IS_ALARM || STATUS_IS_TRACKING) {
                    trackLine();
                } else {
                    AmapUtil.regeocodeQuery(getContext(), l, new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                            if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null) {
                                return;
                            }
                            stopLocation = regeocodeResult.getRegeocodeAddress().getFormatAddress();//api取地址耗时，需异步更新
                            if (carInfowindow != null) {
                                updateInfoWindowLayoutText();//更新已回调的地址文本
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }
                    });
                    // The marker is redrawn at once, while the address text arrives later through
                    // the geocode callback.
                    locationCurrent(l);
                    loadServerPoint(l);
                    lastLoadLatLng = l;
                }
                // Runs in every mode, so the parking marker is removed as soon as the alarm mode
                // ends.
                updateStopLocation();
            }
        }
    }

    /**
     * Always removes the previous stop marker. A new one is drawn at the parking location only in
     * alarm mode, once the map exists and the status has a parking location.
     */
    private void updateStopLocation() {
        if (stopMarker != null) {
            stopMarker.remove();
        }

        if (STATUS_IS_ALARM && aMap != null) {
            LocationBean locationBean = AsynDataHelper.getDeviceStatus().getParkLocation();
            if (locationBean != null) {
                LatLng l = AmapUtil.getLatLngFromGps(getContext(), locationBean.getLatitude(), locationBean.getLongitude());
                stopMarker = aMap.addMarker(new MarkerOptions().position(l).icon(stopIco));
            }
        }
    }

    /**
     * Outside alarm mode nothing is fetched.
     */
    public void updateAlarm() {
        if (STATUS_IS_ALARM) {
            loadHistoryAlarms();
        }
    }

    /**
     * Adds the current status's alarm to the list and makes the list visible; nothing happens when
     * there is no alarm or the view is unbound.
     */
    private void addItemAlarm() {
        AlarmBean alarm = AsynDataHelper.getDeviceStatus().getAlarm();
        if (alarmDetailView != null && alarm != null) {
            alarmDetailView.setVisibility(View.VISIBLE);
            alarmDetailView.addItem(alarm);
        }
    }

    @Override
    public void updateMDS() {//刷新、切换设备
        // A reply that lands after the main screen has gone finds no map to draw on.
        if (!isAdded()) {
            return;
        }
        // updateState runs first so the alarm and location work below read the new flags and draw
        // after any map clear the state change caused.
        updateState();
        if (AsynDataHelper.getDeviceMessage() == null || AsynDataHelper.getDeviceStatus() == null) {
            updateNoDevice();
        } else {
            updateAlarm();
            updateLocation();
        }
    }


    @Override
    public void updateMDM() {

    }

    /**
     * Removes and forgets the car marker, then centres on the user when a fix exists; other
     * markers stay on the map.
     */
    private void updateNoDevice() {
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }

        if (userMarker != null) {
            aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(userMarker.getPosition(), aMap.getMaxZoomLevel(), 0, 0)));
        }
    }

    private ApiStore getAPI() {
        return Api.store();
    }

    /**
     * A power change only needs the car window's texts rebuilt from mIsPowerOff.
     */
    private void powerStateChange() {
        updateInfoWindowLayoutText();
    }

    //初始化底部button
    private void initBottomView() {
        //停车模式下按钮
        stopPowerBall = new PowerBall(getActivity()) {
            @Override
            protected void onPowerStateChange(boolean isPowerOff) {
                super.onPowerStateChange(isPowerOff);
                mIsPowerOff = isPowerOff;
                powerStateChange();
            }
        };

        //报警下按钮
        alarmPowerBall = new PowerBall(getActivity()) {
            @Override
            protected void onPowerStateChange(boolean isPowerOff) {
                super.onPowerStateChange(isPowerOff);
                mIsPowerOff = isPowerOff;
                powerStateChange();
            }
        };
        trackBall = new TrackBall(getActivity()) {
            @Override
            protected void startTrack() {
                if (aMap != null) {
                    aMap.clear();//创建实时追踪线。线被移除，车和用户位置点被删_除 ，所以remove线，避免多次追踪画线
                }
                // The flag is set before trackLine so later updateLocation calls keep extending
                // the green line.
                STATUS_IS_TRACKING = true;
                trackLine();
                ((MainActivity) getActivity()).updateTrackState(true);
            }

            @Override
            protected void cancelTrack() {
                if (aMap != null) {
                    aMap.clear();
                }
                // Fresh green options make the next tracking session start an empty line, and
                // updateLocation then redraws the car marker and service points that the clear
                // removed.
                trackLinePoly = new PolylineOptions().color(getResources().getColor(R.color.base_green));
                STATUS_IS_TRACKING = false;
                updateLocation();
                ((MainActivity) getActivity()).updateTrackState(false);

            }
        };

        reportBall = new ReportBall(getActivity());
        // After an alarm is armed, the run or stop menu is hidden; the next updateState shows the
        // alarm menu.
        runAlarmBall = new AlarmBall(getActivity()) {
            @Override
            public void onActiveSuccess() {
                mapRunBottomMenu.hide();
            }
        };
        stopAlarmBall = new AlarmBall(getActivity()) {
            @Override
            public void onActiveSuccess() {
                mapStopBottomMenu.hide();
            }
        };
        //报警下取消button
        cancelAlarmBall = new CancelAlarmBall(getActivity()) {
            @Override
            public void onCancelSuccess() {
                // Clearing the list and giving alarmLinePoly fresh options make the next alarm
                // start with an empty list and line.
                if (alarmDetailView != null) {
                    alarmDetailView.removeAll();
                    alarmLinePoly = new PolylineOptions().color(getResources().getColor(R.color.base_red));
                }
            }
        };

        // The power ball sits at index 0 of the stop and alarm menus, which reflashBottomMenus
        // relies on.
        mapRunBottomMenu.setAdapter(Arrays.asList(new BallView[]{trackBall, runAlarmBall}));
        mapStopBottomMenu.setAdapter(Arrays.asList(new BallView[]{stopPowerBall, stopAlarmBall}));
        mapBottomMenu.setAdapter(Arrays.asList(new BallView[]{alarmPowerBall, reportBall, cancelAlarmBall}));
    }


    /**
     * Index 0 is the power ball in both menus, hidden when the stored preferences report no relay
     * and shown otherwise; this is checked on every resume.
     */
    private void reflashBottomMenus() {
        //判断是否拥有 远程断电
        if (!AppPreference.getInstance().isRelayExsit()) {
            mapStopBottomMenu.hideItems(0);
            mapBottomMenu.hideItems(0);
        } else {
            mapStopBottomMenu.showItems(0);
            mapBottomMenu.showItems(0);
        }
    }

    /**
     * 点击实时跟踪按钮 外部执行时使用
     * @param isTracking
     */
    public void changeTrackBallState(boolean isTracking){
        if(trackBall != null){
            if(isTracking){
                trackBall.toTrackTrue();
            }else{
                trackBall.toTrackFalse();
            }
        }
    }
}
