/*
 * Lists the account's orders fetched with status "3". A tap opens the payment screen or the
 * waiting screen, depending on the row's own status. Unlike OrderedFragment, the list view,
 * adapter and request are all set up in onCreateView, so the POST starts before the view is
 * returned. The callback refills the shared data list and keeps the whole reply in orderingEntity
 * for onItemClick.
 */
package com.garrador.client.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.garrador.client.R;
import com.garrador.client.activity.PayActivity;
import com.garrador.client.activity.WaitingActivity;
import com.garrador.client.adapter.OrderingAdapter;
import com.garrador.client.base.BaseFragment;
import com.garrador.client.entity.OrderingEntity;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderingFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private String tokenOrdering;
    private String mPhoneOrdering;
    private ListView mListViewing;
    private OrderingAdapter orderingAdapter;
    private OrderingEntity orderingEntity;
    /**
     * Package-private; it is overwritten on each tap with the tapped row's status and read only
     * inside onItemClick.
     */
    String status;
    private List<OrderingEntity.DataBean> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ordering, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneOrdering = sp.getString("mPhone", "");
        tokenOrdering = sp.getString("token", "");

        mListViewing = (ListView) view.findViewById(R.id.listViewing);
        mListViewing.setOnItemClickListener(this);
        // The adapter is built on this list; it starts empty, and the callback replaces its
        // contents.
        data = new ArrayList<>();
        orderingAdapter = new OrderingAdapter(getActivity().getApplication(), data);
        mListViewing.setAdapter(orderingAdapter);
        // Because this runs in onCreateView, each rebuild of the fragment's view sends a new
        // request.
        getData();
        return view;
    }

    //获取后台正在进行的订单数据
    private void getData() {
        OkHttpUtils.post()
                .url(Constant.ORDERINGREQUESTPATH)
                .addParams("account", mPhoneOrdering)
                .addParams("token", tokenOrdering)
                .addParams("status", "3")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed call only shows a toast; any rows already shown stay.
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "正在进行的订单" + response);
                        if (response != null) {
                            orderingEntity = new Gson().fromJson(response, OrderingEntity.class);
                            // Only a parsed reply with trimmed code "200" changes data, while
                            // orderingEntity is replaced by every parsed reply.
                            if (orderingEntity != null && orderingEntity.getCode().trim().equals("200")) {
                                List<OrderingEntity.DataBean> orderingData = orderingEntity.getData();
                                // The rows of an earlier response are dropped first, so the list
                                // holds only this response.
                                data.clear();
                                data.addAll(orderingData);
                                orderingAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This indexes orderingEntity's data, the response that the shown list holds.
        String ids = orderingEntity.getData().get(position).getId();
        status = orderingEntity.getData().get(position).getStatus();
        // This WaitingActivity intent is built on every tap but started only in the else branch.
        Intent intent = new Intent(getActivity(), WaitingActivity.class);
        // The id is passed untrimmed here, while OrderedFragment trims it.
        intent.putExtra("idDDN", ids);
        intent.putExtra("biao", status);
        intent.setAction("wholeOrder");
        // status is the tapped row's own. Status "5" opens PayActivity with the number, price and
        // id. Any other status opens WaitingActivity with biao set to that status.
        if (status.equals("5")) {
            Intent intent11 = new Intent(getActivity(), PayActivity.class);
            // The number and price are passed untrimmed from the row, under the keys "nummber" and
            // "prices".
            intent11.putExtra("nummber", orderingEntity.getData().get(position).getNmber());
            intent11.putExtra("prices", orderingEntity.getData().get(position).getPrice());
            intent11.putExtra("ids", ids);
            startActivity(intent11);
        } else {
            startActivity(intent);
        }
    }
}
