/*
 * Turns a list of finished orders into rows showing the start address, the end, the departure time
 * and the price. A ViewHolder is cached in each row's tag so recycled rows skip the view lookups.
 * The list must not be null, because getCount reads its size directly.
 */
package com.garrador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrador.client.R;
import com.garrador.client.entity.Ordered;

import java.util.List;

/**
 * 已完成的订单: 起点、终点、出发时间、价格
 */
public class OrderedAdapter extends BaseAdapter {
    private Context context;
    private List<Ordered.DataBean> data;

    public OrderedAdapter(Context context, List<Ordered.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Unlike the invitation adapters, a null list is not treated as empty here.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New row: inflate item_ordered and bind its four TextViews once; recycled rows take them
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ordered, null);
            viewHolder = new ViewHolder();
            viewHolder.start = (TextView) convertView.findViewById(R.id.teOrderedStart);
            viewHolder.end = (TextView) convertView.findViewById(R.id.teOrderedEnd);
            viewHolder.time = (TextView) convertView.findViewById(R.id.teOrderedTime);
            viewHolder.price = (TextView) convertView.findViewById(R.id.teOrderedPrice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Ordered.DataBean bean = data.get(position);
        viewHolder.start.setText(bean.getAddresses());
        viewHolder.end.setText(bean.getDown());
        viewHolder.time.setText(bean.getGotime());
        // The price is shown as the server sent it with the unit appended, so "25" becomes "25元".
        viewHolder.price.setText(bean.getPrice() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView start;
        TextView end;
        TextView time;
        TextView price;
    }
}
