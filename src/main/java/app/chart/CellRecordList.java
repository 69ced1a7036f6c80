/*
 * A list of CellRecord items kept in the inherited items list; get(index) goes through getItem, so
 * it casts the same way.
 */
package app.chart;

import app.util.collections.ListUtils;

public class CellRecordList extends ColorModifierList {
   public CellRecord getItem(int index) {
      return (CellRecord)this.items.get(index);
   }

   public void addItem(CellRecord item) {
      ListUtils.addAndIndex(this.items, item);
   }

   @Override
   public Object get(int index) {
      return this.getItem(index);
   }
}
