/*
 * Lists the user's messages from the server and lets the user clear them all after a confirmation
 * popup. onCreate reads the saved phone and token, binds the views and starts the query, then
 * creates the list and adapter that the query's callback fills. The clear button opens
 * PopupWindows_clear. Its confirm button sends the clear request, and a success reply empties the
 * same shared list and refreshes the adapter.
 */
package com.garrador.client.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.adapter.MsgAdapter;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.MyMsgQREntity;
import com.garrador.client.entity.RegiYZMCG2;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MessageCenter extends BaseActivity implements View.OnClickListener {


    LinearLayout liMessages;
    private TextView mBtnClearMsg;

    /*消息*/
    private ListView mMsgListView;
    private MsgAdapter mMsgAdapter;
    /**
     * Backing list shared with mMsgAdapter. It is only changed in place (addAll, clear) and is
     * always followed by notifyDataSetChanged, so the adapter keeps the same list object.
     */
    private List<MyMsgQREntity.DataBean> listData;

    /*获取SP中的值*/
    private String mMyMsgPhone, mMyMsgToken;
    /**
     * Holds the popup currently open; its own buttons dismiss it through this field.
     */
    PopupWindows_clear popupWindowsClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        /*获取SP中自带的参数*/
        SharedPreferences sp = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        mMyMsgPhone = sp.getString("mPhone", "");
        mMyMsgToken = sp.getString("token", "");
        // The views must be bound before initMsgCheck and before the adapter is attached, because
        // both use mMsgListView.
        getAllView();
        /*获取后台消息请求*/
        initMsgCheck();

        // The query above is asynchronous, so the list and adapter created here already exist when
        // its reply arrives.
        listData = new ArrayList<>();
        mMsgAdapter = new MsgAdapter(listData, MessageCenter.this);
        mMsgListView.setAdapter(mMsgAdapter);
    }

    /*
 获取服务器上的消息
  */
    private void initMsgCheck() {
        // Sends the saved phone and token. When they were never saved, both are empty strings, and
        // the server's code decides what follows.
        OkHttpUtils
                .post()
                .addParams("phone", mMyMsgPhone)
                .addParams("token", mMyMsgToken)
                .url(Constant.MYMSGINFOHAVEREQUESTPATH)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("onError", "onError=" + e);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (s != null) {
                            MyMsgQREntity myMsgQREntity = new Gson().fromJson(s, MyMsgQREntity.class);
                            String codeSysMsg = myMsgQREntity.getCode().trim();
                            if (codeSysMsg.equals("200")) {
                                // #200 消息查询成功
                                Object dataMsgInfo0 = myMsgQREntity.getData();
                                // A String in the data field is treated as "no messages": nothing
                                // is added and only a log line is written.
                                if (dataMsgInfo0 instanceof String) {
                                    Log.e("shuju", "空数据2");
                                } else {
                                    List<MyMsgQREntity.DataBean> dataMsgInfo = (List<MyMsgQREntity.DataBean>) dataMsgInfo0;
                                    // The messages are appended, not swapped in, so whatever is
                                    // already in the list stays and the new rows follow it.
                                    if (dataMsgInfo.size() > 0) {
                                        listData.addAll(dataMsgInfo);
                                        mMsgAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (codeSysMsg.equals("201")) {
                                // #201 非法请求
                                Log.e("shuju", "非法请求");
                            }
                        }
                    }
                });
    }

    /**
     * Binds the views and makes this activity the listener for the clear button, which is the only
     * id that onClick handles.
     */
    private void getAllView() {
        liMessages = (LinearLayout) findViewById(R.id.liMessages);
        mBtnClearMsg = (TextView) this.findViewById(R.id.btnClearMsg);
        mMsgListView = (ListView) this.findViewById(R.id.msgListView);
        mBtnClearMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnClearMsg://清楚消息
                // Each click builds a new popup. Its constructor shows it right away, and this
                // field is updated to point at the newest one.
                popupWindowsClear = new PopupWindows_clear(MessageCenter.this, v);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to delete every message for the saved phone and token. The list on screen
     * changes only after a "200" reply.
     */
    private void initBtnClearMsg() {
        OkHttpUtils
                .post()
                .addParams("phone", mMyMsgPhone)
                .addParams("token", mMyMsgToken)
                .url(Constant.MYMSGCLEARREQUESTPATH)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure leaves the list as it is and only shows a toast.
                        showToast("消息清除失败!");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        if (s != null) {
                            RegiYZMCG2 regiYZMCG2 = new Gson().fromJson(s, RegiYZMCG2.class);
                            String code = regiYZMCG2.getCode().trim();

                            // On success the local list is emptied in place and the adapter is
                            // told, so the screen matches the server without a new query.
                            if (code.equals("200")) {
                                // #200 消息清除成功
                                listData.clear();
                                mMsgAdapter.notifyDataSetChanged();
                            } else if (code.equals("201")) {
                                // #201 非法请求
                                Log.e("shuju", "非法请求！");
                            } else if (code.equals("203")) {
                                // #203 消息清除失败
                                showToast("消息清除失败!");
                            }
                        }
                    }
                });
    }

    /*popupwindows*/
    public class PopupWindows_clear extends PopupWindow {
        View view;

        /**
         * Inflates the confirm layout, fills the whole window, takes focus, accepts outside
         * touches and shows itself centred over the parent's window, all before the buttons are
         * wired.
         */
        public PopupWindows_clear(Context mContext, View parent) {
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwin_clear, null);
            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            update();
            /*点击确定清楚消息*/
            TextView teOkClear = (TextView) view.findViewById(R.id.te_ok_deleta);
            /*取消清楚消息*/
            TextView teCancel = (TextView) view.findViewById(R.id.te_cancel);
            teOkClear.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The clear request is sent and the popup closes at once, without waiting for
                    // the reply; the reply updates the list later.
                    initBtnClearMsg();
                    popupWindowsClear.dismiss();
                }

            });
            teCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindowsClear.dismiss();
                }
            });
        }
    }
}
