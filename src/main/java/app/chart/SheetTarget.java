/*
 * Connects a target object, whose Java type is chosen by the targetType code, to optional
 * formatting, sort and filter parts that are created on demand. The getPrimary methods read a
 * shape part and a link part from the target, and the getSecondary methods fetch or create them.
 * Copies therefore read the source through the primary getters and write into this target through
 * the secondary ones. matchesStyle compares every part, and the constructor may create formatting
 * at once when a chart or drawing target has a shadow.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class SheetTarget
{
    /**
     * Each switch branch casts this to a different class, so the object must match targetType; a
     * mismatch throws ClassCastException.
     */
    public Object target;
    public FilterData filterData;
    public SortData sortData;
    /**
     * getPrimaryLink and getSecondaryLink handle every code from 0 to 19. The shape getters handle
     * only 0, 4, 5, 8, 9, 10, 11, 17 and 18 and return null otherwise.
     */
    public int targetType;
    public ChartFormat3 formatting;
    public Workbook workbook;
    
    public SheetTarget(final DocumentElement owner, final Object target, final int targetType) {
        // The workbook is fixed here and shared with every SortData this target creates.
        this.workbook = owner.getDocument().getWorkbook();
        this.target = target;
        this.targetType = targetType;
        // Runs last so that the casts in updateFormattingFlag see target and targetType already
        // set.
        this.updateFormattingFlag();
    }
    
    public Workbook getWorkbook() {
        return this.workbook;
    }
    
    public void copyFrom(final SheetTarget sheetTarget) {
        // Each part present in the source is rebuilt as a new object owned by this target and then
        // filled from it. A part absent in the source leaves this target's own part unchanged.
        if (sheetTarget.formatting != null) {
            (this.formatting = new ChartFormat3(this)).copyFrom(sheetTarget.formatting, null);
        }
        if (sheetTarget.sortData != null) {
            (this.sortData = new SortData(this.workbook, this)).copyFrom(sheetTarget.sortData);
        }
        if (sheetTarget.filterData != null) {
            (this.filterData = new FilterData(this)).copyFrom(sheetTarget.filterData);
        }
    }
    
    /**
     * Delegates to copyFromWithOptions, which copies the formatting, sort and filter parts first
     * and then the shape and link.
     */
    public void copyFrom(final SheetTarget sheetTarget, final CopyOptions copyOptions) {
        copyFromWithOptions(sheetTarget, copyOptions);
    }

    public void copyFromWithOptions(final SheetTarget sheetTarget, final CopyOptions copyOptions) {
        this.copyFrom(sheetTarget);
        // The source is read through the primary getters and the destination through the secondary
        // getters. When a source part is null, no secondary getter is called.
        if (sheetTarget.getPrimaryShape() != null) {
            final CellRef2 secondaryShape = this.getSecondaryShape();
            // For supported charts and drawing items the secondary shape is null, so no shape is
            // copied.
            if (secondaryShape != null) {
                secondaryShape.copyFrom(sheetTarget.getPrimaryShape(), copyOptions);
            }
        }
        if (sheetTarget.getPrimaryLink() != null) {
            final ChartElementFormat secondaryLink = this.getSecondaryLink();
            if (secondaryLink != null) {
                // The link copy takes no CopyOptions; only the shape copy receives them.
                secondaryLink.copyFrom(sheetTarget.getPrimaryLink());
            }
        }
    }
    
    public void setFormattingEnabled(final boolean b) {
        if (b) {
            // Enabling keeps any existing formatting object and calls applyStyle(true) on it,
            // while disabling drops the object outright.
            this.ensureFormatting().applyStyle(b);
        }
        else {
            this.formatting = null;
        }
    }
    
    public final boolean isSupportedType(final int type) {
        // Type 43 is excluded from the primary and secondary groups but still passes if the
        // special group contains it, and 57 and 58 pass regardless.
        return ((ChartTypeGroups.isPrimaryGroup(type) || ChartTypeGroups.isSecondaryGroup(type)) && type != 43) || ChartTypeGroups.isSpecialGroup(type) || type == 57 || type == 58;
    }
    
    public final boolean isSupportedElement(final Chart chart) {
        return this.isSupportedType(chart.getType());
    }
    
    public final boolean isSupportedItem(final DrawingNode drawingNode) {
        return this.isSupportedType(drawingNode.getChart().getType());
    }
    
    public boolean matchesStyle(final SheetTarget sheetTarget, final SpacerHolder compareContext) {
        // Each of the five parts passes when both sides lack it and fails when only one side has
        // it; otherwise it defers to that part's own comparison. compareContext reaches only the
        // shape comparison.
        if (this.formatting != null || sheetTarget.formatting != null) {
            if (this.formatting == null) {
                return false;
            }
            if (sheetTarget.formatting == null) {
                return false;
            }
            if (!this.formatting.matches(sheetTarget.formatting)) {
                return false;
            }
        }
        if (this.sortData != null || sheetTarget.sortData != null) {
            if (this.sortData == null) {
                return false;
            }
            if (sheetTarget.sortData == null) {
                return false;
            }
            if (!this.sortData.isSameAs(sheetTarget.sortData)) {
                return false;
            }
        }
        if (this.filterData != null || sheetTarget.filterData != null) {
            if (this.filterData == null) {
                return false;
            }
            if (sheetTarget.filterData == null) {
                return false;
            }
            if (!this.filterData.isSameAs(sheetTarget.filterData)) {
                return false;
            }
        }
        if (this.getPrimaryShape() != null || sheetTarget.getPrimaryShape() != null) {
            if (this.getPrimaryShape() == null) {
                return false;
            }
            if (sheetTarget.getPrimaryShape() == null) {
                return false;
            }
            if (!this.getPrimaryShape().isSameAs(sheetTarget.getPrimaryShape(), compareContext)) {
                return false;
            }
        }
        if (this.getPrimaryLink() != null || sheetTarget.getPrimaryLink() != null) {
            if (this.getPrimaryLink() == null) {
                return false;
            }
            if (sheetTarget.getPrimaryLink() == null) {
                return false;
            }
            if (!this.getPrimaryLink().equalsFormat(sheetTarget.getPrimaryLink())) {
                return false;
            }
        }
        return true;
    }
    
    public SortData getSortData() {
        return this.sortData;
    }
    
    public SortData ensureSortData() {
        if (this.sortData == null) {
            // Created with the shared workbook and this target as owner, so later calls return the
            // same object.
            this.sortData = new SortData(this.workbook, this);
        }
        return this.sortData;
    }
    
    public FilterData getFilterData() {
        return this.filterData;
    }
    
    public FilterData ensureFilterData() {
        if (this.filterData == null) {
            this.filterData = new FilterData(this);
        }
        return this.filterData;
    }
    
    public ChartFormat3 getFormatting() {
        return this.formatting;
    }
    
    public ChartFormat3 ensureFormatting() {
        if (this.formatting == null) {
            this.formatting = new ChartFormat3(this);
        }
        return this.formatting;
    }
    
    public boolean hasFormatting() {
        // A formatting object whose shadow is off counts as no formatting, which lets
        // updateFormattingFlag re-enable it.
        return this.formatting != null && this.formatting.isShadowOn();
    }
    
    public void applySortMode() {
        // Creates sort data if needed, then sets its mode to 2.
        this.ensureSortData().setMode(2);
    }
    
    public CellRef2 getPrimaryShape() {
        // Type 10 returns the target itself, and types 11 and 17 share one branch. Types 5 and 8
        // return null when the drawing item's or chart's type passes isSupportedType.
        switch (this.targetType) {
            case 0: {
                return ((StyleSource)this.target).getLine();
            }
            case 4: {
                return ((ShapeFormat2)this.target).getLine();
            }
            case 10: {
                return (CellRef2)this.target;
            }
            case 5: {
                if (this.isSupportedItem((DrawingNode)this.target)) {
                    return null;
                }
                return ((DrawingNode)this.target).getLine();
            }
            case 18: {
                return ((ShapeFormat2)this.target).getLine();
            }
            case 11:
            case 17: {
                return ((SheetObject2)this.target).getFillFormatRaw();
            }
            case 8: {
                if (this.isSupportedElement((Chart)this.target)) {
                    return null;
                }
                return ((Chart)this.target).getLine();
            }
            case 9: {
                return ((SheetContext2)this.target).getPivotTable();
            }
            default: {
                return null;
            }
        }
    }
    
    public CellRef2 getSecondaryShape() {
        // Mirrors getPrimaryShape case for case, calling the getOrCreate or ensure variant on the
        // target instead of the plain getter.
        switch (this.targetType) {
            case 0: {
                return ((StyleSource)this.target).getOrCreateLine();
            }
            case 4: {
                return ((ShapeFormat2)this.target).getOrCreateLine();
            }
            case 10: {
                return (CellRef2)this.target;
            }
            case 5: {
                if (this.isSupportedItem((DrawingNode)this.target)) {
                    return null;
                }
                return ((DrawingNode)this.target).getOrCreateLine();
            }
            case 18: {
                return ((ShapeFormat2)this.target).getOrCreateLine();
            }
            case 11:
            case 17: {
                return ((SheetObject2)this.target).ensureFillFormat();
            }
            case 8: {
                if (this.isSupportedElement((Chart)this.target)) {
                    return null;
                }
                return ((Chart)this.target).getOrCreateLine();
            }
            case 9: {
                return ((SheetContext2)this.target).ensurePivotTable();
            }
            default: {
                return null;
            }
        }
    }
    
    public ChartElementFormat getPrimaryLink() {
        // Types 6 and 7 return the target itself. Unlike in the shape getters, types 5 and 8 are
        // not filtered by isSupportedType here.
        switch (this.targetType) {
            case 10: {
                // Type 10 casts the target to FormatList here but to CellRef2 in the shape
                // getters, so such a target must be both.
                return ((FormatList)this.target).getChildList();
            }
            case 4: {
                return ((ShapeFormat2)this.target).getFill();
            }
            case 12: {
                return ((ChartKind)this.target).getFill();
            }
            case 3: {
                return ((FillOwner)this.target).getFill();
            }
            case 0: {
                return ((StyleSource)this.target).getFill();
            }
            case 6: {
                return (ChartElementFormat)this.target;
            }
            case 16: {
                return ((Chart)this.target).getSecondaryFill();
            }
            case 5: {
                return ((DrawingNode)this.target).getFill();
            }
            case 11:
            case 17: {
                return ((SheetObject2)this.target).getTextFormat();
            }
            case 7: {
                return (ChartElementFormat)this.target;
            }
            case 18: {
                return ((ShapeFormat2)this.target).getFill();
            }
            case 1: {
                return ((StyleSource)this.target).getSecondaryFill();
            }
            case 13: {
                return ((ChartKind)this.target).getSecondaryFill();
            }
            case 14: {
                return ((ChartKind)this.target).getTertiaryFill();
            }
            case 15: {
                return ((ChartKind)this.target).getQuaternaryFill();
            }
            case 8: {
                return ((Chart)this.target).getFill();
            }
            case 2: {
                return ((StyleSource)this.target).getTertiaryFill();
            }
            case 19: {
                return ((Chart)this.target).getTertiaryFill();
            }
            case 9: {
                return ((SheetContext2)this.target).getSlicers();
            }
            default: {
                return null;
            }
        }
    }
    
    public ChartElementFormat getSecondaryLink() {
        // Uses the same codes as getPrimaryLink. Types 6, 7 and 10 return the same object as
        // there, and the rest call the getOrCreate or ensure variant.
        switch (this.targetType) {
            case 10: {
                return ((FormatList)this.target).getChildList();
            }
            case 4: {
                return ((ShapeFormat2)this.target).getOrCreateFill();
            }
            case 12: {
                return ((ChartKind)this.target).getOrCreateFill();
            }
            case 3: {
                return ((FillOwner)this.target).getOrCreateFill();
            }
            case 0: {
                return ((StyleSource)this.target).getOrCreateFill();
            }
            case 6: {
                return (ChartElementFormat)this.target;
            }
            case 16: {
                return ((Chart)this.target).getOrCreateSecondaryFill();
            }
            case 5: {
                return ((DrawingNode)this.target).getOrCreateFill();
            }
            case 11:
            case 17: {
                return ((SheetObject2)this.target).ensureTextFormat();
            }
            case 7: {
                return (ChartElementFormat)this.target;
            }
            case 18: {
                return ((ShapeFormat2)this.target).getOrCreateFill();
            }
            case 1: {
                return ((StyleSource)this.target).getOrCreateSecondaryFill();
            }
            case 13: {
                return ((ChartKind)this.target).getOrCreateSecondaryFill();
            }
            case 14: {
                return ((ChartKind)this.target).getOrCreateTertiaryFill();
            }
            case 15: {
                return ((ChartKind)this.target).getOrCreateQuaternaryFill();
            }
            case 8: {
                return ((Chart)this.target).getOrCreateFill();
            }
            case 2: {
                return ((StyleSource)this.target).getOrCreateTertiaryFill();
            }
            case 19: {
                return ((Chart)this.target).getOrCreateTertiaryFill();
            }
            case 9: {
                return ((SheetContext2)this.target).ensureSlicers();
            }
            default: {
                return null;
            }
        }
    }
    
    public void refreshFormatting() {
        // Creates formatting first if it is absent.
        this.ensureFormatting().applyToOwner();
    }
    
    public final void updateFormattingFlag() {
        boolean b = false;
        // Only chart (8) and drawing (5) targets are checked for a shadow; any other type leaves b
        // false.
        switch (this.targetType) {
            case 8: {
                b = ((Chart)this.target).hasShadow();
                break;
            }
            case 5: {
                b = ((DrawingNode)this.target).hasShadow();
                break;
            }
        }
        // This only ever turns formatting on. A target with a shadow gets formatting with
        // applyStyle(true), and an existing object whose shadow is already on is left alone.
        if (b && !this.hasFormatting()) {
            this.setFormattingEnabled(true);
        }
    }
}
