/*
 * Binds an Alipay account to the user. lijiBindZhiFuBao reads the trimmed account text; if it is
 * empty it marks the field with an error, and otherwise it posts the phone, token and account as
 * playzfb to Constant.ZHIFUBAOBANGDING. On a "200" reply it sets result code 304 with the extras
 * isBindZhiFuBao=true and playzfb and closes. BindAcountActivity reads these under request code
 * 301.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class BindAlipay extends BaseActivity {
    private EditText mPutZhiFubao;
    private Button mLijiBind;
    /**
     * Holds the trimmed account so the response callback can return it to the caller.
     */
    private String mGetZhiFuBao;
    private String mPhone;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);

        mPutZhiFubao = (EditText) findViewById(R.id.putZhiFubao);
        //获取到手机号码和token
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        token = sp.getString("token", "");
        mLijiBind = (Button) findViewById(R.id.lijiBind);
    }


    //点击立即绑定按钮
    public void lijiBindZhiFuBao(View view) {
        // Trimmed, so input made only of spaces counts as empty and is never posted.
        mGetZhiFuBao = mPutZhiFubao.getText().toString().trim();
        if (!TextUtils.isEmpty(mGetZhiFuBao)) {
            OkHttpUtils.post()
                    .addParams("phone", mPhone)
                    .addParams("token", token)
                    .addParams("playzfb", mGetZhiFuBao)
                    .url(Constant.ZHIFUBAOBANGDING)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(BindAlipay.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                                String code = regiYZMCG.getCode().trim();
                                if (code.equals("200")) {
                                    Toast.makeText(BindAlipay.this, "绑定成功!", Toast.LENGTH_SHORT).show();
                                    // This intent only carries the result data; its extras reach
                                    // the caller's onActivityResult, and the named class is not
                                    // started.
                                    Intent intent = new Intent(BindAlipay.this, BindAcountActivity.class);
                                    intent.putExtra("isBindZhiFuBao", true);
                                    intent.putExtra("playzfb", mGetZhiFuBao);
                                    // Result code 304 is the value BindAcountActivity checks for
                                    // under request code 301.
                                    BindAlipay.this.setResult(304, intent);
                                    BindAlipay.this.finish();
                                    BindAlipay.this.finish();

                                } else if (code.equals("201")) {
                                    Toast.makeText(BindAlipay.this, "非法请求!", Toast.LENGTH_SHORT).show();
                                } else if (code.equals("202")) {
                                    // Codes 201 and 203 share one message, and any code not listed
                                    // here gives no feedback.
                                    Toast.makeText(BindAlipay.this, "此账号已经被绑定!", Toast.LENGTH_SHORT).show();
                                } else if (code.equals("203")) {
                                    Toast.makeText(BindAlipay.this, "非法请求!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(BindAlipay.this, "数据为空!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else {
            // An inline error on the field replaces the request, so nothing is sent while it is
            // empty.
            mPutZhiFubao.setError("支付宝账户不能为空!");
        }
    }
}
