/*
 * Shows the second-level list for the logged-in phone and lets a row open MyYaoThreeActivity.
 * onCreate reads the phone from the "login" preferences and registers this activity as the click
 * listener. getMytwo then posts phone and type "1" to MYTWO, and a "200" reply stores the string
 * list in data and binds it through MyTwoAdapter. onItemClick reads that same data field, so row
 * positions and list indexes line up.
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
import com.garrador.client.adapter.MyTwoAdapter;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.MyTwoEntity;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 我的二级分销
 */

public class MyTwoFenActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    ListView listTwo;
    private String mPhone;
    private String token;
    MyTwoAdapter myTwoAdapter;
    /**
     * Set only by a successful reply and null before that. Clicks cannot happen earlier, because
     * the list has no rows until the adapter is set.
     */
    List<String> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_two);
        listTwo = (ListView) findViewById(R.id.listTwo);
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = preferences.getString("mPhone", "");
        token = preferences.getString("token", "");
        // The listener can be registered before the request, since the list has no rows, and so no
        // clicks, until the adapter is bound.
        listTwo.setOnItemClickListener(this);

        getMytwo();
    }

    /**
     * 我的二级数据获取
     */
    private void getMytwo() {
        OkHttpUtils
                .post()
                .addParams("phone", mPhone)
                .addParams("type", "1")
                .url(Constant.MYTWO)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the list stays empty and the user sees
                        // nothing.
                        Log.e("tag", "我的二级失败的原因" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "我的二级数据" + response);
                        MyTwoEntity myTwoEntity = new Gson().fromJson(response, MyTwoEntity.class);
                        String code = myTwoEntity.getCode();
                        if (code.equals("200")) {
                            data = myTwoEntity.getData();
                            myTwoAdapter = new MyTwoAdapter(data,MyTwoFenActivity.this);
                            listTwo.setAdapter(myTwoAdapter);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyTwoFenActivity.this, MyYaoThreeActivity.class);
        // The clicked string itself travels as the "iid" extra. For example, row 2 sends
        // data.get(2), which MyYaoThreeActivity then posts as its iid parameter.
        String s = data.get(position);
        intent.putExtra("iid", s);
        startActivity(intent);
    }
}
