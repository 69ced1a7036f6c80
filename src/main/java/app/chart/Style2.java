/*
 * Holds a chart style's optional CellColor font and integer flags for a ChartFormat3 parent.
 * copyFrom gives this style its own new CellColor rather than sharing the other's object. isSet is
 * true when either part is set. equalsStyle compares font and flags but not parent, and treats two
 * null fonts as equal.
 */
package app.chart;

public class Style2 {
  public ChartFormat3 parent;
  
  public CellColor font;
  
  public int flags;
  
  public Style2(ChartFormat3 parent) {
    this.parent = parent;
  }
  
  public void copyFrom(Style2 other) {
    if (other.font != null) {
      this.font = new CellColor(true);
      this.font.copyFrom(other.font);
    } else {
      this.font = null;
    } 
    this.flags = other.flags;
  }
  
  public boolean isSet() {
    return (this.flags != 0 || this.font != null);
  }
  
  public boolean equalsStyle(Style2 other) {
    if (this.font != null || other.font != null) {
      if (this.font == null)
        return false; 
      if (other.font == null)
        return false; 
      if (!this.font.isSameAs(other.font))
        return false; 
    } 
    if (this.flags != other.flags)
      return false; 
    return true;
  }
}
