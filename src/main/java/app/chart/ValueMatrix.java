/*
 * Interface for row- and column-indexed double values with per-row counts, offsets and
 * interpolation.
 */
package app.chart;

public interface ValueMatrix
{
double getValueAt(int row, int col);
int getCount(int row);
void fill(int[] keys);
double getOffset(int index);
int indexOf(int row, int col);
double interpolate(int row, int col);
}
