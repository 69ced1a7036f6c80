package app.chart;

import java.util.Comparator;

/** Orders page breaks by their index, then by the start of their range. */
public class BreakEntryComparator implements Comparator<RowBreakEntry> {

    @Override
    public int compare(RowBreakEntry a, RowBreakEntry b) {
        int c = Integer.compare(a.getIndex(), b.getIndex());
        return c != 0 ? c : Integer.compare(a.getStart(), b.getStart());
    }
}
