package app.chart;

/** The package a workbook was loaded from (com.aspose.cells.Workbook.b): its entry store and its VBA project's information. */
public class ProjectContainer {
    public TableStore store;
    public ProjectInfo info;
}
