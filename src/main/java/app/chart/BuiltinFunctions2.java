/*
 * Static evaluators that turn a function's argument Values into one result Value for cell
 * formulas, mostly by feeding cells or array items to a ValueMatcher or collector and then calling
 * its createValue(). Ranges are walked in one of two ways: a RowCollection visit driven by
 * evaluateCellReference, or a Cursor2 handed to FilterFactory.findMatch. Throughout, a result
 * whose getCount() is 0 is returned as soon as it appears and ends the evaluation. Cursors come
 * from lookupFormat or simplifyNode and are released with release(true); the loops release every
 * cursor still held before an early return. evaluateSubtotal and evaluateAggregateFunction share
 * evaluateCellReference, evaluateWithParameter delegates to evaluateArgumentsFrom, and
 * evaluateAreaIntersection hands single-cell cases to evaluateRangeOffsets.
 */
package app.chart;

import app.biff.util.Values;
import app.chart.util.ErrorLog;
import java.util.Arrays;

/**
 * Abstract and holding only static methods, so its members are called without an instance.
 */
public abstract class BuiltinFunctions2 {

  /**
   * Runs one RangeValue through filter and returns the first early result, or null so the caller
   * moves on to its next reference. The cells come from one of three places: a worksheet chosen by
   * the descriptor's CellRef, the calculation's own cellData when there is no CellRef, or a cursor
   * when the CellRef names another sheet.
   */
  public static Value evaluateCellReference(ValueMatcher valueMatcher, CellFilter filter,
      CellCalc cellCalc, RangeValue rangeValue) {
    CellRef cellRef = rangeValue.getDescriptor().resolveCellRef(cellCalc);
    RowCollection cells;
    // A CellRef must pass isInvalidReference, else REF. It must also name a single index: a
    // reference from index 2 to endIndex 4 cannot be read as one block and gives VALUE.
    if (cellRef != null) {
      if (rangeValue.isInvalidReference(cellRef, cellCalc)) return ErrorValue.REF;
      int index = cellRef.index;
      if (index != cellRef.endIndex) return ErrorValue.VALUE;
      EvalSettings state = cellCalc.state;
      // without a cell store the range is read through a cursor below
      if ((cellRef.sheetIndex & 0xFFFF) == state.sheetIndex)
        cells = state.environment.get(index & 0xFFFF).getCells();
      else
        cells = null;
    } else {
      // Without a CellRef the range belongs to the calculation's current cell data, so no sheet
      // check is needed.
      cells = cellCalc.cellData;
    }
    if (cells != null) {
      RangeDescriptor arrayDefinition = rangeValue.getDescriptor();
      // prepare receives the layout of the collection about to be visited, so it has to run before
      // visit on every call.
      filter.prepare(cells.getLayout());
      cells.visit(arrayDefinition.getBounds(), arrayDefinition.getRow(),
          arrayDefinition.getColumn(), filter, false, true);
      // hasResult tells whether the filter stopped with a value that must be returned; otherwise
      // null lets the caller keep going.
      if (filter.hasResult()) return filter.getResult();
    } else {
      Cursor2 cursor = rangeValue.lookupFormat(cellCalc, false);
      // On the cursor path only a result whose getCount() is 0 is reported. Any other outcome
      // yields null, and the cursor is released before either return.
      Value result =
          FilterFactory.findMatch(cursor, valueMatcher, cellCalc, true, true);
      cursor.release(true);
      if (result != null && result.getCount() == 0) return result;
    }
    return null;
  }

  /**
   * Feeds args from startIndex onward into valueMatcher and returns valueMatcher.createValue(),
   * unless a step yields a result whose getCount() is 0, which is returned at once. Arguments
   * below startIndex are left to the caller; evaluateWithParameter passes 1 so its leading
   * parameter is not matched.
   */
  public static Value evaluateArgumentsFrom(ValueMatcher valueMatcher, Value[] args,
      CellCalc cellCalc, int startIndex) {
    for (int i = startIndex; i < args.length; i++) {
      Value arg = args[i];
      // A dirty argument is matched as it stands, without being resolved to a cursor first.
      if (arg.isDirty()) {
        Value result = valueMatcher.match(arg, cellCalc, false);
        if (result != null && result.getCount() == 0) return result;
        continue;
      }
      // A bit size of 32 is replaced by the argument's countOf result before deciding. For
      // example, 32 with countOf 64 ends with direct false; any other final value leaves direct
      // true.
      int opcode = arg.getBitSize();
      if (opcode == 32)
        opcode = arg.countOf(cellCalc);

      boolean direct = opcode != 64;
      // Cyclic calculations, code 96 and arguments with an entry are walked as cursors.
      // valueMatcher is wrapped in a VisibilityForcer, so it sees each item through that wrapper.
      if (cellCalc.cyclic || opcode == 96 || arg.hasEntry(cellCalc)) {
        Cursor2 argReference = arg.lookupFormat(cellCalc, false);
        Value result;
        // A scalar cursor of a type other than 8 passes false as findMatch's fourth argument.
        // Every other cursor passes direct, or true when the calculation is cyclic.
        if (argReference.isScalar()
            && argReference.getType() != 8)
          result =
              FilterFactory.findMatch(argReference, new VisibilityForcer(valueMatcher),
                  cellCalc, false, true);
        else
          result =
              FilterFactory.findMatch(argReference, new VisibilityForcer(valueMatcher),
                  cellCalc, direct || cellCalc.cyclic, true);

        argReference.release(true);
        if (result != null && result.getCount() == 0) return result;
        continue;
      }
      // Remaining arguments are selected first; a dirty selection is matched directly, just like a
      // dirty argument above.
      Value selected = arg.select(cellCalc);
      if (selected.isDirty()) {
        Value result = valueMatcher.match(selected, cellCalc, false);
        if (result != null && result.getCount() == 0) return result;
        continue;
      }
      Cursor2 argReference =
          selected.lookupFormat(cellCalc, false);
      Value result;
      // For a scalar cursor the single value at (0, 0) goes straight to the matcher. When direct
      // holds and the selection's count is not 8, the flag is recomputed from that cell's own
      // countOf (true unless it is 64); otherwise direct is passed unchanged.
      if (argReference.isScalar()) {
        if (direct && selected.getCount() != 8) {
          Value workbookView = argReference.valueAt(0, 0);
          result =
              valueMatcher.match(workbookView, cellCalc, workbookView
                  .countOf(cellCalc) != 64);
        } else {
          Value workbookView = argReference.valueAt(0, 0);
          result = valueMatcher.match(workbookView, cellCalc, direct);
        }
      } else {
        // Non-scalar cursors are walked item by item with the direct flag.
        result =
            FilterFactory.findMatch(argReference, valueMatcher, cellCalc,
                direct, true);
      }
      argReference.release(true);
      if (result != null && result.getCount() == 0) return result;
    }
    // Every argument was consumed without an early result, so the matcher's accumulated value is
    // the answer.
    return valueMatcher.createValue();
  }

