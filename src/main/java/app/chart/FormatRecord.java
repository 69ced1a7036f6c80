/*
 * Sets rowIndex to 147 and fills a byte payload from a worksheet's type, outline, fit-to-page, tab
 * color settings and name.
 */
package app.chart;

public class FormatRecord extends RecordWriter4 {
   public FormatRecord() {
      this.rowIndex = 147;
   }

   public void fillFromSheet(Worksheet sheet) throws Exception {
      String name = sheet.name;
      // 23 bytes plus two per name character; for example, a 5-character name gives 33.
      this.data = new byte[name != null ? 23 + name.length() * 2 : 23];
      int options = sheet.getSheetType() == 5 ? 25 : 9;
      if (sheet.getOutline().summaryRowBelow) {
         options |= 64;
      }

      if (sheet.getOutline().summaryColumnRight) {
         options |= 128;
      }

      this.data[0] = (byte)options;
      int state = sheet.fitToPage ? 1 : 0;
      if (sheet.showOutlineSymbols) {
         state |= 4;
      }

      this.data[1] = (byte)state;
      writeCellValue(this.data, 3, sheet.tabColor, 64, sheet.getOwnerWorkbook());

      for(int i = 11; i <= 18; ++i) {
         this.data[i] = -1;
      }

      BinaryRecords.writeString(this.data, 19, name);
   }
}
