/*
 * Holds a border, a name, a title, a footer, a column count and five boolean flags for an owning
 * Workbook4, with plain accessors for each. Only setColumnCount reaches outside the object: it
 * raises the owner's column tracker maximum when needed. As a result the tracker holds the largest
 * count set through any instance sharing that owner.
 */
package app.chart;

public class DisplayOptions2 {
  public Workbook4 owner;
  public BorderStyle border;
  public String name;
  public String title;
  public String footer;
  public int columnCount;
  public boolean frozen;
  public boolean selected;
  public boolean highlighted;
  public boolean enabled;
  public boolean locked;

  public DisplayOptions2(Workbook4 owner) {
    this.owner = owner;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
    // The maximum only ever grows here. With a tracker at 10, a count of 12 sets it to 12 and a
    // count of 8 leaves it at 10. The owner must be non-null.
    if (this.owner.getColumnTracker().getMaxCount() < this.columnCount) {
      this.owner.getColumnTracker().setMaxCount(this.columnCount);
    }
  }

  public void setBorder(BorderStyle border) {
    this.border = border;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void setFooter(String footer) {
    this.footer = footer;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSelected() {
    return this.selected;
  }

  public int getColumnCount() {
    return this.columnCount;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void setHighlighted(boolean highlighted) {
    this.highlighted = highlighted;
  }

  public boolean isLocked() {
    return this.locked;
  }

  public boolean isHighlighted() {
    return this.highlighted;
  }

  public void setFrozen(boolean frozen) {
    this.frozen = frozen;
  }

  public String getTitle() {
    return this.title;
  }

  public BorderStyle getBorder() {
    return this.border;
  }

  public String getName() {
    return this.name;
  }

  public String getFooter() {
    return this.footer;
  }

  public boolean isFrozen() {
    return this.frozen;
  }
}
