/*
 * Manages a chart's series: it creates them from range or value text, configures each by the
 * container's chart type, and copies, orders and styles them. addSeriesChecked parses the text
 * into a selection. It either adds one series or, for a single resolvable area spanning more than
 * one column or row in the chosen direction, hands off to addRangeSeries, which makes one series
 * per column or row. Both of these add through appendSeries, which runs prepareSeries first, so a
 * series' group and style depend on how many series exist already. copySeries and insertSeries add
 * to the list directly without that configuration.
 */
package app.chart;

import com.aspose.cells.CellsException;
import app.util.collections.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class SeriesCollection extends ItemList11 implements FormatHost
{

    /**
     * The owning chart container, which supplies the cell store, sheet, chart type, groups and the
     * modified flag.
     */
    public ChartContainer workbook;
    public DrawingFormat format;

    public SeriesCollection(ChartContainer chartcontainer)
    {
        workbook = chartcontainer;
    }

    /**
     * Passes false for header detection, so a split range never takes names or categories from its
     * leading cells.
     */
    public int addSeries(String s, boolean flag)
    {
        return addSeriesChecked(s, flag, false);
    }

    /**
     * Returns the index of the first series added (the count before adding), or -1 for null text.
     * Throws for an unusable selection type, and throws once the total reaches 256, counting the
     * series just added.
     */
    public int addSeriesChecked(String s, boolean flag, boolean flag1)
    {
        if (s == null)
        {
            return -1;
        }
        // Trimmed before parsing, so surrounding spaces don't change the selection.
        s = s.trim();
        Selection selection = new Selection(workbook, s, null);
        int i = getCount();
        Chart chart;
        switch (selection.getType())
        {
        case 1:
            RangeDescriptor aarraydef[] = selection.getAreas();
            // With no areas or with several areas, the whole text becomes the values of a single
            // series.
            if (aarraydef == null || aarraydef.length > 1)
            {
                chart = new Chart(getCellStore(), this, getCount());
                chart.setValues(s);
                chart.setChartType(workbook.getChartType());
                appendSeries(chart);
            } else
            {
                CellArea cellarea = RangeFinder.resolveEntry(workbook.getCellStore(), aarraydef[0], workbook.getSheet().index);
                // One series is made when the area doesn't resolve, or when it is one column wide
                // while splitting by columns (flag) or one row tall while splitting by rows. By
                // columns, A1:A10 stays one series, while A1:C10 splits into three.
                if (cellarea == null || flag && cellarea.getColumnCount() == 1 || !flag && cellarea.getRowCount() == 1)
                {
                    chart = new Chart(getCellStore(), this, getCount());
                    chart.setValueSource(selection);
                    chart.setChartType(workbook.getChartType());
                    appendSeries(chart);
                } else
                {
                    CellRange2 cellrange2 = cellarea.getRange();
                    // Passes the resolved bounds and the header flag, so header detection happens
                    // only on this path.
                    addRangeSeries(flag, cellarea.getWorksheet(), cellrange2.startRow, cellrange2.startColumn, cellrange2.endRow, cellrange2.endColumn, flag1);
                }
            }
            break;

        case 2:
            chart = new Chart(getCellStore(), this, getCount());
            chart.setValues(s);
            chart.setChartType(workbook.getChartType());
            appendSeries(chart);
            break;

        default:
            // Any selection type other than 1 or 2 is rejected before anything is added.
            throw new CellsException(6, "Invalid series values");
        }
        if (getCount() >= 256)
        {
            throw new CellsException(10, "The number of series could not exceed 256.");
        } else
        {
            return i;
        }
    }

    /**
     * Counts series whose chart kind flag equals the argument, so calls with true and with false
     * add up to the total.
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
     * Each copy is bound to this collection's cell store and gets an index equal to the count when
     * it is made. It skips prepareSeries, so copies keep what copyFrom sets rather than chart-type
     * defaults.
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
     * Only series of the given kind that have no linked series are restyled, and a single
     * CopyOptions is shared by all of them.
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
     * The range runs from startRow, startColumn to endRow, endColumn. When withHeaders is set,
     * leading rows become series names and leading columns become categories. Example: rows 0-9,
     * columns 0-3, first data row 1, first data column 1, by columns. The result is three series
     * on columns 1-3 with values in rows 1-9, names from row 0, and categories from rows 1-9 of
     * column 0.
     */
    public final void addRangeSeries(boolean byColumns, Worksheet worksheet, int startRow, int startColumn, int endRow, int endColumn, boolean withHeaders)
    {
        String sheetName = worksheet.getName();
        // The sheet name is quoted when needsQuoting says so, then '!' is appended, giving N! or
        // 'N'! as the prefix of every address built below.
        String prefix = (ShapeValidator.needsQuoting(sheetName) ? (new StringBuilder()).append("'").append(sheetName).append("'").toString() : sheetName);
        prefix = (new StringBuilder()).append(prefix).append("!").toString();
        int dataRow;
        int dataColumn;
        if (worksheet != null && withHeaders)
        {
            CalcContext cells = worksheet.getCells();
            CalcOptions calccontext = new CalcOptions();
            calccontext.setEnabled(false);
            // first row that holds a data cell
            dataRow = startRow;
            boolean foundRow = false;
            // If no cell qualifies, dataRow stays at startRow, so no row is treated as a name row.
            for (int row = startRow; row <= endRow; row++)
            {
                for (int column = startColumn; column <= endColumn; column++)
                {
                    if (isValidSeries(cells.getOrCreateCell(row, column), calccontext))
                    {
                        dataRow = row;
                        foundRow = true;
                        break;
                    }
                }

                if (foundRow)
                {
                    break;
                }
            }

            // first column that holds a data cell
            dataColumn = startColumn;
            boolean foundColumn = false;
            // Column-major scan, the mirror of the row scan. Header columns hold no qualifying
            // cell in any row of the range, including the header rows.
            for (int column = startColumn; column <= endColumn; column++)
            {
                for (int row = startRow; row <= endRow; row++)
                {
                    if (isValidSeries(cells.getOrCreateCell(row, column), calccontext))
                    {
                        dataColumn = column;
                        foundColumn = true;
                        break;
                    }
                }

                if (foundColumn)
                {
                    break;
                }
            }

        } else
        {
            // Without headers the whole range is data, so no series gets a name or categories.
            dataRow = startRow;
            dataColumn = startColumn;
        }
        if (byColumns)
        {
            String categories;
            // The category range is built only when header columns exist (dataColumn > startColumn). It spans the data
            // rows and the columns left of dataColumn.
            if (dataColumn > startColumn)
            {
                categories = (new StringBuilder()).append(prefix).append(AddressParser.toRangeAddress(dataRow, startColumn, endRow, dataColumn - 1)).toString();
            } else
            {
                categories = "";
            }
            // By columns: one series per column from dataColumn to endColumn, with values from row dataRow to endRow.
            for (; dataColumn <= endColumn; dataColumn++)
            {
                Chart chart = new Chart(getCellStore(), this, getCount());
                chart.setValues(prefix + AddressParser.toRangeAddress(dataRow, dataColumn, endRow, dataColumn));
                if (dataRow > startRow)
                {
                    // The name covers the header rows above the data in this column and, unlike
                    // values and categories, is prefixed with "=".
                    chart.setName("=" + prefix + AddressParser.toRangeAddress(startRow, dataColumn, dataRow - 1, dataColumn));
                }
                if (!"".equals(categories))
                {
                    chart.setCategoryData(categories);
                }
                chart.setChartType(workbook.getChartType());
                // Past 65535 series, further columns are dropped without error. The 256 limit in
                // addSeriesChecked applies only after this method returns.
                if (getCount() < 65535)
                {
                    appendSeries(chart);
                }
            }

        } else
        {
            String categories;
            if (dataRow > startRow)
            {
                // By rows, categories are the header rows above dataRow across the data columns.
                // Example: rows 0-3, columns 0-9, first data row 1, first data column 1 gives
                // categories rows 0-0, columns 1-9, and three series on rows 1-3.
                categories = (new StringBuilder()).append(prefix).append(AddressParser.toRangeAddress(startRow, dataColumn, dataRow - 1, endColumn)).toString();
            } else
            {
                categories = "";
            }
            // By rows: one series per row from dataRow to endRow, with values from column dataColumn to endColumn. Names
            // come from the columns left of dataColumn.
            for (; dataRow <= endRow; dataRow++)
            {
                Chart chart = new Chart(getCellStore(), this, getCount());
                chart.setValues(prefix + AddressParser.toRangeAddress(dataRow, dataColumn, dataRow, endColumn));
                if (dataColumn > startColumn)
                {
                    chart.setName("=" + prefix + AddressParser.toRangeAddress(dataRow, startColumn, dataRow, dataColumn - 1));
                }
                if (!"".equals(categories))
                {
                    chart.setCategoryData(categories);
                }
                chart.setChartType(workbook.getChartType());
                if (getCount() < 65535)
                {
                    appendSeries(chart);
                }
            }

        }
    }

    /**
     * Ranks series through NodeKey's ordering and sets plot orders 0 to n-1 in that order. The
     * items list itself is not reordered.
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

    /**
     * Only removes the list entry; the remaining series keep their indexes and no change is
     * reported.
     */
    @Override
    public void removeAt(int i)
    {
        Chart chart = (Chart)items.get(i);
        items.remove(i);
    }

    /**
     * A formula with no cached value is calculated first, so its result type decides. Null cells
     * are false, and only value types 4 and 0 count as series data.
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
     * Runs before the series joins the list, so items.size() is the new series' zero-based index.
     * Chart types not listed change nothing. Type 66 only hides the border. Type 65 also hides the
     * border and gives the third series (size 2) an empty marker.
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
            // Type 67: the first series goes to group 0 with style 3. The second and third go to
            // group 1 and fall through to style size-1. The fourth also gets an empty marker of
            // line type 4. Later series get only the border and marker changes above.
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

        case 68:
            // Type 68: the first series goes to group 0 with style 4. Series two to five get a
            // hidden border, marker type 5, group 1, marker size 100 and style size-1. Later
            // series are left as they are.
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
        // Reached only by break from types 67 and 68. For example, the fourth type-67 series has
        // size 3 and gets style index 2.
        chart.setStyleIndex(items.size() - 1);
    }

    /**
     * Despite its name, this sets the trimmed text as category data on every series without fixed
     * category data. A null argument throws NullPointerException.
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
     * Returns a new sorted list of SeriesNameKey wrappers and leaves the collection's own order
     * unchanged.
     */
    public ArrayList getSortedSeries()
    {
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ListUtils.addAndIndex(arraylist, new SeriesNameKey((Chart)iterator.next())));
        Collections.sort(arraylist);
        return arraylist;
    }

    /**
     * Chart type 13 turns on smoothing, and any other type changes nothing beyond prepareSeries.
     */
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

    public final void appendSeries(Chart chart)
    {
        // Configuration must come first, because prepareSeries counts only the series already in
        // the list.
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

    /**
     * Ignores the argument and only marks the container modified.
     */
    public void notifyChange(Object part)
    {
        workbook.setModified(true);
    }

    /** The default format of every series' points; null until first asked for. */
    public DrawingFormat getFormatRecord()
    {
        return format;
    }

    /**
     * Created on first use with this collection as both arguments, and reused afterwards.
     */
    public DrawingFormat getFormat()
    {
        if (format == null)
        {
            format = new DrawingFormat(this, this);
        }
        return format;
    }

    /**
     * Answers for the whole collection from group segment 0 alone.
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
