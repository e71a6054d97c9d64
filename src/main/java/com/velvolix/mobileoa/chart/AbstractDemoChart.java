package com.velvolix.mobileoa.chart;

import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Base of the demo charts: builds the pie renderer from the slice colours and the dataset from
 * the titled values.
 */
public abstract class AbstractDemoChart implements IDemoChart {

  protected DefaultRenderer buildCategoryRenderer(int[] colors) {
    DefaultRenderer renderer = new DefaultRenderer();
    for (int color : colors) {
      SimpleSeriesRenderer r = new SimpleSeriesRenderer();
      r.setColor(color);
      renderer.addSeriesRenderer(r);
    }
    return renderer;
  }

  protected CategorySeries buildCategoryDataset(String title, double[] values, String[] titles) {
    CategorySeries series = new CategorySeries(title);
    for (int i = 0; i < values.length; i++) {
      series.add(titles[i], values[i]);
    }
    return series;
  }
}
