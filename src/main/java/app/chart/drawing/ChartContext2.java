package app.chart.drawing;

import app.chart.CellColor;
import app.chart.CellStyle2;
import app.chart.Color;
import app.chart.CopyOptions;
import app.chart.FillFormat3;
import app.chart.SeriesFormatState;
import app.chart.SheetState;
import com.aspose.cells.Workbook;

/**
 * The fill of a shape or text run, kept by its SheetState: its type (0 automatic, 1 none, 2 solid,
 * 3 gradient, 4 picture, 5 pattern) and the settings of each kind, each created on first use.
 */
public class ChartContext2 {
    public SheetState node;
    public int type;
    public int patternType;
    public SolidFill solidFill;
    public FillFormat3 fillFormat;
    public CellStyle2 pictureFill;
    public SeriesFormatState patternFill;

    /** A solid fill: its colour, the tint applied to it and its opacity from the colour's transparency. */
    public class SolidFill {
        public CellColor color = new CellColor(true);
        public double tint;

        public Color getColor() {
            return color.resolveColor(getWorkbook());
        }

        public double getTint() {
            return tint;
        }

        public double getOpacity() {
            return 1.0D - color.getTransparencyValue();
        }
    }

    public ChartContext2() {
    }

    public ChartContext2(SheetState node) {
        this.node = node;
    }

    public Workbook getWorkbook() {
        return node == null ? null : node.workbook;
    }

    /** The fill type under the name the SheetState's row count reads it (2 solid, 3 gradient). */
    public int getCount() {
        return type;
    }

    public void setCount(int count) {
        this.type = count;
    }

    public int getType() {
        return type;
    }

    public int getFillType() {
        return type;
    }

    public void setFillType(int type) {
        this.type = type;
    }

    public int getPatternType() {
        return patternType;
    }

    public SolidFill getSolidFill() {
        if (solidFill == null) {
            solidFill = new SolidFill();
        }
        return solidFill;
    }

    public FillFormat3 getGradient() {
        if (fillFormat == null) {
            fillFormat = new FillFormat3(this, getWorkbook());
        }
        return fillFormat;
    }

    public CellStyle2 getPictureFill() {
        if (pictureFill == null) {
            pictureFill = new CellStyle2(getWorkbook());
        }
        return pictureFill;
    }

    public SeriesFormatState getPatternFill() {
        if (patternFill == null) {
            patternFill = new SeriesFormatState(this, getWorkbook());
        }
        return patternFill;
    }

    /** Copies the type and the settings of each kind the other fill has. */
    public void copyFrom(ChartContext2 other, CopyOptions options) {
        type = other.type;
        patternType = other.patternType;
        if (other.solidFill != null) {
            getSolidFill().color.copyFrom(other.solidFill.color);
            solidFill.tint = other.solidFill.tint;
        }
        if (other.fillFormat != null) {
            getGradient().copyFromFill(other.fillFormat, options);
        }
        if (other.pictureFill != null) {
            getPictureFill().copyFromCell(other.pictureFill, options);
        }
        if (other.patternFill != null) {
            getPatternFill().copyState(other.patternFill, options);
        }
    }
}
