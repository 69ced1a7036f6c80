/*
 * Turns a path's segment iteration into a Contour of Segments, mapping every coordinate through
 * the renderer first. Consecutive straight lines are buffered and flushed as one vertex list that
 * starts at the run's start point. Quadratic and cubic pieces become CurveElements. A move starts
 * a new Segment, and a close marks it closed and returns the pen to the move point. Any exception
 * is logged and the contour built so far is returned.
 */
package app.chart;

import app.chart.core.base.geom.PathNode;
import app.biff.util.geom.Point;
import app.biff.util.geom.path.Path;
import app.chart.util.ErrorLog;
import app.chart.drawing.Contour;
import app.chart.drawing.shapes.CubicCurve;
import app.chart.drawing.shapes.CurveElement;
import app.chart.drawing.Segment;
import app.chart.drawing.Vector2;
import app.chart.graphics.geom.SegmentIterator;
import app.chart.graphics.geom.Transform;

public class PathBuilder {
   public static Contour buildPath(Path path) {
      Renderer renderer = new ApsRenderer();
      // A null transform passes segments on untransformed.
      renderer.setPrecision(2);
      return buildPathWith(path, renderer);
   }

   public static Contour buildPathWith(Path path, Renderer renderer) {
      return sampleSegments(path.build((Transform)null), renderer);
   }

   public static Contour buildPathFromNode(PathNode node, Renderer renderer) {
      return sampleSegments(node.build((Transform)null), renderer);
   }

   public static Contour sampleSegments(SegmentIterator iterator, Renderer renderer) {
      Contour contour = null;
      Segment segment = null;
      double[] coords = new double[6];
      // Starts at four slots and grows through setPoint; slots beyond count may hold stale points
      // from an earlier run.
      Point[] points = new Point[4];
      // start of the pending polyline
      double runX = (double)0.0F;
      double runY = (double)0.0F;
      // current pen position
      double currentX = (double)0.0F;
      double currentY = (double)0.0F;
      // position of the last move, used when a segment is closed
      double moveX = (double)0.0F;
      double moveY = (double)0.0F;
      // Number of buffered line points not yet flushed.
      int count = 0;

      try {
         contour = new Contour();

         while(!iterator.isDone()) {
            int type = iterator.currentSegment(coords);

            for(int i = 0; i < 6; ++i) {
               // All six slots are mapped whatever the type uses, passing through float on the
               // way.
               coords[i] = (double)renderer.map((float)coords[i]);
            }

            Segment started;
            CubicCurve curve;
            CurveElement element;
            switch(type) {
            case 0:
               // move: flush pending line points and start a new segment
               if (count > 0) {
                  // The run start comes first, then the buffered points: a move to (0,0) and lines
                  // to (1,0) and (1,1) give vertices 0,0,1,0,1,1.
                  appendSegment(segment, new Point(runX, runY), points, count, (double)1.0F);
                  count = 0;
               }

               started = new Segment();
               started.setClosed(false);
               contour.addShape(started);
               moveX = coords[0];
               moveY = coords[1];
               started.setStart(new Point(moveX, moveY));
               runX = coords[0];
               runY = coords[1];
               currentX = coords[0];
               currentY = coords[1];
               segment = started;
               break;
            case 1:
               // line: collect the point for the pending polyline
               count = count + 1;
               points = setPoint(points, count - 1, (float)coords[0], (float)coords[1]);
               currentX = coords[0];
               currentY = coords[1];
               break;
            case 2:
               if (count > 0) {
                  appendSegment(segment, new Point(runX, runY), points, count, (double)1.0F);
                  count = 0;
               }

               // quadratic curve converted to a cubic one
               double x0 = coords[0];
               double y0 = coords[1];
               double x1 = coords[2];
               double y1 = coords[3];
               // The next line run starts at the curve's end.
               runX = x1;
               runY = y1;
               double cx1 = x0 + (currentX - x0) / (double)3.0F;
               double cy1 = y0 + (currentY - y0) / (double)3.0F;
               double cx2 = x0 + (x1 - x0) / (double)3.0F;
               double cy2 = y0 + (y1 - y0) / (double)3.0F;
               curve = new CubicCurve();
               curve.setStart(new Point(currentX, currentY));
               curve.setControl1(new Point(cx1, cy1));
               curve.setControl2(new Point(cx2, cy2));
               curve.setEnd(new Point(x1, y1));
               element = new CurveElement();
               element.setCurve(curve);
               segment.add(element);
               currentY = runY;
               currentX = runX;
               count = 0;
               break;
            case 3:
               if (count > 0) {
                  appendSegment(segment, new Point(runX, runY), points, count, (double)1.0F);
                  count = 0;
               }

               curve = new CubicCurve();
               curve.setStart(new Point(currentX, currentY));
               curve.setControl1(new Point(coords[0], coords[1]));
               curve.setControl2(new Point(coords[2], coords[3]));
               curve.setEnd(new Point(coords[4], coords[5]));
               element = new CurveElement();
               element.setCurve(curve);
               segment.add(element);
               // The pen and the run start both move to the cubic's end point.
               currentX = coords[4];
               runY = coords[5];
               currentY = runY;
               count = 0;
               runX = currentX;
               break;
            case 4:
               if (count > 0) {
                  appendSegment(segment, new Point(runX, runY), points, count, (double)1.0F);
               }

               // The pen and run start return to the last move point, so a following line starts
               // there.
               segment.setClosed(true);
               currentX = moveX;
               currentY = moveY;
               runX = moveX;
               runY = moveY;
               count = 0;
            }

            iterator.next();
         }

         // Flushes lines still pending when the iterator ends.
         if (count > 0) {
            appendSegment(segment, new Point(runX, runY), points, count, (double)1.0F);
         }
      } catch (Exception e) {
         ErrorLog.logException(e);
      }

      return contour;
   }

   public static void appendSegment(Segment segment, Point last, Point[] points, int count, double scale) throws Exception {
      // Holds count + 1 points: the start point followed by the buffered points, each multiplied
      // by scale; the callers here pass 1.
      Point[] scaled = new Point[count + 1];
      scaled[0] = new Point((double)last.getX() * scale, (double)last.getY() * scale);

      for(int i = 1; i <= count; ++i) {
         scaled[i] = new Point((double)points[i - 1].getX() * scale, (double)points[i - 1].getY() * scale);
      }

      // Coordinates are interleaved as x, y pairs.
      float[] verts = new float[(count + 1) * 2];

      for(int i = 0; i < count + 1; ++i) {
         verts[i * 2] = scaled[i].getX();
         verts[i * 2 + 1] = scaled[i].getY();
      }

      segment.setVertices(new Vector2(verts));
   }

   /**
    * Because the caller's index grows by one at a time, doubling when index reaches the length is
    * enough: length 4 and index 4 give a new array of 8. Existing points are updated in place, and
    * the caller must keep the returned array.
    */
   public static Point[] setPoint(Point[] points, int index, float x, float y) {
      if (index >= points.length) {
         Point[] dest = new Point[index << 1];
         System.arraycopy(points, 0, dest, 0, points.length);
         points = dest;
      }

      if (points[index] == null) {
         points[index] = new Point(x, y);
      } else {
         points[index].setX(x);
         points[index].setY(y);
      }

      return points;
   }
}
