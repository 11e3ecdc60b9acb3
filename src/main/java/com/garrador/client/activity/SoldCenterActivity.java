/*
 * Shows three distribution figures for the logged-in account and links to three detail screens.
 * onCreate reads the phone number and token saved under the "login" preferences. With a non-empty
 * token it posts the phone number to Constant.THREEFENXIAO and, on code "200", writes the returned
 * one, two and three values into teFenOne, teFenTwo and teFenThree. With an empty token it opens
 * LoginActivity instead and requests nothing. Taps on the three rows open MyYaoActivity,
 * MyTwoFenActivity and MyThreeFenActivity.
 */
package com.garrador.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.ThreeFen;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SoldCenterActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout liMyYao;
    LinearLayout liMyTwo;
    LinearLayout liMyThree;
    TextView teFenOne, teFenTwo, teFenThree;
    private String mPhone;
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_income1);
        liMyTwo = (LinearLayout) findViewById(R.id.liMyTwo);
        liMyThree = (LinearLayout) findViewById(R.id.liMyThree);
        teFenTwo = (TextView) findViewById(R.id.teFenTwo);
        teFenThree = (TextView) findViewById(R.id.teFenThree);
        teFenOne = (TextView) findViewById(R.id.teFenOne);
        liMyYao = (LinearLayout) findViewById(R.id.liMyYao);
        //获取手机号和token
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        // Missing keys read as empty strings, so a user who never logged in takes the
        // LoginActivity branch below.
        mPhone = sp.getString("mPhone", "");
        token = sp.getString("token", "");
        liMyYao.setOnClickListener(this);
        liMyTwo.setOnClickListener(this);
        liMyThree.setOnClickListener(this);
        // The token only decides whether to send the request; it is not added to the request
        // itself.
        if (!TextUtils.isEmpty(token)) {   //token不为空，请求网络，获取三级分销数据
            soldMoney();
        } else {  //token为空，跳转到登录页
            jumpActivity(LoginActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.liMyYao:
                jumpActivity(MyYaoActivity.class);  //跳转到我邀请的人
                break;
            case R.id.liMyTwo:
                jumpActivity(MyTwoFenActivity.class);   //跳转到二级分销
                break;
            case R.id.liMyThree:
                jumpActivity(MyThreeFenActivity.class); //跳转到三级分销
                break;
        }
    }


    //三级分销用户端
    public void soldMoney() {
        // Only the account number is posted; the three figures come back as strings and are shown
        // as they arrive.
        OkHttpUtils.post()
                .url(Constant.THREEFENXIAO)
                .addParams("account", mPhone)
                .build()
                .execute(new StringCallback() {
                    // A failed request is ignored, so the three views keep whatever text the
                    // layout gave them.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "用户端三级分销数据" + response);
                        Gson gson = new Gson();
                        ThreeFen threeFen = gson.fromJson(response, ThreeFen.class);
                        String code = threeFen.getCode();
                        // Any code other than "200" leaves the three views unchanged.
                        if (code.equals("200")){
                            ThreeFen.DataBean data = threeFen.getData();
                            String one = data.getOne();
                            String two = data.getTwo();
                            String three = data.getThree();
                            teFenOne.setText(one);
                            teFenTwo.setText(two);
                            teFenThree.setText(three);
                        }

                    }
                });

    }
}
