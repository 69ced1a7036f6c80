/*
 * Keeps per-category widths in compact form and answers position queries over them. Explicit
 * entries below maxIndex go into a prefix-sum array. Past the array, categories use baseStep until
 * breakIndex and lastStep from there on. valueAt and rangeSum read single widths and inclusive
 * sums from this layout. locate moves a position, given as a category plus an offset inside it, by
 * a signed distance across all three zones.
 */
package app.chart;

public class CumulativeSeries {
    public int baseStep, lastStep;
    public int breakIndex;
    /**
     * cumulative[k] holds the summed width of categories 0..k. It stays null when no entry lies
     * below maxIndex.
     */
    public int[] cumulative;
    /**
     * Width of the baseStep categories between the end of cumulative and breakIndex.
     */
    public int overflowTotal;

    public CumulativeSeries(CalcContext cells, int maxIndex, ValueScale scale) {
        int i, seriesCount = 0, tail = maxIndex + 1;

        SegmentedValues cellArray = cells.getColumns();
        Cell4 cell = cellArray.head;

        baseStep = scale.toScaled(cellArray.getDefaultValue());

        if (cell != null) {
            tail = cell.getIndex();
            // A hidden entry counts as width 0, here and below.
            lastStep = cell.isHiddenFlag() ? 0 : scale.toScaled(cell.getValue());
        }
        else {
            lastStep = baseStep;
        }

        seriesCount = cellArray.getCount();
        if (seriesCount > 0) {
            // The scan stops at the last entry whose index is below maxIndex, and that index plus
            // one sizes the array.
            for (i = seriesCount - 1; i >= 0; i--) {
                cell = cellArray.entryAt(i);
                if (cell.getIndex() < maxIndex) {
                    int j, k;

                    seriesCount = 1 + cell.getIndex();
                    cumulative = new int[seriesCount];

                    cumulative[cell.getIndex()] = cell.isHiddenFlag() ? 0 : scale.toScaled(cell.getValue());

                    // When the head index falls inside the array, slots from it onward default to
                    // lastStep and the lastStep run is moved past the array. Otherwise every unset
                    // slot defaults to baseStep.
                    if (tail < seriesCount) {
                        for (j = 0; j < tail; j++) cumulative[j] = baseStep;
                        for (j = seriesCount - 2; j >= tail; j--) cumulative[j] = lastStep;
                        tail = seriesCount;
                    }
                    else {
                        for (j = seriesCount - 2; j > -1; j--) {
                            cumulative[j] = baseStep;
                        }
                    }

                    for (j = i - 1; j > -1; j--) {
                        Cell4 p = cellArray.entryAt(j);
                        cumulative[p.getIndex()] = p.isHiddenFlag() ? 0 : scale.toScaled(p.getValue());
                    }

                    // Turns widths into running totals, e.g. widths 5, 10, 30 become 5, 15, 45.
                    for (j = 1; j < seriesCount; j++) {
                        cumulative[j] += cumulative[j - 1];
                    }

                    break;
                }
            }
        }

        breakIndex = tail;
        // With cumulative 5, 15, 45, breakIndex 5 and baseStep 5, overflowTotal is (5 - 3) * 5 =
        // 10.
        if (cumulative != null && breakIndex > cumulative.length)
            overflowTotal = (breakIndex - cumulative.length) * baseStep;
        else {
            overflowTotal = 0;
        }
    }

    /**
     * Returns step value of a category
     *
     * @param position category position
     * @return step value
     */

    public int valueAt(int position) {
        // Inside the array, a width is the difference of neighbouring prefix sums, e.g. 45 - 15 =
        // 30 for category 2.
        if (cumulative == null || position >= cumulative.length) {
            return position < breakIndex ? baseStep : lastStep;
        }

        if (position == 0) return cumulative[0];

        return cumulative[position] - cumulative[position - 1];
    }
    
    /**
     * returns cumulative value between category indexes
     *
     * @param index0 start category index
     * @param index1 end category, including
     * @return cumulative value
     */

