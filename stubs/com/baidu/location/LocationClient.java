// Device stand-in for the Baidu location SDK's LocationClient. The fix is Android's LocationManager last known
// location (the newest over all providers), which a run or test sets; it is taken as already in the requested
// coordinate type. With no fix there is nothing to report and listeners hear nothing. The address, when asked
// for, is that of the nearest place in the places file (see PlaceData). Fixes reach the listeners on the main
// thread: one after start(), one per requestLocation(), and one every scan span while started.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = new Runnable() {
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            if (location != null) {
                for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
        this.context = context;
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
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a fix now; it replaces one already waiting, so start() then requestLocation() gives one. */
    public void requestLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    private BDLocation locate() {
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getAllProviders()) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (fix == null || l.getTime() > fix.getTime())) fix = l;
            }
        } catch (SecurityException e) {
            return null;
        }
        if (fix == null) return null;
        BDLocation location = new BDLocation();
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.locType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TYPE_GPS : BDLocation.TYPE_NETWORK;
        location.coorType = option.coorType;
        location.hasRadius = fix.hasAccuracy();
        location.radius = fix.getAccuracy();
        PlaceData near = option.needAddress ? PlaceData.nearest(new LatLng(fix.getLatitude(), fix.getLongitude())) : null;
        if (near != null) {
            location.addrStr = near.fullAddress();
            location.province = near.province;
            location.city = near.city;
            location.district = near.district;
            location.street = near.street();
            location.locationDescribe = "在" + near.name + "附近";
        }
        return location;
    }
}
