/*
 * Keeps a chart sheet's DrawingNode entries in a list sorted by ascending row, with at most one
 * entry per row. Lookups first try the entry whose position equals the row, which matches whenever
 * rows run densely from 0. They fall back to a recursive binary search over an index range.
 * locateOrInsert and its helper insert a new node at its sorted place when no row matches,
 * reporting creation through a one-element boolean array. visibleCount derives the expected entry
 * count from the sheet's selection, and truncate trims the list to it.
 */
package app.chart;

import app.util.collections.ListUtils;

import java.util.ArrayList;

public class IndexedEntryList   
{      
    /**
     * Every search method relies on ascending, unique rows. copyFrom appends, so it preserves this
     * only when the list starts empty.
     */
    public ArrayList entries;
    
    public Chart sheet;
        
    public IndexedEntryList(Chart sheet)  
    {
        this.sheet = sheet;
        this.entries = new ArrayList();
    }
	
	public int size()
    {
        return this.entries.size();
    }
	
	/**
	 * Discards the created flag; call locateOrInsert directly when the caller must know whether
	 * the node is new.
	 */
	public DrawingNode getOrCreate(int index)  
	{ 
		boolean[] isCreated = new boolean[1]; 
		DrawingNode entry = this.locateOrInsert(index, isCreated); 
		boolean createdNew = isCreated[0]; 
		return entry; 
	}  
 
	// binary search for the entry with the given row between startIdx and endIdx
	public final DrawingNode findInRange(int cellRow, int startIdx, int endIdx)
    {
        int curRow;
        DrawingNode entry;
        // Both bounds are inclusive, so a count of 0 means a single entry and 1 means two.
        int count = endIdx - startIdx;
        if (count == 0)
        {
            entry = (DrawingNode)this.entries.get(startIdx);
            return (cellRow == entry.row) ? entry : null;
        }
        if (count == 1)
        {
            DrawingNode cell2 = (DrawingNode)this.entries.get(startIdx);
            DrawingNode cell3 = (DrawingNode)this.entries.get(endIdx);
            if (cellRow == cell2.row)
            {
                return cell2;
            }
            if (cellRow == cell3.row)
            {
                return cell3;
            }
            return null;
        }
        DrawingNode startCell = (DrawingNode)this.entries.get(startIdx);
        DrawingNode endCell = (DrawingNode)this.entries.get(endIdx);
        // The end entry is tested first: any row above it cannot be in the range.
        int rowIdx = endCell.row;
        
        if (cellRow > rowIdx)
        {
            return null;
        }
        if (cellRow == rowIdx)
        {
            return endCell;
        }
        if ((cellRow > startCell.row) && (cellRow < rowIdx))
        {
            // Example: rows [1,3,5,7,9], searching 7. The end row is 9 and mid=2 holds 5. Since
            // 7>5, the search recurses on 3..3, where the single entry has row 7.
            int mid = (startIdx+endIdx) / 2;
            DrawingNode midCell = (DrawingNode)this.entries.get(mid);
            curRow = midCell.row;
            if (cellRow > curRow)
            {
                if ((endIdx - mid) == 1)
                {
                    return null;
                }
                // mid+1..endIdx-1 skips the end entry, which was already compared.
                return findInRange(cellRow, mid + 1, endIdx - 1);
            }
            if (cellRow == curRow)
            {
                return midCell;
            }
            // Start and mid are adjacent, so there is nothing untested left below mid.
            if ((mid - startIdx) == 1)
            {
                return null;
            }
            return findInRange(cellRow, startIdx + 1, mid - 1);
        }
        // Rows below the start entry fall through to null.
        if (cellRow == startCell.row)
        {
            return startCell;
        }
        return null;
    }
 
