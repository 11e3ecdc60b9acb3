/*
 * Turns the Uri in a picker result into a file path: file Uris give their path directly, any other
 * Uri is looked up through the content resolver's DATA column.
 */
package com.garrador.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class GetPhotoImgPath {
    /**
     * 根据相册返回的Uri解析出图片的实际路径
     */
    public static String getPath(Intent data, Context context, Activity activity) {
        Uri uri = data.getData();
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Null comes back when the resolver returns no cursor or an empty one; the cursor is
        // closed in either case.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
