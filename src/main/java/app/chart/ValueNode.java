/*
 * Holds a cached cell Value, the CellCalc it was built with, its worksheet, and a raw list of
 * CellRange2 arguments. Static helpers turn one range into a reference value and several ranges
 * into nested union expressions. evaluate derives a number from a CellValue2 according to its
 * value type, scanning the argument ranges when a limit still holds its ±Double.MAX_VALUE sentinel
 * and caching the result back into the settings. ensureContext and release work as a pair: release
 * disposes any context other than the stored one.
 */
package app.chart;

import app.biff.util.geom.Bounds;
import app.chart.drawing.ContentElement;
import java.util.ArrayList;

public abstract class ValueNode {

    public Value value;

    public CellCalc context;

    public ArrayList arguments;

    public Worksheet settings;

    /**
     * The CellCalc parameter named settings becomes context, and its worksheet becomes the
     * settings field. A null initialValue leaves value null.
     */
    public ValueNode(CellCalc settings, BorderStyle initialValue,
            ArrayList args) {
        this.context = settings;
        this.settings = settings.worksheet;

        if (initialValue != null) {
            this.value = ArgumentEvaluator.create(initialValue.type,
                        initialValue.value);
        }

        this.arguments = args;
    }

    public static Value toValue(CellRange2 ref) {
        if (ref.isSingle()) {
            return new RangeValue(32, RangeDescriptor.ofCell(ref.col1, ref.row1));
        } else {
            return new RangeValue(32,
                RangeDescriptor.ofArea(ref.col1, ref.row1, ref.col2, ref.row2));
        }
    }

    /**
     * Chains the references from the last one to the first into nested expressions.
     */
    public static Value toValueChain(ArrayList refs) {
        // Null or empty input gives EmptyValue; one range gives a plain reference value.
        if ((refs == null) || (refs.size() == 0)) {
            return EmptyValue.INSTANCE;
        }

        if (refs.size() == 1) {
            return toValue((CellRange2) refs.get(0));
        }

        // Trace for ranges [A, B, C]: the first union is (C, B) and index drops to 0. The loop
        // wraps it as the left side of a new union whose right side becomes A, giving
        // union(union(C, B), A). Two ranges [A, B] give union(B, A) without wrapping.
        int index = refs.size() - 1;

        Expression innerMost = null;
        Expression outerMost = null;

        innerMost = Expression.createUnion();
        innerMost.setLeft(toValue((CellRange2) refs.get(index)));
        index--;

        while (true) {
            innerMost.setRight(toValue((CellRange2) refs.get(index)));
            index--;

            if (index < 0) {
                break;
            }

            outerMost = Expression.createUnion();
            outerMost.setLeft(innerMost);
            innerMost = outerMost;
        }

        return innerMost;
    }

    public abstract ArrayList prepareArgs(Bounds bounds) throws Exception;

    public abstract ContentElement computeArray(Bounds source, double[] data,
        int offset, int length) throws Exception;

    public abstract boolean isVolatile() throws Exception;

