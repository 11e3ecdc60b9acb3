/*
 * Shows every order of the logged-in account in one list and sends a tapped row to a screen chosen
 * by its status. The stored phone and token are read when the view is built, then onViewCreated
 * starts one POST. Its callback parses the reply twice, sets an adapter on the pt list, and has
 * allInfo append the zc entries to that same list as converted PtBean rows. onItemClick indexes pt
 * by position, so a tap reads whichever row, from the server or merged, sits at that index.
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
import com.garrador.client.activity.AboutDriverActivity;
import com.garrador.client.activity.OrderDetailsActivity;
import com.garrador.client.activity.WaitingActivity;
import com.garrador.client.adapter.WholeOrderAdapter;
import com.garrador.client.base.BaseFragment;
import com.garrador.client.entity.RegiYZMCGPD;
import com.garrador.client.entity.WholeOrderEntity;
import com.garrador.client.network.Constant;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

//列表显示界面Fragment
public class OrderAllFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Both values come from the "login" preferences and are "" when never stored; they are then
     * sent as "" in the request.
     */
    private String tokenOrderWhole;
    private String mPhoneOrderWhole;
    private ListView mListView;
    private WholeOrderAdapter wholeOrderAdapter;
    private WholeOrderEntity wholeOrderEntity;
    /**
     * pt is taken from each successful reply and grows by the rows allInfo adds. zc is set to an
     * empty list in onViewCreated and later replaced by the reply's zc list.
     */
    private List<WholeOrderEntity.DataBean.PtBean> pt;
    private List<WholeOrderEntity.DataBean.ZcBean> zc;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_whole_order_fragment, container, false);
        // The credentials are read here, before onViewCreated runs, so both are set by the time
        // getData sends them.
        SharedPreferences sp = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        mPhoneOrderWhole = sp.getString("mPhone", "");
        tokenOrderWhole = sp.getString("token", "");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) view.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        // zc gets a non-null list before the request. If the reply's zc is null, zc becomes null
        // after the assignment in getData, and allInfo then does nothing because null is not an
        // instance of List.
        zc = new ArrayList<>();
        getData();

    }

    //获取后台用户端订单数据
    private void getData() {
        OkHttpUtils.post()
                .url(Constant.ORDERWHOLEREQUESTPATH)
                .addParams("account", mPhoneOrderWhole)
                .addParams("token", tokenOrderWhole)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed call only a toast is shown; no adapter is set, so the list
                        // stays empty.
                        showToast("连接不上服务器!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("tag", "用户端订单数据全部" + response);
                        // getActivity() is null once the fragment is detached; the reply is then
                        // dropped, since building the adapter needs the Application from it.
                        if (response != null && getActivity() != null) {
                            // The first parse only checks the data field's shape. When data comes
                            // as a JSON array, the reply is ignored; only an object is parsed
                            // again as WholeOrderEntity.
                            RegiYZMCGPD regiYZMCGPD = new Gson().fromJson(response, RegiYZMCGPD.class);
                            //判断后台传过来的数据是list集合还是内嵌json
                            Object responseData = regiYZMCGPD.getData();
                            if (!(responseData instanceof List<?>)) {
                                wholeOrderEntity = new Gson().fromJson(response, WholeOrderEntity.class);
                                WholeOrderEntity.DataBean wholedata = wholeOrderEntity.getData();
                                // Only a trimmed code of "200" goes on; any other code leaves the
                                // list without an adapter.
                                if (!(wholedata instanceof List<?>) && wholeOrderEntity.getCode().trim().equals("200")) {
                                    WholeOrderEntity.DataBean wholedataBean = wholeOrderEntity.getData();
                                    if (wholedataBean != null) {
                                        pt = wholedataBean.getPt();
                                        // instanceof is false for null, so this runs only when the
                                        // reply has a pt list. The adapter is built on that same
                                        // list object, which allInfo then appends to.
                                        if (pt instanceof List<?>) {
                                            zc = wholedataBean.getZc();
                                            wholeOrderAdapter = new WholeOrderAdapter(getActivity().getApplication(), pt);
                                            mListView.setAdapter(wholeOrderAdapter);
                                            //把zc中的订单合并到pt列表
                                            allInfo();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Converts each zc entry into a PtBean, appends it to pt after the server's rows, and then
     * notifies the adapter. Field names differ between the two shapes: alsotime becomes
     * destination, cardelvery becomes city, number becomes nmber, placeprice becomes price and
     * receivetime becomes gotime. It must run after wholeOrderAdapter is created, because the
     * adapter is used here without a null check.
     */
    public void allInfo() {
        if (zc instanceof List<?>) {
            if (zc.size() > 0) {
                // Example: with 3 server rows in pt and 2 zc entries, the loop appends rows at
                // positions 3 and 4, leaving pt with 5 rows.
                for (int i = 0; i < zc.size(); i++) {
                    WholeOrderEntity.DataBean.PtBean ptBean = new WholeOrderEntity.DataBean.PtBean();
                    String zcdestination = zc.get(i).getAlsotime().toString().trim();
                    String zccity = zc.get(i).getCardelvery().toString().trim();
                    String nmber = zc.get(i).getNumber().toString().trim();
                    String prices = zc.get(i).getPlaceprice().toString().trim();
                    String time = zc.get(i).getReceivetime().toString().trim();
                    String flag = zc.get(i).getZu().toString().trim();
                    String ids = zc.get(i).getId().toString().trim();
                    ptBean.setCity(zccity);
                    ptBean.setDestination(zcdestination);
                    ptBean.setNmber(nmber);
                    ptBean.setPrice(prices);
                    ptBean.setGotime(time);
                    ptBean.setZu(flag);
                    ptBean.setId(ids);
                    // Every merged row gets rid "2" and status "4", so a tap on it takes the
                    // status-4 branch in onItemClick and opens OrderDetailsActivity.
                    ptBean.setRid("2");
                    ptBean.setStatus("4");
                    // The fields with no zc source are set to "" rather than left unset, so the
                    // trim() calls that onItemClick makes on addresses, down, overtime,
                    // comment_content and comment_u have a string to work on.
                    ptBean.setAddresses("");
                    ptBean.setDown("");
                    ptBean.setOvertime("");
                    ptBean.setUsername("");
                    ptBean.setComment_content("");
                    ptBean.setComment_u("");
                    pt.add(ptBean);

                }
            } else {
                // An empty zc still leads to a notifyDataSetChanged call. With entries, the call
                // after the loop refreshes the list with the appended rows.
                wholeOrderAdapter.notifyDataSetChanged();
            }
            wholeOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Both intents are built on every tap, but at most one is started, chosen by the row's
        // status below.
        Intent intentWaint = new Intent(getActivity(), WaitingActivity.class);
        intentWaint.setAction("wholeOrder");

        Intent intent1 = new Intent(getActivity(), OrderDetailsActivity.class);
        // position indexes pt directly; pt holds the server rows first and the merged zc rows
        // after them.
        String status = pt.get(position).getStatus().trim();
        String nummber = pt.get(position).getNmber().trim();
        String addresses = pt.get(position).getAddresses().trim();
        String down = pt.get(position).getDown().trim();
        String city = pt.get(position).getCity().trim();
        String destination = pt.get(position).getDestination().trim();
        String gotime = pt.get(position).getGotime().trim();
        String price = pt.get(position).getPrice().trim();
        String rid = pt.get(position).getRid().trim();
        String zu = pt.get(position).getZu().trim();
        String overtime = pt.get(position).getOvertime().trim();
        // flag and zu both come from getZu, so the detail screen receives the same value under two
        // keys.
        String flag = pt.get(position).getZu().trim();
        String ids = pt.get(position).getId().trim();
        String Comment_content = pt.get(position).getComment_content().trim();
        String Comment_u = pt.get(position).getComment_u().trim();
        // The two score values are passed untrimmed, unlike the other fields.
        String comment_score = pt.get(position).getComment_score();
        String score_u = pt.get(position).getScore_u();

        intent1.putExtra("comment_score", comment_score);
        intent1.putExtra("score_u", score_u);
        intent1.putExtra("status", status);
        intent1.putExtra("nummber", nummber);
        intent1.putExtra("addresses", addresses);
        intent1.putExtra("down", down);
        intent1.putExtra("city", city);
        intent1.putExtra("destination", destination);
        intent1.putExtra("gotime", gotime);
        intent1.putExtra("price", price);
        intent1.putExtra("rid", rid);
        intent1.putExtra("zu", zu);
        intent1.putExtra("overtime", overtime);
        intent1.putExtra("flag", flag);
        intent1.putExtra("ids", ids);
        intent1.putExtra("Comment_content", Comment_content);
        intent1.putExtra("Comment_u", Comment_u);
        intent1.setAction("wholeOrder");

        // status must be an integer string or parseInt throws. For example, "4" sends the row to
        // OrderDetailsActivity with every extra plus idDDN, "6" sends only the id and biao "6" to
        // WaitingActivity, and "2" or "8" falls to default, so nothing opens.
        switch (Integer.parseInt(status)) {
            // Statuses 1 and 3 both open WaitingActivity with only the order id.
            case 1:
                Log.e("tag", "打印用户端订单id" + ids);
                intentWaint.putExtra("idDDN", ids);
                startActivity(intentWaint);
                break;
            case 3:
                Log.e("tag", "打印用户端订单id" + ids);
                intentWaint.putExtra("idDDN", ids);
                startActivity(intentWaint);
                break;
            case 4:
                intent1.putExtra("idDDN", ids);
                startActivity(intent1);
                break;
            case 5:
                intent1.putExtra("idDDN", ids);
                startActivity(intent1);
                break;
            case 6:
                Log.e("tag", "打印用户端订单id" + ids);
                intentWaint.putExtra("idDDN", ids);
                intentWaint.putExtra("biao", "6");
                startActivity(intentWaint);
                break;
            case 7:
                // Status 7 opens AboutDriverActivity with the id under "ids" rather than "idDDN".
                Intent intent110 = new Intent(getActivity(), AboutDriverActivity.class);
                intent110.putExtra("ids", ids);
                startActivity(intent110);
                break;
            case 9:
                intent1.putExtra("idDDN", ids);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
