package app.chart;

import com.aspose.cells.CellsException;
import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * Holds the series (Chart objects) of one ChartContainer. The add methods return the count before
 * adding, which is the index of the first new series.
 */
public class SeriesCollection extends ItemList11 implements FormatHost
{

    public ChartContainer workbook;
    public DrawingFormat format;

    public SeriesCollection(ChartContainer chartcontainer)
    {
        workbook = chartcontainer;
    }

    public int addSeries(String s, boolean flag)
    {
        return addSeriesChecked(s, flag, false);
    }

    /**
     * A null text returns -1 and adds nothing. The text is trimmed before it is parsed. If flag is
     * true, each column becomes a series; if false, each row does.
     */
    public int addSeriesChecked(String s, boolean flag, boolean flag1)
    {
        if (s == null)
        {
            return -1;
        }
        s = s.trim();
        Selection selection = new Selection(workbook, s, null);
        int i = getCount();
        Chart chart;
        switch (selection.getType())
        {
        // Type 1 is a range selection. Several areas, or none, make a single series from the raw
        // text.
        case 1:
            RangeDescriptor aarraydef[] = selection.getAreas();
            if (aarraydef == null || aarraydef.length > 1)
            {
                chart = new Chart(getCellStore(), this, getCount());
                chart.setValues(s);
                chart.setChartType(workbook.getChartType());
                appendSeries(chart);
            } else
            {
                CellArea cellarea = RangeFinder.resolveEntry(workbook.getCellStore(), aarraydef[0], workbook.getSheet().index);
                // A single column read by columns, or a single row read by rows, is kept whole as
                // one series. Any larger block is split by addRangeSeries.
                if (cellarea == null || flag && cellarea.getColumnCount() == 1 || !flag && cellarea.getRowCount() == 1)
                {
                    chart = new Chart(getCellStore(), this, getCount());
                    chart.setValueSource(selection);
                    chart.setChartType(workbook.getChartType());
                    appendSeries(chart);
                } else
                {
                    CellRange2 cellrange2 = cellarea.getRange();
                    addRangeSeries(flag, cellarea.getWorksheet(), cellrange2.startRow, cellrange2.startColumn, cellrange2.endRow, cellrange2.endColumn, flag1);
                }
            }
            break;

        // Type 2 stores the text as the series values without resolving it.
        case 2:
            chart = new Chart(getCellStore(), this, getCount());
            chart.setValues(s);
            chart.setChartType(workbook.getChartType());
            appendSeries(chart);
            break;

        default:
            throw new CellsException(6, "Invalid series values");
        }
        // The limit is tested after the series are appended. A call that passes 256 therefore
        // leaves its series in the list and still throws.
        if (getCount() >= 256)
        {
            throw new CellsException(10, "The number of series could not exceed 256.");
        } else
        {
            return i;
        }
    }

    /**
     * Counts the series whose chart kind has a secondary flag equal to flag.
     */
    public int countSeries(boolean flag)
    {
        int i = 0;
        for (Iterator iterator = iterator(); iterator.hasNext();)
        {
            if (((Chart)iterator.next()).getChartKind().isFlagged() == flag)
            {
                i++;
            }
        }

        return i;
    }

    public Worksheet getSheet()
    {
        return workbook.getSheet();
    }

    public void moveSeries(int i, int j)
    {
        ListUtils.removeRange(items, i, j);
    }

    public void insertSeries(Chart chart)
    {
        ListUtils.addAndIndex(items, chart);
    }

    /**
     * Copies are appended in source order with add-and-index. They skip appendSeries, so
     * prepareSeries presets are not applied over the copied settings.
     */
    public void copySeries(SeriesCollection seriescollection, CopyOptions copyoptions)
    {
        for (int i = 0; i < seriescollection.items.size(); i++)
        {
            Chart chart = (Chart)seriescollection.items.get(i);
            Chart chart1 = new Chart(getCellStore(), this, getCount());
            chart1.copyFrom(chart, copyoptions);
            ListUtils.addAndIndex(items, chart1);
        }

    }

    /**
     * Only series of the given kind that have no linked series are restyled.
     */
    public void applyToSeries(ChartKind chartkind, CellStyle cellstyle)
    {
        CopyOptions copyoptions = new CopyOptions(0);
        for (Iterator iterator = iterator(); iterator.hasNext();)
        {
            Chart chart = (Chart)iterator.next();
            if (chart.getChartKind() == chartkind && chart.getLinkedSeries() == null)
            {
                chart.getFormat().applyStyle(cellstyle, copyoptions);
            }
        }

    }

