/*
 * Shows a form for an account holder name, bank card number and bank branch address, fills it from
 * the server when a card is already bound, and posts the edited values back. onCreate reads the
 * phone and token stored under the "login" preferences, binds the views and then calls
 * getIsBinData, whose callback writes into those views. A button click copies the trimmed text
 * into mName, mNumber and mAdress, canCahnge validates them, and only then does changeYin send
 * them. Both requests reuse the same phone and token, and a save answered with code "200" closes
 * the screen.
 */
package com.garrador.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.BindStatus;
import com.garrador.client.entity.RegiYZMCGPD;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 绑定银行卡
 */
public class BindKaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate with an empty-string default, so a missing login entry sends empty
     * values rather than null in both requests.
     */
    private String token;
    private String mPhone;
    EditText edPutName, edPutKa, edPutAderss;
    Button btnBindYin;
    /**
     * Hold the trimmed input from the latest click; changeYin reads these fields, not the views,
     * so onClick must fill them before it validates or sends.
     */
    String mName, mNumber, mAdress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_ka);
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        token = sp.getString("token", "");
        edPutName = (EditText) findViewById(R.id.edPutName);
        edPutKa = (EditText) findViewById(R.id.edPutNummber);
        edPutAderss = (EditText) findViewById(R.id.edPutAdress);
        btnBindYin = (Button) findViewById(R.id.btnBindYin);
        btnBindYin.setOnClickListener(this);
        // Called after every findViewById because its asynchronous callback writes straight into
        // edPutName, edPutKa and edPutAderss.
        getIsBinData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBindYin:
                // Trimming here means the length check and the posted values both ignore leading
                // and trailing spaces.
                mName = edPutName.getText().toString().trim();
                mNumber = edPutKa.getText().toString().trim();
                mAdress = edPutAderss.getText().toString().trim();
                if (canCahnge()) { //判断输入内容
                    changeYin();   //提交服务器，修改用户资料
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast. The card number must
     * be 16 to 20 characters inclusive, so 19 characters pass and 15 fail. Only the length is
     * checked, not whether the characters are digits.
     */
    private boolean canCahnge() {
        if (TextUtils.isEmpty(mName)) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(mNumber)) {
            showToast("请输入银行卡号");
        } else if (mNumber.length() < 16 || mNumber.length() > 20) {
            showToast("请输入正确的银行卡号");
        } else if (TextUtils.isEmpty(mAdress)) {
            showToast("请输入开户行地址");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Sends the phone under the key "account" here, while getIsBinData sends it under "phone". The
     * server's code alone decides whether the screen closes.
     */
    private void changeYin() {
        OkHttpUtils
                .post()
                .url(Constant.BINDYINHANGKA)
                .addParams("account", mPhone)
                .addParams("token", token)
                .addParams("xingming", mName)
                .addParams("bank_account", mNumber)
                .addParams("kaihuhang", mAdress)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "修改银行卡结果" + response);
                        RegiYZMCGPD regiYZMCGPD = new Gson().fromJson(response, RegiYZMCGPD.class);
                        // The code is compared as text, so a numeric 200 and the string "200" both
                        // count as success.
                        if (regiYZMCGPD.getCode().toString().equals("200")) {
                            showToast("修改成功");
                            finish();
                        } else {
                            // Any other code only shows a toast and leaves the form open with the
                            // typed values, so the user can retry.
                            showToast("修改失败");
                        }
                    }
                });

    }

    /**
     * Fetches the current binding once when the screen opens. If it fails, the form simply stays
     * empty.
     */
    private void getIsBinData() {
        OkHttpUtils
                .post()
                .addParams("phone", mPhone) // 手机号
                .addParams("token", token)
                .url(Constant.BINDACCOUNTGETDATAREQUESTCODE) //获取绑定账户信息
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "获取绑定状态" + response);
                        BindStatus bindStatus = new Gson().fromJson(response, BindStatus.class);
                        if (bindStatus.getCode().equals("200")) {
                            BindStatus.DataBean data = bindStatus.getData();
                            String bank_account = data.getBank_account();
                            String kaihuhang = data.getKaihuhang();
                            String xingming = data.getXingming();
                            // The value "0" means no card is bound, so the fields stay empty. Any
                            // other value fills all three fields from the response.
                            if (!bank_account.equals("0")) {
                                edPutName.setText(xingming);
                                edPutKa.setText(bank_account);
                                edPutAderss.setText(kaihuhang);
                            }
                        }
                    }
                });
    }
}
