/*
 * Fills a 20-byte sub-record of type 4175 with anchor data, where byte 0 depends on the
 * constructor's extended flag and byte 2 starts at 2. Each write method takes a different source
 * (cell style, cell edges, shape anchor, object anchor or sheet record). Each stores four 4-byte
 * integers at offsets 4, 8, 12 and 16, mostly an x and y value followed by an anchor row and
 * column. All methods write into the same buffer, so its bytes hold whatever the last call put
 * there.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ShapeAnchorRecord extends SubRecord {
   public ShapeAnchorRecord(boolean extended) {
      this.setRecordType(4175);
      this.setDataSize(20);
      this.data = new byte[20];
      if (extended) {
         this.data[0] = 5;
      } else {
         this.data[0] = 2;
      }

      this.data[2] = 2;
   }

   /**
    * Styles that are neither rotated nor flipped store their left and top in EMU. Rotated or
    * flipped ones store width and height in thousandths of the sheet's default cell width and
    * height.
    */
   public void writeShapeBounds(CellStyle style) {
      if (!style.isRotated() && !style.isFlipped()) {
         System.arraycopy(ByteUtil.toBytes(style.getLeftEmu()), 0, this.data, 4, 4);
         System.arraycopy(ByteUtil.toBytes(style.getTopEmu()), 0, this.data, 8, 4);
      } else {
         float width = (float)(style.getRight() - style.getLeft());
         int height = style.getBottom() - style.getTop();
         width = width * (float)style.getSheet().getSettings().getWidthPixels() / 4000.0F;
         float scaledHeight = (float)height * (float)style.getSheet().getSettings().getHeightPixels() / 4000.0F;
         float defaultWidth = (float)style.getSheet().getDefaults().getDefaultWidth() * (float)style.getSheet().getSettings().getWidthPixels() / 4000.0F;
         float defaultHeight = (float)style.getSheet().getDefaults().getDefaultHeight() * (float)style.getSheet().getSettings().getHeightPixels() / 4000.0F;
         // The pixel factor and the 4000 divisor appear on both sides and cancel, so this is in
         // effect 1000 * width / defaultWidth rounded half up; a width of 500 over a default width
         // of 2000 gives 250.
         int offsetX = (int)((double)(width * 1000.0F / defaultWidth) + 0.5D);
         int offsetY = (int)((double)(scaledHeight * 1000.0F / defaultHeight) + 0.5D);
         // Shape type 6 stores both offsets negated, for example -250 instead of 250.
         if (style.getShapeType() == 6) {
            offsetX = -offsetX;
            offsetY = -offsetY;
         }

         System.arraycopy(ByteUtil.toBytes(offsetX), 0, this.data, 4, 4);
         System.arraycopy(ByteUtil.toBytes(offsetY), 0, this.data, 8, 4);
      }

      int row = style.getAnchorRow();
      int column = style.getAnchorColumn();
      if (row == 0 || column == 0) {
         row = style.getAnchorRow();
         column = style.getAnchorColumn();
      }

      System.arraycopy(ByteUtil.toBytes(row), 0, this.data, 12, 4);
      System.arraycopy(ByteUtil.toBytes(column), 0, this.data, 16, 4);
   }

   /**
    * Writes the four cell edges in the order left, top, bottom, right, so bottom goes to offset 12
    * and right to offset 16.
    */
   public void writeCellReference(Cell2 cell) {
      cell.getBottomEdge();
      cell.getRightEdge();
      System.arraycopy(ByteUtil.toBytes(cell.getLeftEdge()), 0, this.data, 4, 4);
      System.arraycopy(ByteUtil.toBytes(cell.getTopEdge()), 0, this.data, 8, 4);
      System.arraycopy(ByteUtil.toBytes(cell.getBottomEdge()), 0, this.data, 12, 4);
      System.arraycopy(ByteUtil.toBytes(cell.getRightEdge()), 0, this.data, 16, 4);
   }

   /**
    * Uses the same scaling as writeShapeBounds but never negates the offsets; row and column are
    * read again from the anchor for bytes 12 and 16.
    */
   public void writeAnchor(ShapeAnchor anchor) {
      if (!anchor.isRotated() && !anchor.isFlipped()) {
         System.arraycopy(ByteUtil.toBytes(anchor.getLeftEmu()), 0, this.data, 4, 4);
         System.arraycopy(ByteUtil.toBytes(anchor.getTopEmu()), 0, this.data, 8, 4);
      } else {
         int width = anchor.getRight() - anchor.getLeft();
         int height = anchor.getBottom() - anchor.getTop();
         StyleSource source = anchor.getStyleSource();
         float scaledWidth = (float)width * (float)source.getSheet().getSettings().getWidthPixels() / 4000.0F;
         float scaledHeight = (float)height * (float)source.getSheet().getSettings().getHeightPixels() / 4000.0F;
         float defaultWidth = (float)source.getSheet().getDefaults().getDefaultWidth() * (float)source.getSheet().getSettings().getWidthPixels() / 4000.0F;
         float defaultHeight = (float)source.getSheet().getDefaults().getDefaultHeight() * (float)source.getSheet().getSettings().getHeightPixels() / 4000.0F;
         double offsetX = (double)(scaledWidth * 1000.0F / defaultWidth) + 0.5D;
         double offsetY = (double)(scaledHeight * 1000.0F / defaultHeight) + 0.5D;
         System.arraycopy(ByteUtil.toBytes((int)offsetX), 0, this.data, 4, 4);
         System.arraycopy(ByteUtil.toBytes((int)offsetY), 0, this.data, 8, 4);
      }

      int row = anchor.getAnchorRow();
      int column = anchor.getAnchorColumn();
      if (row == 0 || column == 0) {
         anchor.getAnchorRow();
         anchor.getAnchorColumn();
      }

      System.arraycopy(ByteUtil.toBytes(anchor.getAnchorRow()), 0, this.data, 12, 4);
      System.arraycopy(ByteUtil.toBytes(anchor.getAnchorColumn()), 0, this.data, 16, 4);
   }

   /**
    * Rotated or flipped anchors of type 3 store raw width and height. Those of type 4 with a style
    * source store scaled offsets turned by the source position. Every other case stores left and
    * top in EMU.
    */
   public void writeObjectAnchor(ObjectAnchor anchor) throws Exception {
      if (anchor.getAnchorType() == 3 && (anchor.isRotated() || anchor.isFlipped())) {
         int width = anchor.getRight() - anchor.getLeft();
         int height = anchor.getBottom() - anchor.getTop();
         System.arraycopy(ByteUtil.toBytes(width), 0, this.data, 4, 4);
         System.arraycopy(ByteUtil.toBytes(height), 0, this.data, 8, 4);
      } else if (anchor.getAnchorType() == 4 && (anchor.isRotated() || anchor.isFlipped())) {
         StyleSource source = anchor.styleSource;
         if (source != null && source instanceof StyleSource) {
            int width = anchor.getRight() - anchor.getLeft();
            int height = anchor.getBottom() - anchor.getTop();
            StyleSource current = anchor.styleSource;
            float scaledWidth = (float)width * (float)current.getSheet().getSettings().getWidthPixels() / 4000.0F;
            float scaledHeight = (float)height * (float)current.getSheet().getSettings().getHeightPixels() / 4000.0F;
            float defaultWidth = (float)current.getSheet().getDefaults().getDefaultWidth() * (float)current.getSheet().getSettings().getWidthPixels() / 4000.0F;
            float defaultHeight = (float)current.getSheet().getDefaults().getDefaultHeight() * (float)current.getSheet().getSettings().getHeightPixels() / 4000.0F;
            double x = (double)(scaledWidth * 1000.0F / defaultWidth) + 0.5D;
            double y = (double)(scaledHeight * 1000.0F / defaultHeight) + 0.5D;
            int offsetX = (int)x;
            int scaledY = (int)y;
            // With x = 250 and y = 100, position 0 stores (250, -100), 1 stores (-250, -100), 2
            // stores (100, 250), 3 stores (-100, 250), and any other position stores (0, 0).
            int offsetY;
            // Swap and negate the offsets according to the source position
            if (current.getPosition() != 0) {
               if (current.getPosition() != 1) {
                  if (current.getPosition() == 3) {
                     offsetY = offsetX;
                     offsetX = -scaledY;
                  } else if (current.getPosition() == 2) {
                     offsetY = offsetX;
                     offsetX = scaledY;
                  } else {
                     offsetX = 0;
                     offsetY = 0;
                  }
               } else {
                  offsetX = -offsetX;
                  offsetY = -scaledY;
               }
            } else {
               offsetY = -scaledY;
            }

            System.arraycopy(ByteUtil.toBytes(offsetX), 0, this.data, 4, 4);
            System.arraycopy(ByteUtil.toBytes(offsetY), 0, this.data, 8, 4);
         } else {
            System.arraycopy(ByteUtil.toBytes(anchor.getLeftEmu()), 0, this.data, 4, 4);
            System.arraycopy(ByteUtil.toBytes(anchor.getTopEmu()), 0, this.data, 8, 4);
         }
      } else {
         System.arraycopy(ByteUtil.toBytes(anchor.getLeftEmu()), 0, this.data, 4, 4);
         System.arraycopy(ByteUtil.toBytes(anchor.getTopEmu()), 0, this.data, 8, 4);
      }

      // A zero anchor row writes only the first byte of each of the last two slots, 25 and 23; the
      // other bytes of those slots keep what they held.
      if (anchor.getAnchorRow() == 0) {
         this.data[12] = 25;
         this.data[16] = 23;
      } else {
         int row = anchor.getAnchorRow();
         int column = anchor.getAnchorColumn();
         // The row is non-zero on this path, so only a zero column triggers getRuns. That call
         // normalizes the rich text's runs before both values are read again.
         if (row == 0 || column == 0) {
            anchor.getRichText().getRuns(false, false);
            row = anchor.getAnchorRow();
            column = anchor.getAnchorColumn();
         }

         System.arraycopy(ByteUtil.toBytes(row), 0, this.data, 12, 4);
         System.arraycopy(ByteUtil.toBytes(column), 0, this.data, 16, 4);
      }

   }

   /**
    * Always writes x and y. For records that are not absolute, it also derives a width and height
    * from the units over 4000 times the sheet's default column width or row height, minus an
    * offset. It writes these to bytes 12 to 19 and sets byte 2 to 1; absolute records return {0,
    * 0}.
    */
   public int[] writePosition(SheetRecord record) {
      int[] size = new int[2];
      System.arraycopy(ByteUtil.toBytes(record.getX()), 0, this.data, 4, 4);
      System.arraycopy(ByteUtil.toBytes(record.getY()), 0, this.data, 8, 4);
      if (!record.isAbsolute()) {
         double widthRatio = record.getWidthUnits() / 4000.0F;
         double columnWidth = record.getSheet().getSettings().getDefaultColumnWidth();
         double leftOffset = record.getLeftOffset();
         // Width units 2000, default column width 64 and left offset 10 give 0.5 * 64 - 10 = 22,
         // truncated toward zero.
         size[0] = (int)(widthRatio * columnWidth - leftOffset);
         double heightRatio = record.getHeightUnits() / 4000.0F;
         double rowHeight = record.getSheet().getSettings().getDefaultRowHeight();
         double columnOffset = record.getColumnOffset();
         size[1] = (int)(heightRatio * rowHeight - columnOffset);
         // A non-zero row offset within 4 of the derived width replaces it, for example 25 against
         // 22; the height snaps to the top offset only when within 1.
         if (record.getRowOffset() != 0 && Math.abs(record.getRowOffset() - size[0]) < 5) {
            size[0] = record.getRowOffset();
         }

         if (record.getTopOffset() != 0 && Math.abs(record.getTopOffset() - size[1]) < 2) {
            size[1] = record.getTopOffset();
         }

         System.arraycopy(ByteUtil.toBytes(size[0]), 0, this.data, 12, 4);
         System.arraycopy(ByteUtil.toBytes(size[1]), 0, this.data, 16, 4);
         this.data[2] = 1;
      }

      return size;
   }
}
