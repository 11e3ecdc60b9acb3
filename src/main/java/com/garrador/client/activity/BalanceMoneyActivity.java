/*
 * Runs a cash withdrawal: the user picks Alipay (type 1) or WeChat (type 2), enters an amount, and
 * taps teCash. onClick checks the text format and the minimum of 100, then btnCashDrawal compares
 * the amount with the balance stored under "intMoney" in the "login" preferences. If the balance
 * covers it, the amount, type, phone and token are posted to Constant.SIJITIXIAN1. Each reply code
 * maps to a toast, and "200" opens the full-screen PopupWindows_tixian notice.
 */
package com.garrador.client.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.RegiYZMCG;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BalanceMoneyActivity extends BaseActivity implements View.OnClickListener {

    // 控件声明
    LinearLayout liWeiXin, liZhiFuBao;
    /**
     * Check icons: the chosen method shows R.mipmap.gou and the other shows R.mipmap.heigou.
     */
    private ImageView mBtnCashDrawalToAlipay;
    private ImageView mBtnCashDrawalToWeixin;
    private EditText mCashDrawalamount;
    private String mMoney;
    // 默认提现方式支付宝 1  微信 2
    private int type = 1;
    /**
     * Set from the "intMoney" float extra only when the intent action is exactly "intMoney";
     * otherwise it stays 0.
     */
    private float intMoney;
    /**
     * Kept in a field so the popup's own OK button can dismiss it; assigned only after a "200"
     * reply.
     */
    PopupWindows_tixian popupWindows_tixian;
    TextView teCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_cash_withdrawal);

        //相关初始化
        mCashDrawalamount = (EditText) findViewById(R.id.cashDrawalamount);
        teCash = (TextView) findViewById(R.id.teCash);
        liWeiXin = (LinearLayout) findViewById(R.id.liWeiXin);
        liZhiFuBao = (LinearLayout) findViewById(R.id.liZhiFuBao);
        mBtnCashDrawalToAlipay = (ImageView) findViewById(R.id.btnCashDrawalToAlipay);
        mBtnCashDrawalToWeixin = (ImageView) findViewById(R.id.btnCashDrawalToWeixin);
        //设置监听
        teCash.setOnClickListener(this);
        liWeiXin.setOnClickListener(this);
        liZhiFuBao.setOnClickListener(this);
        //获取额度
        Intent intent = getIntent();
        String action = intent.getAction();
        // The null check runs first, so equals is never called on a null action.
        if (action != null && !TextUtils.isEmpty(action) && action.equals("intMoney")) {
            intMoney = intent.getFloatExtra("intMoney", 0.00f);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            //支付宝提现
            case R.id.liZhiFuBao:
                // Sent to the server as the "type" parameter with the value "1".
                type = 1;
                mBtnCashDrawalToAlipay.setImageResource(R.mipmap.gou);
                mBtnCashDrawalToWeixin.setImageResource(R.mipmap.heigou);
                break;
            //微信提现
            case R.id.liWeiXin:
                type = 2;
                mBtnCashDrawalToAlipay.setImageResource(R.mipmap.heigou);
                mBtnCashDrawalToWeixin.setImageResource(R.mipmap.gou);
                break;
            //提现
            case R.id.teCash:
                mMoney = mCashDrawalamount.getText().toString().trim();
                // The checks run in order: empty, a number, then the minimum of 100, then the
                // balance in btnCashDrawal. For example, "50" gets the minimum message, while "150"
                // against a stored balance of 120 gets the insufficient-balance message.
                if (mMoney.isEmpty()) {
                    showToast("提现金额不能为空");
                } else if (!mMoney.matches("\\d+\\.?\\d*|\\.\\d+")) {
                    showToast("请输入正确的提现金额");
                } else if (Float.parseFloat(mMoney) < 100) {
                    showToast("提现金额不能低于100");
                } else {
                    //点击提现按钮
                    btnCashDrawal(view);
                }
                break;
            default:
                break;
        }
    }

    //点击提现按钮
    public void btnCashDrawal(final View view) {

        //初始化相关对象
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        final String mPhone = sp.getString("mPhone", "");
        String token = sp.getString("token", "");
        // This local hides the field of the same name, so the check below uses the balance saved
        // in preferences, not the intent extra; when the key is absent it is 0 and every amount
        // fails.
        final float intMoney = sp.getFloat("intMoney", 0.00f);
        mMoney = mCashDrawalamount.getText().toString().trim();

        // Precondition: the box must hold numeric text, as onClick ensures; otherwise parseFloat
        // throws NumberFormatException.
        float moneyInt = Float.parseFloat(mMoney);

        //如果钱够就提现
        if (mMoney != null && !TextUtils.isEmpty(mMoney) && moneyInt <= intMoney && moneyInt > 0) {
            OkHttpUtils.post()
                    .addParams("balance", mMoney)
                    .addParams("type", String.valueOf(type))
                    .addParams("phone", mPhone)
                    .addParams("token", token)
                    .url(Constant.SIJITIXIAN1)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showToast("连接不上服务器!");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("tag","用户提现结果=="+response);
                            if (response != null) {
                                RegiYZMCG regiYZMCG = new Gson().fromJson(response, RegiYZMCG.class);
                                String code = regiYZMCG.getCode().trim();
                                if (code.equals("200")) {
                                    // The clicked view anchors the popup, and its constructor
                                    // shows it at once.
                                    popupWindows_tixian = new PopupWindows_tixian(BalanceMoneyActivity.this,view);
                                } else if (code.equals("201")) {
                                    showToast("非法操作!");
                                } else if (code.equals("202")) {
                                    showToast("提现失败!");
                                } else if (code.equals("203")) {
                                    showToast("未绑定账号!");
                                } else if (code.equals("205")) {
                                    showToast("已提交申请，请不要重复提交!");
                                } else {
                                    showToast("提现失败!");
                                }
                            }
                        }
                    });
        } else {
            showToast("现金余额不足!");
        }
    }




    /****
     *
     * 自定义弹出
     */
    //提现
    public class PopupWindows_tixian extends PopupWindow {
        View view;

        /**
         * Inflates popwin_tixian at full width and height, makes it focusable and closable by an
         * outside touch, and shows it at the bottom of the parent's window. Callers only construct
         * it and do not show it themselves.
         */
        public PopupWindows_tixian(Context mContext, View parent) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.popwin_tixian, null);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            TextView te_ok_konw = (TextView) view.findViewById(R.id.te_ok_konw);

            te_ok_konw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the outer field, which is assigned when the constructor returns; a tap
                    // can only come later, so the field is set by then.
                    popupWindows_tixian.dismiss();
                }
            });

        }

    }


}