  /**
   * Multiplies the values found at (row, col) in every cursor; for example, values 2, 3 and 4 give
   * NumberValue 24. The method owns all cursors in ranges and releases each one on every path. A
   * count-0 value at the offset is returned at once. A value that is not a count-3 number, or an
   * invalid NumberValue, abandons the product so the answer becomes NumberValue.ZERO. Even then,
   * that cursor and all later ones are scanned in full, so a count-0 result inside them is
   * returned instead.
   */
  public static Value evaluateRangeOffsets(Cursor2[] ranges, CellCalc cellCalc, int row,
      int col) {
    double decimal = 1.0D;
    ItemBuffer errorHandler = null;
    boolean skip = false;
    for (int i = 0; i < ranges.length; i++) {
      // After skipping starts, each later cursor is only scanned for a count-0 result; the product
      // is no longer touched.
      if (skip) {
        Value result =
            FilterFactory.findMatch(ranges[i], errorHandler, cellCalc, true,
                true);
        if (result != null && result.getCount() == 0) {
          for (; i < ranges.length; i++)
            ranges[i].release(true);
          return result;
        }
        ranges[i].release(true);
        continue;
      }
      Value workbookViews = ranges[i].valueAt(row, col).expand(
          cellCalc);
      int count = workbookViews.getCount();
      if (count == 0) {
        for (; i < ranges.length; i++)
          ranges[i].release(true);
        return workbookViews;
      }
      // The cast runs only when count is 3, because the || test short-circuits first.
      if (count != 3 || ((NumberValue) workbookViews).isInvalid())
        skip = true;
      else
        decimal *= ((NumberValue) workbookViews).getValue();
      if (skip) {
        // The buffer is created once, when skipping starts, and errorHandler reuses it for every
        // later cursor.
        errorHandler = new ItemBuffer();
        Value result =
            FilterFactory.findMatch(ranges[i], errorHandler, cellCalc, true,
                true);
        if (result != null && result.getCount() == 0) {
          for (; i < ranges.length; i++)
            ranges[i].release(true);
          return result;
        }
      }
      ranges[i].release(true);
    }
    // Any skip turns the result into zero; otherwise the plain product is returned.
    if (skip) return NumberValue.ZERO;
    else return new NumberValue(decimal);
  }

