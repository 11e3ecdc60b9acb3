/*
 * Collects a phone number, asks the server to send a code for it, and then posts the phone, a hash
 * of the new password and the typed code to reset the password. getYanzhengma records the number
 * it requested for in mPhone and, when the server answers with string data, stores that data in
 * mYZM. btnFindPassword submits only when the phone field still equals mPhone and mYZM is
 * non-null, so a code request with string data must come first. On a "200" reply the phone and the
 * plain new password go back to the caller in a "retrBundle" extra with result code 201, and the
 * screen closes.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.RegiYZMCG;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.CountDownTimerUtils;
import com.garrador.client.utils.MD5Utils;
import com.garrador.client.utils.RegExp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ForGetPassActivity extends BaseActivity implements View.OnClickListener {
    private Button mBTReGin;
    private EditText mPutPassAgin;
    private EditText mPutPass;
    private EditText mPutY;
    TextView mGetYan;
    private EditText mPutPhone;
    private RelativeLayout mReturnActivity;
    /**
     * Trimmed string data from the last code response whose data was a String. It stays null until
     * then, and btnFindPassword refuses to submit while it is null.
     */
    private String mYZM;
    /**
     * Set from the phone field before any validation, so even an empty or malformed entry replaces
     * it. btnFindPassword requires the field to still equal this value.
     */
    private String mPhone;
    private String mPassword;
    private String mPasswordTwo;
    private String mYanzhengma;
    private String mPhone2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);
        initUI();
    }

    private void initUI() {
        mBTReGin = (Button) findViewById(R.id.mBTReGin);
        mPutPassAgin = (EditText) findViewById(R.id.mPutPassAgin);
        mPutPass = (EditText) findViewById(R.id.mPutPass);
        mPutY = (EditText) findViewById(R.id.mPutY);
        mPutPhone = (EditText) findViewById(R.id.mPutPhone);
        mReturnActivity = (RelativeLayout) findViewById(R.id.mReturnActivity);
        mGetYan = (TextView) findViewById(R.id.mGetYan);
        // 添加点击事件
        mGetYan.setOnClickListener(this);
        mBTReGin.setOnClickListener(this);
        // The text fields are registered as well, but onClick has no case for their ids, so
        // tapping them does nothing extra.
        mPutPassAgin.setOnClickListener(this);
        mPutPass.setOnClickListener(this);
        mPutY.setOnClickListener(this);
        mPutPhone.setOnClickListener(this);
        mReturnActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the return, get-code and reset views have cases; any other id falls through the
        // switch untouched.
        switch (v.getId()){
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.mGetYan:
                // 网络获取验证码
                getYanzhengma();
                break;
            case R.id.mBTReGin:
                btnFindPassword();
                break;
        }
    }
    /*获取验证码按钮*/
    public void getYanzhengma() {
        mPhone = mPutPhone.getText().toString().trim();
        // A request is sent only for a non-empty number that passes RegExp.checkPhone. Otherwise
        // one of the else branches puts an error on the phone field instead.
        if (!TextUtils.isEmpty(mPhone)&&mPhone!=null&& RegExp.checkPhone(mPhone)){
            OkHttpUtils
                    .post()
                    .url(Constant.RETRPASSWORDYZMPATH)
                    .addParams("account",mPhone)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("Tag", "===onError===" + e);
                            Toast.makeText(ForGetPassActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("Tag", "===onResponse===" + response);
                            if (response != null) {
                                // The response is parsed into RegiYZMCG, whose data is read as a
                                // plain Object. Gson turns a JSON string into a String and a JSON
                                // array into a List, and that type decides whether the success or
                                // failure branch runs.
                                RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                                Object data = regiYZMCG.getData();
                                if (data instanceof String){
                                    String code = regiYZMCG.getCode().trim();
                                    mYZM = data.toString().trim();
                                    // A fresh countdown on mGetYan, built with 60000 and 1000,
                                    // starts whenever data is a String. This happens even if the
                                    // code is not "200"; only the toast depends on "200".
                                    CountDownTimerUtils countDownTimerUtils=new CountDownTimerUtils(mGetYan,60000,1000);
                                    countDownTimerUtils.start();
                                    if (code.equals("200")){
                                        Toast.makeText(ForGetPassActivity.this, "已发送!", Toast.LENGTH_SHORT).show();
                                    }
                                }else if (data instanceof List){
                                    String code = regiYZMCG.getCode().trim();
                                    if (code.equals("201")){
                                        Toast.makeText(ForGetPassActivity.this, "发送失败!", Toast.LENGTH_SHORT).show();
                                    }else if (code.equals("202")){
                                        Toast.makeText(ForGetPassActivity.this, "手机号不存在!", Toast.LENGTH_SHORT).show();
                                    }else if (code.equals("203")){
                                        Toast.makeText(ForGetPassActivity.this, "请输入正确的手机号!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
        }else if (!TextUtils.isEmpty(mPhone)&&mPhone!=null){
            // Reached only for a non-empty number, so the only possible problem is the format
            // check.
            if (!RegExp.checkPhone(mPhone)){
                mPutPhone.setError("请输入11位正确的手机号!");
            }
        }else {
            // Reached for empty input.
            mPutPhone.setError("手机号不能为空!");
        }
    }
    /*找回密码按钮*/
    public void btnFindPassword() {

        mYanzhengma = mPutY.getText().toString().trim();
        mPhone2 = mPutPhone.getText().toString().trim();
        mPassword = mPutPass.getText().toString().trim();
        mPasswordTwo = mPutPassAgin.getText().toString().trim();

        // Hashed with MD5Utils.MD532 before validation, so this runs even when the form is
        // rejected. Only the hash is posted; the plain password is never sent.
        String jMPassword = MD5Utils.MD532(mPassword);

        // Checks run in order and stop at the first failure. First, the phone must equal mPhone;
        // if no code was requested yet, mPhone is null, equals returns false and this branch
        // fires. Next, a code must have been received and typed. Then the password must pass
        // checkPassword. Last, both password entries must match.
        if (!mPhone2.equals(mPhone)||TextUtils.isEmpty(mPhone2)||mPhone2==null){
            mPutPhone.setError("请输入11位正确的手机号!");
        }else if (mYZM==null||mYanzhengma==null||TextUtils.isEmpty(mYanzhengma)){
            mPutY.setError("验证码不正确!");
        }else if (mPassword==null||TextUtils.isEmpty(mPassword)||!RegExp.checkPassword(mPassword)) {
            mPutPass.setError("请输入6-18位字符或数字密码!");
        }else if (!mPasswordTwo.equals(mPassword)){
            mPutPassAgin.setError("两次密码不一致，请重新输入");
        }else {
            // Posts the account, the hashed password and the typed code.
            OkHttpUtils
                    .post()
                    .addParams("account", mPhone2)
                    .addParams("password", jMPassword)
                    .addParams("code", mYanzhengma)
                    .url(Constant.RETRPASSWORDPATH)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("Tag", "==onError==" + e);
                            Toast.makeText(ForGetPassActivity.this, "连接不上服务器!", Toast.LENGTH_SHORT).show();
                            // On a network error the phone, code and first password fields are
                            // cleared; the confirmation field keeps its text.
                            mPutPhone.getText().clear();
                            mPutY.getText().clear();
                            mPutPass.getText().clear();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("Tag", "==onResponse==" + response);
                            // The reply is parsed as RegiYZMCG; only "200" and "201" produce
                            // feedback.
                            RegiYZMCG loginEntity = new Gson().fromJson(response, RegiYZMCG.class);
                            String code = loginEntity.getCode();
                            if (code.equals("200")) {
                                Toast.makeText(ForGetPassActivity.this, "恭喜您，找回密码成功!", Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(ForGetPassActivity.this,LoginActivity.class);
                                Bundle bundle=new Bundle();
                                bundle.putString("phone",mPhone2);
                                bundle.putString("password",mPassword);
                                intent.putExtra("retrBundle",bundle);
                                // LoginActivity.onActivityResult matches request 100 with result
                                // 201 and reads "retrBundle" to prefill its phone and code fields.
                                setResult(201,intent);
                                finish();
                            } else if (code.equals("201")) {
                                Toast.makeText(ForGetPassActivity.this, "找回密码失败!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
