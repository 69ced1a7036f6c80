package app.chart;

import app.biff.util.ByteUtil;

public class CellStyleRecord extends BiffRecord {
   public CellStyleRecord() {
      this.setRecordType(433);
   }

   public static byte getStyleCode(int styleCode) {
      switch (styleCode) {
         case 0:
            return 1;
         case 1:
            return 3;
         case 2:
            return 5;
         case 3:
            return 7;
         case 4:
            return 6;
         case 5:
            return 8;
         case 6:
         default:
            return 0;
         case 7:
            return 2;
         case 8:
            return 4;
      }
   }

   public void writeRecord(ResourceLink chartSheetContext) {
      ChartOwner xfRow = chartSheetContext.owner;
      BiffRecord obj = chartSheetContext.prefixRecord;
      int len = obj == null ? 12 : 6 + obj.getSize();
      int style = xfRow.style;
      int col = xfRow.column;
      byte[] xfBytes = chartSheetContext.xfBytes;
      if (xfBytes != null) {
         style = 1;
      } else {
         xfBytes = xfRow.getXfBytes();
      }

      if (style == 1) {
         col = 6;
      }

      len += xfBytes.length - 2;
      int xfLen = xfBytes.length - 2;
      int xfNameLen = 0;
      if (style == 0 && xfRow.getIconSetBytes() != null && (col == 0 || col == 7)) {
         xfNameLen = xfRow.getIconSetBytes().length - 2;
         len += xfNameLen;
      }

      this.setSize((short)len);
      this.payload = new byte[this.getSize()];
      switch (style) {
         case 0:
            this.payload[0] = 1;
            break;
         case 1:
            this.payload[0] = 2;
      }

      this.payload[1] = getStyleCode(col);
      System.arraycopy(ByteUtil.getBytes((short)xfLen), 0, this.payload, 2, 2);
      System.arraycopy(ByteUtil.getBytes((short)xfNameLen), 0, this.payload, 4, 2);
      // without a prefix record the data starts after the 12-byte header
      int pos = 12;
      if (chartSheetContext.prefixRecord != null) {
         System.arraycopy(chartSheetContext.prefixRecord.getPayload(), 0, this.payload, 6, chartSheetContext.prefixRecord.getSize());
         pos = 6 + chartSheetContext.prefixRecord.getSize();
      }

      System.arraycopy(xfBytes, 2, this.payload, pos, xfBytes.length - 2);
      pos += xfBytes.length - 2;
      if (col == 0 || col == 7) {
         byte[] iconSet = xfRow.getIconSetBytes();
         System.arraycopy(iconSet, 2, this.payload, pos, iconSet.length - 2);
         pos += iconSet.length - 2;
      }
   }
}