  /**
   * Chooses a strategy by argument count: one, two, or three and more, all evaluated under a
   * derived calculation. In every branch, EMPTY gives VALUE, a count-0 argument is returned
   * unchanged, and a simplified cursor of type 0 returns its single value in place of a computed
   * result.
   */
  public static Value evaluateAreaIntersection(Value[] args, CellCalc calc) {
    CellCalc derive = calc.derive();
    if (args.length == 1) {
      Value arg = args[0];
      if (arg == EmptyValue.EMPTY) return ErrorValue.VALUE;

      if (arg.getCount() == 0) return arg;

      Cursor2 workbookCollapsed = FilterFactory.simplifyNode(arg, derive);

      if (workbookCollapsed.getType() == 0) return workbookCollapsed.valueAt(0, 0);

      // A one-argument scalar returns a count-3 or count-0 value as is. Anything else gives ZERO
      // when the cursor type is 5 and VALUE otherwise.
      if (workbookCollapsed.isScalar()) {
        Value workbookView = workbookCollapsed.valueAt(0, 0).expand(derive);
        if (workbookView.getCount() == 3) return workbookView;
        if (workbookView.getCount() == 0) return workbookView;
        if (workbookCollapsed.getType() == 5) return NumberValue.ZERO;
        else return ErrorValue.VALUE;
      } else {
        // A one-argument range is walked into a FirstResultCollector, unless the walk yields a
        // count-0 result.
        FirstResultCollector firstResultCollector = new FirstResultCollector(false);
        Value workbookView =
            FilterFactory.findMatch(workbookCollapsed, firstResultCollector, derive, true, true);
        workbookCollapsed.release(true);
        if (workbookView != null && workbookView.getCount() == 0) return workbookView;
        else return firstResultCollector.createValue();
      }
    } else if (args.length == 2) {
      Value arg1 = args[0];
      if (arg1 == EmptyValue.EMPTY) return ErrorValue.VALUE;
      if (arg1.getCount() == 0) return arg1;
      Cursor2 referenceList1 = FilterFactory.simplifyNode(arg1, derive);
      if (referenceList1.getType() == 0) {
        Cursor2 res = referenceList1;
        res.release(true);
        return res.valueAt(0, 0);
      }
      Value arg2 = args[1];
      if (arg2 == EmptyValue.EMPTY) return ErrorValue.VALUE;
      if (arg2.getCount() == 0) return arg2;
      Cursor2 referenceList2 = FilterFactory.simplifyNode(arg2, derive);
      if (referenceList2.getType() == 0) {
        referenceList1.release(true);
        Cursor2 res = referenceList2;
        res.release(true);
        return res.valueAt(0, 0);
      }
      // Two arguments of the same shape are combined cell by cell. Shapes that differ fall through
      // to the scan below the block.
      if (referenceList1.getRows() == referenceList2.getRows()
          && referenceList1.getColumns() == referenceList2.getColumns()) {
        // Two 1x1 arguments multiply when both are numbers: 3 and 4 give 12. A first factor of 0.0
        // gives ZERO without checking the second, and an invalid second number also gives ZERO.
        if (referenceList1.isScalar()) {
          referenceList1.release(true);
          referenceList2.release(true);
          Value workbookView = referenceList1.valueAt(0, 0).expand(derive);
          if (workbookView.getCount() == 3) {
            double d = ((NumberValue) workbookView).getValue();
            workbookView = referenceList2.valueAt(0, 0).expand(derive);
            if (workbookView.getCount() == 3) {
              if (d != 0.0D) {
                NumberValue numberValue = (NumberValue) workbookView;
                if (!numberValue.isInvalid())
                  return new NumberValue(d * numberValue.getValue());
              }
              return NumberValue.ZERO;
            }
            if (workbookView.getCount() == 0) {
              return workbookView;
            }
            // The first value is numeric but the second is neither a number nor count 0. The
            // result then depends on the first cursor's type: 5 gives ZERO, anything else gives
            // VALUE.
            if (referenceList1.getType() == 5) return NumberValue.ZERO;
            else return ErrorValue.VALUE;
          }
          // The first value is not a number. Only a first argument of bit size 96 goes on to read
          // the second value; any other gives VALUE.
          if (workbookView.getCount() == 0) return workbookView;
          if (args[0].getBitSize() != 96) return ErrorValue.VALUE;
          workbookView = referenceList2.valueAt(0, 0).expand(derive);
          if (workbookView.getCount() == 0) {
            return workbookView;
          } else if (workbookView.getCount() == 3 || referenceList2.getType() == 5) {
            return NumberValue.ZERO;
          } else {
            return ErrorValue.VALUE;
          }
        }

        // ArrayIterator pairs the cells of both cursors into MultiplierNode, and
        // FirstResultCollector gathers what comes out. On a count-0 result, if the product node
        // holds items, the first cursor is rescanned into an ItemBuffer. A count-0 result from
        // that rescan replaces the original.
        MultiplierNode product = new MultiplierNode(derive);
        ArrayIterator arrayIterator =
            new ArrayIterator(referenceList1, referenceList2, product, derive);
        FirstResultCollector selector = new FirstResultCollector(false);
        Value result =
            FilterFactory.findMatch(arrayIterator, selector, derive, true, true);
        if (result != null && result.getCount() == 0) {
          if (product.getCount() > 0) {
            ItemBuffer collector = new ItemBuffer();
            Value intersectionResult =
                FilterFactory.findMatch(referenceList1, collector, derive, true, false);
            if (intersectionResult != null && intersectionResult.getCount() == 0)
              result = intersectionResult;
          }
          referenceList1.release(true);
          referenceList2.release(true);
          return result;
        }
        referenceList1.release(true);
        referenceList2.release(true);
        return selector.createValue();
      }
      // Differently shaped arguments, such as 2x3 against 3x2, give VALUE. Both cursors are still
      // scanned into one ItemBuffer so that a count-0 result found in either is returned instead.
      ItemBuffer maxArgCollector = new ItemBuffer();
      Value maxCountResult =
          FilterFactory.findMatch(referenceList1, maxArgCollector, derive, true, true);
      referenceList1.release(true);
      if (maxCountResult != null && maxCountResult.getCount() == 0) {
        referenceList2.release(true);
        return maxCountResult;
      }
      maxCountResult =
          FilterFactory.findMatch(referenceList2, maxArgCollector, derive, true, true);
      referenceList2.release(true);
      if (maxCountResult != null && maxCountResult.getCount() == 0) return maxCountResult;
      else return ErrorValue.VALUE;
    } else {
      // Three or more arguments must share one shape. The four index variables hold the window
      // every range covers: the largest start and the smallest end seen per axis, -1 until the
      // first range sets them.
      Cursor2[] prevReferenceInRows = new Cursor2[args.length];
      int maxRowStartIndex = -1;
      int prevReferenceRows = 0;
      int prevReferenceCols = 0;
      int minRowEndIndex = -1;
      int maxColStartIndex = -1;
      int minColEndIndex = -1;
      // isEmpty is set by a shape mismatch or a count-0 first value, and it later ends in VALUE.
      // isInvalid is set by an unusable first value or a window that collapses, and it later ends
      // in ZERO.
      boolean isEmpty = false;
      boolean isInvalid = false;
      for (int index = 0; index < args.length; index++) {
        Value arg = args[index];
        if (arg == EmptyValue.EMPTY) {
          for (int i = 0; i < index; i++)
            prevReferenceInRows[i].release(true);
          return ErrorValue.VALUE;
        }
        if (arg.getCount() == 0) {
          for (int i = 0; i < index; i++)
            prevReferenceInRows[i].release(true);
          return arg;
        }
        Cursor2 referenceList = FilterFactory.simplifyNode(arg, derive);
        if (referenceList.getType() == 0) {
          for (int i = 0; i < index; i++)
            prevReferenceInRows[i].release(true);
          Cursor2 res = referenceList;
          return res.valueAt(0, 0);
        }
        // Stored before any continue, so the release loops over earlier indexes never meet a null
        // slot.
        prevReferenceInRows[index] = referenceList;
        // The first range fixes the shared shape and the starting window.
        if (index == 0) {
          prevReferenceRows = referenceList.getRows();
          prevReferenceCols = referenceList.getColumns();
          maxRowStartIndex = referenceList.getFirstRow();
          // A negative first row means the range gives no bounds; its first value decides instead.
          // A valid number opens the window to the full shape, for example rows 0 to 3 and columns
          // 0 to 2 for a 4x3 shape.
          if (maxRowStartIndex < 0) {
            Value referenceList1 = referenceList.getFirstValue();
            if (referenceList1.getCount() == 0) {
              isEmpty = true;
              continue;
            } else if (referenceList1.getCount() != 3) {
              isInvalid = true;
              continue;
            } else if (((NumberValue) referenceList1).isInvalid()) {
              isInvalid = true;
              continue;
            } else {
              minRowEndIndex = prevReferenceRows - 1;
              minColEndIndex = prevReferenceCols - 1;
              maxRowStartIndex = 0;
              maxColStartIndex = 0;
              continue;
            }
          }
          minRowEndIndex = referenceList.getLastRow();
          maxColStartIndex = referenceList.getFirstColumn();
          minColEndIndex = referenceList.getLastColumn();
          // A first range that covers its whole shape keeps the window exactly as read.
          if (maxRowStartIndex <= 0 && maxColStartIndex <= 0
              && minRowEndIndex >= prevReferenceRows - 1 && minColEndIndex >= prevReferenceCols - 1) {
            continue;
          }
          // A first range covering only part of the shape keeps its own bounds unless its first
          // value is a valid number. In that case the window is reset to the full shape: for a 4x3
          // shape with rows 1–2 covered and first value 5, the window becomes rows 0–3 and columns
          // 0–2.
          Value firstCell = referenceList.getFirstValue();

          if (firstCell.getCount() != 3)
            continue;
          if (((NumberValue) firstCell).isInvalid())
            continue;

          minRowEndIndex = prevReferenceRows - 1;
          minColEndIndex = prevReferenceCols - 1;
          maxRowStartIndex = 0;
          maxColStartIndex = 0;
          continue;
        }

        // Once a mismatch is recorded, later ranges are only stored so they can be released.
        if (isEmpty) {
          continue;
        }
        // A shape that differs from the first range marks the call empty, which ends in VALUE.
        if (prevReferenceRows != referenceList.getRows()
            || prevReferenceCols != referenceList.getColumns()) {
          isEmpty = true;
          continue;
        }
        if (isInvalid) {
          continue;
        }
        int rowStartIndex1 = referenceList.getFirstRow();
        // A later range with a negative first row is unusable when its first value is EMPTY, ZERO,
        // not a number, or 0.0.
        if (rowStartIndex1 < 0) {
          Value firstCell = referenceList.getFirstValue();
          if (firstCell == EmptyValue.EMPTY || firstCell == NumberValue.ZERO
              || firstCell.getCount() != 3
              || ((NumberValue) firstCell).getValue() == 0.0D)
            isInvalid = true;
          else if (firstCell.getCount() == 0) isEmpty = true;
          continue;
        }
        int rowEndIndex1 = referenceList.getLastRow();
        int colStartIndex1 = referenceList.getFirstColumn();
        int colEndIndex1 = referenceList.getLastColumn();

        // Full coverage, or a first value that is a valid number, leaves the shared window
        // unchanged.
        if (rowStartIndex1 <= 0 && colStartIndex1 <= 0
            && rowEndIndex1 >= prevReferenceRows - 1 && colEndIndex1 >= prevReferenceCols - 1)
          continue;
        Value firstCell = referenceList.getFirstValue();
        if (firstCell.getCount() == 0) {
          isEmpty = true;
          continue;
        }
        if (firstCell.getCount() == 3 && !((NumberValue) firstCell).isInvalid())
          continue;

        // the shared bounds shrink to the part this range covers
        if (rowEndIndex1 < maxRowStartIndex || rowStartIndex1 > minRowEndIndex
            || colEndIndex1 < maxColStartIndex
            || colStartIndex1 > minColEndIndex) {
          isInvalid = true;
          continue;
        }
        // Each bound moves inward. With a window of rows 0–3, a range over rows 1–5 narrows it to
        // rows 1–3, while a range over rows 5–6 lies outside it and marks the call invalid.
        if (rowEndIndex1 < minRowEndIndex) minRowEndIndex = rowEndIndex1;
        if (rowStartIndex1 > maxRowStartIndex) maxRowStartIndex = rowStartIndex1;
        if (colEndIndex1 < minColEndIndex) minColEndIndex = colEndIndex1;
        if (colStartIndex1 > maxColStartIndex) maxColStartIndex = colStartIndex1;
      }
      // Fallback when the call is empty or invalid.
      if (isEmpty || isInvalid) {
        // When every range is 1x1 and only invalid, each cell must be a number or come from a
        // cursor of type 5, else VALUE; passing that check gives ZERO.
        if (!isEmpty && prevReferenceRows == 1 && prevReferenceCols == 1) {
          for (int i = 0; i < prevReferenceInRows.length; i++) {
            Value workbookView = prevReferenceInRows[i].valueAt(0, 0).expand(derive);
            if (workbookView.getCount() != 3 && prevReferenceInRows[i].getType() != 5) {
              for (int j = i; j < prevReferenceInRows.length; j++)
                prevReferenceInRows[j].release(true);
              return ErrorValue.VALUE;
            }
            prevReferenceInRows[i].release(true);
          }
          return NumberValue.ZERO;
        }
        // Otherwise every cursor is scanned into one ItemBuffer, only to surface a count-0 result.
        // After that, an empty call gives VALUE and an invalid one gives ZERO.
        ItemBuffer content = new ItemBuffer();
        for (int i = 0; i < prevReferenceInRows.length; i++) {
          Cursor2 resultCursor = prevReferenceInRows[i];
          Value result =
              FilterFactory.findMatch(resultCursor, content, derive, true, true);

          resultCursor.release(true);
          if (result != null && result.getCount() == 0) {
            for (int j = i + 1; j < prevReferenceInRows.length; j++)
              prevReferenceInRows[j].release(true);
            return result;
          }
        }

        if (isEmpty) return ErrorValue.VALUE;
        return NumberValue.ZERO;
      }

      MultiProductNode filter1;
      CellValueTracker filter2;
      if (prevReferenceRows == 1) {
        if (prevReferenceCols == 1) {
          // All 1x1: values 2, 3 and 5 give 30. A count-0 value returns at once. Count 10, or a
          // non-number from a cursor not of type 5, gives VALUE after the loop. Other non-numbers
          // and invalid numbers give ZERO. After an invalid number, later numbers are no longer
          // multiplied, but their types are still checked.
          double filter = 1.0D;
          boolean hasError = false;
          boolean foundInvalid = false;
          for (int i = 0; i < prevReferenceInRows.length; i++) {
            Value workbookView = prevReferenceInRows[i].valueAt(0, 0).expand(derive);
            int count = workbookView.getCount();
            if (count == 0) {
              for (int j = i; j < prevReferenceInRows.length; j++)
                prevReferenceInRows[j].release(true);
              return workbookView;
            }
            if (count == 3) {
              if (!foundInvalid) {
                NumberValue numberValue = (NumberValue) workbookView;
                if (numberValue.isInvalid())
                  foundInvalid = true;
                else
                  filter *= numberValue.getValue();
              }
            } else {
              if (count == 10 || prevReferenceInRows[i].getType() != 5) hasError = true;
              else foundInvalid = true;
            }
            prevReferenceInRows[i].release(true);
          }
          if (hasError) return ErrorValue.VALUE;
          if (foundInvalid) return NumberValue.ZERO;
          return new NumberValue(filter);
        }

        // A single-row shape whose window is one column wide is handed to evaluateRangeOffsets at
        // row 0. That method releases every cursor, so this branch must not release them again.
        if (minColEndIndex == maxColStartIndex) {
          return evaluateRangeOffsets(prevReferenceInRows, derive, 0, minColEndIndex);
        }
        // Otherwise LinearRange walks the row cursors together and feeds MultiProductNode.
        filter1 = new MultiProductNode(derive);
        filter2 = new LinearRange(prevReferenceInRows, filter1, derive);
      } else if (prevReferenceCols == 1) {

        // Same choice for a single-column shape, with the window narrowed to one row.
        if (minRowEndIndex == maxRowStartIndex)
          return evaluateRangeOffsets(prevReferenceInRows, derive, minRowEndIndex, 0);

        filter1 = new MultiProductNode(derive);
        filter2 = new LinearRange(prevReferenceInRows, filter1, derive);
      } else if (minRowEndIndex == maxRowStartIndex) {
        if (minColEndIndex == maxColStartIndex) {
          return evaluateRangeOffsets(prevReferenceInRows, derive, minRowEndIndex,
              minColEndIndex);
        }
        filter1 = new MultiProductNode(derive);
        filter2 =
            new CompositeCellIterator(prevReferenceInRows, filter1, derive);
      } else {
        filter1 = new MultiProductNode(derive);
        filter2 =
            new CompositeCellIterator(prevReferenceInRows, filter1, derive);
      }
      // When the walk yields a count-0 result and MultiProductNode holds items, only the first
      // filter1.getCount() cursors are rescanned. With a count of 2, cursors 0 and 1 are scanned,
      // and the first count-0 result found replaces the original.
      FirstResultCollector collector = new FirstResultCollector(false);
      Value result =
          FilterFactory.findMatch(filter2, collector, derive, true, true);
      if (result == null || result.getCount() != 0) {
        result = collector.createValue();
      } else {
        if (filter1.getCount() > 0) {
          ItemBuffer itemBuffer = new ItemBuffer();
          int itemCount = filter1.getCount();
          for (int idx = 0; idx < itemCount; idx++) {
            Value currentResult =
                FilterFactory.findMatch(prevReferenceInRows[idx], itemBuffer, derive,
                    true, false);
            if (currentResult != null && currentResult.getCount() == 0) {
              result = currentResult;
              break;
            }
          }
        }
      }
      // Release point for the iterator paths only; the evaluateRangeOffsets paths returned earlier
      // because that method releases the cursors itself.
      for (int i = 0; i < prevReferenceInRows.length; i++)
        prevReferenceInRows[i].release(true);
      return result;
    }
  }

