/*
 * Parses a compact path definition, made of letter commands with numeric, variable or expression
 * arguments, into path data. It then draws that data into a Path scaled from its own bounds into
 * target bounds. getPathData lazily splits the string into command tokens and parses each argument
 * once through a shared cache. It hands the commands to a GraphicsTarget, whose items become the
 * path data. buildPath walks those items, maps every point through transformPoint, then mirrors,
 * transforms and places the result. Arguments starting with '?' or '$' are resolved through
 * evaluate, against named variables or the numbers list filled by parseValues.
 */
package app.chart;

import app.biff.util.AngleConverter;
import app.chart.base.util.CharUtil;
import app.biff.util.IdentifierCheck;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;
import app.biff.util.geom.graphics.Matrix;
import app.biff.util.geom.path.Path;
import app.chart.ByteEncoder;
import app.chart.convert.PathConverter;

import java.util.ArrayList;
import java.util.HashMap;

public class SvgPath {

  public String pathString;
  public ItemList5 pathData;
  public ArrayList segments;
  /**
   * Maps trimmed argument text to its parsed part, so repeated tokens share one object; rebuilt on
   * each getPathData parse.
   */
  public HashMap pointCache;
  public GraphicsTarget pathBuilder;
  /**
   * Caches variable values by name once evaluate has read them; reset whenever getPathData
   * rebuilds.
   */
  public HashMap valueCache;
  /**
   * Flip the finished path around the centre of the target bounds in buildPath.
   */
  public boolean mirrorX = false;
  public boolean mirrorY = false;
  public String name;
  public HashMap variables = new HashMap();

  /**
   * Filled by parseValues and indexed by '$' expressions in evaluate; entries accumulate across
   * calls and are never cleared here.
   */
  public ArrayList numbers = new ArrayList();

  /**
   * Source coordinate box. transformPoint and transformSize divide by its width and height, so it
   * must be set, with non-zero size, before buildPath.
   */
  public Bounds bounds;
  /**
   * Optional extra matrix; when it is set, buildPath re-anchors the path by its bounds after
   * applying it.
   */
  public Matrix transform;

  public SvgPath() {
  }

  public String getPathString() {
    return this.pathString;
  }

  public void setPathString(String clipPath) {
    this.pathString = clipPath;
    // Dropping the parsed data makes the next getPathData parse the new string.
    pathData = null;
  }

  public void addVariable(String name, String expression) {
    // Empty names are ignored. A repeated name replaces the earlier variable, but a value already
    // in valueCache stays until the next rebuild.
    if (IdentifierCheck.isEmpty(name)) {
      return;
    }
    variables.put(name, new CustomValue(this, expression));
  }

  public ItemList5 getPathData() {
    if (IdentifierCheck.isEmpty(getPathString())) {
      // Returns null for an empty path string, so buildPath needs a non-empty one.
      return null;
    }
    // Parses only once per path string. The maps and the builder are created before splitCommands
    // because parseCommand and parseArgument use them.
    if (pathData == null) {
      segments = new ArrayList();
      pointCache = new HashMap();
      pathData = new ItemList5();
      pathBuilder = new GraphicsTarget();
      valueCache = new HashMap();
      splitCommands(getPathString());
      PathRenderer[] commands = new PathRenderer[segments.size()];
      for (int i = 0; i < commands.length; i++) {
        commands[i] = (PathRenderer) segments.get(i);
      }
      pathBuilder.setCommands(commands);
      if (pathBuilder.getItems() != null) {
        pathData.addAll(pathBuilder.getItems());
      }
    }
    return pathData;
  }

