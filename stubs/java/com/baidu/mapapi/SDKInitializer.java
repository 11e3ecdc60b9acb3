// Stand-in for the map SDK's SDKInitializer: there is no map engine to start, it keeps the context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        BMapManager.context = context.getApplicationContext();
    }
}
