/* Stand-in for AChartEngine's AbstractChart: draws itself into a rectangle of a canvas. */
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class a_2 {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);
}
