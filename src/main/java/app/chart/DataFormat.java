package app.chart;

/** The data (series) format of a chart format: its colour and its format type. */
public class DataFormat {
    public ChartFormat owner;
    public CellColor colorFormat;
    public int formatType;

    public DataFormat(ChartFormat owner) {
        this.owner = owner;
    }

    public void setColorFormat(CellColor colorFormat) {
        this.colorFormat = colorFormat;
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    /** As a data bar's bar border: its type (0 none, 1 solid) and colour. */
    public void setType(int type) {
        setFormatType(type);
    }

    public int getType() {
        return formatType;
    }

    public CellColor getColor() {
        return colorFormat;
    }

    public void copyFrom(DataFormat other) {
        formatType = other.formatType;
        if (other.colorFormat == null) {
            colorFormat = null;
        } else {
            colorFormat = new CellColor(false);
            colorFormat.copyFrom(other.colorFormat);
        }
    }
}
