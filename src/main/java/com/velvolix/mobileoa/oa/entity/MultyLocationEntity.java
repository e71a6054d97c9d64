/*
 * Pairs a location name with an AMap PoiItem, plus a tag and a selection flag.
 * ManagerLocationActivity reads getPoiItem().getLatLonPoint(), so any instance posted to it needs
 * a non-null PoiItem with a point.
 */
package com.velvolix.mobileoa.oa.entity;

import com.amap.api.services.core.PoiItem;

public class MultyLocationEntity {
    private String locName;
    private PoiItem poiItem;
    /**
     * A free String tag; nothing here sets or checks it.
     */
    private String tag;
    /**
     * A local selection flag, false by default.
     */
    private boolean sel;

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
