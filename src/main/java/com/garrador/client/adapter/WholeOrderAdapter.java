/*
 * Lists orders as item_order rows with start, end, departure time and a colored state label.
 * getView reuses recycled rows through a holder in the view tag. It then fills start and end from
 * the order's rid, and the state from its zu group and numeric status. Colors come from the app
 * resources on each bind: accent for status 1, 3 and 5, orderHuang for 4, 6 and 7, and orderBlu
 * for 9.
 */
package com.garrador.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrador.client.R;
import com.garrador.client.entity.WholeOrderEntity;

import java.util.List;

public class WholeOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read directly on every call, so the adapter reflects whatever the caller's list holds when
     * the ListView redraws.
     */
    private List<WholeOrderEntity.DataBean.PtBean> dataall;

    public WholeOrderAdapter(Context context, List<WholeOrderEntity.DataBean.PtBean> dataall) {
        this.context = context;
        this.dataall = dataall;
    }

    @Override
    public int getCount() {
        // Both branches give the list size, so an empty list yields no rows.
        return dataall.size() == 0 ? 0 : dataall.size();
    }

    @Override
    public Object getItem(int position) {
        return dataall.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, not any order field.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            viewHolder = new ViewHolder();
            viewHolder.start = (TextView) convertView.findViewById(R.id.start);
            viewHolder.end = (TextView) convertView.findViewById(R.id.end);
            viewHolder.startTime = (TextView) convertView.findViewById(R.id.startTime);
            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
            // The tag holds the four looked-up views, so recycled rows reuse them without new
            // findViewById calls.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The ListView asks only for positions below getCount, so this check holds whenever a row
        // is requested that way.
        if (dataall.size() > 0) {
            // zu and status are trimmed so that surrounding spaces do not break the equals check
            // and parseInt below.
            String zu = dataall.get(position).getZu().trim();
            String status = dataall.get(position).getStatus().trim();

            WholeOrderEntity.DataBean.PtBean ptBean = dataall.get(position);

            // The three colors are resolved from resources on every bind.
            int colorHuang = context.getResources().getColor(R.color.orderHuang);
            int colorBlu = context.getResources().getColor(R.color.orderBlu);
            int colorAsen = context.getResources().getColor(R.color.colorAccent);
            // rid is compared as it stands, without trim, so " 1" falls to the clearing branch.
            String rid = dataall.get(position).getRid();
            // The departure time is written for every row, whatever its rid.
            viewHolder.startTime.setText(ptBean.getGotime());
            // Only rid "1" and "4" fill start and end. Any other value clears them, so a reused row
            // shows nothing of another order.
            if (rid.equals("1")) {
                viewHolder.start.setText(ptBean.getAddresses().toString());
                viewHolder.end.setText(ptBean.getDown());
            } else if (rid.equals("4")) {
                viewHolder.start.setText(ptBean.getAddresses());
                viewHolder.end.setText(ptBean.getDown());
            } else {
                viewHolder.start.setText("");
                viewHolder.end.setText("");
            }

            // The state is only written for zu "pt". For other groups the state view is cleared,
            // so a reused row shows no other order's state.
            if (zu.equals("pt")) {
                // status must be integer text here, because parseInt throws NumberFormatException
                // otherwise. For example, "3" parses to 3 and shows 正在进行.
                int sta = Integer.parseInt(status);
                // Codes 1, 3, 4, 5, 6, 7 and 9 each set a label and a color. A code with no case,
                // such as 2 or 8, sets neither text nor color.
                switch (sta) {
                    case 1:
                        viewHolder.state.setText("已下单");
                        viewHolder.state.setTextColor(colorAsen);
                        break;
                    case 3:
                        viewHolder.state.setText("正在进行");
                        viewHolder.state.setTextColor(colorAsen);
                        break;
                    case 4:
                        viewHolder.state.setText("已完成");
                        viewHolder.state.setTextColor(colorHuang);
                        break;
                    case 5:
                        viewHolder.state.setText("待付款");
                        viewHolder.state.setTextColor(colorAsen);
                        break;
                    case 6:
                        viewHolder.state.setText("已上车");
                        viewHolder.state.setTextColor(colorHuang);
                        break;
                    case 7:
                        viewHolder.state.setText("待评价");
                        viewHolder.state.setTextColor(colorHuang);
                        break;
                    case 9:
                        viewHolder.state.setText("已取消");
                        viewHolder.state.setTextColor(colorBlu);
                        break;
                }
            } else {
                viewHolder.state.setText("");
            }

        }
        return convertView;
    }

    class ViewHolder {
        TextView start;
        TextView end;
        TextView startTime;
        TextView state;
    }
}
