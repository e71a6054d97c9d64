/*
 * Part of the AMap stand-in: the small list of named places that the stand-in's POI search and
 * address lookup use in place of the map server.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Any point, however far away, maps to one of the nine places: nearest scans all(), which builds
 * fresh items with ids "1" to "9". It keeps the smallest haversine distance on a 6371000 m Earth
 * radius, and the first of equals.
 */
public final class Places {
    private static final Object[][] PLACES = {
        {"天安门广场", 39.903182, 116.397755, "北京市", "北京市", "东城区", "东长安街"},
        {"西单文化广场", 39.908400, 116.375600, "北京市", "北京市", "西城区", "西单北大街"},
        {"西单商场", 39.910737, 116.373947, "北京市", "北京市", "西城区", "西单北大街120号"},
        {"民族文化宫", 39.907566, 116.362236, "北京市", "北京市", "西城区", "复兴门内大街49号"},
        {"金融街购物中心", 39.915306, 116.359424, "北京市", "北京市", "西城区", "金城坊街2号"},
        {"北京西站", 39.894911, 116.321882, "北京市", "北京市", "丰台区", "莲花池东路118号"},
        {"中关村广场", 39.982977, 116.307512, "北京市", "北京市", "海淀区", "中关村大街"},
        {"上海人民广场", 31.231706, 121.472644, "上海市", "上海市", "黄浦区", "人民大道"},
        {"广州塔", 23.106414, 113.324553, "广东省", "广州市", "海珠区", "阅江西路222号"},
    };

    private Places() {
    }

    /** Every shipped place as a PoiItem. */
    public static List<PoiItem> all() {
        List<PoiItem> items = new ArrayList<>();
        for (int i = 0; i < PLACES.length; i++) {
            Object[] p = PLACES[i];
            PoiItem item = new PoiItem(String.valueOf(i + 1),
                    new LatLonPoint((Double) p[1], (Double) p[2]), (String) p[0], (String) p[6]);
            item.setRegion((String) p[3], (String) p[4], (String) p[5]);
            items.add(item);
        }
        return items;
    }

    /** The shipped place nearest to a point. */
    public static PoiItem nearest(double latitude, double longitude) {
        PoiItem best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PoiItem item : all()) {
            double d = distance(latitude, longitude, item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            if (d < bestDistance) {
                bestDistance = d;
                best = item;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