  public Path buildPath(Bounds targetBounds, boolean all, boolean visibleOnly) {
    Path path = new Path();
    Point currentPoint = null;
    Point pt1;
    Point pt2;
    Point pt3;
    Point pt;
    Point newPoint;
    Point endPoint;
    Matrix m;
    Matrix i;

    // Each item becomes one subpath that starts at its transformed style point.
    for (Object item : (Iterable) this.getPathData()) {
      RenderOptions o = (RenderOptions) item;
      // With all set, only locked items are drawn; with visibleOnly set, only visible ones are
      // drawn.
      if (all && !(o.isLocked())) {
        continue;
      }
      if (visibleOnly && !(o.isVisible())) {
        continue;
      }
      pt = transformPoint(o.getStyle(), targetBounds);
      currentPoint = new Point(pt.getX(), pt.getY());
      path.beginSubpath();
      for (Object command : (Iterable) o.getOrCreateFormat()) {
        HairCommand c = (HairCommand) command;
        if (c instanceof PointMarker) {
          newPoint = transformPoint(((PointMarker) c).getPoint(), targetBounds);
          path.addLine(currentPoint, newPoint);
          currentPoint = newPoint;
        } else if (c.getClass() == BoundsBase.class) {
          BoundsBase arc = (BoundsBase) c;
          Size size;
          Point opos;
          opos = transformPoint(arc.getOrigin(), targetBounds);
          size = transformSize(arc.getSize(), targetBounds);
          // A zero or negative scaled size skips the arc and leaves the current point where it
          // was.
          if ((size.getWidth() > 0) && (size.getHeight() > 0)) {
            path.addArc(new Bounds(opos, size), arc.getStartAngle(), arc.getSweepAngle());
            endPoint = arc.getEnd();
            currentPoint = transformPoint(endPoint, targetBounds);
          }
        } else if (c instanceof ThreePointBounds) {
          ThreePointBounds tpc = (ThreePointBounds) c;
          pt1 = transformPoint(tpc.getPointA(), targetBounds);
          pt2 = transformPoint(tpc.getPointB(), targetBounds);
          pt3 = transformPoint(tpc.getPointC(), targetBounds);
          path.addCurve(currentPoint, pt1, pt2, pt3);
          currentPoint = pt3;
        } else if (c instanceof LinesCommand) {
          Point[] points = ((LinesCommand) c).getPoints();
          for (Point point : points) {
            pt = transformPoint(point, targetBounds);
            path.addLine(currentPoint, pt);
            currentPoint = pt;
          }
        } else if (c instanceof ChainCommand) {
          ChainCommand p = (ChainCommand) c;
          // The polyline starts at the current point, so it is one point longer than the command's
          // list; its last point becomes current.
          Point[] big_points = new Point[p.getPoints().length + 1];
          int ld;
          big_points[0] = currentPoint;
          for (ld = 0; ld < p.getPoints().length; ld++) {
            currentPoint = transformPoint(p.getPoints()[ld], targetBounds);
            big_points[ld + 1] = currentPoint;
          }
          path.addPolyline(big_points);
        } else if (c instanceof EndPointCommand) {
          // Moves the current point without drawing.
          newPoint = ((EndPointCommand) c).getPoint();
          currentPoint = transformPoint(newPoint, targetBounds);
        } else if (c instanceof CurveCommand) {
          // only the last point moves the current position
          Point[] points = ((CurveCommand) c).getPoints();
          currentPoint = transformPoint(points[points.length - 1], targetBounds);
        }
      }
      if (o.isClosed()) {
        path.closePath();
      }
    }

      Bounds bz = PathConverter.boundsOf(path);
      m = new Matrix();
      i = new Matrix();
      float cx = targetBounds.getX() + targetBounds.getWidth() / 2;
      float cy = targetBounds.getY() + targetBounds.getHeight() / 2;
      // mirror around the center of the target bounds
      i.translate(cx, cy);
      i.scale(this.mirrorX ? -1 : 1, this.mirrorY ? -1 : 1);
      i.translate(-cx, -cy);

      // With a transform, the path is transformed first and then shifted so its bounding box's
      // top-left lands on the target's top-left. Without one, it is only offset by the target
      // origin, because transformPoint produced coordinates relative to zero.
      if (transform != null) {
        i.multiply(transform);
        path.applyTransform(i);
        bz = PathConverter.boundsOf(path);
        m.translate(targetBounds.getX() - bz.getX(), targetBounds.getY() - bz.getY());
        path.applyTransform(m);
      } else {
        m.translate(targetBounds.getX(), targetBounds.getY());
        i.multiply(m);
        path.applyTransform(i);
      }

    return path;
  }

  /**
   * Scales a point's offset from the bounds origin into the target size, without adding the target
   * origin. For bounds (10, 0, 100, 50) and a 200 by 100 target, (60, 25) maps to (100, 50).
   */
  public final Point transformPoint(Point p, Bounds dst) {
    Point pt = new Point();
    float ox = bounds.getX(), oy = bounds.getY();
    float dw = dst.getWidth(), dh = dst.getHeight();
    float w = bounds.getWidth(), h = bounds.getHeight();
    pt.setX((p.getX() - ox) * dw / w);
    pt.setY((p.getY() - oy) * dh / h);
    return pt;
  }

  /**
   * Scales a size by the same ratios as transformPoint, with no origin shift; in the example
   * above, 30 by 10 becomes 60 by 20.
   */
  public final Size transformSize(Size p, Bounds dst) {
    Size pt = new Size();
    float dw = dst.getWidth(), dh = dst.getHeight();
    float w = bounds.getWidth(), h = bounds.getHeight();
    pt.setWidth(p.getWidth() * dw / w);
    pt.setHeight(p.getHeight() * dh / h);
    return pt;
  }

