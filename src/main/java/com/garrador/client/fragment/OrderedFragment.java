/*
 * Lists the account's orders fetched with status "4" and opens the detail screen for a tapped row.
 * The list and its adapter are created empty in onViewCreated before the POST starts, and the
 * callback refills that shared list. orderedEntity keeps the full parsed reply, which onItemClick
 * reads and passes on whole.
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
import com.garrador.client.activity.OrderDetailsActivity;
import com.garrador.client.adapter.OrderedAdapter;
import com.garrador.client.base.BaseFragment;
import com.garrador.client.entity.Ordered;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderedFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private String tokenOrdered;
    private String mPhoneOrdered;
    private ListView mListViewed;
    private OrderedAdapter orderedAdapter;
    /**
     * Holds the last parsed reply; it is assigned before the code check in the callback.
     */
    private Ordered orderedEntity;
    private List<Ordered.DataBean> data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ordered, container, false);
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneOrdered = sp.getString("mPhone", "");
        tokenOrdered = sp.getString("token", "");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListViewed = (ListView) view.findViewById(R.id.listViewed);
        mListViewed.setOnItemClickListener(this);
        // The adapter gets this list before any data arrives, so the view shows an empty list
        // until a reply is applied, and a failed call leaves it empty.
        data = new ArrayList<>();
        orderedAdapter = new OrderedAdapter(getActivity().getApplication(), data);
        mListViewed.setAdapter(orderedAdapter);
        getData();
    }

    //获取后台已完成订单数据
    private void getData() {
        OkHttpUtils.post()
                .url(Constant.ORDERINGREQUESTPATH)
                .addParams("account", mPhoneOrdered)
                .addParams("token", tokenOrdered)
                .addParams("status", "4")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a toast is shown; the list keeps what it showed before.
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "已完成订单" + response);
                        if (response != null) {
                            orderedEntity = new Gson().fromJson(response, Ordered.class);
                            // A reply is applied only when it parses and its trimmed code is
                            // "200"; any other reply leaves data and the list unchanged.
                            if (orderedEntity != null && orderedEntity.getCode().trim().equals("200")) {
                                List<Ordered.DataBean> orderedData = orderedEntity.getData();
                                // The rows of an earlier response are dropped first, so the list
                                // holds only this response.
                                data.clear();
                                data.addAll(orderedData);
                                orderedAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is read from orderedEntity, not data; position matches it, since data holds only
        // this response. The whole entity and the position go in the bundle, so
        // OrderDetailsActivity picks the row itself.
        String ids = orderedEntity.getData().get(position).getId().trim();
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("wholeOrderEntity", orderedEntity);
        intent.putExtra("bundle", bundle);
        // The action string here is "Ordered", while OrderAllFragment opens the same activity with
        // "wholeOrder"; the ids extra travels alongside the bundle.
        intent.setAction("Ordered");
        intent.putExtra("ids", ids);
        startActivity(intent);
    }
}
