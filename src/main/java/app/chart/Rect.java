/*
 * Holds an integer rectangle, built from values or copied from a CellRange2, and orders rects by
 * their origin.
 */
package app.chart;

import app.biff.util.Ordered;
import app.biff.util.Values;

/**
 * Simple rectangle class.
 */
public final class Rect implements Ordered {

  public int x;
  public int y;
  public int width;
  public int height;

  /**
   * Constructor
   */
  public Rect() {
  }

  /**
   * Constructor with given values
   */
  public Rect(int x ,int y ,int width ,int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   * Constructor with given range
   */
  public Rect(CellRange2 range) {
    this.x = range.x;
    this.y = range.y;
    this.width = range.width;
    this.height = range.height;
  }

  /**
   * Compares two Rect objects by X, then Y position .
   */
  public int compareTo(Object o2) {
    // Width and height are ignored, so two rects with the same origin compare as 0; a non-Rect
    // argument throws ClassCastException.
    if (x > ((Rect) o2).x) {
      return (1);
    } else if (x < ((Rect) o2).x) {
      return (-1);
    }
    if (y > ((Rect) o2).y) {
      return (1);
    } else if (y < ((Rect) o2).y) {
      return (-1);
    }
    return (0);
  }

  public String toString() {
		// For example x 1, y 2, width 3 and height 4 print as "1,2 3,4".
		return Values.formatValue(new StringBuilder()
			.append(x ).append(",").append(y).append(' ')
			.append(width).append(",").append(height));
  }
}
