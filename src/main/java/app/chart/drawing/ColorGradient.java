/*
 * Keeps two paths as start and end after passing them, with a type and a float, to the LineCap
 * base; the shorter constructors default both of those to zero.
 */
package app.chart.drawing;

import app.biff.util.graphics.drawing2d.LineCap;
import app.biff.util.geom.path.Path;

public class ColorGradient
  extends LineCap
{
  public Path start = null;
  public Path end = null;
  
  public ColorGradient(Path path1, Path path2)
  {
    this(path1, path2, 0);
  }
  
  public ColorGradient(Path path1, Path path2, int type) {
    this(path1, path2, type, 0.0F);
  }
  
  public ColorGradient(Path path1, Path path2, int type, float cx) {
    super(path1, path2, type, cx);
    // A null argument leaves the matching field null.
    if (path1 != null)
      start = path1;
    if (path2 != null) {
      end = path2;
    }
  }
  
  public Path getStart()
  {
    return start;
  }
  
  public Path getEnd()
  {
    return end;
  }
}
