/*
 * Item base with a public visible flag that is false until set directly.
 */
package app.chart;

public class VisibleItem extends ItemBase {

  public boolean visible;

  public VisibleItem() {
  }

  public VisibleItem(int index) {
    super(index);
  }

  public boolean getVisible() {
    return visible;
  }
}
