/*
 * Supplies spreadsheet statistics helpers that work on two-dimensional cursors and plain double
 * arrays. compareRanges walks two cursors position by position and feeds numeric pairs, plus each
 * cursor's first() value with a gap length for skipped positions, to a CellCombiner;
 * evaluateCombined derives a count from the range shape and then delegates to it. linearFit reads
 * ranges through ArgumentReader into arrays and hands them to leastSquares, which relies on
 * Decomposition, invert and multiply. predict applies the coefficient row that linearFit returns
 * to new inputs. Cursors carry a read position, so each one is rewound before it is read or
 * walked.
 */
package app.chart;

import app.chart.util.arrays.ArrayFill;

/**
 * Has no fields, so calls share nothing except the cursors, arrays and combiners passed in.
 */
public class MatrixOps {

    /**
     * Returns the first zero-count value met, otherwise one of fn.defaultResult(),
     * fn.emptyResult() or ErrorValue.VALUE. Values with count 3 are cast to NumberValue, so that
     * count is the only one treated as numeric. Non-zero-count results of combine and combineAt
     * are not kept here, except in the array branch, where a zero-count result of combine is
     * returned.
     */
    public static Value compareRanges(
            CellCalc env,
            Cursor2 r1,
            Cursor2 r2,
            CellCombiner fn) {
        // For array cursors only element (0, 0) of each side is examined, and no walk takes place.
        if (r1.isArray()) {
            Value v = r1.elementAt(0, 0).expand(env);

            // Both sides numeric: their doubles go to combine once.
            if (v.getCount() == 3) {
                Value v2 = r2.elementAt(0, 0).expand(env);

                if (v2.getCount() == 3) {
                    Value res = fn.combine(((NumberValue) v).doubleValue(), ((NumberValue) v2).doubleValue());

                    // A null result and any result whose count is not 0 are both replaced by the
                    // default, so only a zero-count result of combine reaches the caller.
                    if (res == null || res.getCount() != 0) {
                        res = fn.defaultResult();
                    }

                    return res;
                } else if (v2.getCount() == 0) {
                    return v2;
                } else if (isNumericVector(r2)) {
                    return ErrorValue.VALUE;
                } else {
                    return fn.emptyResult();
                }
            } else if (v.getCount() == 0) {
                return v;
            } else {
                // The first element is neither numeric nor zero-count, so r2's element is checked
                // next, and a zero-count value there still takes priority over the VALUE/empty
                // verdict.
                v = r2.elementAt(0, 0).expand(env);

                if (v.getCount() == 0) {
                    return v;
                } else if (isNumericVector(r1) || (v.getCount() != 3 && isNumericVector(r2))) {
                    return ErrorValue.VALUE;
                } else {
                    return fn.emptyResult();
                }
            }
        } else {
            // v1 and v2 hold each cursor's first() value once it has been read and found numeric.
            // first* mark that this value is still unread, num* that it was numeric, and none*
            // that no numeric value has yet been seen on that side. ok turns false once a first()
            // value is not numeric or combineAt returns EMPTY, and from then on combineAt is
            // skipped.
            double v1 = 0.0,
                    v2 = 0.0;
            boolean ok = true,
                    first1 = true,
                    first2 = true,
                    num1 = false,
                    num2 = false,
                    none1 = true,
                    none2 = true,
                    dense;
            // Both cursors must start from their first stored entry, because sparseIndex and
            // current are read as the walk advances.
            r1.rewind();
            r2.rewind();

            int i1,
              i2,
              n = 0;

            // For a sparse cursor, i1 is the index of its next stored entry. For a dense one,
            // getSize() is used as a stop index, and dense records that at least one side is not
            // sparse.
            if (r1.isSparse()) {
                i1 = r1.sparseIndex();
                dense = false;
            } else {
                i1 = r1.getSize();
                dense = true;
            }

            if (r2.isSparse()) {
                i2 = r2.sparseIndex();
            } else {
                i2 = r2.getSize();
                dense = true;
            }

            // Walks both ranges in index order; n is the first index not yet consumed.
            while (true) {
                // break finish jumps to the final verdict below. break markDense skips the
                // verdict, sets dense and loops again, and continue loops again without setting
                // dense.
                markDense:
                {
                    finish:
                    {
                        // r1 has no entry at n, so positions n up to i1 - 1 are a gap on that
                        // side.
                        if (i1 > n) {
                            // The gap value comes from r1.first() and is expanded only once. A
                            // zero-count value aborts the walk, and a non-numeric one clears ok so
                            // that later gaps are not passed to combineAt.
                            if (first1) {
                                Value ra1 = r1.first().expand(env);
                                if (ra1.getCount() == 3) {
                                    v1 = ((NumberValue) ra1).doubleValue();
                                    first1 = false;
                                    num1 = true;
                                    none1 = false;
                                } else {
                                    if (ra1.getCount() == 0) {
                                        return ra1;
                                    }
                                    first1 = false;
                                    ok = false;
                                }
                            }

                            // Both sides are in a gap, so the run shared by both is passed to
                            // combineAt as a count, from n up to the nearer of i1 and i2.
                            if (i2 > n) {
                                if (first2) {
                                    Value ra2 = r2.first().expand(env);
                                    if (ra2.getCount() == 3) {
                                        v2 = ((NumberValue) ra2).doubleValue();
                                        first2 = false;
                                        num2 = true;
                                        none2 = false;
                                    } else {
                                        if (ra2.getCount() == 0) {
                                            return ra2;
                                        }
                                        first2 = false;
                                        ok = false;
                                    }
                                }

                                if (i2 == i1) {
                                    if (ok) {
                                        // The third argument is the gap length. For example, with
                                        // n = 2 and i1 = i2 = 7, combineAt sees v1 and v2 for 5
                                        // positions.
                                        Value res = fn.combineAt(v1, v2, i1 - n);
                                        if (res != null) {
                                            // EMPTY from combineAt stops later gap calls, but the
                                            // walk goes on; any other zero-count result is
                                            // returned.
                                            if (res == EmptyValue.EMPTY) {
                                                ok = false;
                                            } else if (res.getCount() == 0) {
                                                return res;
                                            }
                                        }
                                    }

                                    // Sparse on both sides with entries at the same index: the two
                                    // current values are compared directly. When dense is set,
                                    // this block is skipped and control falls through to the
                                    // verdict, so the shared gap up to the stop index was the last
                                    // step.
                                    if (!dense) {
                                        Value ra1 = r1.current().expand(env);

                                        if (ra1.getCount() == 3) {
                                            Value ra2 = r2.current().expand(env);
                                            if (ra2.getCount() == 3) {
                                                Value res = fn.combine(((NumberValue) ra1).doubleValue(), ((NumberValue) ra2).doubleValue());

                                                if (res != null && res.getCount() == 0) {
                                                    return res;
                                                }

                                                none1 = false;
                                                none2 = false;
                                            } else {
                                                if (ra2.getCount() == 0) {
                                                    return ra2;
                                                }

                                                none1 = false;
                                            }
                                        } else {
                                            if (ra1.getCount() == 0) {
                                                return ra1;
                                            }

                                            Value ra2 = r2.current().expand(env);
                                            if (ra2.getCount() == 0) {
                                                return ra2;
                                            }
                                        }

                                        // Everything up to and including the entry just consumed
                                        // is done, so n moves one past it before both indices are
                                        // refreshed.
                                        n = i1 + 1;

                                        if (r1.isSparse()) {
                                            i1 = r1.sparseIndex();
                                        } else {
                                            // A dense r1 whose size equals n has nothing left, so
                                            // the walk ends at the verdict.
                                            i1 = r1.getSize();

                                            if (i1 == n) {
                                                break finish;
                                            }

                                            dense = true;
                                        }

                                        if (r2.isSparse()) {
                                            i2 = r2.sparseIndex();
                                            continue;
                                        }

                                        // A dense r2 takes its size as the stop index, and the
                                        // next loop runs with dense set.
                                        i2 = r2.getSize();
                                        break markDense;
                                    }
                                } else if (i2 <= i1) {
                                    if (ok) {
                                        Value res = fn.combineAt(v1, v2, i2 - n);
                                        if (res != null) {
                                            if (res == EmptyValue.EMPTY) {
                                                ok = false;
                                            } else if (res.getCount() == 0) {
                                                return res;
                                            }
                                        }
                                    }

                                    Value ra2 = r2.current().expand(env);
                                    if (ra2.getCount() == 3) {
                                        // Only a numeric gap value of r1 is combined with the
                                        // entry, yet none2 is cleared for any numeric r2 entry.
                                        if (num1) {
                                            Value res = fn.combine(v1, ((NumberValue) ra2).doubleValue());
                                            if (res != null && res.getCount() == 0) {
                                                return res;
                                            }
                                        }

                                        none2 = false;
                                    } else if (ra2.getCount() == 0) {
                                        return ra2;
                                    }

                                    // Only r2 advances here; i1 still points at r1's later entry.
                                    n = i2 + 1;

                                    if (r2.isSparse()) {
                                        i2 = r2.sparseIndex();
                                        continue;
                                    }

                                    i2 = r2.getSize();

                                    // A dense r2 that stops at exactly n falls through to the
                                    // verdict instead of looping.
                                    if (i2 != n) {
                                        break markDense;
                                    }
                                } else {
                                    // r1's next entry comes first, so this mirrors the branch
                                    // above with the roles of r1 and r2 swapped.
                                    if (ok) {
                                        Value res = fn.combineAt(v1, v2, i1 - n);
                                        if (res != null) {
                                            if (res == EmptyValue.EMPTY) {
                                                ok = false;
                                            } else if (res.getCount() == 0) {
                                                return res;
                                            }
                                        }
                                    }

                                    Value ra1 = r1.current().expand(env);
                                    if (ra1.getCount() == 3) {
                                        if (num2) {
                                            Value res = fn.combine(((NumberValue) ra1).doubleValue(), v2);
                                            if (res != null && res.getCount() == 0) {
                                                return res;
                                            }
                                        }

                                        none1 = false;
                                    } else if (ra1.getCount() == 0) {
                                        return ra1;
                                    }

                                    n = i1 + 1;

                                    if (r1.isSparse()) {
                                        i1 = r1.sparseIndex();
                                        continue;
                                    }

                                    i1 = r1.getSize();

                                    if (i1 != n) {
                                        break markDense;
                                    }
                                }
                            } else {
                                // r1 is in a gap while r2 already has an entry at n, so r2's
                                // current value is paired with r1's gap value v1, and only r2
                                // advances.
                                Value ra2 = r2.current().expand(env);
                                if (ra2.getCount() == 3) {
                                    if (num1) {
                                        Value res = fn.combine(v1, ((NumberValue) ra2).doubleValue());
                                        if (res != null && res.getCount() == 0) {
                                            return res;
                                        }
                                    }

                                    none2 = false;
                                } else if (ra2.getCount() == 0) {
                                    return ra2;
                                }

                                n = i2 + 1;

                                if (r2.isSparse()) {
                                    i2 = r2.sparseIndex();
                                    continue;
                                }

                                i2 = r2.getSize();

                                if (i2 != n) {
                                    break markDense;
                                }
                            }
                        } else {
                            // r1 has an entry at n. When r2 also has one there, the two current
                            // values are combined directly.
                            if (i2 <= n) {
                                Value ra1 = r1.current().expand(env);

                                if (ra1.getCount() == 3) {
                                    Value ra2 = r2.current().expand(env);
                                    if (ra2.getCount() != 3) {
                                        if (ra2.getCount() == 0) {
                                            return ra2;
                                        }

                                        // Only the r1 side is numeric, so only none1 is cleared.
                                        none1 = false;
                                    } else {
                                        Value res = fn.combine(((NumberValue) ra1).doubleValue(), ((NumberValue) ra2).doubleValue());

                                        if (res != null && res.getCount() == 0) {
                                            return res;
                                        }

                                        none1 = false;
                                        none2 = false;
                                    }
                                } else {
                                    if (ra1.getCount() == 0) {
                                        return ra1;
                                    }

                                    Value ra2 = r2.current().expand(env);
                                    if (ra2.getCount() != 3) {
                                        if (ra2.getCount() == 0) {
                                            return ra2;
                                        }
                                    } else {
                                        none2 = false;
                                    }
                                }

                                n = i1 + 1;

                                if (r1.isSparse()) {
                                    i1 = r1.sparseIndex();
                                } else {
                                    i1 = r1.getSize();

                                    if (i1 == n) {
                                        break finish;
                                    }

                                    dense = true;
                                }

                                if (r2.isSparse()) {
                                    i2 = r2.sparseIndex();
                                    continue;
                                }

                                i2 = r2.getSize();
                                break markDense;
                            }

                            // r1 has an entry at n while r2 is in a gap, so r1's current value is
                            // paired with r2's first() value, which is read here on first use.
                            Value ra1 = r1.current().expand(env);
                            if (ra1.getCount() == 3) {
                                if (first2) {
                                    // Unlike the other first() reads, this value is not passed
                                    // through expand before its count is tested.
                                    Value ra2 = r2.first();
                                    if (ra2.getCount() == 3) {
                                        v2 = ((NumberValue) ra2).doubleValue();
                                        first2 = false;
                                        num2 = true;
                                        none2 = false;
                                    } else {
                                        if (ra2.getCount() == 0) {
                                            return ra2;
                                        }
                                        first2 = false;
                                        ok = false;
                                    }
                                }

                                if (num2) {
                                    Value res = fn.combine(((NumberValue) ra1).doubleValue(), v2);
                                    if (res != null && res.getCount() == 0) {
                                        return res;
                                    }
                                }

                                none1 = false;
                            } else {
                                if (ra1.getCount() == 0) {
                                    return ra1;
                                }

                                if (first2) {
                                    Value ra2 = r2.first();
                                    if (ra2.getCount() == 3) {
                                        v2 = ((NumberValue) ra2).doubleValue();
                                        first2 = false;
                                        num2 = true;
                                        none2 = false;
                                    } else {
                                        if (ra2.getCount() == 0) {
                                            return ra2;
                                        }
                                        first2 = false;
                                        ok = false;
                                    }
                                }
                            }

                            // Only r1 advances, and a dense r1 that stops at n ends the walk at
                            // the verdict.
                            n = i1 + 1;

                            if (r1.isSparse()) {
                                i1 = r1.sparseIndex();
                                continue;
                            }

                            i1 = r1.getSize();

                            if (i1 != n) {
                                break markDense;
                            }
                        }
                    }

                    // Verdict once the walk ends without an early return. A side with no numeric
                    // value gives VALUE if that side is a numeric vector; when both sides lack
                    // numbers, VALUE is also given if r2 is one. Otherwise the empty result is
                    // returned.
                    if (none1) {
                        if (isNumericVector(r1) || (none2 && isNumericVector(r2))) {
                            return ErrorValue.VALUE;
                        } else {
                            return fn.emptyResult();
                        }
                    } else if (none2) {
                        if (isNumericVector(r2)) {
                            return ErrorValue.VALUE;
                        } else {
                            return fn.emptyResult();
                        }
                    } else {
                        // Both sides produced at least one number, so fn supplies the final
                        // answer.
                        return fn.defaultResult();
                    }
                }

                // Reached only through break markDense; this records that a dense stop index is
                // now in play for the next pass.
                dense = true;
            }
        }
    }

