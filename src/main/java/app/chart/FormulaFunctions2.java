/*
 * Evaluates spreadsheet lookup functions over cell ranges. evaluateLookup returns the 1-based
 * position of a key in a single row or column. evaluateMatch finds the key in a table's first row
 * or column and returns the cell a given number of rows or columns in. evaluateOffset finds the
 * key in the first row or column of a range and returns the matching cell of a result edge or of a
 * separate result range. Each one evaluates the key, turns the range argument into a Cursor2 and
 * calls search, which dispatches to findFirst, findLast or binarySearch; binarySearch uses findRun
 * to reach the end of a run of equal values.
 */
package app.chart;

public abstract class FormulaFunctions2
{
  // Modes -1 and 0 scan the values in order, every other mode searches a sorted range.
  public static int search(Value searchValue, Cursor2 theValues, int comparisonMode, CellCalc context) {
    // Each helper returns a position within the cursor, or -1. Mode 1, which evaluateOffset always
    // passes and the other two evaluate methods use by default, lands in binarySearch.
    switch (comparisonMode) {
    case -1:
      return findLast(searchValue, theValues, context);
    default:
      return binarySearch(searchValue, theValues, context);
    case 0:
      return findFirst(searchValue, theValues, context);
    }
  }
  
  /**
   * Returns the position of the first value whose kind equals the key's and which the matcher
   * accepts. The value from first() is tested once up front, and that outcome decides whether
   * positions the cursor skips count as matches.
   */
  public static int findFirst(Value value, Cursor2 values, CellCalc context)
  {
    CellValue4 matcher = ArgumentReader.createMatcher(value, context, true);
    int expectedKind = value.getCount();
    Value firstMatch = values.first();

    values.reset();
    int expectedIndex;
    int currentIndex;
    // When first() matches, a skipped position is a hit. If the cursor visits 0, 1 and 4 and
    // neither 0 nor 1 matches, then reaching 4 with expectedIndex 2 returns 2.
    if ((firstMatch.getCount() == expectedKind) && (matcher.matches(firstMatch))) {
      expectedIndex = 0;
      while (values.moveNext()) {
        currentIndex = values.currentIndex();
        if (currentIndex > expectedIndex) {
          return expectedIndex;
        }
        expectedIndex++;
        firstMatch = values.currentValue().eval(context);
        if ((firstMatch.getCount() == expectedKind) && (matcher.matches(firstMatch))) {
          return currentIndex;
        }
      }
      // Positions after the last visited one also count here. Visiting only 0 and 1 of a length-5
      // cursor without a hit returns 2.
      if (expectedIndex < values.length()) {
        return expectedIndex;
      }
    } else {
      // Without a match from first(), only visited values can hit, and skipped positions are
      // passed over.
      while (values.moveNext()) {
        firstMatch = values.currentValue().eval(context);
        if ((firstMatch.getCount() == expectedKind) && (matcher.matches(firstMatch))) {
          return values.currentIndex();
        }
      }
    }
    return -1;
  }
  
