/*
 * Draws a preset outline from up to three adjustment values. buildShapes passes them, with fixed
 * point, segment, fill and path tables, into a Stage that renders Path objects for a given
 * rectangle. drawAll works out that rectangle, fills each rendered path with a single brush inside
 * a saved canvas state, and then calls drawBody.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class CurveShape extends ShapeRenderer4 {
   public CurveShape(Canvas3 canvas, float left, float top, ShapeStyle shape) throws Exception {
      super(canvas, left, top, shape);
   }

   public static Path[] buildShapes(ShapeStyle style, Bounds bounds) {
      // Defaults used for any adjustment the style does not supply.
      long adj1 = -25532L;
      long adj2 = -670584L;
      long adj3 = 75000L;
      EntryList3 adjustments = style.getAdjustments();
      // Indexes 0 to 2 are read from a non-empty adjustment list; missing items keep the defaults.
      if(adjustments != null && style.getAdjustments().items.size() > 0) {
         adj1 = DataUtil.toLong(style.getAdjustments().items.get(0));
         if(style.getAdjustments().items.size() > 1) {
            adj2 = DataUtil.toLong(style.getAdjustments().items.get(1));
         }
         if(style.getAdjustments().items.size() > 2) {
            adj3 = DataUtil.toLong(style.getAdjustments().items.get(2));
         }
      }

      // The named points are how the three adjustment values reach the Stage.
      ShapePoint[] points = new ShapePoint[]{new ShapePoint("adj1", adj1), new ShapePoint("adj2", adj2), new ShapePoint("adj3", adj3)};
      ShapeSegment[] segments = new ShapeSegment[]{new ShapeSegment("x1", (byte)0, -27273042329602L, 27273042316901L, 100000L, false), new ShapeSegment("x3", (byte)0, -27273042329602L, 27273042316903L, 100000L, false), new ShapeSegment("x2", (byte)2, -27273042329612L, -27273042329613L, 2L, false), new ShapeSegment("y2", (byte)0, -27273042329603L, 27273042316902L, 100000L, false), new ShapeSegment("y1", (byte)2, -27273042329609L, -27273042329615L, 2L, false), new ShapeSegment("y3", (byte)2, -27273042329611L, -27273042329615L, 2L, false)};
      ShapeFill[] fills = new ShapeFill[]{new ShapeFill(false, 27273042316901L, -2147483647L, 2147483647L, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, -27273042329612L, -27273042329616L), new ShapeFill(false, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, 27273042316902L, -2147483647L, 2147483647L, -27273042329614L, -27273042329615L), new ShapeFill(false, 27273042316903L, -2147483647L, 2147483647L, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, -27273042329613L, -27273042329617L)};
      byte kind = 0;
      // Six commands go with the twelve values in coordinates.
      byte[] commands = new byte[]{1, 2, 2, 2, 2, 2};
      long[] coordinates = new long[]{-27273042329608L, -27273042329609L, -27273042329612L, -27273042329609L, -27273042329612L, -27273042329615L, -27273042329613L, -27273042329615L, -27273042329613L, -27273042329611L, -27273042329610L, -27273042329611L};
      PathData[] paths = new PathData[]{new PathData(commands, coordinates, 0L, 0L, kind, true, true)};
      Stage stage = new Stage(points, segments, null, fills, paths, new ShapeBounds(-27273042329608L, -27273042329609L), new ShapeBounds(-27273042329610L, -27273042329611L));
      stage.setMode(0);
      // Rendering into the given rectangle yields the Path array that drawAll fills.
      return stage.render(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
   }

   @Override
   public void drawAll() throws Exception {
      float x = this.originX;
      float y = this.originY;
      float width = this.shape.getExtent().getWidth();
      float height = this.shape.getExtent().getHeight();
      // A shape that is neither absolute nor embedded is placed at its negated offset, e.g. an
      // offset of (10, 5) gives a rectangle starting at (-10, -5).
      if(!this.shape.absolute && !this.shape.embedded) {
         x = -this.shape.getOffset().getX();
         y = -this.shape.getOffset().getY();
      }

      Bounds bounds = new Bounds(x, y, width, height);
      Path[] paths = buildShapes(this.shape, bounds);
      int count;
      // With no rendered paths nothing is drawn and the canvas state is never saved.
      if((count = paths.length) > 0) {
         // The state is saved so the hint and fills are undone by restoreState at the end.
         GraphicsState state = this.canvas.saveState();
         this.canvas.setHint(4, true);
         Path outline = new Path();
         outline.addRect(bounds);
         ShapeFactory2.applyLine(this.shape.getLine(), outline);
         // One brush is built up front and reused for every path.
         BrushPaint brush = ShapeFactory2.createBrush(this.shape.getFill());

         for(int i = 0; i < count; ++i) {
            // A fill of none skips all filling, but drawBody still runs.
            if(!this.shape.getFill().isNone()) {
               this.canvas.fillPath(brush, paths[i]);
            }
         }

         super.drawBody();
         this.canvas.restoreState(state);
      }
   }
}
