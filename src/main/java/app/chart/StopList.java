/*
 * Holds gradient stops: addStop builds a stop from a color and an offset and appends it through
 * ListUtils.addAndIndex, and get returns entries cast to GradientStop.
 */
package app.chart;

import app.util.collections.ListUtils;

public class StopList extends ColorModifierList
{
   public GradientStop getStop(int i)
   {
      return (GradientStop) items.get(i);
   }

   public void addStop(Color clr, float offs)
   {
      GradientStop stop = new GradientStop();
      stop.setColor(clr);
      stop.setOffset(offs);
      ListUtils.addAndIndex(this.items, stop);
   }
   
   @Override
   public Object get(int i)
   {
      return getStop(i);
   }
}