    public int rangeSum(int index0, int index1) {
        // Without an array, or with index0 past it, the inclusive range splits into a baseStep
        // part before breakIndex and a lastStep part from it.
        if (cumulative == null ||
                index0 >= cumulative.length) {
            if (index0 >= breakIndex) return lastStep * (index1 - index0 + 1);

            if (index1 < breakIndex) {
                return baseStep * (index1 - index0 + 1);
            }
            return baseStep * (breakIndex - index0) + lastStep * (index1 - breakIndex + 1);
        }

        if (index1 < cumulative.length) {
            if (index0 == 0) return cumulative[index1];
            return cumulative[index1] - cumulative[index0 - 1];
        }

        if (index0 == 0) {
            if (index1 < breakIndex) {
                return cumulative[cumulative.length - 1] + baseStep * (index1 - cumulative.length + 1);
            }
            return cumulative[cumulative.length - 1] + overflowTotal + lastStep * (index1 - breakIndex + 1);
        }

        // With the layout above and lastStep 8, rangeSum(1, 6) is 45 - 5 + 10 + 8 * 2 = 66, which
        // matches 10 + 30 + 5 + 5 + 8 + 8.
        if (index1 >= breakIndex) {
            return cumulative[cumulative.length - 1] - cumulative[index0 - 1] + overflowTotal +
                    lastStep * (index1 - breakIndex + 1);

        }
        return cumulative[cumulative.length - 1] - cumulative[index0 - 1] + baseStep * (index1 - cumulative.length + 1);
    }

    /**
     * Moves a position along the categories
     *
     * @param tolerances -
     in: tolerance[0] -> category, tolerance[1] -> offset inside it, tolerance[2] -> distance to move (negative moves back)
     out: tolerance[0] -> category, tolerance[1] -> offset inside it, tolerance[2] -> rest of the category
     */

