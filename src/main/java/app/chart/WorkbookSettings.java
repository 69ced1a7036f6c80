package app.chart;

import java.text.Collator;
import java.util.Comparator;

public class WorkbookSettings {

    /** The workbook's theme (colours and fonts), when it has one. */
    public Theme theme;

    public Theme getTheme() {
        return theme;
    }

    /** Compares text the way the workbook's locale orders it. */
    public Comparator getComparer() {
        return Collator.getInstance();
    }
}
