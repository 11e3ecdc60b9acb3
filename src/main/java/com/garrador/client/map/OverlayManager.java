/*
 * Keeps the Overlay handles returned by BaiduMap.addOverlay so a whole set can be replaced or
 * removed together; subclasses supply only the options.
 */
package com.garrador.client.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组覆盖物，统一添加到地图或从地图移除
 */
public abstract class OverlayManager {
    BaiduMap mBaiduMap = null;
    private List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        // Clearing first means repeated addToMap calls replace the set instead of stacking
        // duplicates on the map.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                // mBaiduMap must be non-null here; a null map throws NullPointerException as soon
                // as there is one option.
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }
}
