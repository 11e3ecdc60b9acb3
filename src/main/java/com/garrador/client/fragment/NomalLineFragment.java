/*
 * Shows a map centred on the device's location and lets a regular member pick pickup and drop-off
 * points, estimate a price from the shortest driving route and submit a ride order. Location fixes
 * arrive through MyLocationListener, which updates the map, the working pickup point and the
 * nearby-driver markers drawn by getDrivers. Pickup and drop-off come from PoiSearchPlace results
 * or from dragging the map. They are geocoded and then copied by startRouteSaech into the 2jw
 * snapshot fields. Once both ends are non-zero, a driving search runs, and onGetDrivingRouteResult
 * hands the shortest distance to handler7 for the price request. The call button checks login and
 * inputs with canOrder and the isNorXD flag from initCheckDD before initNorJD posts the order.
 */
package com.garrador.client.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteLine;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.activity.LoginActivity;
import com.garrador.client.activity.OrderActivity;
import com.garrador.client.activity.WaitingActivity;
import com.garrador.client.base.BaseFragment;
import com.garrador.client.entity.NearDriver;
import com.garrador.client.entity.NorPriceEntity;
import com.garrador.client.entity.RegiYZMCG2;
import com.garrador.client.entity.StartRequestEntity;
import com.garrador.client.map.DrivingRouteOverlay;
import com.garrador.client.map.OverlayManager;
import com.garrador.client.map.PoiSearchPlace;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.WheelView;
import com.garrador.client.utils.popwindows.ChooseDateUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 普通会员的滴滴界面,主要代码部分
 */
public class NomalLineFragment extends BaseFragment implements View.OnClickListener, OnGetRoutePlanResultListener, BaiduMap.OnMapStatusChangeListener {
    //地图部分
    public MapView bdMapView;
    BaiduMap baiduMap;
    LocationClient mMyLocationClient;
    BitmapDescriptor mBitMapDescriptor;
    BDLocation mRTLocation;
    /**
     * Static, yet it reaches the fragment only through a WeakReference, so a fix that arrives
     * after the fragment is collected or being removed is dropped.
     */
    static MyLocationListener mLocationListener;
    /**
     * Last fix from the listener, 0.0 until the first fix arrives; getDrivers sends it and
     * initLocation moves the camera to it.
     */
    double mLatitude;
    double mLongitude;
    /**
     * Lets only the first fix recenter the map; later fixes update the location dot without moving
     * the camera.
     */
    boolean isFirstInRT = true;
    String mCity;
    String mAddr;
    GeoCoder mGeoCoderNorUp;//根据地址获取上车经纬度
    GeoCoder mGeoCoderNordown;//根据地址获取下车经纬度
    /**
     * Working pickup point, written by every location fix, by a drag ending while the panel is
     * collapsed and by a successful pickup geocode; startRouteSaech(3) copies it into
     * lattudeup2jw.
     */
    double upLatitude;//上车纬度
    double upLongitude;//上车经度
    double lattudeup;
    double longitudeup;
    /**
     * 0.00 means not geocoded yet; startRouteSaech(4) copies these even after a failed geocode,
     * and a zero keeps the route search from running.
     */
    double lattudedown = 0.00;//下车纬度
    double longitudedown = 0.00;//下车经度
    int upPlaceTag = 1;//上车地址标签
    boolean isNorXD = false;//是否可以下单
    RoutePlanSearch mSearch = null;    // 搜索模块
    /**
     * Set to 1 by searchButtonProcess; nodeClick branches on it, and -1 means no search has run
     * yet.
     */
    int nowSearchType = -1;
    RouteLine route = null;
    int nodeIndex = -1;
    boolean useDefaultIcon = false;
    OverlayManager routeOverlay = null;

