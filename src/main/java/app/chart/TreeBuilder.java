/*
 * Abstract row-node builder over RowCells: subclasses store node bits and bytes, while attachNode
 * builds a node from another stream's header bits and copies that stream's nodes into it.
 */
package app.chart;

public abstract class TreeBuilder extends RowCells
{
    public CacheAccess createStream(CalcContext owner, RowCollection tree, int index)
    {
        // Each call creates a new SparseRowCache; nothing is cached here.
        return new SparseRowCache(owner, tree, index);
    }

    public abstract int buildNode(int index, CellValue value, int count);

    public abstract NodeStream nodeAt(Object o);

    public void setDirty(boolean newValue)
    {
    }

    public abstract CellRow childAt(int index);

    public abstract CellValue readBits(int index, CellValue cell, int count);

    public abstract void writeBits(int index, CellValue cell, int count);

    public abstract void setRange(int count, int offset, int newSize, int option);

    public abstract void writeByte(int level, int count);

    public abstract byte readByte(int level, int count);

    /** The flag byte which (0 the options) of the row at position. */
    public byte valueAt(int position, int which)
    {
        return readByte(position, which);
    }

    public abstract void setByteAt(int level, int count, byte value);

    public abstract void swap(int limit, int nodes);

    public abstract int countAt(int count);

    public boolean isReady()
    {
        return true;
    }

    /**
     * Reads the source's header bits through setBits and builds a node sized to the source length.
     * If the source has nodes, all of them are copied into the child at the index buildNode
     * returns. append is passed on as copyRange's copy flag, so true copies the nodes rather than
     * sharing them. Returns the index buildNode chose.
     */
    public int attachNode(int index, NodeStream source, boolean append)
    {
        CellValue bitsToUpdate = new CellValue();
        bitsToUpdate = source.setBits(bitsToUpdate, 15);

        index = buildNode(index, bitsToUpdate, source.getLength());
        NodeStream inheritor = childAt(index);
        if (source.getLength() > 0) {
            inheritor.copyRange(-1, source, -1, source.getLength(), append);
        }

        return index;
    }
}
