/*
 * Full-width popup offering gallery, camera and cancel buttons, all wired to the caller's single
 * listener, which tells them apart by view id; no click here dismisses the window, so the listener
 * must.
 */
package com.garrador.client.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garrador.client.R;

/**
 * 选择头像来源弹窗: 相册、拍照、取消，点击都交给调用者
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwin_select_pic, null);
        view.findViewById(R.id.buttonLocal).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.buttonCamera).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.buttonCancel).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events; the transparent background leaves only the
        // inflated layout visible.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
