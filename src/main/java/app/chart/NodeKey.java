/*
 * Sort key for a chart node that orders by column first and then by row.
 */
package app.chart;

import app.chart.biff.util.Sortable;

public class NodeKey implements Sortable
{
    public Chart node = null;

    public NodeKey(Chart node)
    {
        this.node = node;
    }

    public Chart getNode()
    {
        return this.node;
    }

    public int getRow()
    {
        return this.node.getRow();
    }

    public int getCol()
    {
        return this.node.getColumn();
    }

    @Override
    public int compareTo(Object other)
    {
        // A null other sorts after this key. Column 2 row 5 against column 3 row 1 gives -1,
        // because the column decides before the row.
        if(other == null)
        {
            return -1;
        }
        else
        {
            NodeKey key = (NodeKey)other;
            return this.getCol() == key.getCol() && this.getRow() == key.getRow()?0:(this.getCol() > key.getCol()?1:(this.getCol() < key.getCol()?-1:(this.getRow() > key.getRow()?1:-1)));
        }
    }
}