  /**
   * Trims, splits on spaces, skips empty tokens and appends each remaining token as a Float. "1
   * 2.5" adds 1.0 and 2.5, and a non-numeric token throws NumberFormatException.
   */
  public void parseValues(String expression) {
    if (IdentifierCheck.isEmpty(expression)) {
      return;
    }
    expression = expression.trim();
    String[] tokens = IdentifierCheck.split(expression, new char[]{' '});
    Float value;
    for (String t : tokens) {
      if (IdentifierCheck.isEmpty(t)) {
        continue;
      }
      value = Float.parseFloat(t);
      numbers.add(value);
    }
  }

  /**
   * Returns 0 for an empty expression. '?name' reads valueCache first, then the named variable,
   * caching its value; an unknown name yields 0 and is not cached. '$' turns the rest into an
   * index into numbers, and anything else is measured as a ShapeProperty. The '?' case needs
   * valueCache, which getPathData creates.
   */
  public float evaluate(String expression) {
    if (IdentifierCheck.isEmpty(expression)) {
      return 0;
    }
    float value = 0f;
    char code = expression.charAt(0);
    switch (code) {
      case '?':
        String name;
        name = expression.substring(1);
        if (valueCache.containsKey(name)) {
          value = (Float) valueCache.get(name);
        } else {
          if (variables.containsKey(name)) {
            CustomValue p = (CustomValue) variables.get(name);
            value = p.getValue();
            valueCache.put(name, value);
          }
        }
        break;
      case '$':
        int idx = AngleConverter.parseIndex(expression.substring(1));
        value = (float) ByteEncoder.toDouble(numbers.get(idx));
        break;
      default:
        value = new ShapeProperty(this, expression).measure();
        break;
    }
    return value;
  }

  /**
   * A command letter starts a new token only at the start of the string or right after a separator
   * character, and it closes the previous token. Text before the first command is dropped. When
   * CharUtil treats the space as a separator, "M 0 0 L 5 5" yields "M 0 0 " and "L 5 5".
   */
  public final void splitCommands(String pathDef) {
    if (IdentifierCheck.isEmpty(pathDef)) {
      return;
    }
    int i;
    int start = -1;
    boolean prevSeparator = true;
    boolean separator;
    char c;
    for (i = 0; i < pathDef.length(); i++) {
      c = pathDef.charAt(i);
      if (prevSeparator) {
        if ((c == 'M') || (c == 'L') || (c == 'C') || (c == 'Z') || (c == 'N') ||
            (c == 'F') || (c == 'S') || (c == 'T') || (c == 'U') || (c == 'A') || (c == 'B') ||
            (c == 'W')
            || (c == 'V')
            || (c == 'X')
            || (c == 'Y')
            || (c == 'Q')
           ) {
          if (start != -1) {
            // The end index reduces to i, so the token runs up to, but not including, the new
            // command letter.
            String token = pathDef.substring(start, i - start + start);
            parseCommand(token);
          }
          start = i;
        }
      }
      separator = CharUtil.isSeparator(c);
      prevSeparator = separator;
    }
    if (start != -1) {
      String token = pathDef.substring(start);
      parseCommand(token);
    }
  }

  /**
   * The first character names the command. The rest is split on spaces, and each non-empty
   * argument is parsed and added, including a null from an unrecognized one. Needs the pathBuilder
   * and segments that getPathData sets up.
   */
  public final void parseCommand(String expression) {
    expression = expression.trim();
    if (expression.length() == 0) {
      return;
    }
    PathRenderer cmd = new PathRenderer(expression.charAt(0), pathBuilder);
    String arg = expression.substring(1).trim();
    String[] args;
    if (!IdentifierCheck.isEmpty(arg)) {
      args = IdentifierCheck.split(arg, new char[]{' '});
      for (String token : args) {
        if (IdentifierCheck.isEmpty(token)) {
          continue;
        }
        cmd.addPoint(parseArgument(token));
      }
    }
    segments.add(cmd);
  }

  /**
   * Results are cached by trimmed text, so equal tokens share one part. '$' and '?' make an
   * ExpressionPart, numbers make a FloatValuePart, and other text makes a ShapeProperty when
   * codeFor returns non-zero. Otherwise null is returned and is not cached.
   */
  public final ChartPart parseArgument(String data) {
    data = data.trim();
    assert(data.length() > 0);
    ChartPart part;
    if (pointCache.containsKey(data)) {
      return (ChartPart) pointCache.get(data);
    }
    part = null;
    char code = data.charAt(0);
    float value;
    switch (code) {
      case '$':
      case '?':
        part = new ExpressionPart(this, data);
        break;
      default:
        if (NumberUtil.isNumeric(data)) {
          Float f = Float.parseFloat(data);
          value = (float) f;
          part = new FloatValuePart(this, value);
        } else {
          int lineType = ShapeProperty.codeFor(data);
          if (lineType != 0) {
            part = new ShapeProperty(this, lineType);
          }
        }
        break;
    }
    if (part != null) {
      pointCache.put(data, part);
    }
    return part;
  }
}