    /**
     * i, j, k, l are the start row, start column, end row and end column. When flag1 is set,
     * leading rows become series names and leading columns become categories. Example: rows 0-9,
     * columns 0-3, first data row 1, first data column 1, by columns. The result is three series
     * on columns 1-3 with values in rows 1-9, names from row 0, and categories from rows 1-9 of
     * column 0.
     */
    public final void addRangeSeries(boolean flag, Worksheet worksheet, int i, int j, int k, int l, boolean flag1)
    {
        String s = worksheet.getName();
        // The worksheet is dereferenced here, so it must not be null. Names that need quoting are
        // wrapped in single quotes before the "!".
        String s2 = (ShapeValidator.needsQuoting(s) ? (new StringBuilder()).append("'").append(s).append("'").toString() : s);
        s2 = (new StringBuilder()).append(s2).append("!").toString();
        int j1;
        int k1;
        if (worksheet != null && flag1)
        {
            CalcContext cells = worksheet.getCells();
            CalcOptions calccontext = new CalcOptions();
            // While scanning, formula cells that have no value yet are calculated with this
            // context.
            calccontext.setEnabled(false);
            // first row that holds a data cell
            j1 = i;
            boolean flag2 = false;
            // If no cell qualifies, j1 stays at i, so no row is treated as a name row.
            for (int i2 = i; i2 <= k; i2++)
            {
                for (int l2 = j; l2 <= l; l2++)
                {
                    if (isValidSeries(cells.getOrCreateCell(i2, l2), calccontext))
                    {
                        j1 = i2;
                        flag2 = true;
                        break;
                    }
                }

                if (flag2)
                {
                    break;
                }
            }

            // first column that holds a data cell
            k1 = j;
            boolean flag3 = false;
            for (int l2 = j; l2 <= l; l2++)
            {
                for (int k2 = i; k2 <= k; k2++)
                {
                    if (isValidSeries(cells.getOrCreateCell(k2, l2), calccontext))
                    {
                        k1 = l2;
                        flag3 = true;
                        break;
                    }
                }

                if (flag3)
                {
                    break;
                }
            }

        } else
        {
            j1 = i;
            k1 = j;
        }
        if (flag)
        {
            String s1;
            // The category range is built only when header columns exist (k1 > j). It spans the data
            // rows and the columns left of k1.
            if (k1 > j)
            {
                s1 = (new StringBuilder()).append(s2).append(AddressParser.toRangeAddress(j1, j, k, k1 - 1)).toString();
            } else
            {
                s1 = "";
            }
            // By columns: one series per column from k1 to l, with values from row j1 to k.
            for (; k1 <= l; k1++)
            {
                Chart chart = new Chart(getCellStore(), this, getCount());
                chart.setValues(s2 + AddressParser.toRangeAddress(j1, k1, k, k1));
                if (j1 > i)
                {
                    chart.setName("=" + s2 + AddressParser.toRangeAddress(i, k1, j1 - 1, k1));
                }
                if (!"".equals(s1))
                {
                    chart.setCategoryData(s1);
                }
                chart.setChartType(workbook.getChartType());
                // Series beyond 65535 are dropped without an error.
                if (getCount() < 65535)
                {
                    appendSeries(chart);
                }
            }

        } else
        {
            String s3;
            if (j1 > i)
            {
                s3 = (new StringBuilder()).append(s2).append(AddressParser.toRangeAddress(i, k1, j1 - 1, l)).toString();
            } else
            {
                s3 = "";
            }
            // By rows: one series per row from j1 to k, with values from column k1 to l. Names
            // come from the columns left of k1.
            for (; j1 <= k; j1++)
            {
                Chart chart1 = new Chart(getCellStore(), this, getCount());
                chart1.setValues(s2 + AddressParser.toRangeAddress(j1, k1, j1, l));
                if (k1 > j)
                {
                    chart1.setName("=" + s2 + AddressParser.toRangeAddress(j1, j, j1, k1 - 1));
                }
                if (!"".equals(s3))
                {
                    chart1.setCategoryData(s3);
                }
                chart1.setChartType(workbook.getChartType());
                if (getCount() < 65535)
                {
                    appendSeries(chart1);
                }
            }

        }
    }

