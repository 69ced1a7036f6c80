/*
 * Pairs a value with start and end bounds defaulting to 0 and 255, with getter and setter pairs
 * for each.
 */
package app.chart;

public class IndexSpan {
  public int start = 0;
  public int value;
  public int end = 255;

  public IndexSpan(int value) {
    this.value = value;
  }

  public int getEnd() {
    return end;
  }

  public void setStart(int start) {
    this.start = start;
  }

  public int getValue() {
    return value;
  }

  public void setEnd(int end) {
    this.end = end;
  }

  public int getStart() {
    return start;
  }

  public void setValue(int value) {
    this.value = value;
  }

  // As a row page break: value is the row, start..end the columns it covers.
  public int getRow() {
    return value;
  }

  public int getFirstColumn() {
    return start;
  }

  public int getLastColumn() {
    return end;
  }

  /**
   * Writes the same end field as setEnd.
   */
  public void setLastColumn(int column) {
    this.end = column;
  }
}
