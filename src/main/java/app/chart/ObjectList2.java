/*
 * A list of RecordList4 records tied to one worksheet. addRecord appends an empty record and
 * returns its index, and get casts items back.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ObjectList2 extends ItemList11 {
   public Worksheet worksheet;

   public ObjectList2(Worksheet worksheet) {
      this.worksheet = worksheet;
   }

   public int addRecord() {
      RecordList4 record = new RecordList4();
      ListUtils.addAndIndex(this.items, record);
      return this.items.size() - 1;
   }

   @Override
   public RecordList4 get(int index) {
      return (RecordList4)this.items.get(index);
   }
}
