/*
 * Holds the settings a formula or value writer needs for one workbook: the row and column limits
 * of the target format, the list, row, array and decimal separators, and whether dates apply. The
 * constructor takes the limits from legacyFormat. It takes the separators from the workbook's own
 * settings when fromWorkbook is set, or otherwise from a fixed table keyed by formatCode.
 * setOutput and clearOutput attach and detach the worksheet kept in the inherited output field,
 * and the append methods log the written text when the error log is enabled.
 */
package app.chart;

import app.biff.util.Values;
import app.chart.util.ErrorLog;
import com.aspose.cells.Workbook;

public abstract class BaseFormatOptions extends AnchorData {
    public Workbook workbook;
    public Workbook4 styleSet;
    public int format;
    public int formatCode;
    public boolean legacyFormat;
    public int maxRow;
    public int maxCol;
    public char listSeparator;
    public char rowSeparator;
    public char arraySeparator;
    public char decimalSeparator;
    public boolean isDateFormat;
    public boolean useDefaults = true;
    public boolean strict = false;
    public boolean suppressOutput = true;
    public boolean fromWorkbook = false;

    public BaseFormatOptions(Workbook workbook, int format, boolean fromWorkbook, int formatCode, boolean legacyFormat) {
        this.workbook = workbook;
        this.styleSet = workbook.i0();
        this.fromWorkbook = fromWorkbook;
        this.format = format;
        this.formatCode = formatCode;
        this.legacyFormat = legacyFormat;
        int maxColumnIndex;
        // The legacy format caps maxRow at 65535 and maxCol at 255; any other format uses the
        // RangeCheck maxima.
        if (legacyFormat) {
            this.maxRow = 65535;
            maxColumnIndex = 255;
        } else {
            this.maxRow = RangeCheck.MAX_ROW;
            maxColumnIndex = RangeCheck.MAX_COLUMN;
        }

        this.maxCol = maxColumnIndex;
        if (fromWorkbook) {
            RenderSettings mathSettings = workbook.h0();
            TextStyle textStyle = mathSettings.getTextStyle();
            this.listSeparator = textStyle.getListSeparator();
            this.rowSeparator = textStyle.getRowSeparator();
            this.arraySeparator = textStyle.getArraySeparator();
            FormatEngine decimalFormat = mathSettings.getRegionSettings().getNumberFormat();
            this.decimalSeparator = decimalFormat.getDecimalSeparator();
            this.isDateFormat = false;
        } else {
            // Codes 6, 7, 8, 9 and 16 use comma lists and semicolon rows, and turn isDateFormat on
            // when format is 1 or 2. Code 14 uses '|' between rows and ';' within arrays. Any
            // other code gets the first group's separators with isDateFormat off.
            switch (this.formatCode) {
                case 6, 7, 8, 9, 16:
                    this.isDateFormat = format == 2 || format == 1;
                    this.listSeparator = ',';
                    this.rowSeparator = ';';
                    this.arraySeparator = ',';
                    break;
                case 14:
                    this.isDateFormat = false;
                    this.listSeparator = ',';
                    this.rowSeparator = '|';
                    this.arraySeparator = ';';
                    break;
                default:
                    this.isDateFormat = false;
                    this.listSeparator = ',';
                    this.rowSeparator = ';';
                    this.arraySeparator = ',';
            }

            this.decimalSeparator = '.';
        }

    }

    public void setOutput(Worksheet worksheet) {
        this.output = worksheet;
    }

    @Override
    public void appendTo(StringBuilder sb) {
        if (this.suppressOutput) {
            super.appendTo(sb);
            throw null;
        } else if (ErrorLog.isEnabled()) {
            this.writeTo(sb);
            ErrorLog.log(Values.formatValue(sb));
        }

    }

    @Override
    public Workbook4 getStyles() {
        return this.styleSet;
    }

    @Override
    public void appendWrapped(StringBuilder sb) {
        if (this.suppressOutput) {
            super.appendWrapped(sb);
            throw null;
        } else if (ErrorLog.isEnabled()) {
            sb.append('(');
            this.writeContent(sb);
            sb.append(')');
            ErrorLog.log(Values.formatValue(sb));
        }

    }

    @Override
    public boolean isLegacy() {
        return this.legacyFormat;
    }

    public void clearOutput() {
        this.output = null;
    }
}
