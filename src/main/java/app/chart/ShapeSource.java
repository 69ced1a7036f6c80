package app.chart;

public abstract class ShapeSource extends StyleBase
{
  /**
   * Each subclass decides which CellRow it returns.
   */
  public abstract CellRow createRenderer();
}
