package app.chart;

/** A sheet entry of the workbook part: its name, index, id and parent index. */
public class ChartItem {
    public String name;
    public int index;
    public int id;
    public int parentIndex;
}