    public NumberValue evaluate(CellValue2 settings, CellCalc target) {
        // Type 5 compiles the raw formula to a number p and calls the built-in function with index
        // 328 on the chained ranges and p / 100 (90 gives 0.9). A null at either step falls
        // through to NumberValue.EMPTY.
        if (settings.getValueType() == 5) {
            CalcPolicy apt = new CalcPolicy(target, settings.getRawData(), 0, -1);
            NumberValue percent = apt.compile().getAt(target, 0);

            if (percent != null) {
                NumberValue val = new FunctionCall(64,
                        FunctionId.byIndex(328),
                        new Value[] {
                            toValueChain(arguments),
                            new NumberValue(percent.doubleValue() / 100.0)
                        })
                                          .resolve(target).getAt(target, 0);

                if (val != null) {
                    return val;
                }
            }
        } else if (settings.getValueType() == 4) {
            double minimum = settings.minValue;

            Cursor2 oc = null;

            // The sentinel means the limit is not yet known. The MaxValueMatcher result is stored
            // in minValue, and later calls reuse the cached value without rescanning.
            if (minimum == (-1 * Double.MAX_VALUE)) {
                oc = toValueChain(arguments).createCursor(target, false);

                ValueMatcher ps = new MaxValueMatcher(false, true);
                FilterFactory.findMatch(oc, ps, target, true, true);
                minimum = ((NumberValue) ps.getResult()).doubleValue();
                settings.minValue = minimum;
            }

            double maximum = settings.maxValue;

            if (maximum == Double.MAX_VALUE) {
                // Reuses the cursor made for the first scan when one exists.
                oc = (oc == null) ? toValueChain(arguments).createCursor(target, false)
                                  : oc;

                ValueMatcher fa = new MinValueMatcher(false, true);
                FilterFactory.findMatch(oc, fa, target, true, true);
                maximum = ((NumberValue) fa.getResult()).doubleValue();
                settings.maxValue = maximum;
            }

            CalcPolicy ss = new CalcPolicy(target, settings.getRawData(), 0, -1);
            NumberValue prc = ss.compile().getAt(target, 0);
            // Example: a minimum of 100, a maximum of 20 and a prc of 25 give 80 * 0.25 + 20 = 40.
            // A null prc falls through to NumberValue.EMPTY.
            double range = minimum - maximum;

            if (prc != null) {
                return new NumberValue((range * (prc.doubleValue() / 100)) + maximum);
            }
        } else if (
            (settings.getValueType() == 1) ||
                (settings.getValueType() == 6)) {
            // Types 1 and 6 return minValue, filling and caching it first from a MaxValueMatcher
            // scan when it still holds the sentinel.
            if (settings.minValue == (-1 * Double.MAX_VALUE)) {
                Cursor2 cursor = toValueChain(arguments).createCursor(target, false);

                ValueMatcher matcher = new MaxValueMatcher(false, true);
                FilterFactory.findMatch(cursor, matcher, target, true, true);
                settings.minValue = ((NumberValue) matcher.getResult()).doubleValue();
            }

            return new NumberValue(settings.minValue);
        } else if (
            (settings.getValueType() == 2) ||
                (settings.getValueType() == 7)) {
            // Types 2 and 7 mirror the branch above, using maxValue and a MinValueMatcher scan.
            if (settings.maxValue == Double.MAX_VALUE) {
                Cursor2 cursor = toValueChain(arguments).createCursor(target, false);

                ValueMatcher matcher = new MinValueMatcher(false, true);
                FilterFactory.findMatch(cursor, matcher, target, true, true);
                settings.maxValue = ((NumberValue) matcher.getResult()).doubleValue();
            }

            return new NumberValue(settings.maxValue);
        } else if (settings.getRawData() != null) {
            CalcPolicy aptData = new CalcPolicy(target, settings.getRawData(), 0, -1);
            NumberValue rv = aptData.compile().getAt(target, 0);

            if (rv != null) {
                return rv;
            }
        }

        return NumberValue.EMPTY;
    }

    public ArrayList getArguments() {
        return arguments;
    }

    public void refreshValue(CellCalc target) {
        // A missing cell or a cell without a record resets the cached value to EmptyValue.
        Cell cell = target.cellData.getCell(target.row, target.column);
        BorderStyle range = cell == null ? null : cell.record;

        if (range == null) {
            value = EmptyValue.INSTANCE;
        } else {
            value = ArgumentEvaluator.create(range.type, range.value);
        }
    }

    public CellCalc ensureContext() {
        // A stored context that has state is reused as is; otherwise a new context is built on the
        // node's worksheet, with enabled set and propagate cleared.
        if (context.state != null) {
            return context;
        }

        CalcOptions options = new CalcOptions();
        options.enabled = true;
        options.propagate = false;

        CellCalc t = new CellCalc(settings, 3, options);
        t.mode = 6;

        return t;
    }

    public void release(CellCalc avt) {
        // Disposes only contexts other than the stored one, so passing what ensureContext returned
        // frees just the temporary context.
        if (avt != context) {
            avt.dispose();
        }
    }
}
