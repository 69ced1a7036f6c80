package app.chart;

import java.util.Locale;

/** What the workbook properties record (153) takes from the VBA project: its locale and whether the project is enabled. */
public class ProjectInfo {
    public Locale locale;
    public boolean enabled;
}