	// like findInRange, but inserts a new entry in row order when none matches
	public final DrawingNode findOrInsertInRange(int rowIdx, int startIdx, int endIdx, boolean[] isCreated)
    {
        DrawingNode cell;
        int count = endIdx - startIdx;
        // Set true up front and cleared only on the branches that return an existing entry.
        isCreated[0] = true;
        
        if (count == 0)
        {
            DrawingNode sCell = (DrawingNode)this.entries.get(startIdx);
            int sRow = sCell.row;
            // A larger row goes right after the single entry; a smaller one falls through to the
            // insertion at startIdx.
            if (rowIdx > sRow)
            {
                cell = new DrawingNode(this.sheet,rowIdx);
                if (startIdx == (this.entries.size() - 1))
                {
                    ListUtils.addAndIndex(this.entries, cell);
                }
                else
                {
                    this.entries.add(startIdx+1, cell);
                }
                return cell;
            }
            if (rowIdx == sRow)
            {
                isCreated[0] = false;
                return sCell;
            }
            cell = new DrawingNode(this.sheet,rowIdx);
            
        }
        else if (count == 1)
        {
            DrawingNode sCell = (DrawingNode)this.entries.get(startIdx);
            DrawingNode eCell = (DrawingNode)this.entries.get(endIdx);
            int eRow = eCell.row;

            if (rowIdx > eRow)
            {
                cell = new DrawingNode(this.sheet,rowIdx);
                if (endIdx == (this.entries.size() - 1))
                {
                    ListUtils.addAndIndex(this.entries, cell);
                }
                else
                {
                    this.entries.add(endIdx+1, cell);
                }
                return cell;
            }
            if (rowIdx == eRow)
            {
                isCreated[0] = false;
                return eCell;
            }
            // The row lies between two adjacent entries, so inserting at endIdx shifts the end
            // entry one place right.
            if ((rowIdx > sCell.row) && (rowIdx < eRow))
            {
                cell = new DrawingNode(this.sheet,rowIdx);
                this.entries.add(endIdx, cell);
                return cell;
            }
            if (rowIdx == sCell.row)
            {
                isCreated[0] = false;
                return sCell;
            }
            cell = new DrawingNode(this.sheet,rowIdx);
        }
        else
        {
            DrawingNode sCell = (DrawingNode)this.entries.get(startIdx);
            DrawingNode eCell = (DrawingNode)this.entries.get(endIdx);
            int eRow = eCell.row;

            if (rowIdx > eRow)
            {
                cell = new DrawingNode(this.sheet,rowIdx);
                if (endIdx == (this.entries.size() - 1))
                {
                    ListUtils.addAndIndex(this.entries, cell);
                }
                else
                {
                    this.entries.add(endIdx+1, cell);
                }
                return cell;
            }
            if (rowIdx == eRow)
            {
                isCreated[0] = false;
                return eCell;
            }
            if ((rowIdx > sCell.row) && (rowIdx < eRow))
            {
                // Example: rows [2,4,6,8], inserting 5. mid=1 holds 4 and 5>4, so the search
                // recurses on 2..2. Row 6 there is larger, so the node is added at index 2, giving
                // [2,4,5,6,8].
                int mid = (startIdx+endIdx) / 2;
                DrawingNode midCell = (DrawingNode)this.entries.get(mid);
                int mRow = midCell.row;
                if (rowIdx > mRow)
                {
                    // Mid and end are adjacent, so the new row belongs between them, at endIdx.
                    if ((endIdx - mid) == 1)
                    {
                        cell = new DrawingNode(this.sheet,rowIdx);
                        this.entries.add(endIdx, cell);
                        return cell;
                    }
                    return findOrInsertInRange(rowIdx, mid + 1, endIdx - 1, isCreated);
                }
                if (rowIdx == mRow)
                {
                    isCreated[0] = false;
                    return midCell;
                }
                // Start and mid are adjacent, so the new row is placed at mid, ahead of the mid
                // entry.
                if ((mid - startIdx) == 1)
                {
                    cell = new DrawingNode(this.sheet,rowIdx);
                    this.entries.add(mid, cell);
                    return cell;
                }
                return findOrInsertInRange(rowIdx, startIdx + 1, mid - 1, isCreated);
            }
            if (rowIdx == sCell.row)
            {
                isCreated[0] = false;
                return sCell;
            }
            cell = new DrawingNode(this.sheet,rowIdx);
        }
        // Only rows below the start entry reach here; they are inserted before it.
        this.entries.add(startIdx, cell);
        return cell;
    }  
 
	/**
	 * cellRow must not be negative, since it is used as a list index in the fast path. An empty
	 * list simply gets the new node appended.
	 */
	public final DrawingNode locateOrInsert(int cellRow, boolean[] isNew)  
	{ 
		isNew[0] = true;  
		DrawingNode cell;  
		if (this.entries.size() == 0)  
		{  
			cell = new DrawingNode(this.sheet,cellRow);  
			ListUtils.addAndIndex(this.entries, cell);  
			return cell;  
		}  
		if (this.entries.size() > cellRow)  
		{  
			cell = (DrawingNode)this.entries.get(cellRow);  
			int row = cell.row;  
			if (cellRow == row)  
			{  
				isNew[0] = false;  
				return cell;  
			}  
		}  
		return findOrInsertInRange(cellRow, 0, this.entries.size() - 1, isNew);  
	}  
  
