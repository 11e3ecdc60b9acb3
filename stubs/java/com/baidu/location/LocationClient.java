// Stand-in for the location SDK's LocationClient. There is no device to locate: each fix is read
// from the system property garrador.location = "lat,lng,city,address" (default below) and
// delivered on the main looper, the first one right after start(), then every scan span.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String DEFAULT_LOCATION = "30.2741,120.1551,杭州市,浙江省杭州市西湖区";
    private static BDLocation lastFix;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            BDLocation fix = readSetting();
            lastFix = fix;
            // Fixes come from the setting whatever coorType is set, while the real SDK gives its
            // fixes in the chosen coordinate type.
            if (!option.isNeedAddress) {
                fix = new BDLocation(fix.getLatitude(), fix.getLongitude(), null, null);
            }
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
            // as in the SDK, a span under 1000 ms means a single fix
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** The last fix any client delivered, or the current setting when none has been delivered. */
    public static BDLocation getLastKnownLocation() {
        return lastFix != null ? lastFix : readSetting();
    }

    private static BDLocation readSetting() {
        String[] p = System.getProperty("garrador.location", DEFAULT_LOCATION).split(",", 4);
        return new BDLocation(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), p[2].trim(), p[3].trim());
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(tick);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }
}
