package com.velvolix.mobileoa.chart;

import android.content.Context;
import android.content.Intent;

/**
 * An interface defining a common behavior for the demo charts.
 */
public interface IDemoChart {
  /** The name of the demo chart. */
  String NAME = "name";

  /** The description of the demo chart. */
  String DESC = "desc";

  /**
   * Returns the name of the demo chart.
   * 
   * @return the name
   */
  String getName();

  /**
   * Returns the description of the demo chart.
   * 
   * @return the description
   */
  String getDesc();

  /**
   * Executes the demo chart and return the built intent.
   * 
   * @param context the context
   * @return the built intent
   */
  Intent execute(Context context);

}
