/*
 * Shows a user's money records as item_user_record rows, each with content text, a signed balance
 * and a time. The list given to the constructor backs the count, item and view calls. getView
 * reuses recycled rows through a holder in the view tag. The sign in front of each balance comes
 * from the record's ad field.
 */
package com.garrador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrador.client.R;
import com.garrador.client.entity.UserTranslatinRecord;

import java.util.List;

/**
 * 用户金额记录页面listAdapter
 *
 */

public class UserRecordAdapter extends BaseAdapter {

    private List<UserTranslatinRecord.DataBean> listData;
    private Context context;

    public UserRecordAdapter(List<UserTranslatinRecord.DataBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }


    public UserRecordAdapter() {
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {//初次加载
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_record, null);
            viewHolder.contentMain = (TextView) convertView.findViewById(R.id.contentMain);
            viewHolder.blanceMain = (TextView) convertView.findViewById(R.id.blanceMain);
            viewHolder.timeMain = (TextView) convertView.findViewById(R.id.timeMain);
            // The holder stored here lets a recycled row skip the three findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();  // 得到holder实例
        }

        UserTranslatinRecord.DataBean dataBean = listData.get(position);
        viewHolder.contentMain.setText(dataBean.getContent());

        // Only an ad equal to "1" gets a plus sign, and every other value gets a minus. For a
        // balance of 20, ad "1" shows "+20" and ad "0" shows "-20".
        if (listData.get(position).getAd().equals("1")) {
            viewHolder.blanceMain.setText("+" + dataBean.getBalance());
        } else {
            viewHolder.blanceMain.setText("-" + dataBean.getBalance());
        }

        viewHolder.timeMain.setText(dataBean.getTime());

        return convertView;
    }

    class ViewHolder {
        TextView contentMain;
        TextView blanceMain;
        TextView timeMain;

    }
}
