/*
 * Shows service sites near either the vehicle or the phone, on an AMap map and in a paged, pull-up
 * list kept in step with numbered markers. onResume calls LocationHelpler.startLocation, whose
 * fixes arrive in onLocation, places the car marker, centres the camera and asks for page 1 with
 * the car query type. The car and person buttons restart from page 1 at their origin, and loadMore
 * asks for the next page from the same origin. Each successful response merges into
 * peripheralServiceBeanList, re-sorts it by distance and redraws every site marker, and tapping a
 * site marker scrolls the list to its row.
 */
package com.lanvibex.app.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.taobao.accs.client.GlobalClientInfo;
import com.lanvibex.app.R;
import com.lanvibex.app.api.ApiCallBack;
import com.lanvibex.app.bean.PeripheralServiceBean;
import com.lanvibex.app.bean.Result;
import com.lanvibex.app.helper.AsynDataHelper;
import com.lanvibex.app.helper.LocationHelpler;
import com.lanvibex.app.ui.adapter.PeripheralServiceAdapter;
import com.lanvibex.app.ui.customView.PositionView;
import com.lanvibex.app.ui.customView.ServiceLoadMoreListView;
import com.lanvibex.app.util.AmapUtil;
import com.lanvibex.app.util.MyAnimitionListener;
import com.lanvibex.app.util.ScreenUtil;
import com.yinglan.scrolllayout.ScrollLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the list's loadMore hook, the map's load and marker-click listeners and the location
 * callback; all of them act on the shared fields below.
 */
