/*
 * Shows whether Alipay and WeChat accounts are bound and opens the screen that binds each one.
 * onCreate reads the phone and token from the "login" preferences, wires the rows, and asks
 * Constant.BINDACCOUNTGETDATAREQUESTCODE for the current state. In the reply, a playzfb or playwx
 * value of "0" means unbound and any other value means bound; this sets the flags and the labels.
 * Child screens started for a result report changes back through onActivityResult, which updates
 * the same flags and labels without asking the server again.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.GetBindAccountData;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class BindAcountActivity extends BaseActivity implements View.OnClickListener {
    //绑定关系数据相关
    private boolean isBindZhiFuBao = false;
    private boolean isBindWeixin = false;
    private String mPhone;
    private String token;
    private TextView mIsBindZhiFuBao;
    private TextView mIsBindWeixin;
    private LinearLayout mBindAlipay;
    private LinearLayout mBindWeixin;
    private LinearLayout liBindYinHang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);

        //获取到手机号码和token
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        token = sp.getString("token", "");
        mIsBindZhiFuBao = (TextView) findViewById(R.id.isBindZhiFuBao);
        mIsBindWeixin = (TextView) findViewById(R.id.isBindWeixin);

        //点击后能进入不同的页面
        mBindAlipay = (LinearLayout) findViewById(R.id.bindAlipay);
        mBindWeixin = (LinearLayout) findViewById(R.id.bindWeixin);
        liBindYinHang = (LinearLayout) findViewById(R.id.bindYinHang);
        mBindAlipay.setOnClickListener(this);
        mBindWeixin.setOnClickListener(this);
        liBindYinHang.setOnClickListener(this);

        //查询绑定的真实状态
        getIsBinData();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            //绑定到支付宝
            case R.id.bindAlipay:
                // Both branches open BindAlipay under request code 301; when the account is
                // already bound, the label is first set to bound in the highlight color.
                if (!isBindZhiFuBao) {
                    Intent intent = new Intent(BindAcountActivity.this, BindAlipay.class);
                    startActivityForResult(intent, 301);

                } else if (isBindZhiFuBao) {
                    mIsBindZhiFuBao.setText("已绑定");
                    mIsBindZhiFuBao.setTextColor(getResources().getColor(R.color.loginBtn));
                    Intent intent = new Intent(BindAcountActivity.this, BindAlipay.class);
                    startActivityForResult(intent, 301);
                }
                break;
            //绑定到微信
            case R.id.bindWeixin:
                // Both branches open BindWeixin under request code 302; the bound branch first
                // refreshes the label.
                if (!isBindWeixin) {
                    Intent intent = new Intent(BindAcountActivity.this, BindWeixin.class);
                    startActivityForResult(intent, 302);
                } else if (isBindWeixin) {
                    mIsBindWeixin.setText("已绑定");
                    mIsBindWeixin.setTextColor(getResources().getColor(R.color.loginBtn));
                    Intent intent = new Intent(BindAcountActivity.this, BindWeixin.class);
                    startActivityForResult(intent, 302);
                }
                break;
            //绑定到银行卡
            case R.id.bindYinHang:
                // Starts BindKaActivity under request code 302, so a result code of 305 from it is
                // handled by the WeChat branch of onActivityResult.
                if (!isBindWeixin) {
                    Intent intent = new Intent(BindAcountActivity.this, BindKaActivity.class);
                    startActivityForResult(intent, 302);
                } else if (isBindWeixin) {
                    mIsBindWeixin.setText("已绑定");
                    mIsBindWeixin.setTextColor(getResources().getColor(R.color.loginBtn));
                    Intent intent = new Intent(BindAcountActivity.this, BindKaActivity.class);
                    startActivityForResult(intent, 302);
                }
                break;
            default:
                break;
        }
    }

    /*****
     *
     * 从网络获取数据
     *
     ****/
    private void getIsBinData() {
        OkHttpUtils.post()
                .addParams("phone", mPhone)
                .addParams("token", token)
                .url(Constant.BINDACCOUNTGETDATAREQUESTCODE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null) {
                            GetBindAccountData getBindAccountData = new Gson().fromJson(response, GetBindAccountData.class);
                            // The code is trimmed before it is compared, so stray spaces around
                            // "200" still match.
                            String code = getBindAccountData.getCode().trim();
                            if (code.equals("200")) {
                                GetBindAccountData.DataBean data = getBindAccountData.getData();
                                // For a non-null DataBean this test is true; a null data field
                                // matches neither branch and leaves the flags unchanged.
                                if (data instanceof GetBindAccountData.DataBean) {
                                    String playwx = data.getPlaywx().toString().trim();
                                    String playzfb = data.getPlayzfb().toString().trim();
                                    // For example, playzfb "0" marks Alipay as unbound, while any
                                    // other value, such as an account string, marks it as bound.
                                    if (playzfb != null && !playzfb.equals("0")) {
                                        isBindZhiFuBao = true;
                                        mIsBindZhiFuBao.setText("已绑定");
                                        mIsBindZhiFuBao.setTextColor(getResources().getColor(R.color.loginBtn));
                                    } else if (playzfb.equals("0")) {
                                        isBindZhiFuBao = false;
                                        // The unbound text is set without resetting the text
                                        // color.
                                        mIsBindZhiFuBao.setText("未绑定");
                                    }
                                    if (playwx != null && !playwx.equals("0")) {
                                        isBindWeixin = true;
                                        mIsBindWeixin.setText("已绑定");
                                        mIsBindWeixin.setTextColor(getResources().getColor(R.color.loginBtn));
                                    } else if (playwx.equals("0")) {
                                        isBindWeixin = false;
                                        mIsBindWeixin.setText("未绑定");
                                    }
                                } else if (data instanceof List) {
                                    isBindZhiFuBao = false;
                                    isBindWeixin = false;
                                }
                                Log.e("200", "返回成功!" + data);
                            } else if (code.equals("201")) {
                                // Codes 201 and 202 show the same message; other codes other than
                                // 200 show nothing.
                                showToast("非法请求!");
                            } else if (code.equals("202")) {
                                showToast("非法请求!");
                            }
                        } else {
                            showToast("数据为空!");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result pairs 301/304 and 302/305 are handled. A child closed with
        // Back returns RESULT_CANCELED, which matches neither pair, so the labels stay as they
        // were.
        if (requestCode == 301 && resultCode == 304) {
            isBindZhiFuBao = data.getBooleanExtra("isBindZhiFuBao", false);
            data.getStringExtra("playzfb");
            if (isBindZhiFuBao) {
                mIsBindZhiFuBao.setText("已绑定");
                mIsBindZhiFuBao.setTextColor(getResources().getColor(R.color.loginBtn));
            } else if (!isBindZhiFuBao) {
                mIsBindZhiFuBao.setText("未绑定");
            }
        } else if (requestCode == 302 && resultCode == 305) {
            isBindWeixin = data.getBooleanExtra("isBindWeixin", false);
            if (isBindWeixin) {
                mIsBindWeixin.setTextColor(getResources().getColor(R.color.loginBtn));
                mIsBindWeixin.setText("已绑定");
            } else if (!isBindWeixin) {
                mIsBindWeixin.setText("未绑定");
            }

        }
        // The superclass call runs after the labels are updated, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
