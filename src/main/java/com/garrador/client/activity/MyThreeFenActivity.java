/*
 * Lists third-level entries for the logged-in phone. onCreate reads mPhone from the "login"
 * preferences and finds the list, then getThree posts phone and type "1". On a "200" code, the
 * returned string list goes to MyTwoAdapter. The adapter exists only after a successful reply, so
 * the list stays empty on a failure or any other code.
 */
package com.garrador.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.adapter.MyTwoAdapter;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.MyTwoEntity;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 我的三级分销
 */

public class MyThreeFenActivity extends BaseActivity {
    private String mPhone;
    ListView lstMyThree;
    MyTwoAdapter myTwoAdapter;
    List<String> data;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_three);
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        lstMyThree = (ListView) findViewById(R.id.lstMyThree);
        getThree();
    }
    public void getThree() {
        // No item click listener is registered on this list, so its rows are for display only.
        OkHttpUtils.post().url(Constant.MYTHREE).addParams("phone", mPhone).addParams("type", "1").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // Errors are only logged, so a network failure leaves an empty list and shows the
                // user no message.
                Log.e("tag", " 我的三级数据获取失败的原因 " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", " 我的三级数据获取 " + response);
                MyTwoEntity myTwoEntity = new Gson().fromJson(response, MyTwoEntity.class);
                String code = myTwoEntity.getCode();
                if (code.equals("200")) {
                    data = myTwoEntity.getData();
                    // A new adapter is built for each reply rather than refreshing an existing
                    // one; this only matters if getThree runs again.
                    myTwoAdapter = new MyTwoAdapter(data,MyThreeFenActivity.this);
                    lstMyThree.setAdapter(myTwoAdapter);
                }

            }
        });
    }
}
