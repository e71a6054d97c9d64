/* Stand-in for AMap's Marker: a point kept on the map view, with its info window state. */
package com.amap.api.maps.model;

import java.util.List;

/**
 * Info window calls only set a flag; moving or destroying a marker triggers no redraw.
 */
public class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private final String title;
    private boolean infoWindowShown;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void destroy() {
        owner.remove(this);
    }
}
