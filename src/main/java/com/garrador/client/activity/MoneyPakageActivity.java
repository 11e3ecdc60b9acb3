/*
 * Shows the wallet screen by reading the saved phone from the "login" preferences and firing three
 * independent POST requests keyed by that phone. Each request fills one TextView, but only when
 * its JSON reply carries code "200". The balance reply is also parsed as a float and written back
 * to the same preferences under "intMoney". The requests share only mPhone and the views, so their
 * replies can arrive in any order. The top-right layout opens BalanceMoneyActivity.
 */
package com.garrador.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.UserToday;
import com.garrador.client.entity.UserXiao;
import com.garrador.client.entity.UserYue;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 钱包余额
 */

public class MoneyPakageActivity extends BaseActivity {
    RelativeLayout reTiXian;
    String mPhone;
    String mPassword;
    String token;
    TextView teYu;
    TextView teXiao;
    TextView teToday;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_pakage);
       // Missing values default to an empty string, and the requests are still sent with an empty
       // account in that case.
       SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = preferences.getString("mPhone", "");
        mPassword = preferences.getString("mPassword", "");
        token = preferences.getString("token", "");
        reTiXian = (RelativeLayout) findViewById(R.id.im_right);
        teYu = (TextView) findViewById(R.id.teYue);
        teXiao = (TextView) findViewById(R.id.teXiao);
        teToday = (TextView) findViewById(R.id.teToday);
        // The requests start only after every view has been looked up, because each callback
        // writes straight into one of them.
        getMoney();
        getDistriBution();
        getUserRetrn1();

        reTiXian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                jumpActivity(BalanceMoneyActivity.class);
            }
        });
    }

    /**
     * 用户钱包余额
     */
    public void getMoney(){
        // Only the first element of data is read, so a successful reply must hold at least one
        // entry.
        OkHttpUtils.post().addParams("account",mPhone)
                .url(Constant.USERMONEY).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("连接不上服务器!");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", "用户端余额" + response);
                UserYue userYue = new Gson().fromJson(response, UserYue.class);
                // Any code other than "200" leaves both the balance view and the stored value
                // unchanged.
                if (userYue.getCode().equals("200")) {
                    List<UserYue.DataBean> data = userYue.getData();
                    String account = data.get(0).getDifference();
                    teYu.setText(account);
                    // The difference string is shown as is and then parsed, so it must be a valid
                    // float; for example "12.50" is stored as 12.5f.
                    float doubleMoney = Float.parseFloat(account);
                    SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();

                    // The value goes into the same "login" file that onCreate reads, and apply()
                    // writes it without waiting for the disk.
                    edit.putFloat("intMoney", doubleMoney);
                    edit.apply();

                }

            }
        });

    }

    /**
     * 用户端今日返利
     */
    public void getDistriBution(){
            // Sends type "1" with the account and shows the fxfl field of the first data entry.
            // Errors are dropped, so the view keeps its layout text on failure.
            OkHttpUtils.post().addParams("type","1")
                    .addParams("account",mPhone)
                    .url(Constant.USERRETURN).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("tag", "用户端今日返利数据" + response);
                    UserToday userToday = new Gson().fromJson(response, UserToday.class);
                    if (userToday.getCode().equals("200")) {
                 List<UserToday.DataBean> data = userToday.getData();
                        String fxfl = data.get(0).getFxfl();
                        teToday.setText(fxfl);
                    }
                }
            });

}
    /**
     * Follows the same pattern as getDistriBution, but puts getBalance from the first UserXiao
     * entry into teXiao. Failures are ignored silently.
     */
    public void getUserRetrn1(){
        OkHttpUtils.post().addParams("account",mPhone)
                .url(Constant.USERRE1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", "用户端消费返利" + response);
                UserXiao userXiao = new Gson().fromJson(response, UserXiao.class);
                    if (userXiao.getCode().equals("200")) {
                        Log.e("tag", "执行了");
                        List<UserXiao.DataBean> data = userXiao.getData();
                        String balance = data.get(0).getBalance();
                        teXiao.setText(balance);
                    }
            }
        });
    }
}
