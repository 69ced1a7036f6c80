/*
 * Records a workbook's formula owner and active calc chain at construction, and updateRefs puts
 * them back if something has replaced them. When a replacement left work behind, the code walks
 * every row of every sheet, last sheet first, and rewrites the stored indices through an
 * old-to-new array. Row depths and node indices come from the calc chain's refs; level-4 item
 * offsets come from a map that the formula table builds from usage counts.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class RefIndexRemapper
  {
  public Workbook workbook;
  public SharedFormulaTable formulaTable;
  public CalcChain activeRef;
  public int rowCount;
  public int maxRow;
  public short maxCol;
  public boolean[] hiddenRows;
  public boolean[] hiddenCols;
  public int maxIndex;
  
  public RefIndexRemapper(Workbook workbook, int countformat)
    {
      this.workbook = workbook;
      Workbook4 wbx = workbook.i0();
      // Bounds the wbx.get(i) loops below, which run from rowCount - 1 down to 0.
      this.rowCount = wbx.getCount();
      this.formulaTable = ((SharedFormulaTable)wbx.owner);
      this.activeRef = ((CalcChain)wbx.getActive());
      // Format 5 gets the smaller limits; any other value gets the larger ones.
      if (countformat == 5)
      {
        this.maxRow = 65535;
        this.maxCol = 255;
        this.maxIndex = 32767;
      }
      else
      {
        this.maxRow = 1048575;
        this.maxCol = 16383;
        this.maxIndex = 2147483647;
      }
    }
  
  public void updateRefs()
    {
      Workbook4 wbx = workbook.i0();
      boolean flag = false;
      // The calc chain is restored whenever it was replaced. Row remapping is needed only when the
      // replacing object is a StyleTableAdapter with a non-negative new index for which
      // activeRef.count(i, 2) is positive.
      if (wbx.getActive() != this.activeRef)
      {
        TrackedObject trackedobject = wbx.getActive();
        if (trackedobject instanceof StyleTableAdapter)
        {
          int i = ((StyleTableAdapter)trackedobject).getNewStyleIndex();
          if ((i > -1) && (this.activeRef.count(i, 2) > 0)) {
            flag = true;
          }
        }
        wbx.setCalcChain(this.activeRef);
      }
      // The replaced owner is held in localOwner before setOwner runs, because its size and the
      // owner itself are needed for the remap below.
      Owner localOwner = wbx.owner;
      boolean flag1 = false;
      if (localOwner != this.formulaTable) {
        flag1 = (localOwner instanceof RangeOwner) && 
          (((RangeOwner)localOwner).isShared());
        wbx.setOwner(this.formulaTable);
      }
      if ((!flag) && (!flag1)) {
        return;
      }
      if (flag)
      {
        int[] aint = this.activeRef.getRefs();
        if (aint != null) {
          remapRows(aint);
        }
      }
      if (flag1)
      {
        int i = localOwner.getSize();
        int[] aint1 = new int[i];
        // countRefs fills aint1 with how often each offset is used; remap turns those counts into
        // new indices in aint3, and applyRemap runs only when remap returns a positive value.
        countRefs(aint1);
        int[] aint3 = new int[i];
        int j1 = this.formulaTable.remap(aint1, aint3, 
          localOwner);
        if (j1 > 0) {
          applyRemap(aint3);
        }
      }
    }
  
  /**
   * aint maps each old index to its new one and must cover every row depth and node index present,
   * or the lookup throws; for example {0, 2, 1} turns 1 into 2 and 2 into 1.
   */
  public final void remapRows(int[] aint)
    {
      Workbook4 wbx = workbook.i0();
      for (int i = this.rowCount - 1; i > -1; i--)
      {
        SheetCells sheetcells = wbx.get(i).getCellTable()
          .getCells();
        IntCursor intcursor = sheetcells.rowCursor();
        int i2;
        while ((i2 = intcursor.next()) >= 0)
        {
          CellRow cellrow = sheetcells.childAt(i2);
          int k = cellrow.getDepth();
          int j1 = aint[k];
          if (k != j1) {
            cellrow.selectAt(j1);
          }
          int k2 = cellrow.itemCount();
          if (k2 > 0)
          {
            IntCursor intcursor1 = cellrow.cursor();
              int lng;
            while ((lng = intcursor1.next()) >= 0)
            {
              int i3 = cellrow.getNodeIndex(lng);
              j1 = aint[i3];
              if (i3 != j1) {
                cellrow.setPair(lng, j1);
              }
            }
          }
        }
      }
    }
  
  public final void countRefs(int[] aint)
    {
      Workbook4 wbx = workbook.i0();
      CellRecord cellrecord = new CellRecord();
      for (int i = this.rowCount - 1; i > -1; i--)
      {
        SheetCells sheetcells = wbx.get(i).getCellTable()
          .getCells();
        IntCursor intcursor = sheetcells.rowCursor();
        int k1;
        while ((k1 = intcursor.next()) >= 0)
        {
          CellRow cellrow = sheetcells.childAt(k1);
          int i1 = cellrow.itemCount();
          if (i1 > 0)
          {
            IntCursor intcursor1 = cellrow.cursor();
              int lng;
            while ((lng = intcursor1.next()) >= 0)
            {
              // Only level-4 items are counted: offset 3 used twice leaves aint[3] at 2, and a
              // negative offset instead has the shared cellrecord written through putNode.
              int b = cellrow.getLevel(lng);
              if (b == 4)
              {
                int j = cellrow.getOffset(lng);
                if (j >= 0) {
                  aint[j] += 1;
                } else {
                    cellrow.putNode(lng, cellrecord);
                }
                
              }
            }
          }
        }
      }
    }
  
  public final void applyRemap(int[] aint)
    {
      Workbook4 wbx = workbook.i0();
      for (int i = this.rowCount - 1; i > -1; i--)
      {
        SheetCells sheetcells = wbx.get(i).getCellTable()
          .getCells();
        IntCursor intcursor = sheetcells.rowCursor();
        int i1;
        while ((i1 = intcursor.next()) >= 0)
        {
          CellRow cellrow = sheetcells.childAt(i1);
          int k = cellrow.itemCount();
          if (k > 0)
          {
            IntCursor intcursor1 = cellrow.cursor();
              int lng;
            while ((lng = intcursor1.next()) >= 0)
            {
              int j2 = cellrow.getLevel(lng);
              if (j2 == 4)
              {
                int j2x = cellrow.getOffset(lng);
                int i2new=aint[j2x];
 
                // Offsets that already equal their mapped value are left untouched.
                if (j2x != i2new) {
                  cellrow.setItem(lng, i2new);
                
                }
              }
            }
          }
        }
      }
    }
}
