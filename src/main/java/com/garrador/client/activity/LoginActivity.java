/*
 * Logs in with a phone number and a code sent to it. getNummber requests the code and keeps the
 * str of the first data item in dataToken. The login button works only while the agreement toggle
 * is on and dataToken is non-empty. btnLogin derives mToken from the phone and a hash of
 * dataToken, then posts the phone and typed code. On "200" it saves the values to the "login"
 * preferences, opens MainActivity and finishes. The phone and code fields are prefilled from
 * preferences, from the results of the register and forgot-password screens, and from a sticky
 * ModifyEntity event.
 */
package com.garrador.client.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.garrador.client.entity.LoginEntity;
import com.garrador.client.entity.ModifyEntity;
import com.garrador.client.entity.YanZhengMaNew;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.CountDownTimerUtils;
import com.garrador.client.utils.MD5Utils;
import com.garrador.client.utils.RegExp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String FILENAME = "login";
    SharedPreferences sp;
    /**
     * Nothing in this class sets it to true, so the saved-credentials prefill in initUI always
     * runs.
     */
    boolean isFirst = false;
    TextView mGetY;
    Button mBTLogin;
    RelativeLayout reAgrenn;
    TextView mShengMingg;
    RelativeLayout mReturnActivity;
    ImageView imAgreen;
    /**
     * Starts true, so login is allowed until the agreement row is tapped.
     */
    boolean isAgreen = true;
    private EditText mPutYan;
    private EditText mPutPhone;
    private String mToken;
    ImageView animation_ivLogin; //加载动画

    // 获取验证码
    String dataToken;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Writing isFirst as false on every create is what makes GuideActivity skip straight here
        // on later launches.
        sp = getSharedPreferences(FILENAME, MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();

        edit.putBoolean("isFirst", false);
        edit.apply();
        initUI();
        // 界面建好后注册事件总线，粘性事件随即送达
        EventBus.getDefault().register(this);
    }

    private void initUI() {
        mGetY = (TextView) findViewById(R.id.mGetY);
        mBTLogin = (Button) findViewById(R.id.mBTLogin);

        // Bound to the view id mPutPass, but it holds the code that btnLogin sends as "code" and
        // stores as "mPassword".
        mPutYan = (EditText) findViewById(R.id.mPutPass);
        mPutPhone = (EditText) findViewById(R.id.mPutPhone);
        mReturnActivity = (RelativeLayout) findViewById(R.id.mReturnActivity);
        reAgrenn = (RelativeLayout) findViewById(R.id.reAgrenn);
        imAgreen = (ImageView) findViewById(R.id.imAgreen);
        mShengMingg = (TextView) findViewById(R.id.teShengMing);
        // 添加点击事件
        mGetY.setOnClickListener(this);
        reAgrenn.setOnClickListener(this);
        mShengMingg.setOnClickListener(this);

        mBTLogin.setOnClickListener(this);
        mPutYan.setOnClickListener(this);
        mPutPhone.setOnClickListener(this);
        mReturnActivity.setOnClickListener(this);
        findViewById(R.id.teReginster).setOnClickListener(this);
        findViewById(R.id.teForGetPass).setOnClickListener(this);

        animation_ivLogin = (ImageView) findViewById(R.id.animation_ivLogin);
        //  登录界面自填写入保存的账号和密码
        if (!isFirst) {
            SharedPreferences sp = getSharedPreferences(FILENAME, MODE_PRIVATE);
            // Both keys default to an empty string, so the fields start empty before any
            // successful login.
            String mPhone = sp.getString("mPhone", "");
            String mPassword = sp.getString("mPassword", "");
            mPutPhone.setText(mPhone);
            mPutYan.setText(mPassword);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mReturnActivity:
                finish();
                break;
            case R.id.mGetY:
                getNummber();
                break;
            case R.id.reAgrenn:
                // Each tap flips isAgreen and swaps the checkbox image to match.
                if (isAgreen) {
                    imAgreen.setImageResource(R.mipmap.weidianji);
                    isAgreen = false;
                } else {
                    imAgreen.setImageResource(R.mipmap.dianji);
                    isAgreen = true;
                }
                break;
            case R.id.teShengMing:
                jumpActivity(ShengMingActivity.class);
                break;
            case R.id.teReginster:
                // Request codes 101 and 100 pair with result codes 200 and 201 in
                // onActivityResult.
                startActivityForResult(new Intent(this, ReGinsterActivity.class), 101);
                break;
            case R.id.teForGetPass:
                startActivityForResult(new Intent(this, ForGetPassActivity.class), 100);
                break;
            case R.id.mBTLogin:
                if (isAgreen) {
                    // dataToken is set only by a "200" reply in getNummber, so login needs a code
                    // request that succeeded in this session.
                    if (!TextUtils.isEmpty(dataToken)) {
                        btnLogin();
                    } else {
                        showToast("请获取真实有效的验证码");
                    }
                } else {
                    showToast("同意法律声明与隐私政策才能登录");
                }
                break;
        }
    }

    private void getNummber() {
        // The number is posted as typed, with no local format check.
        String trim = mPutPhone.getText().toString().trim();
        OkHttpUtils
                .post()
                .addParams("account", trim)
                .url(Constant.LOGINNEWGET)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("网络链接失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "获取登录验证码的结果是" + response);
                        // The reply is parsed twice: as LoginEntity to read the code and, on
                        // "200", as YanZhengMaNew to reach its data list.
                        LoginEntity loginEntity = new Gson().fromJson(response, LoginEntity.class);
                        String code = loginEntity.getCode();
                        if (code.equals("200")) {
                            YanZhengMaNew yanZhengMaNew = new Gson().fromJson(response, YanZhengMaNew.class);
                            CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(mGetY, 60000, 1000);
                            countDownTimerUtils.start();
                            // The first data item's str becomes dataToken, which both enables
                            // login and feeds the mToken hash.
                            dataToken = yanZhengMaNew.getData().get(0).getStr();
                        } else if (code.equals("202")) {
                            showToast("短信发送失败");
                        } else if (code.equals("201")) {
                            showToast("账号错误");
                        }
                    }
                });
    }

    @Subscribe(sticky = true)
    public void onEventRe(ModifyEntity modifyEntity) {
        // Removing the sticky event keeps EventBus from delivering it again when another
        // subscriber registers later.
        EventBus.getDefault().removeStickyEvent(modifyEntity);
        String eModifyczPhone = modifyEntity.getmPhone().trim();
        String eModifyczPassword = modifyEntity.getmPassword().trim();
        mPutPhone.getText().clear();
        mPutPhone.setText(eModifyczPhone);
        mPutYan.getText().clear();
        mPutYan.setText(eModifyczPassword);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Each request and result pair reads its own extras. Register (101/200) and forgot
            // password (100/201) use a bundle with "phone" and "password", while 102/202 uses
            // plain "mPhone" and "mPassword" strings.
            if (requestCode == 101 && resultCode == 200) {
                Bundle regiBundle = data.getBundleExtra("regiBundle");
                String phone = regiBundle.getString("phone");
                String password = regiBundle.getString("password");
                mPutPhone.setText(phone);
                mPutYan.setText(password);
            } else if (requestCode == 100 && resultCode == 201) {
                Bundle retrBundle = data.getBundleExtra("retrBundle");
                String phone = retrBundle.getString("phone");
                String password = retrBundle.getString("password");
                mPutPhone.setText(phone);
                mPutYan.setText(password);
            } else if (requestCode == 102 && resultCode == 202) {
                String phone = data.getStringExtra("mPhone").trim();
                String password = data.getStringExtra("mPassword").trim();
                mPutPhone.setText(phone);
                mPutYan.setText(password);
            }
        }
    }

    public void btnLogin() {
        final String mPhone = mPutPhone.getText().toString().trim();
        final String mPassword = mPutYan.getText().toString().trim();
        Log.e("tag", "1111111111" + mPhone);

        // The code field is validated with RegExp.checkPassword, so a code must satisfy the same
        // rule as a password.
        if (TextUtils.isEmpty(mPhone) || mPhone == null || !RegExp.checkPhone(mPhone)) {
            mPutPhone.setError("请输入11位正确的手机号!");
        } else if (mPassword == null || TextUtils.isEmpty(mPassword) || !RegExp.checkPassword(mPassword)) {
            mPutYan.setError("请输入正确的验证码");
        } else {
            // mToken is the MD5Utils.MD532 of three fixed text parts interleaved with the phone
            // and the hash of dataToken. It is computed before the request but saved only on
            // success.
            String jMPassword3 = MD5Utils.MD532(dataToken);
            mToken = MD5Utils.MD532("SALT_PART_A"+mPhone+"SALT_PART_B"+jMPassword3+"SALT_PART_C");
            // refreshUi is passed true here and false in both callbacks, so the loading state on
            // animation_ivLogin ends however the request finishes.
            refreshUi(true, animation_ivLogin);

            OkHttpUtils
                    .post()
                    .addParams("account", mPhone)
                    .addParams("code", mPassword)
                    .url(Constant.LOGINNEW)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("tag", "登录接口失败" + e);
                            refreshUi(false, animation_ivLogin);
                            showToast("网络链接失败");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("tag", "登录接口" + response);
                            refreshUi(false, animation_ivLogin);
                            if (response != null) {
                                LoginEntity loginEntity = new Gson().fromJson(response, LoginEntity.class);
                                String code = loginEntity.getCode().toString();
                                if (code.equals("200")) {
                                    Toast.makeText(LoginActivity.this, "登陆成功!", Toast.LENGTH_SHORT).show();
                                    Log.e("Tag", "登陆成功" + response);

                                    // Stores the phone under "mPhone" and "account", the typed
                                    // code under "mPassword" and "syntoken", and mToken under
                                    // "token" and "webtoken". initUI reads "mPhone" and
                                    // "mPassword" back on the next start.
                                    SharedPreferences sp = getSharedPreferences(FILENAME, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("mPhone", mPhone);
                                    editor.putString("mPassword", mPassword);
                                    editor.putString("token", mToken);
                                    editor.putString("account", mPhone);
                                    editor.putString("syntoken", mPassword);
                                    editor.putString("webtoken", mToken);
                                    editor.apply();
                                    // This activity finishes right after starting MainActivity, so
                                    // it does not stay on the back stack.
                                    startActivityForResult(new Intent(LoginActivity.this, MainActivity.class), 102);
                                    finish();
                                } else if (code.equals("202")) {
                                    showToast("账号不存在!");
                                } else if (code.equals("203")) {
                                    showToast("密码错误!");
                                } else if (code.equals("201")) {
                                    showToast("参数错误!");
                                }
                            }
                        }
                    });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }
}
