/* Stand-in for AMap's PoiOverlay: one marker per place on the map. */
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds plain titled markers; zoomToSpan does nothing here, where AMap moves the camera to fit
 * them.
 */
public class PoiOverlay {
    private final AMap map;
    private final List<PoiItem> items;
    private final List<Marker> markers = new ArrayList<>();

    public PoiOverlay(AMap map, List<PoiItem> items) {
        this.map = map;
        this.items = items;
    }

    public void addToMap() {
        for (PoiItem item : items) {
            markers.add(map.addMarker(new MarkerOptions().title(item.getTitle()).position(
                    new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()))));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.destroy();
        }
        markers.clear();
    }

    public void zoomToSpan() {
    }
}
