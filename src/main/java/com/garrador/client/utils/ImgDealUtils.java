/*
 * Decodes an image file downsampled so its longer side lands near the given limit; returns null if
 * decoding fails.
 */
package com.garrador.client.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImgDealUtils {
    /**
     * 按宽高压缩图片，解码失败返回null
     */
    public static Bitmap reSizeBitmap(String path, float width, float height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, allocating no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        int inSampleSize = 1;
        // Sample size is the truncated ratio on the longer side: 1920x1080 with width 480 gives 4;
        // images already within bounds keep 1.
        if (w > h && w > width) {
            inSampleSize = (int) (w / width);
        } else if (w <= h && h > height) {
            inSampleSize = (int) (h / height);
        }
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
