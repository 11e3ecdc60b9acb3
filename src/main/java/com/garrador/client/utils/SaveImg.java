/*
 * Writes a small white PNG to the app's private files directory and returns its path, for uploads
 * made without a chosen picture.
 */
package com.garrador.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImg {
    /**
     * 没有选择图片时，生成一张默认的空白图片用于上传，返回其路径
     */
    public static String getImg(Context context) {
        File file = new File(context.getFilesDir(), "default_img.png");
        try {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("tag", "保存默认图片失败" + e);
        }
        // Every call overwrites the same file, and the path is returned even when writing failed
        // and only a log line records it.
        return file.getAbsolutePath();
    }
}