public class PeripheralServiceActivity extends BaseActivity implements ServiceLoadMoreListView.OnLoadMore, AMap.OnMapLoadedListener, LocationHelpler.OnLocationListener, AMap.OnMarkerClickListener {
    @BindView(R.id.map)
    TextureMapView mapView;
    private AMap aMap;
    private LatLng carLatlng;
    /**
     * Icons built once in initMapMarkerIcos and reused each time the car or user marker is
     * replaced.
     */
    private BitmapDescriptor carIco;
    private BitmapDescriptor manIco;
    private Marker carMarker;
    private Marker userMarker;
    /**
     * Holds site markers only; the car and user markers are kept apart, so removeMarkerlist leaves
     * them on the map.
     */
    private List<Marker> mMarkerList = new ArrayList<>();
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.with_back_title_text)
    TextView withBackTitleText;
    @BindView(R.id.with_back_title_text_layout)
    FrameLayout withBackTitleTextLayout;
    @BindView(R.id.right_button)
    TextView rightButton;
    @BindView(R.id.right_button_layout)
    FrameLayout rightButtonLayout;
    @BindView(R.id.service_location_btn_car)
    ImageView serviceLocationBtnCar;
    @BindView(R.id.service_location_btn_persion)
    ImageView serviceLocationBtnPersion;
    @BindView(R.id.service_location_btn_layout)
    LinearLayout serviceLocationBtnLayout;
    @BindView(R.id.scroll_layout)
    ScrollLayout scrollLayout;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.list_view)
    ServiceLoadMoreListView listView;
    @BindView(R.id.text_foot)
    TextView textFoot;
    @BindView(R.id.service_filter_layout)
    LinearLayout serviceFilterLayout;
    /**
     * The adapter's data, re-sorted by ascending distance after each merge; the row at index i
     * matches the marker numbered i + 1.
     */
    List<PeripheralServiceBean> peripheralServiceBeanList = new ArrayList<>();
    PeripheralServiceAdapter serviceAdapter;
    /**
     * Passed as both latitude and longitude in first-page car queries, so those requests send
     * coordinates 0, 0 with query type 1.
     */
    private static int QUERY_CAR_LAT_LON = 0;
    private static int QUERY_TYPE_CAR = 1;
    private static int QUERY_TYPE_MAN = 2;
    /**
     * query_now_type and query_now_page record the origin and page that loadMore continues from.
     * Both reset when a location button is tapped and on resume.
     */
    private int query_now_type = QUERY_TYPE_CAR;
    private static int QUERY_DEFAULT_PAGE = 1;
    private int query_now_page = 1;
    private boolean isNowPageEmpty = false;
    /**
     * Passed to onLoadComplete as is when a further page brings rows, and negated when that page
     * comes back empty.
     */
    private static Boolean HAVE_DATA = true;

    private static int BACKGROUND_FINAL_BRIGHTNES = 255;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peripheral_service);
        ButterKnife.bind(this);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(uiOptions);
        mapView.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        withBackTitleText.setText(R.string.peripheral_service_title);
        listView.setLoadMoreListen(this);//添加加载更多监听
        scrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
        // Panel offsets: minimum 0, maximum half the screen height, exit offset 90 dp; on a
        // 1920-pixel-high screen the maximum is 960.
        scrollLayout.setMinOffset(0);
        scrollLayout.setMaxOffset((int) (ScreenUtil.getScreenHeight(this) * 0.5));
        scrollLayout.setExitOffset(ScreenUtil.dip2px(this, 90));
        scrollLayout.setIsSupportExit(true);
        scrollLayout.setAllowHorizontalScroll(true);
        scrollLayout.setOnScrollChangedListener(
                new ScrollLayout.OnScrollChangedListener() {

                    @Override
                    public void onScrollProgressChanged(float currentProgress) {
                        if (currentProgress >= 0) {
                            float precent;
                            precent = BACKGROUND_FINAL_BRIGHTNES * currentProgress;
                            if (precent > BACKGROUND_FINAL_BRIGHTNES) {
                                precent = BACKGROUND_FINAL_BRIGHTNES;
                            }
                            // The filter bar's scroll follows 500 pixels times the progress, so at
                            // progress 0.4 the call is scrollTo(0, -200).
                            serviceFilterLayout.scrollTo(0, (int) -(500 * currentProgress));//直接滚动的效果
                        }
                        // Any drag hides the footer, which reappears only when the panel settles
                        // in the exit state.
                        if (textFoot.getVisibility() == View.VISIBLE) {
                            textFoot.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onScrollFinished(ScrollLayout.Status currentStatus) {
                        if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                            textFoot.setVisibility(View.VISIBLE);
                        }
                        if (currentStatus.equals(ScrollLayout.Status.OPENED)) {

                        }
                        // Only the closed state shows the filter bar, through its slide-in; the
                        // other states make it invisible, so the next close animates it again.
                        if (currentStatus.equals(ScrollLayout.Status.CLOSED)) {
                            openFilerLayout();
                        } else {
                            serviceFilterLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onChildScroll(int top) {
                    }
                });
        // The panel starts in the exit state with a fully transparent background, leaving the map
        // uncovered until the list is pulled up.
        scrollLayout.setToExit();
        scrollLayout.getBackground().setAlpha(0);
        initMap();
    }

    private void initMap() {
        aMap = mapView.getMap();
        // Marker clicks go to onMarkerClick, which ignores the car and user markers.
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setTrafficEnabled(true);
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        initMapMarkerIcos();
    }

    /**
     * 初始化车辆和本机的地图标点图标
     */
    private void initMapMarkerIcos() {
        carIco = BitmapDescriptorFactory.fromBitmap(PositionView.from(mActivity, R.drawable.ic_map_position_car_new, R.dimen.map_position_car_size, R.dimen.map_position_car_size));
        manIco = BitmapDescriptorFactory.fromBitmap(PositionView.from(GlobalClientInfo.getContext(), R.drawable.ic_map_position_person_new, R.dimen.map_position_car_size, R.dimen.map_position_car_size));
    }

    /**
     * 获取周边服务点参数
     * @param serviceBeen 周边服务点列表
     * @return 周边服务点的地图标点参数
     */
    private List<MarkerOptions> generateMarkerOptions(List<PeripheralServiceBean> serviceBeen) {
        // Builds one option per site in list order. The icon shows i + 1, so the third site gets
        // number 3, and the title carries the site id that onServerPointClick matches; the info
        // window is switched off.
        List<MarkerOptions> markerOptionsList = new ArrayList<>();
        for (int i = 0; i < serviceBeen.size(); i++) {
            markerOptionsList.add(new MarkerOptions()
                    .position(AmapUtil.getLatLngFromGps(mActivity, serviceBeen.get(i).getSite().getLatitude(), serviceBeen.get(i).getSite().getLongitude()))
                    .icon(BitmapDescriptorFactory.fromBitmap(PositionView.fromView(mActivity, R.drawable.ic_peripheral_service_site, R.dimen.map_position_car_size, R.dimen.map_position_car_size, (i + 1))))
                    .title(String.valueOf(serviceBeen.get(i).getSite().getId()))
                    .infoWindowEnable(false));//不显示信息窗口
        }
        return markerOptionsList;
    }

    /**
     * 添加周边地图点List
     * @param markerOptionses 周边服务点参数
     */
    private void addMarkerList(List<MarkerOptions> markerOptionses) {
        for (int i = 0; i < markerOptionses.size(); i++) {
            // Each returned Marker is kept so that removeMarkerlist can later take it off the map.
            mMarkerList.add(aMap.addMarker(markerOptionses.get(i)));
        }
    }

    /**
     * 为周边服务点列表添加数据
     * @param serviceBeen 周边服务点列表
     */
    private void addServiceBeenList(List<PeripheralServiceBean> serviceBeen) {
        for (int i = 0; i < serviceBeen.size(); i++) {
            peripheralServiceBeanList.add(serviceBeen.get(i));
        }
        // The whole list is re-sorted after each append, so rows of a later page mix into earlier
        // ones: distances 5 and 9 plus a new 7 become 5, 7, 9.
        Collections.sort(peripheralServiceBeanList, new Comparator<PeripheralServiceBean>() {
            @Override
            public int compare(PeripheralServiceBean t1, PeripheralServiceBean t2) {
                return t1.getDistance() - t2.getDistance();
            }
        });
    }

    /**
     * 清空并重置周边服务点列表
     */
    private void clearServiceBeenList() {
        if (peripheralServiceBeanList != null && peripheralServiceBeanList.size() > 0) {
            peripheralServiceBeanList.clear();
        }
    }

    /**
     * 清空服务点的地图标点
     */
    private void removeMarkerlist() {
        if (mMarkerList != null && mMarkerList.size() > 0) {
            for (int i = 0; i < mMarkerList.size(); i++) {
                // Each marker is removed from the map before the list is emptied; emptying the
                // list alone would leave the markers drawn.
                mMarkerList.get(i).remove();
            }
            mMarkerList.clear();
        }
    }

    private Marker addCarMarker(double lat, double lon) {
        // Stores the new marker in carMarker as well as returning it; onResume, the car button and
        // loadMore read that field.
        carMarker = aMap.addMarker(new MarkerOptions()
                .position(AmapUtil.getLatLngFromGps(mActivity, lat, lon))
                .icon(carIco)
        );
        return carMarker;
    }

    /**
     * 请求周边服务网络数据
     * @param lat 纬度
     * @param lon 经度
     * @param pageNum 页码
     * @param queryMethod 查询方式（车辆或者本机）
     */
    public void requestPeripheralServices(double lat, double lon, final int pageNum, final int queryMethod) {
        // pageNum and queryMethod are final so the anonymous callback can read them when the
        // response arrives.
        mApi.requestPeripheralServices(token, lat, lon, pageNum, queryMethod).enqueue(new ApiCallBack<Result<List<PeripheralServiceBean>>>() {
            @Override
            public void onSuccess(String message, Result<List<PeripheralServiceBean>> data) {
                if (pageNum == QUERY_DEFAULT_PAGE) {//首页重置数据
                    removeMarkerlist();
                    clearServiceBeenList();
                    addServiceBeenList(data.getData());
                    // serviceAdapter is created only in this branch, so later pages rely on a page
                    // 1 response having arrived first.
                    serviceAdapter = new PeripheralServiceAdapter(mActivity, peripheralServiceBeanList);
                    listView.setAdapter(serviceAdapter);
                } else {//加载其他页
                    if (data.getData().size() != 0) {
                        listView.onLoadComplete(HAVE_DATA);
                        addServiceBeenList(data.getData());
                        serviceAdapter.setData(peripheralServiceBeanList);
                        serviceAdapter.notifyDataSetChanged();
                    } else {
                        // An empty further page ends loading with false and leaves the list and
                        // its markers as they were.
                        listView.onLoadComplete(!HAVE_DATA);
                    }
                }
                // Markers are rebuilt from the full sorted list, so the numbers follow the list
                // order.
                removeMarkerlist();
                addMarkerList(generateMarkerOptions(peripheralServiceBeanList));
            }

            @Override
            public void onFailure(String message, Result<List<PeripheralServiceBean>> data) {
                // A further page that failed ends the loading and is asked again next time.
                if (pageNum != QUERY_DEFAULT_PAGE) {
                    // If page 3 fails, query_now_page becomes 2, so the pre-increment in the next
                    // loadMore asks for page 3 again.
                    query_now_page = pageNum - 1;
                    listView.onLoadComplete(HAVE_DATA);
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs each lifecycle call of the activity; onPause, onDestroy and
        // onSaveInstanceState below forward the rest.
        mapView.onResume();
        LocationHelpler.startLocation(this);
        //请求首页
        query_now_type = QUERY_TYPE_CAR;
        query_now_page = QUERY_DEFAULT_PAGE;
        requestPeripheralServices(QUERY_CAR_LAT_LON, QUERY_CAR_LAT_LON, QUERY_DEFAULT_PAGE, QUERY_TYPE_CAR);
        // The old car marker is removed before a new one is added at the device position held by
        // AsynDataHelper, so each resume leaves a single car marker.
        if (carMarker != null) {
            carMarker.remove();
        }
        carLatlng = new LatLng(AsynDataHelper.getDeviceMessage().getLatitude(), AsynDataHelper.getDeviceMessage().getLongitude());
        addCarMarker(carLatlng.latitude, carLatlng.longitude);
        // Centres on the car at the map's maximum zoom, with no tilt or bearing.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarker.getPosition(), aMap.getMaxZoomLevel(), 0, 0)));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onLocation(AMapLocation amapLocation) {
        // Each fix replaces the user marker; unlike the site and car markers, it is placed at the
        // fix's coordinates without AmapUtil conversion.
        if (aMap != null) {
            LatLng latlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            if (userMarker != null) {
                userMarker.remove();
            }
            userMarker = aMap.addMarker(new MarkerOptions().position(latlng).icon(manIco));
        }
    }

    @OnClick({R.id.back_layout, R.id.service_location_btn_car, R.id.service_location_btn_persion, R.id.with_back_title_text_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.service_location_btn_car:
                query_now_type = QUERY_TYPE_CAR;
                query_now_page = QUERY_DEFAULT_PAGE;
                // The car button resets paging to page 1 with the car type and recentres on the
                // car marker set in onResume.
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(carMarker.getPosition(), aMap.getMaxZoomLevel(), 0, 0)));
                requestPeripheralServices(QUERY_CAR_LAT_LON, QUERY_CAR_LAT_LON, QUERY_DEFAULT_PAGE, QUERY_TYPE_CAR);
                break;
            case R.id.service_location_btn_persion:
                //尚未定位到本机位置
                if (userMarker == null) {
                    break;
                }
                // Person queries send the user marker's coordinates, and loadMore keeps using them
                // for later pages.
                query_now_type = QUERY_TYPE_MAN;
                query_now_page = QUERY_DEFAULT_PAGE;
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(userMarker.getPosition(), aMap.getMaxZoomLevel(), 0, 0)));
                requestPeripheralServices(userMarker.getPosition().latitude, userMarker.getPosition().longitude, QUERY_DEFAULT_PAGE, QUERY_TYPE_MAN);
                break;
            case R.id.with_back_title_text_layout:
                // Tapping the title scrolls the list back to its first row.
                listView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void loadMore() {
        // The page counter is incremented before the call, so after page 1 the first loadMore asks
        // for page 2; further car pages send the car marker's position, not the 0, 0 used for page
        // 1.
        if (query_now_type == QUERY_TYPE_CAR) {
            requestPeripheralServices(carMarker.getPosition().latitude, carMarker.getPosition().longitude, ++query_now_page, QUERY_TYPE_CAR);
        } else if (query_now_type == QUERY_TYPE_MAN) {
            requestPeripheralServices(userMarker.getPosition().latitude, userMarker.getPosition().longitude, ++query_now_page, QUERY_TYPE_MAN);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only site markers scroll the list; returning false leaves the map's default marker-click
        // handling in place.
        if (!marker.equals(carMarker) && !marker.equals(userMarker)) {
            onServerPointClick(marker);
        }
        return false;
    }

    /**
     * 服务点标点的点击事件
     * @param marker 服务点地图标点
     */
    private void onServerPointClick(Marker marker) {
        for (int i = 0; i < peripheralServiceBeanList.size(); i++) {
            // Rows are matched by site id against the marker title, and the loop does not stop at
            // a match, so with duplicate ids the list scrolls to the last matching row.
            if (String.valueOf(peripheralServiceBeanList.get(i).getSite().getId()).equals(marker.getTitle())) {
                listView.smoothScrollToPosition(i);
            }
        }
    }

    /**
     * 过滤器的动画
     */
    private void openFilerLayout() {
        // isShown is false while the bar or any parent is not visible, so the slide runs once per
        // close; it moves Y from the bar's measured height to 0, and the bar becomes visible as
        // the animation starts.
        if (!serviceFilterLayout.isShown()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(serviceFilterLayout, "Y", serviceFilterLayout.getMeasuredHeight(), 0);
            animator.addListener(new MyAnimitionListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();
            serviceFilterLayout.setVisibility(View.VISIBLE);
        }
    }
}
