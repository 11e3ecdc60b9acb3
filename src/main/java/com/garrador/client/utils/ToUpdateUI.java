/*
 * Opens the given download URL with an ACTION_VIEW intent; startActivity throws if no installed
 * app handles it.
 */
package com.garrador.client.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ToUpdateUI {
    /**
     * 打开新版本的下载地址
     */
    public static void shareAppShop(Context context, String apkUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
        context.startActivity(intent);
    }
}
