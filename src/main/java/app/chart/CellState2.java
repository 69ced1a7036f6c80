/*
 * Holds one cell's locked and hidden flags, an integer level and a value of any type, and can take
 * all four fields at once from another instance.
 */
package app.chart;

public class CellState2 {
  public boolean locked;
  public boolean hidden;
  public int level;
  public Object value;

  public CellState2() {
  }

  public CellState2(boolean locked, boolean hidden, int level) {
    this.locked = locked;
    this.hidden = hidden;
    this.level = level;
  }

  public Object getValue() {
    return this.value;
  }

  /**
   * Copies the value reference, not the object it refers to, so both instances then share one
   * value object.
   */
  public void copyFrom(CellState2 other) {
    this.locked = other.locked;
    this.hidden = other.hidden;
    this.level = other.level;
    this.value = other.value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public int getLevel() {
    return this.level;
  }

  public boolean isHidden() {
    return this.hidden;
  }

  public boolean isLocked() {
    return this.locked;
  }
}
