package app.chart;

import java.text.Collator;
import java.util.Comparator;

public class WorkbookSettings {

    /** The workbook's theme (colours and fonts), when it has one. */
    public Theme theme;

    /** How sheets store their cells: 1 keeps them in size-bounded blocks (SizedCellTable), any other value in one RowTable. */
    public int storageMode;

    public int getStorageMode() {
        return storageMode;
    }

    public Theme getTheme() {
        return theme;
    }

    /** Compares text the way the workbook's locale orders it. */
    public Comparator getComparer() {
        return Collator.getInstance();
    }
}
