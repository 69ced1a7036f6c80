/*
 * A list of Attachment items. Both add overloads append an item and return its new index; the
 * byte-array form first wraps key and value in an Attachment.
 */
package app.chart;

import app.util.collections.ListUtils;

public class RecordList5 extends ItemList11 {
   public int add(byte[] key, byte[] value) {
      Attachment attachment = new Attachment(key, value);
      ListUtils.addAndIndex(this.items, attachment);
      return this.items.size() - 1;
   }

   public int add(Attachment attachment) {
      ListUtils.addAndIndex(this.items, attachment);
      return this.items.size() - 1;
   }

   @Override
   public Attachment get(int index) {
      return (Attachment)this.items.get(index);
   }
}