    /**
     * Returns null when the caller should go on, that is for cursors that are not numeric vectors
     * or whose first element is numeric. Otherwise it returns the first element when its count is
     * 0, or ErrorValue.VALUE.
     */
    public static Value scalarOrNull(Cursor2 range, CellCalc env) {
        if (range.isArray() && range.getKind() != 5) {
            Value v = range.elementAt(0, 0).expand(env);
            if (v.getCount() == 3) {
                return null;
            } else if (v.getCount() == 0) {
                return v;
            } else {
                return ErrorValue.VALUE;
            }
        } else {
            return null;
        }
    }

    /**
     * Ranges of different sizes give NA. Otherwise a count is derived from the shape of the first
     * range and passed to ChiSquareAccumulator, which combines the pair through compareRanges.
     */
    public static Value evaluateCombined(
            Cursor2 vrang1,
            Cursor2 vrang2,
            CellCalc env) {
        if (vrang1.getSize() != vrang2.getSize()) {
            return ErrorValue.NA;
        } else {
            int count;

            // The count is (rows - 1) * (columns - 1) for a block and one less than the length for
            // a single row or column. For example, 3 by 4 gives 2 * 3 = 6, and 5 by 1 gives 4.
            if (vrang1.getRows() > 1) {
                if (vrang1.getColumns() > 1) {
                    count = (vrang1.getRows() - 1) * (vrang1.getColumns() - 1);
                } else {
                    count = vrang1.getRows() - 1;
                }
            } else if (vrang1.getColumns() > 1) {
                count = vrang1.getColumns() - 1;
            } else {
                // A single cell gives no count. The first range's scalar check wins, then the
                // second's, and NA is returned when both are plain numbers.
                Value v = scalarOrNull(vrang1,
                        env);
                if (v != null) {
                    return v;
                } else {
                    v = scalarOrNull(vrang2, env);
                    if (v != null) {
                        return v;
                    } else {
                        return ErrorValue.NA;
                    }
                }
            }

            return compareRanges(env, vrang1, vrang2, new ChiSquareAccumulator(count));
        }
    }

