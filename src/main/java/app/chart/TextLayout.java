package app.chart;

/** A text frame of a chart part: a TextStyle frame (position, font, fill and box) with its box kind. */
public class TextLayout extends TextStyle implements TextLayoutModel, LayoutElement {
    public int boxKind;

    public TextLayout(ChartContext2 context, Object data, int kind, int boxKind) {
        super(context, data, kind, boxKind);
        this.boxKind = boxKind;
    }
}
