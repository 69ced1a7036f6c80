/*
 * Derives the cell range a sheet shape covers from its size-and-position data, read through
 * getBounds. The constructor copies ten entries of getSizeAndPosition into fields and calls
 * initLayout, which seeds bounds from them and widens it to a chart object's anchor cell. For
 * format ids 61 to 63 it also widens it to the cell reached by the offset alignToCells computes.
 * extendBounds only grows the range, and each step needs bounds, which exists only for shapes that
 * are not child shapes.
 */
package app.chart;

import app.biff.util.AngleConverter;
import app.biff.util.DataUtil;
import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.Iterator;

public class ShapeGeometry2 {

    public SheetShape source;

    public CellRange2 bounds;

    public boolean modified = false;

    public int width;

    public int height;

    public double minRow;

    public double maxRow;

    public int maxCol;

    public double scaleY;

    public int skewY;

    public double cellCount;

    public double scaleX;

    public double minCol;

    public ShapeGeometry2(SheetShape shape, int sheetIndex, String sheetName) {
        this.source = shape;
        this.source.getPlacement();
        if (this.source.getShapeType() == 0) {
            ArrayList children = new ArrayList();
        }
        // Child shapes skip this block, so their numeric fields stay zero and bounds stays null.
        if (!this.source.isChildShape()) {
            double[] geometry = shape.getSizeAndPosition();
            // Through the getters initLayout uses, geometry[0] becomes the first column,
            // geometry[4] the last column, geometry[2] the first row and geometry[6] the last row.
            this.width = (int) geometry[2];
            this.height = (int) geometry[0];
            this.minRow = geometry[3];
            this.maxRow = geometry[1];
            this.maxCol = (int) geometry[6];
            this.scaleY = geometry[7];
            this.skewY = (int) geometry[4];
            this.cellCount = geometry[5];
            this.scaleX = geometry[8];
            this.minCol = geometry[9];
            initLayout();
        }
    }

    public double getWidth() {
        return this.minRow;
    }

    /**
     * Widens bounds so column x and row y fall inside it; bounds columns 2..5 with x 7 become
     * 2..7, while x 4 changes nothing.
     */
    public final void extendBounds(int x, int y) {
        if (x < this.bounds.firstColumn) {
            this.bounds.firstColumn = x;
        }
        if (x > this.bounds.lastColumn) {
            this.bounds.lastColumn = x;
        }
        if (y < this.bounds.firstRow) {
            this.bounds.firstRow = y;
        }
        if (y > this.bounds.lastRow) {
            this.bounds.lastRow = y;
        }
    }

    public double getHeight() {
        return this.maxRow;
    }

    public int getMinRow() {
        return this.width;
    }

    public int getMaxRow() {
        return this.maxCol;
    }

    public double getScaleX() {
        return this.scaleY;
    }

    public int getMinCol() {
        return this.height;
    }

    public int getOffsetX() {
        return this.skewY;
    }

    public double getScaleY() {
        return this.cellCount;
    }

    public double getSkewX() {
        return this.scaleX;
    }

    public double getSkewY() {
        return this.minCol;
    }

    public int getCellCount() {
        return this.source.getShapeType();
    }

    public SheetShape getSource() {
        return this.source;
    }

    public CellRange2 getBounds() {
        return this.bounds;
    }

    public final void initLayout() {
        this.bounds = new CellRange2();
        this.bounds.firstColumn = getMinCol();
        this.bounds.lastColumn = getOffsetX();
        this.bounds.firstRow = getMinRow();
        this.bounds.lastRow = getMaxRow();
        if (getSource() instanceof ChartObjectShape) {
            ChartObjectShape chartObjectShape = (ChartObjectShape) getSource();
            extendBounds(chartObjectShape.getAnchorCell().getColumn(), chartObjectShape.getAnchorCell().getRow());
        }
        if (getSource().getFormatId() == 62 || getSource().getFormatId() == 61 || getSource().getFormatId() == 63) {
            alignToCells();
        }
    }

