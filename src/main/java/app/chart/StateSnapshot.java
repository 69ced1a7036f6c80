/*
 * Holds an index and a flag that copyFrom copies and equalTo compares field by field.
 */
package app.chart;

public class StateSnapshot {
   public int index;
   public boolean flag;

   public void copyFrom(StateSnapshot other) {
      this.index = other.index;
      this.flag = other.flag;
   }

   public boolean equalTo(StateSnapshot other) {
      return this.index != other.index ? false : this.flag == other.flag;
   }
}
