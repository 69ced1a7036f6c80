/*
 * Measures spans and moves positions along a run of sized items, where a position is an index plus
 * an offset into that item. The unprefixed methods read sizes from the row store's Interpolator
 * and from column pixel widths, and the plain* methods do the same with the rowSizes ValueMatrix
 * and getColumnWidth. Span methods add the unused tail of the start item, the summed middle items
 * and the clipped offset into the end item. Advance methods first settle a partly used start item
 * by hand. They then pass an int[]{index, offset, delta} array to locate or fill, which rewrite it
 * in place, and read the new index and offset back.
 */
package app.chart;

public class TextRangeUtils {
    /**
     * Returns the width from offset startOffset in item startIndex to offset endOffset in item
     * endIndex. A reversed range gives 0.
     */
    public static double clippedSpanWidth(SheetShape shape, int startIndex, double startOffset, int endIndex, double endOffset) {
        double ow = 0.0;
        if (startIndex > endIndex) {
            return 0.0;
        }
        Interpolator sizes = shape.getWorksheet()
                .getFormulaMode()
                .getRowStore()
                .interpolator;
        int startWidth = sizes.sizeAt(startIndex);
        // Within one item the span is clipped to that item. With width 20 and start offset 5, an
        // end offset of 25 gives 15, 12 gives 7 and 3 gives 0. A start at or past the width gives
        // 0.
        if (endIndex == startIndex) {
            if (startOffset < startWidth) {
                return endOffset > startWidth ?
                    startWidth - startOffset : endOffset > startOffset ? endOffset - startOffset : 0.0;
            }
            else {
                return 0.0;
            }
        }
        // a NaN start offset also takes this branch
        if (!(startOffset >= startWidth)) {
            ow = startWidth - startOffset;
        }
        // A start offset at or past its item's width adds nothing, so only the middle items and
        // the end part count.
        int first = startIndex + 1;
        double finalWidth = sizes.sizeAt(endIndex);
        // The end offset is capped at its item's width. For adjacent items with start width 20,
        // offset 5 and end width 30, offset 40, the result is 15 + 30 = 45.
        if (endOffset > finalWidth) {
            endOffset = finalWidth;
        }
        if (first == endIndex) {
            return ow + endOffset;
        }
        // The items strictly between start and end are summed by rangeSum over first..endIndex-1.
        final double totalWidth = sizes.rangeSum(first, endIndex - 1);
        return (ow + totalWidth) + endOffset;
    }

    /**
     * Scales the column's pixel width by charCount / RectBounds.largeUnit and caps it at the full
     * width. A count of half the limit gives half the width, and zero or below gives 0.
     */
    public static double spanWidth(SheetShape shape, int startIndex, int charCount) {
        if (charCount <= 0) {
            return 0.0;
        }
        final double fWidth = shape.getWorksheet().getFormulaMode().getColumnPixelWidth(startIndex);
        double dScale = charCount;
        double pWidth = RectBounds.largeUnit;
        if (dScale >= pWidth) {
            return fWidth;
        }
        return dScale * fWidth / pWidth;
    }

    /**
     * Inverse of spanWidth, rounded half up and capped at RectBounds.largeUnit. A non-positive
     * width gives 0.
     */
    public static int charsForWidth(SheetShape shape, int startIndex, double targetWidth) {
        if (targetWidth <= 0.0) {
            return 0;
        }
        final double fWidth = shape.getWorksheet().getFormulaMode().getColumnPixelWidth(startIndex);
        // The int cast after adding 0.5 truncates toward zero, which rounds half up only because
        // targetWidth is positive here.
        final double dCount = (int) (targetWidth / fWidth * RectBounds.largeUnit + 0.5);
        return (int)(dCount > RectBounds.largeUnit ? RectBounds.largeUnit : dCount);
    }

    /**
     * Integer form of clippedSpanWidth, with the same clipping rules.
     */
    public static int clippedIntSpan(SheetShape shape, int startIndex, int startOffset, int endIndex, int endOffset) {
        int ow = 0;
        if (startIndex > endIndex) {
            return 0;
        }
        Interpolator sizes = shape.getWorksheet().getFormulaMode().getRowStore().interpolator;
        int startWidth = sizes.sizeAt(startIndex);
        if (endIndex == startIndex) {
            if (startOffset < startWidth) {
                return endOffset > startWidth ?
                    startWidth - startOffset : endOffset > startOffset ? endOffset - startOffset : 0;
            }
            return 0;
        }
        if (startOffset < startWidth) {
            ow = startWidth - startOffset;
        }
        int first = startIndex + 1;
        int finalWidth = sizes.sizeAt(endIndex);
        if (endOffset > finalWidth) {
            endOffset = finalWidth;
        }
        if (first == endIndex) {
            return ow + endOffset;
        }
        int totalWidth;
        // With shape.modified set, the middle sum comes from rangeSumScaled and is rounded to an
        // int; otherwise the integer rangeSum is used.
        if (shape.modified) {
            totalWidth = MathUtil.roundToInt(sizes.rangeSumScaled(first, endIndex - 1));
        }
        else {
            totalWidth = sizes.rangeSum(first, endIndex - 1);
        }
        return (ow + totalWidth) + endOffset;
    }

