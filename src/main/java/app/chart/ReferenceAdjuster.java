/*
 * Static helpers that write into BorderStyle cell values, reaching through a type 5 value into the
 * ByteData it holds. Two scan methods walk a range of cells and hand their type 4 and type 5
 * entries to the shared string pool and the drawing list, then return the range's size. They
 * follow the same steps, one over the rows of a table and one over the cells of a single row.
 */
package app.chart;

import com.aspose.cells.CellsException;

public class ReferenceAdjuster {

  public static void setCellValue(BorderStyle cv, int type, Object value) {
    // A type 5 holder keeps its own type and value; the new type and value go into the ByteData it
    // wraps.
    if (cv.type == 5) {
      ByteData cv2 = (ByteData) cv.value;
      cv2.type = type;
      cv2.value = value;
    } else {
      cv.type = type;
      cv.value = value;
    }
  }

  public static void setCellString(BorderStyle cv, String value, Owner owner) {
    // Only the direct case passes the string through owner.intern; the wrapped ByteData receives
    // the string as given.
    if (cv.type == 5) {
      ByteData cv2 = (ByteData) cv.value;
      cv2.type = 4;
      cv2.value = value;
    } else {
      cv.type = 4;
      cv.value = owner.intern(value);
    }
  }

  // Hands the type 4 and 5 entries of the range's cells to the string pool and the
  // drawing list, and stops as soon as both of them are empty.
  public static int scanTableRange(CalcContext cells, TreeBuilder table, int start, int last) {
    Owner owner = cells.getCellsSettings().sharedStrings;
    DrawingList drawings = cells.drawings;
    boolean ownerEmpty = owner.size() < 1;
    boolean drawingsEmpty = drawings.count < 1;
    // With nothing to hand over, the range is only measured.
    if (ownerEmpty && drawingsEmpty) {
      return table.computeSize(start, last);
    }

    IntCursor rows = table.iterate(start, last, false);
    // A range with no iterator returns 0 without calling computeSize.
    if (rows == null) {
      return 0;
    }

    while (true) {
      int rowIndex = rows.next();
      if (rowIndex < 0) {
        return table.computeSize(start, last);
      }

      NodeStream row = table.childAt(rowIndex);
      // Rows with no cells are skipped without building an iterator.
      if (row.getCount() > 0) {
        IntCursor rowCells = row.iterate();

        while (true) {
          int cell = rowCells.next();
          if (cell < 0) {
            break;
          }

          // Cells of any other level are ignored. Each removal re-reads the size of the container
          // it touched, while the other flag keeps its earlier value.
          switch (row.getLevel(cell)) {
            case 4:
              owner.remove(row.getOffset(cell));
              ownerEmpty = owner.size() < 1;
              if (ownerEmpty && drawingsEmpty) {
                return table.computeSize(start, last);
              }
              break;
            case 5:
              drawings.remove(row.getOffset(cell));
              drawingsEmpty = drawings.count < 1;
              if (drawingsEmpty && ownerEmpty) {
                return table.computeSize(start, last);
              }
              break;
          }
        }
      }
    }
  }

  /**
   * The overload is chosen by the static type of the table: a SheetCells goes through the
   * row-by-row scan, and a CellRow goes through the single-row scan.
   */
  public static int adjust(CalcContext cells, SheetCells table, int start, int last) {
    return scanTableRange(cells, table, start, last);
  }

  public static int adjust(CalcContext cells, CellRow row, int start, int last) {
    return scanRowRange(cells, row, start, last);
  }

  // Same as scanTableRange, for the cells of a single row.
  public static int scanRowRange(CalcContext cells, NodeStream table, int start, int last) {
    Owner owner = cells.getCellsSettings().sharedStrings;
    DrawingList drawings = cells.drawings;
    boolean ownerEmpty = owner.size() < 1;
    boolean drawingsEmpty = drawings.count < 1;
    if (ownerEmpty && drawingsEmpty) {
      return table.computeSize(start, last);
    }

    IntCursor rowCells = table.iterate(start, last, false);
    if (rowCells == null) {
      return 0;
    }

    while (true) {
      int cell = rowCells.next();
      if (cell < 0) {
        return table.computeSize(start, last);
      }

      switch (table.getLevel(cell)) {
        case 4:
          owner.remove(table.getOffset(cell));
          ownerEmpty = owner.size() < 1;
          if (ownerEmpty && drawingsEmpty) {
            return table.computeSize(start, last);
          }
          break;
        case 5:
          drawings.remove(table.getOffset(cell));
          drawingsEmpty = drawings.count < 1;
          if (drawingsEmpty && ownerEmpty) {
            return table.computeSize(start, last);
          }
          break;
      }
    }
  }

  /**
   * Always throws, with code 10 and s placed inside the message; it never returns normally.
   */
  public static void checkStringLength(String s) {
    throw new CellsException(10, "You want to put a string longer than 32K to Cell " + s + ". MS Excel only allows to put a string shorter than 32K to a Cell.");
  }
}
