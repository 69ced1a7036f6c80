/*
 * Sorts `SourceWeight` objects by ascending weight. Equal weights compare as 0, and any other
 * argument type fails the cast.
 */
package app.chart;

import java.util.Comparator;

public class NodeValueComparator implements Comparator {
   @Override
   public int compare(Object first, Object second) {
      SourceWeight left = (SourceWeight)first;
      SourceWeight right = (SourceWeight)second;
      if (left.getWeight() < right.getWeight()) {
         return -1;
      } else if (left.getWeight() > right.getWeight()) {
         return 1;
      }

      return 0;
   }
}
