/*
 * Holds display flags, a style point and a lazily created format for rendering a shape. New
 * instances start visible with gridlines on, unlocked and not closed. moveTo appends an end-point
 * command to the format, creating the format first if needed.
 */
package app.chart;

import app.biff.util.geom.Point;

public class RenderOptions {
   public Point style;
   public boolean visible;
   public FormatSettings2 format;
   public boolean locked;
   public boolean gridlines;
   public boolean closed;

   public RenderOptions() {
      this.setVisible(true);
      this.setGridlines(true);
      this.setLocked(false);
   }

   public Point getStyle() {
      return this.style;
   }

   public void setStyle(Point style) {
      this.style = style;
   }

   public void setFormat(FormatSettings2 format) {
      this.format = format;
   }

   public void setGridlines(boolean gridlines) {
      this.gridlines = gridlines;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public boolean getGridlines() {
      return this.gridlines;
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public FormatSettings2 getOrCreateFormat() {
      // Created on first request so that callers such as moveTo never get null; a format already
      // set through setFormat is kept and reused.
      if (this.format == null) {
         this.format = new FormatSettings2();
      }

      return this.format;
   }

   public boolean isLocked() {
      return this.locked;
   }

   public boolean isClosed() {
      return this.closed;
   }

   public void setClosed(boolean closed) {
      this.closed = closed;
   }

   public void moveTo(Point point) {
      this.getOrCreateFormat().addItem(new EndPointCommand(point));
   }
}