    /**
     * Only the plot order is rewritten, to 0..n-1 in NodeKey order. The order of items is
     * unchanged.
     */
    public void sortSeries()
    {
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ListUtils.addAndIndex(arraylist, new NodeKey((Chart)iterator.next())));
        Collections.sort(arraylist);
        for (int i = 0; i < arraylist.size(); i++)
        {
            ((NodeKey)arraylist.get(i)).getNode().setPlotOrder(i);
        }

    }

    @Override
    public void removeAt(int i)
    {
        Chart chart = (Chart)items.get(i);
        items.remove(i);
    }

    /**
     * A null cell is rejected. A formula with no value is calculated first, so its result type is
     * what gets tested. Only value types 4 and 0 pass.
     */
    public final boolean isValidSeries(Cell cell, CalcOptions calccontext)
    {
        if (cell == null)
        {
            return false;
        }
        if (cell.isFormula() && cell.getValue() == null)
        {
            cell.calculate(calccontext);
        }
        if (cell.getValueType() == 4)
        {
            return true;
        }
        return cell.getValueType() == 0;
    }

    /**
     * Called before the series is added, so items.size() is the new series' position. Type 67: the
     * first series goes to group 0 with style 3. The second and third go to group 1. The fourth
     * also gets marker style 4 with empty colours.
     */
    public final void prepareSeries(Chart chart)
    {
        switch (workbook.getChartType())
        {
        default:
            return;

        case 66:
            chart.getBorder().setLineVisible(false);
            return;

        case 67:
            chart.getBorder().setLineVisible(false);
            chart.getMarker().setLineType(5);
            if (items.size() == 0)
            {
                chart.setGroup(workbook.groups.getOrCreateSegment(0));
                chart.setStyleIndex(3);
                return;
            }
            if (items.size() < 3)
            {
                chart.setGroup(workbook.groups.getOrCreateSegment(1));
                break;
            }
            if (items.size() == 3)
            {
                chart.setGroup(workbook.groups.getOrCreateSegment(1));
                chart.getMarker().setLineType(4);
                chart.getMarker().setFill(Color.getEmpty());
                chart.getMarker().setLine(Color.getEmpty());
                break;
            }
            return;

        case 65:
            chart.getBorder().setLineVisible(false);
            if (items.size() == 2)
            {
                chart.getMarker().setLineType(4);
                chart.getMarker().setFill(Color.getEmpty());
                chart.getMarker().setLine(Color.getEmpty());
            }
            return;

        // Type 68: the first series goes to group 0 with style 4. The second to fifth go to group
        // 1 with marker style 5 and size 100.
        case 68:
            if (items.size() == 0)
            {
                chart.setGroup(workbook.groups.getOrCreateSegment(0));
                chart.setStyleIndex(4);
                return;
            }
            if (items.size() < 5)
            {
                chart.getBorder().setLineVisible(false);
                chart.getMarker().setLineType(5);
                chart.setGroup(workbook.groups.getOrCreateSegment(1));
                chart.setMarkerSize((short)100);
                break;
            }
            return;
        }
        // Reached only through a break, so only the group-1 cases of types 67 and 68 get here.
        // Example: the third series of type 67 (size 2) gets style index 1.
        chart.setStyleIndex(items.size() - 1);
    }

    /**
     * s must not be null. Sets category data on every series that does not have fixed category
     * data.
     */
    public void setSeriesName(String s)
    {
        String s1 = s.trim();
        for (Iterator iterator = iterator(); iterator.hasNext();)
        {
            Chart chart = (Chart)iterator.next();
            if (chart.hasFixedCategoryData())
            {
                continue;
            }
            chart.setCategoryData(s1);
        }

    }

    /**
     * Returns a new sorted list of keys. The order of items is left as it is.
     */
    public ArrayList getSortedSeries()
    {
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ListUtils.addAndIndex(arraylist, new SeriesNameKey((Chart)iterator.next())));
        Collections.sort(arraylist);
        return arraylist;
    }

    public final void configureSeries(Chart chart)
    {
        prepareSeries(chart);
        if (chart.getChartType() == 13)
        {
            chart.setSmooth(true);
        } else
        {
            chart.getChartType();
        }
    }

    /**
     * configureSeries must run before the add, because prepareSeries reads items.size() as the new
     * series' position.
     */
    public final void appendSeries(Chart chart)
    {
        configureSeries(chart);
        ListUtils.addAndIndex(items, chart);
    }

    public Workbook4 getCellStore()
    {
        return workbook.getCellStore();
    }

    public ChartContainer getWorkbook()
    {
        return workbook;
    }

    public ChartContainer getChartContainer()
    {
        return workbook;
    }

    public void notifyChange(Object part)
    {
        workbook.setModified(true);
    }

    /** The default format of every series' points; null until first asked for. */
    public DrawingFormat getFormatRecord()
    {
        return format;
    }

    public DrawingFormat getFormat()
    {
        if (format == null)
        {
            format = new DrawingFormat(this, this);
        }
        return format;
    }

    /**
     * Only group 0 decides whether categories are used.
     */
    public boolean usesCategories()
    {
        return workbook.groups.getOrCreateSegment(0).hasCategories();
    }

    @Override
    public Chart get(int i)
    {
        return (Chart)items.get(i);
    }
}
