/*
 * Turns one single-letter path command and its collected coordinate values into drawing calls on a
 * GraphicsTarget. Callers add ChartPart values with addPoint and then call execute, which pairs
 * the measured values into points through buildPoints and dispatches on the letter to lineTo,
 * curveTo, arcTo, beginPath or closePath. The fields absolute, stroked, started, startPoint and
 * lastPoint hold pen state that execute reads and updates. Move, fill and relative commands open
 * the path through ensureStarted, while 'N' and 'Z' reset it. The quadrant commands read
 * lastPoint, so an earlier command must have set it.
 */
package app.chart;

import app.chart.drawing.Trig;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import java.util.ArrayList;

public class PathRenderer
{
  public GraphicsTarget target;
  public char command;
  /**
   * Raw ChartPart values, two per point (x, then y), in the order they were added.
   */
  public ArrayList points;
  /**
   * Where the current subpath begins; 'M' sets it, and 'Z' copies it back into lastPoint.
   */
  public Point startPoint;
  /**
   * End of the last drawn segment; 'X' and 'Y' measure their deltas from it.
   */
  public Point lastPoint;
  public boolean stroked = true;
  /**
   * Passed to every target call; 'S' clears it, and 'N' and 'Z' set it again.
   */
  public boolean absolute = true;
  /**
   * Tells ensureStarted whether to call beginPath or only move the current path.
   */
  public boolean started;

  public PathRenderer(char c, GraphicsTarget gt)
  {
    points = new ArrayList();
    command = c;
    target = gt;
  }

  /**
   * Accepts the two corners in any order; for example, p1 (10,8) and p2 (4,2) give a box at (4,2)
   * of size 6 by 6 once normalized.
   */
  public final Bounds createBox(Point p1, Point p2)
  {
    Bounds b = new Bounds(p1, new Size(p2.getX() - p1.getX(), p2.getY() - p1.getY()));

    return normalizeBox(b);
  }

  /**
   * Changes the given box in place and returns it, so a negative width or height becomes positive
   * and the left or top moves to the smaller edge.
   */
  public final Bounds normalizeBox(Bounds b)
  {
    float x1 = b.getLeft();
    float y1 = b.getTop();
    float x2 = b.getRight();
    float y2 = b.getBottom();

    if (x2 < x1)
    {
      b.setWidth( Math.abs( b.getWidth() ) );
      b.setX( x2 );
    }

    if (y2 < y1)
    {
      b.setHeight( Math.abs( b.getHeight() ) );
      b.setY( y2 );
    }

    return b;
  }

  public void addPoint(ChartPart p)
  {
    points.add(p);
  }

