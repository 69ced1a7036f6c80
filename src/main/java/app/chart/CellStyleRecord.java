/*
 * Encodes chart fill formatting into binary records. The palette constructor builds a 16-byte
 * record with default bytes, and setCell re-encodes it from the cell's fill type, colors,
 * transparency and invert-if-negative setting. For charts of kind 5 the chart type is also
 * encoded. The no-arg constructor serves writeRecord, which assembles a variable-length payload
 * from an owner's XF bytes, an optional prefix record and optional icon-set bytes.
 */
package app.chart;

import app.chart.style.color.ColorChecks;
import app.biff.util.ByteUtil;

public class CellStyleRecord extends SubRecord {
    public ColorMap palette;
    public CellRef2 cell;
    public boolean transparent = false;

    public CellStyleRecord(ColorMap palette) {
        this.palette = palette;

        this.setType(4106);
        this.setLength(16);

        // These defaults match what encode writes when no foreground (bytes 0-2 and 12) or
        // background (byte 14) entry is written; bytes 4-6 start at zero, as encode also leaves
        // them then.
        this.data = new byte[16];

        this.data[0] = -1;
        this.data[1] = -1;
        this.data[2] = -1;
        this.data[8] = 1;
        this.data[10] = 1;
        this.data[12] = 78;
        this.data[14] = 77;
    }

    public void setCell(CellRef2 cell) {
        this.cell = cell;
        // Each new cell is encoded at once, so data reflects the cell just set.
        this.encode();
    }

    public CellRef2 getCell() {
        return this.cell;
    }

    public boolean isTransparent() {
        return this.transparent;
    }

    // Picks the type byte at offset 8 from the owning chart's type.
    public void encodeType() {
        // Chart types not listed leave byte 8 as encode or the constructor left it.
        if (this.cell.getOwner() != null && this.cell.getChart().getKind() == 5) {
            switch(this.cell.getChart().getType()) {
                case 2:
                case 3:
                    this.data[8] = 18;
                    break;
                case 4:
                case 30:
                case 40:
                    this.data[8] = 17;
                    break;
                case 5:
                case 6:
                case 31:
                    this.data[8] = 16;
                    break;
                case 7:
                    this.data[8] = 2;
                    break;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    this.data[8] = 3;
                    break;
                case 13:
                    this.data[8] = 4;
                    break;
                case 14:
                case 26:
                case 32:
                case 33:
                case 34:
                case 39:
                case 41:
                case 48:
                    this.data[8] = 13;
                    break;
                case 15:
                case 27:
                case 36:
                case 38:
                    this.data[8] = 14;
                    break;
                case 16:
                case 18:
                    this.data[8] = 7;
                    break;
                case 17:
                case 19:
                    this.data[8] = 8;
                    break;
                case 20:
                case 22:
                case 28:
                    this.data[8] = 12;
                    break;
                case 21:
                case 23:
                case 29:
                    this.data[8] = 11;
                    break;
                case 24:
                    this.data[8] = 6;
                    break;
                case 25:
                    this.data[8] = 5;
                    break;
                case 35:
                case 44:
                case 45:
                    this.data[8] = 15;
                    break;
                case 37:
                case 43:
                case 46:
                case 47:
                case 49:
                    this.data[8] = 9;
                    break;
                case 42:
                    this.data[8] = 10;
            }

        }
    }

