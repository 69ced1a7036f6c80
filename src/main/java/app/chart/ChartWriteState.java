package app.chart;

/** State shared by the writers of one chart stream. */
public class ChartWriteState {
    /** Set once the labels' 13 block (PageMarginsRecord 13) has been opened, so it is opened once per chart. */
    public boolean blockStarted;
}
