/*
 * Fetches the legal statement text with a GET to Constant.SHEMHMING as soon as the screen is
 * created and shows it in teMain. The callback parses the body with Gson into ShengMingEntity.
 * Only when the code is "200" does it take the first element of data and display its
 * user_agreement. Any other code leaves the view unchanged, and a network failure only shows a
 * toast.
 */
package com.garrador.client.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.ShengMingEntity;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ShengMingActivity extends BaseActivity {

    TextView teMain;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheng_ming);
        teMain = (TextView) findViewById(R.id.teMain);
        getShengMing();
    }

    private void getShengMing() {
        OkHttpUtils.get()
                .url(Constant.SHEMHMING)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络连接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "法律声明获取" + response);
                        Gson gson = new Gson();
                        ShengMingEntity shengMingEntity = gson.fromJson(response, ShengMingEntity.class);
                        String code = shengMingEntity.getCode();
                        if (code.equals("200")){
                            // Only the first entry of data is shown; any further entries are
                            // ignored.
                            ShengMingEntity.DataBean dataBean = shengMingEntity.getData().get(0);
                            String user_agreement = dataBean.getUser_agreement();
                            teMain.setText(user_agreement);
                        }

                    }
                });
    }
}
