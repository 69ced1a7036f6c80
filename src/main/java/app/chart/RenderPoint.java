package app.chart;

/** One item of a slicer's render info (MarkupBlock.lines): its text and the format of its state. */
public class RenderPoint {
    public String content;
    public CellFormat3 style;
}
