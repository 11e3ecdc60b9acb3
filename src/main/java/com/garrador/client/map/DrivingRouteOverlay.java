/*
 * Turns one DrivingRouteLine into overlay options for OverlayManager, drawing a marker at the
 * entrance of the route's first step when a subclass supplies a start icon.
 */
package com.garrador.client.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线覆盖物：在路线起点画起点图标，子类可重写起终点图标
 */
public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine mRouteLine = null;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // A null line, null step list or empty step list yields an empty list, so addToMap then
        // adds nothing.
        if (mRouteLine == null || mRouteLine.getAllStep() == null || mRouteLine.getAllStep().isEmpty()) {
            return options;
        }
        // The base getStartMarker returns null, so without an override no marker is added and the
        // result stays empty.
        BitmapDescriptor start = getStartMarker();
        if (start != null) {
            // zIndex 10 draws this marker above overlays with a lower z-index.
            options.add(new MarkerOptions().position(mRouteLine.getAllStep().get(0).getEntrance().getLocation()).icon(start).zIndex(10));
        }
        return options;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