    public final void encode() {
        int fillMode;
        if (this.cell.getFillType() == 1) {
            fillMode = 1;
        } else {
            fillMode = 0;
        }

        Color fillColor = this.cell.getForegroundColor();
        Color bgColor = this.cell.getBackgroundColor();
        double transparency = this.cell.getTransparency();
        // With only a background color, the default color stands in for the foreground so that a
        // foreground entry is still written.
        if (ColorChecks.isEmpty(fillColor) && !ColorChecks.isEmpty(bgColor)) {
            fillColor = Color.defaultColor();
        }

        // encode itself never clears transparent, so once set it stays true across later setCell
        // calls.
        if (transparency > 0.0D && transparency < 1.0D) {
            this.transparent = true;
        }

        if (fillMode == 0 && !ColorChecks.isEmpty(fillColor)) {
            // An exact palette match writes the RGB to bytes 0-2 and the index to byte 12, and
            // clears bit 0 of byte 10; indices below 9 also mark the record transparent.
            int paletteIndex = this.palette.indexOf(fillColor);
            if (paletteIndex != -1) {
                this.data[0] = (byte) fillColor.getRed();
                this.data[1] = (byte) fillColor.getGreen();
                this.data[2] = (byte) fillColor.getBlue();
                this.data[12] = (byte)paletteIndex;
                this.data[10] = (byte)(this.data[10] & -2);
                if (paletteIndex < 9) {
                    this.transparent = true;
                }
            } else {
                this.transparent = true;
                // Without an exact match the nearest palette entry by RGB is used, and if there is
                // none the defaults are written.
                paletteIndex = this.palette.nearestIndex(fillColor.getRed() & 255, fillColor.getGreen() & 255, fillColor.getBlue() & 255);
                if (paletteIndex != -1) {
                    this.data[0] = (byte) fillColor.getRed();
                    this.data[1] = (byte) fillColor.getGreen();
                    this.data[2] = (byte) fillColor.getBlue();
                    this.data[12] = (byte)paletteIndex;
                    this.data[10] = (byte)(this.data[10] & -2);
                } else {
                    this.data[0] = -1;
                    this.data[1] = -1;
                    this.data[2] = -1;
                    this.data[12] = 78;
                }
            }
        } else {
            this.data[0] = -1;
            this.data[1] = -1;
            this.data[2] = -1;
            this.data[12] = 78;
        }

        if (fillMode == 0 && !ColorChecks.isEmpty(bgColor)) {
            // The background accepts only an exact palette match; otherwise it falls back to zero
            // RGB and 77 and marks the record transparent.
            int paletteIndex = this.palette.indexOf(bgColor);
            if (paletteIndex != -1) {
                this.data[4] = (byte) bgColor.getRed();
                this.data[5] = (byte) bgColor.getGreen();
                this.data[6] = (byte) bgColor.getBlue();
                this.data[14] = (byte)paletteIndex;
                this.data[10] = (byte)(this.data[10] & -2);
            } else {
                this.transparent = true;
                this.data[4] = 0;
                this.data[5] = 0;
                this.data[6] = 0;
                this.data[14] = 77;
            }
        } else {
            this.data[4] = 0;
            this.data[5] = 0;
            this.data[6] = 0;
            this.data[14] = 77;
        }

        // This runs after the color steps and overrides their byte-10 changes. Fill type 0 sets
        // byte 10 to 1, type 1 zeros bytes 8 and 10, and type 2 sets bit 0 of byte 8 and zeros
        // byte 10.
        switch(this.cell.getFillType()) {
            case 0:
                this.data[10] = 1;
                break;
            case 1:
                this.data[8] = 0;
                this.data[10] = 0;
                break;
            case 2:
                this.data[8] = (byte)(this.data[8] | 1);
                this.data[10] = 0;
        }

        // The chart type then replaces byte 8 for listed types, which can overwrite the bit set
        // for fill type 2.
        if (this.cell.getOwner() != null && this.cell.getChart().getKind() == 5) {
            this.encodeType();
        }

        if (this.cell.isInvertIfNegative()) {
            // Bit 1 is ORed last so it survives the fill-type step; with fill type 0, byte 10
            // becomes 3.
            this.data[10] = (byte)(this.data[10] | 2);
        }

    }

  // ---- members from CellStyleRecord.2.java ----
   public CellStyleRecord() {
      this.setRecordType(433);
   }

   /**
    * Maps column codes 0-8 to style bytes, for example 4 gives 6 and 8 gives 4; 6 and any other
    * value give 0.
    */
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
      // Worked size: with no prefix and 10 XF bytes, len is 12 + 8 = 20, and with a 4-byte prefix
      // it is 6 + 4 + 8 = 18, since the first two XF bytes are never copied.
      int len = obj == null ? 12 : 6 + obj.getSize();
      int style = xfRow.style;
      int col = xfRow.column;
      byte[] xfBytes = chartSheetContext.xfBytes;
      // XF bytes supplied by the context force style 1; otherwise the owner's own bytes are used
      // with its own style.
      if (xfBytes != null) {
         style = 1;
      } else {
         xfBytes = xfRow.getXfBytes();
      }

      // Style 1 forces column code 6, which getStyleCode turns into 0.
      if (style == 1) {
         col = 6;
      }

      len += xfBytes.length - 2;
      int xfLen = xfBytes.length - 2;
      int xfNameLen = 0;
      // Icon-set bytes, minus their first two, are counted only for style 0 with column code 0 or
      // 7; the same test gates the copy below.
      if (style == 0 && xfRow.getIconSetBytes() != null && (col == 0 || col == 7)) {
         xfNameLen = xfRow.getIconSetBytes().length - 2;
         len += xfNameLen;
      }

      this.setSize((short)len);
      this.payload = new byte[this.getSize()];
      // Styles other than 0 and 1 leave byte 0 at zero.
      switch (style) {
         case 0:
            this.payload[0] = 1;
            break;
         case 1:
            this.payload[0] = 2;
      }

      this.payload[1] = getStyleCode(col);
      // Bytes 2-3 hold the XF data length and bytes 4-5 the icon-set length, each as a 16-bit
      // value.
      System.arraycopy(ByteUtil.getBytes((short)xfLen), 0, this.payload, 2, 2);
      System.arraycopy(ByteUtil.getBytes((short)xfNameLen), 0, this.payload, 4, 2);
      // without a prefix record the data starts after the 12-byte header
      int pos = 12;
      if (chartSheetContext.prefixRecord != null) {
         // The prefix payload starts at byte 6; without one, bytes 6-11 stay zero.
         System.arraycopy(chartSheetContext.prefixRecord.getPayload(), 0, this.payload, 6, chartSheetContext.prefixRecord.getSize());
         pos = 6 + chartSheetContext.prefixRecord.getSize();
      }

      System.arraycopy(xfBytes, 2, this.payload, pos, xfBytes.length - 2);
      pos += xfBytes.length - 2;
      if (style == 0 && xfRow.getIconSetBytes() != null && (col == 0 || col == 7)) {
         byte[] iconSet = xfRow.getIconSetBytes();
         System.arraycopy(iconSet, 2, this.payload, pos, iconSet.length - 2);
         pos += iconSet.length - 2;
      }
   }
}
