/*
 * Turns parallel lists of values, colors and titles into an achartengine PieChart, using the
 * renderer and dataset builders inherited from AbstractDemoChart. Zoom, pan and the legend are
 * switched off, so the chart is a fixed display. getName and getDesc return fixed labels, and
 * execute builds no intent.
 */
package com.velvolix.mobileoa.chart;

import android.content.Context;
import android.content.Intent;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.utils.DensityUtils;

import java.util.List;

import org.achartengine.chart.PieChart;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Budget demo pie chart.
 */
public class BudgetPieChart extends AbstractDemoChart {
  @Override
  public String getName() {
    return "Budget chart";
  }

  @Override
  public String getDesc() {
    return "The budget per project for this year (pie chart)";
  }
  
  /**
   * Copies the three lists into arrays indexed alike, so colors and titles must hold at least
   * values.size() entries or get throws. An empty values list gives empty arrays.
   */
  public PieChart getPieChart(Context context,List<Double> values,List<Integer> colors,List<String> titles)
  {
	    double[] value=new double[values.size()];
	    int [] color=new int[values.size()];
	    String[] title=new String[values.size()];
	    for(int i=0;i<values.size();i++)
		    {
		    value[i]=values.get(i);
		    color[i]=colors.get(i);
		    title[i]=titles.get(i);
		    }
    DefaultRenderer renderer = buildCategoryRenderer(color);
    renderer.setZoomButtonsVisible(false);
    renderer.setPanEnabled(false);
    // The 14dp label size is converted to pixels for the device density before it reaches the
    // renderer.
    renderer.setLabelsTextSize(DensityUtils.dip2px(context, 14.0F));
    renderer
    .setLabelsColor(context.getResources().getColor(R.color.words_list_one));
    renderer.setScale(1.2f);
    renderer.setShowLegend(false);
    renderer.setZoomEnabled(false);
    PieChart chart = new PieChart(buildCategoryDataset("Project budget", value, title),
        renderer);
    return chart;
  }

  /**
   * Not used by this chart.
   * 
   * @param context the context
   * @return always null
   */
  @Override
  public Intent execute(Context context) {
    return null;
  }

 
}
