/*
 * Stand-in for AMap's AMapLocation: the device's fix, with the address of the nearest shipped
 * place (the stand-in has no geocoding server), also as the "desc" extra.
 */
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.core.AMapLocException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

public class AMapLocation extends Location {
    private final AMapLocException exception;
    private final PoiItem place;

    public AMapLocation(Location fix) {
        super(fix);
        exception = new AMapLocException(0);
        place = Places.nearest(fix.getLatitude(), fix.getLongitude());
        Bundle extras = new Bundle();
        extras.putString("desc", getAddress());
        setExtras(extras);
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        exception = new AMapLocException(errorCode);
        place = null;
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getAddress() {
        return place == null ? "" : place.getProvinceName() + place.getCityName() + place.getAdName()
                + place.getSnippet() + place.getTitle();
    }
}
