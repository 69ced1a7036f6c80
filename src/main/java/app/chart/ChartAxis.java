/*
 * Holds one chart axis's scale, tick, label and visibility settings as public fields and exposes
 * them through the AxisProperties, ScaleAware and StyleSource interfaces plus many alias
 * accessors. The upper bound lives in offset and the lower bound in scaleFactor. getMaximum,
 * getMinimum and the other scaled getters pass these through scaleValue when the axis is
 * logarithmic, while raw aliases such as getMax return them unchanged. Several setters also clear
 * a show flag or the visible flag as a side effect, so call order matters when a caller sets both.
 * The constructor builds line, shape, text and legend helpers bound to the shared ChartContext2,
 * and dispose releases the style, grid and legend helpers once through release.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.DataUtil;
import app.biff.util.RenderRegistry;
import app.biff.util.NumberFormatter;
import app.biff.util.geom.Size;
import app.biff.util.geom.Point;

import java.util.ArrayList;

public class ChartAxis implements AxisProperties, ScaleAware, StyleSource {
    public int selectedIndex;
    public ArrayList segments;
    public double minWidth;
    public double minHeight;
    public double maxWidth;
    public double maxHeight;
    public double reference;
    public boolean visible = true;
    public float labelWidth;
    public float labelHeight;
    public float marginLeft;
    public float marginTop;
    public float marginRight;
    public float marginBottom;
    public int rangeIndex;
    public boolean autoRange;
    public boolean wasUpdated;
    public boolean hasLabels;
    public boolean labelsVisible;
    public boolean titleVisible;
    public boolean gridVisible;
    public boolean minorTicks;
    public boolean legacyBehavior;
    public Size textStyle;
    public ChartAxis parent;
    public boolean locked;
    public int baseIndex;
    public int baseOffset;
    public double logBase;
    public String title;
    public boolean mirrored;
    public boolean disposed;
    public ChartContext2 source;
    public int type;
    public boolean enabled;
    public Canvas4 primaryAxis;
    public ShapeFormat shapeController;
    public int scaleMode;
    public int axisId;
    public int updateState;
    public Canvas4 auxAxis;
    public Canvas4 overlayAxis;
    public TextRenderer grid;
    public boolean logScale;
    public boolean autoScale;
    public boolean zoomable;
    public int precision;
    public double minDistance;
    public int labelRotation;
    public double offset;
    public int tickStep;
    public double spacing;
    public int divisions;
    public double scaleFactor;
    public int gridLines;
    public ChartStyle renderer;
    public int maxTicks;
    public boolean showLabels;
    public int gridStep;
    public boolean showGrid;
    public boolean showMinor;
    public boolean showAxis;
    public boolean showTicks;
    public ArrayList linesList;
    public int markerSize;
    public int markerCount;
    public LabelPanel legend;

    /**
     * Fields are assigned here in sequence. ShapeFormat, TextRenderer, ChartStyle and LabelPanel
     * receive this before the constructor finishes, so if their constructors read an axis field
     * that is assigned further down, they see its Java default (0, false or null). For example,
     * maxTicks and showLabels are still unset when the ChartStyle renderer is built.
     */
    public ChartAxis(ChartContext2 source, int type) {
        new ArrayList<>();
        this.labelWidth = 0.0f;
        this.labelHeight = 0.0f;
        this.marginLeft = 0.0f;
        this.marginTop = 0.0f;
        this.marginRight = 0.0f;
        this.marginBottom = 0.0f;
        this.rangeIndex = 0;
        this.autoRange = true;
        this.wasUpdated = false;
        this.hasLabels = false;
        this.labelsVisible = false;
        this.titleVisible = false;
        this.gridVisible = false;
        this.minorTicks = false;
        this.legacyBehavior = false;
        this.textStyle = Size.create();
        this.parent = null;
        this.locked = false;
        this.baseIndex = 3;
        this.baseOffset = 0;
        // setLogBase accepts only bases from 2 to 1000, and this default lies within that
        // range.
        this.logBase = 10.0d;
        this.title = "";
        Point.empty();
        Point.empty();
        this.mirrored = false;
        this.disposed = false;
        this.source = source;
        this.type = type;
        this.enabled = true;
        this.primaryAxis = new Canvas4(source, 4);
        this.shapeController = new ShapeFormat(source, this, 2);
        this.scaleMode = 1;
        this.axisId = 1;
        this.updateState = 0;
        this.auxAxis = new Canvas4(source, 2);
        (this.overlayAxis = new Canvas4(source, 3)).setMode(0);
        if (type == 4) {
            setEnabled(true);
        }
        // The condition reduces to type being 0, 2, 3 or 4: type 3 passes through the type != 1
        // branch, while type 1 and any value outside 0 to 4 fail every term and skip the setMode
        // call.
        if (type == 0 || type == 2 || type != 1 && (type == 3 || type == 4)) {
            this.auxAxis.setMode(0);
        }
        this.grid = new TextRenderer(source, this, 9, 11);
        this.logScale = false;
        this.autoScale = false;
        this.zoomable = true;
        this.precision = 3;
        this.minDistance = 0.0d;
        this.labelRotation = 1;
        this.offset = 0.0d;
        this.tickStep = 2;
        this.spacing = 0.0d;
        this.divisions = 1;
        this.scaleFactor = 0.0d;
        // gridLines also backs the tick label position, so this default of 2 places labels next to
        // the axis under the getTickLabelPosition encoding.
        this.gridLines = 2;
        this.renderer = new ChartStyle(this);
        this.maxTicks = 1;
        this.showLabels = true;
        this.gridStep = 1;
        this.showGrid = true;
        this.showMinor = true;
        this.showAxis = true;
        this.showTicks = true;
        this.linesList = new ArrayList<>();
        this.markerSize = 4;
        this.markerCount = 3;
        this.legend = new LabelPanel(source, this, 13);
    }

    @Override
    public boolean isShowAxis() {
        return this.showAxis;
    }

    @Override
    public boolean isShowTicks() {
        return this.showTicks;
    }

    @Override
    public LegendSettings getLegendFormat() {
        return this.legend;
    }

    public Canvas4 getAuxAxis() {
        return this.auxAxis;
    }

    @Override
    public double getMinDistance() {
        return this.minDistance;
    }

    @Override
    public double getOffset() {
        return this.offset;
    }

    @Override
    public double getSpacing() {
        return this.spacing;
    }

    @Override
    public int getDivisions() {
        return this.divisions;
    }

    public int getTickStep() {
        return this.tickStep;
    }

    public ChartStyle getRenderer() {
        return this.renderer;
    }

    @Override
    public boolean isShowGrid() {
        return this.showGrid;
    }

    @Override
    public boolean isShowMinor() {
        return this.showMinor;
    }

    public int getGridStep() {
        return this.gridStep;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The upper bound is stored in offset. On a log axis it is returned as scaleValue(offset), so
     * callers comparing against it must work in log units too.
     */
    public double getMaximum() {
        if (isLogScale()) {
            return scaleValue(getOffset());
        }
        return getOffset();
    }

    public int getPrecision() {
        return this.precision;
    }

    public int getGridLines() {
        return this.gridLines;
    }

    @Override
    public double getScaleFactor() {
        return this.scaleFactor;
    }

    /**
     * The label style object doubles as the text item whose transform measureLabelSize measures.
     */
    @Override
    public TextItem getTextItem() {
        return this.renderer;
    }

    public boolean isShowLabels() {
        return this.showLabels;
    }

    public TextRenderer getGrid() {
        return this.grid;
    }

    /**
     * Log-scale counterpart of getMinDistance, following the same rule as getMaximum.
     */
    public double getMinDistanceScaled() {
        if (isLogScale()) {
            return scaleValue(getMinDistance());
        }
        return getMinDistance();
    }

    public LabelPanel getLegend() {
        return this.legend;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Writes updateState directly instead of through setUpdateState, so it marks state 2 without
     * touching wasUpdated.
     */
    @Override
    public void setReference(double value) {
        this.reference = value;
        this.updateState = 2;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void applyLayout(Point p) {
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The lower bound is stored in scaleFactor, and setMinimum writes it through setScaleFactor.
     * On a log axis it is returned in log units.
     */
    public double getMinimum() {
        if (isLogScale()) {
            return scaleValue(getScaleFactor());
        }
        return getScaleFactor();
    }

    public int getBaseIndex() {
        return this.baseIndex;
    }

    /**
     * Only positive distances are stored, and storing one also clears showAxis, so isShowAxis
     * turns false. Zero or negative input leaves both fields unchanged, so neither this setter nor
     * setMinorUnit can reset the minor unit to 0.
     */
    @Override
    public void setMinDistance(double distance) {
        if (distance > 0.0d) {
            this.minDistance = distance;
            this.showAxis = false;
        }
    }

    public void setBaseIndex(int baseIndex) {
        this.baseIndex = baseIndex;
    }

    public void detach(Point p) {
    }

    @Override
    public void setLogScale(boolean logScale) {
        this.logScale = logScale;
    }

    public double getScaledReference() {
        if (isLogScale()) {
            return scaleValue(getReference());
        }
        return getReference();
    }

    /**
     * Bases below 2 or above 1000 throw before anything is stored. A base with at most one decimal
     * place, such as 2.5, is stored unchanged. With more places it is rounded through
     * MathUtil.round to two; with more than two it is then also formatted, its last character is
     * cut off and the text is parsed back, so the stored base depends on NumberFormatter's output.
     */
    @Override
    public void setLogBase(double base) {
        double current = base;
        if (current < 2.0d || current > 1000.0d) {
            throw new IllegalArgumentException("Logarithmic Scale Base must between 2 to 1000");
        }
        int decimals = MathUtil.decimalPlaces(base);
        if (decimals > 1) {
            base = MathUtil.round(base, 2);
            if (decimals > 2) {
                base = DataUtil.parseDouble(NumberFormatter.format(base).substring(0, NumberFormatter.format(base).length() - 1));
            }
        }
        this.logBase = base;
    }

    /**
     * Changing the mode also hides the axis by clearing visible, so a caller that needs it shown
     * must call setVisible(true) afterwards.
     */
    @Override
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        setVisible(false);
    }

    @Override
    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    /**
     * Types 0 and 2 count as horizontal and isVertical takes 1 and 3, so type 4 is neither and
     * both methods return false for it.
     */
    public boolean isHorizontal() {
        return getType() == 0 || getType() == 2;
    }

    public double getScaledSpacing() {
        if (isLogScale()) {
            return scaleValue(getSpacing());
        }
        return getSpacing();
    }

    /**
     * Setting the major spacing also clears showTicks, including when it is reached through
     * setMajorUnit.
     */
    @Override
    public void setSpacing(double spacing) {
        this.spacing = spacing;
        setShowTicks(false);
    }

    @Override
    public void setAxisId(int axisId) {
        this.axisId = axisId;
    }

    @Override
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public boolean isVertical() {
        return getType() == 1 || getType() == 3;
    }

    public int getMarkerSize() {
        return this.markerSize;
    }

    /**
     * release(true) disposes the child helpers and sets disposed, so a later finalize call finds
     * the flag set and does nothing more.
     */
    @Override
    public void dispose() {
        release(true);
        RenderRegistry.suppressFinalize(this);
    }

    public ChartContext2 getSource() {
        return this.source;
    }

    /**
     * scaleFactor is the lower bound, and setting it also clears showGrid.
     */
    @Override
    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
        setShowGrid(false);
    }

    @Override
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getMarkerCount() {
        return this.markerCount;
    }

    /**
     * offset is the upper bound, and setting it also clears showMinor, so setMaximum has the same
     * side effect.
     */
    @Override
    public void setOffset(double offset) {
        this.offset = offset;
        this.showMinor = false;
    }

    /**
     * State 1 latches wasUpdated to true. Nothing in this class resets it, so later states leave
     * it set.
     */
    @Override
    public void setUpdateState(int updateState) {
        this.updateState = updateState;
        if (updateState == 1) {
            this.wasUpdated = true;
        }
    }

    @Override
    public void setShowLabels(boolean show) {
        this.showLabels = show;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns 0 when the label text item has no transform, which also keeps measureLabelSize from
     * measuring a null transform. Otherwise the count is one tick per five units of measured label
     * size, with a minimum of 2: a size of 30 gives 6, while a size of 5 gives 1 and is raised to
     * 2.
     */
    public int computeTickCount() {
        if (getTextItem().getTransform() == null) {
            return 0;
        }
        int ticks = MathUtil.toInt((double) (measureLabelSize() * 0.2f));
        return ticks < 2 ? 2 : ticks;
    }

    /**
     * The garbage-collection path passes false, so it only marks the axis disposed and leaves the
     * renderer, grid and legend undisposed.
     */
    @Override
    public void finalize() throws Exception {
        release(false);
    }

    /**
     * Reads the logScale field directly rather than calling isLogScale, so a subclass override of
     * isLogScale does not change this result.
     */
    public double scaleForDisplay(double val) {
        if (!this.logScale) {
            return val;
        }
        return scaleValue(val);
    }

    public int getType() {
        return this.type;
    }

    @Override
    public void setLabelRotation(int rotation) {
        this.labelRotation = rotation;
    }

    @Override
    public void setShowGrid(boolean show) {
        this.showGrid = show;
    }

    /**
     * Measures the label text item's transform with the text metrics of the chart context's
     * handler. It relies on that transform being non-null, which computeTickCount checks first.
     */
    public float measureLabelSize() {
        return MathUtil.toFloat((double) getSource().getHandler().getTextMetrics().measure(getTextItem().getTransform()));
    }

    /**
     * The reverse direction of scaleValue on a log axis: with base 10, an input of 2 gives
     * Math.pow(10, 2) = 100. A linear axis returns the value unchanged.
     */
    public double unscaleValue(double val) {
        if (!this.logScale) {
            return val;
        }
        return Math.pow(getLogBase(), val);
    }

    @Override
    public LineSettings getPrimaryFormat() {
        return this.primaryAxis;
    }

    @Override
    public void setTickStep(int tickStep) {
        this.tickStep = tickStep;
    }

    @Override
    public void setShowMinor(boolean show) {
        this.showMinor = show;
    }

    /**
     * Maps the axis type to a port of the chart context: 0 to top, 2 to bottom, 1 to left and 3 to
     * right. Type 4 and any other value return null, so callers must check the result.
     */
    public ChartAxis getLinkedAxis() {
        if (getType() == 0) {
            return getSource().getTopPort();
        }
        if (getType() == 2) {
            return getSource().getBottomPort();
        }
        if (getType() == 1) {
            return getSource().getLeftPort();
        }
        if (getType() == 3) {
            return getSource().getRightPort();
        }
        return null;
    }

    /**
     * Negative values are clamped to 0 before MathUtil.log is applied with the current base. The
     * conversion runs whether or not logScale is set, so callers such as getMaximum decide when to
     * use it.
     */
    public double scaleValue(double val) {
        if (val < 0.0d) {
            val = 0.0d;
        }
        return MathUtil.log(val, getLogBase());
    }

    @Override
    public ShapeSettings getShapeFormat() {
        return this.shapeController;
    }

    @Override
    public void setDivisions(int divisions) {
        this.divisions = divisions;
    }

    @Override
    public void setShowAxis(boolean show) {
        this.showAxis = show;
    }

    public boolean isMirrored() {
        return this.mirrored;
    }

    /**
     * Raises the base to x even on a linear axis, unlike unscaleValue.
     */
    public double powBase(double x) {
        return Math.pow(getLogBase(), x);
    }

    @Override
    public int getScaleMode() {
        return this.scaleMode;
    }

    @Override
    public void setGridLines(int gridLines) {
        this.gridLines = gridLines;
    }

    @Override
    public void setShowTicks(boolean show) {
        this.showTicks = show;
    }

    @Override
    public double getReference() {
        return this.reference;
    }

    /**
     * Caps at getMaximum first and then raises to getMinimum, so if the bounds are inverted the
     * minimum wins. With a minimum of 0 and a maximum of 10, 12 becomes 10 and -3 becomes 0. On a
     * log axis both bounds are in log units, so val must be in log units too.
     */
    public double clampToRange(double val) {
        if (val > getMaximum()) {
            val = getMaximum();
        }
        return val < getMinimum() ? getMinimum() : val;
    }

    /**
     * Zero or negative counts are ignored and the previous value stays.
     */
    @Override
    public void setMaxTicks(int max) {
        if (max > 0) {
            this.maxTicks = max;
        }
    }

    @Override
    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    @Override
    public int getAxisId() {
        return this.axisId;
    }

    /**
     * Zero or negative steps are ignored and the previous value stays.
     */
    @Override
    public void setGridStep(int gridStep) {
        if (gridStep > 0) {
            this.gridStep = gridStep;
        }
    }

    /**
     * The disposed flag makes this run once: the first call marks the axis disposed, and only a
     * first call with disposing true also disposes the renderer, grid and legend. The Canvas4
     * lines and shapeController are not disposed here.
     */
    public void release(boolean disposing) {
        if (!this.disposed) {
            if (disposing) {
                ChartStyle chartStyle = this.renderer;
                if (chartStyle != null) {
                    chartStyle.dispose();
                }
                TextRenderer textRenderer = this.grid;
                if (textRenderer != null) {
                    textRenderer.dispose();
                }
                LabelPanel labelPanel = this.legend;
                if (labelPanel != null) {
                    labelPanel.dispose();
                }
            }
            this.disposed = true;
        }
    }

    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
    }

    @Override
    public boolean isAutoScale() {
        return this.autoScale;
    }

    public Canvas4 getPrimaryAxis() {
        return this.primaryAxis;
    }

    public void setMarkerCount(int markerCount) {
        this.markerCount = markerCount;
    }

    @Override
    public boolean isLogScale() {
        return this.logScale;
    }

    @Override
    public LineSettings getAuxFormat() {
        return this.auxAxis;
    }

    @Override
    public boolean isZoomable() {
        return this.zoomable;
    }

    public ShapeFormat getShapeController() {
        return this.shapeController;
    }

    public int getUpdateState() {
        return this.updateState;
    }

    @Override
    public int getMaxTicks() {
        return this.maxTicks;
    }

    @Override
    public double getLogBase() {
        return this.logBase;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public LineSettings getOverlayFormat() {
        return this.overlayAxis;
    }

    @Override
    public int getLabelRotation() {
        return this.labelRotation;
    }

    public Canvas4 getOverlayAxis() {
        return this.overlayAxis;
    }

    @Override
    public DataSource getGridFormat() {
        return this.grid;
    }

    // The renderers read the scale under several names: the tick values laid out last, the label
    // alignment code, the plot order, the raw bounds and units, and the log mapping.
    public ArrayList tickLabels = new ArrayList();
    public int tickCount;

    public ChartContext2 getContext() {
        return this.source;
    }

    public ChartContext2 getChart() {
        return this.source;
    }

    public ChartContext2 getChartContext() {
        return this.source;
    }

    public boolean isReversed() {
        return this.mirrored;
    }

    public boolean isLogarithmic() {
        return this.logScale;
    }

    /**
     * These raw aliases return offset without log scaling, unlike getMaximum.
     */
    public double getMax() {
        return this.offset;
    }

    public double getMaxValue() {
        return this.offset;
    }

    public double getUpper() {
        return this.offset;
    }

    public double getUpperBound() {
        return this.offset;
    }

    /**
     * These raw aliases return scaleFactor without log scaling, unlike getMinimum.
     */
    public double getMin() {
        return this.scaleFactor;
    }

    public double getMinValue() {
        return this.scaleFactor;
    }

    public double getLower() {
        return this.scaleFactor;
    }

    public double getLowerBound() {
        return this.scaleFactor;
    }

    /**
     * The major and minor units are the spacing and minDistance fields, returned raw rather than
     * log-scaled.
     */
    public double getMajorUnit() {
        return this.spacing;
    }

    public double getMinorUnit() {
        return this.minDistance;
    }

    /**
     * All three names call scaleValue, so they convert even on a linear axis.
     */
    public double toLog(double val) {
        return scaleValue(val);
    }

    public double toLogScale(double val) {
        return scaleValue(val);
    }

    public double toLogValue(double val) {
        return scaleValue(val);
    }

    /**
     * Delegating through setOffset means setting the maximum also clears showMinor.
     */
    public void setMaximum(double val) {
        setOffset(val);
    }

    /**
     * Delegating through setScaleFactor means setting the minimum also clears showGrid.
     */
    public void setMinimum(double val) {
        setScaleFactor(val);
    }

    /**
     * Delegating through setSpacing means setting the major unit also clears showTicks.
     */
    public void setMajorUnit(double val) {
        setSpacing(val);
    }

    /**
     * Delegating through setMinDistance means non-positive units are ignored and a positive one
     * clears showAxis.
     */
    public void setMinorUnit(double val) {
        setMinDistance(val);
    }

    /** The style of the axis's tick labels. */
    public ChartStyle getLabelStyle() {
        return this.renderer;
    }

    public ChartContext2 getShape() {
        return this.source;
    }

    /** 0 category, 1 value, 2 secondary category, 3 secondary value, 4 series. */
    public int getAxisType() {
        return this.type;
    }

    /** The crossing axis meets this one between categories rather than on them. */
    public boolean crossBetween = true;

    /**
     * All three names read the same crossBetween flag, which is true by default.
     */
    public boolean isBetweenTicks() {
        return this.crossBetween;
    }

    public boolean isCrossBetween() {
        return this.crossBetween;
    }

    public boolean isBetweenTickMarks() {
        return this.crossBetween;
    }

    /** Where the tick labels go (held in gridLines): 0 high, 1 low, 2 next to the axis, 3 none. */
    public int getTickLabelPosition() {
        return this.gridLines;
    }

    /**
     * Writes gridLines, so this also changes what getGridLines returns, and setGridLines in turn
     * changes the label position.
     */
    public void setTickLabelPosition(int position) {
        this.gridLines = position;
    }

    public int getLabelPosition() {
        return this.gridLines;
    }

    /** The date unit of a date axis's positions: 1 days, 2 months, 3 years. */
    public int baseUnit = 1;
    /** The date units of the major and minor steps (1 days, 2 months, 3 years). */
    public int majorUnitType = 1;
    public int minorUnitType = 1;
    /** Tick marks: 0 cross, 1 inside, 2 none, 3 outside. */
    public int majorTickMark = 3;
    public int minorTickMark = 2;
    /** The axis of a 100 % stacked chart: its values are shown as percentages. */
    public boolean percent;
    /** 0 automatic, 1 text, 2 date axis. */
    public int categoryType;
    /** Text values are shown as they are, without the number format. */
    public boolean useRawText;
    /** Multi-level category labels: 2 draws the first level only. */
    public int labelMode;

    public int getLabelMode() {
        return this.labelMode;
    }

    public int getBaseUnit() {
        return this.baseUnit;
    }

    public int getMajorUnitType() {
        return this.majorUnitType;
    }

    public int getMinorUnitType() {
        return this.minorUnitType;
    }

    public int getMajorTickMark() {
        return this.majorTickMark;
    }

    public int getMinorTickMark() {
        return this.minorTickMark;
    }

    public boolean isPercent() {
        return this.percent;
    }

    public int getCategoryType() {
        return this.categoryType;
    }

    /** The width of the axis line. */
    public float getLineWidth() {
        // Narrows the primary line's width to a float.
        return (float) this.primaryAxis.getWidth();
    }
}
