/*
 * Shows a Baidu map that follows the device position with a custom marker, and offers a dialog
 * that opens the phone dialer. onCreate initialises the SDK, inflates the layout, zooms to level
 * 18 and starts a LocationClient that asks for a fix every 5 seconds. Each fix goes to
 * MyLocationListener, which moves the marker, stores latitude and longitude in fields and centres
 * the map on the first fix only. The locate button recentres on the last stored fix, and the
 * lifecycle methods forward to MapView and stop the client on destroy.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;

public class RouteingActivity extends BaseActivity implements View.OnClickListener {
    ImageView imaLocation;
    RelativeLayout mCallPhone;
    //百度地图定位需要对象
    private double mRGLongitude;
    private double mRGLatitude;
    /**
     * No code here assigns this, so every fix is drawn with direction 0.
     */
    float mRGCurrentX;
    MapView mRGMapView;
    private BaiduMap mRGBaiduMap;
    BDLocation mRGLocation;
    LocationClient mRGLocationClient;
    MyLocationListener mRGLocationListener;
    //第一次进入的标志，方便将地图定位到定位点
    private boolean isFirstInRG = true;
    private BitmapDescriptor mRGIconLocation;

    private AlertDialog dialogPu1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化SDK，需在setContentView之前调用
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_going);
        imaLocation = (ImageView) findViewById(R.id.ima_location);
        mCallPhone = (RelativeLayout) findViewById(R.id.callPhone);
        mCallPhone.setOnClickListener(this);
        imaLocation.setOnClickListener(this);
        mRGMapView = (MapView) findViewById(R.id.mapview_main);
        mRGBaiduMap = mRGMapView.getMap();
        mRGBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);    //普通地图
        // The location layer has to be on for the fixes passed to setMyLocationData to be drawn.
        mRGBaiduMap.setMyLocationEnabled(true);    //开启图层定位
        //缩放地图到第18级
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
        mRGBaiduMap.setMapStatus(msu);
        initLocation();
    }


    /*
* 百度地图定位需要
* */
    public void initLocation() {
        //创建LocationClient对象
        mRGLocationClient = new LocationClient(BMapManager.getContext());
        //创建BDLocationListener的实现类MyLocationListener
        mRGLocationListener = new MyLocationListener();
        //将创建的自定义的定位监听器注册到LocationClient中
        mRGLocationClient.registerLocationListener(mRGLocationListener);


        //创建LocationClientOption,用来保存定位坐标系的选项和可选的参数
        LocationClientOption option = new LocationClientOption();
        //高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回值的坐标类型,定位SDK的将获取的位置信息转成加密后的bd09ll坐标类型，与百度地图对应。
        option.setCoorType("bd09ll");
        //可选，是否需要地址信息，默认为不需要，即参数为false
        option.setIsNeedAddress(true);
        //打开Gps
        option.setOpenGps(true);
        //每5秒定位一次
        option.setScanSpan(5000);
        //将定位对象参数应用到定位客户端对象中
        mRGLocationClient.setLocOption(option);
        //启动定位
        mRGLocationClient.start();

        //定位图标
        mRGIconLocation = BitmapDescriptorFactory.fromResource(R.mipmap.yuan);
        // No fix has arrived yet at this point, so latitude and longitude are still 0.0 and this
        // animation targets (0, 0) until the first callback recentres the map.
        LatLng latLng = new LatLng(mRGLatitude, mRGLongitude);
        MapStatusUpdate msuRG = MapStatusUpdateFactory.newLatLng(latLng);
        mRGBaiduMap.animateMapStatus(msuRG);
    }


    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation Location) {

            // Every fix is drawn with a fixed accuracy of 30 and direction mRGCurrentX, at the
            // coordinates the SDK reports.
            MyLocationData data = new MyLocationData.Builder()
                    .direction(mRGCurrentX)
                    .accuracy(30)
                    .latitude(Location.getLatitude())
                    .longitude(Location.getLongitude())
                    .build();
            mRGBaiduMap.setMyLocationData(data);

            //设置自定义图标
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mRGIconLocation);
            mRGBaiduMap.setMyLocationConfigeration(config);
            mRGLatitude = Location.getLatitude();
            mRGLongitude = Location.getLongitude();
            mRGLocation = Location;
            //第一次定位到屏幕中心
            if (isFirstInRG) {
                LatLng latLng = new LatLng(Location.getLatitude(), Location.getLongitude());
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
                mRGBaiduMap.animateMapStatus(msu);
                isFirstInRG = false;
            }
        }
    }


    /**
     * 拨打电话的功能
     */
    private void initDialPhone() {
        // The number is fixed in code, and the dialog is built only when it is non-empty.
        final String serverPhone = "1123456789";
        if (TextUtils.isEmpty(serverPhone) == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);


            View view1 = LayoutInflater.from(this).inflate(R.layout.dialdialog_layout, null);

            builder.setView(view1);


            TextView cacel = (TextView) view1.findViewById(R.id.btnCacelP1);
            cacel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dialogPu1 is assigned below before show() is called, so it is set by the
                    // time either button can be tapped.
                    dialogPu1.dismiss();
                }
            });
            TextView btnOk = (TextView) view1.findViewById(R.id.btnOKP1);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the dialer needs no CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + serverPhone));
                    try {
                        // startActivity throws ActivityNotFoundException when no app handles
                        // ACTION_DIAL; the catch turns that into a toast, and the dialog is
                        // dismissed either way.
                        startActivity(intent);
                    } catch (Exception e) {
                        showToast("权限被拒绝!");
                    }

                    dialogPu1.dismiss();
                }
            });

            //创建对话框
            dialogPu1 = builder.create();
            dialogPu1.setCanceledOnTouchOutside(true);
            dialogPu1.show();


            // 设置弹窗大小
            WindowManager m = getWindowManager();
            // The size is applied after show() and is based on the full display; on a 1080 x 1920
            // display the dialog becomes 810 wide and 412 high (1920 x 0.215 = 412.8, truncated).
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialogPu1.getWindow().getAttributes();  //获取对话框当前的参数值   p就代表这个Dialog

            //对dialog的高度与宽度进行操作
            p.height = (int) (d.getHeight() * 0.215);   //高度设置为屏幕的0.215
            p.width = (int) (d.getWidth() * 0.75);    //宽度设置为屏幕的0.75

            dialogPu1.getWindow().setBackgroundDrawableResource(R.drawable.shapedingdan);
            dialogPu1.getWindow().setAttributes(p);     //设置生效
        } else {
            showToast("没电话号码!");

        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ima_location:
                initLocationAgain();
                break;
            case R.id.callPhone:
                initDialPhone();    //弹出拨打电话界面
                break;

        }
    }


    /**
     * 重新获取位置，定位到地图中央
     */
    private void initLocationAgain() {
        // Recentres on the stored fix without requesting a new one; before any fix has arrived
        // this moves the map to (0, 0).
        LatLng latLng = new LatLng(mRGLatitude, mRGLongitude);
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
        mRGBaiduMap.animateMapStatus(msu);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs these lifecycle calls forwarded from the activity to pause and resume its
        // rendering.
        mRGMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRGMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the client and unregistering the listener before MapView.onDestroy keeps later
        // fixes from reaching a destroyed map.
        mRGLocationClient.stop();
        mRGLocationClient.unRegisterLocationListener(mRGLocationListener);
        mRGMapView.onDestroy();
    }

}
