package app.chart.drawing;

/** The PDF document being written: it numbers the objects written into it. */
public class DocumentContext {
    public int lastObjectNumber;
}
