/*
 * Shows the same one-string-per-row list as MyTwoAdapter under its own type, and adds nothing to
 * the parent.
 */
package com.garrador.client.adapter;

import android.content.Context;

import java.util.List;

/**
 * 我的邀请列表，每行一个邀请码，与分销列表同样显示
 */
public class MyYaoAdapter extends MyTwoAdapter {

    public MyYaoAdapter(List<String> listData, Context context) {
        super(listData, context);
    }
}
