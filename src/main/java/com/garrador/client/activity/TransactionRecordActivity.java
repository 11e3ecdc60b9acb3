/*
 * Loads one user's transaction records and shows them in a list. onCreate reads the "ids" extra
 * from the launching intent and then calls getTranlationRecod, which posts it as "aid", with a
 * fixed "tid" of "1", to the record endpoint. Gson parses the reply. Code "200" fills the ListView
 * through a new UserRecordAdapter, "201" shows a no-data toast, and a failed request shows a
 * cannot-connect toast.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.adapter.UserRecordAdapter;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.UserTranslatinRecord;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class TransactionRecordActivity extends BaseActivity {

    ListView mUserJiaoListView;
    UserRecordAdapter mUserRecoderAdapter;
    String ids;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_record);
        mUserJiaoListView = (ListView) this.findViewById(R.id.mUserJiao);
        Intent intent = getIntent();
        // This must be read before getTranlationRecod runs, because the request sends it as the
        // aid parameter.
        ids = intent.getStringExtra("ids");
        getTranlationRecod();
    }
    public void getTranlationRecod(){
        OkHttpUtils.post()
                .addParams("tid","1")
                //aid(哪个用户)
                .addParams("aid",ids)
                .url(Constant.TRANSLATIONRECORD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserTranslatinRecord userTranslatinRecord= new Gson().fromJson(response,UserTranslatinRecord.class);
                        String code=userTranslatinRecord.getCode();
                        // Any code other than 200 or 201 leaves the list unchanged with no
                        // message. The raw reply is logged in every case.
                        if(code.equals("200")){
                            List<UserTranslatinRecord.DataBean> data = userTranslatinRecord.getData();
                            // A new adapter is built for each successful reply, replacing any
                            // earlier one.
                            mUserRecoderAdapter = new UserRecordAdapter(data,TransactionRecordActivity.this);
                            mUserJiaoListView.setAdapter(mUserRecoderAdapter);
                        }else if(code.equals("201")){
                            showToast("暂无数据");
                        }
                        Log.e("tag","用户端交易记录"+response);
                    }
                });
    }
}
