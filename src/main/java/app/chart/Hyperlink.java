package app.chart;

/** A hyperlink of a sheet: the cell area it covers, where it leads and the tip shown over it. */
public class Hyperlink extends CellRange2 {
    public String address;
    public String screenTip;

    public Hyperlink(int firstRow, int firstColumn, int lastRow, int lastColumn, String address) {
        super(firstRow, firstColumn, lastRow, lastColumn);
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getScreenTip() {
        return screenTip;
    }

    public void setScreenTip(String screenTip) {
        this.screenTip = screenTip;
    }
}