  /**
   * Applies this path command to the target using the collected coordinates.
   * Returns false only for a move command without any point.
   */
  public boolean execute()
  {
    Point[] allPoints = buildPoints();
    Point p;

    switch (command)
    {
      case 'L':
      {
        // Each point is its own line segment, and lastPoint ends on the final one.
        for (int i = 0; i < allPoints.length; i++)
        {
          p = allPoints[i];
          target.lineTo(p, absolute, false);
          lastPoint = p;
        }
        break;
      }



      case 'C':
      {
        // Each group of three points makes one curve, and the third point becomes lastPoint.
        for (int i = 0; i < allPoints.length - 2; i += 3)
        {
          Point p1 = allPoints[i];
          Point p2 = allPoints[i + 1];
          Point p3 = allPoints[i + 2];

          target.curveTo(p1, p2, p3, absolute, false);
          lastPoint = p3;
        }
        break;
      }



      case 'M':
      {
        if (allPoints.length == 0)
        {
          return false;
        }

        // The first point starts a subpath, and any further points are joined to it with straight
        // lines.
        startPoint = allPoints[0];
        ensureStarted();
        for (int i = 1; i < allPoints.length; i++)
        {
          p = allPoints[i];
          target.lineTo(p, absolute, false);
        }
        lastPoint = allPoints[allPoints.length - 1];
        break;
      }


      case 'A':
      case 'B':
      case 'V':
      case 'W':
      {
        // 'A' and 'W' first draw a line to the arc start; 'V' and 'W' sweep clockwise.
        boolean fillOnly = command == 'A' || command == 'W';
        boolean clockwise = command == 'V' || command == 'W';

        // Each group of four points holds two opposite box corners, then one point whose direction
        // from the box centre gives the start angle and one that gives the end angle.
        for (int i = 0; i < allPoints.length; i += 4)
        {
          Point startCoord = allPoints[i];

          // buildPoints already drops counts not divisible by four, so this only guards an
          // incomplete group.
          if (i + 3 >= allPoints.length)
          {
            continue;
          }
          Point p1 = allPoints[i + 1];
          Point startArc = allPoints[i + 2];
          Point endArc = allPoints[i + 3];

          Bounds b = createBox(startCoord, p1);

          // m and n are the ellipse radii, and the centre is the middle of the box.
          float m = b.getWidth() / 2.0F;
          float n = b.getHeight() / 2.0F;

          float x = b.getLeft() + m;
          float y = b.getTop() + n;

          Point center = new Point(x, y);

          Point startPoint2 = new Point(startArc.getX() - center.getX(), startArc.getY() - center.getY());

          float startAngle = angleOf(startPoint2);
          Point endPoint2 = new Point(endArc.getX() - center.getX(), endArc.getY() - center.getY());

          float endAngle = angleOf(endPoint2);
          float angleDelta = angleDelta(startAngle, endAngle, clockwise);
          // sin(2π − a) equals −sin(a), which undoes in y the sign flip that angleOf applies.
          float startX = center.getX() + m * (float)Math.cos(startAngle);
          float startY = center.getY() + n * (float)Math.sin(6.283185307179586D - startAngle);

          startPoint2 = new Point(startX, startY);
          if (fillOnly)
          {
            target.lineTo(startPoint2, absolute, true);
          }
          // arcTo takes degrees, negated here, instead of the radians used above.
          startAngle = -(float)Trig.toDegrees(startAngle);
          angleDelta = -(float)Trig.toDegrees(angleDelta);

          Size subsize = b.getSize();
          target.arcTo(startCoord, endArc, subsize, startAngle, angleDelta, absolute, false);
          lastPoint = endArc;
        }
        break;
      }



      case 'U':
      case 'T':
      {
        // 'T' first draws a line to the offset point before the arc.
        boolean fillOnly = command == 'T';

        for (int i = 0; i < allPoints.length - 2; i += 3)
        {
          // Each group of three points holds a point, the radii in x and y, and the start angle
          // (x) and end angle (y) in degrees.
          Point centerPoint = allPoints[i];
          Point sizePoint = allPoints[(i + 1)];
          Point extentPoint = allPoints[(i + 2)];

          // The radii are projected by the start angle; for example, radii (10,10) at 60° give 5
          // and about 8.66, so centre becomes the first point offset by (5, 8.66).
          float width = sizePoint.getX() * (float)Math.cos(extentPoint.getX() * Math.PI / 180.0D);

          float height = sizePoint.getY() * (float)Math.sin(extentPoint.getX() * Math.PI / 180.0D);

          Size subsize = new Size(width, height);
          float x = centerPoint.getX() + subsize.getWidth();
          float y = centerPoint.getY() + subsize.getHeight();
          Point center = new Point(x, y);
          float startAngle = extentPoint.getX();
          float endAngle = extentPoint.getY();
          // The sweep is counter-clockwise in degrees; for example, from 300 to 60 gives 120.
          float extent = angleDeltaDegrees(startAngle, endAngle, false);

          if (fillOnly)
          {
            target.lineTo(center, absolute, true);
          }
          target.arcTo(center, centerPoint, subsize, startAngle, extent, absolute, true);

          // lastPoint takes the group's first point, not the arc end.
          lastPoint = centerPoint;
        }
        break;
      }



      case 'X':
      case 'Y':
      {
        // Quadrants alternate between the x and y direction, starting with x for 'X'.
        int xFirst = command == 'X' ? 1 : 0;
        for (int i = 0; i < allPoints.length; i++)
        {
          p = allPoints[i];

          float deltaX = p.getX() - lastPoint.getX();
          float deltaY = p.getY() - lastPoint.getY();

          // An x-first step picks 270 or 90 by the sign of deltaY, and a y-first step picks 0 or
          // 180 by the sign of deltaX; negatives are wrapped below, so −90 becomes 270.
          int arcRotation = -(xFirst != 0 ? deltaY > 0.0F ? 90 : 270 : deltaX < 0.0F ? 0 : 180);

          // The sweep is ±90, chosen by the sign of deltaX·deltaY, and then negated; for example,
          // an x-first step with a negative product ends at −90.
          int startRotationAngle = xFirst != 0 ? deltaX * deltaY < 0.0F ? 90 : -90 : deltaX * deltaY > 0.0F ? 90 : -90;

          startRotationAngle *= -1;

          // A quarter arc spans one radius each way, so the ellipse box is twice each delta.
          float width = Math.abs(deltaX) * 2.0F;
          float height = Math.abs(deltaY) * 2.0F;

          Size sizePoint = new Size(width, height);

          // 'X' takes its starting y from startPoint, while 'Y' takes it from lastPoint.
          Point startPointTemp = new Point(lastPoint.getX(), command == 'X' ? startPoint.getY() : lastPoint.getY());

          if (arcRotation < 0)
          {
            arcRotation += 360;
          }

          // Moves the box origin away from the current point according to the rotation; for
          // example, at 270 it shifts left by half the width.
          switch (arcRotation)
          {
            case 270:
              startPointTemp.setX(startPointTemp.getX() - sizePoint.getWidth() / 2.0F);

              break;
            case 90:
              startPointTemp.setX(startPointTemp.getX() - sizePoint.getWidth() / 2.0F);

              startPointTemp.setY(startPointTemp.getY() - sizePoint.getHeight());

              break;
            case 180:

              startPointTemp.setY(startPointTemp.getY() - sizePoint.getHeight() / 2.0F);

              break;
            case 0:
              startPointTemp.setX(startPointTemp.getX() - sizePoint.getWidth());

              startPointTemp.setY(startPointTemp.getY() - sizePoint.getHeight() / 2.0F);
          }

          target.arcTo(startPointTemp, p, sizePoint, arcRotation, startRotationAngle, absolute, false);

          lastPoint = p;

          // Steps alternate between the x-first and y-first forms.
          xFirst ^= 1;
        }
        break;
      }



      case 'N':
      {
        // Resets the pen state without calling the target, so the next ensureStarted calls
        // beginPath again.
        absolute = true;
        stroked = true;
        started = false;
        break;
      }



      case 'F':
      {
        // Clearing stroked first matters only if this call begins the path; an already started
        // path keeps its flags.
        stroked = false;
        ensureStarted();
        break;
      }



      case 'Z':
      {
        // After closing, lastPoint returns to the subpath start so later quadrant arcs measure
        // from it.
        target.closePath(true);
        absolute = true;
        stroked = true;
        started = false;
        lastPoint = startPoint;
        break;
      }



      case 'S':
      {
        absolute = false;
        ensureStarted();
        break;
      }



      default:
      {
        // Any other letter draws nothing and still returns true.
        return true;
      }
    }

    return true;
  }

