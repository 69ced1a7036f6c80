/*
 * An indexed list of icon entries that copies entries when merging and rejects out-of-range reads
 * with a descriptive error.
 */
package app.chart;

import app.util.collections.ListUtils;

public class IconSetList extends ItemList11<IconEntry> {
   public int addIcon(IconEntry icon) {
      ListUtils.addAndIndex(this.items, icon);
      // Returns the new entry's index, for example 2 when the list held two entries before the
      // call.
      return this.getCount() - 1;
   }

   public void addAll(IconSetList source) {
      for(int index = 0; index < source.getCount(); ++index) {
         // A fresh IconEntry filled by copyFrom is added, not the source list's object.
         IconEntry icon = new IconEntry();
         icon.copyFrom(source.get(index));
         ListUtils.addAndIndex(this.items, icon);
      }

   }

   @Override
   public IconEntry get(int index) {
      // Only the upper bound is checked here.
      if (index >= this.items.size()) {
         throw new IllegalArgumentException("Invalid conditionalFormattingIcon index : " + index);
      } else {
         return this.items.get(index);
      }
   }
}