  /**
   * args[0] is selected and converted with toNumber(cellCalc, 7). A count-0 selection is returned,
   * and a failed conversion gives VALUE. A nonzero number builds a NumberParameterMatcher from the
   * worksheet context and that number. Zero falls back to a FirstResultCollector, so args[1..] are
   * then evaluated as by that collector. Matching starts at index 1, so the parameter itself is
   * never matched.
   */
  public static Value evaluateWithParameter(Value[] args, CellCalc cellCalc) {
    Value workbookView = args[0].select(cellCalc);
    if (workbookView.getCount() == 0) return workbookView;
    NumberValue parameter = workbookView.toNumber(cellCalc, 7);
    if (parameter == null) return ErrorValue.VALUE;
    ParameterMatcher valueMatcher;
    if (parameter.getValue() != 0.0D)
      valueMatcher = new NumberParameterMatcher(cellCalc.worksheet.getContext(), parameter.getValue());
    else
      valueMatcher = null;
    return evaluateArgumentsFrom(
        valueMatcher == null ? new FirstResultCollector(false) : valueMatcher, args, cellCalc, 1);
  }

  /**
   * Reads a code from the first argument and truncates it to int: 9.8 becomes 9. Each code from 1
   * to 11 and the same code plus 100 choose the same matcher; any other code gives VALUE.
   */
  public static Value evaluateSubtotal(Value[] args, CellCalc cellCalc) {
    double[] typeArray = new double[1];
    ErrorValue error = ArgumentEvaluator.evaluateNumbers(args, cellCalc, 0,
        typeArray, 7);
    if (error != null) return error;
    ValueMatcher valueMatcher;
    boolean hiddenSkip = false;
    switch ((int) typeArray[0]) {
      case 1:
      case 101:
        valueMatcher = new SimpleMatcher(false, false);
        break;
      case 2:
      case 102:
        valueMatcher = new CountingValueMatcher(false, false);
        break;
      case 3:
      case 103:
        valueMatcher = new CountingValueMatcher(true, false);
        break;
      case 4:
      case 104:
        valueMatcher = new NumericMatcher(false, false);
        break;
      case 5:
      case 105:
        valueMatcher = new TextMatcher(false, false);
        break;
      case 6:
      case 106:
        valueMatcher = new LogicalMatcher(false);
        break;
      case 7:
      case 107:
        valueMatcher = new CodeMatcher(12, false);
        break;
      case 8:
      case 108:
        valueMatcher = new CodeMatcher(193, false);
        break;
      case 9:
      case 109:
        valueMatcher = new FirstResultCollector(false);
        break;
      case 10:
      case 110:
        valueMatcher = new ExtendedMatcher(false, false, false);
        break;
      case 11:
      case 111:
        valueMatcher = new ExtendedMatcher(true, false, false);
        break;
      default:
        return ErrorValue.VALUE;
    }
    // The only difference between a code and the same code plus 100 is this flag, which
    // SubtotalFilter receives. For example, 109 builds the same FirstResultCollector as 9, but
    // with hiddenSkip true.
    if ((int) typeArray[0] > 100) hiddenSkip = true;
    SubtotalFilter filter = new SubtotalFilter(cellCalc, valueMatcher, hiddenSkip);
    // Only arguments whose selection has count 8 are visited; others are skipped, and the log
    // message is built only when ErrorLog is enabled. The first non-null result from
    // evaluateCellReference ends the loop.
    for (int i = 1; i < args.length; i++) {
      Value workbookView = args[i].select(cellCalc);
      if (workbookView.getCount() != 8) {
        if (ErrorLog.isEnabled()) {
          StringBuilder stringBuilder = new StringBuilder();
          stringBuilder.append("Unexpected parameter for SUBTOTAL: expected Reference but was ");
          workbookView.appendDescription(stringBuilder, cellCalc.getSeries());
          ErrorLog.log(Values.formatValue(stringBuilder));
        }
        continue;
      }
      Value result =
          evaluateCellReference(valueMatcher, filter, cellCalc, (RangeValue) workbookView);
      if (result != null) return result;
    }
    return valueMatcher.createValue();
  }

