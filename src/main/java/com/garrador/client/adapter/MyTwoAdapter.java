/*
 * Backs a ListView with a list of strings, one text row per entry. Row views are reused through a
 * ViewHolder kept in the view tag, and a null list shows as empty.
 */
package com.garrador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrador.client.R;

import java.util.List;

/**
 * 二级、三级分销列表，每行一个邀请码
 */
public class MyTwoAdapter extends BaseAdapter {
    private List<String> listData;
    private Context context;

    public MyTwoAdapter(List<String> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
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
        // A new row view is inflated only when the ListView has none to recycle; its TextView is
        // cached in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so the layout params of item_fen's root view are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fen, null);
            viewHolder.teFenItem = (TextView) convertView.findViewById(R.id.teFenItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.teFenItem.setText(listData.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView teFenItem;
    }
}
