/*
 * Lets the user pay for one order by Alipay, WeChat Pay or account balance, after loading the
 * driver's name and photo for that order from the server. The order number, price and order id
 * arrive as Intent extras, and every server call identifies the order by that number. Tapping a
 * payment row stores the choice in `what` and moves the check mark; tapping the WeChat row also
 * requests prepay data into `data` right away. The confirm button then branches on `what`: Alipay
 * gets a signed string and runs PayTask on a worker thread, which reports back through mHandler;
 * WeChat builds a PayReq from `data` in handlerWX; balance pay posts straight to the server. A
 * successful Alipay or balance payment opens AboutDriverActivity with the order id and closes this
 * screen.
 */
package com.garrador.client.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.DriverInfo;
import com.garrador.client.entity.RegiYZMCGPD;
import com.garrador.client.entity.WechatBillEntity;
import com.garrador.client.entity.ZhiFuBao;
import com.garrador.client.network.Constant;
import com.garrador.client.utils.BaseDialog;
import com.garrador.client.utils.CircleImageView;
import com.garrador.client.wxapi.AuthResult;
import com.garrador.client.wxapi.PayResult;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PayActivity extends BaseActivity implements View.OnClickListener {
    CircleImageView ciDriverHead;
    TextView teDriverName;
    Button payOK;
    LinearLayout lineDownPay, wxPay, zfbPay;
    String orderNumber;
    String mPrices;
    LinearLayout mLiPrice;
    TextView priceN;
    private IWXAPI api;
    /**
     * WeChat prepay records from the server. The list is empty until getPayData gets a "200"
     * reply, and only its first element is ever read, in handlerWX.
     */
    private List<WechatBillEntity.DataBean> data;
    String orderInfo;
    ImageView imLineDown, imWx, imZhi;
    /**
     * Chosen payment method: 1 Alipay, 2 WeChat, 3 balance. It starts at 1, so confirming without
     * tapping a row takes the Alipay path.
     */
    int what = 1;
    String orderId;

    /**
     * Values for msg.what on mHandler. SDK_PAY_FLAG tags the Map that the payV2 worker thread
     * posts back.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private String mPhone;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        teDriverName = (TextView) findViewById(R.id.teDriverName);
        ciDriverHead = (CircleImageView) findViewById(R.id.ciDriverHead);
        payOK = (Button) findViewById(R.id.payOK);
        lineDownPay = (LinearLayout) findViewById(R.id.lineDownPay);
        wxPay = (LinearLayout) findViewById(R.id.wxPay);
        zfbPay = (LinearLayout) findViewById(R.id.zfbPay);
        mLiPrice = (LinearLayout) findViewById(R.id.mLiPrice);
        priceN = (TextView) findViewById(R.id.priceN);
        imLineDown = (ImageView) findViewById(R.id.imLineDown);
        imWx = (ImageView) findViewById(R.id.imWx);
        imZhi = (ImageView) findViewById(R.id.imZhi);
        data = new ArrayList<>();
        // Created and registered once here. handlerWX later uses it to check the installed WeChat
        // version and to send the PayReq.
        api = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The phone number from the "login" preferences, or an empty string if none is saved.
        // Balance pay sends it as the account.
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        mPhone = preferences.getString("mPhone", "");
        // The extra keys must match the ones the launching screen uses. orderNumber is sent to
        // every endpoint, while orderId is passed on to AboutDriverActivity and saved for WeChat.
        orderNumber = getIntent().getStringExtra("nummber");
        mPrices = getIntent().getStringExtra("prices");
        orderId = getIntent().getStringExtra("ids");
        payOK.setOnClickListener(this);
        lineDownPay.setOnClickListener(this);
        wxPay.setOnClickListener(this);
        zfbPay.setOnClickListener(this);
        priceN.setText(mPrices);
        // Runs asynchronously. The driver views stay as laid out until the reply arrives.
        getDriverInfo();//拉司机信息

    }

    /**
     * Posts the order number. Only on code "200" does it show the first record's username and load
     * its photo URL into the round image with Picasso. Network errors are ignored, and any other
     * code leaves the views unchanged.
     */
    public void getDriverInfo() {
        OkHttpUtils.post().url(Constant.DRIVERINFO).addParams("nmber", orderNumber)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("tag", "用户端师傅资料获取" + response);
                DriverInfo driverInfo = new Gson().fromJson(response, DriverInfo.class);
                if (driverInfo.getCode().equals("200")) {
                    teDriverName.setText(driverInfo.getData().get(0).getUsername());
                    String headImgUrl = driverInfo.getData().get(0).getMyphoto();
                    Picasso.with(PayActivity.this)
                            .load(headImgUrl)
                            .into(ciDriverHead);
                }

            }
        });
    }


    /**
     * 选择付款方式
     */
    public void choosePay(int payType) {
        // The chosen row's image is set to pay_gou and the other two to pay_miaobian. Any payType
        // other than 1 to 3 changes neither the images nor `what`.
        if (payType == 1) {//zfb
            imZhi.setImageResource(R.mipmap.pay_gou);
            imWx.setImageResource(R.mipmap.pay_miaobian);
            imLineDown.setImageResource(R.mipmap.pay_miaobian);
            what = 1;
        } else if (payType == 2) {//wx
            imZhi.setImageResource(R.mipmap.pay_miaobian);
            imWx.setImageResource(R.mipmap.pay_gou);
            imLineDown.setImageResource(R.mipmap.pay_miaobian);
            what = 2;
        } else if (payType == 3) {//余额
            what = 3;
            imZhi.setImageResource(R.mipmap.pay_miaobian);
            imWx.setImageResource(R.mipmap.pay_miaobian);
            imLineDown.setImageResource(R.mipmap.pay_gou);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button only goes ahead when canPay passes; the `what` set by the last
            // tapped row picks the path.
            case R.id.payOK:
                if (canPay())
                    goPay();
                break;
            case R.id.zfbPay:
                choosePay(1);
                break;
            case R.id.wxPay:
                // The WeChat prepay request starts as soon as WeChat is picked, so `data` can be
                // filled before confirm. If the user confirms before the reply arrives, handlerWX
                // finds the list empty and reports that no order data was found.
                choosePay(2);
                getPayData();
                break;
            case R.id.lineDownPay:
                choosePay(3);
                break;
            default:
                break;
        }
    }

    /**
     * Confirming is blocked when the order number is empty.
     */
    private boolean canPay() {

        return !orderNumber.isEmpty();
    }


    public void goPay() {
        Log.e("tag", "支付订单号" + orderNumber);
        switch (what) {
            case 1:
                // Step one of Alipay: the server returns the signed order string in the reply's
                // data field, and payV2 passes it unchanged to the Alipay SDK.
                OkHttpUtils.post().url(Constant.PAYMONEY).addParams("nmber", orderNumber)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //1.先获取到服务 签名信息字符串
                        Log.e("tag", "获取支付字符串" + response);
                        ZhiFuBao zhiFuBao = new Gson().fromJson(response, ZhiFuBao.class);
                        String payInfo = zhiFuBao.getData();
                        payV2(payInfo);
                    }
                });
                break;

            case 2:

                // Saves orderId under "orders" in the "ord" preferences before handing off to
                // WeChat, so the id is kept outside this activity. The actual request is then
                // built on the main thread by handlerWX.
                SharedPreferences mSharedPreferences = getSharedPreferences("ord", MODE_PRIVATE);//1.ord是名字，0是操作模式
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putString("orders", orderId);
                editor.apply();
                handlerWX.sendEmptyMessage(0);
                break;

            case 3://yuE

                // Balance pay sends the order number and the phone account. A reply of "200" opens
                // AboutDriverActivity and finishes this screen, "202" means the balance is too
                // low, and any other code gets no feedback.
                OkHttpUtils.post()
                        .addParams("nmber", orderNumber)
                        .addParams("account", mPhone)
                        .url(Constant.ORDERPAYXIANXIAPAY)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("tag", "连接不上服务器!" + e);
                                showToast("连接不上服务器!");
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                if (response != null) {
                                    Log.e("tag", "余额支付的结果是" + response);// 202 余额不足  // 200 订单状态改变
                                    RegiYZMCGPD regiYZMCG = new Gson().fromJson(response, RegiYZMCGPD.class);
                                    if (regiYZMCG != null) {
                                        // The code is compared as an Object with equals("200"). It
                                        // matches only when Gson produced a String with that exact
                                        // text.
                                        Object code = regiYZMCG.getCode();
                                        if (code.equals("200")) {
                                            Intent intent = new Intent(PayActivity.this, AboutDriverActivity.class);
                                            intent.putExtra("ids", orderId);
                                            startActivity(intent);
                                            PayActivity.this.finish();
                                        } else if (code.equals("202")) {//余额不足不能用这种支付方式
                                            showToast("余额不足，请选择其他支付方式");
                                        }
                                    }
                                }
                            }
                        });

                break;
        }
    }

    /**
     * Runs on the main thread once goPay posts message 0. It reads only data.get(0). An empty list
     * shows the no-order-data toast, and a missing or empty prepay id shows the order-problem
     * dialog. Otherwise it fills a PayReq from the trimmed server fields and sends it, unless the
     * installed WeChat is too old. This screen does not handle the payment result.
     */
    Handler handlerWX = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (data.size() > 0) {
                WechatBillEntity.DataBean dataBean = data.get(0);
                if (dataBean != null) {
                    // The prepay id must be non-null and its string form non-empty; only then is a
                    // request built.
                    if (dataBean.getPrepayid() != null && !TextUtils.isEmpty(dataBean.getPrepayid() + "")) {
                        PayReq request = new PayReq();
                        request.appId = dataBean.getAppid().trim();
                        request.partnerId = dataBean.getPartnerid().trim();
                        request.prepayId = dataBean.getPrepayid().trim();
                        request.packageValue = dataBean.getPackageX().trim();
                        request.nonceStr = dataBean.getNoncestr().trim();
                        // The timestamp is turned into a String by concatenation rather than
                        // trimmed like the other fields.
                        request.timeStamp = dataBean.getTimestamp() + "";
                        request.sign = dataBean.getSign().trim();
                        // 微信客户端支持支付的最低 API 版本
                        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                        Log.e("tag", "appId=" + request.appId + "," +
                                "partnerId=" + request.partnerId + "," +
                                "prepayId=" + request.prepayId + "," +
                                "packageValue=" + request.packageValue + "," +
                                "nonceStr=" + request.nonceStr + "," +
                                "timeStamp=" + request.timeStamp + "," +
                                "sign=" + request.sign +
                                isPaySupported);
                        // sendReq hands the request to the WeChat app. An unsupported version gets
                        // a dialog instead, and nothing is sent.
                        if (isPaySupported) {
                            api.sendReq(request);
                        } else {
                            BaseDialog.baseDialog(PayActivity.this, "该微信版本不支持微信支付，请升级更高版本!");
                        }
                    } else {
                        BaseDialog.baseDialog(PayActivity.this, "订单问题!");
                    }
                }
            } else {
                showToast("没有查到订单数据!");
            }

        }
    };


    /**
     * Receives the worker thread's Alipay result on the main thread, where it is safe to show
     * toasts and start activities. Only resultStatus "9000" counts as paid; any other status just
     * shows the failure toast and leaves the user on this screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(PayActivity.this, AboutDriverActivity.class);
                        intent.putExtra("ids", orderId);
                        startActivity(intent);
                        PayActivity.this.finish();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Authorisation succeeds only when the status is "9000" and the result code is
                // "200". Either way, the toast shows the auth code.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(PayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(PayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Does nothing if the order number is empty. A "200" reply replaces `data` with the server
     * list, "300" shows the no-order-data toast, and any other code or a network error leaves
     * `data` as it was.
     */
    private void getPayData() {

        if (!TextUtils.isEmpty(orderNumber)) {
            OkHttpUtils.post()

                    .addParams("nmber", orderNumber)

                    .url(Constant.PAYWEIXIN)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (response != null) {
                                Log.e("tag", "获取微信支付字符串" + response);
                                WechatBillEntity wechatBillEntity = new Gson().fromJson(response, WechatBillEntity.class);
                                if (wechatBillEntity != null) {

                                    String code = wechatBillEntity.getCode();
                                    if (code.equals("200")) {
                                        data = wechatBillEntity.getData();
                                    } else if (code.equals("300")) {
                                        showToast("没有查到订单数据!");
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 支付宝支付业务
     *
     * @param payInfo
     */
    public void payV2(final String payInfo) {

        // PayTask.payV2 blocks until the Alipay flow ends, so it must not run on the main thread.
        // The result Map is tagged SDK_PAY_FLAG and posted to mHandler, which handles it.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.e("tag", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The default back handling finishes this activity first, then MainActivity is opened.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        jumpActivity(MainActivity.class);
    }
}
