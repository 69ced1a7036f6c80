package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;

public class CurveShape extends ShapeRenderer4 {
   public CurveShape(Canvas3 var1, float var2, float var3, ShapeStyle var4) throws Exception {
      super(var1, var2, var3, var4);
   }

   /**
    * Builds the preset outline from three adjustments. The defaults -25532, -670584 and 75000
    * apply when the style has none.
    */
   public static Path[] buildShapes(ShapeStyle var0, Bounds var1) {
      long var2 = -25532L;
      long var4 = -670584L;
      long var6 = 75000L;
      EntryList3 var8 = var0.getAdjustments();
      // Indexes 0 to 2 are read from a non-empty adjustment list; missing items keep the defaults.
      if(var8 != null && var0.getAdjustments().items.size() > 0) {
         var2 = DataUtil.toLong(var0.getAdjustments().items.get(0));
         if(var0.getAdjustments().items.size() > 1) {
            var4 = DataUtil.toLong(var0.getAdjustments().items.get(1));
         }
         if(var0.getAdjustments().items.size() > 2) {
            var6 = DataUtil.toLong(var0.getAdjustments().items.get(2));
         }
      }

      ShapePoint[] var9 = new ShapePoint[]{new ShapePoint("adj1", var2), new ShapePoint("adj2", var4), new ShapePoint("adj3", var6)};
      ShapeSegment[] var10 = new ShapeSegment[]{new ShapeSegment("x1", (byte)0, -27273042329602L, 27273042316901L, 100000L, false), new ShapeSegment("x3", (byte)0, -27273042329602L, 27273042316903L, 100000L, false), new ShapeSegment("x2", (byte)2, -27273042329612L, -27273042329613L, 2L, false), new ShapeSegment("y2", (byte)0, -27273042329603L, 27273042316902L, 100000L, false), new ShapeSegment("y1", (byte)2, -27273042329609L, -27273042329615L, 2L, false), new ShapeSegment("y3", (byte)2, -27273042329611L, -27273042329615L, 2L, false)};
      ShapeFill[] var11 = new ShapeFill[]{new ShapeFill(false, 27273042316901L, -2147483647L, 2147483647L, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, -27273042329612L, -27273042329616L), new ShapeFill(false, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, 27273042316902L, -2147483647L, 2147483647L, -27273042329614L, -27273042329615L), new ShapeFill(false, 27273042316903L, -2147483647L, 2147483647L, 9223372036854775807L, 9223372036854775807L, 9223372036854775807L, -27273042329613L, -27273042329617L)};
      byte var12 = 0;
      // Six path commands, one of kind 1 then five of kind 2, paired with twelve coordinate
      // values, two per command.
      byte[] var13 = new byte[]{(byte)1, (byte)2, (byte)2, (byte)2, (byte)2, (byte)2};
      long[] var14 = new long[]{-27273042329608L, -27273042329609L, -27273042329612L, -27273042329609L, -27273042329612L, -27273042329615L, -27273042329613L, -27273042329615L, -27273042329613L, -27273042329611L, -27273042329610L, -27273042329611L};
      PathData[] var15 = new PathData[]{new PathData(var13, var14, 0L, 0L, var12, true, true)};
      Stage var16 = new Stage(var9, var10, null, var11, var15, new ShapeBounds(-27273042329608L, -27273042329609L), new ShapeBounds(-27273042329610L, -27273042329611L));
      var16.setMode(0);
      return var16.render(var1.getX(), var1.getY(), var1.getWidth(), var1.getHeight());
   }

   @Override
   public void drawAll() throws Exception {
      float var1 = this.originX;
      float var2 = this.originY;
      float var3 = this.shape.getExtent().getWidth();
      float var4 = this.shape.getExtent().getHeight();
      // Shapes that are neither absolute nor embedded start at the negated offset instead of the
      // origin; the size still comes from the extent.
      if(!this.shape.absolute && !this.shape.embedded) {
         var1 = -this.shape.getOffset().getX();
         var2 = -this.shape.getOffset().getY();
      }

      Bounds var5 = new Bounds(var1, var2, var3, var4);
      Path[] var6 = buildShapes(this.shape, var5);
      int var7;
      // With no paths nothing is drawn, not even the body. Otherwise the canvas state is saved
      // first and restored after the body.
      if((var7 = var6.length) > 0) {
         GraphicsState var8 = this.canvas.saveState();
         this.canvas.setHint(4, true);
         Path var9 = new Path();
         var9.addRect(var5);
         // The line is applied to a rectangle path covering the whole box, not to the curve paths.
         ShapeFactory2.applyLine(this.shape.getLine(), var9);
         BrushPaint var11 = ShapeFactory2.createBrush(this.shape.getFill());

         for(int var12 = 0; var12 < var7; ++var12) {
            // The fill is checked for each path; with no fill only the body is drawn.
            if(!this.shape.getFill().isNone()) {
               this.canvas.fillPath(var11, var6[var12]);
            }
         }

         super.drawBody();
         this.canvas.restoreState(var8);
      }
   }
}
