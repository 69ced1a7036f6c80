/*
 * Abstract row stream of BorderStyle nodes on top of RowCells; subclasses supply the accessors for
 * marks, bits and flag bytes. The concrete logic here copies nodes from another stream: copyRange
 * walks a source cursor, reads each node through replaceNode and hands the whole batch to
 * insertNodes in a single call. Several small methods only forward to other members (getLength to
 * getCount, setPosition to truncate, getIndex and getRowIndex to getSize), so overriding the
 * target changes them too.
 */
package app.chart;

public abstract class NodeStream extends RowCells
{
    public abstract int getOffset(int nodeIndex);

    public abstract int getMark();

    public abstract int getNodeIndex(int nodeIndex);

    public abstract boolean hasNext();

    public abstract int getDepth();

    public abstract boolean matchAt(int nodeIndex, int bitOffset);

    public abstract int getLevel(int nodeIndex);

    public abstract void selectAt(int nodeIndex);

    public abstract int getSize();

    public abstract void removeRange(int nodeIndex);

    public abstract void setByte(int nodeIndex, byte b);

    public abstract byte getByte(int nodeIndex);

    public abstract void setPair(int nodeIndex, int count);

    public abstract void removeAt(int nodeIndex);

    public abstract int getCount();

    public abstract BorderStyle replaceNode(int nodeIndex, BorderStyle border, int count);

    public abstract void putNodeAt(int nodeIndex, BorderStyle border, int count);

    public abstract void putNode(int nodeIndex, BorderStyle border);

    public abstract void setItem(int nodeIndex, int count);

    public abstract void clear();

    public abstract boolean isEmpty();

    public abstract int insertNode(int nodeIndex, BorderStyle border);

    public abstract void putBits(CellValue bits, int count);

    public abstract BorderStyle takeNode(int nodeIndex, BorderStyle border);

    public abstract CellValue setBits(CellValue bits, int count);

    public abstract Object getState();

    /**
     * Calls setPosition(-1), which forwards to truncate, then copies source.getLength() nodes from
     * a source cursor opened at -1 and returns what insertNodes returns.
     */
    public int appendAll(NodeStream source, boolean copy)
    {
        setPosition(-1);
        return copyRange(-1, source, -1, source.getLength(), copy);
    }

    /**
     * Gathers all count nodes before inserting, so insertNodes receives them as one array; a count
     * of 0 inserts an empty array.
     */
    public int copyRange(int offset, NodeStream source, int start, int count, boolean copy)
    {
        int idx = offset;
        BorderStyle[] nodes = new BorderStyle[count];
        IntCursor cur = source.openCursor(start, -1, false);
        BorderStyle reuse = new BorderStyle();
        for (int i = 0; i < count; i++) {
            int pos = cur.next();
            // replaceNode either fills the scratch node and returns it or returns another object;
            // a filled scratch is kept and a fresh scratch is made so the next read does not
            // overwrite it.
            BorderStyle node = source.replaceNode(pos, reuse, 7);
            if (node == reuse) {
                nodes[i] = node;
                reuse = new BorderStyle();
            } else {
                // With copy set, a returned node is copied into the scratch, so the inserted array
                // holds no objects shared with the source; without it the returned object itself
                // is inserted.
                if (copy) {
                    reuse.copyFrom(node);
                    nodes[i] = reuse;
                    reuse = new BorderStyle();
                }
                else {
                    nodes[i] = node;
                }
            }
        }

        idx = insertNodes(idx, nodes, 0, count);
        return idx;
    }

    public abstract Object getItem(int nodeIndex);

    public abstract int insertNodes(int offset, BorderStyle[] nodes, int start, int count);

    public boolean isSet()
    {
        // The flag is read from byte 0 only.
        return CellValue.isFlagSet(getByte(0));
    }

    public void setFlagAt(boolean enabled)
    {
        int pos = 0;
        byte b = getByte(pos);
        // Writes the byte only when the flag really changes, so a matching state leaves byte 0
        // untouched.
        if (CellValue.isFlagSet(b) != enabled) {
            b = CellValue.withFlag(b, enabled);
            setByte(pos, b);
        }
    }

    public abstract int getPosition();

    public int getIndex()
    {
        return getSize();
    }

    public int getLength()
    {
        return getCount();
    }

    public void setPosition(int length)
    {
        truncate(length);
    }

    public int resolveColumn(int index)
    {
        return mapIndex(index);
    }

    public void setStyleAt(int position, int value)
    {
        setPair(position, value);
    }

    public int getRowIndex()
    {
        return getSize();
    }

    /** The row's height in twips (getMark). */
    public int getItem()
    {
        return getMark();
    }

    /** One past the column of the row's last cell; 0 for a row without cells. */
    public int getColumnLimit()
    {
        int n = getCount();
        return n == 0 ? 0 : read(n - 1, new BorderStyle(), 1).column + 1;
    }

    /** Marks the row (the header's marked flag), as rows changed by fitting are. */
    public void markChanged()
    {
        CellValue header = setBits(new CellValue(), 1);
        header.setMarked(true);
        putBits(header, 1);
    }

    public int getStyleAt(int position)
    {
        return styleAt(position);
    }

    public int styleAt(int position)
    {
        return getNodeIndex(position);
    }

    /** The record of the cell at position, as read (replaceNode) into scratch or the stored one. */
    public CellRecord readCell(int position, CellRecord scratch, int mask)
    {
        return CellRecord.of(replaceNode(position, scratch, mask));
    }

    public BorderStyle read(int position, BorderStyle scratch, int mask)
    {
        return replaceNode(position, scratch, mask);
    }
}