    /**
     * The first range supplies the dependent values, read into y, and the optional second range
     * supplies the predictors, read into x. A missing second range means predictors 1, 2, 3 and so
     * on. Mismatched shapes give REF. Logarithmic mode fits ln(y) and exponentiates the
     * coefficients afterwards. A single observation gives a NumberValue; otherwise leastSquares'
     * result is returned as an ArrayConstant.
     */
    public static Value linearFit(
            Cursor2 xRange,
            Cursor2 yRange,
            CellCalc env,
            boolean withConstant, boolean withStats, boolean logarithmic) {
        double[] y;
        double[][] x;
        boolean horizontal = false;

        if (xRange.getRows() > 1) {
            if (yRange != null) {
                // Several rows: the predictor range must have the same row count.
                if (yRange.getRows() != xRange.getRows()) {
                    return ErrorValue.REF;
                }
                if (xRange.getColumns() > 1) {
                    if (yRange.getColumns() != xRange.getColumns()) {
                        return ErrorValue.REF;
                    }
                    // Same block shape on both sides: each is flattened to rows * columns values
                    // and fitted as one predictor, so x has a single row.
                    y = new double[xRange.getRows() * xRange.getColumns()];
                    xRange.rewind();
                    Value res = ArgumentReader.read(xRange, y, env, 12528);
                    if (res.getCount() == 0) {
                        return res;
                    }
                    x = new double[1][];
                    x[0] = new double[xRange.getRows() * xRange.getColumns()];
                    yRange.rewind();
                    res = ArgumentReader.read(yRange, x[0], env, 12528);
                    if (res.getCount() == 0) {
                        return res;
                    }
                } else {
                    // A single dependent column: each predictor column becomes one variable. x is
                    // laid out with one row per observation, hence horizontal.
                    y = new double[xRange.getRows()];
                    xRange.rewind();
                    Value res = ArgumentReader.read(xRange, y, env, 12528);
                    if (res.getCount() == 0) {
                        return res;
                    }
                    x = new double[xRange.getRows()][];
                    int columns = yRange.getColumns();
                    for (int i = 0; i < xRange.getRows(); i++) {
                        x[i] = new double[columns];
                    }
                    yRange.rewind();
                    // The two-dimensional read reports failure as a non-null ErrorValue, whereas
                    // the one-dimensional read returns a Value whose count 0 marks failure.
                    ErrorValue error = ArgumentReader.read(yRange, x, env, 12528);
                    if (error != null) {
                        return error;
                    }
                    // Tells leastSquares that x is observations by predictors, not predictors by
                    // observations.
                    horizontal = true;
                }
            } else {
                // No predictors given: x gets the single predictor 1..n. For example, 4 values are
                // paired with 1, 2, 3, 4.
                y = new double[xRange.getSize()];
                xRange.rewind();
                Value res = ArgumentReader.read(xRange, y, env, 12528);
                if (res.getCount() == 0) {
                    return res;
                }
                x = new double[1][];
                x[0] = new double[xRange.getSize()];
                for (int i = 0; i < x[0].length; i++) {
                    x[0][i] = i + 1;
                }
            }
        } else {
            // A single dependent row: the predictor range must have as many columns, and each of
            // its rows becomes one predictor row of x.
            if (yRange != null) {
                if (yRange.getColumns() != xRange.getColumns()) {
                    return ErrorValue.REF;
                }

                y = new double[xRange.getColumns()];
                xRange.rewind();
                Value res = ArgumentReader.read(xRange, y, env, 12528);
                if (res.getCount() == 0) {
                    return res;
                }
                int rows = yRange.getRows();
                x = new double[rows][];
                for (int i = 0; i < rows; i++) {
                    x[i] = new double[y.length];
                }
                yRange.rewind();
                ErrorValue error = ArgumentReader.read(yRange, x, env, 12528);
                if (error != null) {
                    return error;
                }
            } else {
                y = new double[xRange.getColumns()];
                xRange.rewind();
                Value res = ArgumentReader.read(xRange, y, env, 12528);
                if (res.getCount() == 0) {
                    return res;
                }
                x = new double[1][];
                x[0] = new double[y.length];
                for (int i = 0; i < y.length; i++) {
                    x[0][i] = i + 1;
                }
            }
        }

        // Every y must be positive before the log is taken. The first one that is not aborts with
        // NUM, and values before it have already been replaced by their logs.
        if (logarithmic) {
            for (int i = 0; i < y.length; i++) {
                if (y[i] <= 0.0) {
                    return ErrorValue.NUM;
                } else {
                    y[i] = Math.log(y[i]);
                }
            }
        }

        // One observation: with a constant, or with a zero predictor, the slope is reported as 0,
        // or as 1 in logarithmic mode. Otherwise y / x is returned, e.g. 6 / 2 = 3, or exp(ln
        // y)^(1 / x) in logarithmic mode.
        if (y.length == 1) {
            if (withConstant) {
                return logarithmic ? NumberValue.ONE : NumberValue.ZERO;
            } else if (x[0][0] == 0.0) {
                return logarithmic ? NumberValue.ONE : NumberValue.ZERO;
            } else {
                return new NumberValue(
                        logarithmic
                        ? Math.pow(Math.exp(y[0]),
                                1.0 / x[0][0])
                        : (y[0] / x[0][0]));
            }
        } else {
            Value[][] res;

            res = leastSquares(y, x, horizontal, withConstant, withStats);

            // Logarithmic mode fitted ln(y), so each coefficient is turned back with exp; entries
            // left null are skipped.
            if (logarithmic) {
                for (int i = 0; i < res[0].length; i++) {
                    if (res[0][i] != null) {
                        res[0][i] = new NumberValue(Math.exp(((NumberValue) res[0][i]).doubleValue()));
                    }
                }
            }

            // leastSquares fills only the first two columns of rows 2 to 4, so the rest of those
            // rows become NA. Without stats there is one row and this loop does nothing.
            for (int i = 2; i < res.length; i++) {
                ArrayFill.fill(res[i], 2, res[i].length, ErrorValue.NA);
            }

            return new ArrayConstant(res);
        }
    }

