/*
 * Builds the outline of a rounded-rectangle callout with a triangular tail, and draws the
 * callout's text inside its body. createClipTransform and paintContent each read the same two
 * adjustment entries (types 327 and 328) from the element's item list and scale them by the shape
 * size into offsets. Each then derives a tail direction in degrees and compares it with the
 * diagonal angle to pick the side that carries the tail. createClipTransform turns that choice
 * into four corner arcs with two tail edges spliced in, and shifts the body for some sides;
 * paintContent uses the same choice to move the text box with the body. The calculation is
 * repeated in both methods, so a change to the angle or sector rules in one must be copied to the
 * other or the text and outline will drift apart.
 */
package app.chart;

import java.util.ArrayList;
import java.util.Iterator;
import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.path.Path;

/**
 * Callout painter with no fields of its own; both methods work on this.element and canvas, which
 * come from AnnotationPainter.
 */
public class CalloutRenderer2  extends AnnotationPainter
{
  /**
   * Passes all arguments straight to the superclass; nothing here changes the callout's geometry.
   */
  public CalloutRenderer2(Canvas3 canvas3, float x, float y, CalloutModel model)
  {
    super(canvas3, x, y, model);
  }

  /**
   * Returns a closed path for the callout inside the given bounds. It first resolves the offsets
   * and tail angle, then walks the corners in order top-left, top-right, bottom-right,
   * bottom-left, and inserts the two tail edges between the arcs of the side the tail belongs to.
   */
  @Override
  public Path createClipTransform(Bounds bounds)
  {
    Path path = new Path();

    float minSide = Math.min(bounds.getWidth(), bounds.getHeight());
    // Corner size is 0.3 of the shorter side, so a 200 by 100 box gets radius 30; each arc is
    // drawn in a radius by radius box.
    float radius = minSide * 2.0F * 0.15F;

    // points[1] is always the tail tip, and points[0] and points[2] are where the tail leaves the
    // body; only these three slots are filled.
    Point[] points = new Point[7];

    Size cornerSize = new Size(radius, radius);

    // These defaults are used when no entry of type 327 or 328 is present, and also when the list
    // is empty.
    float adjustY = 26041.0F;
    float adjustX = 1111.0F;
    float offsetX;
    float offsetY;

    // Read the tail adjustments, if the shape defines any
    ArrayList values = this.element.itemList.values;
    // With an empty list the adjustments keep their defaults, and the offsets come from fixed
    // fractions in the else branch below.
    if(values.size() > 0 ) 
    {
        Iterator iter = values.iterator();
        while(iter.hasNext()) 
        {
            // Each entry must be a DataPoint2, or the cast throws a ClassCastException.
            app.chart.DataPoint2 point = (app.chart.DataPoint2)iter.next();

            // Entries are not required to be unique; a later entry of the same type overwrites an
            // earlier one.
            if (point.getType() == 327) 
                adjustX = DataUtil.toFloat( point.getValue());
            
            if (point.getType() == 328) 
                adjustY = DataUtil.toFloat( point.getValue());
           
        }
        // Offsets are magnitudes measured against a span of 21600, so adjustX 10800 on a width of
        // 200 gives 100. The signs stay in adjustX and adjustY and choose the tail direction
        // below.
        offsetX = Math.abs(bounds.getWidth() * (adjustX / 21600));
        offsetY = Math.abs(bounds.getHeight() * (adjustY / 21600));

        // Tail tip inside the shape: a plain rounded rectangle
        if (adjustX > 0 && adjustY > 0 && offsetX <= bounds.getWidth() && offsetY <= bounds.getHeight())
        {
            // The single arc box is moved corner to corner by changing one coordinate at a time,
            // so each setX or setY must run after the previous arc is added. This early return is
            // only reachable when the list is non-empty.
            Bounds arc = new Bounds(bounds.getLocation(), cornerSize);
            path.addArc(arc, 180, 90);
            arc.setX(bounds.getMaxX() - radius);
            path.addArc(arc, 270, 90);
            arc.setY(bounds.getMaxY() - radius);
            path.addArc(arc, 0, 90);
            arc.setX(bounds.getMinX());
            path.addArc(arc, 90, 90);
            path.closePath();
            return path;
        }
    } 
    else 
    {
        // The adjustments keep their positive defaults here, so the positive branch of the angle
        // logic below always runs for an empty list.
        offsetX = bounds.getWidth()*Math.abs(0.051435184F);
        offsetY = bounds.getHeight()*Math.abs(1.2056018F);
    }
 

    // Angle of the diagonal
    float cornerAngle = (float)((Math.atan(bounds.getWidth()/bounds.getHeight()) * 180 / Math.PI));
    // Measured from the body centre, 0 points to the right side and the angle grows toward the
    // bottom (90), the left (180) and the top (270), matching the sector tests further down.
    float tailAngle = 0; // Direction of the tail, in degrees

    if (adjustX > 0 && adjustY > 0) 
    {
        // Tip lies left of centre and below the bottom edge. The horizontal distance left of
        // centre is taken over the distance below centre, and 90 is added to land between 90 and
        // 180.
        if (offsetX < bounds.getWidth()/2  && offsetY > bounds.getHeight())
        {
            tailAngle = (float)((Math.atan((bounds.getWidth()/2-offsetX)/(offsetY-bounds.getHeight()/2)) * 180 / Math.PI));
            tailAngle +=  90;           
        } 
        else if (offsetX > bounds.getWidth() && offsetY < bounds.getHeight()/2)
        {
            // Example: width 200, height 100, offsetX 231.48, offsetY 40 gives 360 - atan(10 /
            // 131.48), about 355.65, which falls in the last right-side sector.
            tailAngle = 360 - (float)((Math.atan((bounds.getHeight()/2-offsetY)/(offsetX-bounds.getWidth()/2)) * 180 / Math.PI));
        } 
        else 
        {
            // Example: width 200, height 100, offsetX 100, offsetY 150 gives atan(1.5), about
            // 56.31, which is past 90 - 63.43 = 26.57, so the tail goes on the bottom.
            tailAngle = (float)((Math.atan(offsetY/offsetX) * 180 / Math.PI));
        }
    }
    else
    {
        // Tip is offsetX to the left of the body, so its horizontal distance from the centre is
        // width / 2 + offsetX.
        if (adjustX < 0 && adjustY > 0) 
        {
            if (offsetY > bounds.getHeight()/2)
            {
                tailAngle = (float)((Math.atan((bounds.getWidth()/2+offsetX)/(offsetY-bounds.getHeight()/2)) * 180 / Math.PI));
                tailAngle += 90;
                
            } 
            else 
            {
                tailAngle = 180 + (float)((Math.atan((bounds.getHeight()/2-offsetY)/(offsetX+bounds.getWidth()/2)) * 180 / Math.PI));                
            }
        } 
        else 
        {
            // Both adjustments negative: the tip is up and to the left, giving an angle between
            // 180 and 270.
            if (adjustX < 0 && adjustY < 0)
            {
                tailAngle = 180+(float)((Math.atan((offsetY+bounds.getHeight()/2)/(offsetX+bounds.getWidth()/2)) * 180 / Math.PI));             
            } 
            else 
            {
                if (offsetX > bounds.getWidth()/2)            
                {
                    tailAngle = 360 - (float)((Math.atan((bounds.getHeight()/2+offsetY)/(offsetX-bounds.getWidth()/2)) * 180 / Math.PI));
                } 
                else 
                {
                    tailAngle = 180 + (float)((Math.atan((bounds.getHeight()/2+offsetY)/(bounds.getWidth()/2-offsetX)) * 180 / Math.PI));
                }
            }
        }
    }

    // Sector tests are tried in order, so a boundary angle goes to the first sector that accepts
    // it. For a 200 by 100 box the right side covers 0 to 26.57 and 333.43 to 360.
    if(tailAngle >= 0 && tailAngle <= 90-cornerAngle)
    {
        // Tail on the right side
        Bounds arc = new Bounds(bounds.getLocation(), cornerSize);
        // The tail base spans 58% to 83% of the height on the right edge, and the tip is at the
        // offset from the box origin.
        points[0] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight()*0.58F);
        points[1] = new Point(bounds.getX() + offsetX, bounds.getY() + offsetY);
        points[2] = new Point(bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight()*0.83F);

        path.addArc(arc, 180, 90);
        arc.setX(bounds.getMaxX() - radius);
        path.addArc(arc, 270, 90);
        // The tail edges sit between the top-right and bottom-right arcs because the walk reaches
        // the right side there; placed anywhere else, the outline would cross itself.
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        arc.setY(bounds.getMaxY() - radius);
        path.addArc(arc, 0, 90);
        arc.setX(bounds.getMinX());
        path.addArc(arc, 90, 90);
    }
    else if(tailAngle > 90-cornerAngle && tailAngle < 90)
    {
        // Tail on the bottom side
        Bounds arc = new Bounds(bounds.getLocation(), cornerSize);
        // The bottom edge is walked right to left, so the base runs from 83% down to 58% of the
        // width.
        points[0] = new Point(bounds.getX() + bounds.getWidth()*0.83F, bounds.getY() + bounds.getHeight());
        points[1] = new Point(bounds.getX() + offsetX, bounds.getY() + offsetY);
        points[2] = new Point(bounds.getX() + bounds.getWidth()*0.58F, bounds.getY() + bounds.getHeight());

        path.addArc(arc, 180, 90);
        arc.setX(bounds.getMaxX() - radius);
        path.addArc(arc, 270, 90);
        arc.setY(bounds.getMaxY() - radius);
        path.addArc(arc, 0, 90);
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
        arc.setX(bounds.getMinX());
        path.addArc(arc, 90, 90);
    }
    else if(tailAngle >= 90 && tailAngle <= cornerAngle+90)
    {
        // Tail on the bottom side
        Bounds arc = new Bounds(bounds.getLocation(), cornerSize);
        // With a negative adjustX the body is shifted right by offsetX, and the tip sits on the
        // left edge of the bounds at height offsetY.
        if (adjustX < 0)
        {
            points[0] = new Point(bounds.getWidth()*0.42F + offsetX + bounds.getX(), bounds.getHeight() + bounds.getY());
            points[1] = new Point(bounds.getX(), offsetY + bounds.getY());
            points[2] = new Point(bounds.getWidth()*0.17F + offsetX + bounds.getX(), bounds.getHeight() + bounds.getY());

            // Moves the first arc box to the shifted body's top-left corner; later corners add
            // offsetX the same way.
            arc.setX(arc.getX() + offsetX);
            path.addArc(arc, 180, 90);
            arc.setX(bounds.getMaxX() - radius + offsetX);
            path.addArc(arc, 270, 90);
            arc.setY(bounds.getMaxY() - radius);
            path.addArc(arc, 0, 90);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            arc.setX(bounds.getMinX() + offsetX);
            path.addArc(arc, 90, 90);
        }
        else
        {
            points[0] = new Point(bounds.getWidth()*0.42F + bounds.getX(), bounds.getHeight() + bounds.getY());
            points[1] = new Point(bounds.getX() + offsetX, offsetY + bounds.getY());
            points[2] = new Point(bounds.getWidth()*0.17F + bounds.getX(), bounds.getHeight() + bounds.getY());

            path.addArc(arc, 180, 90);
            arc.setX(bounds.getMaxX() - radius);
            path.addArc(arc, 270, 90);
            arc.setY(bounds.getMaxY() - radius);
            path.addArc(arc, 0, 90);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            arc.setX(bounds.getMinX());
            path.addArc(arc, 90, 90);
        }
    }
    else if(tailAngle > cornerAngle+90 && tailAngle < 180)
    {
        // Tail on the left side
        Bounds arc = new Bounds(bounds.getLocation(), cornerSize);
        // Here the body is always shifted right by offsetX, and the tail base lies on its left
        // edge at 83% and 58% of the height.
        points[0] = new Point(bounds.getX() + offsetX, bounds.getHeight()*0.83F + bounds.getY());
        points[1] = new Point(bounds.getX(), offsetY + bounds.getY());
        points[2] = new Point(bounds.getX() + offsetX, bounds.getHeight()*0.58F + bounds.getY());

        arc.setX(arc.getX() + offsetX);
        path.addArc(arc, 180, 90);
        arc.setX(bounds.getMaxX() - radius + offsetX);
        path.addArc(arc, 270, 90);
        arc.setY(bounds.getMaxY() - radius);
        path.addArc(arc, 0, 90);
        arc.setX(bounds.getMinX() + offsetX);
        path.addArc(arc, 90, 90);
        // Appended after the last arc, the tail leads back up the left edge; closePath then joins
        // to the first arc's start.
        path.addLine(points[0], points[1]);
        path.addLine(points[1], points[2]);
    }
    else if(tailAngle >= 180 && tailAngle <= 90-cornerAngle+180)
    {
        // Tail on the left side
        Bounds arc = new Bounds(bounds.getLocation(), cornerSize);
        // With a negative adjustY the body is also shifted down by offsetY, and the tip is the
        // bounds origin itself.
        if (adjustY < 0)
        {
            points[0] = new Point(bounds.getX() + offsetX, bounds.getHeight()*0.42F + offsetY + bounds.getY());
            points[1] = new Point(bounds.getX(), bounds.getY());
            points[2] = new Point(bounds.getX() + offsetX, bounds.getHeight()*0.17F + offsetY + bounds.getY());

            arc.setX(arc.getX() + offsetX);
            arc.setY(arc.getY() + offsetY);
            path.addArc(arc, 180, 90);
            arc.setX(bounds.getMaxX() - radius + offsetX);
            path.addArc(arc, 270, 90);
            arc.setY(bounds.getMaxY() - radius + offsetY);
            path.addArc(arc, 0, 90);
            arc.setX(bounds.getMinX() + offsetX);
            path.addArc(arc, 90, 90);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
        }
        else
        {
            points[0] = new Point(bounds.getX() + offsetX, bounds.getHeight()*0.42F + bounds.getY());
            points[1] = new Point(bounds.getX(), offsetY + bounds.getY());
            points[2] = new Point(bounds.getX() + offsetX, bounds.getHeight()*0.17F + bounds.getY());

            arc.setX(arc.getX() + offsetX);
            path.addArc(arc, 180, 90);
            arc.setX(bounds.getMaxX() - radius + offsetX);
            path.addArc(arc, 270, 90);
            arc.setY(bounds.getMaxY() - radius);
            path.addArc(arc, 0, 90);
            arc.setX(bounds.getMinX() + offsetX);
            path.addArc(arc, 90, 90);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
        }
    }
    else if(tailAngle >= 90-cornerAngle+180 && tailAngle < 270)
    {
        // Tail on the top side
        Bounds arc = new Bounds(bounds.getLocation(), cornerSize);
        // For the top side the tail edges are spliced between the top-left and top-right arcs, and
        // the body moves down by offsetY so the tip above it stays inside the bounds.
        if (adjustX < 0)
        {
            points[0] = new Point(bounds.getWidth()*0.17F + offsetX + bounds.getX(), bounds.getY() + offsetY);
            points[1] = new Point(bounds.getX(), bounds.getY());
            points[2] = new Point(bounds.getWidth()*0.42F + offsetX + bounds.getX(), bounds.getY() + offsetY);

            arc.setX(arc.getX() + offsetX);
            arc.setY(arc.getY() + offsetY);
            path.addArc(arc, 180, 90);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            arc.setX(bounds.getMaxX() - radius + offsetX);
            path.addArc(arc, 270, 90);
            arc.setY(bounds.getMaxY() - radius + offsetY);
            path.addArc(arc, 0, 90);
            arc.setX(bounds.getMinX() + offsetX);
            path.addArc(arc, 90, 90);
        }
        else
        {
            points[0] = new Point(bounds.getWidth()*0.17F + bounds.getX(), bounds.getY() + offsetY);
            points[1] = new Point(bounds.getX() + offsetX, bounds.getY());
            points[2] = new Point(bounds.getWidth()*0.42F + bounds.getX(), bounds.getY() + offsetY);

            // Only the vertical shift applies here; the tip is offsetX along the top edge of the
            // bounds.
            arc.setY(arc.getY() + offsetY);
            path.addArc(arc, 180, 90);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            arc.setX(bounds.getMaxX() - radius);
            path.addArc(arc, 270, 90);
            arc.setY(bounds.getMaxY() - radius + offsetY);
            path.addArc(arc, 0, 90);
            arc.setX(bounds.getMinX());
            path.addArc(arc, 90, 90);
        }
    }
    else if(tailAngle >= 270 && tailAngle <= cornerAngle+270)
    {
        // Tail on the top side
        Bounds arc;
        // Both branches set the same arc and points; the shared tail-edge and remaining corner
        // steps follow after them.
        if(offsetX > bounds.getWidth())
        {
            arc = new Bounds(bounds.getLocation(), cornerSize);
            points[0] = new Point(bounds.getWidth()*0.58F + bounds.getX(), bounds.getY() + offsetY);
            points[1] = new Point(bounds.getX() + offsetX, bounds.getY());
            points[2] = new Point(bounds.getWidth()*0.83F + bounds.getX(), bounds.getY() + offsetY);
            arc.setY(arc.getY() + offsetY);
            path.addArc(arc, 180, 90);
            path.addLine(points[0], points[1]);
        }
        else
        {
            arc = new Bounds(bounds.getLocation(), cornerSize);
            points[0] = new Point(bounds.getWidth()*0.58F + bounds.getX(), bounds.getY() + offsetY);
            points[1] = new Point(bounds.getX() + offsetX, bounds.getY());
            points[2] = new Point(bounds.getWidth()*0.83F + bounds.getX(), bounds.getY() + offsetY);
            arc.setY(arc.getY() + offsetY);
            path.addArc(arc, 180, 90);
            path.addLine(points[0], points[1]);
        }

        // The arc box keeps the offsetY shift from above, so the top-right arc stays level with
        // the shifted top edge.
        path.addLine(points[1], points[2]);
        arc.setX(bounds.getMaxX() - radius);
        path.addArc(arc, 270, 90);
        arc.setY(bounds.getMaxY() - radius + offsetY);
        path.addArc(arc, 0, 90);
        arc.setX(bounds.getMinX());
        path.addArc(arc, 90, 90);
    }
    else if(tailAngle >= cornerAngle+270 && tailAngle <= 360)
    {
        // Tail on the right side
        if(adjustY < 0)
        {
            // With a negative adjustY the body is shifted down by offsetY, and the tip is on the
            // top edge of the bounds at offsetX.
            Bounds arc = new Bounds(bounds.getLocation(), cornerSize);
            bounds.getWidth();
            points[0] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight()*0.17F + offsetY + bounds.getY());
            points[1] = new Point(bounds.getX() + offsetX, bounds.getY());
            points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight()*0.42F + offsetY + bounds.getY());

