/*
 * Binds a WeChat account to the logged-in phone. lijiBindWeixin takes a View, reads the trimmed
 * account text, and re-reads phone and token from the "login" preferences on every tap. It then
 * posts them to the WeChat binding endpoint. A "200" reply returns result code 305 with
 * isBindWeixin set to true and closes the screen. A "202" reply only shows a toast, and other
 * codes show nothing.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.RegiYZMCG;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 绑定微信账号
 */
public class BindWeixin extends BaseActivity {

    private EditText mPutWeixin;
    private String mPhone;
    private String token;
    /**
     * Trimmed input from the latest tap, sent as the "playwx" parameter.
     */
    private String mGetWeixin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_weixin);
        mPutWeixin = (EditText) findViewById(R.id.putWeixin);
    }

    /**
     * 绑定账户
     */
    public void lijiBindWeixin(View view) {
        mGetWeixin = mPutWeixin.getText().toString().trim();
        // Preferences are read on each tap rather than in onCreate, so a token saved after this
        // screen opened is still used.
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        token = sp.getString("token", "");
        // Empty input sets an error on the EditText itself instead of sending a request.
        if (mGetWeixin == null || TextUtils.isEmpty(mGetWeixin)) {
            mPutWeixin.setError("微信账户不能为空!");
        } else {
            OkHttpUtils
                    .post()
                    .addParams("phone", mPhone)
                    .addParams("token", token)
                    .addParams("playwx", mGetWeixin)
                    .url(Constant.WEIXINBANGDING) // 微信绑定专属接口
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                Log.e("BindWeixin", "==BindWeixin=" + response);
                                RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                                // The code is trimmed before comparing, so surrounding whitespace
                                // in the server value does not hide a "200" or "202".
                                String code = regiYZMCG.getCode().trim();
                                if (code.equals("200")) {
                                    Toast.makeText(BindWeixin.this, "绑定成功!", Toast.LENGTH_SHORT).show();//success
                                    // Only the result code and the extra reach the caller through
                                    // setResult. The target class in this intent does not start
                                    // anything.
                                    Intent intent = new Intent(BindWeixin.this, BindAcountActivity.class);
                                    intent.putExtra("isBindWeixin", true);
                                    setResult(305, intent);
                                    finish();
                                } else if (code.equals("202")) {
                                    Toast.makeText(BindWeixin.this, "此账号已经被绑定!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }
}
