/*
 * Presents a source cursor as a grid with its own reported size (rowStride by colStride). Each
 * column or row view is shaped to that size through FilterFactory. The source's real extent is
 * kept in rowCount and colCount, and getValue returns ErrorValue.OUT_OF_RANGE for any cell past
 * it.
 */
package app.chart;

public abstract class MatrixRange extends CellCursor
{
    public int colStride;
    public int rowStride;
    public int rowCount;
    public int colCount;
    public int cellWidth;
    public int cellHeight;

    /**
     * The xc argument becomes the reported row count and yc the reported column count, while the
     * base's actual counts are kept separately.
     */
    public MatrixRange(final Cursor2 base, final int xc, final int yc)
    {
        super(base);
        this.rowCount = base.getRowCount();
        this.colCount = base.getColumnCount();
        this.rowStride = xc;
        this.colStride = yc;
    }

    @Override
    public int getRowCount()
    {
        return this.rowStride;
    }

    @Override
    public Cursor2 getColumn(final int x)
    {
        return FilterFactory.chooseLayout(this.source.getColumn(x), this.rowStride);
    }

    @Override
    public Cursor2 getRow(final int y)
    {
        return FilterFactory.chooseLayout(this.source.getRow(y), this.colStride);
    }

    @Override
    public int getColumnCount()
    {
        return this.colStride;
    }

    /**
     * Splits a flat index row by row: with colStride 3, index 7 maps to row 2, column 1.
     * getCurrentIndex applies the reverse, row * colStride + column.
     */
    @Override
    public boolean hasRow(final int index)
    {
        return this.hasValue(index / this.colStride, index % this.colStride);
    }

    @Override
    public int getSize()
    {
        return this.rowStride * this.colStride;
    }

    @Override
    public int getCurrentIndex()
    {
        return this.rowIndex * this.colStride + this.colIndex;
    }

    @Override
    public Value getValue(final int x, final int y)
    {
        if (x >= this.rowCount || y >= this.colCount)
        {
            return ErrorValue.OUT_OF_RANGE;
        }
        return this.source.getValue(x, y);
    }
}
