/*
 * Full-width popup showing a customer-service phone number with a call button and a cancel button;
 * both share the caller's listener, which tells them apart by view id, and since nothing here
 * dismisses the window on a click, the listener has to.
 */
package com.garrador.client.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrador.client.R;

/**
 * 联系客服弹窗: 显示客服电话，拨打和取消按钮的点击交给调用者
 */
public class KehuPopupWindow extends PopupWindow {

    public KehuPopupWindow(Activity context, View.OnClickListener itemsOnClick, String phone) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_kehu, null);
        ((TextView) view.findViewById(R.id.teKefuPhone)).setText(phone);
        view.findViewById(R.id.btnKefu).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btnKefuCancel).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events; the transparent background leaves only the
        // inflated layout visible.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
