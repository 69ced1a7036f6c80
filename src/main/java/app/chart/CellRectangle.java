/*
 * Represents a rectangle of cells given by two corners, either as four row and column indexes or
 * as two Offset values.
 */
package app.chart;

import app.biff.util.geom.Offset;

public final class CellRectangle {
    public CellRectangle(int firstRow, int firstColumnIndex, int lastRowIndex, int lastColumnIndex) {
        new Offset(firstRow, firstColumnIndex);
        new Offset(lastRowIndex, lastColumnIndex);
    }

    public CellRectangle(Offset offset1, Offset offset2) {
    }
}
