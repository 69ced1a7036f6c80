/*
 * Holds whether a fill is on, its alpha (starting at 255) and its color.
 */
package app.chart;

import app.chart.ColorValue;

public class FillFormat {
   public boolean enabled;
   public int alpha = 255;
   public ColorValue color;

   public boolean isEnabled() {
      return this.enabled;
   }

   public int getAlpha() {
      return this.alpha;
   }
}