    public void locate(int tolerances[]) {
        int i, seg;

        if (tolerances[2] < 0) { // moving back
            int distance = -tolerances[2] - tolerances[1];
            // The move stays inside the current category. For example, offset 7 moved by -4
            // becomes a forward move of 3 from offset 0.
            if (distance <= 0) {
                tolerances[2] = -distance;
                tolerances[1] = 0;
                locate(tolerances);
                return;
            }

            int prev = tolerances[0] - 1;
            if (prev < 0) {
                tolerances[1] = 0;
                tolerances[2] = cumulative == null ? baseStep : cumulative[0];
                return;
            }

            if (prev >= breakIndex) { // last segment
                if (lastStep > 0) {
                    // (distance - 1) / step counts the whole categories to skip, so the remainder
                    // lands in 1..step. With lastStep 8 and distance 20, two are skipped, giving
                    // offset 4 and rest 4.
                    seg = (distance - 1) / lastStep;
                    if (prev - seg >= breakIndex) {
                        distance -= seg * lastStep;
                        tolerances[0] = prev - seg;
                        tolerances[1] = lastStep - distance;
                        tolerances[2] = distance;
                        return;
                    }
                    // The move passes the whole lastStep run, so all of it is consumed. A lastStep
                    // of 0 or less consumes nothing.
                    distance -= (prev - breakIndex + 1) * lastStep;
                }
                prev = breakIndex - 1;
            }

            if (cumulative == null) { // base segment
                if (baseStep > 0) {
                    seg = (distance - 1) / baseStep;
                    if (prev < seg) {
                        tolerances[1] = tolerances[0] = 0;
                        tolerances[2] = baseStep;
                        return;
                    }
                    distance -= seg * baseStep;
                    tolerances[0] = prev - seg;
                    tolerances[1] = baseStep - distance;
                    tolerances[2] = distance;
                }
                else {
                    tolerances[0] = prev;
                    tolerances[1] = 0;
                    tolerances[2] = distance;
                }
                return;
            }

            if (prev >= cumulative.length) {
                // distance is positive here, so reaching this division means the gap width up to
                // prev, and with it baseStep, is positive.
                int gap = (prev - cumulative.length + 1) * baseStep;
                if (distance <= gap) {
                    seg = (distance - 1) / baseStep;
                    distance -= seg * baseStep;
                    tolerances[0] = prev - seg;
                    tolerances[1] = baseStep - distance;
                    tolerances[2] = distance;
                    return;
                }
                distance -= gap;
                prev = cumulative.length - 1;
            } //gap view

            // seg becomes an absolute target, since category prev ends at cumulative[prev].
            // Example: from category 2 at offset 10, a move of -18 gives distance 8 and seg 15 - 8
            // = 7, which is category 1 at offset 2 with rest 8.
            seg = cumulative[prev] - distance;
            if (seg > 0) {
                for (i = prev - 1; i > -1; i--) {
                    // The last boundary at or below the target picks the category, and an exact
                    // match gives offset 0. If none is found, the target lies in category 0, and a
                    // target at or before zero gives the start of category 0.
                    if (cumulative[i] <= seg) {
                        tolerances[0] = 1 + i;
                        tolerances[2] = cumulative[tolerances[0]] - seg;
                        tolerances[1] = seg - cumulative[i];
                        return;
                    }
                }
            }

            tolerances[0] = 0;
            tolerances[1] = seg > 0 ? seg : 0;
            tolerances[2] = cumulative[0] - tolerances[1];
            return;
        }
                                // moving forward
        seg = tolerances[1] + tolerances[2];
        // The start of the current category is added to make seg absolute. The first prefix sum at
        // or above seg picks the category, so a target exactly on a boundary ends the earlier
        // category with rest 0.
        if (cumulative != null && tolerances[0] < cumulative.length) {
            if (tolerances[0] > 0) seg += cumulative[tolerances[0] - 1];

            // find position on a segment
            for (i = tolerances[0]; i < cumulative.length; i++)
                if (seg <= cumulative[i]) {
                    tolerances[0] = i;
                    tolerances[1] = tolerances[0] > 0 ? (seg - cumulative[tolerances[0] - 1]) : seg;
                    tolerances[2] = cumulative[i] - seg;
                    return;
                }
                                        // overflow
            seg -= cumulative[cumulative.length - 1];
            // seg is positive here, because no prefix sum reached it.
            if (seg < overflowTotal) {
                i = (seg - 1) / baseStep;
                seg -= i * baseStep;

                tolerances[0] = cumulative.length + i;
                tolerances[1] = seg;
                tolerances[2] = baseStep - seg;
                return;

            }
            else if (seg == overflowTotal) {
                tolerances[0] = breakIndex - 1;
                tolerances[1] = baseStep;
                tolerances[2] = 0;
                return;
            }

            seg = seg - overflowTotal;
            tolerances[0] = breakIndex;
        }

        if (tolerances[0] < breakIndex) { // base segment
            if (baseStep > 0) {
                // Integer division truncates toward zero, so seg 0 gives i = 0 and keeps the
                // current category at offset 0.
                i = (seg - 1) / baseStep;
                if (tolerances[0] + i < breakIndex) {
                    tolerances[0] += i;
                    seg -= i * baseStep;
                    tolerances[1] = seg;
                    tolerances[2] = baseStep - seg;
                    return;
                }

                // The move passes the baseStep run: its remaining width is consumed and the move
                // continues into the lastStep run.
                seg -= (breakIndex - tolerances[0]) * baseStep;

            }
            tolerances[0] = breakIndex;
        }

        if (lastStep > 0) { // last segment
            i = (seg - 1) / lastStep;
            seg -= i * lastStep;

            tolerances[0] += i;
            tolerances[1] = seg;
            tolerances[2] = lastStep - seg;

        }
        else {
            // With lastStep 0 or less, the category stays put, the offset takes the whole
            // remainder and the rest is its negative.
            tolerances[1] = seg;
            tolerances[2] = -seg;
        }
    }
}