    /**
     * Moves a position by delta and returns {index, offset} as doubles. A step back before index 0
     * returns {0, 0}.
     */
    public static double[] advancePosition(SheetShape shape, int baseIndex, double baseOffset, double delta) {
        Interpolator sizes = shape.getWorksheet().getFormulaMode().getRowStore().interpolator;
        // A non-zero offset means the start item is partly used, so it is settled first. After
        // this block the offset is 0, or the method has already returned.
        if (baseOffset != 0.0) {
            final int itemWidth = sizes.sizeAt(baseIndex);
            // Moving back, the offset is capped at the item's width and delta absorbs it. Offset 8
            // with delta -5 stays in the item at offset 3, while delta -10 leaves -2 to move from
            // the previous index.
            if (delta < 0.0) {
                if (baseOffset >= itemWidth) {
                    baseOffset = itemWidth;
                }
                delta += baseOffset;
                if (delta >= 0.0) {
                    return new double[] { baseIndex, delta };
                }
                --baseIndex;
                if (baseIndex < 0) {
                    return new double[] { 0.0, 0.0 };
                }
            }
            else {
                // Moving forward, the offset simply grows if delta fits in the rest of the item:
                // width 20, offset 8 and delta 5 give offset 13. Delta 15 spends 12 and carries 3
                // into the next index.
                if (baseOffset < itemWidth) {
                    final double remainder = itemWidth - baseOffset;
                    if (remainder > delta) {
                        return new double[] { baseIndex, (itemWidth - remainder) + delta };
                    }
                    delta -= remainder;
                }
                ++baseIndex;
            }
            baseOffset = 0.0;
        }
        if (delta == 0.0) {
            return new double[] { baseIndex, baseOffset };
        }
        int widthIndex;
        if (delta < 0.0) {
            // delta is rounded away from zero to a whole step, e.g. -2.4 becomes -3. The returned
            // offset adds back the 0.6 overshoot through location[1] - (widthIndex - delta).
            widthIndex = -(int)Math.ceil(-delta);
            int[] location;
            // With shape.modified, the step goes to locateScaled in twentieths of a point, and
            // slots 1 and 2 come back converted to pixels and truncated. Only the unmodified path
            // clamps the index to RangeCheck.MAX_ROW.
            if (shape.modified) {
                int points;
                points = (int)(MathUtil.pixelsToPoints(widthIndex) * 20.0f);
                location = new int[] { baseIndex, 0, points };
                shape.getWorksheet().getFormulaMode().getRowStore().interpolator.locateScaled(location);
                location[1] = (int)MathUtil.pointsToPixels(location[1] / 20.0f);
                location[2] = (int)MathUtil.pointsToPixels(location[2] / 20.0f);
            }
            else {
                location = new int[] { baseIndex, 0, widthIndex };
                shape.getWorksheet().getFormulaMode().getRowStore().interpolator.locate(location);
                if (location[0] > RangeCheck.MAX_ROW) {
                    location[0] = RangeCheck.MAX_ROW;
                }
            }
            return new double[] { location[0], location[1] - (widthIndex - delta) };
        }
        // Moving forward, 2.4 rounds up to 3, and the result subtracts the 0.6 excess from
        // location[1].
        widthIndex = (int)Math.ceil(delta);
        int[] location2;
        if (shape.modified) {
            int points2;
            points2 = (int)(MathUtil.pixelsToPoints(widthIndex) * 20.0f);
            location2 = new int[] { baseIndex, 0, points2 };
            shape.getWorksheet().getFormulaMode().getRowStore().interpolator.locateScaled(location2);
            location2[1] = (int)MathUtil.pointsToPixels(location2[1] / 20.0f);
            location2[2] = (int)MathUtil.pointsToPixels(location2[2] / 20.0f);
        }
        else {
            location2 = new int[] { baseIndex, 0, widthIndex };
            shape.getWorksheet().getFormulaMode().getRowStore().interpolator.locate(location2);
            if (location2[0] > RangeCheck.MAX_ROW) {
                location2[0] = RangeCheck.MAX_ROW;
            }
        }
        // A positive move that leaves slot 2 at 0 lands at offset 0 of the next index.
        if (delta > 0.0 && location2[2] == 0) {
            return new double[] { location2[0] + 1, 0.0 };
        }
        return new double[] { location2[0], location2[1] - (widthIndex - delta) };
    }

