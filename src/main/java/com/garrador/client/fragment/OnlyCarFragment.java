/*
 * Lets a rider choose pick-up and drop-off points on a Baidu map, prices the shortest driving
 * route between them and submits a ride order to the server. The pick-up comes from the
 * PoiSearchPlace activity, from the latest location update's address, or from the map centre after
 * a drag while the option panel is hidden. The drop-off comes only from PoiSearchPlace. Each
 * address is geocoded, and startRouteSaech copies the coordinates into the fields an order sends;
 * once all four are non-zero, a driving search runs and the shortest line's length goes through
 * handler7 to a price request shown in mPriceN. Placing an order needs a "200" answer from the
 * pending-order check (isNorXD) and every field check in canOrder, while location updates,
 * requested every 2000 ms, move the my-location marker and refresh nearby-driver markers.
 */
package com.garrador.client.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OnlyCarFragment extends BaseFragment
        implements View.OnClickListener, OnGetRoutePlanResultListener, BaiduMap.OnMapStatusChangeListener {
    Button mBTCar;
    LinearLayout lichoose;
    LinearLayout mLiPrice;
    TextView mChooseNummber;
    TextView mGoNow;
    ImageView mIMOpen;
    ImageView imlocation;
    MapView bdMapView;
    /**
     * Panel state read by showItem and the map-status callbacks: 0 while the time, count, price
     * and order controls are visible, 1 while they are hidden; dragging the map changes the
     * pick-up only in state 1.
     */
    int showHide = 0;
    /**
     * These four coordinates, with upPlacecurNs2jw and downPlaces2jw, are the values actually sent
     * with an order; only startRouteSaech writes them, and zero in any of them means that side is
     * not committed yet, which blocks both the route search and canOrder.
     */
    double lattudeup2jw;
    double longitudeup2jw;
    double lattudedown2jw;
    double longitudedown2jw;

    MyLocationListener mLocationListener;
    String upPlacecurNs2jw;
    String downPlaces2jw;
    /**
     * Passenger count sent as numpeo; init sets it to "1" and the popup's OK button replaces it.
     */
    String numpeo9cr;
    /**
     * Departure time sent as gotime, built as year-month-day hour:minute from unpadded numbers.
     */
    String gotimecr;
    /**
     * Last price parsed from the server; the order sends mPriceN's text, not this field.
     */
    double onliPrice;
    double mLatitude;
    double mLongitude;
    BaiduMap baiduMap;

    /**
     * Icon for the my-location layer; it is null until initLocation runs, and each location update
     * passes it to MyLocationConfiguration.
     */
    BitmapDescriptor mBitMapDescriptor;

    LocationClient mMyLocationClient;

    BDLocation mRTLocation;

    String years;
    String month;
    String day;
    String hours;
    String minutes;

    TextView mUpCar;
    TextView mDownCar;
    TextView mPriceN;
    String upPlacecurN;
    String downPlace;
    String nummbrtMan;
    /**
     * Uncommitted pick-up coordinates, written by pick-up geocoding, by every location update and
     * by a finished map drag; startRouteSaech(3) copies them into the order fields.
     */
    double upLatitude;
    double upLongitude;
    String mAddr;
    String mCity;
    String upCitycurN;
    String downCity;
    GeoCoder mGeoCoderNorUp;
    BDLocation location1;
    /**
     * True until the first location update centres the camera, so later updates leave the user's
     * panning alone.
     */
    boolean isFirstInRT = true;
    List<String> listNumber;
    WheelView peopleWheel;
    Overlay overlay;
    /**
     * Driver markers currently on the map, removed before getDrivers draws the next batch.
     */
    List<Overlay> listover;
    PopupWindows_nummber_man popupWindows_nummber;
    int upPlaceTag = 1;
    GeoCoder mGeoCoderNordown;
    double lattudeup;
    double longitudeup;
    /**
     * Drop-off coordinates from getDownLong's geocoder, copied onward by startRouteSaech(4).
     */
    double lattudedown;
    double longitudedown;
    private String mPhoneMapN;
    private String tokenMapN;
    /**
     * Only a "200" answer from initCheckDD sets this true; a "205" answer or a successful order
     * clears it, so each new order needs another "200".
     */
    boolean isNorXD = false;//普通下单 默认false

    // 搜索相关
    RoutePlanSearch mSearch = null; // 搜索模块

    int nowSearchType = -1; // 当前进行的是路线搜索

    /**
     * Shortest driving line of the last search, chosen in onGetDrivingRouteResult;
     * searchButtonProcess resets it to null before each new search.
     */
    RouteLine route = null;
    int nodeIndex = -1; // 节点索引,供浏览节点时使用
    boolean useDefaultIcon = false;

    OverlayManager routeOverlay = null;
    /**
     * Receives a route distance in kilometres under the key "sendSumDistance", requests the price
     * for it with type "4", and shows the result in mPriceN and onliPrice.
     */
    private Handler handler7 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Bundle.getDouble returns 0.0 for a missing key, so a message without the key
            // requests a price for distance 0.
            Bundle data = msg.getData();
            double reciveSumDistance = data.getDouble("sendSumDistance");
            // The distance goes out as Java's default double text, e.g. 4.8, with type fixed at
            // "4".
            OkHttpUtils.post()
                    .addParams("distance", reciveSumDistance + "")
                    .addParams("type", "4")
                    .url(Constant.NORMALPRICEREQUESTPAYH)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    showToast("连接不上服务器!");
                }

                @Override
                public void onResponse(String response, int id) {
                    if (response != null) {
                        NorPriceEntity norPriceEntity = new Gson().fromJson(response, NorPriceEntity.class);
                        Object priceData = norPriceEntity.getData();
                        // Only a data value that arrives as a String becomes a price; a List or
                        // any other type leaves mPriceN as it was, and non-numeric text makes
                        // Double.parseDouble throw.
                        if (!(priceData instanceof List)) {
                            if (priceData instanceof String) {
                                onliPrice = Double.parseDouble(priceData.toString());
                                mPriceN.setText(onliPrice + "");
                            }
                        }
                    }
                }
            });
        }

    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map SDK is initialised with the application context before inflating, because the
        // inflated layout contains the MapView.
        SDKInitializer.initialize(getActivity().getApplication());
        return inflater.inflate(R.layout.fragment_nomalline, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Login state comes from the "login" preferences, with empty strings when nothing is
        // stored; canOrder reads these keys again at order time.
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneMapN = sp.getString("mPhone", "");
        tokenMapN = sp.getString("token", "");
        bdMapView = (MapView) view.findViewById(R.id.mapview_main);
        bdMapView.showZoomControls(false);
        baiduMap = bdMapView.getMap();
        bdMapView.showZoomControls(true);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        MapStatusUpdate msuNorW = MapStatusUpdateFactory.zoomTo(18);
        baiduMap.setMapStatus(msuNorW);
        // 注册 LocationListener 监听器
        mMyLocationClient = new LocationClient(getActivity().getApplication());
        // 通过LocationClient发起定位请求

        mLocationListener = new MyLocationListener();
        mMyLocationClient.registerLocationListener(mLocationListener);

        // High-accuracy updates in bd09ll, the map's coordinate type, with addresses included
        // because MyLocationListener and initLocationAgain read getAddrStr and getCity, repeated
        // every 2000 ms.
        LocationClientOption optionRT = new LocationClientOption();
        optionRT.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        optionRT.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        optionRT.setIsNeedAddress(true);
        optionRT.setOpenGps(true);
        optionRT.setScanSpan(2000);
        mMyLocationClient.setLocOption(optionRT); // 设置定位参数
        // Updates arrive asynchronously in MyLocationListener; until the first one, mLatitude and
        // mLongitude stay 0.
        mMyLocationClient.start(); // 调用此方法开始定位

        baiduMap.setOnMapStatusChangeListener(this);
        //设置地图缩放
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
        baiduMap.setMapStatus(msu);

        // No location update has arrived yet at this point; the first one recentres the camera
        // through isFirstInRT.
        initLocation();

        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Driving results come back to onGetDrivingRouteResult; onDestroy releases this search
        // object.
        mSearch.setOnGetRoutePlanResultListener(this);

        init(view);

        // Starts the asynchronous pending-order check so isNorXD can be set before the first order
        // tap.
        initCheckDD();
    }

    /**
     * Binds the views, routes their taps to onClick, and seeds the departure time with the current
     * clock and the passenger count with "1".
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

        //当前时间
        years = getYearByTimeStamp(System.currentTimeMillis()) + "";
        month = getMonthByTimeStamp(System.currentTimeMillis()) + "";
        day = getDayByTimeStamp(System.currentTimeMillis()) + "";
        hours = getHourByTimeStamp(System.currentTimeMillis()) + "";
        minutes = getMinuteByTimeStamp(System.currentTimeMillis()) + "";
        gotimecr = years + "-" + month + "-" + day + " " + hours + ":" + minutes;
        mGoNow.setText(years + "年" + month + "月" + day + "日" + hours + "时" + minutes + "分");
        numpeo9cr = "1";
        mChooseNummber.setText(numpeo9cr + "人");
    }

    //当前时间
    public void setTime() {
        // Resets both the label and gotimecr to the current time, the same way init does.
        years = getYearByTimeStamp(System.currentTimeMillis()) + "";
        month = getMonthByTimeStamp(System.currentTimeMillis()) + "";
        day = getDayByTimeStamp(System.currentTimeMillis()) + "";
        hours = getHourByTimeStamp(System.currentTimeMillis()) + "";
        minutes = getMinuteByTimeStamp(System.currentTimeMillis()) + "";
        gotimecr = years + "-" + month + "-" + day + " " + hours + ":" + minutes;
        mGoNow.setText(years + "年" + month + "月" + day + "日" + hours + "时" + minutes + "分");
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered in init; the popup's two buttons go to itemclick instead.
        switch (v.getId()) {
            case R.id.im_location:
                initLocationAgain();
                break;
            case R.id.mUpCar:
                selectUpPlaceN();
                break;
            case R.id.mDownCar:
                selectDownPlaceN();
                break;
            case R.id.mGoNow:
                chooseDateDialog();
                break;
            case R.id.mChooseNummber:
                // Each tap builds and shows a new popup; the field keeps only the latest one so
                // itemclick can dismiss it.
                popupWindows_nummber = new PopupWindows_nummber_man(getContext(), v, itemclick);
                break;
            case R.id.mIMOpen:
                // showItem flips showHide, so repeated taps alternate hide and show; it starts at
                // 0, so the first tap hides.
                showItem(showHide);
                break;
            case R.id.mBTCar:
                // This check is asynchronous, so the isNorXD tested below still holds the answer
                // of an earlier check, such as the one started in onViewCreated.
                initCheckDD();
                if (canOrder()) {
                    if (isNorXD) {
                        // The committed coordinates and names are sent together with the price
                        // text currently shown.
                        initNorJD(lattudeup2jw, longitudeup2jw, lattudedown2jw, longitudedown2jw, upPlacecurNs2jw, downPlaces2jw, numpeo9cr, gotimecr, mPriceN.getText().toString().trim());
                    } else {
                        // Any state other than a "200" answer counts as a pending order and opens
                        // OrderActivity.
                        isNorXD = false;
                        showToast("您有一个正在进行的订单!");
                        startActivity(new Intent(getActivity(), OrderActivity.class));
                    }

                }
                break;
        }

    }

    /**
     * 再次定位
     **/
    private void initLocationAgain() {
        // Recentres on the latest stored location and reuses its address as the pick-up; location1
        // is set by MyLocationListener, so a location update must have arrived first.
        initLocation();
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        mAddr = location1.getAddrStr();//只提供国内不提供境外地址
        mCity = location1.getCity();
        mUpCar.setText(mAddr);

        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(msu);
        //再按一次定位赋值
        upPlacecurN = mAddr;
        upCitycurN = mCity;

        upPlaceTag = 2;
        getUpLong();
        Log.e("tag", " 再次定位 " + upPlacecurN + "分割" + upCitycurN);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: login, time, passenger
     * count, committed coordinates, names and price, the two address labels, then the token alone.
     * A stored phone with an empty token passes the first test and is caught by the last.
     */
    private boolean canOrder() {
        // Re-reads the stored login so a login finished after onViewCreated is seen here.
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneMapN = sp.getString("mPhone", "");
        tokenMapN = sp.getString("token", "");
        if (isEmpty(mPhoneMapN) && (isEmpty(tokenMapN))) {
            jumpActivity(LoginActivity.class);
            return false;
        } else if (TextUtils.isEmpty(gotimecr)) {
            showToast("请选择时间!");
            return false;
        } else if (TextUtils.isEmpty(numpeo9cr)) {
            showToast("请选择上车人数!");
            return false;
        } else if (lattudeup2jw == 0 || longitudeup2jw == 0
                || lattudedown2jw == 0 || longitudedown2jw == 0
                || upPlacecurNs2jw == null || downPlaces2jw == null || numpeo9cr == null || gotimecr == null || TextUtils.isEmpty(mPriceN.getText().toString().trim())) {
            showToast("输入信息不完全!");
            return false;
        } else if (TextUtils.isEmpty(mUpCar.getText().toString().trim())) {
            showToast("请选择上车地点");
            return false;
        } else if (TextUtils.isEmpty(mDownCar.getText().toString().trim())) {
            showToast("请选择下车地点");
            return false;
        } else if (isEmpty(tokenMapN)) {
            jumpActivity(LoginActivity.class);
            return false;
        }
        return true;
    }


    //日期选择器
    public void chooseDateDialog() {
        // The dialog always opens at the current time, not at the previously chosen one.
        int years1 = getYearByTimeStamp(System.currentTimeMillis());
        int month1 = getMonthByTimeStamp(System.currentTimeMillis());
        int day1 = getDayByTimeStamp(System.currentTimeMillis());

        int hours1 = getHourByTimeStamp(System.currentTimeMillis());
        int minutes1 = getMinuteByTimeStamp(System.currentTimeMillis());

        ChooseDateUtil dateUtil = new ChooseDateUtil();
        int[] oldDateArray = new int[]{years1, month1, day1, hours1, minutes1};
        dateUtil.createDialog(getActivity(), oldDateArray, new ChooseDateUtil.ChooseDateInterface() {
            @Override
            public void sure(int[] newDateArray) {
                // Overwrites both the label and gotimecr; until sure runs, the earlier choice
                // stays in effect.
                years = newDateArray[0] + "";
                month = newDateArray[1] + "";
                day = newDateArray[2] + "";
                hours = newDateArray[3] + "";
                minutes = newDateArray[4] + "";
                mGoNow.setText(years + "年" + month + "月" + day + "日" + hours + "时" + minutes + "分");
                gotimecr = years + "-" + month + "-" + day + " " + hours + ":" + minutes;
            }
        });
    }

    /**
     * 选择上车地点
     */
    private void selectUpPlaceN() {
        // Opens PoiSearchPlace with request code 106; onActivityResult accepts the answer only
        // with result code 203 and reads the upPlace and upCity extras.
        Intent intentN = new Intent(getActivity(), PoiSearchPlace.class);
        intentN.setAction("NormalUpPlace");
        // mCity is the latest location update's city and stays null before the first update.
        intentN.putExtra("city", mCity);
        intentN.putExtra("up", "1");
        startActivityForResult(intentN, 106);
    }

    /**
     * 选择下车地点*
     */
    private void selectDownPlaceN() {
        // Request code 107 pairs with result code 204 and the downPlace and downCity extras in
        // onActivityResult.
        Intent intentN = new Intent(getActivity(), PoiSearchPlace.class);
        intentN.setAction("NormalDownPlace");
        intentN.putExtra("city", mCity);
        intentN.putExtra("up", "2");
        startActivityForResult(intentN, 107);
    }

    /**
     * Asks the server whether this account already has an order and records the answer only in
     * isNorXD; a successful answer shows nothing.
     */
    private void initCheckDD() {
        //判断用户是否已经下单
        OkHttpUtils.post()
                .addParams("account", mPhoneMapN)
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
                    // Any code other than "200" or "205" leaves isNorXD as it was.
                    if (code.equals("200")) {//未下单
                        isNorXD = true;
                    } else if (code.equals("205")) {//未完成的订单
                        List<StartRequestEntity.DataBean> data = startRequestEntity.getData();
                        // The first entry is the pending order; when it is null, isNorXD is left
                        // unchanged.
                        StartRequestEntity.DataBean dataBeanSta = data.get(0);
                        if (dataBeanSta != null) {
                            String idSta = dataBeanSta.getId().toString().trim();
                            Intent intentsta = new Intent(getActivity(), WaitingActivity.class);
                            intentsta.putExtra("idSta", idSta);
                            intentsta.setAction("idSta");
                            isNorXD = false;
                        }
                    }
                }
            }
        });

    }

    /**
     * Posts the order with exactly the values onClick passes, since the parameters shadow the
     * fields of the same names; rid is fixed at "4".
     */
    private void initNorJD(double lattudeup2jw, double longitudeup2jw, double lattudedown2jw, double longitudedown2jw, String upPlacecurNs2jw, String downPlaces2jw, String numpeo9cr, String gotimecr, String price) {
        OkHttpUtils.post()
                .addParams("account", mPhoneMapN)
                .addParams("token", tokenMapN)
                .addParams("addresses", upPlacecurNs2jw)
                .addParams("down", downPlaces2jw)
                .addParams("gotime", gotimecr)
                .addParams("numpeo", numpeo9cr)
                .addParams("latitude", lattudeup2jw + "")
                .addParams("longitude", longitudeup2jw + "")
                .addParams("latitudel", lattudedown2jw + "")
                .addParams("longitudel", longitudedown2jw + "")
                .addParams("rid", "4")
                .addParams("price", price)
                .url(Constant.NORMALXDREQUESTPATH)
                .build().execute(new StringCallback() {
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
                    // Success opens WaitingActivity with the new order's id from the first data
                    // entry and clears isNorXD, so a further order first needs a fresh "200"
                    // check.
                    if (code.equals("200")) {
                        Log.e("tag", "下单成功数据" + mPhoneMapN + "addresses");
                        showToast("下单成功!");
                        List<RegiYZMCG2.DataBean> dataN = regiYZMCG.getData();
                        RegiYZMCG2.DataBean dataBeanN = dataN.get(0);
                        String idDDN = dataBeanN.getId().toString().trim();

                        Intent intent200N = new Intent(getActivity(), WaitingActivity.class);
                        intent200N.putExtra("idDDN", idDDN);
                        intent200N.setAction("wholeOrder");
                        startActivity(intent200N);
                        isNorXD = false;
                    } else if (code.equals("201")) {
                        showToast("非法请求!");
                    } else if (code.equals("202")) {
                        showToast("下单失败!");
                    } else if (code.equals("203")) {
                        showToast("您有一个订单未完成");
                    }
                }
            }
        });
    }


    /**
     * Handles both popup buttons: either one dismisses the popup, and only te_ok copies the wheel
     * choice into numpeo9cr.
     */
    private View.OnClickListener itemclick = new View.OnClickListener() {

        public void onClick(View v) {
            popupWindows_nummber.dismiss();
            switch (v.getId()) {
                case R.id.te_ok:
                    // nummbrtMan holds whatever onSelected last stored; if it never ran, numpeo9cr
                    // becomes null and canOrder then asks for a passenger count.
                    numpeo9cr = nummbrtMan;
                    mChooseNummber.setText(numpeo9cr + "人");
                    break;
            }

        }
    };

    /**
     * Full-screen, focusable popup that shows itself, centred, as soon as it is built, and offers
     * a wheel of four passenger choices.
     */
    public class PopupWindows_nummber_man extends PopupWindow {

        public PopupWindows_nummber_man(Context mContext, View parent, View.OnClickListener itemClick) {
            view = ((LayoutInflater) mContext
                    .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.peoplenumndialog_layout, null);
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            this.update();
            // The list and the wheel are stored in fragment fields, so each new popup replaces the
            // previous popup's.
            listNumber = new ArrayList<>();
            listNumber.add(0, "1人");
            listNumber.add(1, "2人");
            listNumber.add(2, "3人");
            listNumber.add(3, "4人");
            peopleWheel = (WheelView) view.findViewById(R.id.peopleWheel);
            TextView teok = (TextView) view.findViewById(R.id.te_ok);
            TextView tecancel = (TextView) view.findViewById(R.id.te_cancel);

            peopleWheel.setOffset(1);
            peopleWheel.setSeletion(2);
            peopleWheel.setItems(listNumber);
            peopleWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    // Stores the index the wheel reports, not the item text, so numpeo carries
                    // that index as a string.
                    nummbrtMan = selectedIndex + "";
                    Log.e("tag", "选择" + selectedIndex + "···" + item);
                }
            });
            // Both buttons route to the fragment's itemclick, which tells them apart by id.
            teok.setOnClickListener(itemClick);
            tecancel.setOnClickListener(itemClick);
        }

        View view;
    }

    //获取上车地址的经纬度
    public void getUpLong() {
        // City and place must both be non-empty, as tested by the base class's isEmpty; otherwise
        // only a hint is shown and the pick-up stays as it was.
        if (!isEmpty(upCitycurN) && !isEmpty(upPlacecurN)) {
            //进行地址编码
            if (mGeoCoderNorUp != null) {   // the previous pick's GeoCoder is released first
                mGeoCoderNorUp.destroy();
            }
            // Each lookup uses a fresh GeoCoder, and its answer arrives asynchronously in the
            // listener below.
            mGeoCoderNorUp = GeoCoder.newInstance();
            mGeoCoderNorUp.geocode(new GeoCodeOption()
                    .city(upCitycurN)
                    .address(upPlacecurN));
            mGeoCoderNorUp.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    //地理编码
                    if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        showToast("地址有误!");
                    } else {
                        //经纬度
                        upLatitude = geoCodeResult.getLocation().latitude;
                        upLongitude = geoCodeResult.getLocation().longitude;

                        startRouteSaech(3);
                    }
                    Log.e("tag", "转换坐标" + lattudeup + longitudeup);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                }
            });
        } else {
            showToast("请选择上车地址!");
        }
    }


    //获取下车地址的经纬度
    public void getDownLong() {
        // Same flow as getUpLong for the drop-off, with TextUtils.isEmpty as the emptiness test.
        if (!TextUtils.isEmpty(downCity) && !TextUtils.isEmpty(downPlace)) {
            //进行地址编码
            if (mGeoCoderNordown != null) {   // the previous pick's GeoCoder is released first
                mGeoCoderNordown.destroy();
            }
            mGeoCoderNordown = GeoCoder.newInstance();
            mGeoCoderNordown.geocode(new GeoCodeOption()
                    .city(downCity)
                    .address(downPlace));
            mGeoCoderNordown.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    //地理编码
                    if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        showToast("地址有误!");
                    } else {
                        //经纬度
                        lattudedown = geoCodeResult.getLocation().latitude;
                        longitudedown = geoCodeResult.getLocation().longitude;
                    }
                    // This runs on failure too; the previous drop-off coordinates, 0 before any
                    // success, are then committed, and a zero keeps startRouteSaech from
                    // searching.
                    startRouteSaech(4);
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                }
            });
        } else {
            showToast("请选择下车地址!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, or a request code without its matching result code, changes nothing.
        if (data != null) {
            if (requestCode == 106 && resultCode == 203) {
                // The label shows the name at once, while the coordinates follow asynchronously
                // from getUpLong.
                upPlacecurN = data.getStringExtra("upPlace");
                upCitycurN = data.getStringExtra("upCity");
                mUpCar.setText(upPlacecurN);
                upPlaceTag = 2;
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
     * Commits one side of the trip into the order fields: 3 copies the pick-up, 4 the drop-off,
     * and any other value copies nothing. A driving search starts only when all four committed
     * coordinates are non-zero, e.g. a pick-up committed while the drop-off is still 0 waits for
     * the drop-off's geocoding.
     */
    public void startRouteSaech(int what) {
        if (what == 3) {
            upPlacecurNs2jw = upPlacecurN;
            lattudeup2jw = upLatitude;
            longitudeup2jw = upLongitude;
        } else if (what == 4) {
            downPlaces2jw = downPlace;
            lattudedown2jw = lattudedown;
            longitudedown2jw = longitudedown;
        }
        if (lattudeup2jw != 0 && longitudeup2jw != 0 && lattudedown2jw != 0 && longitudedown2jw != 0)
            searchButtonProcess(lattudeup2jw, longitudeup2jw, lattudedown2jw, longitudedown2jw);
    }

    /**
     * An argument of 1 shows the panel and sets showHide to 0, 0 hides it and sets showHide to 1,
     * and any other value changes nothing; the arrow icon follows the state.
     */
    public void showItem(int h) {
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

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    /**
     * Picks the shortest returned driving line by summing each line's step distances, then hands
     * its length in kilometres to handler7 for pricing.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A failure only shows a message; no price request follows, so mPriceN keeps its old
        // value.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        }
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            nodeIndex = -1;
            List<Double> SumDistanceLists = null;
            List<DrivingRouteLine> routeLines = result.getRouteLines();
            if (routeLines.size() > 0) {
                SumDistanceLists = new ArrayList<>();
                for (int i = 0; i < routeLines.size(); i++) {
                    DrivingRouteLine drivingRouteLine = routeLines.get(i);
                    if (drivingRouteLine != null) {
                        List<DrivingRouteLine.DrivingStep> allStep = drivingRouteLine.getAllStep();
                        double SumDistance = 0;
                        // A line with no steps counts as length 0.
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
            int iCur = 0;
            double min = SumDistanceLists.get(0);
            // The strict comparison keeps the earliest line on ties, e.g. sums 5200, 4800 and 4800
            // give min 4800 and iCur 1.
            for (int i = 0; i < SumDistanceLists.size(); i++) {
                if (SumDistanceLists.get(i) < min) {
                    min = SumDistanceLists.get(i);
                    iCur = i;

                }
            }
            //下单需要的数据
            double sendSumDistance = min / 1000;
            //获得计算好了的价格
            Message message7 = new Message();
            Bundle bundle7 = new Bundle();
            bundle7.putDouble("sendSumDistance", sendSumDistance);
            message7.setData(bundle7);
            handler7.sendMessage(message7);

            // route keeps the chosen line until the next searchButtonProcess resets it.
            route = routeLines.get(iCur);
        }
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /********************************************************************/

    //根据地图状态获取上车地址
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // While the panel is hidden, any map movement puts the pick-up label on a placeholder
        // until onMapStatusChangeFinish resolves a name.
        if (showHide == 1) {
            mUpCar.setText("正在获取位置...");
        }
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (showHide == 1) {
            mUpCar.setText("正在获取位置...");
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The map centre becomes the pick-up coordinates at once; its name arrives later from
        // reverse geocoding. Each finished move creates a new GeoCoder, destroyed once it answers.
        if (showHide == 1) {

            LatLng target = mapStatus.target;
            upLatitude = target.latitude;
            upLongitude = target.longitude;
            Log.e("tag", "搜索出来！！！！！" + upLatitude + "@" + upLongitude);
            GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mapStatus.target));
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    geoCoder.destroy();
                    String address = reverseGeoCodeResult.getAddress();
                    List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
                    // With an empty address the label stays on the placeholder and nothing is
                    // committed.
                    if (!TextUtils.isEmpty(address)) {
                        reverseGeoCodeResult.getLocation();
                        // Uses the first nearby POI's name (the full address when there is none),
                        // and only when the address is non-empty. It then copies pick-up name and
                        // the dragged coordinates for ordering, which a fix may have overwritten.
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

    //定位
    public void initLocation() {
        // Starts the client, loads the my-location icon and animates to the stored coordinates,
        // which stay 0 until a location update has arrived.
        mMyLocationClient.start();
        mBitMapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.yuan);
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        MapStatusUpdate msuRT = MapStatusUpdateFactory.newLatLng(latLng);
        baiduMap.animateMapStatus(msuRT);

    }

    //请求附近司机
    public void getDrivers() {
        // Called on every location update; it sends that update's coordinates and redraws the
        // driver markers from the answer.
        OkHttpUtils.post().url(Constant.NEARDRIVERS)
                .addParams("lat", mLatitude + "")
                .addParams("lng", mLongitude + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("tag", "附近师傅失败");
            }

            @TargetApi(18)
            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", mLatitude + "@" + mLongitude + "查看附近师傅" + response);
                NearDriver nearDriver = new Gson().fromJson(response, NearDriver.class);
                // Only code "200" redraws; any other answer leaves the previous markers in place.
                if (nearDriver.getCode().equals("200")) {
                    List<NearDriver.DataBean> data = nearDriver.getData();
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.mipmap.qiche);
                    // Old markers are removed from the map before the new batch is added.
                    if (listover != null) {
                        for (int i = 0; i < listover.size(); i++) {
                            Overlay overlay = listover.get(i);
                            overlay.remove();
                            bdMapView.invalidate();
                        }
                    }
                    for (int i = 0; i < data.size(); i++) {
                        NearDriver.DataBean dataBean = data.get(i);
                        String direction = dataBean.getDirection();
                        String dlat = dataBean.getDlat();
                        String dlng = dataBean.getDlng();

                        // dlat, dlng and direction arrive as strings and are parsed here;
                        // direction becomes the marker's rotation.
                        LatLng cenpt1 = new LatLng(Double.parseDouble(dlat), Double.parseDouble(dlng));
                        setLatLng(cenpt1, Float.parseFloat(direction), bitmap);
                    }
                }
            }
        });
    }


    //在地图上标记位置的方法
    public void setLatLng(LatLng latLng, float mDrection, BitmapDescriptor bitmap) {
        //绘制一个地图扎标
        OverlayOptions optionss = new MarkerOptions()
                .position(latLng) //必传参数
                .icon(bitmap) //必传参数 //图标可以自定义
                .rotate(mDrection)
                .zIndex(15);
        //生成地图扎标覆盖物，并且显示在地图上
        overlay = baiduMap.addOverlay(optionss);
        // The marker is also kept in overlay and listover so that getDrivers can remove it on its
        // next refresh.
        overlay.setZIndex(15);
        bdMapView.invalidate();
        listover.add(overlay);
    }


    /**
     * 发起路线规划搜索示例
     */
    public void searchButtonProcess(double lattudeup, double longitudeup, double lattudedown, double longitudedown) {
        // Needs all four coordinates non-zero; it then clears every overlay on the map, driver
        // markers included, before planning.
        if (lattudeup != 0 && longitudeup != 0
                && lattudedown != 0 && longitudedown != 0) {
            route = null;

            // 重置浏览节点的路线数据
            baiduMap.clear();

            PlanNode stNode = PlanNode.withLocation(new LatLng(lattudeup, longitudeup));
            PlanNode enNode = PlanNode.withLocation(new LatLng(lattudedown, longitudedown));
            // Equal latitudes or equal longitudes end here, after the clear, so no route or price
            // follows; e.g. two points both at latitude 39.9 stop here whatever their longitudes.
            if (lattudeup == lattudedown || longitudeup == longitudedown) {
                return;
            }
            // The search is asynchronous and answers in onGetDrivingRouteResult; nowSearchType 1
            // selects the route branch in nodeClick.
            mSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(stNode)
                    .to(enNode));
            nowSearchType = 1;

            // route was just reset to null, so nodeClick returns at its route check without moving
            // the map.
            nodeClick();
        }
    }


    /**
     * 节点浏览示例
     */
    public void nodeClick() {
        LatLng nodeLocation = null;
        String nodeTitle = null;
        Object step = null;
        if (nowSearchType == 0 || nowSearchType == -1) {
        } else {
            // The method returns without moving the map when no route or step list is stored or
            // nodeIndex is already at the last step; the map moves only when both a location and a
            // title were found.
            if (route == null || route.getAllStep() == null) {
                return;
            }

            if (nodeIndex >= route.getAllStep().size() - 1) {
                return;
            }
            nodeIndex++;
            if (nodeIndex <= 0) {
                return;
            }
            nodeIndex--;


            if (step instanceof DrivingRouteLine.DrivingStep) {
                nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
                nodeTitle = ((DrivingRouteLine.DrivingStep) step).getInstructions();
            }
        }
        if (nowSearchType == 0) {
            nodeLocation = ((MassTransitRouteLine.TransitStep) step).getStartLocation();
            nodeTitle = ((MassTransitRouteLine.TransitStep) step).getInstructions();
        }

        if (nodeLocation == null || nodeTitle == null) {
            return;
        }

        // 移动节点至中心
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));


    }


    /**
     * 定位
     *
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each location update redraws the my-location layer with a fixed accuracy radius of
            // 100 and the icon loaded by initLocation.
            MyLocationData dataRT = new MyLocationData.Builder()
                    .accuracy(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(dataRT);

            MyLocationConfiguration configRT = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mBitMapDescriptor);
            baiduMap.setMyLocationConfigeration(configRT);

            // Every update overwrites the stored location, the city handed to the place pickers
            // and the uncommitted pick-up coordinates; the order fields change only through
            // startRouteSaech.
            location1 = location;
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            //初始化赋值
            upLatitude = location.getLatitude();
            upLongitude = location.getLongitude();

            mRTLocation = location;
            mCity = location.getCity();
            // One nearby-driver request per location update, so about one every 2000 ms while the
            // client runs.
            getDrivers();
            mAddr = location.getAddrStr();//只提供国内不提供境外地址

            // Only the first update moves the camera.
            if (isFirstInRT) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                baiduMap.animateMapStatus(msu);
                isFirstInRT = false;
            }
        }
    }

    /**
     * 定位
     **/

    @Override
    public void onStart() {
        super.onStart();
        // 开启图层定位
        baiduMap.setMyLocationEnabled(true);
        // onStop stops the client, so it is restarted here when needed.
        if (!mMyLocationClient.isStarted()) {
            mMyLocationClient.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 开启图层定位
        baiduMap.setMyLocationEnabled(true);
        // Stopping ends location updates, and with them the driver refreshes, while the fragment
        // is not started.
        mMyLocationClient.stop();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The MapView follows the fragment's resume and pause through these calls.
        bdMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        bdMapView.onPause();
    }


    @Override
    public void onDestroy() {
        // Releases the route search first, then the MapView, the location client and its listener.
        if (mSearch != null) {
            mSearch.destroy();
        }
        super.onDestroy();
        bdMapView.onDestroy();

        mMyLocationClient.stop();
        mMyLocationClient.unRegisterLocationListener(mLocationListener);
        // Removes any queued distance message, whose what is 0, so handler7 does not handle it
        // after destruction.
        handler7.removeMessages(0);
    }


    // 定制RouteOverly
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // useDefaultIcon starts false, and while it stays false both marker getters return
            // null.
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.start);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.mipmap.end);
            }
            return null;
        }
    }
}
