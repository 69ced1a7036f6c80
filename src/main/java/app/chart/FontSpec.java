/*
 * Describes a font by name, point size and style, and measures character and text widths through
 * PathConverter. Widths use the stored FontFace when one is set. Otherwise a lazy spec looks the
 * face up and stores it on first measure, while a non-lazy spec looks it up again on every call
 * without storing it. The second constructor shares another spec's face only when the names match
 * under IdentifierCheck.namesEqual and the styles are equal; size is not compared.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.chart.drawing.FontFace;
import app.chart.util.ErrorLog;
import app.chart.convert.PathConverter;

public class FontSpec {
    public String name;
    public int size;
    public int style;
    public boolean lazy;
    public FontFace font;

    /**
     * Starts non-lazy, so if fontFace is null every measure call looks the face up again.
     */
    public FontSpec(String name, int size, int style, FontFace fontFace) {
        this.name = name;
        this.size = size;
        this.style = style;
        this.lazy = false;
        this.font = fontFace;
    }

    /**
     * Leaves font null when no matching spec is given; with lazy false, measuring then looks the
     * face up on each call.
     */
    public FontSpec(String name, int size, int style, boolean lazy, FontSpec fontSpec) {
        this.name = name;
        this.size = size;
        this.style = style;
        this.lazy = lazy;
        if (fontSpec != null && IdentifierCheck.namesEqual(name, fontSpec.name) && style == fontSpec.style) {
            this.font = fontSpec.font;
        }
    }

    public double measure(char c) {
        return this.measure(c, false, 1.0);
    }

    /**
     * With scaled set, the size is scaled by scale. Without it, scale is ignored.
     */
    public double measure(char c, boolean scaled, double scale) {
        float fontSize;
        // scaled is also passed on to PathConverter, not only used to pick the size.
        if (scaled) {
            fontSize = SizeScaler.scale(this.size, (float)scale);
        } else {
            fontSize = this.size;
        }
        if (this.font != null) {
            return PathConverter.charWidth(c, this.font, fontSize, scaled);
        }
        // The found face is stored, so later calls take the branch above without a lookup.
        if (this.lazy) {
            this.font = PathConverter.findFont(this.name, this.style);
            if (this.font == null) {
                if (ErrorLog.isEnabled()) {
                    ErrorLog.logMessage("Cannot find font: " + this.name);
                }
                // A missing face gives a fallback width of 1.0; font stays null, so the next call
                // repeats the lookup and the log message.
                return 1.0;
            }
            return PathConverter.charWidth(c, this.font, fontSize, scaled);
        }
        FontFace fontFace = PathConverter.findFont(this.name, this.style);
        return PathConverter.charWidth(c, fontFace, fontSize, scaled);
    }

    public double measure(String string) {
        return this.measure(string, false, 1.0);
    }

    public double measure(String text, boolean scaled, double scale) {
        float fontSize;
        if (scaled) {
            fontSize = SizeScaler.scale(this.size, (float)scale);
        } else {
            fontSize = (float)this.size;
        }
        if (this.font != null) {
            return PathConverter.textWidth(text, this.font, fontSize, scaled);
        }
        if (this.lazy) {
            this.font = PathConverter.findFont(this.name, this.style);
            if (this.font == null) {
                if (ErrorLog.isEnabled()) {
                    ErrorLog.logMessage("Cannot find font: " + this.name);
                }
                // The fallback counts one unit per character, so "abc" measures 3.0.
                return text.length();
            }
            return PathConverter.textWidth(text, this.font, fontSize, scaled);
        }
        FontFace fontFace = PathConverter.findFont(this.name, this.style);
        return PathConverter.textWidth(text, fontFace, fontSize, scaled);
    }

    public double measureDigits(boolean scaled, double scale) {
        // Average digit width: the width of all ten digits divided by 10, so a total of 55.0 gives
        // 5.5.
        return this.measure("0123456789", scaled, scale) / 10.0;
    }

    public String getName() {
        return this.name;
    }

    public boolean sameAs(FontSpec fontSpec) {
        // Compares name, size and style, not the stored face; fontSpec must not be null.
        return this == fontSpec || this.size == fontSpec.size && this.style == fontSpec.style && IdentifierCheck.namesEqual(this.name, fontSpec.name);
    }

    /**
     * Ignores size, which is the same test the second constructor uses to share a face.
     */
    public boolean matches(String name, int style) {
        return style == this.style && IdentifierCheck.namesEqual(name, this.name);
    }

    public boolean matches(String name, int size, int style) {
        return size == this.size && style == this.style && IdentifierCheck.namesEqual(name, this.name);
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