  /**
   * Returns the last position of the unbroken run of accepted values that continues past a hit, or
   * -1 if nothing extends it. binarySearch passes index + 1 as startPosition and keeps the larger
   * of the hit and this result, so -1 leaves the original hit.
   */
  public static int findRun(CellValue4 matcher, Cursor2 values, int startPosition, CellCalc context)
  {
    Value firstMatch = values.first();
    int expectedKind = matcher.getType();
    int firstMatchKind = firstMatch.getCount();
    int lastMatchPosition = -1;
    if (firstMatchKind == expectedKind) {
      boolean hasInitialMatch = matcher.matches(firstMatch);
      
      while (values.moveNext()) {
        int currentIdx = values.currentIndex();
        // A jump past startPosition means positions were skipped. They extend the run only if
        // first() matched, in which case the run reaches at least the position just before the
        // visited one.
        if (currentIdx > startPosition) {
          if (!hasInitialMatch) return lastMatchPosition;
          lastMatchPosition = currentIdx - 1;
          startPosition = currentIdx + 1;
        } else {
          startPosition++;
        }
        Value value = values.currentValue().eval(context);
        // The first visited value that is of another kind or is rejected by the matcher ends the
        // run. For example, accepted 4 then rejected 5 gives 4.
        if ((value.getCount() == expectedKind) && (matcher.matches(value))) {
          lastMatchPosition = currentIdx;
        } else {
          return lastMatchPosition;
        }
      }
      // If first() matched and positions remain after the last visited one, the run is taken to
      // reach the cursor's end, length() - 1.
      if ((hasInitialMatch) && (startPosition < values.length())) {
        lastMatchPosition = values.length() - 1;
      }
    } else {
      while (values.moveNext()) {
        Value value = values.currentValue().eval(context);
        // In this branch skipped positions neither extend nor end the run; only the visited values
        // decide it.
        if ((value.getCount() != expectedKind) || (!matcher.matches(value))) {
          break;
        }
        lastMatchPosition = values.currentIndex();
      }
    }
    
    return lastMatchPosition;
  }
  
  /**
   * A range at least as wide as tall yields its top row, and its bottom row goes to emptyRet[0]. A
   * taller range yields its left column, and its right column goes to emptyRet[0]. A range 3 wide
   * and 5 tall gives two 5-cell columns. A single cell, or a range one row tall, is returned as is
   * and emptyRet is left untouched.
   */
  public static RangeValue splitRange(RangeValue subRef, Value[] emptyRet) {
    RangeDescriptor range = subRef.getRange();
    if (range.width() >= range.height()) {
      if (range.isSingle()) return subRef;
      if (range.height() == 1) return subRef;
      int top = range.top();
      RangeDescriptor rangeA = range.withBounds(range.left(), top, range.right(), top);
      RangeValue result = new RangeValue(subRef.getKind(), rangeA);
      if (emptyRet != null) {
        int bottom = range.bottom();
        RangeDescriptor rangeB = range.withBounds(range.left(), bottom, range.right(), bottom);
        emptyRet[0] = new RangeValue(subRef.getKind(), rangeB);
      }
      return result;
    }
    else {
      if (range.height() == 1) return subRef;
      int left = range.left();
      RangeDescriptor rangeA = range.withBounds(left, range.top(), left, range.bottom());
      RangeValue result = new RangeValue(subRef.getKind(), rangeA);
      if (emptyRet != null) {
        int right = range.right();
        RangeDescriptor rangeB = range.withBounds(right, range.top(), right, range.bottom());
        emptyRet[0] = new RangeValue(subRef.getKind(), rangeB);
      }
      return result;
    }
  }
  
  /**
   * Follows type-7 values through select, and type-6 function calls whose function type id is 32
   * unless context.cyclic is set. It repeats until neither case applies; anything else is returned
   * unchanged.
   */
  public static Value dereference(Value value, CellCalc context) {
    int valType = value.getCount();
    switch (valType) {
    case 7: value = value.select(context);
      return dereference(value, context);
    case 6: FunctionCall funcCall = (FunctionCall)value;
      if ((!context.cyclic) && (funcCall.getFunction().getType().getId() == 32)) {
        value = funcCall.select(context);
        return dereference(value, context); }
      break;
    }
    return value;
  }
  
  /**
   * Does the same unwrapping as dereference, but also splits a type-8 range with splitRange. When
   * ref is non-null, it receives the range's bottom row or right column. The split result is not
   * unwrapped further.
   */
  public static Value resolveValue(Value value, Value[] ref, CellCalc context) {
    int tableId = value.getCount();
    FunctionCall funcCall;
    switch (tableId) {
    case 7: value = value.select(context);
      return resolveValue(value, ref, context);
    case 8: value = splitRange((RangeValue)value, ref);
      break;
    case 6: funcCall = (FunctionCall)value;
      if ((!context.cyclic) && (funcCall.getFunction().getType().getId() == 32)) {
        value = funcCall.select(context);
        return resolveValue(value, ref, context); }
      break;
    }
    return value;
  }
  
