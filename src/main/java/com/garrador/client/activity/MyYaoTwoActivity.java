/*
 * Middle level of the invitation drill-down. It receives an "iid" from MyYaoActivity, posts it to
 * TWOFEN, and lists the returned DataBean rows through MyYaoTwoAdapter. Tapping a row sends that
 * row's invitation code as the next "iid" to MyYaoThreeActivity, which queries the same endpoint
 * one level down. The response callback and onItemClick share the data field.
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
import com.garrador.client.adapter.MyYaoTwoAdapter;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.MyYaoTwo;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 我的二级
 */

public class MyYaoTwoActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    String iid;
    String mPhone;
    String token;
    MyYaoTwoAdapter myYaoAdapter;
    ListView lstMyYao;
    /**
     * Assigned from the reply whatever its code. Rows appear only after a "200" reply binds the
     * adapter, and one request is sent per creation, so clicks always index the bound list.
     */
    private List<MyYaoTwo.DataBean> data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yao_two);
        iid = getIntent().getStringExtra("iid");
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        token = sp.getString("token", "");
        lstMyYao = (ListView) findViewById(R.id.lstMyYao);
        soldMoney();
        lstMyYao.setOnItemClickListener(this);
    }

    public void soldMoney() {
        OkHttpUtils.post().url(Constant.TWOFEN).addParams("iid", iid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only network failures show this toast; a non-"200" code leaves the list empty
                // without any message.
                showToast("连接不上服务器!");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", "用户端我的邀请二级" + response);
                MyYaoTwo myYaoTwo = new Gson().fromJson(response, MyYaoTwo.class);
                String code = myYaoTwo.getCode();
                data = myYaoTwo.getData();

                if (code.equals("200")) {
                    myYaoAdapter = new MyYaoTwoAdapter(data, MyYaoTwoActivity.this);
                    lstMyYao.setAdapter(myYaoAdapter);
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyYaoTwoActivity.this, MyYaoThreeActivity.class);
        // The row's invitation code, not its position or display text, becomes the next iid. For
        // example, tapping row 0 passes data.get(0).getInvitation_code().
        String s = data.get(position).getInvitation_code();
        intent.putExtra("iid", s);
        startActivity(intent);
    }
}
