/*
 * Base for filters applied to content elements along a direction, carrying offset and weight
 * fields for subclasses.
 */
package app.chart;

import app.biff.util.geom.Point;
import app.chart.drawing.ContentElement;

public abstract class PointFilter {

   public float offsetX = 0.0f;
   public float offsetY = 0.0f;
   public float weight = 0.0f;


   public abstract void apply(ContentElement[] elements, Point direction)
         throws Exception;
}