    /**
     * Linear scan: an entry with the same row is replaced, a new row goes before the first larger
     * one, and otherwise it is appended.
     */
    public void insertSorted(DrawingNode cell)  
	{ 
		DrawingNode curCell;  
    	int curRow;  
    	for (int i = 0; i < this.entries.size(); i++)
	    {    
    		curCell = (DrawingNode)this.entries.get(i);    
    		curRow = curCell.row;    
    		if (curRow > cell.row)
	    	{      
    			this.entries.add(i, cell);      
    			return;    
    		}
	    	if (curRow == cell.row)
		    {      
    			this.entries.set(i, cell);      
    			return;    
    		}  
    	}  
    	ListUtils.addAndIndex(this.entries, cell);  
	} 
  
    /**
     * Each copied node is bound to this list's sheet rather than the source's.
     */
    public void copyFrom(IndexedEntryList eary, CopyOptions copyOp)  
	{ 
		for (int i = 0; i < eary.size(); i++)  
		{  
			DrawingNode sCell = (DrawingNode)eary.entries.get(i);  
			DrawingNode dCell = new DrawingNode(this.sheet,sCell.row);  
        	ListUtils.addAndIndex(this.entries, dCell);  
        	dCell.copyFrom(sCell, copyOp);  
		}  
	}
	
     
    /**
     * Read-only counterpart of locateOrInsert: returns null on an empty list or when no entry has
     * the row.
     */
    public DrawingNode find(int row)  
	{ 
		if (this.entries.size() == 0)  
		{  
			return null;  
		}  
		if (this.entries.size() > row)  
		{  
			DrawingNode cell = (DrawingNode)this.entries.get(row);  
			int curRow = cell.row;  
			if (curRow == row)  
			{  
				return cell;  
			}  
		}  
		return findInRange(row, 0, this.entries.size() - 1);  
	} 
	
    public void truncate()  
	{ 
		// Entries at positions from visibleCount() on are dropped; ListUtils.removeRange receives
		// that start and the number of entries after it.
		int s = visibleCount();  
		if (s < this.entries.size())  
		{  
			ListUtils.removeRange(this.entries, s, this.entries.size() - s);  
		}  
	} 
    
	//number of entries called for by the sheet's current selection
	public int visibleCount()  
	{ 
		// With no selection the count is 0, so truncate would empty the list.
		int s = 0; 
		Selection filter = this.sheet.getSelection();  
		if (filter != null)  
		{  
			boolean[] isCurrent = new boolean[1];  
			ArrayList range = this.sheet.getSelection().getItems(true, this.sheet.getOwner().getSettings().getSelectionMode(), isCurrent, false);  
			s += range.size();  
			// Example: 5 selection items with 2 unselected and selected-only mode on give 3. A
			// sheet with a kind and type 46 adds one more, giving 4.
			if (this.sheet.getOwner().getSettings().isSelectedOnly())  
			{  
				for (int i = 0; i < range.size(); i++)  
				{  
					SelectionItem wh = (SelectionItem)range.get(i);  
					if (!(wh.selected)) {s--;}  
				}  
			}  
			if ((this.sheet.getKind() != null) && (this.sheet.getType() == 46 || this.sheet.getType() == 49))  
			{  
				s++;  
			}
		}
		return s;
	} 

	/**
	 * Indexes by list position, not by row.
	 */
	public DrawingNode getAt(int row)  
	{ 
		return (DrawingNode)this.entries.get(row);  
	}  
  
	/**
	 * Only a newly created node gets the sheet's default label style, and only when the sheet has
	 * a source; existing nodes are returned untouched.
	 */
	public DrawingNode fetchAndMark(int row)  
	{ 
		boolean[] isCreated = new boolean[1];  
		DrawingNode entry = this.locateOrInsert(row, isCreated);  
		if (isCreated[0] && (this.sheet.getSource() != null))  
		{  
			entry.getStyle().copyFrom(this.sheet.getDefaultLabel(), null);  
		}
		return entry;  
	}  
}
