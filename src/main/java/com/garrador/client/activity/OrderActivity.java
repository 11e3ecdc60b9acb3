/*
 * Shows the user's orders by posting account and token from the "login" preferences to the
 * whole-order endpoint. Depending on the reply, it either shows the noOder message or builds a
 * three-tab ViewPager holding OrderAllFragment, OrderingFragment and OrderedFragment. The tab bar
 * and pager are looked up only after a "200" reply with at least one pt or zc entry, so getData
 * must run before any of the view-building methods. Each reply is parsed twice: first loosely, to
 * see whether data is a JSON array, and then into WholeOrderEntity.
 */
package com.garrador.client.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.adapter.OrderAdapter;
import com.garrador.client.base.BaseActivity;
import com.garrador.client.entity.RegiYZMCGPD;
import com.garrador.client.entity.WholeOrderEntity;
import com.garrador.client.fragment.OrderAllFragment;
import com.garrador.client.fragment.OrderedFragment;
import com.garrador.client.fragment.OrderingFragment;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的订单
 */

public class OrderActivity extends BaseActivity {
    private ViewPager mOrderViewPager;
    private TabLayout mOrderTabLayout;


    private OrderAdapter mOrderAdapter;
    private OrderAllFragment mOrderAllFragment;
    private OrderingFragment mOrderingFragment;
    private OrderedFragment mOrderedFragment;
    private List<Fragment> fragList;
    TextView noOder;
      /**
       * Copied from the "login" preferences in onCreate and sent as the account and token
       * parameters of the order request.
       */
      String mPhoneOrderWhole;//存这手机号和token
      String tokenOrderWhole;
    LinearLayout li_orderAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        li_orderAll= (LinearLayout) findViewById(R.id.li_orderAll);
        noOder= (TextView) findViewById(R.id.noOder);
        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        mPhoneOrderWhole = preferences.getString("mPhone", "");
        tokenOrderWhole = preferences.getString("token", "");
       getData();
    }

    /**
     * Called only from the "200" path, after pt and zc have been assigned, and size() is called on
     * both. The empty message shows only when both lists are empty; for example, pt of size 0 with
     * zc of size 2 still builds the tabs.
     */
    public void setUI(){
      if (pt.size()==0 && zc.size()==0){
          noOder.setVisibility(View.VISIBLE);
          li_orderAll.setVisibility(View.GONE);

      }else{
          noOder.setVisibility(View.GONE);
          li_orderAll.setVisibility(View.VISIBLE);
          getAllView();
      }
    }

    /**
     * These views are looked up here rather than in onCreate, because they are needed only when at
     * least one order exists.
     */
    private void  getAllView(){
        mOrderTabLayout = (TabLayout) findViewById(R.id.orderTabLayout);
        mOrderTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mOrderViewPager = (ViewPager) findViewById(R.id.orderViewPager);
        setdaohangOper();
    }

    /**
     * The fragment order in fragList must match indexes 0 to 2 of Constant.tabs, because
     * OrderAdapter receives both and the tab titles come from the same array.
     */
    private void setdaohangOper(){
        fragList = new ArrayList<>();
        mOrderAllFragment =new OrderAllFragment();
        mOrderingFragment =new OrderingFragment();
        mOrderedFragment =new OrderedFragment();


        fragList.add(mOrderAllFragment);
        fragList.add(mOrderingFragment);
        fragList.add(mOrderedFragment);

        // setupWithViewPager at the end rebuilds the tabs from the pager adapter, so these manual
        // tabs and the setText calls below last only until then.
        mOrderTabLayout.addTab(mOrderTabLayout.newTab().setText(Constant.tabs[0]));
        mOrderTabLayout.addTab(mOrderTabLayout.newTab().setText(Constant.tabs[1]));
        mOrderTabLayout.addTab(mOrderTabLayout.newTab().setText(Constant.tabs[2]));

        mOrderTabLayout.getTabAt(0).setText(Constant.tabs[0]);
        mOrderTabLayout.getTabAt(1).setText(Constant.tabs[1]);
        mOrderTabLayout.getTabAt(2).setText(Constant.tabs[2]);

        // getSupportFragmentManager ties the pages to this activity's fragment manager, so the
        // three fragments live and die with the screen.
        mOrderAdapter = new OrderAdapter(getSupportFragmentManager(),fragList,Constant.tabs);
        mOrderViewPager.setAdapter(mOrderAdapter);
        mOrderTabLayout.setupWithViewPager(mOrderViewPager);
    }
    /**
     * Filled only from a "200" reply and null until then, which is why setUI runs only on that
     * path.
     */
    private List<WholeOrderEntity.DataBean.PtBean> pt;
    private List<WholeOrderEntity.DataBean.ZcBean> zc;
    private WholeOrderEntity wholeOrderEntity;
    private void getData() {
//发送post请求
        OkHttpUtils.post().
                url(Constant.ORDERWHOLEREQUESTPATH)
                .addParams("account", mPhoneOrderWhole)
                .addParams("token", tokenOrderWhole)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure leaves both the empty message and the order layout in
                        // their layout-defined state.
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag","订单页面数据"+response);
                        if (response != null) {
                            // This first pass only checks whether data is a JSON array. An array
                            // there is dropped, because WholeOrderEntity reads data as a DataBean
                            // object.
                            RegiYZMCGPD regiYZMCGPD = new Gson().fromJson(response, RegiYZMCGPD.class);
                            Object datare = regiYZMCGPD.getData();
                            if (datare instanceof List) {
                                return;
                            } else {
                                wholeOrderEntity = new Gson().fromJson(response, WholeOrderEntity.class);
                                Object datawho0 = wholeOrderEntity.getData();
                                if (datawho0 instanceof List) {
                                    return;
                                } else {
                                    // The code is trimmed before it is compared, so "200 " with
                                    // stray spaces still counts as success.
                                    String code = wholeOrderEntity.getCode().trim();
                                    if (code.equals("200")) {
                                        WholeOrderEntity.DataBean datacu = wholeOrderEntity.getData();
                                        // A "200" reply without a data object changes nothing on
                                        // screen, so neither the list nor the message is toggled.
                                        if (datacu != null) {
                                            pt = datacu.getPt();
                                            zc = datacu.getZc();
                                            setUI();
                                        }

                                    } else if (code.equals("201")) {
                                        // A "201" code shows the empty message directly and leaves
                                        // pt and zc untouched; any other code changes nothing.
                                        noOder.setVisibility(View.VISIBLE);
                                        li_orderAll.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
