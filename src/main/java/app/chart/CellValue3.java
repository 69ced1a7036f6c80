/*
 * Holds one chart cell value as either plain text or a parsed formula, along with its label, lock
 * and flag state. Type 0 stores the formula result from setSharedText, and resolveText renders it
 * back to a string. Type 1 is the default, and getTextValue returns its text only when that text
 * is a String.
 */
package app.chart;

import app.core.Services;

public class CellValue3 {

  public ChartItem3 owner;
  public int valueType;
  public Object text;
  public String label;
  public boolean locked;
  public boolean hidden;

  public int flags;

  /**
   * A new value is unlocked, type 1, with flags 0; its text and label start as null.
   */
  public CellValue3(ChartItem3 data) {
    owner = data;
    locked = false;
    valueType = 1;
    flags = 0;
  }

  public void setText(Object contents) {
    this.text = contents;
  }

  public void setValueType(int type) {
    this.valueType = type;
  }

  public void setLocked(boolean b) {
    this.locked = b;
  }

  public void setFlags(int i) {
    this.flags = i;
  }

  /**
   * Switches to type 0 before parsing, so resolveText will treat the stored parse result as
   * formula bytes.
   */
  public void setSharedText(String text) {
    valueType = 0;
    this.text = Services.current().getFormulaParser().parse(-1,
                                          text,
                                          0,
                                          0,
                                          0,
                                          32,
                                          false,
                                          true,
                                          true);
  }

  public boolean isLocked() {
    return locked;
  }

  public int getFlags() {
    return this.flags;
  }

  /**
   * Shallow copy: the text object is shared with the source, and owner and hidden are not copied.
   */
  public void copyFrom(CellValue3 source) {
    this.text = source.text;
    this.label = source.getLabel();
    this.valueType = source.getValueType();
    this.locked = source.isLocked();
    this.flags = source.getFlags();
  }

  public Object getText() {
    return this.text;
  }

  public String getTextValue() {
    // Returns null for type 0, and also for type 1 when the text is not a String.
    if (valueType == 1) {
      if (text instanceof String) {
        return (String) text;
      }
    }
    return null;
  }

  public int getValueType() {
    return valueType;
  }

  public String getLabel() {
    return this.label;
  }

  public String resolveText() {
    String text = null;
    // Returns null unless the type is 0 and text is set. In that case text must be a byte array,
    // or the cast throws ClassCastException, for example after setText stored a String.
    if (valueType == 0) {
      if (this.text != null) {
        byte[] entry_text = (byte[]) this.text;
        text = Services.current()
            .getFormulaRenderer()
            .render(-1,
                    -1,
                    entry_text,
                    0,
                    0,
                    true,
                    false);
        // drop the leading character of the rendered text
        if (text != null) {
          text = text.substring(1);
        }
      }
    }
    return text;
  }
}