    public static Value predict(
            Cursor2 knownY,
            Cursor2 knownX,
            Cursor2 newX,
            CellCalc env,
            boolean withConstant, boolean logarithmic, boolean asArray) {
        // Fits knownY against knownX and evaluates the fit at the target inputs: newX, or knownX
        // when newX is absent, or positions 1..n when both are absent. asArray chooses between one
        // number for the first target and a value for every target.
        Cursor2 x = knownX;
        if (knownY == null) {
            return ErrorValue.VALUE;
        }

        Cursor2 target;
        if (knownX != null) {
            // An array whose first element is EMPTY is treated as if no known predictors were
            // given.
            if (knownX.isArray() && knownX.elementAt(0, 0) == EmptyValue.EMPTY) {
                x = null;
                target = newX;
            } else if (newX == null) {
                target = x;
            } else {
                // Known predictors laid out across the grain of knownY must match newX in the
                // other dimension, otherwise REF is returned.
                if (knownY.isVertical()) {
                    if (!knownX.isVertical() && knownX.getColumns() != newX.getColumns()) {
                        return ErrorValue.REF;
                    }
                } else if (knownY.isHorizontal() && !knownX.isHorizontal() && knownX.getRows() != newX.getRows()) {
                    return ErrorValue.REF;
                }
                target = newX;
            }
        } else {
            target = newX;
        }

        Value fit = linearFit(knownY, x, env, withConstant, false, logarithmic);
        if (fit.getCount() == 0) {
            return fit;
        }

        double factor = 1.0;

        // A single known point gives a number instead of a coefficient row.
        if (fit.getCount() == 3) {
            // The single known value is read directly. With a constant, the prediction is that
            // value for any input.
            NumberValue first = knownY.elementAt(0, 0).toNumber(env, 0);
            if (withConstant) {
                return first;
            }
            double yValue = first.doubleValue();
            // factor starts at 1.0 and becomes the first target value, so with no target the known
            // value itself is scaled by 1.
            if (target != null) {
                Value tv = target.elementAt(0, 0).expand(env);
                if (tv.getCount() == 0) {
                    return tv;
                }
                NumberValue tn = tv.toNumber(env, 0);
                if (tn == null) {
                    return ErrorValue.VALUE;
                }
                factor = tn.doubleValue();
            }
            if (x != null) {
                double xValue = x.elementAt(0, 0).toNumber(env, 0).doubleValue();
                // A zero predictor cannot be divided by, so the fit's own single value is
                // returned.
                if (xValue == 0.0) {
                    return fit;
                }
                // Linear: y / x * t, e.g. y = 6, x = 2, t = 5 gives 15. Logarithmic: y^(t / x),
                // the same curve as exp(ln y / x)^t.
                return new NumberValue(logarithmic ? Math.pow(yValue, factor / xValue) : yValue / xValue * factor);
            }
            return new NumberValue(logarithmic ? Math.pow(yValue, factor) : yValue * factor);
        }

        // Row 0 of the fit holds the coefficients in reverse predictor order, with the constant
        // last.
        Value[] coefficients = ((ArrayValue) fit).getRow(0);

        // Exactly one predictor: coefficient 0 is the slope and coefficient 1 the intercept.
        if (coefficients.length == 2) {
            double slope = ((NumberValue) coefficients[0]).doubleValue();
            double intercept = ((NumberValue) coefficients[1]).doubleValue();

            if (target != null) {
                Value tv = target.elementAt(0, 0).expand(env);
                if (tv.getCount() == 0) {
                    return tv;
                }
                if (tv.getCount() != 3) {
                    return ErrorValue.VALUE;
                }
                if (!asArray) {
                    double t = ((NumberValue) tv).doubleValue();
                    // Linear gives slope * t + intercept, e.g. slope 2, intercept 1 and t = 3 give
                    // 7. Logarithmic gives slope^t * intercept.
                    return new NumberValue(logarithmic ? Math.pow(slope, t) * intercept : slope * t + intercept);
                }

                // Array mode reads the whole target grid and maps each cell through the same
                // formula, keeping the target's shape.
                int columns = target.getColumns();
                int rows = target.getRows();
                double[][] values = new double[rows][];
                for (int i = 0; i < rows; i++) {
                    values[i] = new double[columns];
                }
                target.rewind();
                if (ArgumentReader.read(target, values, env, 12528) != null) {
                    return ErrorValue.VALUE;
                }

                Value[][] out = new Value[rows][];
                for (int i = 0; i < rows; i++) {
                    double[] row = values[i];
                    Value[] outRow = out[i] = new Value[row.length];
                    for (int j = 0; j < row.length; j++) {
                        outRow[j] = new NumberValue(logarithmic ? Math.pow(slope, row[j]) * intercept : row[j] * slope + intercept);
                    }
                }
                return new ArrayConstant(out);
            }

            // With no target, positions 1, 2, 3 and so on are numbered row by row across knownY's
            // shape. For example, a 2 by 2 range uses 1, 2 in the first row and 3, 4 in the
            // second.
            int rows = knownY.getRows();
            Value[][] out = new Value[rows][];
            int columns = knownY.getColumns();
            int position = 1;
            for (int i = 0; i < rows; i++) {
                Value[] outRow = out[i] = new Value[columns];
                for (int j = 0; j < columns; j++) {
                    double t = position;
                    double value;
                    if (logarithmic) {
                        value = Math.pow(slope, t) * intercept;
                    } else {
                        value = t * slope + intercept;
                    }
                    outRow[j] = new NumberValue(value);
                    position++;
                }
            }
            return new ArrayConstant(out);
        }

        // Several predictors and no target: a vector of positions 1..n is built along knownY's
        // orientation and used as the target.
        if (target == null) {
            Value[] positions = new Value[knownY.isHorizontal() ? knownY.getColumns() : knownY.getRows()];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = new NumberValue(i + 1.0);
            }
            target = new ArrayRange(positions, knownY.isHorizontal(), 0, positions.length, 5, EmptyValue.EMPTY, 0, false);
        }

