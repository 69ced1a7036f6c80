/*
 * Links a chart owner to encoded content and decides in the constructor whether it gets an index.
 * Owner types 0 and 1 load content and keep the index unless the writer payload's length differs
 * from the format text's length. Types 2 to 4 keep index -1, and other types load content and also
 * need non-null owner bytes. computeSize adds the writer and filter sizes to a base of 4.
 */
package app.chart;

public class ResourceLink {
   public RangeFilter content;
   /**
    * Stays -1 unless the constructor reaches its final assignment.
    */
   public int index = -1;
   public ObjectDataWriter objectWriter = null;
   public int kind;
   public ChartOwner owner;
   public byte[] data;

   public ResourceLink(int var1, ChartOwner var2, int var3) {
      this.kind = var1;
      this.owner = var2;
      int var5 = var2.type;
      if(var5 == 0 || var5 == 1) {
         this.loadContent();
         ObjectDataWriter var6 = this.objectWriter;
         if(var6 != null) {
            byte[] var7 = var6.payload;
            if(var7 != null && var7.length != var2.format.getText().length()) {
               return;
            }
         }
      } else {
         if(var5 == 2 || var5 == 3 || var5 == 4) {
            return;
         }

         this.loadContent();
         this.data = var2.getBytes();
         if(this.data == null) {
            return;
         }
      }

      this.index = var3;
   }

   public boolean isValid() {
      int var1 = this.index;
      // Only indexes 0, 1 and 2 count as valid.
      return var1 > -1 && var1 < 3;
   }

   public boolean hasContent() {
      // Reports missing content only for owner types 0 and 1.
      if(this.content == null) {
         int var1 = this.owner.type;
         if(var1 == 0 || var1 == 1) {
            return false;
         }
      }

      return true;
   }

   public int computeSize() {
      int var1;
      if(this.objectWriter == null) {
         var1 = 4;
      } else {
         var1 = this.objectWriter.getSize() + 4;
      }

      RangeFilter var2 = this.content;
      if(var2 != null) {
         var1 += FilterCodec.sizeOf(var2) + 8;
      }

      // Anything at or below 4 becomes 6: with no writer and no filter the size is 6, while a
      // writer of size 10 alone gives 14.
      return var1 <= 4?6:var1;
   }

   public final void loadContent() {
      CellFormat3 var1 = this.owner.format;
      if(var1 != null) {
         this.objectWriter = new ObjectDataWriter(var1);
         this.content = new RangeFilter();
         this.content.load(this.owner.format);
         // An empty filter is dropped, so content stays null and adds nothing to computeSize.
         if(this.content.getCount() < 1) {
            this.content = null;
         }
      }

   }
}
