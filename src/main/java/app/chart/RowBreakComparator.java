package app.chart;

import java.util.Comparator;

/**
 * Orders by row, then by column, both ascending. Entries with the same row and column compare as 0.
 */
public class RowBreakComparator implements Comparator
{
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    RowBreakEntry localRowBreakEntry1 = (RowBreakEntry)paramObject1;
    RowBreakEntry localRowBreakEntry2 = (RowBreakEntry)paramObject2;
    if (localRowBreakEntry1.getRow() > localRowBreakEntry2.getRow())
      return 1;
    if ((localRowBreakEntry1.getRow() == localRowBreakEntry2.getRow()) && (localRowBreakEntry1.getColumn() > localRowBreakEntry2.getColumn()))
      return 1;
    if ((localRowBreakEntry1.getRow() == localRowBreakEntry2.getRow()) && (localRowBreakEntry1.getColumn() == localRowBreakEntry2.getColumn()))
      return 0;
    return -1;
  }
}
