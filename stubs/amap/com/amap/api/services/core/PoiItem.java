/* Stand-in for AMap's PoiItem: a named place with its position and region. */
package com.amap.api.services.core;

/**
 * Unlike AMap's PoiItem, it has no getPoiId, so the stored id cannot be read back.
 */
public class PoiItem {
    private final String id;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String provinceName = "";
    private String cityName = "";
    private String adName = "";

    public PoiItem(String id, LatLonPoint point, String title, String snippet) {
        this.id = id;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    void setRegion(String province, String city, String district) {
        provinceName = province;
        cityName = city;
        adName = district;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }
}
