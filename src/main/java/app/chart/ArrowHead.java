/*
 * Holds three integer settings and a shared sheet context, which callers set directly or copy from
 * another instance of the same kind.
 */
package app.chart;

/** The shadow effect of a format holder (type 2): angle, pattern, style and its colour context. */
public class ArrowHead extends FormatStrategy {
    public int angle;
    public int pattern;
    public int style;
    public SheetContext context;

    public ArrowHead(FormatHolder owner) {
        super(owner);
    }

    public void setContext(SheetContext context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void copyFrom(FormatStrategy other, CopyOptions options) {
        // The context is shared, not copied, and a source of another class fails the cast.
        ArrowHead source = (ArrowHead) other;
        angle = source.angle;
        pattern = source.pattern;
        style = source.style;
        context = source.context;
    }

    @Override
    public boolean isSameAs(FormatStrategy other) {
        if (!(other instanceof ArrowHead)) {
            return false;
        }
        ArrowHead o = (ArrowHead) other;
        // Context is left out, so effects differing only in context count as the same.
        return angle == o.angle && pattern == o.pattern && style == o.style;
    }
}