    /**
     * Integer form of advancePosition. It settles the start item the same way but makes no
     * fractional correction to the located offset.
     */
    public static int[] advanceIndex(SheetShape shape, int baseIndex, int baseOffset, int delta) {
        Interpolator sizes = shape.getWorksheet().getFormulaMode().getRowStore().interpolator;
        if (baseOffset != 0) {
            final int itemWidth = sizes.sizeAt(baseIndex);
            if (delta < 0) {
                if (baseOffset >= itemWidth) {
                    baseOffset = itemWidth;
                }
                delta += baseOffset;
                if (delta >= 0) {
                    return new int[] { baseIndex, delta };
                }
                --baseIndex;
                if (baseIndex < 0) {
                    return new int[] { 0, 0 };
                }
            }
            else {
                if (baseOffset < itemWidth) {
                    final int remainder = itemWidth - baseOffset;
                    if (remainder > delta) {
                        return new int[] { baseIndex, baseOffset + delta };
                    }
                    delta -= remainder;
                }
                ++baseIndex;
            }
            baseOffset = 0;
        }
        if (delta == 0) {
            return new int[] { baseIndex, baseOffset };
        }
        // baseOffset is 0 here on every path, so locating starts at the beginning of baseIndex.
        int[] location;
        if (shape.modified) {
            // Under shape.modified, both offset and delta go to locateScaled in twentieths of a
            // point and come back truncated to pixels.
            int points = (int)(MathUtil.pixelsToPoints(baseOffset) * 20.0f);
            int pixels = (int)(MathUtil.pixelsToPoints(delta) * 20.0f);
            location = new int[] { baseIndex, points, pixels };
            sizes.locateScaled(location);
            location[1] = (int)MathUtil.pointsToPixels(location[1] / 20.0f);
            location[2] = (int)MathUtil.pointsToPixels(location[2] / 20.0f);
        }
        else {
            location = new int[] { baseIndex, baseOffset, delta };
            sizes.locate(location);
            if (location[0] > RangeCheck.MAX_ROW) {
                location[0] = RangeCheck.MAX_ROW;
            }
        }
        // As in advancePosition, a positive move that leaves slot 2 at 0 snaps to the start of the
        // next index.
        if (delta > 0 && location[2] == 0) {
            return new int[] { location[0] + 1, 0 };
        }
        return new int[] { location[0], location[1] };
    }

    /**
     * Same as charsForWidth, but based on getColumnWidth and RectBounds.smallUnit.
     */
    public static int plainCharsForWidth(SheetShape shape, int startIndex, double targetWidth) {
        if (targetWidth <= 0.0) {
            return 0;
        }
        final double fWidth = shape.getWorksheet().getFormulaMode().getColumnWidth(startIndex);
        double pWidth = RectBounds.smallUnit;
        final double dCount = (int) (targetWidth / fWidth * pWidth + 0.5);
        return (int)(dCount > pWidth ? pWidth : dCount);
    }

    /**
     * Counterpart of clippedSpanWidth that reads sizes through getCount and sums the middle items
     * with indexOf.
     */
    public static double plainClippedSpanWidth(SheetShape shape, int startIndex, double startW, int endIndex, double endW) {
        double o = 0.0;
        if (startIndex > endIndex) {
            return 0.0;
        }
        ValueMatrix sizes = shape.getWorksheet().getFormulaMode().rowSizes;
        int startWidth = sizes.getCount(startIndex);
        if (endIndex == startIndex) {
            if (startW < startWidth) {
                return  endW > startWidth ?
                    startWidth - startW : endW > startW ? endW - startW : 0.0;
            }
            return 0.0;
        }
        // a NaN start offset also takes this branch
        if (!(startW >= startWidth)) {
            o = startWidth - startW;
        }
        int first = startIndex + 1;
        double finalWidth = sizes.getCount(endIndex);
        if (endW > finalWidth) {
            endW = finalWidth;
        }
        if (first == endIndex) {
            return o + endW;
        }
        final double totalWidth = sizes.indexOf(first, endIndex - 1);
        return (o + totalWidth) + endW;
    }

    /**
     * endIndex is scaled against RectBounds.smallUnit. Zero or below gives 0, and at or above the
     * limit gives the full column width.
     */
    public static double plainSpanWidth(SheetShape shape, int startIndex, int endIndex) {
        if (endIndex <= 0) {
            return 0.0;
        }
        final double fWidth = shape.getWorksheet().getFormulaMode().getColumnWidth(startIndex);
        double dScale = endIndex;
        double pWidth = RectBounds.smallUnit;
        if (dScale >= pWidth) {
            return fWidth;
        }
        return dScale * fWidth / pWidth;
    }

