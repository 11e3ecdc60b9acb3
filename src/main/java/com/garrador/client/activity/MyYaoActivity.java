/*
 * Shows the user's invitation list and opens MyYaoTwoActivity when a row is tapped. onCreate reads
 * the phone from the "login" preferences and calls soldMoney, which posts account to THREEYAO. The
 * reply's data is a loosely typed list, and its first element is itself taken as the list of
 * strings. That inner list feeds both MyYaoAdapter and the click handler through the strings
 * field.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.adapter.MyYaoAdapter;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.MyYao;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 我的邀请
 */

public class MyYaoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the first element of the reply's data as a string list. onItemClick indexes into it,
     * so it must stay the same list the adapter shows.
     */
    private List<String> strings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yao);
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = preferences.getString("mPhone", "");
        token = preferences.getString("token", "");
        // The list is looked up before soldMoney runs, because the response callback binds its
        // adapter directly.
        lstMyYao = (ListView) findViewById(R.id.lstMyYao);
        soldMoney();
        lstMyYao.setOnItemClickListener(this);
    }

    ListView lstMyYao;
    String mPhone;
    String token;
    MyYaoAdapter myYaoAdapter;

    public void soldMoney() {
        OkHttpUtils.post().url(Constant.THREEYAO).addParams("account", mPhone)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", "用户端我的邀请" + response);
                MyYao myYao = new Gson().fromJson(response, MyYao.class);
                String code = myYao.getCode();
                List<?> data = myYao.getData();
                if (code.equals("200")) {
                    // Gson builds the nested JSON array as a plain list, and this cast only
                    // changes compile-time typing. A non-string element therefore fails later,
                    // where it is read as a String. The outer data list must have at least one
                    // element.
                    strings = (List<String>) data.get(0);
                    myYaoAdapter = new MyYaoAdapter(strings, MyYaoActivity.this);
                    lstMyYao.setAdapter(myYaoAdapter);
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyYaoActivity.this, MyYaoTwoActivity.class);
        // The tapped string is forwarded as "iid", and MyYaoTwoActivity posts it to TWOFEN.
        String s = strings.get(position);
        intent.putExtra("iid", s);
        startActivity(intent);
    }
}