    String upCitycurN;//选择上车城市
    String upPlacecurN;//选择上车地址
    /**
     * The 2jw fields are the snapshot that ordering uses: only startRouteSaech writes them, and
     * canOrder treats a 0.00 coordinate or a null name here as missing input.
     */
    String upPlacecurNs2jw;//上车地点全局
    double lattudeup2jw;//上滴滴上车纬度
    double longitudeup2jw;//上上车经度
    String downCity;//选择下车城市
    String downPlace;//选择下车地址
    String downPlaces2jw;//下车地点全局
    double lattudedown2jw;//下车纬度
    double longitudedown2jw;//下车经度
    TextView mDownCar;
    TextView mUpCar;
    TextView mPriceN;//估计价格
    private String mPhoneMapN;
    private String tokenMapN;
    //价格请求回来的值
    double onliPrice;
    List<String> listNumber;
    //普通会员滴滴部分
    WheelView peopleWheel;
    ImageView imlocation;//定位按钮
    TextView mChooseNummber;//乘车人数
    LinearLayout mLiPrice;//隐藏的一个布局，显示预估费用的
    TextView mGoNow;//立即出发
    Button mBTCar;//叫车
    ImageView mIMOpen;//打开
    LinearLayout lichoose;//所有选择部分包括打开列表等
    PopupWindows_nummber_man popupWindows_nummber;
    int showHide = 0;//默认0列表显示，1列表收起
    //滴滴部分数据
    String numpeo9cr;
    /**
     * Departure time sent as gotime, built as year-month-day hour:minute from plain integers, so
     * single-digit parts have no leading zero.
     */
    String gotimecr;
    String nummbrtMan;
    //时间选择数据
    String years;
    String month;
    String day;
    String hours;
    String minutes;
    //移动的附近师傅
    List<Overlay> listover;
    /**
     * Most recently added driver marker; listover is what holds all of them.
     */
    Overlay overlay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //在使用地图SDK各组件之前初始化context信息，传入ApplicationContext
        //一定要早于加载布局
        SDKInitializer.initialize(getActivity().getApplication());
        // Inflated only after initialization, since the layout holds the MapView that
        // onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_nomalline, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Login phone and token are read here for the first initCheckDD; canOrder reads them again
        // on each call press, so a login made in between is picked up there.
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneMapN = sp.getString("mPhone", "");
        tokenMapN = sp.getString("token", "");
        //初始化UI
        init(view);
        //地图
        bdMapView = (MapView) view.findViewById(R.id.mapview_main);
        // Zoom controls are switched off and then on again, so they end up visible.
        bdMapView.showZoomControls(false);
        baiduMap = bdMapView.getMap();
        bdMapView.showZoomControls(true);
        //百度地图样式
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //定位用的
        mLocationListener = new MyLocationListener(NomalLineFragment.this);
        // Built on the application context rather than the activity.
        mMyLocationClient = new LocationClient(getActivity().getApplication());
        mMyLocationClient.registerLocationListener(mLocationListener);
        //定位设置
        LocationClientOption optionRT = new LocationClientOption();
        // High-accuracy mode with GPS on, bd09ll coordinates, addresses requested so getCity and
        // getAddrStr return values, and a 1000 ms scan span so fixes repeat about once a second.
        optionRT.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        optionRT.setCoorType("bd09ll");
        optionRT.setIsNeedAddress(true);
        optionRT.setOpenGps(true);
        optionRT.setScanSpan(1000);
        mMyLocationClient.setLocOption(optionRT);
        mMyLocationClient.start();
        //地图状态发生变化的操作
        baiduMap.setOnMapStatusChangeListener(this);
        //地图大小比例
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
        // Zoom level 19 is set before initLocation animates to the last known point.
        baiduMap.setMapStatus(msu);
        // If no fix has arrived yet, mLatitude and mLongitude are still 0.0, so this first move
        // targets (0, 0) until the listener's first-fix branch recenters.
        initLocation();
        //路线规划
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Registered before any search so that driving results reach onGetDrivingRouteResult.
        mSearch.setOnGetRoutePlanResultListener(this);
        // Asks the server early whether an order is already running, so isNorXD is set before the
        // call button is pressed.
        initCheckDD();
    }

    /**
     * 普通会员定位附近师傅
     */
    public void getDrivers() {
        // Posts the last fix as lat/lng; on code "200" it removes the previous driver markers and
        // draws one rotated car marker per returned driver through setLatLng, and an error only
        // logs.
        OkHttpUtils.post().url(Constant.NEARDRIVERS).addParams("lat", mLatitude + "").addParams("lng", mLongitude + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("tag", "附近师傅失败");
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", mLatitude + "@" + mLongitude + "查看附近师傅" + response);
                NearDriver nearDriver = new Gson().fromJson(response, NearDriver.class);
                // Any other code leaves the old markers in place.
                if (nearDriver.getCode().equals("200")) {
                    List<NearDriver.DataBean> data = nearDriver.getData();
                    //画附近师傅图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.qiche);
                    if (listover != null) {//清除上一次重画
                        for (int i = 0; i < listover.size(); i++) {
                            listover.get(i).remove();
                            bdMapView.invalidate();
                        }
                        listover.clear();
                    }
                    for (int i = 0; i < data.size(); i++) {
                        NearDriver.DataBean dataBean = data.get(i);
                        String direction = dataBean.getDirection();
                        String dlat = dataBean.getDlat();
                        String dlng = dataBean.getDlng();
                        // Driver position and heading arrive as strings; Double.parseDouble and
                        // Float.parseFloat throw on non-numeric values, which stops the drawing
                        // loop.
                        LatLng cenpt1 = new LatLng(Double.parseDouble(dlat), Double.parseDouble(dlng));
                        setLatLng(cenpt1,Float.parseFloat(direction),bitmap);
                    }
                }
            }
        });
    }

    /**
     * Adds one marker at latLng, rotated by mDrection, at z-index 15 and records it in listover so
     * the next refresh removes it.
     */
    public void setLatLng(LatLng latLng,float mDrection,BitmapDescriptor bitmap) {
        OverlayOptions optionss = new MarkerOptions().position(latLng).icon(bitmap).rotate(mDrection).zIndex(15);
        overlay = baiduMap.addOverlay(optionss);
        overlay.setZIndex(15);
        bdMapView.invalidate();
        listover.add(overlay);
    }

    /**
     * 地图状态发生变化
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Only while the panel is collapsed (showHide 1) does dragging pick the pickup point; with
        // the panel open, the pickup text is left alone.
        if (showHide == 1) {
            mUpCar.setText("正在获取位置...");
        }
    }

    //移动地图上车地点并记录地点更新地址
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        // Repeats the placeholder on each intermediate status change during the drag.
        if (showHide == 1) {
            mUpCar.setText("正在获取位置...");
        }
    }

    //移动地图上车地点并记录地点更新地址
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // When a drag ends with the panel collapsed, the map centre becomes the pickup: it is
        // stored and reverse-geocoded, and on a non-empty address the name is shown and copied
        // into the snapshot by startRouteSaech(3).
        if (showHide == 1) {
            LatLng target = mapStatus.target;
            upLatitude = target.latitude;
            upLongitude = target.longitude;
            Log.e("tag", "搜索出来！！！！！" + upLatitude + "@" + upLongitude);
            // A fresh GeoCoder per drag end, released inside its own result callback.
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    geoCoder.destroy();
                    String address = reverseGeoCodeResult.getAddress();
                    List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                    // An empty address leaves the label on the placeholder text and the snapshot
                    // unchanged.
                    if (!TextUtils.isEmpty(address)) {
                        reverseGeoCodeResult.getLocation();
                        // The first POI name (the full address when there is none) is shown and
                        // stored as the pickup, with the dragged point a fix may have overwritten.
                        String name = poiList != null && !poiList.isEmpty() ? poiList.get(0).name : address;
                        mUpCar.setText(name);
                        upPlacecurN = name;
                        upLatitude = target.latitude;
                        upLongitude = target.longitude;
                        startRouteSaech(3);
                        Log.e("tag", "搜索出来！！！！！" + upLatitude + "@" + upLongitude + upPlacecurN);
                    }
                }
            });
        }
    }

    /**
     * Returns null from both the start and terminal marker hooks of DrivingRouteOverlay.
     */
    private static class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return null;
        }
    }

    /**
     * Binds views, routes their clicks to onClick and seeds the trip with the current time and one
     * passenger; listover is created first because setLatLng appends to it.
     */
    private void init(View view) {
        listover = new ArrayList<>();
        mBTCar = (Button) view.findViewById(R.id.mBTCar);
        lichoose = (LinearLayout) view.findViewById(R.id.li_choose);
        mLiPrice = (LinearLayout) view.findViewById(R.id.mLiPrice);
        mChooseNummber = (TextView) view.findViewById(R.id.mChooseNummber);
        mGoNow = (TextView) view.findViewById(R.id.mGoNow);
        mIMOpen = (ImageView) view.findViewById(R.id.mIMOpen);
        imlocation = (ImageView) view.findViewById(R.id.im_location);
        mDownCar = (TextView) view.findViewById(R.id.mDownCar);
        mUpCar = (TextView) view.findViewById(R.id.mUpCar);
        mPriceN = (TextView) view.findViewById(R.id.priceN);
        mUpCar.setOnClickListener(this);
        mDownCar.setOnClickListener(this);
        mIMOpen.setOnClickListener(this);
        mBTCar.setOnClickListener(this);
        mGoNow.setOnClickListener(this);
        mChooseNummber.setOnClickListener(this);
        imlocation.setOnClickListener(this);
        //初始化一下当前时间按照当前时间依次叫车
        years = "" + getYearByTimeStamp(System.currentTimeMillis());
        month = "" + getMonthByTimeStamp(System.currentTimeMillis());
        day = "" + getDayByTimeStamp(System.currentTimeMillis());
        hours = "" + getHourByTimeStamp(System.currentTimeMillis());
        minutes = "" + getMinuteByTimeStamp(System.currentTimeMillis());
        gotimecr = years + "-" + month + "-" + day + " " + hours + ":" + minutes;
        mGoNow.setText(years + "年" + month + "月" + day + "日" + hours + "时" + minutes + "分");
        numpeo9cr = "1";
        mChooseNummber.setText(numpeo9cr + "人");
    }

    /**
     * Resets the departure to now, with the same formatting as init.
     */
    public void setTime() {
        years = "" + getYearByTimeStamp(System.currentTimeMillis());
        month = "" + getMonthByTimeStamp(System.currentTimeMillis());
        day = "" + getDayByTimeStamp(System.currentTimeMillis());
        hours = "" + getHourByTimeStamp(System.currentTimeMillis());
        minutes = "" + getMinuteByTimeStamp(System.currentTimeMillis());
        gotimecr = years + "-" + month + "-" + day + " " + hours + ":" + minutes;
        mGoNow.setText(years + "年" + month + "月" + day + "日" + hours + "时" + minutes + "分");
    }

    /**
     * 监听，上车，下车，立即上车，选择人数，下拉列表，下滴滴，定位当前位置等操作
     */
    @Override
    public void onClick(View v) {
        // mIMOpen passes the current showHide to showItem, which flips it, so taps alternate
        // between collapsing and expanding the panel.
        switch (v.getId()) {
            case R.id.im_location://定位当前位置
                initLocation();
                break;
            case R.id.mUpCar://上车地点
                selectUpPlaceN();
                break;
            case R.id.mDownCar://下车地点
                selectDownPlaceN();
                break;
            case R.id.mGoNow://立即出行
                chooseDateDialog();
                break;
            case R.id.mChooseNummber://选择上车人数
                popupWindows_nummber = new PopupWindows_nummber_man(getContext(), v, itemclick);
                break;
            case R.id.mIMOpen://打开
                showItem(showHide);
                break;
            case R.id.mBTCar:
                // initCheckDD is asynchronous, so isNorXD below still holds the result of an
                // earlier check, not of this request.
                initCheckDD();
                if (canOrder()) {
                    if (isNorXD) {
                        // The price is taken from the label text, so it is whatever the last
                        // estimate response wrote.
                        initNorJD(lattudeup2jw, longitudeup2jw, lattudedown2jw, longitudedown2jw, upPlacecurNs2jw, downPlaces2jw, numpeo9cr, gotimecr, mPriceN.getText().toString().trim());
                    } else {
                        // When no check has returned "200", the user is told an order is running
                        // and is sent to OrderActivity.
                        isNorXD = false;
                        showToast("您有一个正在进行的订单!");
                        startActivity(new Intent(getActivity(), OrderActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * 下单条件判断
     */
    private boolean canOrder() {
        // Checks run in order; the first failure shows its toast or opens login and returns false.
        boolean ready;
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneMapN = sp.getString("mPhone", "");
        tokenMapN = sp.getString("token", "");
        // This branch opens login only when both phone and token are empty; a stored phone with an
        // empty token falls through to the later token check.
        if (isEmpty(mPhoneMapN)
                && isEmpty(tokenMapN)) {
            jumpActivity(LoginActivity.class);
            ready = false;
        } else if (TextUtils.isEmpty(gotimecr)) {
            showToast("请选择时间!");
            ready = false;
        } else if (TextUtils.isEmpty(numpeo9cr)) {
            showToast("请选择上车人数!");
            ready = false;
        } else if (lattudeup2jw == 0.00 || longitudeup2jw == 0.00 || lattudedown2jw == 0.00 ||
                longitudedown2jw == 0.00 || upPlacecurNs2jw == null || downPlaces2jw == null || numpeo9cr == null || gotimecr == null
                || TextUtils.isEmpty(mPriceN.getText().toString().trim())) {
            showToast("输入信息不完全!");
            ready = false;
        } else if (TextUtils.isEmpty(mUpCar.getText().toString().trim())) {
            showToast("请选择上车地点");
            ready = false;
        } else if (TextUtils.isEmpty(mDownCar.getText().toString().trim())) {
            showToast("请选择下车地点");
            ready = false;
        } else if (isEmpty(tokenMapN)) {
            jumpActivity(LoginActivity.class);
            ready = false;
        } else {
            ready = true;
        }
        return ready;
    }

    public void chooseDateDialog() {
        // The dialog opens on the current time on every call, not on the previously chosen
        // departure; only the sure callback changes the time fields and gotimecr.
        int years1 = getYearByTimeStamp(System.currentTimeMillis());
        int month1 = getMonthByTimeStamp(System.currentTimeMillis());
        int day1 = getDayByTimeStamp(System.currentTimeMillis());
        int hours1 = getHourByTimeStamp(System.currentTimeMillis());
        int minutes1 = getMinuteByTimeStamp(System.currentTimeMillis());
        ChooseDateUtil dateUtil = new ChooseDateUtil();
        int[] oldDateArray = {years1, month1, day1, hours1, minutes1};
        dateUtil.createDialog(getActivity(), oldDateArray, new ChooseDateUtil.ChooseDateInterface() {

            @Override
            public void sure(int[] newDateArray) {
                // 将时间值设置到控件中
                years = "" + newDateArray[0];
                month = "" + newDateArray[1];
                day = "" + newDateArray[2];
                hours = "" + newDateArray[3];
                minutes = "" + newDateArray[4];
                mGoNow.setText(years + "年" + month + "月" + day + "日" + hours + "时" + minutes + "分");
                gotimecr = years + "-" + month + "-" + day + " " + hours + ":" + minutes;
            }
        });
    }

    /**
     * 选择上车地点
     */
    private void selectUpPlaceN() {
        // Opens the place search for the current fix's city, which is null until the first fix
        // supplies one; the result returns to onActivityResult with request code 106, and
        // selectDownPlaceN does the same with 107.
        Intent intentN = new Intent(getActivity(), PoiSearchPlace.class);
        intentN.setAction("NormalUpPlace");
        intentN.putExtra("city", mCity);
        intentN.putExtra("up", "1");
        startActivityForResult(intentN, 106);
    }

    /**
     * 选择下车地点
     */
    private void selectDownPlaceN() {
        Intent intentN = new Intent(getActivity(), PoiSearchPlace.class);
        intentN.setAction("NormalDownPlace");
        intentN.putExtra("city", mCity);
        intentN.putExtra("up", "2");
        startActivityForResult(intentN, 107);
    }

    /**
     * 查看是否有正在进行的订单
     */
    private void initCheckDD() {
        // Sends the login phone and token and sets isNorXD from the reply: "200" allows ordering
        // and "205" means an order is already running and clears it; other codes and errors leave
        // the flag as it was.
        OkHttpUtils.post().addParams("account", mPhoneMapN)
                .addParams("token", tokenMapN)
                .url(Constant.NORCHECKISORDERINGPATH)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("连接不上服务器!");
            }
            @Override
            public void onResponse(String response, int id) {
                if (response != null) {
                    StartRequestEntity startRequestEntity = new Gson().fromJson(response, StartRequestEntity.class);
                    String code = startRequestEntity.getCode();
                    if (code.equals("200")) {//各种情况一走判断
                        isNorXD = true;
                    } else if (code.equals("205")) {
                        List<StartRequestEntity.DataBean> data = startRequestEntity.getData();
                        // For "205", the first data entry's id is put into a WaitingActivity
                        // intent and the flag is cleared.
                        StartRequestEntity.DataBean dataBeanSta = data.get(0);
                        if (dataBeanSta != null) {
                            String idSta = dataBeanSta.getId().toString().trim();
                            Intent intentsta = new Intent(getActivity(), WaitingActivity.class);
                            intentsta.putExtra("idSta",idSta);
                            intentsta.setAction("idSta");
                            isNorXD = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * 下单上传数据
     */
    private void initNorJD(double lattudeup2jw,double longitudeup2jw,double lattudedown2jw,double longitudedown2jw
            ,String upPlacecurNs2jw,String downPlaces2jw,String numpeo9cr,String gotimecr,String price) {
        // The parameters shadow the fields of the same names, so the request uses exactly the
        // values passed in from onClick.
        Log.e("tag", "下单成功数据" + lattudeup2jw + "longitudeup2jw" + longitudeup2jw + "lattudedown2jw" + lattudedown2jw + "@" + longitudedown2jw + "@");
        // Pickup goes as latitude/longitude and drop-off as latitudel/longitudel, with rid fixed
        // at "1".
        OkHttpUtils.post().addParams("account", mPhoneMapN).addParams("token", tokenMapN)
                .addParams("addresses", upPlacecurNs2jw).addParams("down", downPlaces2jw).addParams("gotime", gotimecr).addParams("numpeo", numpeo9cr)
                .addParams("latitude", lattudeup2jw + "").addParams("longitude", longitudeup2jw + "")
                .addParams("latitudel", lattudedown2jw + "").addParams("longitudel", longitudedown2jw + "").addParams("rid", "1").addParams("price", price)
                .url(Constant.NORMALXDREQUESTPATH).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("连接不上服务器!");
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", " 用户端进行订单请求数据" + response);
                if (response != null) {
                    RegiYZMCG2 regiYZMCG = new Gson().fromJson(response, RegiYZMCG2.class);
                    String code = regiYZMCG.getCode();
                    // On "200", the new order id from the first data entry and both coordinate
                    // pairs go to WaitingActivity and the host activity finishes; the other codes
                    // only toast.
                    if (code.equals("200")) {//各种情况一走判断
                        Log.e("tag", "下单成功数据" + mPhoneMapN + "addresses");
                        showToast("下单成功!");
                        List<RegiYZMCG2.DataBean> dataN = regiYZMCG.getData();
                        RegiYZMCG2.DataBean dataBeanN = dataN.get(0);
                        String idDDN = dataBeanN.getId().toString().trim();
                        Intent intent200N = new Intent(getActivity(), WaitingActivity.class);
                        intent200N.putExtra("upla", lattudeup2jw);
                        intent200N.putExtra("uplo", longitudeup2jw);
                        intent200N.putExtra("downla", lattudedown2jw);
                        intent200N.putExtra("downlo", longitudedown2jw);
                        intent200N.putExtra("idDDN", idDDN);
                        intent200N.setAction("wholeOrder");
                        startActivity(intent200N);
                        getActivity().finish();
                        isNorXD = false;
                    } else if (code.equals("201")) {
                        showToast("非法请求!");
                    } else if (code.equals("202")) {
                        showToast("下单失败!");
                    } else if (code.equals("203")) {
                        showToast("您有订单未完成");
                    }
                }
            }
        });
    }

    /**
     * RequsetCode为106是上车地址，107为下车地址
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pickup counts only for request 106 with result 203, and a drop-off only for 107 with
        // 204; a null intent or any other pair is ignored.
        if (data != null) {
            if (requestCode == 106 && resultCode == 203) {
                upPlacecurN = data.getStringExtra("upPlace");
                upCitycurN = data.getStringExtra("upCity");
                mUpCar.setText(upPlacecurN);
                upPlaceTag = 2;
                // The label shows the choice at once, while the coordinates follow asynchronously
                // from the geocode.
                getUpLong();
            } else if (requestCode == 107 && resultCode == 204) {
                downPlace = data.getStringExtra("downPlace");
                downCity = data.getStringExtra("downCity");
                mDownCar.setText(downPlace);
                getDownLong();
            }
        }
    }

    /**
     * 地理编码，获取下车的经纬度
     */
    public void getDownLong() {
        // Forward-geocodes the chosen city and address, both of which must be non-empty.
        if (!TextUtils.isEmpty(downCity) && !TextUtils.isEmpty(downPlace)) {
            if (mGeoCoderNordown != null) {   // the previous pick's GeoCoder is released first
                mGeoCoderNordown.destroy();
            }
            mGeoCoderNordown = GeoCoder.newInstance();
            mGeoCoderNordown.geocode(new GeoCodeOption().city(downCity).address(downPlace));
            mGeoCoderNordown.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    if (null != geoCodeResult && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        lattudedown = geoCodeResult.getLocation().latitude;
                        longitudedown = geoCodeResult.getLocation().longitude;
                        double latitudeE6 = geoCodeResult.getLocation().latitudeE6;
                        double longitudeE6 = geoCodeResult.getLocation().longitudeE6;
                        Log.e("tag", "下车坐标打印" + latitudeE6 + "@" + longitudeE6 + "使用" + lattudedown + "@" + longitudedown);
                    } else {
                        showToast("地址有误!");
                    }//和上车经纬度都存在可以
                    // Runs on failure too, so the snapshot takes whatever drop-off coordinates
                    // were last geocoded, 0.0 if none, which keeps the route search off.
                    startRouteSaech(4);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    //根据经纬度获取详细地址
                }
            });
        } else {
            showToast("请选择下车地址!");
        }
    }

    /**
     * 地理编码，获取上车的经纬度
     */
    public void getUpLong() {
        if (!isEmpty(upCitycurN) && !isEmpty(upPlacecurN)) {
            if (mGeoCoderNorUp != null) {   // the previous pick's GeoCoder is released first
                mGeoCoderNorUp.destroy();
            }
            mGeoCoderNorUp = GeoCoder.newInstance();
            mGeoCoderNorUp.geocode(new GeoCodeOption().city(upCitycurN).address(upPlacecurN));
            mGeoCoderNorUp.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    if (null != geoCodeResult && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                        // Overwrites the working pickup point, which every location fix also
                        // writes; startRouteSaech(3) copies it into the snapshot in the same
                        // callback.
                        upLatitude = geoCodeResult.getLocation().latitude;
                        upLongitude = geoCodeResult.getLocation().longitude;
                        double latitudeE6 = geoCodeResult.getLocation().latitudeE6;
                        double longitudeE6 = geoCodeResult.getLocation().longitudeE6;
                        Log.e("tag", "上车坐标打印" + latitudeE6 + "@" + longitudeE6 + "使用" + upLatitude + "@" + upLongitude);
                        // Unlike the drop-off path, the pickup snapshot is updated only when
                        // geocoding succeeds, so a failed lookup keeps the previous pickup.
                        startRouteSaech(3);
                    } else {
                        showToast("地址有误!");
                    }
                    Log.e("tag", "转换坐标" + lattudeup + "" + longitudeup);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    //根据经纬度获取详细地址
                }
            });
        } else {
            showToast("请选择上车地址!");
        }
    }

    /**
     * 记录起点或终点，两端都有坐标时发起路线规划
     *
     * @param what 3是起点
     *             4是终点
     */
    public void startRouteSaech(int what) {
        // Example: a pickup at (30.5, 114.3) with no drop-off yet is copied but stops at the zero
        // check; a later startRouteSaech(4) with (30.6, 114.4) passes the check and starts the
        // driving search. Any other value of what copies nothing but still runs the check.
        if (what == 3) {//上车地点
            upPlacecurNs2jw = upPlacecurN;
            lattudeup2jw = upLatitude;
            longitudeup2jw = upLongitude;
        } else if (what == 4) {//下车地点
            downPlaces2jw = downPlace;
            lattudedown2jw = lattudedown;
            longitudedown2jw = longitudedown;
        }
        if (lattudeup2jw != 0.0 && longitudeup2jw != 0.0 && lattudedown2jw != 0.0 && longitudedown2jw != 0.0) {
            searchButtonProcess(lattudeup2jw, longitudeup2jw, lattudedown2jw, longitudedown2jw);
        }
    }

    /**
     * @param h 0，1 0隐藏界面，1显示界面，用来收起和打开列表
     */
    public void showItem(int h) {
        // Besides setting visibility, it writes the opposite value into showHide, which both the
        // next toggle and the map-drag handlers read; any value other than 0 or 1 does nothing.
        if (h == 1) {
            mGoNow.setVisibility(View.VISIBLE);
            mChooseNummber.setVisibility(View.VISIBLE);
            mLiPrice.setVisibility(View.VISIBLE);
            mBTCar.setVisibility(View.VISIBLE);
            showHide = 0;
            mIMOpen.setImageResource(R.mipmap.shangla);
        } else if (h == 0) {
            mGoNow.setVisibility(View.GONE);
            mChooseNummber.setVisibility(View.GONE);
            mLiPrice.setVisibility(View.GONE);
            mBTCar.setVisibility(View.GONE);
            showHide = 1;
            mIMOpen.setImageResource(R.mipmap.xiala);
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        //步行
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        //公共交通
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        //不用
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        //开车
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result != null) {
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
        }
        if (result != null) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                nodeIndex = -1;
                List<Double> SumDistanceLists = null;
                List<DrivingRouteLine> routeLines = result.getRouteLines();
                List<DrivingRouteLine.DrivingStep> allStep = null;
                // Each route line's length is the sum of its step distances; a null line adds no
                // entry.
                if (routeLines.size() > 0) {
                    SumDistanceLists = new ArrayList<>();
                    for (int i = 0; i < routeLines.size(); i++) {
                        double SumDistance = 0;
                        DrivingRouteLine drivingRouteLine = routeLines.get(i);
                        if (drivingRouteLine != null) {
                            allStep = drivingRouteLine.getAllStep();
                            if (allStep.size() > 0) {
                                for (int j = 0; j < allStep.size(); j++) {
                                    int distance = allStep.get(j).getDistance();
                                    SumDistance = SumDistance + distance;
                                }
                            }
                            SumDistanceLists.add(SumDistance);
                        }
                    }
                }
                // Picks the shortest: sums of 5200 and 4800 give iCur 1 and min 4800, which is
                // sent as 4.8 after dividing by 1000.
                int iCur = 0;
                double min = SumDistanceLists.get(0);
                for (int i = 0; i < SumDistanceLists.size(); i++) {
                    if (SumDistanceLists.get(i) < min) {
                        min = SumDistanceLists.get(i);
                        iCur = i;
                    }
                }
                double sendSumDistance = min / 1000;
                //计算普通会员预估订单价格的根据iCur得到的routeLines最短里程
                Message message7 = new Message();
                Bundle bundle7 = new Bundle();
                bundle7.putDouble("sendSumDistance", sendSumDistance);
                message7.setData(bundle7);
                handler7.sendMessage(message7);
                // route keeps the chosen line for nodeClick.
                route = routeLines.get(iCur);
            }
        }
    }

    /**
     * Bound to the thread that constructed the fragment; each message carries the distance as
     * sendSumDistance and triggers a price request with type "1".
     */
    private Handler handler7 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //得到的公里数
            double reciveSumDistance = msg.getData().getDouble("sendSumDistance");
            OkHttpUtils.post().addParams("distance", reciveSumDistance + "").addParams("type", "1")
                    .url(Constant.NORMALPRICEREQUESTPAYH).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("连接不上服务器!");
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        NorPriceEntity norPriceEntity = new Gson().fromJson(response, NorPriceEntity.class);
                        // data may come back as a list or a string; only a string is parsed as the
                        // price and shown, so a list leaves the previous estimate on screen.
                        Object priceData = norPriceEntity.getData();
                        if (priceData instanceof List<?>) {
                        } else if (priceData instanceof String) {
                            onliPrice = Double.parseDouble(priceData.toString());
                            mPriceN.setText(onliPrice + "");
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        //室内
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        //自行车
    }

    // 定位并移动到当前位置
    public void initLocation() {
        // Restarts the client and moves the camera to the last fix; the icon set here is what the
        // listener passes to MyLocationConfiguration on each fix.
        mMyLocationClient.start();
        //配置定位图层显示方式
        mBitMapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.yuan);
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        MapStatusUpdate msuRT = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(msuRT);

    }

    /**
     * Holds the fragment weakly, so the location client's reference to this listener does not keep
     * a finished fragment reachable.
     */
    static class MyLocationListener implements BDLocationListener {
        private final WeakReference<NomalLineFragment> personActivityWeakReference;

        MyLocationListener(NomalLineFragment nomalLineFragment) {
            personActivityWeakReference = new WeakReference<>(nomalLineFragment);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            NomalLineFragment nomalLineFragment = personActivityWeakReference.get();
            if (null != nomalLineFragment && !nomalLineFragment.isRemoving()) {
                // Accuracy is fixed at 100 rather than taken from the fix.
                MyLocationData dataRT = new MyLocationData.Builder().accuracy(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                nomalLineFragment.baiduMap.setMyLocationData(dataRT);
                MyLocationConfiguration configRT = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, nomalLineFragment.mBitMapDescriptor);
                nomalLineFragment.baiduMap.setMyLocationConfigeration(configRT);
                nomalLineFragment.mLatitude = location.getLatitude();
                nomalLineFragment.mLongitude = location.getLongitude();
                // Every fix also resets the working pickup point, but the ordering snapshot
                // changes only through startRouteSaech.
                nomalLineFragment.upLatitude = location.getLatitude();
                nomalLineFragment.upLongitude = location.getLongitude();
                nomalLineFragment.mRTLocation = location;
                nomalLineFragment.mCity = location.getCity();
                //查看附近师傅
                nomalLineFragment.getDrivers();
                nomalLineFragment.mAddr = location.getAddrStr();//详细地址
                if (nomalLineFragment.isFirstInRT) {
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                    nomalLineFragment.baiduMap.animateMapStatus(msu);
                    nomalLineFragment.isFirstInRT = false;
                }
            }
        }
    }

    /**
     * 发起路线规划搜索
     *
     * @param lattudestst  起点纬度
     * @param longitudeuest 起点经度
     * @param lattudeennd   终点纬度
     * @param longitudeendd 终点经度
     */
    public void searchButtonProcess(double lattudestst, double longitudeuest, double lattudeennd, double longitudeendd) {
        // baiduMap.clear() removes every overlay, driver markers included, before the search; the
        // search needs both the latitudes and the longitudes to differ, so two points that share
        // either coordinate get no route or price.
        if (lattudestst != 0 && longitudeuest != 0 && lattudeennd != 0 && longitudeendd != 0) {
            // 重置浏览线路为导航路线
            route = null;
            baiduMap.clear();
            PlanNode stNode = PlanNode.withLocation(new LatLng(lattudestst, longitudeuest));
            PlanNode enNode = PlanNode.withLocation(new LatLng(lattudeennd, longitudeendd));
            if (lattudestst != lattudeennd && longitudeuest != longitudeendd) {
                // The result arrives later in onGetDrivingRouteResult.
                mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
                nowSearchType = 1;
                nodeClick();
            }
        }
    }

    /**
     * 节点浏览
     */
    public void nodeClick() {
        LatLng nodeLocation = null;
        String nodeTitle = null;
        Object step = null;

        // Runs only after a search type is set; it returns at once while route is null, which it
        // is right after searchButtonProcess clears it.
        if (nowSearchType != 0 && nowSearchType != -1) {
            if (route == null || route.getAllStep() == null || nodeIndex >= route.getAllStep().size() - 1) {
                return;
            }
            // nodeIndex is raised and then lowered again, so it ends unchanged; the early return
            // fires when it started at -1.
            nodeIndex++;
            if (nodeIndex <= 0) {
                return;
            }
            nodeIndex--;

            if (step instanceof DrivingRouteLine.DrivingStep) {
                nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
                nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
            }
        } else if (nowSearchType == 0) {
            nodeLocation = ((MassTransitRouteLine.TransitStep) step).getStartLocation();
            nodeTitle = ((MassTransitRouteLine.TransitStep) step).getInstructions();
        }

        if (nodeLocation == null || nodeTitle == null) {
            return;
        }

        // 移动地图到节点位置
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
    }

    @Override
    public void onStart() {
        super.onStart();
        //开启图层定位
        baiduMap.setMyLocationEnabled(true);
        if (!mMyLocationClient.isStarted()) {
            mMyLocationClient.start();
        }
    }

    @Override
    public void onStop() {

        super.onStop();
        //关闭图层定位
        baiduMap.setMyLocationEnabled(false);
        mMyLocationClient.stop();
    }

    public class PopupWindows_nummber_man extends PopupWindow {
        View view;

        /**
         * Shows itself full screen at the centre as soon as it is constructed, so creating it in
         * onClick opens it; listNumber is rebuilt with four labels each time.
         */
        public PopupWindows_nummber_man(Context mContext, View parent, View.OnClickListener itemClick) {
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.peoplenumndialog_layout, null);
            setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            listNumber = new ArrayList<>();
            listNumber.add(0, "1人");
            listNumber.add(1, "2人");
            listNumber.add(2, "3人");
            listNumber.add(3, "4人");
            peopleWheel = (WheelView) view.findViewById(R.id.peopleWheel);
            TextView teok = (TextView) view.findViewById(R.id.te_ok);
            TextView tecancel = (TextView) view.findViewById(R.id.te_cancel);
            // Wheel offset 1 and initial selection 2 are passed to WheelView as they are.
            peopleWheel.setOffset(1);
            peopleWheel.setSeletion(2);
            peopleWheel.setItems(listNumber);
            peopleWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // The wheel's selectedIndex, not the label text, is what becomes the passenger
                    // count on confirm.
                    nummbrtMan = selectedIndex + "";
                    Log.e("tag", "选择" + selectedIndex + "···" + item);
                }
            });
            // Confirm and cancel both go to itemclick, which tells them apart by view id.
            teok.setOnClickListener(itemClick);
            tecancel.setOnClickListener(itemClick);
        }
    }

    //选择人数
    private View.OnClickListener itemclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses for either button; only te_ok copies nummbrtMan into numpeo9cr and the
            // label.
            popupWindows_nummber.dismiss();
            switch (v.getId()) {
                case R.id.te_ok:
                    numpeo9cr = nummbrtMan;
                    mChooseNummber.setText(numpeo9cr + "人");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded to pause and resume its rendering.
        bdMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bdMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the route search, the map view and the location client; removeMessages(0) drops
        // pending price messages, since they are created with the default what of 0.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
        bdMapView.onDestroy();
        mMyLocationClient.stop();
        mMyLocationClient.unRegisterLocationListener(mLocationListener);
        handler7.removeMessages(0);
    }
}
