/*
 * Shows a notice dialog with a fixed title, the given message and one button that only dismisses
 * it; nothing is reported back to the caller.
 */
package com.garrador.client.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 只有一个确定按钮的提示框
 */
public class BaseDialog {

    public static void baseDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
