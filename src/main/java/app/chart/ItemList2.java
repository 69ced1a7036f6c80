/*
 * Holds ItemEntry items matched by name through IdentifierCheck.compare, giving lookup,
 * first-match removal and a check for marked entries.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;
import java.util.Iterator;

public class ItemList2 extends ColorModifierList<ItemEntry> {
   public short cursor;

   public ItemList2(VbaContainer var1) {
      this.cursor = -1;
   }

   public void addItem(ItemEntry var1) {
      ListUtils.addAndIndex(this.items, var1);
   }

   @Override
   public ItemEntry get(int var1) {
      return this.items.get(var1);
   }

   /**
    * Returns true at the first entry with a non-null marker, and false for an empty list or when
    * none has one.
    */
   public boolean hasMarkedItems() {
      Iterator var1 = this.iterator();

      do {
         if(!var1.hasNext()) {
            return false;
         }
      } while(((ItemEntry)var1.next()).marker == null);
      return true;
   }

   /**
    * Removes only the first entry whose name compares equal; when none does, the list is left
    * unchanged.
    */
   public void removeItem(Blank ob1) {
      String var2 = ob1.getName();
      int var3 = 0;

      while(true) {
         if(var3 >= this.getCount()) {
            return;
         }

         if(IdentifierCheck.compare(this.get(var3).name, var2, true) == 0) {
            break;
         }

         ++var3;
      }

      this.items.remove(var3);
   }

   /**
    * Returns the first entry whose name compares equal, or null when the list holds none.
    */
   public ItemEntry findItem(String var1) {
      int var2 = 0;

      while(var2 < this.getCount()) {
         ItemEntry var4 = this.get(var2);
         boolean var3;
         if(IdentifierCheck.compare(var4.name, var1, true) == 0) {
            var3 = true;
         } else {
            var3 = false;
         }

         ++var2;
         if(var3) {
            return var4;
         }
      }

      return null;
   }
}