        // Scalar mode takes one observation from the target's first row or column and starts from
        // the constant, which is the last coefficient.
        if (!asArray) {
            double value = ((NumberValue) coefficients[coefficients.length - 1]).doubleValue();
            int count;
            boolean byRow = true;
            if (knownY.isHorizontal()) {
                count = target.getRows();
            } else {
                count = target.getColumns();
                byRow = false;
            }
            for (int i = 0; i < count; i++) {
                Value tv = (byRow ? target.elementAt(i, 0) : target.elementAt(0, i)).expand(env);
                if (tv.getCount() == 0) {
                    return tv;
                }
                if (tv.getCount() != 3) {
                    return ErrorValue.VALUE;
                }
                // Coefficients are stored in reverse, so target i pairs with index length - 2 - i.
                // With [m2, m1, b], i = 0 uses m1 and i = 1 uses m2, giving b + m1 * t0 + m2 * t1.
                int ci = coefficients.length - 2 - i;
                if (logarithmic) {
                    value *= Math.pow(((NumberValue) coefficients[ci]).doubleValue(), ((NumberValue) tv).doubleValue());
                } else {
                    value += ((NumberValue) coefficients[ci]).doubleValue() * ((NumberValue) tv).doubleValue();
                }
            }
            return new NumberValue(value);
        }

        int rows = target.getRows();
        double[][] values = new double[rows][];
        int columns = target.getColumns();
        for (int i = 0; i < rows; i++) {
            values[i] = new double[columns];
        }
        target.rewind();
        if (ArgumentReader.read(target, values, env, 12528) != null) {
            return ErrorValue.VALUE;
        }

        // The non-constant coefficients are copied back into predictor order so that slopes[j]
        // matches input j.
        double[] slopes = new double[coefficients.length - 1];
        for (int i = 0; i < coefficients.length - 1; i++) {
            slopes[i] = ((NumberValue) coefficients[coefficients.length - 2 - i]).doubleValue();
        }
        double intercept = ((NumberValue) coefficients[coefficients.length - 1]).doubleValue();

        // For horizontal known values, each target column is one observation and each row one
        // predictor, so the output is a row vector with one value per column.
        if (knownY.isHorizontal()) {
            Value[] out = new Value[columns];
            for (int i = 0; i < columns; i++) {
                double value = intercept;
                if (logarithmic) {
                    for (int j = 0; j < rows; j++) {
                        value *= Math.pow(slopes[j], values[j][i]);
                    }
                } else {
                    for (int j = 0; j < rows; j++) {
                        value += slopes[j] * values[j][i];
                    }
                }
                out[i] = new NumberValue(value);
            }
            return new ArrayVector(out, false, 0, columns, 0, 1, EmptyValue.EMPTY);
        }