    /**
     * Computes a pixel offset diffX, diffY from the shape's origin, then walks sheet columns and
     * rows to the cell containing that point and adds it to bounds.
     */
    public final void alignToCells() {
        float diffX;
        float diffY;
        if (getSource().getWorkbook().getFileFormat().isOpenXml()) {
            Anchor shapeAnchor = this.source.getAnchor();
            FormulaValues shapeSettings = null;
            if (shapeAnchor != null) {
                shapeSettings = shapeAnchor.getFormulas();
            }
            if ((shapeAnchor == null || shapeSettings == null || shapeSettings.getCount() < 2)) {
                // With fewer than two adjustment formulas fixed fractions apply; for a
                // 200-pixel-wide shape diffX is 100 - 40.946 = 59.054.
                diffX = (this.source.getWidthPixels() / 2) + (this.source.getWidthPixels() * -0.20473f);
                diffY = (this.source.getHeightPixels() / 2) + (this.source.getHeightPixels() * 0.61957f);
            } else {
                // Adjustment values are given as "val <number>" entries in 1/100000 of the shape size
                ArrayList tokens = new ArrayList();
                Iterator iterator = shapeSettings.iterator();
                while (iterator.hasNext()) {
                    String rawText = ((FormulaValue) iterator.next()).getText();
                    String lower = rawText.toLowerCase();
                    if (lower.startsWith("val")) {
                        String value = lower.substring(4).trim();
                        if (NumberUtil.isNumeric(value)) {
                            ListUtils.addAndIndex(tokens, AngleConverter.toInt(value));
                        }
                    }
                }
                // The first two numeric entries give X and Y; for example "val 25000" on a
                // 200-pixel width gives diffX 100 + 50 = 150.
                diffX = (this.source.getWidthPixels() / 2) + (this.source.getWidthPixels() * (DataUtil.intValue(tokens.get(0)) / 100000.0f));
                diffY = (this.source.getHeightPixels() / 2) + (this.source.getHeightPixels() * (DataUtil.intValue(tokens.get(1)) / 100000.0f));
            }
        } else {
            IndexedPalette shapeAuxData = getSource().getFormatter();
            // Legacy properties 327 and 328 are in 1/21600 of the shape size, so 10800 on a
            // 200-pixel width gives diffX 100.
            if (shapeAuxData.hasProperty(327) && shapeAuxData.hasProperty(328)) {
                float tempDiffX = shapeAuxData.getValue(327);
                float tempDiffY = shapeAuxData.getValue(328);
                diffX = this.source.getWidthPixels() * (tempDiffX / 21600.0f);
                diffY = this.source.getHeightPixels() * (tempDiffY / 21600.0f);
            } else {
                diffX = 0.051435184f * this.source.getWidthPixels();
                diffY = 1.2056018f * this.source.getHeightPixels();
            }
        }
        // Walk columns and rows from the shape's origin until the offsets are covered
        CalcContext sheetCells = getSource().getWorksheet().getCells();
        int relX = this.bounds.firstColumn;
        // Moving right, remaining starts as the part of the first column past the shape's left
        // offset; with 64-pixel columns, offset 10 and diffX 100, remaining goes 54 then 118 and
        // the walk ends one column to the right.
        if (diffX > 0.0f) {
            int remaining = sheetCells.getColumnPixelWidth(relX) - getSource().getLeftColumnOffset();
            while (remaining < diffX) {
                relX++;
                remaining += sheetCells.getColumnPixelWidth(relX);
            }
        } else if (diffX < 0.0f) {
            // Moving left, column widths are subtracted until remaining is no longer above diffX,
            // and the walk never passes column 0.
            int remaining = -getSource().getLeftColumnOffset();
            while (remaining > diffX && relX > 0 && (--relX) >= 0) {
                remaining -= sheetCells.getColumnPixelWidth(relX);
            }
        }
        int relY = this.bounds.firstRow;
        if (diffY > 0.0f) {
            // Rows follow the same rules with getBottomPixel as the offset in the first row;
            // upward moves also stop at row 0 and are capped by RangeCheck.MAX_ROW.
            int remaining = sheetCells.getRowHeight(relY) - getSource().getBottomPixel();
            while (remaining < diffY) {
                relY++;
                remaining += sheetCells.getRowHeight(relY);
            }
        } else if (diffY < 0.0f) {
            int remaining = -getSource().getBottomPixel();
            while (remaining > diffY && relY > 0 && (--relY) >= 0 && relY <= RangeCheck.MAX_ROW) {
                remaining -= sheetCells.getRowHeight(relY);
            }
        }
        extendBounds(relX, relY);
    }
}
