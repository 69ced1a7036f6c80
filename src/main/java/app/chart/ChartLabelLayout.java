/*
 * Paints a chart annotation whose outline comes from fixed tables of points, flags, line styles
 * and a bounds rectangle set in a 21600 by 21600 coordinate square. paint saves the canvas state
 * and sets canvas flag 4. It lets label items replace the four values in labelOffsets, builds a
 * ChartModel from the tables, and hands it to a ChartRenderer that draws into the element's
 * integer bounds. The inherited content is then painted over the shape, and only after that is the
 * saved state restored. The static tables are shared by every instance, so a change to one alters
 * the outline for all.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;
import java.util.ArrayList;
import java.util.Iterator;

public class ChartLabelLayout extends AnnotationPainter{
    /**
     * The first five points visit the corners of the square in order from (0,0) and return to
     * (0,0), which closes the outline.
     */
    public static Offset[] pathPoints 
    = 
    new Offset[] 
    { 
      new Offset(0, 0), 
      new Offset(21600, 0), 
      new Offset(21600, 21600), 
      new Offset(0, 21600), 
      new Offset(0, 0), 
      new Offset(Integer.MIN_VALUE, -2147483647), 
      new Offset(-2147483646, -2147483645) 
    };

      public static int[] pathFlags = 
       new int[] 
       { 
        4, 
        24576, 
        32768, 
        1, 
        43520, 
        32768 
      };

  /**
   * Midpoints of the square's four edges, in this order: top, left, bottom, right.
   */
  public static Offset[] arcPoints 
   = 
   new Offset[] 
   { 
    new Offset(10800, 0), 
    new Offset(0, 10800), 
    new Offset(10800, 21600), 
    new Offset(21600, 10800), 
    new Offset(Integer.MIN_VALUE, -2147483647) 
  };

      /**
       * Eight styles whose second argument runs from 327 to 334, one value per entry.
       */
      public static LineStyle[] markers 
     = 
    new LineStyle[] 
    { 
      new LineStyle(8192, 327, 0, 0), 
      new LineStyle(8192, 328, 0, 0), 
      new LineStyle(8192, 329, 0, 0), 
      new LineStyle(8192, 330, 0, 0), 
      new LineStyle(8192, 331, 0, 0), 
      new LineStyle(8192, 332, 0, 0), 
      new LineStyle(8192, 333, 0, 0), 
      new LineStyle(8192, 334, 0, 0) 
    };

   public static CellRectangle[] boundsRects 
     = 
    new CellRectangle[] 
    { 
    new CellRectangle(0, 0, 21600, 21600) 
    };

      public int[] labelOffsets   = { -8280, 24300, -1800, 4050 };
 

      
    public ChartLabelLayout(Canvas3 g, float xScale, float yScale,
	    		     CalloutModel callout)
	    {
	      super(g, xScale, yScale, callout);
	    }

	  @Override
	  public void paint()
	    throws Exception
	  {
	  // The int casts drop the fractional part, so a left of 10.7 becomes 10; both the renderer
	  // and bound receive these truncated values.
	  int x = (int)element.getLeft();
	  int y = (int)element.getTop();
	  int width = (int)element.getWidth();
	  int height = (int)element.getHeight();
	  Bounds bound = new Bounds(x, y, width, height);
	  
	  GraphicsState ss = canvas.saveState();
	  canvas.setFlag(4, true);
	    
	  // label items with ids 327..330 override the default offsets
	  ArrayList labels    = element.labelItems.items;  
	  if (labels.size()>0)
	      {  	int textlength    =-8280;  	 	 
	    	int edgeofSet   =24300;
	    	int adjustment    =-1800;
	    	int aposOffSet    =4050;
	    	  
                  Iterator localIteratorex = labels.iterator();
                   while (localIteratorex.hasNext())
                   {   
                	    DataPoint2 p=  (DataPoint2)localIteratorex.next();
                      int id = p.getId();
                      if (id==327)
	      				    textlength= DataUtil.toInt(p.getValue());
	      			  if (id==328)
	      			    	edgeofSet= DataUtil.toInt(p.getValue());
	      			  if (id==329)
	      			    	adjustment= DataUtil.toInt(p.getValue());
	      			  if (id==330)
	      			    	aposOffSet= DataUtil.toInt(p.getValue());
                   }
                  // The field itself is replaced, so the values stay with this instance for later
                  // paints. An id absent from the items takes the local default above, not a value
                  // from an earlier paint, and when several items share an id the last one wins.
                  labelOffsets    =new int[] { textlength, edgeofSet, adjustment, aposOffSet}; 
              }
	
 	 
	    ChartModel path = new ChartModel(pathPoints, pathFlags, markers, labelOffsets, boundsRects, 21600, 21600, 
	      Integer.MIN_VALUE, Integer.MIN_VALUE, arcPoints);
	    

	    // A visible fill with no color of its own gets the default color before its color is handed to the renderer.
	    if(element.getFill().isVisible() && element.getFill().getColor() == null)
	    	element.getFill().setColor(Color.defaultColor());
	    ChartRenderer renderer = new ChartRenderer(47, x, y, width, height, 
	        element.getLineFormat().getOpacity(), element.getLineFormat().getWidth(), element.getFill().getColor(), path);
	  
	    renderer.setRotation(element.getRotation());
	    renderer.draw(canvas, element, bound);
 		
	    super.paintContent();
	    canvas.restore(ss);
	  }
    
}
