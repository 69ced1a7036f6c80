/*
 * Public-field holder grouping six chart part references, with no behavior of its own.
 */
package app.chart;

/**
 * Groups chart parts.
 */
public class ChartPartSet {
  public OptionalValue series;
  public NameRecord3 title;
  public CellBorders legend;  
  public ColorProfile plotArea;   
  public AxisSet axes;
  public DataTableModel dataTable;   
}
