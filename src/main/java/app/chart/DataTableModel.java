package app.chart;

/** The data table part of a chart (a group of ChartPartSet); no member is read yet. */
public class DataTableModel {
}