            arc.setY(arc.getY() + offsetY);
            path.addArc(arc, 180, 90);
            arc.setX(bounds.getMaxX() - radius);
            path.addArc(arc, 270, 90);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            arc.setY(bounds.getMaxY() - radius + offsetY);
            path.addArc(arc, 0, 90);
            arc.setX(bounds.getMinX());
            path.addArc(arc, 90, 90);
        }
        else
        {
            Bounds arc = new Bounds(bounds.getLocation(), cornerSize);
            bounds.getWidth();
            points[0] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight()*0.17F + bounds.getY());
            points[1] = new Point(bounds.getX() + offsetX, bounds.getY() + offsetY);
            points[2] = new Point(bounds.getWidth() + bounds.getX(), bounds.getHeight()*0.42F + bounds.getY());

            path.addArc(arc, 180, 90);
            arc.setX(bounds.getMaxX() - radius);
            path.addArc(arc, 270, 90);
            path.addLine(points[0], points[1]);
            path.addLine(points[1], points[2]);
            arc.setY(bounds.getMaxY() - radius);
            path.addArc(arc, 0, 90);
            arc.setX(bounds.getMinX());
            path.addArc(arc, 90, 90);
        }
    }

    // When cornerAngle or tailAngle is NaN, as with a zero width and height and an empty list,
    // every sector test fails and the path holds only this close.
    path.closePath();

    return path;

  }
  
  /**
   * Draws the callout's text into the part of the element that forms the body. It repeats the
   * offset and angle logic of createClipTransform on the element's own size, then shifts, shrinks
   * and indents the text box before drawing.
   */
  @Override
  public void paintContent() throws Exception
  {
    // Runs before any text measurement or drawing on the canvas.
    canvas.prepare();

    // These must stay equal to the defaults in createClipTransform, or the text box and the
    // outline pick different sectors.
    float adjustY = 26041.0F;
    float adjustX = 1111.0F;
    float offsetX;
    float offsetY;

    // Read the tail adjustments, if the shape defines any
    ArrayList values = this.element.itemList.values;
    if(values.size() > 0 ) 
    {
        Iterator iter = values.iterator();
        while(iter.hasNext()) 
        {
            app.chart.DataPoint2 point = (app.chart.DataPoint2)iter.next();

            if (point.getType() == 327) 
                adjustX = DataUtil.toFloat( point.getValue());
            
            if (point.getType() == 328) 
                adjustY = DataUtil.toFloat( point.getValue());
           
        }
        // Uses the element's size rather than clip bounds, so the offsets match the outline only
        // when the two sizes agree.
        offsetX = Math.abs(this.element.getWidth() * (adjustX / 21600));
        offsetY = Math.abs(this.element.getHeight() * (adjustY / 21600));
    } 
    else 
    {
        offsetX = this.element.getWidth()*Math.abs(0.051435184F);
        offsetY = this.element.getHeight()*Math.abs(1.2056018F);
    }


    // Same diagonal angle as in the path: a 200 by 100 element gives about 63.43.
    float cornerAngle = (float)((Math.atan(this.element.getWidth()/this.element.getHeight()) * 180 / Math.PI));
    float tailAngle = 0;
    if (adjustX > 0 && adjustY > 0) 
    {
        if (offsetX < this.element.getWidth()/2  && offsetY > this.element.getHeight())
        {
            tailAngle = (float)((Math.atan((this.element.getWidth()/2-offsetX)/(offsetY-this.element.getHeight()/2)) * 180 / Math.PI));
            tailAngle +=  90;           
        } 
        else if (offsetX > this.element.getWidth() && offsetY < this.element.getHeight()/2)        
        {
            tailAngle = 360 - (float)((Math.atan((this.element.getHeight()/2-offsetY)/(offsetX-this.element.getWidth()/2)) * 180 / Math.PI));
        } 
        else 
        {
            tailAngle = (float)((Math.atan(offsetY/offsetX) * 180 / Math.PI));
        }
    } 
    else 
    {
        if (adjustX < 0 && adjustY > 0) 
        {
            if (offsetY > this.element.getHeight()/2)
            {
                tailAngle = (float)((Math.atan((this.element.getWidth()/2+offsetX)/(offsetY-this.element.getHeight()/2)) * 180 / Math.PI));
                tailAngle  +=  90;
            } 
            else 
            {
                tailAngle = 180 + (float)((Math.atan((this.element.getHeight()/2-offsetY)/(offsetX+this.element.getWidth()/2)) * 180 / Math.PI));
            }
        } 
        else
        {
            if (adjustX < 0 && adjustY < 0) 
            {
                tailAngle = 180+(float)((Math.atan((offsetY+this.element.getHeight()/2)/(offsetX+this.element.getWidth()/2)) * 180 / Math.PI));                   
            } 
            else 
            {
                if (offsetX > this.element.getWidth()/2)            
                {
                    tailAngle = 360 - (float)((Math.atan((this.element.getHeight()/2+offsetY)/(offsetX-this.element.getWidth()/2)) * 180 / Math.PI));
                } 
                else 
                {
                    tailAngle = 180 + (float)((Math.atan((this.element.getHeight()/2+offsetY)/(this.element.getWidth()/2-offsetX)) * 180 / Math.PI));
                }
            }
        }
    }
  // If no sector matches, as with a NaN angle, this empty Bounds is passed on to the border and
  // indent steps and to drawText.
  Bounds textBounds = new Bounds ();

  // Each sector moves the text box by the same offsets the outline applies to the body in that
  // sector, so the text follows the body rather than the tail.
  if(tailAngle >= 0 && tailAngle <= 90-cornerAngle)
  {
      textBounds = this.element.getBounds();
  }
  else if(tailAngle >= 90-cornerAngle && tailAngle < 90)
  {
      textBounds = this.element.getBounds();
  }
  else if(tailAngle >= 90 && tailAngle <= cornerAngle+90)
  {
      if (adjustX < 0)
      {
          // The body was shifted right by offsetX in this case, so the text moves with it.
          textBounds = new Bounds(this.element.getX() + offsetX, this.element.getY(), this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
      }
      else
      {
          textBounds = this.element.getBounds();
      }
  }
  else if(tailAngle >= cornerAngle+90 && tailAngle < 180)
  {
      textBounds = new Bounds(this.element.getX() + offsetX, this.element.getY(), this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
  }
  else if(tailAngle >= 180 && tailAngle <= 90-cornerAngle+180)
  {
      if (adjustY < 0)
      {
          // Both offsets apply here, matching the outline that moves its corners right and down.
          textBounds = new Bounds(this.element.getX() + offsetX, this.element.getY() + offsetY, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());
      }
      else
      {
          textBounds = new Bounds(this.element.getX() + offsetX, this.element.getY(), this.element.getBounds().getWidth(), this.element.getBounds().getHeight());         
      }
  }
  else if(tailAngle >= 90-cornerAngle+180 && tailAngle < 270)
  {
      if (adjustX < 0)
      {
          textBounds = new Bounds(this.element.getX() +offsetX, this.element.getY() + offsetY, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());         
      }
      else
      {
          textBounds = new Bounds(this.element.getX() , this.element.getY() + offsetY, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());         
      }
  }
  else if(tailAngle >= 270 && tailAngle <= cornerAngle+270)
  {
      // For this top sector the outline always moves the body down by offsetY, so the text does
      // too, whatever the sign of adjustX.
      textBounds = new Bounds(this.element.getX() , this.element.getY() + offsetY, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());         
  }
  else if(tailAngle >= cornerAngle+270 && tailAngle <= 360)
  {
      if (adjustY < 0)
      {
          textBounds = new Bounds(this.element.getX() , this.element.getY() + offsetY, this.element.getBounds().getWidth(), this.element.getBounds().getHeight());       
      }
      else
      {
          textBounds = this.element.getBounds();   
      }
  }

      // Keep the text inside the border line
      if (!this.element.getBorder().isEmpty()) 
      {
          // Example: with a border width of 4, grow receives -2 on both axes, which pulls the text
          // box in from the stroke.
          textBounds.grow(-(this.element.getBorder().getWidth()/2), -(this.element.getBorder().getWidth()/2));
      }

      // Indent depends only on the font size and is applied to one side, chosen by the alignment
      // below.
      float indent = PaintUtil.getIndent(this.element.getFont().getSize());

      if(this.element.getAlignment() == 7 ||
         this.element.getAlignment() == 9)
      {
          // The margin is truncated to int before the test, so a left margin of 0.6 still counts
          // as zero and gets the indent.
          if((int)this.element.getMargins().getLeft() == 0)
          {
              textBounds.setX(textBounds.getX()+indent);
          }
      }
      else
      {
          // Alignments 0 and 8 trim the width from the right instead, again only when the
          // truncated right margin is zero.
          if(this.element.getAlignment() == 0 ||
             this.element.getAlignment() == 8)
          {
              if((int)this.element.getMargins().getRight() == 0){
                  textBounds.setWidth(textBounds.getWidth() - indent);
              }
          }
      }

      // Text that is exactly a single newline draws nothing; canvas.prepare has already run by
      // this point.
      if(this.element.getText().equals("\n"))
          return;
      // Draws with the element's own color, font, anchor, alignment and wrap mode inside the
      // adjusted box.
      PaintUtil.drawText(this.canvas, this.element, textBounds, this.element.getText(),	this.element.getTextColor(), this.element.getFont(), this.element.getAnchor(), this.element.getAlignment(), this.element.getWrapMode());
 }
}
