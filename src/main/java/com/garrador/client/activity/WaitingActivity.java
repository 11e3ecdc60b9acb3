/*
 * Shows the progress of one order while the rider waits for a driver, and asks the server again
 * every five seconds. onCreate binds the views and reads the phone, token and order id that every
 * request sends. onResume starts polling with an immediate getOrder, and onPause cancels the
 * pending refresh so no query is queued while the screen is hidden. Each getOrder call schedules
 * the next one, so the chain lasts as long as the handler holds the runnable. showOrder fills the
 * screen from the first record of the reply; once the status is "3", it stops polling and hands
 * over to RouteingActivity.
 */
package com.garrador.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.NorWaitEntity;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 等待接单: 显示服务器上这张订单的状态和司机信息，每5秒刷新一次；行程开始后进入行程地图
 */
public class WaitingActivity extends BaseActivity {
    /**
     * Milliseconds between two order queries; getOrder passes this to postDelayed.
     */
    private static final long REFRESH_DELAY = 5000;

    TextView teWaitNumber, teWaitFrom, teWaitTo, teWaitTime, teWaitStatus;
    TextView teWaitDriver, teWaitCarNum, teWaitPhone;
    LinearLayout liWaitDriver;
    RelativeLayout reWaitReturn;
    private String mPhone;
    private String token;
    private String idDDN;

    /**
     * Created on the thread that builds the activity, so the runnable, and with it every polled
     * getOrder, runs on the main thread.
     */
    private Handler handlerWait = new Handler();
    /**
     * One shared instance for the whole poll loop, so removeCallbacks can find and cancel it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            getOrder();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);
        teWaitNumber = (TextView) findViewById(R.id.teWaitNumber);
        teWaitFrom = (TextView) findViewById(R.id.teWaitFrom);
        teWaitTo = (TextView) findViewById(R.id.teWaitTo);
        teWaitTime = (TextView) findViewById(R.id.teWaitTime);
        teWaitStatus = (TextView) findViewById(R.id.teWaitStatus);
        liWaitDriver = (LinearLayout) findViewById(R.id.liWaitDriver);
        teWaitDriver = (TextView) findViewById(R.id.teWaitDriver);
        teWaitCarNum = (TextView) findViewById(R.id.teWaitCarNum);
        teWaitPhone = (TextView) findViewById(R.id.teWaitPhone);
        reWaitReturn = (RelativeLayout) findViewById(R.id.reWaitReturn);
        reWaitReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing key gives an empty string, not null, so these request parameters are at least
        // empty text.
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        token = sp.getString("token", "");
        // Null if the starting intent carries no "idDDN" extra.
        idDDN = getIntent().getStringExtra("idDDN");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries at once each time the screen returns to the foreground; this call also starts
        // the five-second chain.
        getOrder();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the chain while the screen is hidden; a request already sent still delivers its
        // callback.
        handlerWait.removeCallbacks(refreshRunnable);
    }

    //向服务器查询订单当前状态，5秒后再查一次
    private void getOrder() {
        OkHttpUtils.post()
                .url(Constant.NORWAITREQUESTPATH)
                .addParams("phone", mPhone)
                .addParams("token", token)
                .addParams("id", idDDN)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("tag", "等待接单请求失败" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "等待接单订单数据" + response);
                        // A reply can arrive after finish(), for example after the handover to
                        // RouteingActivity; returning here keeps it from touching the views.
                        if (isFinishing()) {
                            return;
                        }
                        // TypeToken gives Gson the full nested generic type, which a plain class
                        // literal cannot carry.
                        NorWaitEntity<NorWaitEntity.DataBean<String>> norWaitEntity = new Gson().fromJson(response,
                                new TypeToken<NorWaitEntity<NorWaitEntity.DataBean<String>>>() {
                                }.getType());
                        List<NorWaitEntity.DataBean<String>> data = norWaitEntity.getData();
                        // Only code "200" with at least one record updates the screen; any other
                        // reply leaves the values already shown.
                        if ("200".equals(norWaitEntity.getCode()) && data != null && !data.isEmpty()) {
                            showOrder(data.get(0));
                        }
                    }
                });
        // Removing first keeps exactly one refresh pending, even when onResume calls this while a
        // delayed run is still queued. The next query is scheduled right after sending, not after
        // the reply, so queries go out every 5 seconds whether or not the last one has answered.
        handlerWait.removeCallbacks(refreshRunnable);
        handlerWait.postDelayed(refreshRunnable, REFRESH_DELAY);
    }

    private void showOrder(NorWaitEntity.DataBean<String> order) {
        String status = order.getStatus();
        teWaitNumber.setText(order.getNmber());
        teWaitFrom.setText(order.getAddresses());
        teWaitTo.setText(order.getDestination());
        teWaitTime.setText(order.getPlacetime());
        teWaitStatus.setText(statusText(status));
        //司机接单后显示司机信息
        if ("6".equals(status) || "3".equals(status) || "5".equals(status) || "7".equals(status) || "4".equals(status)) {
            liWaitDriver.setVisibility(View.VISIBLE);
            teWaitDriver.setText(order.getUsername());
            teWaitCarNum.setText(order.getCarnum());
            teWaitPhone.setText(order.getPhone());
        } else {
            liWaitDriver.setVisibility(View.GONE);
        }
        //行程开始，进入行程地图
        if ("3".equals(status)) {
            // Cancels the queued refresh before leaving; finish() then takes this screen off the
            // back stack, so Back does not return to it.
            handlerWait.removeCallbacks(refreshRunnable);
            startActivity(new Intent(WaitingActivity.this, RouteingActivity.class));
            finish();
        }
    }

    /**
     * Null and unknown codes give an empty string, so setText never receives null.
     */
    private String statusText(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "1":
                return "等待司机接单";
            case "6":
                return "司机已接单";
            case "3":
                return "行程中";
            case "5":
                return "待支付";
            case "7":
                return "待评价";
            case "4":
                return "已完成";
            case "9":
                return "已取消";
            default:
                return "";
        }
    }
}
