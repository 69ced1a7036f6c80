/*
 * Finds or creates row nodes in the tree's cell store and moves a selection, defined by
 * subclasses, to them. resolve and fetchNode both look a position up. When the entry is missing
 * they either only select the insertion point or build a node there through tree.cells.buildNode,
 * optionally invalidating the owner's cell count. The visited CellValue is reused as scratch for
 * every build, so calls on one instance must not overlap.
 */
package app.chart;

public abstract class NodeLookup
{
    public CalcContext owner;
    public CellValue visited;
    public RowCollection tree;

    public NodeLookup(CalcContext owner, RowCollection tree)
    {
        this.visited = new CellValue();

        this.owner = owner;
        this.tree = tree;
    }

    public abstract Row2 findNode(int rowIndex, boolean append);

    public abstract Row2 findNodeEx(int rowIndex, boolean flag1, boolean flag2, boolean fill);

    /**
     * Returns false only when the row is absent and lookupOnly is set; otherwise the row is
     * selected, and a newly built node replaces row.rowData.
     */
    public boolean resolve(Row2 row, boolean lookupOnly, boolean invalidate)
    {
        int mark = row.rowData.getMark();
        // a negative mark encodes the insertion point as -(index + 1)
        if (mark < 0) {
            // For example, mark -4 gives index 3.
            int index = -mark - 1;
            if (lookupOnly) {
                select(index);
                return false;
            }
            visited.assign(row.rowData.getDepth(), owner);
            int created = tree.cells.buildNode(index, visited, -1);
            select(created);
            NodeStream data = tree.cells.childAt(created);
            if (invalidate)
                owner.invalidateCellCount();
            row.rowData = data;
        }
        else {
            select(mark);
        }
        return true;
    }

    public abstract int size();

    public abstract void select(int index);

    public void onEvent(Owner owner)
    {
    }

    public abstract void reset();

    /**
     * Returns the raw search result, still negative when nothing is found, and selects either the
     * found index or the insertion point; e.g. a result of -3 selects 2.
     */
    public int seekIndex(int rowIndex)
    {
        int index = tree.cells.search(rowIndex, size());

        if (index < 0)
            select(-index - 1);
        else
            select(index);
        return index;
    }

    /**
     * Unlike resolve, searches by offset and returns null rather than false when lookupOnly finds
     * no node; otherwise it wraps the existing or new node in a fresh Row2.
     */
    public Row2 fetchNode(int offset, boolean lookupOnly, boolean invalidate, boolean fill)
    {
        int index = tree.cells.search(offset, size());
        NodeStream data;

        if (index < 0) {
            index = -index - 1;

            if (lookupOnly) {
                select(index);
                return null;
            }

            visited.assign(offset, owner);
            index = tree.cells.buildNode(index, visited, -1);
            select(index);
            data = tree.cells.childAt(index);
            if (invalidate)
                owner.invalidateCellCount();
        }
        else {
            select(index);

            data = tree.cells.childAt(index);
        }

        return new Row2(owner, tree, data, fill);
    }
}
