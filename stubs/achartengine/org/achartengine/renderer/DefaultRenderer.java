/*
 * Stand-in for AChartEngine's DefaultRenderer (a chart renderer, not rebuilt here): the slice
 * colours and the label settings that BudgetPieChart sets.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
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
    public void setZoomButtonsVisible(boolean visible) {
        zoomButtonsVisible = visible;
    }

    /** Panning allowed. */
    public void setPanEnabled(boolean enabled) {
        panEnabled = enabled;
    }

    /** Label text size in pixels. */
    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    /** Label colour. */
    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    /** Scale of the pie. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /** Legend shown. */
    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    /** Zoom allowed. */
    public void setZoomEnabled(boolean enabled) {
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
