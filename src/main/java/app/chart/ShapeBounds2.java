/*
 * Holds a box's edges, center, size and an integer index as public fields with plain accessors. No
 * setter derives or checks another field, so keeping right, bottom, width, height and the centers
 * consistent with left and top is left to the callers.
 */
package app.chart;

public class ShapeBounds2
{
  public double left;
  public double top;
  public double right;
  public double bottom;
  public double centerX;
  public double centerY;
  public double width;
  public double height;
  /**
   * The index is not tied to any of the geometry; it is only stored and read back.
   */
  public int index;

  public int getIndex()
  {
    return this.index;
  }

  public void setLeft(double paramDouble) {
    this.left = paramDouble;
  }

  public void setIndex(int paramInt) {
    this.index = paramInt;
  }

  public void setLabel(String paramString)
  {
  }

  public double getLeft()
  {
    return this.left;
  }

  public void setTop(double paramDouble) {
    this.top = paramDouble;
  }

  public double getTop() {
    return this.top;
  }

  public void setRight(double paramDouble) {
    this.right = paramDouble;
  }

  public double getRight() {
    return this.right;
  }

  public void setBottom(double paramDouble) {
    this.bottom = paramDouble;
  }

  public double getBottom() {
    return this.bottom;
  }

  public void setCenterX(double paramDouble) {
    this.centerX = paramDouble;
  }

  public double getCenterX() {
    return this.centerX;
  }

  public void setCenterY(double paramDouble) {
    this.centerY = paramDouble;
  }

  public double getCenterY() {
    return this.centerY;
  }

  public void setWidth(double paramDouble) {
    this.width = paramDouble;
  }

  public double getWidth() {
    return this.width;
  }

  public void setHeight(double paramDouble) {
    this.height = paramDouble;
  }

  public double getHeight() {
    return this.height;
  }
}
