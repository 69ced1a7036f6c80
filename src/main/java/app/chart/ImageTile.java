/*
 * Holds a byte array together with the cell range it covers, and places that data into a
 * worksheet. transformFrom copies another tile's bytes and shifts its range by the difference
 * between new and original cell positions while keeping its size. renderInto and renderInverse
 * optionally resize the range by columns or by rows, then pass the whole array to
 * FormatDispatcher. renderAt moves the range to a new start and writes the block to the
 * worksheet's workbook.
 */
package app.chart;

public class ImageTile {
    public byte[] pixels;
    public CellRange2 bounds;

    public ImageTile() {
    }

    public ImageTile(CellRange2 bounds, byte[] pixels) {
        this.bounds = bounds;
        this.pixels = pixels;
    }

    public CellRange2 getBounds() {
        return this.bounds;
    }

    /**
     * Example: a source range of left 3, top 5, right 6, bottom 9, moved from column 2 row 4 to
     * column 10 row 20, becomes left 11, top 21, right 14, bottom 25.
     */
    public void transformFrom(ImageTile sourceTile, int originalCol, int originalRow, int newCol, int newRow, CopyOptions copyOptions) {
        this.pixels = ByteRangeCopier.copyRange(sourceTile.pixels, -1, sourceTile.bounds.left, sourceTile.bounds.top, copyOptions);
        this.bounds = new CellRange2();
        this.bounds.left = newCol + sourceTile.bounds.left - originalCol;
        this.bounds.top = newRow + sourceTile.bounds.top - originalRow;
        this.bounds.right = this.bounds.left + sourceTile.bounds.right - sourceTile.bounds.left;
        this.bounds.bottom = this.bounds.top + sourceTile.bounds.bottom - sourceTile.bounds.top;
    }

    /**
     * A row count of 0 writes nothing. Otherwise the array's last index, pixels.length - 1, is
     * passed along with the data, so pixels must be set first.
     */
    public void renderInto(Worksheet worksheet, boolean applyTransform, int targetRow, int targetColumn, int rowCount, int columnCount) {
        if (rowCount == 0) {
            return;
        }
        if (applyTransform) {
            boolean[] substitutedFlag = { false };
            CellRange2 target = this.bounds;
            ImageResizer.resizeColumns(target, columnCount, rowCount, substitutedFlag);
            this.bounds = target;
            boolean substitutedGlobal = substitutedFlag[0];
        }
        FormatDispatcher.writeRecord(worksheet, applyTransform, columnCount, rowCount, targetRow, targetColumn, -1, this.pixels.length - 1, this.pixels);
    }

    /**
     * Changes the existing bounds object itself, so anything holding the same range sees the move.
     * targetStart becomes left and newStartCol becomes top, and the width and height of range are
     * kept.
     */
    public void renderAt(Worksheet worksheet, boolean allowExpansion, CellRange2 range, int targetStart, int newStartCol) {
        this.bounds.left = targetStart;
        this.bounds.top = newStartCol;
        this.bounds.right = targetStart + range.right - range.left;
        this.bounds.bottom = newStartCol + range.bottom - range.top;
        Workbook4 wbook = worksheet.getWorkbook();
        FormatDispatcher.writeBlock(wbook, targetStart, targetStart - range.left, range.left, newStartCol, newStartCol - range.top, range.top, this.pixels, -1, -1);
    }

    /**
     * Same as renderInto, but resizes by rows and writes through the alternate record writer.
     */
    public void renderInverse(Worksheet worksheet, boolean applyTransform, int targetRow, int targetColumn, int rowCount, int columnCount) {
        if (rowCount == 0) {
            return;
        }
        if (applyTransform) {
            boolean[] substitutedFlag = { false };
            CellRange2 target = this.bounds;
            ImageResizer.resizeRows(target, columnCount, rowCount, substitutedFlag);
            this.bounds = target;
            boolean substitutedGlobal = substitutedFlag[0];
        }
        FormatDispatcher.writeRecordAlt(worksheet, applyTransform, columnCount, rowCount, targetRow, targetColumn, -1, this.pixels.length - 1, this.pixels);
    }

    public void setBounds(CellRange2 bounds) {
        this.bounds = bounds;
    }

    public byte[] getPixels() {
        return this.pixels;
    }

    public void setPixels(byte[] pixels) {
        this.pixels = pixels;
    }
}
