/*
 * Stand-in for AChartEngine's DefaultRenderer (a chart renderer, not rebuilt here): the slice
 * colours and the label settings that BudgetPieChart sets.
 */
package org.achartengine.c;

import org.achartengine.renderer.SimpleSeriesRenderer;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private float labelsTextSize = 10;
    private int labelsColor = 0xff333333;
    private float scale = 1;
    private boolean showLegend = true;
    private boolean zoomButtonsVisible;
    private boolean panEnabled = true;
    private boolean zoomEnabled = true;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    /** Zoom buttons shown. */
    public void c(boolean visible) {
        zoomButtonsVisible = visible;
    }

    /** Panning allowed. */
    public void b(boolean enabled) {
        panEnabled = enabled;
    }

    /** Label text size in pixels. */
    public void b(float size) {
        labelsTextSize = size;
    }

    /** Label colour. */
    public void c(int color) {
        labelsColor = color;
    }

    /** Scale of the pie. */
    public void d(float scale) {
        this.scale = scale;
    }

    /** Legend shown. */
    public void d(boolean show) {
        showLegend = show;
    }

    /** Zoom allowed. */
    public void a(boolean enabled) {
        zoomEnabled = enabled;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public float getScale() {
        return scale;
    }
}
