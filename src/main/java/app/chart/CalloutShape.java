/*
 * Builds an eleven-point polygon for an arrow callout: a rectangular body with a shaft and a
 * triangular head. Directions 1 and 2 point right and directions 3 and 4 point left. Adjustments
 * are ratios in units of 1/100000, applied to the shorter side or, for the body width, to the full
 * width. createShape also records shapeRect, and drawBody draws from whatever value createShape
 * last stored there.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.path.Path;

public class CalloutShape extends ShapeRenderer4
{

   /**
    * For right-pointing arrows this covers only the body; for any other direction it stays the
    * full bounds passed in.
    */
   public Bounds shapeRect;
   

   public CalloutShape(Canvas3 axis, float xViewportPos, float yViewportPos, ShapeStyle element) throws Exception
   {
      super(axis, xViewportPos, yViewportPos, element);
   }

   @Override
   public Path createShape(Bounds bounds)
   {
	   shapeRect = new Bounds(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

	   // The polygon is placed at originX/originY and sized from the shape's own bounds; the
	   // bounds argument only seeds shapeRect.
	   float x1 = originX;
	   float y1 = originY;
	   
	   float width = shape.getBounds().getWidth();
	   float height = shape.getBounds().getHeight();

	   float semiHeight = height / 2;
	   
	   float adj1;
	   float adj2;
	   float adj3;
	   float adj4;
	   
	   // With width 200 and height 100 this is 100, so an adjustment of 50000 becomes
	   // 50000/100000*100 = 50.
	   float scaleFactor = Math.min(width, height);
	   
	   // Adjustments that are not given keep their default values.
	   if (shape.getAdjustments() != null && shape.getAdjustments().items.size() > 0)
	   {
		   // adj1 is the shaft thickness, adj2 the head's half height, adj3 the head length and
		   // adj4 the body width.
		   adj1 = DataUtil.toFloat(
				   shape.getAdjustments().items.get(0)) / 100000 * scaleFactor;
		  
		   adj2 = shape.getAdjustments().items.size() < 2 ? 0.25f * scaleFactor : scaleFactor * DataUtil.toFloat(
				   shape.getAdjustments().items.get(1)) / 100000;  

		   adj3 = shape.getAdjustments().items.size() < 3 ? 0.25f * scaleFactor : scaleFactor * DataUtil.toFloat(
				   shape.getAdjustments().items.get(2)) / 100000;

		   adj4 = shape.getAdjustments().items.size() < 4 ? width * 0.64616f : width * DataUtil.toFloat(
				   shape.getAdjustments().items.get(3)) / 100000;
	   }
	   else
	   {
		   adj1 = 0.25f * scaleFactor;
		   adj2 = 0.25f * scaleFactor;
		   adj3 = 0.25f * scaleFactor;
		   adj4 = width * 0.64616f; 
	   }
	   
	   // This is the x offset where the head starts; with width 200 and adj3 25 it is 175.
	   float arrowSize = width - adj3;

	   Path path = new Path();
	   Point[] points = new Point[11];
	   
	   // Any other direction adds no polygon, so the path comes back empty.
	   switch(shape.arrowDirection)
	   {
		   case 1:
		   case 2:
			   
			   // The trace runs clockwise from the body's top-left, through the shaft and head, to
			   // the tip at (width, semiHeight), and back along the bottom.
			   points[0] = new Point(x1, y1);
			   points[1] = new Point(x1 + adj4, y1);
			   points[2] = new Point(x1 + adj4, y1 + (semiHeight - adj1/2));
			   points[3] = new Point(x1 + arrowSize, y1 + (semiHeight - adj1/2));
			   points[4] = new Point(x1 + arrowSize, y1 + (semiHeight - adj2));
			   points[5] = new Point(x1 + width, y1 + semiHeight);
			   points[6] = new Point(x1 + arrowSize, y1 + height - (semiHeight - adj2));
			   points[7] = new Point(x1 + arrowSize, y1 + height - (semiHeight - adj1/2));
			   points[8] = new Point(x1 + adj4, y1 + height - (semiHeight - adj1/2));
			   points[9] = new Point(x1 + adj4, y1 + height);
			   points[10] = new Point(x1, y1 + height);
			   path.addPolygon(points);
			   // Narrows shapeRect to the body, from x1 to x1 + adj4.
			   shapeRect = new Bounds(points[0], new Size(points[1].getX() - points[0].getX(), height));
			   break;
		   case 3:
		   case 4:
			   
			   // The mirror image of the case above: the body sits on the right and the tip at
			   // (x1, semiHeight). shapeRect keeps the full bounds here.
			   points[0] = new Point(x1 + width - adj4, y1);
			   points[1] = new Point(x1 + width, y1);
			   points[2] = new Point(x1 + width, y1 + height);
			   points[3] = new Point(x1 + width - adj4, y1 + height);
			   points[4] = new Point(x1 + width - adj4, y1 + height - (semiHeight - adj1/2));
			   points[5] = new Point(x1 + adj3, y1 + height - (semiHeight - adj1/2));
			   points[6] = new Point(x1 + adj3, y1 + height - (semiHeight - adj2));
			   points[7] = new Point(x1, y1 + semiHeight);
			   points[8] = new Point(x1 + adj3, y1 + (semiHeight - adj2));
			   points[9] = new Point(x1 + adj3, y1 + (semiHeight - adj1/2));
			   points[10] = new Point(x1 + width - adj4, y1 + (semiHeight - adj1/2));
			   path.addPolygon(points);
			   break;
	   }

	   return path;
   }

   @Override
   public void drawBody() throws Exception
   {
      super.drawElement(shapeRect);
   }
}
