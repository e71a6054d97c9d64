/*
 * Stand-in for AMap's POI search (a map server, not rebuilt here): it filters the shipped places
 * by keyword and by distance from the bound's centre, one page at a time, and answers on the main
 * thread with code 0.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;

/**
 * Filters the fixed place table on the caller's thread and posts only the answer; unlike AMap's
 * server search, the query's type and city and the bound's distance sort are ignored, so results
 * keep table order.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
        }

        public void setPageSize(int size) {
            pageSize = size;
        }

        public void setPageNum(int num) {
            pageNum = num;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius, boolean distanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem item : Places.all()) {
            boolean near = bound == null || Places.distance(bound.center.getLatitude(), bound.center.getLongitude(),
                    item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()) <= bound.radius;
            if (near && (item.getTitle().contains(query.keyword) || item.getSnippet().contains(query.keyword))) {
                found.add(item);
            }
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        final ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(found.size(), from + query.pageSize)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(new PoiResult(query, page), 0);
            }
        });
    }
}
