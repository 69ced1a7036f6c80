/*
 * Serializes an OptionalValue into the record's data buffer, with a layout chosen by whether
 * boolValue is set. With boolValue, a 68-byte header (type flag, angle, four bounds as 8-byte
 * values, entry count) is followed by one 16-byte entry per color. Otherwise the buffer stays 68
 * bytes and carries a kind word from textValue's tag plus up to two cell values.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.ChartSeries;
import com.aspose.cells.Workbook;

public class ChartDataLabelRecord extends RecordWriter4 {
   public Workbook workbook;

   public ChartDataLabelRecord(Workbook workbook) {
      this.rowIndex = 45;
      this.workbook = workbook;
   }

   public void writeSeriesData(OptionalValue value) {
      int size = 68;
      if (value.boolValue != null) {
         // Three colors, for example, give 68 + 3 * 16 = 116 bytes; positions must hold at least
         // as many entries as colors, since the loop below indexes both with the same counter.
         size = 68 + value.boolValue.colors.length * 16;
      }

      this.data = new byte[size];
      int offset;
      int count;
      if (value.boolValue != null) {
         this.data[0] = 40;
         this.data[5] = 64;
         this.data[13] = 64;
         offset = 68;
         this.data[20] = (byte)("path".equals(value.boolValue.type) ? 1 : 0);
         System.arraycopy(ByteUtil.toBytes((double)value.boolValue.angle), 0, this.data, 24, 8);
         System.arraycopy(ByteUtil.toBytes(value.boolValue.left), 0, this.data, 32, 8);
         System.arraycopy(ByteUtil.toBytes(value.boolValue.top), 0, this.data, 40, 8);
         System.arraycopy(ByteUtil.toBytes(value.boolValue.right), 0, this.data, 48, 8);
         System.arraycopy(ByteUtil.toBytes(value.boolValue.bottom), 0, this.data, 56, 8);
         count = value.boolValue.colors.length;
         System.arraycopy(ByteUtil.toBytes(count), 0, this.data, 64, 4);

         // Each entry takes 16 bytes: the cell value followed by its width
         for(int index = 0; index < count; ++index) {
            RecordWriter4.writeCellValue(this.data, offset, value.boolValue.colors[index], 64, this.workbook);
            offset += 8;
            System.arraycopy(ByteUtil.toBytes(value.boolValue.positions[index]), 0, this.data, offset, 8);
            offset += 8;
         }
      } else {
         int kind = FeatureFlags.kindOf(value.textValue.tag);
         System.arraycopy(ByteUtil.toBytes(BitUtils.toBits(kind)), 0, this.data, 0, 4);
         // A "none" tag writes only the kind word; kind 1 writes one cell value at byte 4, any
         // other kind a second one at byte 12, and unwritten bytes stay zero.
         if (!"none".equals(value.textValue.tag)) {
            RecordWriter4.writeCellValue(this.data, 4, value.textValue.textValue, 64, this.workbook);
            if (FeatureFlags.kindOf(value.textValue.tag) != 1) {
               RecordWriter4.writeCellValue(this.data, 12, value.textValue.boolValue, 64, this.workbook);
            }
         }
      }

   }
}
