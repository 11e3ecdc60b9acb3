/*
 * Fills a list of saved routes, one regularlistroutesitem row per entry, showing the start city
 * and the destination. The list passed to the constructor is read on every getCount, getItem and
 * getView call, so changes to it show once the ListView redraws. getView reuses recycled rows
 * through a holder kept in the view tag. It writes both fields only for an entry that is not null.
 */
package com.garrador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrador.client.R;
import com.garrador.client.entity.RegularRoutesEntity;

import java.util.List;

/**
 * 常规路线输入页面历史记录数组
 *
 */

public class RegularRoutesArrAdapter extends BaseAdapter {

    private Context context;
    /**
     * Entries are raw DataBean, so getCity and getDestination return Object.
     */
    private List<RegularRoutesEntity.DataBean> regularRoutesListData;

    public RegularRoutesArrAdapter(Context context, List<RegularRoutesEntity.DataBean> regularRoutesListData) {
        this.context = context;
        this.regularRoutesListData = regularRoutesListData;
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list yields zero rows.
        return regularRoutesListData.size() == 0 ? 0 : regularRoutesListData.size();
    }

    @Override
    public Object getItem(int position) {
        return regularRoutesListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolderReegular viewHolderReegular = null;

        if (convertview == null) {//初次加载
            viewHolderReegular = new ViewHolderReegular();
            convertview = LayoutInflater.from(context).inflate(R.layout.regularlistroutesitem, null);
            viewHolderReegular.regularStart = (TextView) convertview.findViewById(R.id.regularStart);
            viewHolderReegular.regularDestination = (TextView) convertview.findViewById(R.id.regularDestination);
            // With the holder in the tag, a recycled row skips both findViewById lookups.
            convertview.setTag(viewHolderReegular);
        } else {
            viewHolderReegular = (ViewHolderReegular) convertview.getTag();  // 得到holder实例
        }

        // The ListView asks only for positions below getCount, so this check holds whenever
        // getView is reached that way.
        if (regularRoutesListData.size() > 0) {
            RegularRoutesEntity.DataBean dataBean = regularRoutesListData.get(position);
            String regularCity = "";
            String regularDestination = "";
            // A null entry writes nothing, so the row keeps the text its view already held.
            if (dataBean != null) {
                // The getters return Object; toString turns the values into text and trim removes
                // surrounding spaces before display.
                regularCity = dataBean.getCity().toString().trim();
                regularDestination = dataBean.getDestination().toString().trim();
                viewHolderReegular.regularStart.setText("" + regularCity);
                viewHolderReegular.regularDestination.setText("" + regularDestination);
            }
        }
        return convertview;
    }

    class ViewHolderReegular {
        TextView regularStart;
        TextView regularDestination;

    }

}
