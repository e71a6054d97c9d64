/*
 * Gets a single fix from the AMap location service. The constructor starts network-based updates
 * with this object as listener, and the first AMap callback stops and destroys the proxy before
 * passing the location and its address to the callback.
 */
package com.velvolix.mobileoa.oa.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * 功能描述：定位一次，把位置和地址描述交给回调；定位失败时不回调
 */
public class LocationHelper implements AMapLocationListener {
    private final LocationManagerProxy proxy;
    private final LocationCallback callback;

    public interface LocationCallback {
        void getAMapLocation(AMapLocation location, String desc);
    }

    public LocationHelper(Context context, LocationCallback callback) {
        this.callback = callback;
        proxy = LocationManagerProxy.getInstance(context);
        // Updates arrive every 60 s or after 10 m of movement, but only the first result is used.
        proxy.requestLocationData("lbs", 60 * 1000, 10, this);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Updates are removed before the error check, so a failed fix also ends the request, and
        // in that case the callback never hears anything.
        proxy.removeUpdates(this);
        proxy.destroy();
        if (location.getAMapException().getErrorCode() == 0) {
            callback.getAMapLocation(location, location.getAddress());
        }
    }

    /**
     * Only the AMapLocation overload carries results here; this plain Location overload is
     * required by the interface and does nothing.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
