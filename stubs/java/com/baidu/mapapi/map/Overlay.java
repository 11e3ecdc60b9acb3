// Stand-in for the map SDK's Overlay: something added to a BaiduMap, removable.
package com.baidu.mapapi.map;

public class Overlay {
    private final BaiduMap map;
    final OverlayOptions options;
    private int zIndex;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
        this.zIndex = options.zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
