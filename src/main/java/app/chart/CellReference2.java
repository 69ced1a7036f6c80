/*
 * Holds a cell's row and column and converts them to and from a text address through
 * AddressParser.
 */
package app.chart;

public class CellReference2 {
    public int column;
    public int row;

    public String toAddress() {
        return AddressParser.format(this.row, this.column);
    }

    public void parseAddress(String str) {
        // The one-element arrays act as out-parameters that split fills with the row and column.
        int[] parseAddress = new int[]{0};
        int[] columnResult = new int[]{0};
        AddressParser.split(str, parseAddress, columnResult);
        this.row = parseAddress[0];
        this.column = columnResult[0];
    }
}
