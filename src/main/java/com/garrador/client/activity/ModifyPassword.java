/*
 * Lets a logged-in user change the password. okModify reads the saved phone and token, trims the
 * three inputs, hashes the old and repeated passwords, and checks the fields in order. It posts
 * the change only when every check passes. A success reply publishes a sticky ModifyEntity with
 * the new credentials and derived token, then moves to the login screen and finishes this one.
 */
package com.garrador.client.activity;

import android.content.Context;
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
import com.garrador.client.entity.ModifyEntity;
import com.garrador.client.entity.RegiYZMCG;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.MD5Utils;
import com.garrador.client.utils.RegExp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/*
修改登录密码
 */
public class ModifyPassword extends BaseActivity implements View.OnClickListener {


    String mPhone, mPassword, token;
    /**
     * Trimmed text of the old, new and repeat password fields, as read on the latest button press.
     */
    String mGetJiuMiMa, mGetXinMiMa, mGetChongXinMiMa;//三个输入框的值
    /**
     * MD5Utils.MD532 hashes of the old and repeated passwords; these, not the plain text, are the
     * values sent to the server.
     */
    String mGetJiaMiJiuMiMa, mGetJiaMiChongXinMiMa;//加密后的原密码和新密码

    private EditText mPutJiuMiMa, mPutXinMiMa, mPutChongFuXinMiMa;
    Button mBtnQueRenXiuGai;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        getAllView();

    }

    private void getAllView() {
        mPutJiuMiMa = (EditText) findViewById(R.id.putJiuMiMa);
        mPutXinMiMa = (EditText) findViewById(R.id.putXinMiMa);
        mPutChongFuXinMiMa = (EditText) findViewById(R.id.putChongFuXinMiMa);
        mBtnQueRenXiuGai = (Button) findViewById(R.id.btnQueRenXiuGai);

        mBtnQueRenXiuGai.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnQueRenXiuGai:
                okModify();
                break;
        }
    }


    /**
     * All values are read again from the preferences and the fields on every press, so no state
     * carries over from an earlier attempt.
     */
    private void okModify() {
        SharedPreferences sp = ModifyPassword.this.getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhone = sp.getString("mPhone", "");
        mPassword = sp.getString("mPassword", "");
        token = sp.getString("token", "");
        mGetJiuMiMa = mPutJiuMiMa.getText().toString().trim();
        mGetXinMiMa = mPutXinMiMa.getText().toString().trim();
        mGetChongXinMiMa = mPutChongFuXinMiMa.getText().toString().trim();
        //加密
        mGetJiaMiJiuMiMa = MD5Utils.MD532(mGetJiuMiMa);
        mGetJiaMiChongXinMiMa = MD5Utils.MD532(mGetChongXinMiMa);
        // The checks run in order: old, then new, then repeat. Only the first failing field gets
        // an error, and a later field is not checked until the earlier ones pass.
        if (mGetJiuMiMa == null || TextUtils.isEmpty(mGetJiuMiMa) || !RegExp.checkPassword(mGetJiuMiMa)) {
            mPutJiuMiMa.setError("请输入正确的原始密码!");
        } else if (mGetXinMiMa == null || TextUtils.isEmpty(mGetXinMiMa) || !RegExp.checkPassword(mGetXinMiMa)) {
            mPutXinMiMa.setError("请输入正确的新密码!");
        } else if (mGetChongXinMiMa == null || TextUtils.isEmpty(mGetChongXinMiMa) || !RegExp.checkPassword(mGetChongXinMiMa) || !mGetXinMiMa.equals(mGetChongXinMiMa)) {
            mPutChongFuXinMiMa.setError("请输入正确的重复密码!");
        } else {

            // Sends the saved phone as account, the saved token, the hashed old password as
            // password and the hashed repeat as newpwd.
            OkHttpUtils
                    .post()
                    .addParams("account", mPhone)
                    .addParams("token", token)
                    .addParams("password", mGetJiaMiJiuMiMa)
                    .addParams("newpwd", mGetJiaMiChongXinMiMa)
                    .url(Constant.XIUGAIMIMAREQUESTPATH)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Toast.makeText(ModifyPassword.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            if (s != null) {
                                RegiYZMCG regiYZMCG = new Gson().fromJson(s, RegiYZMCG.class);
                                String code = regiYZMCG.getCode().trim();
                                if (code.equals("200")) {
                                    Toast.makeText(ModifyPassword.this, "修改成功!", Toast.LENGTH_SHORT).show();
                                    // The new token is rebuilt the same way on every success:
                                    // MD5Utils.MD532 of the phone and the hashed new password,
                                    // with fixed strings placed around and between them.
                                    String jMPassword2 = MD5Utils.MD532(mGetChongXinMiMa);
                                    String token2 = MD5Utils.MD532("<salt1>" + mPhone + "<salt2>" + jMPassword2 + "<salt3>");
                                    ModifyEntity modifyEntity = new ModifyEntity(mPhone, mGetChongXinMiMa, token2);
                                    // Posted as sticky, so a subscriber that registers later, such
                                    // as the login screen started next, still receives the phone,
                                    // new password and token.
                                    EventBus.getDefault().postSticky(modifyEntity);
                                    /*回到登录界面要求重新登录*/
                                    Intent intent = new Intent(ModifyPassword.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (code.equals("202")) {
                                    Toast.makeText(ModifyPassword.this, "修改密码失败!", Toast.LENGTH_SHORT).show();
                                } else if (code.equals("203")) {
                                    Toast.makeText(ModifyPassword.this, "原密码错误!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        }
    }
}
