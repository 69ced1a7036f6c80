package app.biff.util.graphics;

/**
 * How text is placed in its box: horizontal alignment, vertical (line) alignment, format flags and
 * trimming. Alignments: 0 near, 1 center, 2 far. Flag 0x1000 keeps text from being clipped, 0x0800
 * measures trailing spaces, 0x4000 disables wrapping.
 */
public class AnchorType {
    public int alignment;
    public int lineAlignment;
    public int flags;
    public int trimming;

    public AnchorType() {
    }

    public AnchorType(AnchorType other) {
        alignment = other.alignment;
        lineAlignment = other.lineAlignment;
        flags = other.flags;
        trimming = other.trimming;
    }

    /** Near alignment, no flags, trimmed by character. */
    public static AnchorType getDefault() {
        AnchorType anchor = new AnchorType();
        anchor.trimming = 1;
        return anchor;
    }

    public static AnchorType defaultAnchor() {
        return getDefault();
    }

    public static AnchorType defaultValue() {
        return getDefault();
    }

    /** The typographic default: no clipping, no trimming, line limit. */
    public static AnchorType defaultStyle() {
        AnchorType anchor = new AnchorType();
        anchor.flags = 0x1000 | 0x2000 | 0x0004;
        return anchor;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setLineAlignment(int lineAlignment) {
        this.lineAlignment = lineAlignment;
    }

    public void setHorizontalAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setVerticalAlignment(int alignment) {
        this.lineAlignment = alignment;
    }

    public void setHorizontal(int alignment) {
        this.alignment = alignment;
    }

    public void setVertical(int alignment) {
        this.lineAlignment = alignment;
    }

    public void setTrimming(int trimming) {
        this.trimming = trimming;
    }
}
