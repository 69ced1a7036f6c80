/*
 * Holds format settings behind IntSettings. scale backs the ratio, getWidth and assignScale.
 * precision, which starts at 6, is returned by getCount but can be changed only through setOffset.
 * index serves as the margin. setCount, setWidth and most other setters ignore their value.
 */
package app.chart;

public class DefaultFormatSettings implements IntSettings {
  public double scale = 1.0D;
  
  public int precision = 6;
  
  public int index;
  
  @Override
  public double getRatio() {
    return this.scale;
  }
  
  @Override
  public void setRatio(double value) {
    this.scale = value;
  }
  
  @Override
  public void setCount(int value) {}
  
  @Override
  public int getCount() {
    // setCount does nothing, so this returns 6 until setOffset is called.
    return this.precision;
  }
  
  public void assignScale(double value) {
    this.scale = value;
  }
  
  @Override
  public void setOffset(int value) {
    this.precision = value;
  }
  
  @Override
  public int getMargin() {
    return this.index;
  }
  
  @Override
  public void setMargin(int value) {
    this.index = value;
  }
  
  @Override
  public void setWidth(int value) {}

  /**
   * The width is the scale (ratio), the one line measure stored here.
   */
  @Override
  public double getWidth() {
    return this.scale;
  }

  /**
   * No dash type is stored, so lines are solid (0).
   */
  @Override
  public int getDashType() {
    return 0;
  }
  
  @Override
  public void setHeight(int value) {}
  
  @Override
  public void setDepth(int value) {}
  
  @Override
  public void setStep(int value) {}
  
  @Override
  public void setScale(int value) {}
  
  @Override
  public void setMode(int value) {}
  
  @Override
  public void setLevel(int value) {}
}