  /**
   * Finds the key in the first row or column of the range argument with the sorted search and
   * returns the matching cell of a result. The result is the third argument when given; otherwise
   * it is the bottom row or right column that splitRange cut off; failing that, it is the last row
   * or column of the searched cursor itself.
   */
  public static Value evaluateOffset(Value[] values, CellCalc context)
  {
    Value keyValue = values[0].eval(context);
    // An empty key is looked up as zero, and a key of type 0 is returned as the result without any
    // search; evaluateMatch and evaluateLookup do the same.
    if (keyValue == EmptyValue.INSTANCE) keyValue = NumberValue.ZERO; else {
      if (keyValue.getCount() == 0) { return keyValue;
      }
    }
    Value value = values[1];
    if (value == EmptyValue.INSTANCE) return ErrorValue.VALUE;
    Value rangeValue;
    Value rangeRef = null;
    // Only the two-argument form asks resolveValue for the second edge. With a third argument,
    // that argument alone supplies the results.
    if (values.length <= 2) {
      Value[] ref = new Value[1];
      rangeValue = resolveValue(value, ref, context);
      rangeRef = ref[0];
    } else {
      rangeValue = resolveValue(value, null, context);
    }
    if (rangeValue.getCount() == 0) {
      return rangeValue;
    }
    
    Cursor2 range = rangeValue.lookupFormat(context.getState(), false);
    // When the cursor's getCount() is 0, the result is its cell at (0, 0) and no search runs.
    if (range.getCount() == 0) { range.release(true); return range.valueAt(0, 0);
    }
    
    int columnCount = range.columns();
    int rowCount = range.rows();
    
    boolean possibleMatch = true;
    int side = -1;
    // A range taller than wide is searched down its first column, otherwise along its first row.
    // side starts as that searched length, for example 5 for a range 3 wide and 5 tall.
    if (rowCount > columnCount) {
      possibleMatch = false;
      side = rowCount;
    } else {
      side = columnCount;
    }
    
    int searchAxis;
    if (values.length > 2) {
      Value offsetValue = values[2];
      
      // A result argument of type 10 is rejected with a NUM error before anything else is read
      // from it.
      if (offsetValue.getCount() == 10) { range.release(true); return ErrorValue.NUM; }
      
      Value arrayEntry;
      // A result that resolves to a range reference takes its length and direction from its
      // bounds. More than one row tall means searchAxis 1, otherwise searchAxis 0. A result range
      // more than one cell both tall and wide is a VALUE error.
      if ((offsetValue.countOf(context) == 32) && ((arrayEntry = offsetValue.select(context)).getCount() == 8)) {
        RangeDescriptor bounds = ((RangeValue)arrayEntry).getRange();
        side = bounds.height();
        if (side > 1) {
          if (bounds.width() > 1) {
            range.release(true);
            return ErrorValue.VALUE;
          }
          
          // a result range shorter than the searched range is extended to its size
          if (side < (possibleMatch ? columnCount : rowCount)) {
            side = possibleMatch ? columnCount : rowCount;
            RangeDescriptor rangeCell = bounds.withBounds(bounds.left(), bounds.top(), bounds
              .left() + side - 1, bounds.bottom());
            arrayEntry = new RangeValue(arrayEntry.getKind(), rangeCell);
          }
          
          searchAxis = 1;
        } else {
          side = bounds.width();
          if (bounds.width() < (possibleMatch ? columnCount : rowCount)) {
            side = possibleMatch ? columnCount : rowCount;
            RangeDescriptor rangeCell = bounds.withBounds(bounds.left(), bounds.top(), bounds
              .right(), Math.min(context.state.right(), bounds.top() + side - 1));
            arrayEntry = new RangeValue(arrayEntry.getKind(), rangeCell);
          }
          searchAxis = 0;
        }
        rangeRef = arrayEntry;
      } else {
        // Any other result argument takes searchAxis from the search direction. side is set to -1
        // so that its extent is read below through withIndexesAndFlag.
        rangeRef = offsetValue;
        searchAxis = possibleMatch ? 1 : 0;
        side = -1;
      }
      
      // deltas is read back with the result's two extents. A first extent over 1 selects
      // searchAxis 1, and both over 1 is a VALUE error; otherwise the second extent becomes side.
      if (side < 0) {
        int[] deltas = new int[2];
        rangeRef.withIndexesAndFlag(deltas, context, false);
        side = deltas[0];
        if (side > 1) {
          if (deltas[1] > 1) {
            range.release(true);
            return ErrorValue.VALUE;
          }
          searchAxis = 1;
        } else {
          side = deltas[1];
          searchAxis = 0;
        }
      }
    } else
    {
      searchAxis = possibleMatch ? 1 : 0;
    }
    
    // Only the first row or column is searched, and always with mode 1. So the position is either
    // an exact hit or the last one whose comparison with the key came out negative.
    Cursor2 searchValue = possibleMatch ? range.row(0) : range.column(0);
    Value needle = keyValue;
    int index = search(needle, searchValue, 1, context);
    
    range.release(true);
    
    // A hit at or past the result's length is a VALUE error, for example index 4 when side is 3.
    if ((index == -1) || (index >= side)) return ErrorValue.VALUE;
    int[] offset;
    // searchAxis picks which slot of the offset pair carries the found position; the other slot
    // stays 0.
    if (rangeRef != null) {
      if (searchAxis != 0) { offset = new int[] { index, 0 };
      } else
        offset = new int[] { 0, index };
      return rangeRef.withIndexesAndFlag(offset, context, false);
    }
    
    // rangeRef is null only when the two-argument split returned the range unchanged, that is, a
    // single cell or a range one row tall. For such a row rowCount - 1 is 0, so the found cell
    // itself is the result.
    if (possibleMatch) return range.valueAt(index, rowCount - 1);
    return range.valueAt(columnCount - 1, index);
  }
  
