/*
 * Runs a phone-number sign-up screen: the user toggles agreement with the legal statement,
 * requests a verification code for the typed number, then submits the number, the code, a password
 * and the text of mYao to the server. onCreate binds the views and sends every tap to onClick,
 * which dispatches by view id. getYanzhengma stores the phone number and the server's code payload
 * in fields, and btnRegistering reads those fields, so a code request has to return before
 * registration gets past its checks. On success the activity returns result 200 with the phone and
 * password in a bundle and closes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.RegiYZMCG;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.CountDownTimerUtils;
import com.garrador.client.utils.RegExp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ReGinsterActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPutPhone;
    private EditText mPutY;
    private EditText mPutPass;
    private EditText mYao;
    private EditText mPutPassAgin;
    private Button mBTReGin;
    TextView mGetY;
    TextView mShengMingg;
    RelativeLayout reAgrenn;
    ImageView imAgreen;
    /**
     * Assigned only in getYanzhengma, from the phone field at the moment a code is requested.
     */
    String mPhone;
    String mPassword;
    String mPassTwo;
    /**
     * Holds the trimmed string data from the code-request response; btnRegistering requires it to
     * be non-null, so registration is refused until a code request has returned string data.
     */
    String mYZM;
    String mYanzhengma;
    String mPhone2;
    /**
     * Starts false, so the register button only shows a toast until the agreement row has been
     * tapped once.
     */
    boolean isAgreen = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reginster);
        mBTReGin = (Button) findViewById(R.id.mBTReGin);
        mPutPassAgin = (EditText) findViewById(R.id.mPutPassAgin);
        mPutPass = (EditText) findViewById(R.id.mPutPass);
        mPutY = (EditText) findViewById(R.id.mPutY);
        mPutPhone = (EditText) findViewById(R.id.mPutPhone);
        mGetY = (TextView) findViewById(R.id.mGetY);
        mYao = (EditText) findViewById(R.id.mYao);
        mShengMingg = (TextView) findViewById(R.id.teShengMing);
        reAgrenn = (RelativeLayout) findViewById(R.id.reAgrenn);
        imAgreen = (ImageView) findViewById(R.id.imAgreen);
        reAgrenn.setOnClickListener(this);
        mShengMingg.setOnClickListener(this);
        mGetY.setOnClickListener(this);
        mBTReGin.setOnClickListener(this);
        // The four input fields also report clicks to onClick, which has no case for their ids, so
        // a tap on them changes nothing there.
        mPutPassAgin.setOnClickListener(this);
        mPutPass.setOnClickListener(this);
        mPutY.setOnClickListener(this);
        mPutPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reAgrenn:
                // Each tap flips isAgreen and swaps the icon to match, so two taps restore the
                // original state.
                if (isAgreen) {
                    //打开状态时点击同意协议  点击后状态显示为关闭，点击按钮失效
                    imAgreen.setImageResource(R.mipmap.weidianji);
                    isAgreen = false;
                } else {
                    imAgreen.setImageResource(R.mipmap.dianji);
                    isAgreen = true;
                }
                break;
            case R.id.mGetY:
                getYanzhengma();    //获取验证码
                break;
            case R.id.mBTReGin:
                // Registration runs only while the agreement toggle is on; otherwise the user gets
                // a toast and no field is read.
                if (isAgreen) {
                    btnRegistering();   //同意隐私政策才可以点击注册
                }else {
                    showToast("同意法律声明与隐私政策才能注册");
                }

                break;
            case R.id.teShengMing:
                jumpActivity(ShengMingActivity.class);
                break;
        }
    }

    /*
    * 获取验证码
    * */
    public void getYanzhengma() {

        mPhone = mPutPhone.getText().toString().trim();
        mPassword = mPutPass.getText().toString().trim();

        Log.e("getYanzhengma", "===" + mPhone);
        //校验输入手机号的合理性
        if (!TextUtils.isEmpty(mPhone) && mPhone != null && RegExp.checkPhone(mPhone) == true) {
            // Only the account number is posted here; the password read above is not part of this
            // request.
            OkHttpUtils.post()
                    .url(Constant.REGIYZMPATH)
                    .addParams("account", mPhone)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(ReGinsterActivity.this,
                                    "连接不上服务器!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("tag", "用户端验证码" + response);
                            if (response != null) {
                                Gson gson = new Gson();
                                // Because data is typed Object, Gson yields a String for a JSON
                                // string and a List for a JSON array, and the branches below tell
                                // a sent code from an error code by that shape.
                                RegiYZMCG regiYZMCG = gson.fromJson(response, RegiYZMCG.class);
                                Object data = regiYZMCG.getData();
                                if (data instanceof String) {
                                    mYZM = data.toString().trim();
                                    String code = regiYZMCG.getCode();
                                    //倒计时
                                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mGetY, 60000, 1000);
                                    countDownTimerUtils.start();
                                    if (code.equals("200")) {
                                        showToast("发送成功!");
                                    }
                                } else if (data instanceof List) {
                                    String code = regiYZMCG.getCode();
                                    // Error codes arrive with list data: 201 and 202 only show a
                                    // toast, while 203 also closes the screen.
                                    if (code.equals("201")) {
                                        showToast("请输入11位手机号码!");
                                    } else if (code.equals("202")) {
                                        showToast("发送失败!");
                                    } else if (code.equals("203")) {
                                        showToast("账号已存在，请登陆!");
                                        finish();
                                    }
                                }
                            }
                        }
                    });

        } else if (TextUtils.isEmpty(mPhone) || mPhone == null) {
            mPutPhone.setError("手机号不能为空!");
        } else if (RegExp.checkPhone(mPhone) == false) {
            mPutPhone.setError("请输入11位正确的手机号!");
        }

    }

    /*
    *注册
    * */
    public void btnRegistering() {
        mYanzhengma = mPutY.getText().toString().trim();
        // The account sent is the number captured at the last code request, not the current text
        // of the phone field.
        mPhone2 = mPhone;
        mPassword = mPutPass.getText().toString().trim();
        mPassTwo = mPutPassAgin.getText().toString().trim();
        String iids = mYao.getText().toString().trim();
        Log.e("getYanzhengma", "===" + mPhone2 + "===" + mYZM + "===" + mYanzhengma);
        // The checks run in a fixed order (captured phone, received code plus entered code,
        // password format, matching confirmation), and the first one that fails sets an error on
        // its own field and sends nothing; for example, with a code received and a valid password
        // but a different confirmation, only mPutPassAgin shows an error.
        if (!TextUtils.isEmpty(mPhone2) && mPhone2 != null) {
            if (mYZM != null && !TextUtils.isEmpty(mYanzhengma)) {
                if (mPassword != null && !TextUtils.isEmpty(mPassword) && RegExp.checkPassword(mPassword) == true) {
                    if (mPassTwo.equals(mPassword)) {
                        // Posts account, iid, password and code together; iid is the trimmed mYao
                        // text and may be empty.
                        OkHttpUtils.post()
                                .addParams("account", mPhone2)
                                .addParams("iid", iids)
                                .addParams("password", mPassword)
                                .addParams("code", mYanzhengma)
                                .url(Constant.REGISTERPATH)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(ReGinsterActivity.this,
                                                "连接不上服务器!", Toast.LENGTH_SHORT).show();
                                        // A network error clears the phone, code and password
                                        // fields; the confirmation and mYao keep their text, and
                                        // the captured mPhone2 and mYZM keep their values.
                                        mPutPhone.getText().clear();
                                        mPutY.getText().clear();
                                        mPutPass.getText().clear();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e("tag", " 用户注册" + response);
                                        if (response != null) {
                                            Gson gson = new Gson();
                                            RegiYZMCG regiYZMCG = gson.fromJson(response, RegiYZMCG.class);
                                            Object data = regiYZMCG.getData();
                                            if (data instanceof String) {
                                                String code = regiYZMCG.getCode();
                                                // The code is trimmed before the comparison, so
                                                // surrounding whitespace in the response still
                                                // matches "200".
                                                if (code.trim().equals("200")) {
                                                    showToast("恭喜您，注册成功!");
                                                    // The phone and password travel in a bundle under
                                                    // "regiBundle" with result code 200, so an activity
                                                    // that started this one for a result can read them
                                                    // back.
                                                    Intent intent = new Intent(ReGinsterActivity.this, LoginActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("phone", mPhone2);
                                                    bundle.putString("password", mPassword);
                                                    intent.putExtra("regiBundle", bundle);
                                                    setResult(200, intent);
                                                    finish();
                                                }

                                            } else if (data instanceof List) {
                                                // Registration errors use 201 to 204; only 204 also
                                                // closes the screen.
                                                String code = regiYZMCG.getCode().trim();
                                                if (code.equals("201")) {
                                                    showToast("注册失败!");
                                                } else if (code.equals("202")) {
                                                    showToast("参数错误!");
                                                } else if (code.equals("203")) {
                                                    showToast("密码不得为空!");
                                                } else if (code.equals("204")) {
                                                    showToast("账号已存在，请登陆!");
                                                    finish();
                                                }
                                            }
                                        }
                                    }
                                });
                    } else {
                        mPutPassAgin.setError("两次密码不一致，请重新输入");
                    }
                } else {
                    mPutPass.setError("请输入6-18位字符或数字密码!");
                }

            } else {
                mPutY.setError("验证码不正确!");
            }
        } else {

            mPutPhone.setError("请输入11位正确的手机号!");
        }
    }
}
