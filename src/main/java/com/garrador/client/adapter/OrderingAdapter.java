/*
 * Renders orders still in progress as rows showing the order number, the price and a status label,
 * turning server status codes into text inside getView. Row views are recycled with a ViewHolder
 * in the tag. The list must not be null, because getCount reads its size directly.
 */
package com.garrador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrador.client.R;
import com.garrador.client.entity.OrderingEntity;

import java.util.List;

/**
 * 进行中的订单: 订单号、价格、状态
 */
public class OrderingAdapter extends BaseAdapter {
    private Context context;
    private List<OrderingEntity.DataBean> data;

    public OrderingAdapter(Context context, List<OrderingEntity.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ordering, null);
            viewHolder = new ViewHolder();
            viewHolder.number = (TextView) convertView.findViewById(R.id.teOrderingNum);
            viewHolder.price = (TextView) convertView.findViewById(R.id.teOrderingPrice);
            viewHolder.state = (TextView) convertView.findViewById(R.id.teOrderingStatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderingEntity.DataBean bean = data.get(position);
        // For example, order number 123 reads "订单号: 123".
        viewHolder.number.setText("订单号: " + bean.getNmber());
        viewHolder.price.setText(bean.getPrice() + "元");
        // The status is trimmed before matching, so " 3" from the server still selects its label.
        // These labels are this list's own: WaitingActivity.statusText gives different text for
        // the same codes ("6" reads 已上车 here), so changing one does not change the other.
        switch (bean.getStatus().trim()) {
            case "1":
                viewHolder.state.setText("已下单");
                break;
            case "3":
                viewHolder.state.setText("正在进行");
                break;
            case "5":
                viewHolder.state.setText("待付款");
                break;
            case "6":
                viewHolder.state.setText("已上车");
                break;
            case "7":
                viewHolder.state.setText("待评价");
                break;
            // Codes such as 4 and 9 land here. The text must be cleared because a recycled row may
            // still show the previous order's label.
            default:
                viewHolder.state.setText("");
                break;
        }
        return convertView;
    }

    class ViewHolder {
        TextView number;
        TextView price;
        TextView state;
    }
}