        // Otherwise each target row is one observation, and its cells are the predictors in order.
        Value[] out = new Value[rows];
        for (int i = 0; i < rows; i++) {
            double[] row = values[i];
            double value = intercept;
            if (logarithmic) {
                for (int j = 0; j < row.length; j++) {
                    value *= Math.pow(slopes[j], row[j]);
                }
            } else {
                for (int j = 0; j < row.length; j++) {
                    value += slopes[j] * row[j];
                }
            }
            out[i] = new NumberValue(value);
        }
        return new ArrayVector(out, true, 0, rows, 0, 1, EmptyValue.EMPTY);
    }

    /**
     * Uses the same test as scalarOrNull and compareRanges: an array whose kind is not 5.
     */
    public static boolean isNumericVector(Cursor2 range) {
        return range.isArray() && range.getKind() != 5;
    }

    /**
     * The width is taken from row 0 alone, so rows must all be at least that long; null gives
     * null.
     */
    public static double[][] transpose(double[][] array) {
        double[][] result;

        if (array == null) {
            result = null;
        } else {
            // The result has one row per input column and one column per input row; a 2 by 3 input
            // gives 3 by 2.
            result = new double[array[0].length][];

            for (int i = 0; i < result.length; i++) {
                result[i] = new double[array.length];
            }

            for (int i = 0; i < result.length; i++) {
                for (int j = 0; j < array.length; j++) {
                    result[i][j] = array[j][i];
                }
            }
        }

        return result;
    }

    /**
     * Standard row-by-column product. The inner size is array1's width, taken from row 0, and
     * either argument being null gives null.
     */
    public static double[][] multiply(double[][] array1, double[][] array2) {
        double[][] result = null;

        if (array1 != null && array2 != null) {
            int isize = array1.length;
            int jsize = array2[0].length;
            int midsize = array1[0].length;

            // array2 must have at least midsize rows. Any extra rows are ignored.
            if (midsize > array2.length) {
                return null;
            }

            result = new double[isize][];

            for (int i = 0; i < result.length; i++) {
                result[i] = new double[jsize];
            }

            for (int i = 0; i < isize; i++) {
                for (int j = 0; j < jsize; j++) {
                    double sum = 0;

                    for (int k = 0; k < midsize; k++) {
                        sum += array1[i][k] * array2[k][j];
                    }

                    result[i][j] = sum;
                }
            }
        }

        return result;
    }

    /**
     * Least-squares fit of y on x, returning 1 row of coefficients, or 5 rows when withStats is
     * set, each k + 1 wide. When horizontal is false, x holds one row per predictor across the n
     * observations; when true, it holds one row per observation. The constant, when requested, is
     * an extra row of ones placed first.
     */
    public static Value[][] leastSquares(
            double[] y,
            double[][] x,
            boolean horizontal,
            boolean withConstant,
            boolean withStats) {
        double[][] a = x;
        int[] indices;
        Decomposition decomp;
        int n = y.length,
                k;

        if (horizontal) {
            // With observations as rows, k is the predictor count from row 0's width.
            k = x[0].length;

            // The data are rebuilt predictor-major with a leading row of ones, so from here on a
            // is k + 1 rows by n.
            if (withConstant) {
                a = new double[k + 1][];

                a[0] = new double[n];
                ArrayFill.fill(a[0], 0, n, 1.0);

                for (int j = 0; j < k; j++) {
                    a[j + 1] = new double[n];
                    for (int i = 0; i < n; i++) {
                        a[j + 1][i] = x[i][j];
                    }
                }

                horizontal = false;
            } else if (k > n) {
                a = transpose(x);
                horizontal = false;
            }
        } else {
            k = x.length;

            if (withConstant) {
                a = new double[k + 1][];

                a[0] = new double[n];
                ArrayFill.fill(a[0], 0, n, 1.0);

                // The new matrix shares x's row arrays instead of copying them.
                System.arraycopy(x, 0, a, 1, k);
            }
        }

        // Collects the predictor positions judged linearly dependent, if any.
        IndexList iref = null;

        // More predictor rows than observations: only n rows can be fitted, so the first n
        // positions of Decomposition.pivotOrder are kept and indices remembers which rows of a
        // they were.
        if (!horizontal && a.length > n) {
            indices = java.util.Arrays.copyOf(Decomposition.pivotOrder(a, withConstant), n);
            double[][] b = new double[n][];
            for (int i = 0; i < n; i++) {
                b[i] = a[indices[i]];
            }
            a = b;
        } else {
            indices = null;
        }

        // A singular value below 1e-12 is taken as a sign of dependent predictors.
        decomp = new Decomposition(a, !horizontal);
        double[] sv = decomp.singularValues();

        for (int i = 0; i < sv.length; i++) {
            if (Math.abs(sv[i]) < 1e-12) {
                double[][] b;
                // The matrix is rebuilt predictor-major with the predictor order reversed, keeping
                // the ones row first when there is a constant, and then decomposed again.
                if (horizontal) {
                    b = new double[k][];
                    for (int i2 = 0; i2 < k; i2++) {
                        b[i2] = new double[n];
                        for (int i3 = 0; i3 < n; i3++) {
                            b[i2][i3] = a[i3][k - 1 - i2];
                        }
                    }
                } else {
                    b = new double[a.length][];
                    if (withConstant) {
                        b[0] = a[0];

                        for (int i2 = 1; i2 < a.length; i2++) {
                            b[i2] = a[a.length - i2];
                        }
                    } else {
                        for (int i2 = 0; i2 < a.length; i2++) {
                            b[i2] = a[a.length - 1 - i2];
                        }
                    }
                }

                decomp = new Decomposition(b, true);
                sv = decomp.singularValues();

                // Remember the columns that are linearly dependent.
                for (int j = sv.length - 1; j > -1; j--) {
                    if (Math.abs(sv[j]) < 1e-12) {
                        if (iref == null) {
                            iref = new IndexList(sv.length - 1);
                        }

                        // Each small value at position j maps to a predictor position. For
                        // example, with 3 singular values and a constant, j = 2 gives 1; without a
                        // constant it gives 0. Scanning j downward adds positions in ascending
                        // order.
                        iref.add(sv.length - j - (withConstant ? 0 : 1));
                    }
                }

                // Swapping rows undoes the reversal, so b is the observation-major data turned
                // predictor-major in original order.
                if (horizontal) {
                    for (int i2 = b.length / 2 - 1; i2 > -1; i2--) {
                        double[] swapped = b[i2];

                        b[i2] = b[b.length - 1 - i2];
                        b[b.length - 1 - i2] = swapped;
                    }

                    a = b;
                    horizontal = false;
                }

                // Only the first small singular value triggers the rebuild, and the scan stops
                // there.
                break;
            }
        }

        if (iref != null) {
            int count = sv.length - iref.size();

            // Keeps every row position not in iref, filling from the top and skipping the
            // dependent ones. For example, 4 rows with iref {2} give indices {0, 1, 3}.
            if (indices == null) {
                indices = new int[count];
                int i2 = count - 1;
                int i3 = a.length - 1;
                for (int i4 = iref.size() - 1; i4 > -1; i4--) {
                    int skipped = iref.get(i4);
                    while (i3 > skipped) {
                        indices[i2] = i3;
                        i2--;
                        i3--;
                    }
                    i3--;
                }
                for (; i2 >= 0; i2--) {
                    indices[i2] = i2;
                }
            } else {
                // Indices already hold a pivot selection, so the dependent positions are dropped
                // from that list in the same way.
                int[] kept = new int[count];
                int i2 = count - 1;
                int i3 = indices.length - 1;
                for (int i4 = iref.size() - 1; i4 > -1; i4--) {
                    int skipped = iref.get(i4);
                    while (i3 > skipped) {
                        kept[i2] = indices[i3];
                        i2--;
                        i3--;
                    }
                    i3--;
                }
                for (; i2 >= 0; i2--) {
                    kept[i2] = indices[i2];
                }
                indices = kept;
            }

            double[][] b = new double[indices.length][];
            if (horizontal) {
                for (int i1 = 0; i1 < indices.length; i1++) {
                    for (int i2 = 0; i2 < n; i2++) {
                        b[i1][i2] = a[i2][indices[i1]];
                    }
                }
                horizontal = false;
            } else {
                for (int i1 = 0; i1 < indices.length; i1++) {
                    b[i1] = a[indices[i1]];
                }
            }

            // Only the kept rows are decomposed, so the solve sees a full-rank system.
            decomp = new Decomposition(b, !horizontal);
            a = b;
        }

        // Each row of solution is one coefficient's weights over the observations, so estcoef[i]
        // is that row dotted with y.
        double[][] solution = multiply(invert(decomp.leftMatrix()), decomp.rightMatrix());
        int m = solution.length;
        double[] estcoef = new double[m];
        for (int i1 = 0; i1 < solution.length; i1++) {
            double[] row = solution[i1];
            double sum = 0.0;
            for (int i2 = 0; i2 < row.length; i2++) {
                sum += row[i2] * y[i2];
            }
            estcoef[i1] = sum;
        }

        // Every output row has k + 1 cells: one per predictor plus the constant.
        int rowsOut = withStats ? 5 : 1;
        Value[][] res = new Value[rowsOut][];
        for (int i3 = 0; i3 < rowsOut; i3++) {
            res[i3] = new Value[k + 1];
        }

        Value[] coefficients = res[0];
        // Dropped predictors keep 0. Kept row indices[i] lands at k - indices[i], which puts the
        // ones row at k; without a constant the positions shift down by one.
        if (indices != null) {
            ArrayFill.fill(coefficients, 0, coefficients.length, NumberValue.ZERO);
            if (withConstant) {
                for (int i3 = 0; i3 < indices.length; i3++) {
                    coefficients[k - indices[i3]] = new NumberValue(estcoef[i3]);
                }
            } else {
                for (int i3 = 0; i3 < indices.length; i3++) {
                    coefficients[k - indices[i3] - 1] = new NumberValue(estcoef[i3]);
                }
            }
        } else if (withConstant) {
            for (int i3 = 0; i3 < m; i3++) {
                coefficients[k - i3] = new NumberValue(estcoef[i3]);
            }
        } else {
            // Without a constant, the constant cell is reported as 0 and the estimates fill cells
            // k - 1 down to 0.
            coefficients[k] = NumberValue.ZERO;
            for (int i3 = 0; i3 < m; i3++) {
                coefficients[k - i3 - 1] = new NumberValue(estcoef[i3]);
            }
        }

        if (!withStats) {
            return res;
        }

        // The fitted value for each observation is the coefficients dotted with that observation's
        // inputs.
        double[] fitted = new double[n];
        for (int i3 = 0; i3 < n; i3++) {
            double sum = 0.0;
            if (horizontal) {
                double[] row = a[i3];
                for (int i4 = 0; i4 < row.length; i4++) {
                    sum += estcoef[i4] * row[i4];
                }
            } else {
                for (int i4 = 0; i4 < a.length; i4++) {
                    sum += estcoef[i4] * a[i4][i3];
                }
            }
            fitted[i3] = sum;
        }

        double ssResid;
        double ssReg;
        // With a constant, the regression sum measures fitted values around the mean of y.
        if (withConstant) {
            double mean = Combinatorics.mean(y, 0, y.length);
            ssResid = 0.0;
            ssReg = 0.0;
            for (int i3 = 0; i3 < n; i3++) {
                double residual = y[i3] - fitted[i3];
                ssResid += residual * residual;
                double deviation = fitted[i3] - mean;
                ssReg += deviation * deviation;
            }
        } else {
            ssResid = 0.0;
            double total = 0.0;
            for (int i3 = 0; i3 < n; i3++) {
                double yi = y[i3];
                total += yi * yi;
                double residual = yi - fitted[i3];
                ssResid += residual * residual;
            }
            ssReg = total - ssResid;
        }

        res[4][0] = new NumberValue(ssReg);
        res[4][1] = new NumberValue(ssResid);
        // Row 4 holds the two sums, and row 2 starts with their ratio. For example, 90 and 10 give
        // 90 / 100 = 0.9.
        res[2][0] = new NumberValue(ssReg / (ssReg + ssResid));

        // Degrees of freedom are the observations minus the fitted parameters; for example, 10
        // observations, 2 predictors and a constant give 7.
        double df = n - (horizontal ? a[0].length : a.length);
        // No residual freedom leaves nothing to estimate error from, so errors become 0 and the
        // ratio becomes NUM.
        if (df <= 0.0) {
            res[2][1] = NumberValue.ZERO;
            res[3][0] = ErrorValue.NUM;
            res[3][1] = NumberValue.ZERO;
            ArrayFill.fill(res[1], 0, res[1].length, NumberValue.ZERO);
            return res;
        }

        double variance = ssResid / df;
        double stdErr = Math.sqrt(variance);
        double predictors = k;
        res[2][1] = new NumberValue(stdErr);
        // The regression sum per predictor is divided by the residual variance. For example, 90 /
        // 2 / 5 = 9.
        res[3][0] = new NumberValue(ssReg / predictors / variance);
        res[3][1] = new NumberValue(df);

        // The cross-product matrix of the fitted design is built in whichever orientation a now
        // has.
        double[][] product;
        if (horizontal) {
            product = multiply(transpose(a), a);
        } else {
            product = multiply(a, transpose(a));
        }

        // A singular cross product makes invert return null, and every standard error is then 0.
        double[][] inverse = invert(product);
        Value[] errors = res[1];
        if (inverse == null) {
            ArrayFill.fill(errors, 0, errors.length, NumberValue.ZERO);
            return res;
        }

        if (indices == null) {
            if (!withConstant) {
                errors[k] = ErrorValue.NA;
            }
            for (int i3 = 0; i3 < inverse.length; i3++) {
                // Each error is sqrt(diagonal * variance), written in the same reversed order as
                // the coefficients. Without a constant the last cell is NA.
                errors[inverse.length - i3 - 1] = new NumberValue(Math.sqrt(inverse[i3][i3] * variance));
            }
        } else {
            // Dropped predictors show 0, and the kept diagonals fill from the constant position
            // downward.
            ArrayFill.fill(errors, 0, errors.length, NumberValue.ZERO);
            if (withConstant) {
                for (int i3 = 0; i3 < inverse.length; i3++) {
                    errors[k - i3] = new NumberValue(Math.sqrt(inverse[i3][i3] * variance));
                }
            } else {
                errors[k] = ErrorValue.NA;
                for (int i3 = 0; i3 < inverse.length; i3++) {
                    errors[k - i3 - 1] = new NumberValue(Math.sqrt(inverse[i3][i3] * variance));
                }
            }
        }

        return res;
    }

    /**
     * Gauss-Jordan inversion of a square matrix with row swaps. Returns null whenever a pivot is
     * exactly zero, so the caller must check for null.
     */
    public static double[][] invert(double[][] array) {
        double[][] augmented,
                result;
        double divisor,
                maximum;
        int k = array.length,
                cols;
        augmented = new double[k][];

        // Augment with the identity matrix, then run Gauss-Jordan elimination.
        for (int i = 0; i < k; i++) {
            // Each row is the input row followed by the matching identity row, twice the input
            // width.
            augmented[i] = new double[array[0].length + array[0].length];
            for (int j = 0; j < augmented[i].length; j++) {
                if (j < array[0].length) {
                    augmented[i][j] = array[i][j];
                } else if (j == array[0].length + i) {
                    augmented[i][j] = 1.0;
                }
            }
        }

        cols = augmented[0].length;

        // Forward pass: the row with the largest absolute value in the current column is swapped
        // up before the rows below are cleared.
        for (int i1 = 1; i1 <= k; i1++) {
            maximum = Math.abs(augmented[i1 - 1][i1 - 1]);
            int m = i1 - 1;

            for (int i2 = i1 - 1; i2 < k; i2++) {
                if (Math.abs(augmented[i2][i1 - 1]) > maximum) {
                    maximum = Math.abs(augmented[i2][i1 - 1]);
                    m = i2;
                }
            }

            if (m != i1 - 1) {
                for (int i2 = 0; i2 < cols; i2++) {
                    double temp = augmented[i1 - 1][i2];

                    augmented[i1 - 1][i2] = augmented[m][i2];
                    augmented[m][i2] = temp;
                }
            }

            for (int i2 = i1; i2 < k; i2++) {
                // Only pivots that have rows below them are tested here; the last pivot is caught
                // by the scaling pass.
                if (augmented[i1 - 1][i1 - 1] == 0.0) {
                    return null;
                }

                divisor = augmented[i2][i1 - 1] / augmented[i1 - 1][i1 - 1];

                for (int i3 = 0; i3 < cols; i3++) {
                    augmented[i2][i3] -= augmented[i1 - 1][i3] * divisor;
                }
            }
        }

        // Backward pass from the bottom pivot up clears the entries above each pivot.
        for (int i2 = k - 2; i2 >= 0; i2--) {
            for (int i1 = i2; i1 >= 0; i1--) {
                if (augmented[i2 + 1][i2 + 1] == 0.0) {
                    return null;
                }

                divisor = augmented[i1][i2 + 1] / augmented[i2 + 1][i2 + 1];

                for (int i3 = 0; i3 < cols; i3++) {
                    augmented[i1][i3] -= augmented[i2 + 1][i3] * divisor;
                }
            }
        }

        // Each row is divided by its pivot, which leaves the identity on the left and the inverse
        // on the right.
        for (int i1 = 0; i1 < k; i1++) {
            divisor = augmented[i1][i1];
            if (divisor == 0.0) {
                return null;
            }

            for (int i2 = 0; i2 < cols; i2++) {
                augmented[i1][i2] /= divisor;
            }
        }

        result = new double[array.length][];
        for (int i = 0; i < k; i++) {
            result[i] = new double[k];
            for (int j1 = 0; j1 < k; j1++) {
                result[i][j1] = augmented[i][j1 + k];
            }
        }

        return result;
    }

    /**
     * Determinant by forward elimination, done in place on the argument, which is left changed.
     * Returns 0 when a column has no usable pivot.
     */
    public static double determinant(double[][] array) {
        boolean singular = false;
        int r, h,
                cols = array[0].length;

        for (int i1 = 0; i1 < array[0].length - 1; i1++) {
            // A zero pivot is fixed by subtracting a lower row that is nonzero in this column. A
            // row subtraction leaves the determinant unchanged, unlike a swap.
            if (array[i1][i1] == 0.0) {
                r = -1;

                for (int i2 = i1 + 1; i2 < cols; i2++) {
                    if (array[i2][i1] != 0.0) {
                        r = i2;
                        break;
                    }
                }

                // No nonzero entry below the pivot means the matrix is singular.
                if (r == -1) {
                    singular = true;
                    break;
                } else {
                    for (int i2 = i1; i2 < array[0].length; i2++) {
                        array[i1][i2] -= array[r][i2];
                    }
                }
            }

            // Clears the column below the pivot. For example, [[0, 2], [3, 4]] first becomes [[-3,
            // -2], [3, 4]], then [[-3, -2], [0, 2]], and -3 * 2 = -6.
            for (h = i1 + 1; h < array.length; h++) {
                double divisor = array[h][i1] / array[i1][i1];

                array[h][i1] = 0.0;

                for (int i3 = i1 + 1; i3 < array[0].length; i3++) {
                    array[h][i3] -= array[i1][i3] * divisor;
                }
            }
        }

        // The determinant is the product of the diagonal left by elimination.
        if (singular) {
            return 0;
        } else {
            double result = 1.0;

            for (int i1 = 0; i1 < array.length; i1++) {
                result *= array[i1][i1];
            }

            return result;
        }
    }

}
