/*
 * Evaluates spreadsheet formula functions as static methods that take argument values plus a
 * CellCalc context and return a Value: a number, an array, or one of the ErrorValue constants.
 * Most methods turn an argument into a Cursor2 with lookupFormat, call reset before walking it,
 * and release(true) it on every exit path, early error returns included. An integer selector or
 * fn.getInfo().getId() picks the branch inside methods that share one reading phase. When q.spread
 * is set, several methods keep a LookupTable or ArrayCache in the tracker of the call's
 * FunctionCache, so later evaluations in the same block can reuse it. Around each lookup they save
 * q.calcState, call q.updateCalcState, and restore the saved state with setFlag.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;
import java.util.ArrayList;
import java.util.Arrays;

// 표 수식 함수 모음 (공식/수식/계산 구현)
public class FormulaFunctions {
    /**
     * Turns a running total and a count into the result for selector n. For 345 and 482 the total
     * is returned unchanged. For 483 and 484 it returns the total divided by the count, or DIV0
     * when the count is zero. Every other selector yields 0. Example: total 12.0 and count 4 with
     * n = 483 give 3.0, while the same inputs with n = 345 give 12.0.
     */
    public static Value safeDivide(int n, double numerator, int denominator) {
        switch (n) {
            case 345:
            case 482:
                return new NumberValue(numerator);
            case 483:
            case 484:
                if (denominator == 0) {
                    return ErrorValue.DIV0;
                }
                // The cast makes the division floating point, so a total of 7 over a count of 2
                // gives 3.5 rather than a truncated result.
                return new NumberValue(numerator / (double) denominator);
            default:
                return new NumberValue(0.0);
        }
    }
    /**
     * The first argument is the range that is tested, the second builds the criteria, and an
     * optional third range supplies the values to add up. The total d and the match count n3 are
     * then handed to safeDivide, so the selector n decides between returning the sum and returning
     * the average.
     */
    public static Value conditionalAggregate(int n, Value[] workbookViewArray, CellCalc q) {
        // Counts only the numeric cells that were added to d; it becomes the denominator in
        // safeDivide.
        int n3 = 0;
        Value workbookView = ArgumentEvaluator.evaluateArg(workbookViewArray[0], q);
        // Only a value whose count is 8 carries on, because it is cast to RangeValue below. Any
        // other evaluated value is returned to the caller unchanged.
        if (workbookView.getCount() != 8) {
            return workbookView;
        }
        // q3 walks the tested range and must be released on every return from here on.
        Cursor2 q3 = workbookView.lookupFormat(q, false);
        CellValue4 x = ArgumentEvaluator.createCriteria(workbookViewArray[1], q, false);
        Cursor2 q5;
        // With a third argument, the code works out whether it names the same cells as the first.
        // If it does, one cursor serves both roles and the faster single-cursor loop below is
        // used.
        if (workbookViewArray.length > 2) {
            boolean bl2;
            RangeDescriptor rangeDescriptor = ((RangeValue) workbookView).getRange();
            Value workbookView2 = ArgumentEvaluator.evaluateArg(workbookViewArray[2], q);
            if (workbookView2.getCount() != 8) {
                q3.release(true);
                return workbookView2;
            }
            RangeValue rangeValue = (RangeValue) workbookView2;
            RangeDescriptor rangeDescriptor2 = rangeValue.getRange();
            // bl2 ends up false only when both ranges start at the same cell and their entries are
            // the same object, or describe the same book and sheet span. When exactly one entry is
            // null, the other one counts as the same place only if the low 16 bits of its
            // bookIndex equal q.state.sheetIndex and it spans a single sheet whose low 16 bits
            // equal q.index.
            if (rangeDescriptor.getStartColumn() == rangeDescriptor2.getStartColumn() && rangeDescriptor.getStartRow() == rangeDescriptor2.getStartRow()) {
                if (rangeDescriptor.getEntry() != rangeDescriptor2.getEntry()) {
                    CellRef x3 = null;
                    if (rangeDescriptor.getEntry() == null) {
                        x3 = rangeDescriptor2.getEntry();
                    } else if (rangeDescriptor2.getEntry() == null) {
                        x3 = rangeDescriptor.getEntry();
                    }
                    if (x3 != null) {
                        if ((x3.bookIndex & 0xFFFF) != q.state.sheetIndex) {
                            bl2 = true;
                        } else {
                            int n5 = x3.firstSheet;
                            if (n5 != x3.lastSheet) {
                                bl2 = true;
                            } else {
                                int n6 = (n5 & 0xFFFF);
                                bl2 = n6 != q.index;
                            }
                        }
                    } else {
                        // Both entries are present but are different objects, so they are compared
                        // field by field: book index, first sheet and last sheet.
                        CellRef x2 = rangeDescriptor.getEntry();
                        CellRef x4 = rangeDescriptor2.getEntry();
                        if (x2.bookIndex != x4.bookIndex) {
                            bl2 = true;
                        } else if (x2.firstSheet != x4.firstSheet) {
                            bl2 = true;
                        } else {
                            bl2 = x2.lastSheet != x4.lastSheet;
                        }
                    }
                } else {
                    bl2 = false;
                }
            } else {
                bl2 = true;
            }
            // The two ranges differ, so the value range gets its own cursor. If its shape differs
            // from the tested range, selectors 482 and 484 stop with NA. The other selectors
            // resize it from its own start cell to the tested range's shape. Example: the tested
            // range is 3 rows by 2 columns and the value range starts at column 2, row 4; the
            // subRange then runs from (2,4) to (3,6).
            if (bl2) {
                int n7 = rangeDescriptor.getRowCount();
                int n8 = rangeDescriptor.getColumnCount();
                if (rangeDescriptor2.getColumnCount() != n8 || rangeDescriptor2.getRowCount() != n7) {
                    if (n == 482 || n == 484) {
                        q3.release(true);
                        return ErrorValue.NA;
                    }
                    workbookView2 = new RangeValue(rangeValue.getSheet(), rangeDescriptor2.subRange(rangeDescriptor2.getStartColumn(), rangeDescriptor2.getStartRow(), rangeDescriptor2.getStartColumn() + n8 - 1, rangeDescriptor2.getStartRow() + n7 - 1));
                }
                q5 = workbookView2.lookupFormat(q, false);
            } else {
                q5 = q3;
            }
        } else {
            q5 = q3;
        }
        double d = 0.0;
        // A shared cursor means each cell is tested against the criteria and, if it matches and is
        // numeric (count 3), is added to the total.
        if (q3 == q5) {
            // Criteria of type 3 are checked with matches() on the value alone; other criteria go
            // through apply() with the context. When the criteria record type is 11, neither loop
            // runs, so safeDivide receives 0 and 0.
            if (x.getType() == 3) {
                q3.reset();
                while (q3.hasNext()) {
                    Value workbookView3 = q3.current().expand(q);
                    if (workbookView3.getCount() != 3 || !x.matches(workbookView3)) continue;
                    ++n3;
                    d += ((NumberValue) workbookView3).getValue();
                }
            } else if (x.getRecord().getType() != 11) {
                q3.reset();
                while (q3.hasNext()) {
                    Value workbookView5 = q3.current().expand(q);
                    if (workbookView5.getCount() != 3 || !x.apply(workbookView5, q)) continue;
                    ++n3;
                    d += ((NumberValue) workbookView5).getValue();
                }
            }
            q3.release(true);
            return FormulaFunctions.safeDivide(n, d, n3);
        }
        // From here the two ranges are walked by separate cursors. As every loop here shows,
        // hasNext() is what moves a cursor to its next cell and reports whether one exists.
        q3.reset();
        q5.reset();
        // An empty value range ends at once, with a total of 0 and a count of 0.
        if (!q5.hasNext()) {
            q3.release(true);
            q5.release(true);
            return FormulaFunctions.safeDivide(n, 0.0, 0);
        }
        // bl3 records whether the criteria accept a blank cell. When they do, value cells with no
        // counterpart in the tested cursor, because it has moved past their position, still count
        // toward the result.
        boolean bl3 = x.apply(EmptyValue.INSTANCE, q);
        // 두 범위의 셀 위치를 맞춰 가며 조건 검사
        if (q3.hasNext()) {
            // The loop works as a merge join on (row, column). Whichever cursor lags behind is
            // moved forward with advanceTo, up to the other cursor's position. When both cursors
            // stand on the same cell, the tested cell is checked against the criteria and the
            // matching value cell is added in.
            outer:
            while (true) {
                int n9 = q3.currentRow();
                int n10 = q3.currentColumn();
                while (true) {
                    int n11 = q5.currentRow();
                    int n12 = q5.currentColumn();
                    while (true) {
                        if (n9 == n11) {
                            if (n10 == n12) {
                                if (x.apply(q3.current().expand(q), q)) {
                                    Value workbookView8 = q5.current().expand(q);
                                    // A numeric value cell is added to the total and count. A
                                    // count-0 value cell ends the whole evaluation and is returned
                                    // as the result. Any other kind of value cell is ignored.
                                    if (workbookView8.getCount() == 3) {
                                        ++n3;
                                        d += ((NumberValue) workbookView8).getValue();
                                    } else if (workbookView8.getCount() == 0) {
                                        q3.release(true);
                                        q5.release(true);
                                        return workbookView8;
                                    }
                                }
                                // When the value cursor is used up, the result is final. When only
                                // the tested cursor is used up, control breaks out to the tail
                                // below, which still handles the value cursor's current cell.
                                if (!q5.hasNext()) {
                                    q3.release(true);
                                    q5.release(true);
                                    return FormulaFunctions.safeDivide(n, d, n3);
                                }
                                if (!q3.hasNext()) {
                                    break outer;
                                }
                                continue outer;
                            }
                            // Both cursors are on the same row, but the tested cursor is further
                            // right, so the value cursor is moved to the tested cursor's position.
                            // If no value cells remain there or beyond, the result is returned.
                            if (n10 >= n12) {
                                if (!q5.advanceTo(n9, n10)) {
                                    q3.release(true);
                                    q5.release(true);
                                    return FormulaFunctions.safeDivide(n, d, n3);
                                }
                                break;
                            }
                            // The tested cursor is behind, so it is moved forward. If it runs out,
                            // the remaining value cells are left to the tail below.
                            if (!q3.advanceTo(n11, n12)) {
                                break outer;
                            }
                        } else {
                            if (n9 >= n11) {
                                // The tested cursor's row is past the value cursor's row, so this
                                // value cell has no tested counterpart. It is counted only when
                                // blanks satisfy the criteria.
                                if (bl3) {
                                    Value workbookView7 = q5.current().expand(q);
                                    if (workbookView7.getCount() == 3) {
                                        ++n3;
                                        d += ((NumberValue) workbookView7).getValue();
                                    }
                                    if (!q5.hasNext()) {
                                        q3.release(true);
                                        q5.release(true);
                                        return FormulaFunctions.safeDivide(n, d, n3);
                                    }
                                    // Breaking out of the innermost loop re-reads the value
                                    // cursor's new position before comparing the two cursors
                                    // again.
                                    break;
                                }
                                if (!q5.advanceTo(n9, n10)) {
                                    q3.release(true);
                                    q5.release(true);
                                    return FormulaFunctions.safeDivide(n, d, n3);
                                }
                                break;
                            }
                            if (!q3.advanceTo(n11, n12)) {
                                break outer;
                            }
                        }
                        // After the tested cursor has moved, its new position is compared with the
                        // same value cell again.
                        n9 = q3.currentRow();
                        n10 = q3.currentColumn();
                    }
                }
            }
        }
        // Tail reached because the tested cursor is used up. The value cursor's current cell has
        // not been consumed yet, so the do-while starts with current(). Every remaining numeric
        // value cell is counted, but only when blanks match the criteria.
        q3.release(true);
        if (bl3) {
            do {
                Value workbookView6 = q5.current().expand(q);
                if (workbookView6.getCount() == 3) {
                    ++n3;
                    d += ((NumberValue) workbookView6).getValue();
                }
            } while (q5.hasNext());
            q5.release(true);
            return FormulaFunctions.safeDivide(n, d, n3);
        }
        q5.release(true);
        return FormulaFunctions.safeDivide(n, d, n3);
    }
    /**
     * Reads the first n2 arguments into dense double matrices, then applies the operation chosen
     * by n. Selector 163 calls determinant and needs a square matrix. Selector 164 calls invert.
     * Selector 165 multiplies the first two matrices. Any other selector returns null.
     */
    public static Value matrixOperation(int n, Value[] workbookViewArray, CellCalc q, int n2) {
        ArrayList<double[][]> arrayList = new ArrayList<double[][]>(n2);
        for (int i = 0; i < n2; ++i) {
            Value workbookView = workbookViewArray[i];
            // An empty argument gives NA. An argument for which isReady() is true is itself
            // returned as the result.
            if (workbookView == EmptyValue.INSTANCE) {
                return ErrorValue.NA;
            }
            if (workbookView.isReady()) {
                return workbookView;
            }
            Cursor2 q2 = workbookView.lookupFormat(q, false);
            // When the cursor's count is 0, its value at (0,0) is returned unchanged instead of
            // building a matrix.
            if (q2.getCount() == 0) {
                return q2.valueAt(0, 0);
            }
            if (n == 163 && q2.getRows() != q2.getColumns()) {
                q2.release(true);
                return ErrorValue.NA;
            }
            // Each row array is sized to the cursor's column count before readMatrix fills it. A
            // non-null return from readMatrix stops the method with that value.
            double[][] dArray = new double[q2.getRows()][];
            int n3 = q2.getColumns();
            for (int j = 0; j < dArray.length; ++j) {
                dArray[j] = new double[n3];
            }
            q2.reset();
            Value workbookView2 = ArgumentEvaluator.readMatrix(q2, dArray, q, 28912);
            // The cursor is released before the result of readMatrix is checked, so neither the
            // error path nor the success path keeps it open.
            q2.release(true);
            if (workbookView2 != null) {
                return workbookView2;
            }
            arrayList.add(dArray);
        }
        switch (n) {
            case 163: {
                return new NumberValue(MatrixOps.determinant((double[][]) arrayList.get(0)));
            }
            case 164: {
                double[][] dArray = MatrixOps.invert((double[][]) arrayList.get(0));
                // When invert returns null, the result is an array of NUM errors with the same
                // shape as the input. ArrayValue takes the column count (the row length) first and
                // then the row count.
                if (dArray == null) {
                    double[][] dArray2 = (double[][]) arrayList.get(0);
                    return new ArrayValue(ErrorValue.NUM, dArray2[0].length, dArray2.length);
                }
                return new ArrayConstant(ArgumentEvaluator.toValueMatrix(dArray));
            }
            case 165: {
                double[][] dArray = (double[][]) arrayList.get(0);
                double[][] dArray3 = (double[][]) arrayList.get(1);
                // The first matrix's column count must equal the second's row count. For example,
                // a 2x3 matrix times a 3x4 matrix gives a 2x4 array, while a 2x3 matrix times a
                // 2x3 matrix gives NA.
                if (dArray[0].length != dArray3.length) {
                    return ErrorValue.NA;
                }
                return new ArrayConstant(ArgumentEvaluator.toValueMatrix(MatrixOps.multiply(dArray, dArray3)));
            }
        }
        return null;
    }
    /**
     * Ranks the first argument's number within the list given by the second argument. The list is
     * sorted ascending and the number must occur in it. Only selectors 216, 532 and 533 produce a
     * result; the others return null. An optional third argument is a flag: when true, ranks count
     * up from the smallest value, otherwise down from the largest.
     */
    public static Value rankOfValue(int n, Value[] workbookViewArray, CellCalc q, int n2, int n3) {
        double[] dArray = new double[n2];
        Value workbookView = ArgumentEvaluator.readArgs(workbookViewArray, q, 0, dArray, 7);
        if (workbookView != null) {
            return workbookView;
        }
        double[] dArray2 = null;
        int n4 = 0;
        if (workbookViewArray[1] != null) {
            Cursor2 q2 = workbookViewArray[1].lookupFormat(q, false);
            if (q2.getCount() == 0) {
                return q2.valueAt(0, 0);
            }
            dArray2 = new double[q2.getSize()];
            q2.reset();
            Value workbookView2 = ArgumentEvaluator.readNumbers(q2, dArray2, q, n3);
            q2.release(true);
            if (workbookView2.getCount() == 0) {
                return workbookView2;
            }
            // readNumbers reports, as a NumberValue, how many leading slots of dArray2 it filled.
            // n4 is that count, and only that prefix is sorted and searched.
            n4 = (int) ((NumberValue) workbookView2).getValue();
        }
        if (n == 216 || n == 532 || n == 533) {
            boolean bl = false;
            if (workbookViewArray.length > 2) {
                boolean[] blArray = new boolean[1];
                workbookView = ArgumentEvaluator.readFlags(workbookViewArray, q, 2, blArray);
                if (workbookView != null) {
                    return workbookView;
                }
                bl = blArray[0];
            }
            // An empty list, including a missing second argument, gives VALUE. A number that is
            // not found in the sorted list also gives VALUE.
            if (n4 < 1) {
                return ErrorValue.VALUE;
            }
            Arrays.sort(dArray2, 0, n4);
            int n5 = Arrays.binarySearch(dArray2, 0, n4, dArray[0]);
            if (n5 < 0) {
                return ErrorValue.VALUE;
            }
            // n6 counts the tied entries. It starts at 2 because it is used only after one equal
            // neighbour has been found, and it is reset to 1 when there is none.
            int n6 = 2;
            if (n == 532) {
                double d = dArray[0];
                // Selector 532, ascending: binarySearch may land anywhere inside a run of equal
                // values. The run is counted in both directions, and n5 finishes on the run's
                // first index. Example: sorted list [1,3,3,3,7], value 3, search lands on index 2.
                // The upward check finds one tie, so n6 = 2; the downward scan makes n6 = 3 and
                // leaves n5 = 1. The result is (2 + 4) / 2 = 3.0, the average of ranks 2, 3 and 4.
                if (bl) {
                    if (n5 < n4 - 1 && dArray2[n5 + 1] == d) {
                        for (int i = n5 + 2; i < n4 && dArray2[i] == d; ++i) {
                            ++n6;
                        }
                    } else {
                        n6 = 1;
                    }
                    if (n5 > 0 && dArray2[n5 - 1] == d) {
                        ++n6;
                        for (n5 -= 2; n5 > -1 && dArray2[n5] == d; --n5) {
                            ++n6;
                        }
                        ++n5;
                    }
                    if (n6 > 1) {
                        return new NumberValue((double) (n5 + 1 + n5 + n6) / 2.0);
                    }
                    return new NumberValue(n5 + 1);
                }
                // Selector 532, descending: n5 finishes on the last index of the run. With the
                // same list and a landing index of 2, the scans give n6 = 3 and n5 = 3. The result
                // is (5 - 3 + 5 - 1) / 2 = 3.0, the average of the descending ranks 2, 3 and 4.
                if (n5 > 0 && dArray2[n5 - 1] == d) {
                    for (int i = n5 - 2; i > -1 && dArray2[i] == d; --i) {
                        ++n6;
                    }
                } else {
                    n6 = 1;
                }
                if (n5 < n4 - 1 && dArray2[n5 + 1] == d) {
                    ++n6;
                    for (n5 += 2; n5 < n4 && dArray2[n5] == d; ++n5) {
                        ++n6;
                    }
                    --n5;
                }
                if (n6 > 1) {
                    return new NumberValue((double) (n4 - n5 + n4 - (n5 - n6 + 1)) / 2.0);
                }
                return new NumberValue(n4 - n5);
            }
            // For the non-averaging selectors, ties take the best rank. Ascending: with
            // [1,3,3,3,7] and value 3, the scan walks back to index 1 and returns 2. Without a tie
            // the result is n5 + 1.
            if (bl) {
                if (n5 > 0 && dArray2[n5 - 1] == dArray[0]) {
                    n5 -= 2;
                    double d = dArray[0];
                    while (n5 > -1 && dArray2[n5] == d) {
                        --n5;
                    }
                    return new NumberValue(n5 + 2);
                }
                return new NumberValue(n5 + 1);
            }
            // Descending: the scan walks to the first index past the run, here 4, and returns 5 -
            // 4 + 1 = 2. A value with no tie returns n4 - n5; for example, 7 at index 4 returns 1.
            if (n5 < n4 - 1 && dArray2[n5 + 1] == dArray[0]) {
                int n7 = n5 + 2;
                double d = dArray[0];
                while (n7 < n4 && dArray2[n7] == d) {
                    ++n7;
                }
                return new NumberValue(n4 - n7 + 1);
            }
            return new NumberValue(n4 - n5);
        }
        return null;
    }
    /**
     * Checks a single pair of arguments through a one-pair LookupTable. A non-null lookup result
     * is returned straight away. Otherwise the table's cursor is scanned by
     * FilterFactory.findMatch into an accumulator that starts at BoolResult.FALSE, and the
     * accumulator's result is returned.
     */
    public static Value evaluatePairWithCache(FunctionCall fn, Value workbookView, Value workbookView2, CellCalc q) {
        LookupTable lookupTable;
        // The calc state is saved before updateCalcState changes it and is restored with setFlag
        // once the lookup is done.
        int n = q.calcState;
        // When spreading, the table stored in the cache's tracker is reused if present; otherwise
        // a new one-pair table is built and stored in the tracker. Without spreading, every call
        // builds a fresh table.
        if (q.spread) {
            FunctionCache fc = fn.getCache();
            q.updateCalcState();
            if (fc == null) {
                fc = new FunctionCache();
                lookupTable = new LookupTable(1);
                fc.tracker = lookupTable;
            } else if (fc.tracker != null) {
                lookupTable = (LookupTable) fc.tracker;
            } else {
                lookupTable = new LookupTable(1);
                fc.tracker = lookupTable;
            }
        } else {
            lookupTable = new LookupTable(1);
        }
        Value workbookView3 = lookupTable.lookup(workbookView, workbookView2, q);
        if (q.spread) {
            q.setFlag(n);
        }
        if (workbookView3 != null) {
			return workbookView3;
        }
        ResultAccumulator qq = new ResultAccumulator(BoolResult.FALSE);
        Cursor2 q2 = lookupTable.toCursor(q);
        workbookView3 = FilterFactory.findMatch(q2, qq, q, true, true);
        q2.release(true);
        // A count-0 value from findMatch is returned as it is. Any other outcome, null included,
        // defers to the accumulator.
        if (workbookView3 != null && workbookView3.getCount() == 0) {
			return workbookView3;
        }
        workbookView3 = qq.getResult();
		return workbookView3;
    }
    /**
     * The same flow as evaluatePairWithCache, for any number of argument pairs. Arguments are read
     * in consecutive pairs (0,1), (2,3) and so on, and the table is sized to length / 2. The first
     * pair whose lookup is non-null decides the result, after the calc state has been restored.
     */
    public static Value evaluateMultiWithCache(FunctionCall fn, Value[] workbookViewArray, CellCalc q) {
        LookupTable lookupTable;
        int n = q.calcState;
        if (q.spread) {
            FunctionCache fc = fn.getCache();
            q.updateCalcState();
            if (fc == null) {
                fc = new FunctionCache();
                lookupTable = new LookupTable(workbookViewArray.length / 2);
                fc.tracker = lookupTable;
            } else if (fc.tracker != null) {
                lookupTable = (LookupTable) fc.tracker;
            } else {
                lookupTable = new LookupTable(workbookViewArray.length / 2);
                fc.tracker = lookupTable;
            }
        } else {
            lookupTable = new LookupTable(workbookViewArray.length / 2);
        }
        for (int i = 0; i < workbookViewArray.length; i += 2) {
            Value workbookView = lookupTable.lookup(workbookViewArray[i], workbookViewArray[i + 1], q);
            if (workbookView == null) continue;
            if (q.spread) {
                q.setFlag(n);
            }
			return workbookView;
        }
        if (q.spread) {
            q.setFlag(n);
        }
        ResultAccumulator qq = new ResultAccumulator(BoolResult.FALSE);
        Cursor2 q2 = lookupTable.toCursor(q);
        Value workbookView2 = FilterFactory.findMatch(q2, qq, q, true, true);
        q2.release(true);
        if (workbookView2 != null && workbookView2.getCount() == 0) {
			return workbookView2;
        }
        workbookView2 = qq.getResult();
		return workbookView2;
    }
    /**
     * Collects the numbers of the first argument, or reuses a cached array of them, and reads the
     * remaining arguments as plain numbers. It then computes the statistic chosen by
     * fn.getInfo().getId(). Several branches sort the collected array in place, so an array that
     * was just cached ends up stored sorted. A later reuse can then skip sorting.
     */
    public static Value statisticalSummary(FunctionCall fn, Value[] workbookViewArray, CellCalc q, int n) {
        // n5 is the number of decimal places kept by the percent-rank branches. It defaults to 3
        // and can be replaced by the second extra argument.
        int n5 = 3;
        // n7 is the number of collected values. It stays -1 until values come from the cache or
        // from collection, and that -1 is what triggers collection below.
        int n7 = -1;
        ArrayCache fc;
        int n4;
        double[] dArray2;
        // 캐시된 정렬 배열 재사용
        if (q.spread) {
            FunctionCache fc2 = fn.getCache();
            if (fc2 == null) {
                fc2 = new FunctionCache();
                fc = new ArrayCache();
                fc2.tracker = fc;
                dArray2 = null;
                n4 = 1;
            } else if (fc2.tracker != null) {
                fc = (ArrayCache) fc2.tracker;
                if (fc.kind == 3) {
                    dArray2 = (double[]) fc.data;
                    n7 = dArray2.length;
                    fc = null;
                    n4 = 0;
                } else if (fc.kind == 2) {
                    int n8 = q.row - q.calcType.firstRow;
                    dArray2 = ((double[][]) fc.data)[n8];
                    if (dArray2 == null) {
                        n4 = 1;
                    } else {
                        n7 = dArray2.length;
                        fc = null;
                        n4 = 0;
                    }
                } else if (fc.kind == 1) {
                    int n9 = q.column - q.calcType.firstColumn;
                    dArray2 = ((double[][]) fc.data)[n9];
                    if (dArray2 == null) {
                        n4 = 1;
                    } else {
                        n7 = dArray2.length;
                        fc = null;
                        n4 = 0;
                    }
                } else {
                    // An unrecognised kind disables both reuse and storing, so the values are
                    // collected again and never cached.
                    dArray2 = null;
                    fc = null;
                    n4 = 1;
                }
            } else {
                fc = new ArrayCache();
                fc2.tracker = fc;
                n4 = 1;
                dArray2 = null;
            }
        } else {
            dArray2 = null;
            fc = null;
            n4 = 1;
        }
        if (n7 < 0) {
            Value workbookView = workbookViewArray[0];
            Cursor2 q2 = workbookView.lookupFormat(q, false);
            if (q2.getCount() == 0) {
                return q2.valueAt(0, 0);
            }
            // A scalar first argument whose bit size is 64 is read as a single number through
            // getAt. A null from getAt gives NA.
            if (q2.isScalar() && workbookView.getBitSize() == 64) {
                q2.release(true);
                NumberValue a2 = workbookView.getAt(q, n);
                if (a2 == null) {
                    return ErrorValue.NA;
                }
                dArray2 = new double[]{a2.getValue()};
                n7 = 1;
            } else {
                // Otherwise every number in the range is gathered by a NumericCollector. Its last
                // flag is true only when q.kind is 6.
                boolean bl = q.kind == 6;
                NumericCollector qq = new NumericCollector(64, false, false, bl);
                Value workbookView2 = FilterFactory.findMatch(q2, qq, q, true, true);
                q2.release(true);
                if (workbookView2 != null && workbookView2.getCount() == 0) {
                    // A count-0 value from collection is returned as the result, except that id 62
                    // replaces it with NA.
                    if (fn.getInfo().getId() == 62) {
                        return ErrorValue.NA;
                    }
                    return workbookView2;
                }
                dArray2 = qq.getValues();
                n7 = qq.getCount();
            }
            // A cache of kind 0 is given its kind from getLevel on the first argument. If that is
            // still 0, nothing is stored. The array is trimmed to exactly n7 entries first,
            // because a later reuse takes the count from dArray2.length. Row and column tables are
            // allocated on first use, sized to the block's row or column count.
            if (fc != null) {
                if (fc.kind == 0) {
                    fc.kind = workbookViewArray[0].getLevel(q, true);
                }
                if (fc.kind == 0) {
                    fc = null;
                } else {
                    if (dArray2.length != n7) {
                        double[] dArray = new double[n7];
                        System.arraycopy(dArray2, 0, dArray, 0, n7);
                        dArray2 = dArray;
                    }
                    if (fc.kind == 3) {
                        fc.data = dArray2;
                    } else if (fc.kind == 2) {
                        double[][] dArray3;
                        if (fc.data == null) {
                            dArray3 = new double[q.calcType.getRowCount()][];
                            fc.data = dArray3;
                        } else {
                            dArray3 = (double[][]) fc.data;
                        }
                        int n10 = q.row - q.calcType.firstRow;
                        dArray3[n10] = dArray2;
                    } else {
                        double[][] dArray4;
                        if (fc.data == null) {
                            dArray4 = new double[q.calcType.getColumnCount()][];
                            fc.data = dArray4;
                        } else {
                            dArray4 = (double[][]) fc.data;
                        }
                        int n11 = q.column - q.calcType.firstColumn;
                        dArray4[n11] = dArray2;
                    }
                }
            }
        }
        // Arguments after the first are read as numbers into dArray5. With a single argument
        // dArray5 stays null, and id 62 then uses 0.1 in its place.
        double[] dArray5 = null;
        if (workbookViewArray.length > 1) {
            dArray5 = new double[workbookViewArray.length - 1];
            Value workbookView = ArgumentEvaluator.readArgs(workbookViewArray, q, 1, dArray5, 7);
            if (workbookView != null) {
                return workbookView;
            }
        }
        switch (fn.getInfo().getId()) {
            case 61: {
                if (n7 < 1) {
                    return ErrorValue.DIV0;
                }
                // Needs at least one value, otherwise DIV0. The first two extra numbers are passed
                // to FinanceFunctions.financeValue along with the collected values.
                return FinanceFunctions.financeValue(dArray2, 0, n7, dArray5[0], dArray5[1]);
            }
            case 62: {
                // With no values, a fixed first argument whose countOf is not 96 gives NA. Leading
                // zeros are then skipped, and at least two values must remain. Example: [0,0,3,5]
                // gives n6 = 2 with 4 values, so findRoot runs from index 2; [0,0,0,5] gives NUM.
                if (n7 == 0 && workbookViewArray[0].isFixed(q) && workbookViewArray[0].countOf(q) != 96) {
                    return ErrorValue.NA;
                }
                int n6;
                for (n6 = 0; n6 < n7 && dArray2[n6] == 0.0; ++n6) {
                }
                if (n6 >= n7 - 1) {
                    return ErrorValue.NUM;
                }
                return Polynomial.findRoot(dArray2, n6, n7, dArray5 == null ? 0.1 : dArray5[0]);
            }
            case 331: {
                if (n7 < 1) {
                    return ErrorValue.NUM;
                }
                // The fraction must lie in [0, 1). n17 is the truncated n7 * d halved with integer
                // division, and that many values are dropped from each end before averaging.
                // Example: 10 values with d = 0.25 give (int) 2.5 = 2, so n17 = 1, and mean
                // receives the bounds 1 and 9.
                double d = dArray5[0];
                if (d < 0.0 || d >= 1.0) {
                    if (n4 != 0 && fc != null) {
                        Arrays.sort(dArray2, 0, n7);
                    }
                    return ErrorValue.NUM;
                }
                if (n4 != 0) {
                    Arrays.sort(dArray2, 0, n7);
                }
                int n17 = (int) ((double) n7 * d) / 2;
                double d16 = Combinatorics.mean(dArray2, n17, n7 - n17);
                return new NumberValue(d16);
            }
            case 324:
            case 543: {
                double d;
                // Needs at least two values. A second extra argument of 0 gives DIV0, and so does
                // an infinite result from StatMath.
                if (n7 < 2) {
                    return ErrorValue.DIV0;
                }
                if (dArray5.length > 1) {
                    if (dArray5[1] == 0.0) {
                        return ErrorValue.DIV0;
                    }
                    d = StatMath.distributionValueWithParams(dArray2, 0, n7, dArray5[0], dArray5[1]);
                } else {
                    d = StatMath.distributionValue(dArray2, 0, n7, dArray5[0]);
                }
                if (Double.isInfinite(d)) {
                    return ErrorValue.DIV0;
                }
                return new NumberValue(d);
            }
            case 329:
            case 529:
            case 530: {
                // A single value gives ONE when it equals the target, otherwise VALUE. A target
                // outside the sorted range [min, max] also gives VALUE. Id 530 uses the exclusive
                // percent rank and the other ids use the inclusive one.
                if (n7 < 1) {
                    return ErrorValue.VALUE;
                }
                if (n7 == 1) {
                    if (dArray5[0] == dArray2[0]) {
                        return NumberValue.ONE;
                    }
                    return ErrorValue.VALUE;
                }
                if (dArray5.length > 1) {
                    n5 = (int) dArray5[1];
                    if (n5 < 1) {
                        if (n4 != 0 && fc != null) {
                            Arrays.sort(dArray2, 0, n7);
                        }
                        return ErrorValue.NUM;
                    }
                }
                if (n4 != 0) {
                    Arrays.sort(dArray2, 0, n7);
                }
                if (dArray5[0] < dArray2[0] || dArray5[0] > dArray2[n7 - 1]) {
                    return ErrorValue.VALUE;
                }
                double d = fn.getInfo().getId() == 530 ? StatMath.percentRankExclusive(dArray2, n7, dArray5[0]) : StatMath.percentRankInclusive(dArray2, n7, dArray5[0]);
                if (d == 0.0) {
                    return NumberValue.ZERO;
                }
                // After rounding to significant digits, the value is truncated (not rounded) to n5
                // decimals. Example: 0.66666 with n5 = 3 becomes 666.66, then 666, then 0.666.
                // When n5 is above 15, the truncation is skipped.
                d = NumberRounding.roundSignificant(d);
                if (d == 1.0) {
                    return NumberValue.ONE;
                }
                if (n5 > 15) {
                    return new NumberValue(d);
                }
                double d12 = Math.pow(10.0, n5);
                double d13 = (long) (d * d12);
                return new NumberValue(d13 / d12);
            }
            case 325: {
                // k is the argument rounded up and must lie in 1..n7. In the ascending array,
                // index n7 - k holds the k-th largest value. Example: [2,5,9] with an argument of
                // 1.2 gives k = 2 and returns 5.
                int n12 = (int) Math.ceil(dArray5[0]);
                if (n12 < 1 || n12 > n7) {
                    if (n4 != 0 && fc != null) {
                        Arrays.sort(dArray2, 0, n7);
                    }
                    return ErrorValue.NUM;
                }
                if (n4 != 0) {
                    Arrays.sort(dArray2, 0, n7);
                }
                double d = dArray2[n7 - n12];
                return new NumberValue(d);
            }
            case 326: {
                // k is the truncated argument, and index k - 1 holds the k-th smallest value.
                // Example: [2,5,9] with an argument of 3.7 gives 9.
                int n13 = (int) dArray5[0];
                if (n13 < 1 || n13 > n7) {
                    if (n4 != 0 && fc != null) {
                        Arrays.sort(dArray2, 0, n7);
                    }
                    return ErrorValue.NUM;
                }
                if (n4 != 0) {
                    Arrays.sort(dArray2, 0, n7);
                }
                double d = dArray2[n13 - 1];
                return new NumberValue(d);
            }
            case 328:
            case 495: {
                if (n7 < 1) {
                    return ErrorValue.NUM;
                }
                // The fraction must lie in [0, 1]. The fractional position (n7 - 1) * p goes to
                // StatMath.percentile. Example: 5 values with p = 0.3 give position 1.2.
                double d = dArray5[0];
                if (d < 0.0 || d > 1.0) {
                    if (n4 != 0 && fc != null) {
                        Arrays.sort(dArray2, 0, n7);
                    }
                    return ErrorValue.NUM;
                }
                if (n4 != 0) {
                    Arrays.sort(dArray2, 0, n7);
                }
                double d3 = n7 - 1;
				d = d3 * dArray5[0];
                double d4 = StatMath.percentile(dArray2, d);
                return new NumberValue(d4);
            }
            case 496: {
                double d;
                if (n7 < 1) {
                    return ErrorValue.NUM;
                }
				// The position is p * (n7 + 1) - 1 and must fall within [0, n7 - 1]. Example: 4
				// values with p = 0.5 give position 1.5, while p = 0.1 gives -0.5 and so NUM.
				double d5 = dArray5[0] * (double) (n7 + 1) - 1.0;
                if (d5 < 0.0 || d5 > (double) n7 - 1.0) {
                    if (n4 != 0 && fc != null) {
                        Arrays.sort(dArray2, 0, n7);
                    }
                    return ErrorValue.NUM;
                }
                if (n4 != 0) {
                    Arrays.sort(dArray2, 0, n7);
                }
                d = d5;
				double d6 = StatMath.percentile(dArray2, d);
                return new NumberValue(d6);
            }
            case 327:
            case 497: {
                double d;
                if (n7 < 1) {
                    return ErrorValue.NUM;
                }
                // The selector must be 0 to 4. 0 returns the minimum and 4 the maximum; 1 to 3 use
                // positions (n7 - 1) times 0.25, 0.5 or 0.75. Example: 9 values give positions 2,
                // 4 and 6.
                int n14 = (int) dArray5[0];
                if (n14 < 0 || n14 > 4) {
                    if (n4 != 0 && fc != null) {
                        Arrays.sort(dArray2, 0, n7);
                    }
                    return ErrorValue.NUM;
                }
                if (n4 != 0) {
                    Arrays.sort(dArray2, 0, n7);
                }
                switch (n14) {
                    case 0: {
                        d = dArray2[0];
                        return new NumberValue(d);
                    }
                    case 1: {
                        d = n7 - 1;
                      	d *= 0.25;
                        double d7 = StatMath.percentile(dArray2, d);
                        return new NumberValue(d7);
                    }
                    case 2: {
                        d = n7 - 1;
                      	d *= 0.5;
                        double d7 = StatMath.percentile(dArray2, d);
                        return new NumberValue(d7);
                    }
                    case 3: {
                        d = n7 - 1;
                      	d *= 0.75;
                        double d7 = StatMath.percentile(dArray2, d);
                        return new NumberValue(d7);
                    }
                    case 4: {
                        double d8;
                     	d8 = dArray2[n7 - 1];
                        return new NumberValue(d8);
                    }
                }
                return ErrorValue.NUM;
            }
            case 498: {
                double d;
                if (n7 < 1) {
                    return ErrorValue.NUM;
                }
                // The selector must be 1 to 3, using positions (n7 + 1) times 0.25, 0.5 or 0.75,
                // minus 1. Selectors 1 and 3 need at least three values. Example: 7 values give
                // positions 1, 3 and 5.
                int n15 = (int) dArray5[0];
                if (n15 < 1 || n15 > 3) {
                    if (n4 != 0 && fc != null) {
                        Arrays.sort(dArray2, 0, n7);
                    }
                    return ErrorValue.NUM;
                }
                switch (n15) {
                    case 1: {
                        if (n7 < 3) {
                            if (n4 != 0 && fc != null) {
                                Arrays.sort(dArray2, 0, n7);
                            }
                            return ErrorValue.NUM;
                        }
                        if (n4 != 0) {
                            Arrays.sort(dArray2, 0, n7);
                        }
                        d = n7 + 1;
                      	d = d * 0.25 - 1.0;
                        double d9 = StatMath.percentile(dArray2, d);
                        return new NumberValue(d9);
                    }
                    case 2: {
                        if (n4 != 0) {
                            Arrays.sort(dArray2, 0, n7);
                        }
                        d = n7 + 1;
                        d = d * 0.5 - 1.0;
                        double d10 = StatMath.percentile(dArray2, d);
                        return new NumberValue(d10);
                    }
                    case 3: {
                        if (n7 < 3) {
                            if (n4 != 0 && fc != null) {
                                Arrays.sort(dArray2, 0, n7);
                            }
                            return ErrorValue.NUM;
                        }
                        if (n4 != 0) {
                            Arrays.sort(dArray2, 0, n7);
                        }
                        d = n7 + 1;
                      	d = d * 0.75 - 1.0;
                        double d11 = StatMath.percentile(dArray2, d);
                        return new NumberValue(d11);
                    }
                }
                if (n4 != 0 && fc != null) {
                    Arrays.sort(dArray2, 0, n7);
                }
                return ErrorValue.NUM;
            }
        }
        return null;
    }
    /**
     * The first argument must evaluate to a range, as a count-8 value. The arguments from index 1
     * on are read as criteria pairs; the table is sized from the pair count and the range's
     * columns and rows. Unmatched cases are resolved by an ArgumentIterator that walks the table
     * cursor together with the range cursor under a ValueComparator, feeding the supplied matcher.
     * The matcher's result is returned unless findMatch produced a count-0 value.
     */
    public static Value evaluateWithFilter(FunctionCall fn, Value[] workbookViewArray, CellCalc q, ValueMatcher val) {
        Value y;
        Value workbookView = ArgumentEvaluator.evaluateArg(workbookViewArray[0], q);
        if (workbookView.getCount() != 8) {
            return workbookView;
        }
        int n = q.calcState;
        LookupTable lookupTable;
        if (q.spread) {
            FunctionCache fc = fn.getCache();
            q.updateCalcState();
            if (fc == null) {
                fc = new FunctionCache();
                RangeDescriptor rangeDescriptor = ((RangeValue) workbookView).getRange();
                lookupTable = new LookupTable(workbookViewArray.length / 2, rangeDescriptor.getColumnCount(), rangeDescriptor.getRowCount());
                fc.tracker = lookupTable;
            } else if (fc.tracker != null) {
                lookupTable = (LookupTable) fc.tracker;
            } else {
                RangeDescriptor rangeDescriptor = ((RangeValue) workbookView).getRange();
				lookupTable = new LookupTable(workbookViewArray.length / 2, rangeDescriptor.getColumnCount(), rangeDescriptor.getRowCount());
				fc.tracker = lookupTable;
            }
        } else {
            RangeDescriptor rangeDescriptor = ((RangeValue) workbookView).getRange();
            lookupTable = new LookupTable(workbookViewArray.length / 2, rangeDescriptor.getColumnCount(), rangeDescriptor.getRowCount());
        }
        // Pairs are looked up only when the table has entries; the first non-null answer is
        // returned after the calc state has been restored.
        if (!lookupTable.isEmpty()) {
            for (int i = 1; i < workbookViewArray.length; i += 2) {
                y = lookupTable.lookup(workbookViewArray[i], workbookViewArray[i + 1], q);
                if (y == null) continue;
                if (q.spread) {
                    q.setFlag(n);
                }
				return y;
            }
        }
        if (q.spread) {
            q.setFlag(n);
        }
        ArgumentIterator iterator = new ArgumentIterator(lookupTable.toCursor(q), workbookView.lookupFormat(q, false), new ValueComparator(q), q);
        y = FilterFactory.findMatch(iterator, val, q, true, true);
        iterator.release(true);
        if (y != null && y.getCount() == 0) {
			return y;
        }
        y = val.getResult();
		return y;
    }
    /**
     * Returns the range's cell count (rows times columns) minus the cells the cursor visits whose
     * value neither has count 10 nor is an empty string. Example: a 3x2 range in which the cursor
     * visits 5 cells, one of them empty text, gives 6 - 4 = 2. A first argument that does not
     * evaluate to a range is returned unchanged.
     */
    public static Value countNonEmpty(Value e, CellCalc q) {
        Value y = ArgumentEvaluator.evaluateArg(e, q);
        if (y.getCount() != 8) {
            return y;
        }
        int i = 0;
        Cursor2 q2 = y.lookupFormat(q, false);
        q2.reset();
        while (q2.hasNext()) {
            Value y2 = q2.current();
            y2 = y2.expand(q);
            if (y2.getCount() == 10) continue;
            if (y2.getCount() == 2 && ((TextValue) y2).getValue().equals("")) continue;
            ++i;
        }
        q2.release(true);
        int j = q2.getRows() * q2.getColumns();
        Value ecv = new NumberValue(j - i);
		return ecv;
    }
    /**
     * Counts the numbers of the first argument into bins bounded by the sorted numbers of the
     * second argument. Bin k receives values greater than bound k - 1 and at most bound k, and an
     * extra last bin takes values above the largest bound. The result is a single-column array of
     * n + 1 counts. Example: bounds [20,10] with data 5, 15, 25, 10 give [2,1,1].
     */
    public static Value frequencyDistribution(Value[] workbookViewArray, CellCalc q) {
        int k;
        Value workbookView;
        if (workbookViewArray[0] == EmptyValue.INSTANCE) {
            return ErrorValue.NA;
        }
        Cursor2 q2 = workbookViewArray[0].lookupFormat(q, false);
        if (q2.getCount() == 0) {
            return q2.valueAt(0, 0);
        }
        if (workbookViewArray[1] == EmptyValue.INSTANCE) {
            return ErrorValue.NA;
        }
        Cursor2 q3 = workbookViewArray[1].lookupFormat(q, false);
        if (q3.getCount() == 0) {
            q2.release(true);
			return q3.valueAt(0, 0);
        }
        double[] ds = new double[q3.getLength() + 1];
        q3.reset();
        workbookView = ArgumentEvaluator.readNumbers(q3, ds, q, 33440);
        q3.release(true);
        // When reading the bounds fails, a count-0 value found among the data cells takes
        // precedence as the result; otherwise the bounds' error is returned.
        if (workbookView.getCount() == 0) {
            q2.reset();
            while (q2.hasNext()) {
                Value workbookView2 = q2.current().expand(q);
                if (workbookView2.getCount() != 0) continue;
                q2.release(true);
				return workbookView2;
            }
            q2.release(true);
			return workbookView;
        }
        int n = (int) ((NumberValue) workbookView).getValue();
        // The start value only matters when there are no bounds. In that case every numeric data
        // cell goes into the single bin 0.
        double d = -1.7976931348623157E308;
        if (n > 0) {
			Arrays.sort(ds, 0, n);
        	d = ds[n - 1];
		}
        int[] nArray = new int[n + 1];
        q2.reset();
        while (q2.hasNext()) {
            workbookView = q2.current();
            workbookView = workbookView.expand(q);
            int n2 = workbookView.getCount();
            if (n2 == 0) {
                q2.release(true);
                return workbookView;
            }
            if (n2 != 3) continue;
            if (n < 1) {
                nArray[0] = nArray[0] + 1;
                continue;
            }
            double d2 = ((NumberValue) workbookView).getValue();
            if (d2 > d) {
                nArray[n] = nArray[n] + 1;
                continue;
            }
            for (k = 0; k < n; ++k) {
                if (d2 > ds[k]) continue;
                nArray[k] = nArray[k] + 1;
                break;
            }
        }
        q2.release(true);
        Value[][] workbookViewArray2 = new Value[n + 1][];
        for (k = 0; k < workbookViewArray2.length; ++k) {
            workbookViewArray2[k] = new Value[]{new NumberValue(nArray[k])};
        }
		return new ArrayConstant(workbookViewArray2);
    }
    /**
     * Collects up to three range arguments into cursors and passes them, with an optional fourth
     * argument, to MatrixOps.predict. The caller's two flags are passed through. Every non-null
     * cursor is released once predict returns or an error path ends.
     */
    public static Value evaluateTriple(Value[] workbookViewArray, CellCalc q, boolean bl, boolean bl2) {
        ErrorValue cv2;
        int n = Math.min(workbookViewArray.length, 3);
        Cursor2[] cursor2Array = new Cursor2[n];
        // While the ranges are collected, q.cyclic is set. If the calculation block spans several
        // rows or columns, q.calcType is also narrowed to the 3x3 rectangle starting at the
        // current cell. Both are restored right afterwards. When the method is entered already
        // cyclic, this step is skipped so the outer settings stay in place.
        if (!q.cyclic) {
            q.cyclic = true;
            Rectangle cellRange2 = q.calcType;
            if (q.calcType.isMultiRow() || q.calcType.isMultiColumn()) {
                q.calcType = Rectangle.of(q.row, q.column, q.row + 2, q.column + 2);
            }
            cv2 = ArgumentEvaluator.collectRanges(workbookViewArray, q, 0, cursor2Array, null);
            q.cyclic = false;
            q.calcType = cellRange2;
        } else {
            cv2 = ArgumentEvaluator.collectRanges(workbookViewArray, q, 0, cursor2Array, null);
        }
        Value workbookView = cv2;
        if (workbookView != null) {
			return workbookView;
        }
        // Without a first range the result is NA, after any other collected cursors have been
        // released.
        if (cursor2Array[0] == null) {
            for (int i = 0; i < n; ++i) {
                if (cursor2Array[i] == null) continue;
                cursor2Array[i].release(true);
            }
			ErrorValue cv = ErrorValue.NA;
            return cv;
        }
        boolean bl3 = true;
        if (workbookViewArray.length > 3) {
            Value y = workbookViewArray[3];
            // Under a cyclic evaluation, a fourth argument that is not dirty is read from its
            // cursor's first cell instead of being expanded.
            if (q.cyclic && !y.isDirty()) {
                Cursor2 q2 = y.lookupFormat(q, false);
                workbookView = q2.valueAt(0, 0);
                q2.release(true);
            } else {
                workbookView = y.expand(q);
            }
            // A boolean fourth argument (count 1) sets the flag, a number (count 3) keeps the
            // default of true, a count-0 value is returned, and anything else gives REF.
            int n2 = workbookView.getCount();
            if (n2 == 0) {
                for (int i = 0; i < n; ++i) {
                    if (cursor2Array[i] == null) continue;
                    cursor2Array[i].release(true);
                }
				return workbookView;
            }
            if (n2 == 1) {
                bl3 = ((BoolResult) workbookView).getValue();
            } else if (n2 != 3) {
                for (int i = 0; i < n; ++i) {
                    if (cursor2Array[i] == null) continue;
                    cursor2Array[i].release(true);
                }
				workbookView = ErrorValue.REF;
				return workbookView;
            }
        }
        Cursor2 q3 = cursor2Array[0];
        Cursor2 q4 = n > 1 ? cursor2Array[1] : null;
        Cursor2 q5 = n > 2 ? cursor2Array[2] : null;
        workbookView = MatrixOps.predict(q3, q4, q5, q, bl3, bl, bl2);
        for (int i = 0; i < n; ++i) {
            if (cursor2Array[i] == null) continue;
            cursor2Array[i].release(true);
        }
		return workbookView;
    }
    /**
     * Collects up to n3 range arguments starting at index n2, using the same cyclic and calcType
     * narrowing as evaluateTriple. It then applies the two-range statistic chosen by n. Most
     * branches require both ranges to have the same size, otherwise VALUE. They then combine the
     * ranges cell by cell through MatrixOps.compareRanges with a CellCombiner. Every collected
     * cursor is released at the end, on error branches too.
     */
    public static Value evaluateBinaryOperation(int n, Value[] workbookViewArray, CellCalc q, int n2, int n3) {
        Value cell = null;
        int n4 = Math.min(workbookViewArray.length - n2, n3);
        Cursor2[] cursor2Array = new Cursor2[n4];
        if (!q.cyclic) {
            q.cyclic = true;
            Rectangle cellRange2 = q.calcType;
            if (q.calcType.isMultiRow() || q.calcType.isMultiColumn()) {
                q.calcType = Rectangle.of(q.row, q.column, q.row + 2, q.column + 2);
            }
            cell = ArgumentEvaluator.collectRanges(workbookViewArray, q, n2, cursor2Array, null);
            q.cyclic = false;
            q.calcType = cellRange2;
        } else {
            cell = ArgumentEvaluator.collectRanges(workbookViewArray, q, n2, cursor2Array, null);
        }
        if (cell != null) {
			return cell;
        }
        switch (n) {
			case 303: {
                if (cursor2Array[0].getSize() != cursor2Array[1].getSize()) {
                    cell = ErrorValue.VALUE;
                    break;
                }
                CellCombiner b = new SumSquareDiff();
                cell = MatrixOps.compareRanges(q, cursor2Array[0], cursor2Array[1], b);
                break;
            }
			case 304: {
                if (cursor2Array[0].getSize() != cursor2Array[1].getSize()) {
                    cell = ErrorValue.VALUE;
                    break;
                }
                CellCombiner b = new SumProductDiff();
                cell = MatrixOps.compareRanges(q, cursor2Array[0], cursor2Array[1], b);
                break;
            }
			case 305: {
                if (cursor2Array[0].getSize() != cursor2Array[1].getSize()) {
                    cell = ErrorValue.VALUE;
                    break;
                }
                CellCombiner b = new SumSquaredSum();
                cell = MatrixOps.compareRanges(q, cursor2Array[0], cursor2Array[1], b);
                break;
            }
			case 306:
            case 511: {
                cell = MatrixOps.evaluateCombined(cursor2Array[0], cursor2Array[1], q);
                break;
            }
			case 312: {
                if (cursor2Array[0].getSize() != cursor2Array[1].getSize()) {
                    cell = ErrorValue.VALUE;
                    break;
                }
                CellCombiner b = new CorrelationCalculator();
                cell = MatrixOps.compareRanges(q, cursor2Array[0], cursor2Array[1], b);
                break;
            }
			case 313: {
                if (cursor2Array[0].getSize() != cursor2Array[1].getSize()) {
                    cell = ErrorValue.VALUE;
                    break;
                }
                Value y = MatrixOps.compareRanges(q, cursor2Array[0], cursor2Array[1], new CorrelationCalculator());
                // The correlation is squared only when it is numeric; for example, 0.8 becomes
                // 0.64. An error from compareRanges is passed through unchanged.
                if (y.getCount() == 3) {
                    double d = ((NumberValue) y).getValue();
                    cell = new NumberValue(d * d);
                } else {
					cell = y;
				}
                break;
            }
			case 514:
            case 515:
            case 314:
            case 307:
            case 308: {
                Cursor2 q2 = cursor2Array[0];
                int n6 = q2.getSize();
                if (n6 != cursor2Array[1].getSize()) {
                    cell = ErrorValue.VALUE;
                    break;
                }
                // The statistic object receives both the selector and the shared cell count, so
                // one class serves all five selectors.
                CorrelationStatistic d = new CorrelationStatistic(n, n6);
                cell = MatrixOps.compareRanges(q, q2, cursor2Array[1], d);
                break;
            }
			case 562:
            case 309:
            case 311:
            case 315: {
                if (cursor2Array[0].getSize() != cursor2Array[1].getSize()) {
                    cell = ErrorValue.VALUE;
                    break;
                }
                CellCombiner b = new CriteriaStatistic(n, q, workbookViewArray[0]);
                cell = MatrixOps.compareRanges(q, cursor2Array[0], cursor2Array[1], b);
                break;
            }
			case 49:
            case 51: {
                boolean bl;
                boolean bl2;
                // Flags are read from index 2 on. The first flag defaults to true when argument 2
                // is missing or empty. The second flag defaults to false when it is absent. The
                // second range is optional, and selector 51 sets the last linearFit parameter.
                if (workbookViewArray.length > 2) {
                    int n7 = workbookViewArray.length - 2;
                    boolean[] blArray = new boolean[n7];
                    ErrorValue cv = ArgumentEvaluator.readFlags(workbookViewArray, q, 2, blArray);
                    if (cv != null) {
                        return cv;
                    }
                    if (workbookViewArray[2] != EmptyValue.INSTANCE) {
						bl2 = blArray[0];
					} else {
						bl2 = true;
					}
                    if (n7 > 1) {
						bl = blArray[1];
                    } else {
						bl = false;
					}
                } else {
                    bl2 = true;
                    bl = false;
                }
                Cursor2 q3 = cursor2Array[0];
                Cursor2 q4 = n4 > 1 ? cursor2Array[1] : null;
                cell = MatrixOps.linearFit(q3, q4, q, bl2, bl, n == 51);
                break;
            }
        }
        for (int i = 0; i < n4; ++i) {
            if (cursor2Array[i] == null) continue;
            cursor2Array[i].release(true);
        }
		return cell;
    }
    /**
     * Reads two equally sized ranges into parallel arrays: the values in ds and the weights in
     * ds2. Each weight must lie in [0, 1], and their running sum must never exceed 1, otherwise
     * NUM. With one bound argument, the weight of the first value equal to it is returned. With
     * two bounds, the weights of all values in [lower, upper] are summed. Example: values [1,2,3],
     * weights [0.2,0.3,0.5], bounds 2 and 3 give 0.8.
     */
    public static Value expectedValue(Value[] workbookViewArray, CellCalc q) {
        int n;
        Cursor2[] cursor2Array = new Cursor2[2];
        // When collection fails, whichever cursors were already filled are released before the
        // error is returned.
        ErrorValue cv = ArgumentEvaluator.collectRanges(workbookViewArray, q, 0, cursor2Array, ErrorValue.VALUE);
        if (cv != null) {
            if (cursor2Array[0] != null) {
                cursor2Array[0].release(true);
            }
            if (cursor2Array[1] != null) {
                cursor2Array[1].release(true);
            }
			return cv;
        }
        int n2 = cursor2Array[0].getSize();
        if (n2 != cursor2Array[1].getSize()) {
            cursor2Array[0].release(true);
            cursor2Array[1].release(true);
            cv = ErrorValue.VALUE;
			return cv;
        }
        double[] ds = new double[n2];
        cursor2Array[0].reset();
        Value y = ArgumentEvaluator.readNumbers(cursor2Array[0], ds, q, 45632);
        cursor2Array[0].release(true);
        if (y.getCount() == 0) {
            cursor2Array[1].release(true);
			return y;
        }
        double[] ds2 = new double[n2];
        cursor2Array[1].reset();
        y = ArgumentEvaluator.readNumbers(cursor2Array[1], ds2, q, 8768);
        cursor2Array[1].release(true);
        if (y.getCount() == 0) {
            return y;
        }
        double d2 = 0.0;
        double d3 = 0.0;
        for (int i = 0; i < n2; ++i) {
            if (ds2[i] < 0.0 || ds2[i] > 1.0) {
                y = ErrorValue.NUM;
				return y;
            }
            d3 += ds2[i];
            // The check runs on the running sum. Weights 0.6 then 0.5 fail at the second cell,
            // with a sum of 1.1, even before the remaining weights are read.
            if (!(d3 > 1.0)) continue;
            y = ErrorValue.NUM;
			return y;
        }
        double[] ds3 = new double[workbookViewArray.length - 2];
        ErrorValue cv2 = ArgumentEvaluator.readArgs(workbookViewArray, q, 2, ds3, 7);
        if (cv2 != null) {
            return cv2;
        }
        double d4 = ds3[0];
        if (ds3.length <= 1) {
            for (n = 0; n < n2; ++n) {
                if (ds[n] != d4) continue;
                d2 = ds2[n];
                break;
            }
        } else {
            double d5 = ds3[1];
            for (n = 0; n < n2; ++n) {
                if (!(ds[n] <= d5)) continue;
                if (!(ds[n] >= d4)) continue;
                d2 += ds2[n];
            }
        }
		return new NumberValue(d2);
    }
    /**
     * Starts from the first argument's number and multiplies it by (1 + r) for each cell r of the
     * second argument. Example: 100 with cells 0.1 and 0.2 gives 100 * 1.1 * 1.2 = 132. A cell
     * that getAt cannot turn into a number gives NA after the cursor is released.
     */
    public static Value productOfGrowth(Value[] workbookViewArray, CellCalc q) {
        if (workbookViewArray[0] == EmptyValue.INSTANCE || workbookViewArray[1] == EmptyValue.INSTANCE) {
            return ErrorValue.VALUE;
        }
        double[] ds = new double[1];
        ErrorValue cv = ArgumentEvaluator.readArgs(workbookViewArray, q, 0, ds, 7);
        if (cv != null) {
            return cv;
        }
        Cursor2 q2 = workbookViewArray[1].lookupFormat(q, false);
        if (q2.getCount() == 0) {
            return q2.valueAt(0, 0);
        }
        double d = ds[0];
        q2.reset();
        while (q2.hasNext()) {
            Value cv1 = q2.current();
            NumberValue a2 = cv1.getAt(q, 4);
            if (a2 == null) {
                q2.release(true);
                return ErrorValue.NA;
            }
            d *= a2.getValue() + 1.0;
        }
        q2.release(true);
        Value result = new NumberValue(d);
		return result;
    }
    /**
     * Reads three numbers x, n and m, then sums a_i * x^(n + i * m) over the cells a_i of the
     * fourth argument, with i counting from 0 in cursor order. Example: x = 2, n = 1, m = 2 and
     * cells [1,3] give 1 * 2 + 3 * 8 = 26. A non-numeric cell gives NA.
     */
    public static Value geometricSeries(Value[] workbookViewArray, CellCalc q) {
        int n = 0;
        double[] ds = new double[3];
        Value cv11 = ArgumentEvaluator.readArgs(workbookViewArray, q, 0, ds, 7);
        if (cv11 != null) {
			return cv11;
        }
        if (workbookViewArray[3] == EmptyValue.INSTANCE) {
            return ErrorValue.VALUE;
        }
        Cursor2 q2 = workbookViewArray[3].lookupFormat(q, false);
        if (q2.getCount() == 0) {
            return q2.valueAt(0, 0);
        }
        double d = ds[0];
        double d2 = ds[1];
        double d3 = ds[2];
        double d6 = 0.0;
        q2.reset();
        while (q2.hasNext()) {
            NumberValue a = q2.current().getAt(q, 4);
            if (a == null) {
                q2.release(true);
				return ErrorValue.NA;
            }
            double d4 = n;
            double pow = Math.pow(d, d4 * d3 + d2);
            d6 += a.getValue() * pow;
            ++n;
        }
        q2.release(true);
		return new NumberValue(d6);
    }
    /**
     * Reads the first two arguments as numeric arrays (missing entries default to 0.0) and two
     * integer modes from arguments 2 and 3. The first mode must be 1 or 2 and the second 1 to 3,
     * otherwise NUM. Mode 1 also requires both arrays to have the same length, otherwise VALUE.
     * The arrays and modes are then passed to StatMath.correlationStatistic.
     */
    public static Value pairwiseStatistic(Value[] workbookViewArray, CellCalc q) {
        if (workbookViewArray[0] == EmptyValue.INSTANCE || workbookViewArray[1] == EmptyValue.INSTANCE) {
            return ErrorValue.VALUE;
        }
        double[][] dArray3 = new double[2][];
        ErrorValue cv = ArgumentEvaluator.readMatrixArgs(workbookViewArray, q, 0, dArray3, 24576, 0.0);
        if (cv != null) {
			return cv;
        }
        double[] ds = new double[2];
        ErrorValue cv2 = ArgumentEvaluator.readArgs(workbookViewArray, q, 2, ds, 7);
        if (cv2 != null) {
			return cv2;
        }
        switch ((int) ds[0]) {
            case 1:
            case 2: {
                break;
            }
            default: {
				cv2 = ErrorValue.NUM;
				return cv2;
            }
        }
        switch ((int) ds[1]) {
            case 1: {
                if (dArray3[0].length != dArray3[1].length) {
					cv2 = ErrorValue.VALUE;
          			return cv2;
				}
                break;
            }
            case 2:
            case 3: {
                break;
            }
            default: {
				cv2 = ErrorValue.NUM;
				return cv2;
            }
        }
        return StatMath.correlationStatistic(dArray3[0], dArray3[1], (int) ds[0], (int) ds[1]);
    }
    /**
     * Discounts each amount in the second argument by (1 + rate) raised to the day offset from the
     * first date divided by 365, and sums the results. The rate must be positive. Example: rate
     * 0.1 with amounts -1000 on day 0 and 1100 on day 365 gives -1000 + 1100 / 1.1 = 0.
     */
    public static Value presentValueSchedule(Value[] workbookViewArray, CellCalc q) {
        int n3 = 0;
        if (workbookViewArray[0] == EmptyValue.INSTANCE) {
            return ErrorValue.VALUE;
        }
        double[] ds = new double[1];
        Value cv11 = ArgumentEvaluator.readArgs(workbookViewArray, q, 0, ds, 7);
        if (cv11 != null) {
			return cv11;
        }
        double d = ds[0];
        if (d <= 0.0) {
            return ErrorValue.NUM;
        }
        Value b = workbookViewArray[1];
        if (b == EmptyValue.INSTANCE) {
            return ErrorValue.VALUE;
        }
        if (b.getCount() == 0) {
			return b;
        }
        Cursor2 q2 = b.lookupFormat(q, false);
        if (q2.getCount() == 0) {
			return q2.valueAt(0, 0);
        }
        Value c = workbookViewArray[2];
        if (c == EmptyValue.INSTANCE) {
            q2.release(true);
			return ErrorValue.VALUE;
        }
        if (c.getCount() == 0) {
            q2.release(true);
			return c;
        }
        Cursor2 q3 = c.lookupFormat(q, false);
        if (q3.getCount() == 0) {
            q2.release(true);
			return q3.valueAt(0, 0);
        }
        // Both ranges must hold the same number of cells. The loop also requires both cursors to
        // report the running index n3 at every step, so a range the cursor skips over gives NUM
        // instead of misaligned pairs.
        int n = q2.getRows() * q2.getColumns();
        int n2 = q3.getRows() * q3.getColumns();
        if (n2 != n) {
            q2.release(true);
            q3.release(true);
			return ErrorValue.NUM;
        }
        double d2 = d + 1.0;
        q2.reset();
        q3.reset();
        double d4 = 0.0;
        int n4 = 0;
        while (q3.hasNext()) {
            if (!q2.hasNext()) {
                q2.release(true);
                q3.release(true);
				return ErrorValue.NUM;
            }
            if (q3.currentIndex() != n3) {
                q2.release(true);
                q3.release(true);
				return ErrorValue.NUM;
            }
            int n6 = q2.currentIndex();
            if (n6 != n3) {
                q2.release(true);
                q3.release(true);
				return ErrorValue.NUM;
            }
            ++n3;
            Value workbookView = q3.current().expand(q);
            // A non-numeric date is returned as it is when its count is 0 and gives NA otherwise.
            // Dates are truncated to whole days.
            if (workbookView.getCount() != 3) {
                q2.release(true);
                q3.release(true);
				return workbookView.getCount() != 0 ? ErrorValue.NA : workbookView;
            }
            int n5 = (int) ((NumberValue) workbookView).getValue();
            // The first cell fixes the base date, but every date is compared with n4 before that
            // assignment. The first date is therefore checked against 0, and each later one
            // against the first date, with NUM when it is earlier.
            if (n5 < n4) {
                q2.release(true);
                q3.release(true);
                return ErrorValue.NUM;
            }
            if (n6 < 1) {
                n4 = n5;
            }
            Value workbookView2 = q2.current().expand(q);
            if (workbookView2.getCount() != 3) {
                q2.release(true);
                q3.release(true);
                return ErrorValue.NUM;
            }
            double e = ((NumberValue) workbookView2).getValue();
            double d3 = n5 - n4;
            d4 += e / Math.pow(d2, d3 / 365.0);
        }
        q2.release(true);
        q3.release(true);
        // The final count check catches value cells the loop never reached, and gives NUM when any
        // are left over.
        if (n3 != n) {
			return ErrorValue.NUM;
        }
        Value workbookView2 = new NumberValue(d4);
		return workbookView2;
    }
    /**
     * Builds a columns-by-rows array and prefills every slot with the cursor's first value. Each
     * visited cell is then written to [column][row], so slots the cursor does not visit keep the
     * filler. An empty argument is returned as empty, and a scalar or count-0 cursor yields its
     * first value directly.
     */
    public static Value transposeMatrix(Value[] workbookViewArray, CellCalc q) {
        if (workbookViewArray[0] == EmptyValue.INSTANCE) {
            return EmptyValue.INSTANCE;
        }
        Cursor2 q2 = workbookViewArray[0].lookupFormat(q, false);
        if (q2.isScalar() || q2.getCount() == 0) {
			return q2.valueAt(0, 0);
		}
        Value[][] workbookViewArray2 = new Value[q2.getColumns()][];
        int n = q2.getRows();
        Value cv = q2.firstValue();
        for (int i = 0; i < workbookViewArray2.length; ++i) {
            workbookViewArray2[i] = new Value[n];
            ArrayFill.fill(workbookViewArray2[i], 0, n, cv);
        }
        q2.rewind(true);
        q2.reset();
        while (q2.hasNext()) {
            workbookViewArray2[q2.currentColumn()][q2.currentRow()] = q2.current();
        }
        q2.release(true);
        ArrayConstant x = new ArrayConstant(workbookViewArray2);
		return x;
    }
    /**
     * Reads two ranges of identical shape, the second truncated to integers after each value
     * passes q.inRange. The numbers and integers are passed with a guess to XirrSolver.solveRate.
     * The guess defaults to 0.1 and is replaced by an optional third argument. Shapes that differ
     * give NUM, and a scalar first range gives VALUE.
     */
    public static Value rankCorrelation(Value[] workbookViewArray, CellCalc q) {
        double d;
        if (workbookViewArray[0] == EmptyValue.INSTANCE || workbookViewArray[1] == EmptyValue.INSTANCE) {
            return ErrorValue.VALUE;
        }
        Cursor2 q2 = workbookViewArray[0].lookupFormat(q, false);
        if (q2.getCount() == 0) {
			return q2.valueAt(0, 0);
        }
        Cursor2 q3 = workbookViewArray[1].lookupFormat(q, false);
        if (q3.getCount() == 0) {
            q2.release(true);
			return q3.valueAt(0, 0);
        }
        if (q2.getRows() != q3.getRows() || q2.getColumns() != q3.getColumns()) {
            q2.release(true);
            q3.release(true);
            Value workbookView = ErrorValue.NUM;
			return workbookView;
        }
        if (q2.isScalar()) {
            q2.release(true);
            q3.release(true);
            Value workbookView = ErrorValue.VALUE;
          	return workbookView;
		}
        int n2 = q2.getSize();
        double[] ds = new double[n2];
        q2.reset();
        Value d3 = ArgumentEvaluator.readNumbers(q2, ds, q, 28917);
        q2.release(true);
        if (d3.getCount() == 0) {
			return d3;
        }
        double[] ds2 = new double[n2];
        q3.reset();
        d3 = ArgumentEvaluator.readNumbers(q3, ds2, q, 28917);
        q3.release(true);
        if (d3.getCount() == 0) {
			return d3;
        }
        int[] nArray = new int[n2];
        for (int i = 0; i < n2; ++i) {
            if (!q.inRange(ds2[i])) {
				return ErrorValue.NUM;
            }
            nArray[i] = (int) ds2[i];
        }
        d = 0.1;
        if (workbookViewArray.length > 2) {
            double[] ds3 = new double[1];
            ErrorValue d2 = ArgumentEvaluator.readArgs(workbookViewArray, q, 2, ds3, 7);
            if (d2 != null) {
                return d2;
            }
            d = ds3[0];
        }
        return XirrSolver.solveRate(ds, nArray, d);
    }
}