  /**
   * Finds the key in the first row (iterator true) or first column of a table. It returns the cell
   * at the found position in the row or column named by the third argument.
   */
  public static Value evaluateMatch(Value[] values, CellCalc context, boolean iterator)
  {
    Value keyValue = values[0].eval(context);
    if (keyValue == EmptyValue.INSTANCE) keyValue = NumberValue.ZERO; else {
      if (keyValue.getCount() == 0) { return keyValue;
      }
    }
    Value value = values[1];
    if (value == EmptyValue.INSTANCE) return ErrorValue.VALUE;
    if (value.getCount() == 0) { return value;
    }
    Cursor2 range = value.lookupFormat(context, false);
    // The empty-cursor and kind-64 checks run only when isValid() holds; an invalid cursor goes
    // straight on to the search.
    if (range.isValid()) {
      if (range.getCount() == 0) {
        range.release(true);
        return range.valueAt(0, 0);
      }
      if (value.getKind() == 64) {
        range.release(true);
        return ErrorValue.VALUE;
      }
    }
    
    // The sorted search (mode 1) is used unless the key is of type 2 while context.options is
    // enabled, or an optional fourth argument reads as false. Either case gives the forward exact
    // scan, mode 0.
    int approx = ((keyValue.getCount() == 2) && (context.options.isEnabled())) ? 0 : 1;
    if (values.length > 3) {
      boolean[] bResult = new boolean[1];
      ErrorValue errVal = ArgumentReader.readOptional(values, context, 3, bResult);
      if (errVal != null) {
        range.release(true);
        return errVal;
      }
      if (!bResult[0]) approx = 0;
    }
    Cursor2 searchValue = iterator ? range.row(0) : range.column(0);
    int index = search(keyValue, searchValue, approx, context);
    range.release(true);
    if (index == -1) return ErrorValue.VALUE;
    double[] num = new double[1];
    ErrorValue errValue = ArgumentReader.readOptional(values, context, 2, num, 7);
    if (errValue != null)
      return errValue;
    // The third argument is 1-based and truncated by the cast: 2.9 gives inner 1, the second row
    // or column. Values below 1 give NUM, and values past the table's size give REF.
    int inner = (int)num[0] - 1;
    if (inner < 0) return ErrorValue.NUM;
    // With iterator true, index runs along the row and inner must be below rows(). Otherwise the
    // roles swap and inner is checked against columns().
    if (iterator) {
      if (inner < range.rows()) {
        return range.valueAt(index, inner);
      }
    } else if (inner < range.columns()) {
      return range.valueAt(inner, index);
    }
    return ErrorValue.REF;
  }
  
