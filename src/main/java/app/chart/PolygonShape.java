package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;

public class PolygonShape extends ShapeRenderer4 {
   public PolygonShape(Canvas3 var1, float var2, float var3, ShapeStyle var4) throws Exception {
      super(var1, var2, var3, var4);
   }

   // Five-point outline: presets 1 and 4 point down, presets 2 and 3 point up.
   @Override
   public Path createShape(Bounds var1) {
      float var2 = var1.getX();
      float var3 = var1.getY();
      float var4 = var1.getWidth();
      float var5 = var1.getHeight();
      Point[] var6 = new Point[5];
      int var7 = this.shape.presetType;
      switch(var7) {
      case 1:
      case 4:
         var6[0] = new Point(var2, var3);
         float var8 = var2 + var4;
         var6[1] = new Point(var8, var3);
         // Sides end at 80% of the height and the tip sits at bottom centre. For a 100x100 box at
         // 0,0 the sides end at y=80 and the tip is at 50,100.
         float var9 = 0.8F * var5 + var3;
         var6[2] = new Point(var8, var9);
         var6[3] = new Point(var4 * 0.5F + var2, var3 + var5);
         var6[4] = new Point(var2, var9);
         break;
      case 2:
      case 3:
         // Mirror image: the tip is at top centre and the sides start at 20% of the height.
         var6[0] = new Point(var2, var1.getHeight() * 0.2F + var3);
         var6[1] = new Point(0.5F * var4 + var2, var3);
         float var10 = var4 + var2;
         var6[2] = new Point(var10, 0.2F * var5 + var3);
         float var11 = var3 + var5;
         var6[3] = new Point(var10, var11);
         var6[4] = new Point(var2, var11);
         break;
      }

      Path var41 = new Path();
      var41.addPolygon(var6);
      return var41;
   }

   @Override
   public void drawElement(Bounds var1) throws Exception {
      super.drawElement(this.adjustBounds(var1));
   }

   /**
    * The body box is the lower 80% for presets 2 and 3 and the upper 80% otherwise, covering the
    * rectangular part of the outline. Height 100 at y=0 gives y=20, height 80 for presets 2 and 3.
    */
   public final Bounds adjustBounds(Bounds var1) {
      float var3 = var1.getX();
      float var2 = var1.getY();
      float var5;
      if(this.shape.presetType != 2 && this.shape.presetType != 3) {
         var5 = var2;
      } else {
         var5 = var1.getY() + 0.2F * var1.getHeight();
      }

      return new Bounds(var3, var5, var1.getWidth(), 0.8F * var1.getHeight());
   }
}