  /**
   * Appends each argument's text as given by getStyleOf in order: "ab" then "12" give "ab12". A
   * count-0 argument is returned, and an argument with no text form gives VALUE.
   */
  public static Value evaluateConcatenate(Value[] args, CellCalc cellCalc) {
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < args.length; i++) {
      Value workbookView = args[i].expand(cellCalc);
      if (workbookView.getCount() == 0) return workbookView;

      TextValue textValue = workbookView.getStyleOf(cellCalc);
      if (textValue == null) return ErrorValue.VALUE;
      stringBuilder.append(textValue.getText());
    }
    return new TextValue(Values.formatValue(stringBuilder));
  }

  /**
   * Walks every argument through one ConcatenatingCollector built with true and an empty string.
   * Each cursor is released before its result is checked, and a count-0 result is returned as soon
   * as it appears.
   */
  public static Value evaluateTextJoin(Value[] args, CellCalc cellCalc) {
    ConcatenatingCollector concatenatingCollector = new ConcatenatingCollector(true, "");
    for (int i = 0; i < args.length; i++) {
      Cursor2 workbookViewRef = args[i].lookupFormat(cellCalc, false);
      Value result =
          FilterFactory.findMatch(workbookViewRef, concatenatingCollector, cellCalc, true, true);
      workbookViewRef.release(true);
      if (result != null && result.getCount() == 0) return result;
    }
    return concatenatingCollector.createValue();
  }

  /**
   * args[0] must yield text and args[1] a BoolResult; a null from either gives VALUE. The boolean
   * becomes the collector's first constructor argument and the text its second. Only args[2] is
   * walked, so arguments past index 2 are never read.
   */
  public static Value evaluateReplaceText(Value[] args, CellCalc cellCalc) {
    Value workbookView = args[0].expand(cellCalc);
    if (workbookView.getCount() == 0) return workbookView;

    TextValue textValue = workbookView.getStyleOf(cellCalc);
    if (textValue == null) return ErrorValue.VALUE;
    workbookView = args[1].expand(cellCalc);
    if (workbookView.getCount() == 0) return workbookView;

    BoolResult useStyleResult = workbookView.getLink(cellCalc);
    if (useStyleResult == null) return ErrorValue.VALUE;
    ConcatenatingCollector stringBuilder =
        new ConcatenatingCollector(useStyleResult.getValue(), textValue.getText());
    Cursor2 textRef = args[2].lookupFormat(cellCalc, false);
    Value result =
        FilterFactory.findMatch(textRef, stringBuilder, cellCalc, true, true);
    textRef.release(true);
    if (result != null && result.getCount() == 0) return result;
    return stringBuilder.createValue();
  }

  /**
   * Tests pairs (0,1), (2,3) and so on, and returns the value of the first pair whose condition is
   * true, unexpanded. With five arguments only pairs (0,1) and (2,3) are read; the fifth is
   * ignored. A condition without a BoolResult gives VALUE, and no true condition gives EMPTY.
   */
  public static Value evaluateIfs(Value[] args, CellCalc cellCalc) {
    for (int i = 0; i < args.length - 1; i += 2) {
      Value valueProvider = args[i].expand(cellCalc);
      if (valueProvider.getCount() == 0) return valueProvider;
      BoolResult result = valueProvider.getLink(cellCalc);
      if (result == null) return ErrorValue.VALUE;
      if (result.getValue()) return args[i + 1];
    }
    return EmptyValue.EMPTY;
  }

  /**
   * args[0] becomes a criterion that is applied to args[1], args[3] and so on, returning the
   * argument after the first match. With an even count a trailing argument is the fallback: for
   * four arguments, args[3] is returned when args[1] does not match. With five arguments there is
   * no fallback, so no match gives EMPTY.
   */
  public static Value evaluateSwitch(Value[] args, CellCalc cellCalc) {
    Value workbookView = args[0].expand(cellCalc);
    if (workbookView.getCount() == 0) return workbookView;
    CellValue4 matcher = ArgumentEvaluator.createCriterion(workbookView, cellCalc, false);
    for (int i = 1; i < args.length - 1; i += 2) {
      workbookView = args[i].expand(cellCalc);
      if (workbookView.getCount() == 0) return workbookView;

      if (matcher.apply(workbookView, cellCalc)) return args[i + 1];
    }
    if (args.length % 2 == 0) return args[args.length - 1];
    return EmptyValue.EMPTY;
  }

  /**
   * The first argument must give a name string, else VALUE. args[1] must select to count 8, which
   * is a reference; count 0 is returned, and anything else gives VALUE.
   */
  public static Value evaluateCallByName(Value[] args, CellCalc cellCalc) {
    String[] stringValues = new String[1];
    ErrorValue error = ArgumentEvaluator.evaluateStrings(args, cellCalc, 0,
        stringValues);
    if (error != null) return error;
    if (stringValues[0] == null) return ErrorValue.VALUE;
    Value referenceList = args[1].select(cellCalc);

    switch (referenceList.getCount()) {
      case 8:
        RangeDescriptor arrayDefinition = ((RangeValue) referenceList).getDescriptor();
        Worksheet worksheet = cellCalc.worksheet;
        // A CellRef is accepted only on the environment's sheet and as a single index below the
        // workbook count, else REF. The worksheet it names replaces the calculation's own
        // worksheet.
        if (arrayDefinition.getCellRef() != null) {
          CellRef cellRef = arrayDefinition.getCellRef();
          Workbook4 workbook4 = cellCalc.state.environment;
          if ((cellRef.sheetIndex & 0xFFFF) != workbook4.getSheetIndex()) return ErrorValue.REF;
          else if (cellRef.index != cellRef.endIndex
              || (cellRef.index & 0xFFFF) >= workbook4.getCount()) return ErrorValue.REF;
          else worksheet = workbook4.get(cellRef.index & 0xFFFF);
        }
        // The full argument array is forwarded, including the name and the reference, together
        // with the reference's row and column.
        return worksheet.getEvaluator().evaluateFunction(arrayDefinition.getRow(),
            arrayDefinition.getColumn(), stringValues[0], args, cellCalc);
      case 0:
        return referenceList;
      default:
        return ErrorValue.VALUE;
    }
  }

  /**
   * Needs at least three arguments. A function code and an option are read into typeArray[0] and
   * typeArray[1], and each is truncated to int.
   */
  public static Value evaluateAggregateFunction(Value[] args,
      CellCalc cellCalc) {
    if (args.length < 3) return ErrorValue.VALUE;
    double[] typeArray = new double[2];
    ErrorValue error = ArgumentEvaluator.evaluateNumbers(args, cellCalc, 0,
        typeArray, 7);
    if (error != null) return error;
    boolean swapYAR;
    boolean ignoreMatching;
    boolean ignoreHiddenValue;
    boolean injectArgs;
    // Options 0–7 set three independent flags. Odd options set swapYAR, options 2, 3, 6 and 7 set
    // injectArgs, and options 0–3 set both ignore flags. For example, option 5 gives swapYAR true,
    // both ignore flags false and injectArgs false. Options outside 0–7 give VALUE.
    switch ((int) typeArray[1]) {
      case 0:
        swapYAR = false;
        ignoreMatching = true;
        ignoreHiddenValue = true;
        injectArgs = false;
        break;
      case 1:
        swapYAR = true;
        ignoreMatching = true;
        ignoreHiddenValue = true;
        injectArgs = false;
        break;
      case 2:
        swapYAR = false;
        ignoreMatching = true;
        ignoreHiddenValue = true;
        injectArgs = true;
        break;
      case 3:
        swapYAR = true;
        ignoreMatching = true;
        ignoreHiddenValue = true;
        injectArgs = true;
        break;
      case 4:
        swapYAR = false;
        ignoreMatching = false;
        ignoreHiddenValue = false;
        injectArgs = false;
        break;
      case 5:
        swapYAR = true;
        ignoreMatching = false;
        ignoreHiddenValue = false;
        injectArgs = false;
        break;
      case 6:
        swapYAR = false;
        ignoreMatching = false;
        ignoreHiddenValue = false;
        injectArgs = true;
        break;
      case 7:
        swapYAR = true;
        ignoreMatching = false;
        ignoreHiddenValue = false;
        injectArgs = true;
        break;
      default:
        return ErrorValue.VALUE;
    }
    switch ((int) typeArray[0]) {
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13: {
        // For codes 1–13, every argument from index 2 must evaluate to a reference. With five
        // arguments, three references are collected. A count-0 value is returned, and any other
        // non-reference gives VALUE.
        int count = args.length - 2;
        RangeValue[] referenceArray = new RangeValue[count];
        for (int i = 0; i < count; i++) {
          Value workbookView = ArgumentEvaluator.evaluateArgument(args[i + 2], cellCalc);
          if (workbookView.getCount() == 0) return workbookView;
          else if (workbookView.getCount() != 8) return ErrorValue.VALUE;
          else referenceArray[i] = (RangeValue) workbookView;
        }
        ValueMatcher valueMatcher;
        // The matcher table mirrors evaluateSubtotal for codes 1–11 and adds codes 12 and 13.
        // injectArgs goes to every matcher.
        switch ((int) typeArray[0]) {
          case 1:
            valueMatcher = new SimpleMatcher(false, injectArgs);
            break;
          case 2:
            valueMatcher = new CountingValueMatcher(false, injectArgs);
            break;
          case 3:
            valueMatcher = new CountingValueMatcher(true, injectArgs);
            break;
          case 4:
            valueMatcher = new NumericMatcher(false, injectArgs);
            break;
          case 5:
            valueMatcher = new TextMatcher(false, injectArgs);
            break;
          case 6:
            valueMatcher = new LogicalMatcher(injectArgs);
            break;
          case 7:
            valueMatcher = new CodeMatcher(12, injectArgs);
            break;
          case 8:
            valueMatcher = new CodeMatcher(193, injectArgs);
            break;
          case 9:
            valueMatcher = new FirstResultCollector(injectArgs);
            break;
          case 10:
            valueMatcher = new ExtendedMatcher(false, false, injectArgs);
            break;
          case 11:
            valueMatcher = new ExtendedMatcher(true, false, injectArgs);
            break;
          case 12:
            valueMatcher = new CodeMatcher(227, injectArgs);
            break;
          case 13:
            valueMatcher = new WeightedMatcher(injectArgs, 1);
            break;
          default:
            return ErrorValue.VALUE;
        }
        // injectArgs is not part of this test, so options 4 and 6 both take the plain cursor walk.
        if (!swapYAR
            && !ignoreHiddenValue
            && !ignoreMatching) {
          for (int i = 0; i < count; i++) {
            Cursor2 baseRef = referenceArray[i].lookupFormat(cellCalc, false);
            Value result =
                FilterFactory.findMatch(baseRef, valueMatcher, cellCalc, true, true);

            baseRef.release(true);
            if (result != null && result.getCount() == 0) return result;
          }
        } else {
          // The other options wrap the matcher in a ConditionalMatcher carrying the flags and
          // visit each reference through evaluateCellReference; the first non-null result is
          // returned.
          ConditionalMatcher evaluator =
              new ConditionalMatcher(cellCalc, valueMatcher, swapYAR,
                  ignoreMatching,
                  ignoreHiddenValue);
          for (int i = 0; i < count; i++) {
            Value result = evaluateCellReference(valueMatcher, evaluator,
                cellCalc, referenceArray[i]);
            if (result != null) return result;
          }
        }
        return valueMatcher.createValue();
      }

      // Codes 14–19 each need exactly four arguments: the data in args[2] and a numeric parameter
      // in args[3]. They share one way of collecting numbers and differ only in the statistic
      // taken at the end.
      case 14: {
        if (args.length != 4) return ErrorValue.VALUE;
        Value source = args[2];
        Cursor2 sourceRef;
        // The data cursor depends on the calculation. When it is not cyclic and the source has no
        // entry, bit size 64 is read under a derived calculation, and other sources are selected
        // first. In all other cases a scalar cursor is replaced by a cursor built from its single
        // value.
        if (!cellCalc.cyclic && !source.hasEntry(cellCalc)) {
          if (source.getBitSize() == 64) {
            sourceRef = source.lookupFormat(cellCalc.derive(), false);
          } else {
            Value link = source.select(cellCalc);
            sourceRef =
                link.lookupFormat(cellCalc, false);
          }
        } else {
          sourceRef = source.lookupFormat(cellCalc, false);
          if (sourceRef.isScalar()) {
            sourceRef.release(true);
            Value link = sourceRef.valueAt(0, 0);
            sourceRef =
                link.lookupFormat(cellCalc, false);
          }
        }
        // A cursor of type 0 stands for its single value, which is returned at once.
        if (sourceRef.getType() == 0) return sourceRef.valueAt(0, 0);
        typeArray = new double[1];
        // The parameter is read into a fresh one-element array. typeArray is then reassigned to
        // the collected numbers.
        error = ArgumentEvaluator.evaluateNumbers(args, cellCalc, 3, typeArray, 7);
        if (error != null) return error;
        double targetValue = typeArray[0];
        int valueIndex;
        // The filtered path needs a type-8 cursor, at least one option flag, and an argument that
        // evaluates to a reference. valueIndex stays -1 while no numbers have been collected.
        if (sourceRef.getType() == 8
            && (swapYAR || ignoreHiddenValue || ignoreMatching)) {
          source = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
          if (source.getCount() == 8) {
            sourceRef.release(true);
            NumericCollector filter = new NumericCollector(64, false, false, injectArgs);
            Value result =
                evaluateCellReference(filter, new ConditionalMatcher(cellCalc, filter, swapYAR,
                    ignoreMatching, ignoreHiddenValue), cellCalc,
                    (RangeValue) source);
            if (result != null) return result;
            else typeArray = filter.getValues();
            valueIndex = filter.getCount();
            if (valueIndex < 1) return ErrorValue.NUM;
          } else valueIndex = -1;
        } else valueIndex = -1;
        // A scalar source that is neither count 5 nor count 8 must expand to a number, which then
        // becomes the one-element data; anything else gives VALUE.
        if (valueIndex < 0) {
          if (sourceRef.isScalar()) {
            source = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
            if (!(source.getCount() == 5 || source.getCount() == 8)) {
              source = source.expand(cellCalc);
              if (source.getCount() != 3) return ErrorValue.VALUE;
              else {
                valueIndex = 1;
                typeArray = new double[]{((NumberValue) source).getValue()};
              }
            }
          }
          // Otherwise every number the cursor yields is gathered by a NumericCollector, and an
          // empty set gives NUM.
          if (valueIndex < 0) {
            NumericCollector numericCollector = new NumericCollector(64, false, false, injectArgs);
            Value result =
                FilterFactory.findMatch(sourceRef, numericCollector, cellCalc, true, true);
            sourceRef.release(true);
            if (result != null && result.getCount() == 0) return result;
            typeArray = numericCollector.getValues();
            valueIndex = numericCollector.getCount();
            if (valueIndex < 1) return ErrorValue.NUM;
          }
        }
        // The parameter is rounded up and counted from the top of the sorted values. For data {4,
        // 1, 7} and 1.2, targetPos is 2, the sorted array is {1, 4, 7}, and index 3 − 2 = 1 gives
        // 4. A position below 1 or above the count gives NUM.
        int targetPos = (int) Math.ceil(targetValue);
        if (targetPos < 1 || targetPos > valueIndex) return ErrorValue.NUM;
        // Only the first valueIndex entries are sorted and read, so the collected count bounds
        // every index below.
        Arrays.sort(typeArray, 0, valueIndex + 0);
        targetValue = typeArray[valueIndex - targetPos];
        return new NumberValue(targetValue);
      }
      // Same gathering as code 14, but the statistic is read from the bottom of the sorted values.
      case 15: {
        if (args.length != 4) return ErrorValue.VALUE;
        Value source = args[2];
        Cursor2 sourceRef;
        if (!cellCalc.cyclic && !source.hasEntry(cellCalc)) {
          if (source.getBitSize() == 64) {
            sourceRef = source.lookupFormat(cellCalc.derive(), false);
          } else {
            Value link = source.select(cellCalc);
            sourceRef =
                link.lookupFormat(cellCalc, false);
          }
        } else {
          sourceRef = source.lookupFormat(cellCalc, false);
          if (sourceRef.isScalar()) {
            sourceRef.release(true);
            Value link = sourceRef.valueAt(0, 0);
            sourceRef =
                link.lookupFormat(cellCalc, false);
          }
        }
        if (sourceRef.getType() == 0) return sourceRef.valueAt(0, 0);
        typeArray = new double[1];
        error = ArgumentEvaluator.evaluateNumbers(args, cellCalc, 3, typeArray, 7);
        if (error != null) return error;
        double position = typeArray[0];
        int valueIndex;
        if (sourceRef.getType() == 8
            && (swapYAR || ignoreHiddenValue || ignoreMatching)) {
          source = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
          if (source.getCount() == 8) {
            sourceRef.release(true);
            NumericCollector filter = new NumericCollector(64, false, false, injectArgs);
            Value result =
                evaluateCellReference(filter, new ConditionalMatcher(cellCalc, filter, swapYAR,
                    ignoreMatching, ignoreHiddenValue), cellCalc,
                    (RangeValue) source);
            if (result != null) return result;
            else typeArray = filter.getValues();
            valueIndex = filter.getCount();
            if (valueIndex < 1) return ErrorValue.NUM;
          } else valueIndex = -1;
        } else valueIndex = -1;
        if (valueIndex < 0) {
          if (sourceRef.isScalar()) {
            source = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
            if (!(source.getCount() == 5 || source.getCount() == 8)) {
              source = source.expand(cellCalc);
              if (source.getCount() != 3) return ErrorValue.VALUE;
              else {
                valueIndex = 1;
                typeArray = new double[]{((NumberValue) source).getValue()};
              }
            }
          }
          if (valueIndex < 0) {
            NumericCollector numericCollector = new NumericCollector(64, false, false, injectArgs);
            Value result =
                FilterFactory.findMatch(sourceRef, numericCollector, cellCalc, true, true);
            sourceRef.release(true);
            if (result != null && result.getCount() == 0) return result;
            typeArray = numericCollector.getValues();
            valueIndex = numericCollector.getCount();
            if (valueIndex < 1) return ErrorValue.NUM;
          }
        }
        // The parameter is truncated and counted from the bottom. For {4, 1, 7} and 2.9, rank 2
        // picks sorted index 1, which holds 4.
        int rank = (int) position;
        if (rank < 1 || rank > valueIndex) return ErrorValue.NUM;
        Arrays.sort(typeArray, 0, valueIndex + 0);
        double smallestValue = typeArray[rank - 1];
        return new NumberValue(smallestValue);
      }
      // Same gathering as code 14; the parameter must lie between 0 and 1 inclusive, else NUM.
      case 16: {
        if (args.length != 4) return ErrorValue.VALUE;
        Value source = args[2];
        Cursor2 arrayReference;
        if (!cellCalc.cyclic && !source.hasEntry(cellCalc)) {
          if (source.getBitSize() == 64) {
            arrayReference = source.lookupFormat(cellCalc.derive(), false);
          } else {
            Value link = source.select(cellCalc);
            arrayReference =
                link.lookupFormat(cellCalc, false);
          }
        } else {
          arrayReference = source.lookupFormat(cellCalc, false);
          if (arrayReference.isScalar()) {
            arrayReference.release(true);
            Value link = arrayReference.valueAt(0, 0);
            arrayReference =
                link.lookupFormat(cellCalc, false);
          }
        }
        if (arrayReference.getType() == 0) return arrayReference.valueAt(0, 0);
        typeArray = new double[1];
        error = ArgumentEvaluator.evaluateNumbers(args, cellCalc, 3, typeArray, 7);
        if (error != null) return error;
        double percentile = typeArray[0];
        int count;
        if (arrayReference.getType() == 8
            && (swapYAR || ignoreHiddenValue || ignoreMatching)) {
          source = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
          if (source.getCount() == 8) {
            arrayReference.release(true);
            NumericCollector filter = new NumericCollector(64, false, false, injectArgs);
            Value result =
                evaluateCellReference(filter, new ConditionalMatcher(cellCalc, filter, swapYAR,
                    ignoreMatching, ignoreHiddenValue), cellCalc,
                    (RangeValue) source);
            if (result != null) return result;
            else typeArray = filter.getValues();
            count = filter.getCount();
            if (count < 1) return ErrorValue.NUM;
          } else count = -1;
        } else count = -1;
        if (count < 0) {
          if (arrayReference.isScalar()) {
            source = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
            if (!(source.getCount() == 5 || source.getCount() == 8)) {
              source = source.expand(cellCalc);
              if (source.getCount() != 3) return ErrorValue.VALUE;
              else {
                count = 1;
                typeArray = new double[]{((NumberValue) source).getValue()};
              }
            }
          }
          if (count < 0) {
            NumericCollector numericCollector = new NumericCollector(64, false, false, injectArgs);
            Value result =
                FilterFactory.findMatch(arrayReference, numericCollector, cellCalc, true, true);
            arrayReference.release(true);
            if (result != null && result.getCount() == 0) return result;
            typeArray = numericCollector.getValues();
            count = numericCollector.getCount();
            if (count < 1) return ErrorValue.NUM;
          }
        }
        if (count < 1 || percentile < 0.0D || percentile > 1.0D) return ErrorValue.NUM;
        Arrays.sort(typeArray, 0, count + 0);
        // The position passed to StatMath.percentile is (count − 1) × p: five values and p = 0.3
        // give position 1.2.
        percentile = StatMath.percentile(typeArray, (count - 1) * percentile);
        return new NumberValue(percentile);
      }
      // Same gathering as code 14; the truncated parameter selects one of five readings of the
      // sorted values.
      case 17: {
        if (args.length != 4) return ErrorValue.VALUE;
        Value workbookView = args[2];
        Cursor2 dataArray;
        if (!cellCalc.cyclic && !workbookView.hasEntry(cellCalc)) {
          if (workbookView.getBitSize() == 64) {
            dataArray = workbookView.lookupFormat(cellCalc.derive(), false);
          } else {
            Value link = workbookView.select(cellCalc);
            dataArray = link.lookupFormat(cellCalc, false);
          }
        } else {
          dataArray = workbookView.lookupFormat(cellCalc, false);
          if (dataArray.isScalar()) {
            dataArray.release(true);
            Value link = dataArray.valueAt(0, 0);
            dataArray = link.lookupFormat(cellCalc, false);
          }
        }
        if (dataArray.getType() == 0) return dataArray.valueAt(0, 0);
        typeArray = new double[1];
        error = ArgumentEvaluator.evaluateNumbers(args, cellCalc, 3, typeArray, 7);
        if (error != null) return error;
        double data = typeArray[0];
        int count;
        if (dataArray.getType() == 8
            && (swapYAR || ignoreHiddenValue || ignoreMatching)) {
          workbookView = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
          if (workbookView.getCount() == 8) {
            dataArray.release(true);
            NumericCollector filter = new NumericCollector(64, false, false, injectArgs);
            Value result =
                evaluateCellReference(filter, new ConditionalMatcher(cellCalc, filter, swapYAR, ignoreMatching,
                    ignoreHiddenValue), cellCalc,
                    (RangeValue) workbookView);
            if (result != null) return result;
            else typeArray = filter.getValues();
            count = filter.getCount();
            if (count < 1) return ErrorValue.NUM;
          } else count = -1;
        } else count = -1;
        if (count < 0) {
          if (dataArray.isScalar()) {
            workbookView = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
            if (!(workbookView.getCount() == 5 || workbookView.getCount() == 8)) {
              workbookView = workbookView.expand(cellCalc);
              if (workbookView.getCount() != 3) return ErrorValue.VALUE;
              else {
                count = 1;
                typeArray = new double[]{((NumberValue) workbookView).getValue()};
              }
            }
          }
          if (count < 0) {
            NumericCollector numericCollector = new NumericCollector(64, false, false, injectArgs);
            Value result =
                FilterFactory.findMatch(dataArray, numericCollector, cellCalc, true, true);

            dataArray.release(true);
            if (result != null && result.getCount() == 0) return result;
            typeArray = numericCollector.getValues();
            count = numericCollector.getCount();
            if (count < 1) return ErrorValue.NUM;
          }
        }
        if (count <= 0) return ErrorValue.NUM;
        Arrays.sort(typeArray, 0, count + 0);
        double percentile;
        // 0 takes the smallest value and 4 the largest. 1, 2 and 3 use positions (count − 1) ×
        // 0.25, × 0.5 and × 0.75, so nine values give positions 2, 4 and 6. Any other code gives
        // NUM.
        switch ((int) data) {
          case 0:
            return new NumberValue(typeArray[0]);
          case 1:
            percentile = StatMath.percentile(typeArray, (count - 1) * 0.25D);
            return new NumberValue(percentile);
          case 2:
            percentile = StatMath.percentile(typeArray, (count - 1) * 0.5D);
            return new NumberValue(percentile);
          case 3:
            percentile = StatMath.percentile(typeArray, (count - 1) * 0.75D);
            return new NumberValue(percentile);
          case 4:
            return new NumberValue(typeArray[count - 1]);
        }
        return ErrorValue.NUM;
      }
      // Same gathering as code 14, but with a position formula that can fall outside the data.
      case 18: {
        if (args.length != 4) return ErrorValue.VALUE;
        Value source2 = args[2];
        Cursor2 inclusiveReference;
        if (!cellCalc.cyclic && !source2.hasEntry(cellCalc)) {
          if (source2.getBitSize() == 64) {
            inclusiveReference = source2.lookupFormat(cellCalc.derive(), false);
          } else {
            Value link = source2.select(cellCalc);
            inclusiveReference =
                link.lookupFormat(cellCalc, false);
          }
        } else {
          inclusiveReference = source2.lookupFormat(cellCalc, false);
          if (inclusiveReference.isScalar()) {
            inclusiveReference.release(true);
            Value link = inclusiveReference.valueAt(0, 0);
            inclusiveReference =
                link.lookupFormat(cellCalc, false);
          }
        }
        if (inclusiveReference.getType() == 0) return inclusiveReference.valueAt(0, 0);
        typeArray = new double[1];
        error = ArgumentEvaluator.evaluateNumbers(args, cellCalc, 3, typeArray, 7);
        if (error != null) return error;
        double q = typeArray[0];
        int count;
        if (inclusiveReference.getType() == 8
            && (swapYAR || ignoreHiddenValue || ignoreMatching)) {
          source2 = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
          if (source2.getCount() == 8) {
            inclusiveReference.release(true);
            NumericCollector filter = new NumericCollector(64, false, false, injectArgs);
            Value result =
                evaluateCellReference(filter, new ConditionalMatcher(cellCalc, filter, swapYAR,
                    ignoreMatching, ignoreHiddenValue), cellCalc,
                    (RangeValue) source2);
            if (result != null) return result;
            else typeArray = filter.getValues();
            count = filter.getCount();
            if (count < 1) return ErrorValue.NUM;
          } else count = -1;
        } else count = -1;
        if (count < 0) {
          if (inclusiveReference.isScalar()) {
            source2 = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
            if (!(source2.getCount() == 5 || source2.getCount() == 8)) {
              source2 = source2.expand(cellCalc);
              if (source2.getCount() != 3) return ErrorValue.VALUE;
              else {
                count = 1;
                typeArray = new double[]{((NumberValue) source2).getValue()};
              }
            }
          }
          if (count < 0) {
            NumericCollector numericCollector = new NumericCollector(64, false, false, injectArgs);

            Value result =
                FilterFactory.findMatch(inclusiveReference, numericCollector, cellCalc, true,
                    true);
            inclusiveReference.release(true);
            if (result != null && result.getCount() == 0) return result;
            typeArray = numericCollector.getValues();
            count = numericCollector.getCount();
            if (count < 1) return ErrorValue.NUM;
          }
        }
        if (count < 1) return ErrorValue.NUM;
        // The position is q × (count + 1) − 1 and must lie between 0 and count − 1. With four
        // values, q = 0.5 gives 1.5, while q = 0.1 gives −0.5, which is NUM.
        double adjustedRank = q * (double) (count + 1) - 1.0D;
        if (adjustedRank < 0.0D || adjustedRank > (double) count - 1.0D) return ErrorValue.NUM;
        Arrays.sort(typeArray, 0, count + 0);
        double centralValue = StatMath.percentile(typeArray, adjustedRank);
        return new NumberValue(centralValue);
      }
      // Same gathering as code 14; the truncated parameter must be 1, 2 or 3, else NUM.
      case 19: {
        if (args.length != 4) return ErrorValue.VALUE;
        Value source3 = args[2];
        Cursor2 valueArray;
        if (!cellCalc.cyclic && !source3.hasEntry(cellCalc)) {
          if (source3.getBitSize() == 64) {
            valueArray = source3.lookupFormat(cellCalc.derive(), false);
          } else {
            Value link = source3.select(cellCalc);
            valueArray = link.lookupFormat(cellCalc, false);
          }
        } else {
          valueArray = source3.lookupFormat(cellCalc, false);
          if (valueArray.isScalar()) {
            valueArray.release(true);
            Value link = valueArray.valueAt(0, 0);
            valueArray = link.lookupFormat(cellCalc, false);
          }
        }
        if (valueArray.getType() == 0) return valueArray.valueAt(0, 0);
        typeArray = new double[1];
        error = ArgumentEvaluator.evaluateNumbers(args, cellCalc, 3, typeArray, 7);
        if (error != null) return error;
        double fraction = typeArray[0];
        int range;
        if (valueArray.getType() == 8
            && (swapYAR || ignoreHiddenValue || ignoreMatching)) {
          source3 = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
          if (source3.getCount() == 8) {
            valueArray.release(true);
            NumericCollector filter = new NumericCollector(64, false, false, injectArgs);
            Value result =
                evaluateCellReference(filter, new ConditionalMatcher(cellCalc, filter, swapYAR,
                    ignoreMatching, ignoreHiddenValue), cellCalc,
                    (RangeValue) source3);
            if (result != null) return result;
            else typeArray = filter.getValues();
            range = filter.getCount();
            if (range < 1) return ErrorValue.NUM;
          } else range = -1;
        } else range = -1;
        if (range < 0) {
          if (valueArray.isScalar()) {
            source3 = ArgumentEvaluator.evaluateArgument(args[2], cellCalc);
            if (!(source3.getCount() == 5 || source3.getCount() == 8)) {
              source3 = source3.expand(cellCalc);
              if (source3.getCount() != 3) return ErrorValue.VALUE;
              else {
                range = 1;
                typeArray = new double[]{((NumberValue) source3).getValue()};
              }
            }
          }
          if (range < 0) {
            NumericCollector numericCollector = new NumericCollector(64, false, false, injectArgs);

            Value result =
                FilterFactory.findMatch(valueArray, numericCollector, cellCalc, true, true);
            valueArray.release(true);
            if (result != null && result.getCount() == 0) return result;
            typeArray = numericCollector.getValues();
            range = numericCollector.getCount();
            if (range < 1) return ErrorValue.NUM;
          }
        }
        if (range <= 0) return ErrorValue.NUM;
        Arrays.sort(typeArray, 0, range + 0);
        // Positions are (count + 1) × 0.25, 0.5 or 0.75, minus 1, so seven values give 1, 3 and 5.
        // Codes 1 and 3 need at least three values; code 2 accepts a single value, where the
        // position is 0.
        switch ((int) fraction) {
          case 1:
            if (range < 3) return ErrorValue.NUM;
            else {
              double source = StatMath.percentile(typeArray, (range + 1) * 0.25D - 1);
              return new NumberValue(source);
            }
          case 2:
            double source = StatMath.percentile(typeArray, (range + 1) * 0.5D - 1);
            return new NumberValue(source);
          case 3:
            if (range < 3) return ErrorValue.NUM;
            else {
              source = StatMath.percentile(typeArray, (range + 1) * 0.75D - 1);
              return new NumberValue(source);
            }
        }
        return ErrorValue.NUM;
      }
    }
    // Reached only for function codes outside 1–19.
    return ErrorValue.VALUE;
  }

}
