package app.chart;

/** How a shape lays out its text: line height, first-line indent, margin, inset and wrapping. */
public class TextFrameFormat {

    public int lineHeight = 16;
    public float indent;
    public float margin;
    public float inset;
    public float fontHeight = 11.0F;
    public boolean wrapped = true;

    public int getLineHeight() {
        return lineHeight;
    }

    /** The line height as a count of pixels. */
    public int getCount() {
        return lineHeight;
    }

    public float getHeight() {
        return fontHeight;
    }

    public float getFontSize() {
        return fontHeight;
    }

    public float getScale() {
        return fontHeight;
    }

    public float getIndent() {
        return indent;
    }

    public float getMargin() {
        return margin;
    }

    public float getInset() {
        return inset;
    }

    public boolean isWrapped() {
        return wrapped;
    }
}
