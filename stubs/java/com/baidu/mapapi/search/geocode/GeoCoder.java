// Stand-in for the search SDK's GeoCoder. No geocoding server can be had: an address gets a stable
// coordinate derived from its text, within about 0.05 degrees of the last location fix; a
// coordinate gets a name made from itself. Answers arrive on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.Locale;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        // Only the address text is used and the city is ignored. The error field stays NO_ERROR,
        // where the real search can fail.
        result.location = locate(option.address);
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetGeoCodeResult(result);
            }
        });
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng at = option.location;
        PoiInfo poi = new PoiInfo();
        poi.name = String.format(Locale.US, "地点%.5f,%.5f", at.latitude, at.longitude);
        result.location = at;
        result.address = LocationClient.getLastKnownLocation().getCity() + poi.name;
        result.poiList.add(poi);
        return answer(new Runnable() {
            @Override
            public void run() {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    private boolean answer(final Runnable delivery) {
        if (destroyed) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    delivery.run();
                }
            }
        });
        return true;
    }

    /** The coordinate of an address: the last fix moved by up to 0.05 degrees, taken from the text's hash. */
    private static LatLng locate(String address) {
        BDLocation near = LocationClient.getLastKnownLocation();
        int h = address.hashCode();
        double dLat = ((h & 0xFFFF) / 65535.0 - 0.5) * 0.1;
        double dLng = (((h >>> 16) & 0xFFFF) / 65535.0 - 0.5) * 0.1;
        return new LatLng(Math.round((near.getLatitude() + dLat) * 1e6) / 1e6,
                Math.round((near.getLongitude() + dLng) * 1e6) / 1e6);
    }
}