  /**
   * Forward scan for mode -1. It returns an exact match (findIndex 0) at once; otherwise it
   * returns the last position with a positive findIndex before the first negative one. It returns
   * -1 if the first compared value is already negative. Values of a different kind are passed over
   * without changing the result.
   */
  public static int findLast(Value value, Cursor2 values, CellCalc context)
  {
    CellValue4 matcher = ArgumentReader.createMatcher(value, context, true);
    int expectedKind = value.getCount();
    Value firstMatch = values.first();
    
    values.reset();
    int fallback = -1;
    int expectedIndex; int currentIndex; int x;
    if (firstMatch.getCount() == expectedKind) {
      expectedIndex = matcher.findIndex(firstMatch);
      currentIndex = 0;
      while (values.moveNext()) {
        int currentIdx = values.currentIndex();
        // Skipped positions take the outcome of first(). Exact returns the first skipped position,
        // positive moves fallback to the last skipped one, and negative stops with the current
        // fallback.
        if (currentIdx > currentIndex) {
          if (expectedIndex == 0) return currentIndex;
          if (expectedIndex > 0) {
            fallback = currentIdx - 1;
            currentIndex = currentIdx + 1;
          } else {
            return fallback;
          }
        } else {
          currentIndex++;
        }
        firstMatch = values.currentValue().eval(context);
        if (firstMatch.getCount() == expectedKind) {
          x = matcher.findIndex(firstMatch);
          if (x == 0) return currentIdx;
          // For example, outcomes positive, positive, negative at positions 0, 1, 2 return 1.
          if (x > 0) {
            fallback = values.currentIndex();
          } else {
            return fallback;
          }
        }
      }
      // Positions after the last visited one are judged the same way; a positive outcome makes
      // length() - 1 the fallback.
      if (currentIndex < values.length()) {
        if (expectedIndex == 0) return currentIndex;
        if (expectedIndex > 0) {
          fallback = values.length() - 1;
        }
      }
    } else {
      while (values.moveNext()) {
        firstMatch = values.currentValue().eval(context);
        if (firstMatch.getCount() == expectedKind) {
          x = matcher.findIndex(firstMatch);
          if (x == 0) return values.currentIndex();
          if (x > 0) {
            fallback = values.currentIndex();
          } else
            return fallback; }
      }
    }
    return fallback;
  }
  
