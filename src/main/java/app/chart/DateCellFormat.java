/*
 * Date value whose year is checked against isDate1904 and whose size follows its flags.
 */
package app.chart;

public class DateCellFormat extends BaseValue {
   public int type = 0;
   public int flags = 0;

   public boolean isValidFor(FormatEngine engine) {
      // Kind 4 is valid only when isDate1904 is false. Other kinds with flag 1 need year 1900 or
      // later, or 1904 or later when it is true, so 1902 passes only when it is false.
      if (this.type != 4) {
         if (!this.hasFlag(1)) {
            return true;
         } else {
            int year = ((CalendarDate)this.getValue()).getYear();
            return !(year < 1904 && (engine.isDate1904() || year < 1900));
         }
      } else {
         return !engine.isDate1904();
      }
   }

   public void addFlags(int value) {
      this.flags |= value;
   }

   @Override
   public int getSize() {
      // Flags 33 give 22, 1 gives 14, 256 gives 18 and 0 gives 20; bits in 543 win over bit 256.
      if ((this.flags & 543) != 0 && (this.flags & 224) != 0) {
         return 22;
      } else {
         return (this.flags & 543) != 0 && (this.flags & 224) == 0 ? 14 : ((this.flags & 256) != 0 ? 18 : 20);
      }
   }

   public boolean hasFlag(int flag) {
      return (flag & this.flags) != 0;
   }

   @Override
   public int getKind() {
      return this.type;
   }

   @Override
   public void clear() {
      super.clear();
      this.flags = 0;
   }
}