  /**
   * Returns 2π minus the atan2 angle normalized to [0, 2π), so the result lies in (0, 2π] and
   * turns the opposite way to atan2; for example, (0,1) gives 3π/2, and (1,0) gives 2π instead of
   * 0.
   */
  public final float angleOf(Point p)
  {
    double pa = Math.atan2(p.getY(), p.getX());

    return (float)(6.283185307179586D - (pa < 0.0D ? pa + 6.283185307179586D : pa));
  }

  /**
   * The sweep in radians is zero or negative when clockwise and non-negative otherwise; for
   * example, from 1 to 3 clockwise gives 2 − 2π, about −4.28.
   */
  public final float angleDelta(float from, float to, boolean clockwise)
  {
    float delta = to - from;

    if (clockwise)
    {
      if (to > from)
      {
        delta -= 6.2831855F;
      }
    }
    else if (from > to)
    {
      delta = 6.2831855F - (from - to);
    }

    return delta;
  }

  /**
   * Same rule as angleDelta, in degrees; for example, 60 to 300 clockwise gives −120.
   */
  public final float angleDeltaDegrees(float from, float to, boolean clockwise)
  {
    float delta = to - from;

    if (clockwise)
    {
      if (to > from)
      {
        delta -= 360.0F;
      }
    }
    else if (from > to)
    {
      delta = 360.0F - (from - to);
    }

    return delta;
  }

  /**
   * Only the first call passes the stroked and absolute flags to the target, so later flag changes
   * do not reach an already begun path.
   */
  public final void ensureStarted()
  {
    if (!started)
    {
      target.beginPath(startPoint, stroked, absolute);
      started = true;
    }
    else
    {
      target.currentPath().moveTo(startPoint);
    }
  }

  /**
   * Pairs the measured values into points. Returns an empty array when the
   * number of points does not fit the group size of the command.
   */
  public final Point[] buildPoints()
  {
    ArrayList ap = new ArrayList();
    int numPoints = points.size();
    // An odd trailing value is dropped; for example, five values give two points.
    for (int i = 0; i < numPoints - 1; i += 2)
    {
      Point p = new Point();
      p.setX(((ChartPart)points.get(i)).measure());
      p.setY(((ChartPart)points.get(i + 1)).measure());
      ap.add(p);
    }

    // For example, 'C' with four points gives 4 % 3 = 1, so nothing is drawn.
    int numPairs = command == 'C' || command == 'U' || command == 'T' ? 3 : command == 'A' || command == 'B' || command == 'W' || command == 'V' ? 4 : command == 'Q' ? 2 : 1;

    if (ap.size() % numPairs != 0)
    {
      return new Point[0];
    }

    Point[] ret = new Point[ap.size()];
    for (int i = 0; i < ret.length; i++)
    {
      ret[i] = ((Point)ap.get(i));
    }

    return ret;
  }
}
