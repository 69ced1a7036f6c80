/*
 * Only sets level to 30; everything else comes from PrintOptions.
 */
package app.chart;

public class RowRecord extends PrintOptions {

  public RowRecord() {
    level = 30;
  }
}