    /**
     * Counterpart of advanceIndex over the rowSizes ValueMatrix. fill does the locating, the index
     * is clamped to RangeCheck.MAX_COLUMN, and there is no scaled path.
     */
    public static int[] plainAdvanceIndex(SheetShape shape, int baseIndex, int baseOffset, int delta) {
        ValueMatrix sizes = shape.getWorksheet().getFormulaMode().rowSizes;
        if (baseOffset != 0) {
            final int itemWidth = sizes.getCount(baseIndex);
            if (delta < 0) {
                if (baseOffset >= itemWidth) {
                    baseOffset = itemWidth;
                }
                delta += baseOffset;
                if (delta >= 0) {
                    return new int[] { baseIndex, delta };
                }
                --baseIndex;
                if (baseIndex < 0) {
                    return new int[] { 0, 0 };
                }
            }
            else {
                if (baseOffset < itemWidth) {
                    final int remainder = itemWidth - baseOffset;
                    if (remainder > delta) {
                        return new int[] { baseIndex, baseOffset + delta };
                    }
                    delta -= remainder;
                }
                ++baseIndex;
            }
            baseOffset = 0;
        }
        if (delta == 0) {
            return new int[] { baseIndex, baseOffset };
        }
        int[] location = new int[] { baseIndex, baseOffset, delta };
        sizes.fill(location);
        if (location[0] > RangeCheck.MAX_COLUMN) {
            location[0] = RangeCheck.MAX_COLUMN;
        }
        if (delta > 0 && location[2] == 0) {
            return new int[] { location[0] + 1, 0 };
        }
        return new int[] { location[0], location[1] };
    }

    /**
     * Integer counterpart of plainClippedSpanWidth, with the same clipping rules.
     */
    public static int plainClippedIntSpan(SheetShape shape, int startIndex, int startW, int endIndex, int endW) {
        int o = 0;
        if (startIndex > endIndex) {
            return 0;
        }
        ValueMatrix sizes = shape.getWorksheet().getFormulaMode().rowSizes;
        int startWidth = sizes.getCount(startIndex);
        if (endIndex == startIndex) {
            if (startW < startWidth) {
                return  endW > startWidth ?
                    startWidth - startW : endW > startW ? endW - startW : 0;
            }
            return 0;
        }
        if (startW < startWidth) {
            o = startWidth - startW;
        }
        int first = startIndex + 1;
        int finalWidth = sizes.getCount(endIndex);
        if (endW > finalWidth) {
            endW = finalWidth;
        }
        if (first == endIndex) {
            return o + endW;
        }
        int totalWidth = sizes.indexOf(first, endIndex - 1);
        return (o + totalWidth) + endW;
    }

    /**
     * Counterpart of advancePosition over rowSizes. Its backward branch returns fill's result
     * without an index clamp.
     */
    public static double[] plainAdvancePosition(SheetShape shape, int baseIndex, double baseOffset, double delta) {
        ValueMatrix sizes = shape.getWorksheet().getFormulaMode().rowSizes;
        if (baseOffset != 0.0) {
            final int itemWidth = sizes.getCount(baseIndex);
            if (delta < 0.0) {
                if (baseOffset >= itemWidth) {
                    baseOffset = itemWidth;
                }
                delta += baseOffset;
                if (delta >= 0.0) {
                    return new double[] { baseIndex, delta };
                }
                --baseIndex;
                if (baseIndex < 0) {
                    return new double[] { 0.0, 0.0 };
                }
            }
            else {
                if (baseOffset < itemWidth) {
                    final double remainder = itemWidth - baseOffset;
                    if (remainder > delta) {
                        return new double[] { baseIndex, (itemWidth - remainder) + delta };
                    }
                    delta -= remainder;
                }
                ++baseIndex;
            }
            baseOffset = 0.0;
        }
        if (delta == 0.0) {
            return new double[] { baseIndex, baseOffset };
        }
        int widthIndex;
        if (delta < 0.0) {
            widthIndex = -(int)Math.ceil(-delta);
            int[] location = new int[] { baseIndex, 0, widthIndex };
            shape.getWorksheet().getFormulaMode().rowSizes.fill(location);
            return new double[] { location[0], location[1] - (widthIndex - delta) };
        }
        widthIndex = (int)Math.ceil(delta);
        int[] location2 = new int[] { baseIndex, 0, widthIndex };
        shape.getWorksheet().getFormulaMode().rowSizes.fill(location2);
        if (location2[0] > RangeCheck.MAX_COLUMN) {
            location2[0] = RangeCheck.MAX_COLUMN;
        }
        // Unlike advancePosition, the snap to the next index needs slot 2 at 0 and a whole-number
        // delta, so 3.0 snaps but 2.4 does not.
        if (location2[2] == 0 && delta == widthIndex) {
            return new double[] { location2[0] + 1, 0.0 };
        }
        return new double[] { location2[0], location2[1] - (widthIndex - delta) };
    }
}
