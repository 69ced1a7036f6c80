/*
 * Positions a chart element through four edge values and lazily builds the font cell used to draw
 * it. The four inherited setters accept only values from 0 to 4000, and each forwards to one
 * stored edge, which the four edge getters read back. buildGeometry creates its cell once and
 * caches it in geometry. The cell starts from the workbook's resolved default font at size 10 and,
 * when linkedIndex is set, copies a document font and its layout.
 */
package app.chart;

public class ChartAxisElement extends SheetObject2 {
   /**
    * Stays -1 until setPositionValue stores a position; getPosition returns whatever is stored.
    */
   public int position = -1;

   public ChartAxisElement(ChartContainer container) {
      super(container);
      this.setIndex(0);
   }

   public int getPosition() {
      return this.position;
   }

   public void copyFrom(ChartAxisElement source, CopyOptions options) {
      super.copyFrom(source, options);
   }

   @Override
   public void setRowExtent(int value) {
      // A value outside 0–4000, such as 5000 or -1, is ignored and the edge keeps its previous
      // value; the three setters below follow the same rule.
      if (value >= 0 && value <= 4000) {
         this.setRight(value);
      }

   }

   @Override
   public void setColExtent(int value) {
      if (value >= 0 && value <= 4000) {
         this.setBottom(value);
      }

   }

   @Override
   public void setRotation(int value) {
      if (value >= 0 && value <= 4000) {
         this.setLeft(value);
      }

   }

   @Override
   public void setMarginTop(int value) {
      if (value >= 0 && value <= 4000) {
         this.setTop(value);
      }

   }

   @Override
   public Cell2 buildGeometry() {
      // Built only on the first call; later calls return the cached cell even if linkedIndex or
      // autoSize has changed since.
      if (this.geometry == null) {
         String fontName = this.getOwner().getWorkbook().getSettings().resolve(this.getOwner().getWorkbook().getSettings().getDefaults().getName(), false);
         this.geometry = new Cell2(this.getOwner().getDocument(), null, true);
         if (fontName != null) {
            this.geometry.fontName = fontName;
         }

         this.geometry.setSize(10.0D);
         // With a linked font, the copied font replaces the default name and size set above. The
         // layout is cloned from the owner's layout cell when one exists; otherwise an auto-size
         // layout is created only if autoSize is set.
         if (this.linkedIndex != -1) {
            Cell2 linked = this.getOwner().getDocument().getFonts().getByIndex(this.linkedIndex);
            this.geometry.copyFrom(linked, null);
            this.geometry.setLinked(true);
            LayoutCell existing = this.getOwner().getLayoutCell(this.linkedIndex);
            if (existing != null) {
               LayoutCell layout = new LayoutCell(existing.document, 0, false);
               layout.copyFrom(existing);
               this.geometry.setLayout(layout);
            } else if (this.autoSize) {
               this.geometry.setLayout(new LayoutCell(this.getOwner(), 10, true));
            }
         } else if (this.autoSize) {
            this.geometry.setLayout(new LayoutCell(this.getOwner(), 10, true));
         }
      }

      return this.geometry;
   }

   public void setPositionValue(int position) {
      this.position = position;
   }

   @Override
   public int getRightEdge() {
      return this.getRight();
   }

   @Override
   public int getBottomEdge() {
      return this.getBottom();
   }

   @Override
   public int getLeftEdge() {
      return this.getLeft();
   }

   @Override
   public int getTopEdge() {
      return this.getTop();
   }
}
