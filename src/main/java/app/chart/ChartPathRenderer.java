/*
 * Draws an element's path container. computePaths turns each sub-path's point groups into a Path,
 * scaled from the sub-path's own width and height to the element's bounds. drawPaths then fills
 * and outlines those results inside a saved canvas state. Each group's count selects a drawing
 * command. The running pen position (jump, cursor) is declared outside the sub-path loop, so it
 * carries across groups and also from one sub-path into the next. paint simply delegates to
 * drawPaths.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;
import app.biff.util.geom.path.Path;
import app.chart.drawing.BrushPaint;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class represents the renderer used to draw basic Path.
 * <p/>
 * @see Path
 */
public class ChartPathRenderer extends AnnotationPainter {
	
    /**
     * Creates a new ChartPathRenderer Object.
     * <p/>
     * @param canvas The canvas.
     * @param x      The x coordinate of this object.
     * @param y      The y coordinate of this object.
     */
    public ChartPathRenderer(Canvas3 canvas, float x, float y,CalloutModel item) {
        super(canvas, x, y,item);
    }

    /**
     * Draws the symbol.
     * <p/>
     * @throws Exception
     */
    @Override
    public void paint() throws Exception {
        drawPaths();
    }

    /**
     * Computes the sub-paths of the element and draws their outlines and fills.
     */
    public void drawPaths()
            throws Exception {
        float x = this.element.getBounds().getLeft();
        float y = this.element.getBounds().getTop();
        float width = this.element.getBounds().getWidth();
        float height = this.element.getBounds().getHeight();

        Bounds bounds = new Bounds(x, y, width, height);
        GraphicsState oldState = canvas.save();

        canvas.setFlag(4, true);

        BrushPaint brush = PaintUtil.createBrush(this.element.getFill());

        PathEntry[] paths = computePaths(bounds);

        // Both early returns come after canvas.save and restore the saved state first.
        if(paths == null) 
        {
            canvas.restore(oldState);
            return;
        }
        
        int length = paths.length;
        
        if (length == 0) 
        {
            canvas.restore(oldState);
            return;
        }

        for (int i = 0; i < length; i++) 
        {
            // Only closed sub-paths are outlined and only filled ones are filled. Each path is
            // filled before it is stroked, so the outline is painted over the fill.
            if (!this.element.getFill().isEmpty() && paths[i].filled) 
            {
                canvas.fill(brush, paths[i].path);
            }

            if (!this.element.getLine().isEmpty() && paths[i].closed) 
            {
                FillShape style = PaintUtil.createLine(this.element.getLine(), paths[i].path);
                canvas.stroke(style, paths[i].path);
            }
        }

        // Inherited content is painted after all paths and before the saved state is restored.
        // Both early returns above skip it.
        super.paintContent();
        canvas.restore(oldState);
    }

    /**
     * Compute the Path PathData.
     * <p/>
     * @param bounds
     */
    public final PathEntry[] computePaths(Bounds bounds) 
    {
        // A missing container yields null, which drawPaths handles the same way as an empty array.
        if (this.element.getPathContainer() == null) 
        {
            return null;
        }

        PathContainer f = this.element.getPathContainer();
        int count = f.getSubPaths().size();

        // Every entry is created first, so each index holds a PathEntry before the second loop
        // fills in its path and flags.
        PathEntry[] pathList = new PathEntry[count];

        for (int i = 0; i < count; i++) 
        {
            pathList[i] = new PathEntry();
        }

        // Bounds are truncated to int. Each coordinate is mapped as value / subPathSize *
        // boundsSize + boundsOrigin. For example, x = 50 in a sub-path 100 wide, drawn into bounds
        // 200 wide at left 10, lands at 50/100*200+10 = 110.
        int pathX = (int) bounds.getLeft();
        int pathY = (int) bounds.getTop();
        int width = (int) bounds.getWidth();
        int height = (int) bounds.getHeight();

        float jump = 0;
        float cursor = 0;

        for (int i = 0; i < count; i++) 
        {
            SubPath path = f.getSubPaths().get(i);
            
            int pathWidth = (int) path.getWidth();
            int pathHeight = (int) path.getHeight();

            // A zero width or height is raised to 1 so the float divisions below cannot give
            // infinite or NaN coordinates. The sub-path is then scaled as if it were one unit
            // across.
            if(pathWidth == 0)
            {
            	pathWidth = 1;
            }            
            
            if(pathHeight == 0)
            {
            	pathHeight = 1;
            }
            
            Path path2 = new Path();

            ArrayList groups = (ArrayList) f.getSubPaths().get(i).getGroups();
            
            for (Iterator it = groups.iterator(); it.hasNext();) 
            {
                ItemGroup collection = (ItemGroup) it.next();

                // Up to four points are copied from the group. Sizes 1, 2 and 4 fill the first
                // one, two or four slots; any other size leaves all four slots null.
                Offset[] point = new Offset[4];
                int count2 = collection.getItems().size();

                if (collection.getItems().size() == 1) 
                {
                    point[0] = (Offset) collection.getItems().get(0);
                } 
                else if (collection.getItems().size() == 2) 
                {
                    point[0] = (Offset) collection.getItems().get(0);
                    point[1] = (Offset) collection.getItems().get(1);
                } 
                else if (collection.getItems().size() == 4) 
                {
                    point[0] = (Offset) collection.getItems().get(0);
                    point[1] = (Offset) collection.getItems().get(1);
                    point[2] = (Offset) collection.getItems().get(2);
                    point[3] = (Offset) collection.getItems().get(3);
                }

                // The group's count selects the command. 0 draws a line from the pen to point[1];
                // 1 draws a cubic curve using points 1 to 3; 2 calls moveTo and places the pen at
                // point[0]; 3 closes the path. Any other value adds nothing.
                int instruction = collection.getCount();

                switch (instruction) 
                {
                    case 0: // l
                    {
                        float x = (point[1].getX()) / (float)pathWidth * width + pathX;
                        float y = (point[1].getY()) / (float)pathHeight * height + pathY;
                        // lineTo takes the current pen as its start point, and the end point then
                        // becomes the new pen.
                        path2.lineTo(jump, cursor, x, y);

                        cursor = y;
                        jump = x;
                    }
                    break;

                    case 1: // c (3 pairs)
                    {
                        float x1 = (point[1].getX());
                        float y1 = (point[1].getY());
                        float x2 = (point[2].getX()) / (float)pathWidth * width + pathX;
                        float y2 = (point[2].getY()) / (float)pathHeight * height + pathY;
                        float x3 = (point[3].getX()) / (float)pathWidth * width + pathX;
                        float y3 = (point[3].getY()) / (float)pathHeight * height + pathY;

                        // The first control point is scaled inline with the same formula as the
                        // others. The curve's end point becomes the new pen.
                        path2.cubicTo(jump,cursor,x1/pathWidth*width+pathX,y1/pathHeight*height+pathY,x2,y2,x3,y3);
                        
                        cursor = y3;
                        jump = x3;
                    }
                    break;

                    case 2: // m
                    {
                        path2.moveTo();

                        jump = (float) point[0].getX() / pathWidth * width + pathX;
                        cursor = (float) point[0].getY() / pathHeight * height + pathY;
                    }
                    break;

                    case 3: // x
                    {
                        path2.close();
                    }
                }
            }

            // The sub-path's closed and filled flags are copied here, and drawPaths reads them to
            // decide whether to stroke and fill this path.
            pathList[i].path = path2;
            pathList[i].closed = path.isClosed();
            pathList[i].filled = path.isFilled();
        }
        
        return pathList;
    }
}