  /**
   * Returns the 1-based position of the key in a range the cursor reports as a row or a column, or
   * a VALUE error when the search gives -1.
   */
  public static Value evaluateLookup(Value[] values, CellCalc context)
  {
    int approx = 0;
    Value keyValue = values[0].eval(context);
    if (keyValue == EmptyValue.INSTANCE) keyValue = NumberValue.ZERO; else {
      if (keyValue.getCount() == 0) { return keyValue;
      }
    }
    Value value = values[1];
    // Unlike evaluateMatch, the range argument is unwrapped with dereference before it is read.
    value = dereference(value, context);
    if (value == EmptyValue.INSTANCE) return ErrorValue.VALUE;
    if (value.getCount() == 0) { return value;
    }
    Cursor2 range = value.lookupFormat(context, false);
    if (range.isValid()) {
      if (range.getCount() == 0) {
        range.release(true);
        return range.valueAt(0, 0);
      }
      if (value.getKind() == 64) {
        range.release(true);
        return ErrorValue.VALUE;
      }
    }
    
    boolean isRowMode = range.isRow();
    boolean isColumnMode = range.isColumn();
    
    if ((!isRowMode) && (!isColumnMode)) {
      range.release(true);
      return ErrorValue.VALUE;
    }
    if (values.length > 2) {
      double[] nResult = new double[1];
      ErrorValue errValue = ArgumentReader.readOptional(values, context, 2, nResult, 7);
      if (errValue != null) { range.release(true); return errValue; }
      // The third argument's sign picks the mode: positive gives 1 (binarySearch), negative gives
      // -1 (findLast) and zero gives 0 (findFirst). Without a third argument the mode is 1.
      if (nResult[0] > 0.0D) approx = 1; else {
        if (nResult[0] < 0.0D) { approx = -1;
        }
      }
    } else {
      approx = 1;
    }
    int index = search(keyValue, range, approx, context);
    
    range.release(true);
    if (index == -1) return ErrorValue.VALUE;
    // For example, a hit at position 0 returns 1.
    return new NumberValue(index + 1);
  }
  
  /**
   * Halves [lower, upper] using the matcher's comparison. An exact hit returns the end of its run
   * through findRun. A negative result records the position as the best so far and searches above
   * it, and anything else searches below. The result is the last recorded position, or -1.
   */
  public static int binarySearch(Value value, Cursor2 values, CellCalc context) {
    int upper = values.length() - 1;
    int lower = 0;
    CellValue4 matcher = ArgumentReader.createMatcher(value, context, false);
    int optionalMatch = -1;
    int expectedKind = value.getCount();
    int midpoint = (lower + upper) / 2;
    while (lower <= upper) {
      Value firstMatch = null;
      boolean shouldLoop = true;
      int index = -1;
      
      // index is read back after seekTo, and it, not midpoint, is compared with upper and
      // recorded.
      if (values.seekTo(midpoint)) {
        index = values.currentIndex();
        if (index <= upper) {
          firstMatch = values.currentValue().eval(context);
          int matchIndex;
          // A value of another kind is skipped by moving forward to the next value of the key's
          // kind at or below upper. If there is none, the lower half is searched next.
          if (firstMatch.getCount() != value.getCount()) {
            shouldLoop = true;
            if (index < upper) {
              while ((shouldLoop) && (values.moveNext())) {
                index = values.currentIndex();
                if (index > upper) break;
                firstMatch = values.currentValue().eval(context);
                if (firstMatch.getCount() != expectedKind) shouldLoop = true; else
                  shouldLoop = false;
              }
            }
            if (shouldLoop) {
              // no value of the searched kind up to the upper bound
              upper = midpoint - 1;
              midpoint = (midpoint + lower) / 2;
              continue;
            }
          }
          matchIndex = matcher.findIndex(firstMatch);
          // An exact hit is extended over the equal values after it. For example, a hit at 3 with
          // 4 also equal and 5 not returns 4.
          if (matchIndex == 0) { return Math.max(index, 
              findRun(matcher, values, index + 1, context));
          }
          if (matchIndex < 0) {
            lower = index + 1;
            midpoint = (lower + upper) / 2;
            optionalMatch = index;
            continue;
          }
        }
      }
      // The new midpoint averages the old midpoint with lower, which differs from (lower + upper)
      // / 2 by at most one. Trace on 8 values: midpoint 3 is negative, so lower becomes 4 and 3 is
      // recorded. Midpoint 5 is positive, giving upper 4 and midpoint 4. Position 4 is positive,
      // giving upper 3, which ends the loop and returns 3.
      upper = midpoint - 1;
      midpoint = (midpoint + lower) / 2;
    }
    
    return optionalMatch;
  }
}
