/*
 * Serialises axis-scale settings into a record body with id 1041: a property block followed by
 * fixed-width fields. The flags take 2 bytes, eight optional cell values take 8 bytes each, two
 * custom bounds take 8 bytes each, the scale factor takes 8 bytes and the scale kind takes one
 * byte. A slot whose value is absent, or whose bound mode is not 2, is left zero but still
 * skipped, so every later field keeps a fixed offset.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ClientAnchorRecord extends RecordWriter4 {
   public ClientAnchorRecord(ChartSettings settings) throws Exception {
      this.rowIndex = 1041;
      PropertySet properties;
      // The fixed part written after the property block is 2 + 64 + 16 + 8 + 1 = 91 bytes, so the
      // last 3 of the 94 extra bytes stay zero.
      byte[] buffer = new byte[94 + (properties = new PropertySet(settings)).sizeInBytes()];
      int offset = 0;
      offset = properties.writeTo(buffer, offset);
      System.arraycopy(ByteUtil.toBytes(settings.flags), 0, buffer, offset, 2);
      offset += 2;
      // Each of the eight value slots is written only when present, and the offset then advances
      // by 8 either way. With only a maximum set, the minimum slot stays zero and the maximum
      // lands 8 bytes after the flags.
      if (settings.getMinimumValue() != null) {
         RecordWriter4.writeCellValue(buffer, offset, settings.getMinimumValue().value, 100, settings.getOwner().getWorkbook().getDateMode());
      }

      offset += 8;
      if (settings.getMaximumValue() != null) {
         RecordWriter4.writeCellValue(buffer, offset, settings.getMaximumValue().value, 100, settings.getOwner().getWorkbook().getDateMode());
      }

      offset += 8;
      if (settings.getMajorUnitValue() != null) {
         RecordWriter4.writeCellValue(buffer, offset, settings.getMajorUnitValue().value, 100, settings.getOwner().getWorkbook().getDateMode());
      }

      offset += 8;
      if (settings.getMinorUnitValue() != null) {
         RecordWriter4.writeCellValue(buffer, offset, settings.getMinorUnitValue().value, 100, settings.getOwner().getWorkbook().getDateMode());
      }

      offset += 8;
      if (settings.getCrossValue() != null) {
         RecordWriter4.writeCellValue(buffer, offset, settings.getCrossValue().value, 100, settings.getOwner().getWorkbook().getDateMode());
      }

      offset += 8;
      if (settings.getBaseUnitValue() != null) {
         RecordWriter4.writeCellValue(buffer, offset, settings.getBaseUnitValue().value, 100, settings.getOwner().getWorkbook().getDateMode());
      }

      offset += 8;
      if (settings.getLogBaseValue() != null) {
         RecordWriter4.writeCellValue(buffer, offset, settings.getLogBaseValue().value, 100, settings.getOwner().getWorkbook().getDateMode());
      }

      offset += 8;
      if (settings.getDisplayUnitValue() != null) {
         RecordWriter4.writeCellValue(buffer, offset, settings.getDisplayUnitValue().value, 100, settings.getOwner().getWorkbook().getDateMode());
      }

      offset += 8;
      // A custom bound is written only when its bound mode is 2; any other mode leaves its 8 bytes
      // zero.
      if (settings.getFirstBoundMode() == 2) {
         System.arraycopy(ByteUtil.toBytes(settings.customMinValue), 0, buffer, offset, 8);
      }

      offset += 8;
      if (settings.getSecondBoundMode() == 2) {
         System.arraycopy(ByteUtil.toBytes(settings.customMaxValue), 0, buffer, offset, 8);
      }

      offset += 8;
      System.arraycopy(ByteUtil.toBytes(settings.getScaleFactor()), 0, buffer, offset, 8);
      offset += 8;
      // A kind other than 0, 1 or 2 writes nothing, leaving the final byte zero.
      switch(settings.getScaleKind()) {
      case 0:
         buffer[offset] = 0;
         settings.setScaleKind(0);
         break;
      case 1:
         buffer[offset] = 1;
         break;
      case 2:
         buffer[offset] = 2;
      }

      this.data = buffer;
   }
}
