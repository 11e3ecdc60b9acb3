/*
 * Lists MyYaoTwo.DataBean records as single text rows, each showing the record's invitation code.
 * It reuses the item_fen row layout and the same ViewHolder pattern as the plain string lists, and
 * a null list shows as empty.
 */
package com.garrador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrador.client.R;
import com.garrador.client.entity.MyYaoTwo;

import java.util.List;

/**
 * 二级邀请列表，每行显示邀请码
 */
public class MyYaoTwoAdapter extends BaseAdapter {
    private List<MyYaoTwo.DataBean> listData;
    private Context context;

    public MyYaoTwoAdapter(List<MyYaoTwo.DataBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With a null list the count is zero, so getView is never reached.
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
        ViewHolder viewHolder;
        // Inflates a row only when none can be recycled; the holder in the tag spares later
        // lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fen, null);
            viewHolder.teFenItem = (TextView) convertView.findViewById(R.id.teFenItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyYaoTwo.DataBean s = listData.get(position);
        // Only the invitation code reaches the row; no other field of the record is shown.
        viewHolder.teFenItem.setText(s.getInvitation_code());
        return convertView;
    }

    class ViewHolder {
        TextView teFenItem;
    }
}
