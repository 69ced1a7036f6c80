package app.chart;

import java.text.Collator;
import java.util.Comparator;

public class WorkbookSettings {

    /** Compares text the way the workbook's locale orders it. */
    public Comparator getComparer() {
        return Collator.getInstance();
    }
}
