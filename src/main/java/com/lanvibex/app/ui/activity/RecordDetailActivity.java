/*
 * Shows one recorded trip. It takes the RecordBean from the launch intent and loads the trip
 * detail from the API once the map has loaded. It then fills the stats items, draws the track and
 * the drag route with start and end markers, and replays the track with a moving car marker
 * controlled by the play button. Setup runs in a fixed order: onCreate binds views and creates the
 * MapView, onResume gets the map and builds the icons and moving marker, onMapLoaded sends the
 * request, and onCompleted draws the route. mLatlngs holds the full converted track, while
 * mUndonwLatlngs holds the points still to replay and shrinks as the marker moves.
 */
package com.lanvibex.app.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.lanvibex.app.AppConstant;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.DragCoordinateBean;
import com.lanvibex.app.bean.LocationBean;
import com.lanvibex.app.bean.RecordBean;
import com.lanvibex.app.bean.RecordDetailBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.TraceLocationHelper;
import com.lanvibex.app.ui.customView.InterceptContainer;
import com.lanvibex.app.ui.customView.MainItem;
import com.lanvibex.app.ui.customView.MySmoothMoveMarker;
import com.lanvibex.app.ui.customView.PlayButton;
import com.lanvibex.app.ui.customView.PositionView;
import com.lanvibex.app.util.AmapUtil;
import com.lanvibex.app.util.AppPreference;
import com.lanvibex.app.util.AppTool;
import com.lanvibex.app.util.IconMatchDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordDetailActivity extends BaseActivity implements AMap.OnMapLoadedListener {

    /**
     * Duration given to setTotalDuration when the whole track is replayed. A partial replay gets a
     * proportional share of it, as computed in playCoordinate.
     */
    private static final int RUNTIME = 7;
    /**
     * Width used for both the solid track line and the dotted drag line.
     */
    private static final float lineWidth = 20f;
    /**
     * Color resource, resolved through getResources, shared by both polylines.
     */
    private static final int UNDOWNCOLOR = R.color.base_green_light;

    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.detail_map)
    MapView detailMap;
    @BindView(R.id.detail_map_empty)
    TextView detailMapEmpty;
    @BindView(R.id.detail_map_intercept)
    InterceptContainer detailMapIntercept;

    @BindView(R.id.record_detail_play)
    PlayButton recordDetailPlay;
    @BindView(R.id.record_detail_time)
    MainItem recordDetailTime;
    @BindView(R.id.record_detail_avg_speed)
    MainItem recordDetailAvgSpeed;
    @BindView(R.id.record_detail_max_speed)
    MainItem recordDetailMaxSpeed;
    @BindView(R.id.record_detail_mileage)
    MainItem recordDetailMileage;
    @BindView(R.id.record_detail_layout)
    LinearLayout recordDetailLayout;

    @BindView(R.id.back_layout)
    LinearLayout backLayout;

    /**
     * Gathers every drag and track point that was drawn so resetCamera can fit them all on screen.
     * It stays null until a route is built.
     */
    private LatLngBounds.Builder boundBuilder;

    private RecordBean mRecordBean;
    /**
     * Raw track points from the detail response; set to null when the request fails.
     */
    private List<LocationBean> mCoordinate;
    /**
     * Drag points from the same response, drawn as a dotted line; also null after a failure.
     */
    private List<DragCoordinateBean> dragCoordinate;

    private AMap aMap;
    private UiSettings mUiSettings;
    private Marker startMarker;
    private Marker endMarker;
    private BitmapDescriptor startIco;
    private BitmapDescriptor endIco;
    private BitmapDescriptor carIco;
    /**
     * Car marker that replays the route. It is recreated by initMap on each resume and destroyed
     * in onPause.
     */
    private MySmoothMoveMarker mSmoothMarker;

    /**
     * Created with the activity, so posted runnables run on the main thread's looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Converted track points; the source for a full replay and for rewinding on stop.
     */
    private List<LatLng> mLatlngs = new ArrayList<>();
    private List<LatLng> mDragLatlngs = new ArrayList<>();
    /**
     * Points not yet replayed. The move listener removes one from the front per step, so a pause
     * keeps the position.
     */
    private List<LatLng> mUndonwLatlngs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        ButterKnife.bind(this);
        // lay the content out behind the status bar
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    recordDetailLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
}
        withBackTitleText.setText(getResources().getString(R.string.set_record_detail));
        // Must run before the map loads, because initDate sends no request while mRecordBean is
        // still null.
        setCurRecordbean();
        // The MapView needs the activity lifecycle forwarded to it: onCreate here, and onResume,
        // onPause and onDestroy below.
        detailMap.onCreate(savedInstanceState);
        initView();
        // Play stays disabled until initBaseLine has built the route, so a replay cannot start
        // before the points exist.
        recordDetailPlay.setEnabled(false);
    }

    private void initView() {
        recordDetailPlay.setOnStatuChangeListener(new PlayButton.OnStatuChangeListener() {
            @Override
            public void onChange(int oldStatu, int newStatu) {
                // Dispatches on the status the button is leaving: 0 plays or resumes, 1 pauses, 2
                // stops and rewinds, and any other value does nothing.
                switch (oldStatu) {
                    case 0:
                        playCoordinate();
                        break;
                    case 1:
                        pauseCoordinate();
                        break;
                    case 2:
                        stopCoordinate();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Stops the marker and puts it back on the first track point. It then refills the remaining
     * list with the whole track, so the next play starts from the beginning. initBaseLine also
     * calls it to seed that list.
     */
    private void stopCoordinate() {
        if (mSmoothMarker != null) {
            mSmoothMarker.stopMove();
            if (mLatlngs != null && mLatlngs.size() > 0) {
                mSmoothMarker.setPoint(mLatlngs.get(0));
            }
        }
        mUndonwLatlngs.clear();
        mUndonwLatlngs.addAll(mLatlngs);
    }

    /**
     * Leaves mUndonwLatlngs as the move listener trimmed it, so the next play continues from the
     * current point.
     */
    private void pauseCoordinate() {
        if (mSmoothMarker != null) {
            mSmoothMarker.stopMove();
        }
    }

    private void playCoordinate() {
        if (mSmoothMarker != null) {
            // The camera fits the route only when it has track points, as in initBaseLine.
            if (boundBuilder != null && mLatlngs.size() > 0) {
                resetCamera();
            }
            // Nothing left to replay, for example when the track was empty, so the marker is not
            // started.
            if (mUndonwLatlngs == null || mUndonwLatlngs.size() == 0) {
                return;
            }
            mSmoothMarker.setPoints(mUndonwLatlngs);
            // Scales RUNTIME by the share of the track still left. With 40 of 100 points left, 40f
            // / 100 * 7 = 2.8, which rounds up to 3. The float cast prevents integer division,
            // which would give 0 for any partial track.
            int time = (int) Math.ceil((float) mUndonwLatlngs.size() / mLatlngs.size() * RUNTIME);
            // Keeps the duration at 1 or more.
            if (time == 0) {
                time = 1;
            }
            mSmoothMarker.setTotalDuration(time);
            mSmoothMarker.startSmoothMove();
        }
    }

    /**
     * Requests the detail by track id and the stored token. It is called from onMapLoaded, so aMap
     * already exists when onCompleted draws on it.
     */
    private void initDate() {
        if (mRecordBean != null) {
            mApi.ridrecordDetail(mRecordBean.getTrackId(), AppPreference.getInstance().getToken()).enqueue
                    (new ApiCallBack<Result<RecordDetailBean>>() {
                @Override
                public void onSuccess(String message, Result<RecordDetailBean> data) {
                    RecordDetailBean detail = data.getData();
                    // Stats and coordinates are applied only while recordDetailTime is bound.
                    // Otherwise the coordinate lists keep their earlier values.
                    if (recordDetailTime != null) {
                        recordDetailTime.updateText(detail.getRunTime());
                        recordDetailAvgSpeed.updateText(AppTool.numberToString2Decimal(detail.getAvgSpeed()));
                        recordDetailMaxSpeed.updateText(AppTool.numberToString2Decimal(detail.getMaxSpeed()));
                        recordDetailMileage.updateText(AppTool.numberToString2Decimal(detail.getMileage()));
                        mCoordinate = detail.getCoordinate();
                        dragCoordinate = detail.getDragCoordinate();
                        // An isPrivacy of 0 hides the map container and the play button and shows
                        // the empty-map text. Any other value shows the map and the play button.
                        if (detail.getIsPrivacy() == 0) {
                            detailMapIntercept.setVisibility(View.GONE);
                            detailMapEmpty.setVisibility(View.VISIBLE);
                            recordDetailPlay.setVisibility(View.GONE);
                        } else {
                            detailMapIntercept.setVisibility(View.VISIBLE);
                            detailMapEmpty.setVisibility(View.GONE);
                            recordDetailPlay.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(String message, Result<RecordDetailBean> data) {
                    // Clearing both lists makes onCompleted draw no markers and no lines.
                    mCoordinate = null;
                    dragCoordinate = null;
                }

                @Override
                public void onCompleted() {
                    // Runs after either success or failure. Start and end markers go on the first
                    // and last track points only when the track has at least one point.
                    if (mCoordinate != null && mCoordinate.size() > 0) {
                        initStartAndStopMarker(mCoordinate.get(0), mCoordinate.get(mCoordinate.size() - 1));
                    }
                    initBaseLine();
                }
            });
        }
    }

    /**
     * Converts both GPS points to map coordinates through AmapUtil. Earlier markers are removed
     * first, so repeated calls don't stack duplicates. Nothing is drawn while aMap is null.
     */
    private void initStartAndStopMarker(LocationBean startLocation, LocationBean endLocation) {
        LatLng startLatlng = AmapUtil.getLatLngFromGps(mActivity, startLocation.getLatitude(), startLocation.getLongitude());
        LatLng endLatlng = AmapUtil.getLatLngFromGps(mActivity, endLocation.getLatitude(), endLocation.getLongitude());
        if (aMap != null) {
            if (startMarker != null) {
                startMarker.remove();
            }
            startMarker = aMap.addMarker(new MarkerOptions().position(startLatlng).icon(startIco));
            if (endMarker != null) {
                endMarker.remove();
            }
            endMarker = aMap.addMarker(new MarkerOptions().position(endLatlng).icon(endIco));
        }
    }

    @Deprecated
    private void traceBaseLine() {
        TraceLocationHelper.getInstance().queryProcessedTrace(mCoordinate, new TraceLocationHelper.MyTraceListener() {
            @Override
            public void onFinished(int lineID, List<LatLng> linepoints, int distance, int waitingtime) {
                if (isCurrentLineID(lineID) && linepoints != null) {
                    mLatlngs = linepoints;
                    PolylineOptions linePoly = new PolylineOptions().width(lineWidth).color(getResources().getColor(UNDOWNCOLOR));
                    aMap.addPolyline(linePoly.addAll(mLatlngs));
                    boundBuilder = new LatLngBounds.Builder();
                    for (LatLng latlng : mLatlngs) {
                        boundBuilder.include(latlng);
                    }
                    resetCamera();
                    mUndonwLatlngs.addAll(mLatlngs);
                    recordDetailPlay.setEnabled(true);
                }
            }
        });
    }

    /**
     * Rebuilds both point lists and the bounds on every call. Drag points go into a dotted
     * polyline and track points into a solid one, and both count toward the bounds. The camera
     * moves only when the track has points, so a route with only drag points is drawn but not
     * framed. The method ends by enabling play and rewinding through stopCoordinate.
     */
    private void initBaseLine() {
        PolylineOptions linePoly = new PolylineOptions().width(lineWidth).color(getResources().getColor(UNDOWNCOLOR));
        PolylineOptions dragLinePoly = new PolylineOptions().width(lineWidth).color(getResources().getColor
                (UNDOWNCOLOR)).setDottedLine(true);
        mLatlngs = new ArrayList<>();
        mDragLatlngs = new ArrayList<>();
        boundBuilder = new LatLngBounds.Builder();
        if (dragCoordinate != null && dragCoordinate.size() > 0) {
            for (DragCoordinateBean coordinateBean : dragCoordinate) {
                LatLng latlng = AmapUtil.getLatLngFromGps(mActivity, coordinateBean.getLatitude(), coordinateBean
                        .getLongitude());
                mDragLatlngs.add(latlng);
                boundBuilder = boundBuilder.include(latlng);
            }
            aMap.addPolyline(dragLinePoly.addAll(mDragLatlngs));
        }
        if (mCoordinate != null && mCoordinate.size() > 0) {
            for (LocationBean coordinateBean : mCoordinate) {
                LatLng latlng = AmapUtil.getLatLngFromGps(mActivity, coordinateBean.getLatitude(), coordinateBean
                        .getLongitude());
                mLatlngs.add(latlng);
                boundBuilder = boundBuilder.include(latlng);
            }
            aMap.addPolyline(linePoly.addAll(mLatlngs));
            resetCamera();
        }
        // stopCoordinate below clears and refills this list from mLatlngs, so the result is
        // exactly the track either way.
        mUndonwLatlngs.addAll(mLatlngs);
        if (recordDetailPlay != null) {
            recordDetailPlay.setEnabled(true);
        }
        stopCoordinate();
    }

    /**
     * Fits the camera to boundBuilder, which must already hold at least one point; every caller
     * checks this first. The left, right and top padding is detail_bottom_padding, and the last
     * padding adds the button layout's height so the route clears that area.
     */
    private void resetCamera() {
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(boundBuilder.build(), getResources()
                        .getDimensionPixelOffset(R.dimen.detail_bottom_padding), getResources()
                        .getDimensionPixelOffset(R.dimen.detail_bottom_padding), getResources()
                        .getDimensionPixelOffset(R.dimen.detail_bottom_padding),
                getResources().getDimensionPixelOffset(R.dimen.record_detail_btn_layout_height) + getResources()
                        .getDimensionPixelOffset(R.dimen.detail_bottom_padding)));
    }

    /**
     * Runs on every onResume. It registers this activity as the map-loaded listener, and that
     * callback starts the data load. Traffic, zoom controls, rotation and tilt are turned off. The
     * icons must be built before initMoveMarker, because the moving marker uses carIco.
     */
    private void initMap() {
        aMap = detailMap.getMap();
        aMap.setTrafficEnabled(false);
        aMap.setOnMapLoadedListener(this);
        aMap.setMinZoomLevel(AppConstant.RunningConfig.MAP_MIN_ZOOM);
        AmapUtil.setMapCustomStyleFile(mActivity, aMap);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        initMapMarkerIcos();
        initMoveMarker();
    }

    /**
     * Start and end icons come from fixed drawables. The car icon depends on the stored device
     * type, always in its online status.
     */
    private void initMapMarkerIcos() {
        startIco = BitmapDescriptorFactory.fromBitmap(PositionView.from(mActivity, R.drawable
                .ic_map_postion_start, R.dimen.map_position_view_record_size, R.dimen
                .map_position_view_record_size));
        endIco = BitmapDescriptorFactory.fromBitmap(PositionView.from(mActivity, R.drawable.ic_map_postion_end, R
                .dimen.map_position_view_record_size, R.dimen.map_position_view_record_size));
        carIco = BitmapDescriptorFactory.fromBitmap(PositionView.topFrom(mActivity, IconMatchDrawable.carIconToDrawable
                (AppPreference.getInstance().getDeviceType(), IconMatchDrawable.DEVICE_STATUS_ON_LINE), R.dimen
                .map_position_view_recird_car_size, R.dimen.map_position_view_recird_car_size));
    }

    /**
     * Builds a new moving marker on each call and places it on the first remaining point when one
     * exists. Its info window is hidden and disabled.
     */
    private void initMoveMarker() {
        mSmoothMarker = new MySmoothMoveMarker(aMap);
        mSmoothMarker.setDescriptor(carIco);
        mSmoothMarker.setRotateEnable(false);
        if (mUndonwLatlngs != null && mUndonwLatlngs.size() > 0) {
            mSmoothMarker.setPoint(mUndonwLatlngs.get(0));
        }
        if (mSmoothMarker.getMarker() != null) {
            mSmoothMarker.getMarker().hideInfoWindow();
            mSmoothMarker.getMarker().setInfoWindowEnable(false);
        }
        mSmoothMarker.setMoveListener(new MySmoothMoveMarker.MoveListener() {
            @Override
            public void move(double distance) {
                // Each move step drops the head of the remaining list, and the size check keeps
                // remove(0) from failing on an empty list. When one point is left, the button is
                // switched to stop through mHandler rather than directly inside the callback.
                if (mUndonwLatlngs.size() > 0) {
                    mUndonwLatlngs.remove(0);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mUndonwLatlngs.size() == 1) {
                                recordDetailPlay.setStop();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onMapLoaded() {
        // Loading the detail here, not in onCreate, means the route is drawn only on a loaded map.
        initDate();
    }

    @OnClick({R.id.back_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailMap.onResume();
        initMap();
    }

    /**
     * Destroys the moving marker and resets the button to play, since onResume builds a fresh
     * marker through initMap. The remaining-points list survives.
     */
    @Override
    protected void onPause() {
        if (mSmoothMarker != null) {
            mSmoothMarker.destroy();
            recordDetailPlay.setPlay();
        }
        detailMap.onPause();
        super.onPause();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Forward navigation slides the new screen in from the right.
        overridePendingTransition(R.anim.swipback_base_slide_right_in, R.anim.swipback_base_slide_remain);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Going back slides this screen out to the right.
        overridePendingTransition(0, R.anim.swipback_base_slide_right_out);
    }

    @Override
    protected void onDestroy() {
        detailMap.onDestroy();
        super.onDestroy();
    }

    /**
     * Accepts only a RecordBean from the intent. Anything else leaves mRecordBean null, and then
     * initDate sends no request.
     */
    private void setCurRecordbean() {
        Intent intent = getIntent();
        Serializable obj = intent.getSerializableExtra(AppConstant.Constant.BOUND_RECORDBEAN);
        if (obj != null && obj instanceof RecordBean) {
            mRecordBean = (RecordBean) obj;
        }
    }
}
