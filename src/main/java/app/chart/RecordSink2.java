package app.chart;

/**
 * One sheet's entry in the workbook's sheet list as the sheet header record writes it: id,
 * name, stream position, visibility, selection, tab colour, kind, state, zoom and display mode.
 */
public class RecordSink2 {
    public int sheetId;
    public String name;
    public int streamPosition;
    public boolean hidden;
    public boolean selected;
    public int tabColor;
    public byte kind;
    public int state;
    public byte zoom;
    public byte displayMode;

    public int getSheetId() {
        return sheetId;
    }

    public String getName() {
        return name;
    }

    public int getStreamPosition() {
        return streamPosition;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getTabColor() {
        return tabColor;
    }

    public byte getKind() {
        return kind;
    }

    public int getState() {
        return state;
    }
}
