/*
 * Serializes an ElementState into a 48-byte record body and stores 423 in rowIndex. Bytes 0–15
 * take the first 16 bytes of the gradient, and depth, size and limit follow as 4-byte integers at
 * offsets 16, 20 and 24. A packed flag word sits at 28, and a rectangle built from alignment and
 * spacing sits at 32.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ElementRecord extends RecordWriter4 {
   public ElementRecord(ElementState element) {
      this.rowIndex = 423;
      this.data = new byte[48];
      // System.arraycopy throws if toBytes returns fewer than 16 bytes.
      System.arraycopy(element.gradient.toBytes(), 0, this.data, 0, 16);
      System.arraycopy(ByteUtil.getBytes(element.depth), 0, this.data, 16, 4);
      System.arraycopy(ByteUtil.getBytes(element.getSize()), 0, this.data, 20, 4);
      System.arraycopy(ByteUtil.getBytes(element.getLimit()), 0, this.data, 24, 4);
      // Each boolean sets its own bit. Bits 15, 16 and 20 are never set here.
      int flags = 0
         | (element.isFlagR1() ? 1 : 0)
         | (element.isFlagR2() ? 2 : 0)
         | (element.isFlagR4() ? 4 : 0)
         | (element.isFlagR8() ? 8 : 0)
         | (element.isFlagR80() ? 16 : 0)
         | (element.isFlagR10() ? 32 : 0)
         | (element.getGeometry().isFlag64() ? 64 : 0)
         | (element.getGeometry().isFlag128() ? 128 : 0)
         | (element.getGeometry().isFlag256() ? 256 : 0)
         | (element.getGeometry().isFlag512() ? 512 : 0)
         | (element.getGeometry().isFlag1024() ? 1024 : 0)
         | (element.isFlag200() ? 2048 : 0)
         | (element.isFlag400() ? 4096 : 0)
         | (element.isFlag80() ? 8192 : 0)
         | (element.isFlag20() ? 16384 : 0)
         | (element.isFlag1000() ? 131072 : 0)
         | (element.isFlag800() ? 262144 : 0)
         | (element.isFlag1() ? 524288 : 0)
         | (element.isFlag2() ? 2097152 : 0);
      // Wrap mode 1 sets bit 22 and mode 2 sets bit 23; any other value leaves both clear.
      flags = switch (element.getWrapMode()) {
         case 1 -> flags | 4194304;
         case 2 -> flags | 8388608;
         default -> flags;
      };
      flags |= (element.isFlag100() ? 33554432 : 0);
      // The selector uses bits 26 and 27 in the same way. Bit 28 stays clear, and visibility takes
      // bit 29.
      flags = switch (element.getSelector()) {
         case 1 -> flags | 67108864;
         case 2 -> flags | 134217728;
         default -> flags;
      };
      flags |= (element.isVisible() ? 536870912 : 0);
      System.arraycopy(ByteUtil.getBytes(flags), 0, this.data, 28, 4);
      // Alignment and spacing each fill two of the four rectangle arguments, in the order
      // alignment, spacing, alignment, spacing.
      BinaryRecords.writeRect(Rectangle.create(element.getAlignment(), element.getSpacing(), element.getAlignment(), element.getSpacing()), this.data, 32);
   }
}
