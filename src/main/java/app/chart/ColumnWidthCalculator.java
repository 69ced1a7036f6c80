/*
 * Estimates how many characters fit in the remaining width of a column, using a font and width
 * table indexed by style. The constructor measures the default font and each visible style's font
 * into styles and widths, with index 0 as the default. setActiveIndex then picks the entry used by
 * the measure methods, while setAvailableWidth and setScale change the shared width and scale
 * those methods use.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class ColumnWidthCalculator extends TextMeasure {
    public double[] widths;
    public FontSpec[] styles;
    public FontSpec defaultStyle;
    public double scale = 1.0;
    public boolean autoFit = false;
    public int activeIndex;
    public double unitWidth;
    public double availableWidth;

    /** The page layout of the sheet whose pages are being measured (ReportExporter sets it per page). */
    public SheetLayout layoutInfo;

    public void setLayoutInfo(SheetLayout layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setActiveIndex(int index) {
        // Negative or too-large indexes fall back to 0, the default style slot.
        if (index <= -1 || index >= this.styles.length) {
            index = 0;
        }

        this.activeIndex = index;
    }

    @Override
    public int measureChars(String text) {
        FontSpec style = this.styles[this.activeIndex];
        if (style == null) {
            return 11;
        } else {
            // Widths are kept in units of unitWidth: the text width is subtracted from the
            // available width and the rest is divided by one digit width. With autoFit off, no
            // pixel conversion and a default digit width of 7, a text measuring 21 is 3 units, so
            // (12 - 3) / 1 gives 9.
            double digitWidth = this.autoFit ? style.measureDigits(this.autoFit, this.scale) / this.unitWidth : this.widths[this.activeIndex];
            double total;
            if (text != null && !text.equals("")) {
                total = style.measure(text, this.autoFit, this.scale) / this.unitWidth;
            } else {
                total = 0.0;
            }
            return (int)((this.availableWidth - total) / digitWidth);
        }
    }

    @Override
    public int measureCharWidth(String str, char c) {
        FontSpec style = this.styles[this.activeIndex];
        if (style == null) {
            return 1;
        } else {
            // Unlike measureChars, this works in raw measured units: availableWidth times
            // unitWidth, less the text, divided by the width of c. For example, 84 less 21, over a
            // char width of 7, gives 9.
            double total = this.availableWidth * this.unitWidth;
            double used;
            if (str != null && !str.equals("")) {
                used = style.measure(str, this.autoFit, this.scale);
            } else {
                used = 0.0;
            }

            double remainingWidth = total - used;
            double charWidth = style.measure(c, this.autoFit, this.scale);
            return (int)(remainingWidth / charWidth);
        }
    }

    @Override
    public int measureStringWidth(String text, String unitText) {
        FontSpec style = this.styles[this.activeIndex];
        if (style == null) {
            return 1;
        } else {
            double total = this.availableWidth * this.unitWidth;
            double measuredA = text != null && !text.equals("") ? style.measure(text, this.autoFit, this.scale) : 0.0;
            double remainingWidth = total - measuredA;
            double measuredB = style.measure(unitText, this.autoFit, this.scale);
            return (int)(remainingWidth / measuredB);
        }
    }

    public void setAvailableWidth(double width) {
        this.availableWidth = width;
    }

    public ColumnWidthCalculator(Workbook workbook, boolean convertToPixels, boolean autoFit) {
        this.autoFit = autoFit;
        Cell2 defaultFont = workbook.d0().getFont();
        this.defaultStyle = new FontSpec(defaultFont.getFontName(), (int) defaultFont.getFontSize(), defaultFont.getFontStyle(), true, (FontSpec)null);
        double defaultWidth = this.measureWidth(this.defaultStyle);
        StyleCollection sheets = workbook.i0().getStyles();
        this.widths = new double[sheets.getCount()];
        this.styles = new FontSpec[this.widths.length];
        // Slot 0 is null when the workbook's default style is hidden, which makes the measure
        // methods return their fixed fallbacks for it.
        if (workbook.d0().isDefaultStyleHidden()) {
            this.styles[0] = null;
        } else {
            this.styles[0] = this.defaultStyle;
        }

        double defaultColumnHeight;
        // In pixel mode, widths hold measured values and unitWidth is 1. Otherwise, widths are
        // ratios to the default width and unitWidth holds that width. Either way, the starting
        // available width is 12 default digit widths.
        if (convertToPixels) {
            this.widths[0] = defaultWidth;
            this.unitWidth = 1.0;
            defaultColumnHeight = 12.0 * defaultWidth;
        } else {
            this.widths[0] = 1.0;
            defaultColumnHeight = 12.0;
            this.unitWidth = defaultWidth;
        }

        this.availableWidth = defaultColumnHeight;

        for(int i = 1; i < this.widths.length; ++i) {
            CellFormat3 style = sheets.get(i);
            if (style != null && !style.isHidden()) {
                Cell2 font = style.getFont();
                // Styles whose font matches the default share defaultStyle and its width; hidden
                // or missing styles stay null.
                if (font != null && !this.defaultStyle.matches(font.getFontName(), (int) font.getFontSize(), font.getFontStyle())) {
                    this.styles[i] = new FontSpec(font.getFontName(), (int) font.getFontSize(), font.getFontStyle(), false, this.defaultStyle);
                    if (convertToPixels) {
                        this.widths[i] = this.measureWidth(this.styles[i]);
                    } else {
                        this.widths[i] = this.measureWidth(this.styles[i]) / defaultWidth;
                    }
                } else {
                    this.styles[i] = this.defaultStyle;
                    if (convertToPixels) {
                        this.widths[i] = defaultWidth;
                    } else {
                        this.widths[i] = 1.0;
                    }
                }
            } else {
                this.styles[i] = null;
            }
        }

    }
}
