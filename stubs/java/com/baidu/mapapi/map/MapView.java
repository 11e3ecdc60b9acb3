// Stand-in for the map SDK's MapView: a plain view (no map renderer can be had) that owns a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private boolean zoomControls = true;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls = show;
    }

    public void onResume() {
        // nothing is rendered, so there is no drawing to resume
    }

    public void onPause() {
        // nothing is rendered, so there is no drawing to pause
    }

    /**
     * The real view frees its map here, but this one only clears the overlays, so the map stays
     * usable.
     */
    public void onDestroy() {
        map.clear();
    }
}
