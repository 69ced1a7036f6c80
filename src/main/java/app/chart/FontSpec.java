package app.chart;

import app.biff.util.IdentifierCheck;
import app.chart.drawing.FontFace;
import app.chart.util.ErrorLog;
import app.chart.convert.PathConverter;

/**
 * Holds a font's name, size and style. A lazy spec resolves its FontFace on the first measure call
 * and caches it.
 */
public class FontSpec {
    public String name;
    public int size;
    public int style;
    public boolean lazy;
    public FontFace font;

    public FontSpec(String string, int n, int n2, FontFace fontFace) {
        this.name = string;
        this.size = n;
        this.style = n2;
        this.lazy = false;
        this.font = fontFace;
    }

    /**
     * Reuses fontSpec's face only when name and style match. Size may differ because size is
     * passed in at each measure call. Otherwise font stays null.
     */
    public FontSpec(String string, int n, int n2, boolean bl, FontSpec fontSpec) {
        this.name = string;
        this.size = n;
        this.style = n2;
        this.lazy = bl;
        if (fontSpec != null && IdentifierCheck.namesEqual(string, fontSpec.name) && n2 == fontSpec.style) {
            this.font = fontSpec.font;
        }
    }

    public double measure(char c) {
        return this.measure(c, false, 1.0);
    }

    /**
     * With bl set, the size is scaled by d. Without it, d is ignored.
     */
    public double measure(char c, boolean bl, double d) {
        float f;
        if (bl) {
            f = SizeScaler.scale(this.size, (float)d);
        } else {
            f = this.size;
        }
        if (this.font != null) {
            return PathConverter.charWidth(c, this.font, f, bl);
        }
        // A lazy spec caches the face it finds. On failure, it returns 1.0 and font stays null, so
        // the lookup is tried again on the next call.
        if (this.lazy) {
            this.font = PathConverter.findFont(this.name, this.style);
            if (this.font == null) {
                if (ErrorLog.isEnabled()) {
                    ErrorLog.logMessage("Cannot find font: " + this.name);
                }
                return 1.0;
            }
            return PathConverter.charWidth(c, this.font, f, bl);
        }
        // A non-lazy spec without a face looks it up on every call and never caches it.
        FontFace fontFace = PathConverter.findFont(this.name, this.style);
        return PathConverter.charWidth(c, fontFace, f, bl);
    }

    public double measure(String string) {
        return this.measure(string, false, 1.0);
    }

    public double measure(String string, boolean bl, double d) {
        float f;
        if (bl) {
            f = SizeScaler.scale(this.size, (float)d);
        } else {
            f = (float)this.size;
        }
        if (this.font != null) {
            return PathConverter.textWidth(string, this.font, f, bl);
        }
        if (this.lazy) {
            this.font = PathConverter.findFont(this.name, this.style);
            if (this.font == null) {
                if (ErrorLog.isEnabled()) {
                    ErrorLog.logMessage("Cannot find font: " + this.name);
                }
                // Fallback width is one unit per character: "abc" measures 3.0.
                return string.length();
            }
            return PathConverter.textWidth(string, this.font, f, bl);
        }
        FontFace fontFace = PathConverter.findFont(this.name, this.style);
        return PathConverter.textWidth(string, fontFace, f, bl);
    }

    /**
     * Average digit width: the width of the ten digits divided by 10.
     */
    public double measureDigits(boolean bl, double d) {
        return this.measure("0123456789", bl, d) / 10.0;
    }

    public String getName() {
        return this.name;
    }

    public boolean sameAs(FontSpec fontSpec) {
        // Unlike matches(String, int), this also compares size. fontSpec must not be null unless
        // it is this object.
        return this == fontSpec || this.size == fontSpec.size && this.style == fontSpec.style && IdentifierCheck.namesEqual(this.name, fontSpec.name);
    }

    public boolean matches(String string, int n) {
        return n == this.style && IdentifierCheck.namesEqual(string, this.name);
    }

    public boolean matches(String string, int n, int n2) {
        return n == this.size && n2 == this.style && IdentifierCheck.namesEqual(string, this.name);
    }

    public int getSize() {
        return this.size;
    }

    public int getStyle() {
        return this.style;
    }

    public FontFace getFont() {
        return this.font;
    }
}
