/*
 * Stand-in for AMap's MapView (a map renderer, not rebuilt here): a plain View that lists its
 * markers and the "my location" point as text, and whose lifecycle calls do nothing.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Draws markers and my location as lines of text instead of a rendered map; the lifecycle methods
 * AMap needs for its renderer do nothing here.
 */
public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
        paint.setTextSize(28);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle state) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle state) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = 40;
        LatLng me = map.getMyLocation();
        if (me != null) {
            canvas.drawText(String.format("● %.6f, %.6f", me.latitude, me.longitude), 20, y, paint);
            y += 36;
        }
        for (Marker marker : map.markers) {
            if (marker.getPosition() != null) {
                canvas.drawText(String.format("▼ %.6f, %.6f %s", marker.getPosition().latitude,
                        marker.getPosition().longitude, marker.getTitle() == null ? "" : marker.getTitle()), 20, y, paint);
                y += 36;
            }
        }
    }
}
