/*
 * Binds a list of message-notification records to ListView rows, one msg_item layout per record.
 * getCount, getItem and getView all read the list held in listData. getView inflates a row only
 * when the ListView passes no recycled view; otherwise it reuses the holder stored in that view's
 * tag. Each bind writes the record's push time and content, trimmed, into the row.
 */
package com.garrador.client.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrador.client.R;
import com.garrador.client.entity.MyMsgQREntity;

import java.util.List;

/**
 * 个人中心消息通知展示list
 *
 */

public class MsgAdapter extends BaseAdapter {

    /**
     * Elements are raw DataBean, so their getters return Object and getView turns them into text
     * with toString.
     */
    private List<MyMsgQREntity.DataBean> listData;
    private Context context;

    public MsgAdapter(List<MyMsgQREntity.DataBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }


    public MsgAdapter() {
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position and not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {//初次加载
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_item, null);
            viewHolder.msgportrait = (ImageView) convertView.findViewById(R.id.msgportrait);
            viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
            viewHolder.msgtime = (TextView) convertView.findViewById(R.id.msgtime);
            viewHolder.msgDetails = (TextView) convertView.findViewById(R.id.msgDetails);
            // Keeping the holder in the tag lets the else branch skip all four findViewById
            // lookups when this view comes back recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();  // 得到holder实例
        }

        Log.e("listData", "listData=" + listData.size());
        MyMsgQREntity.DataBean dataBean = listData.get(position);
        // getPropellingtime and getContent return Object here, so toString makes text of them
        // before trim drops leading and trailing spaces.
        String msgtime = dataBean.getPropellingtime().toString().trim();
        String msgDetails = dataBean.getContent().toString().trim();

        viewHolder.msgtime.setText(msgtime);
        viewHolder.msgDetails.setText(msgDetails);

        return convertView;
    }

    class ViewHolder {
        ImageView msgportrait;
        TextView msg;
        TextView msgtime;
        TextView msgDetails;
    }
}
