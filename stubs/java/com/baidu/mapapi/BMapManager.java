// Stand-in for the map SDK's BMapManager: hands out the context given to SDKInitializer.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    static Context context;

    public static Context getContext() {
        return context;
    }
}
