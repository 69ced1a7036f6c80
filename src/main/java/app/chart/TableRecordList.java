package app.chart;

import java.util.ArrayList;

/** The selections of a sheet view, one per pane (records 152). */
public class TableRecordList extends ArrayList<TableRecord> {
    public Worksheet sheet;

    public TableRecordList(Worksheet sheet) {
        this.sheet = sheet;
    }
}
