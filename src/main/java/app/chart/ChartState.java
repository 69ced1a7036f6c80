/*
 * Interface extending AxisProperties with model and selection accessors plus setters for mode,
 * visibility and selection.
 */
package app.chart;

import app.biff.util.AxisProperties;

public interface ChartState
extends AxisProperties
{
  ChartModel getModel();
  void setMode( int mode );
  void setVisible( boolean visible );
  ItemList3 getSelection();
  void setSelected( boolean selected );
}
