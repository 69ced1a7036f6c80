/*
 * Holds a value and a label for subclasses, which report their own size and kind. Calling clear()
 * sets both fields back to null.
 */
package app.chart;

public abstract class BaseValue {

  public Object value;
  public String label;

  public BaseValue() {
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Object getValue() {
    return this.value;
  }

  public String getLabel() {
    return this.label;
  }

  public abstract int getSize();

  public abstract int getKind();

  public void clear() {
    this.value = null;
    this.label = null;
  }
}
