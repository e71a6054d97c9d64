/*
 * Stand-in for AChartEngine's PieChart (a chart renderer, not rebuilt here): one slice per value,
 * in the renderer's colours, with each category's label beside its slice.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.model.CategorySeries;

public class PieChart extends AbstractChart {
    private final CategorySeries dataset;
    private final DefaultRenderer renderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /**
     * Unlike AChartEngine's PieChart, which also draws a legend and a title, this stub draws only
     * the slices and their labels.
     */
    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        double total = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            total += dataset.getValue(i);
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(width, height) * 0.35f * renderer.getScale() / 1.2f;
        float cx = x + width / 2f, cy = y + height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setAntiAlias(true);
        paint.setTextSize(renderer.getLabelsTextSize());
        float start = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            float sweep = (float) (dataset.getValue(i) / total * 360);
            paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(dataset.getCategory(i), cx + (float) Math.cos(middle) * radius * 1.1f,
                    cy + (float) Math.sin(middle) * radius * 1.1f, paint);
            start += sweep;
        }
    }
}
