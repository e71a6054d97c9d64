/* Stand-in for AMap's MarkerOptions: what a new marker is to look like and where. */
package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Anchor, draggable and period are ignored here, and icons are stored but never drawn.
 */
public class MarkerOptions {
    LatLng position;
    String title;
    ArrayList<BitmapDescriptor> icons = new ArrayList<>();

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons.clear();
        icons.add(icon);
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }
}
