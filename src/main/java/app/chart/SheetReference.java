/*
 * Formula token for an area on a sheet identified by index. Seven evaluation methods go through
 * select. If the calculation is iterative and the area reports itself dirty for that sheet, select
 * first recalculates the area, using a context moved to the referenced sheet when needed. It then
 * returns the area's value. The other members report fixed token properties or build a
 * sheet-qualified address description.
 */
package app.chart;

import app.chart.model.text.IndexEncoder;

/**
 * Formula token that refers to an area of a given sheet.
 */
public class SheetReference extends FormulaToken2 {
    public ByteData area;

    public int sheetIndex;

    public SheetReference(int sheetIndex, ByteData area) {
        this.area = area;
        this.sheetIndex = sheetIndex;
    }

    @Override
    public byte getKind() {
        return -1;
    }

    @Override
    public Cursor2 lookupFormat(CellCalc calc, boolean inArray) {
        return new FixedValueRange(select(calc));
    }

    @Override
    public Value withIndexesAndFlag(int[] bounds, CellCalc calc, boolean inArray) {
        // Reports a 1 by 1 shape through the caller's array before returning the value, so bounds
        // needs at least two elements.
        bounds[0] = 1;
        bounds[1] = 1;
        return select(calc);
    }

    @Override
    public NumberValue getAt(CellCalc calc, int index) {
        return select(calc).getAt(calc, index);
    }

    @Override
    public void appendDescription(StringBuilder sb, NameResolver2 context3d) {
        // With a resolver, the sheet's name is written. Without one, the index is written through
        // IndexEncoder inside Sheet[ ]!.
        if (context3d != null) {
            sb.append(context3d.sheets.get(sheetIndex).getName());
            sb.append("!");
        } else {
            sb.append("Sheet[");
            sb.append(IndexEncoder.encode(sheetIndex));
            sb.append("]!");
        }

        AddressParser.appendAddress(sb, area.row, area.column);
    }

    @Override
    public int getCount() {
        return 11;
    }

    @Override
    public Object getValue(CellCalc calc) {
        return select(calc).getValue(calc);
    }

    @Override
    public Value expand(CellCalc calc) {
        return select(calc);
    }

    @Override
    public Object getTag() {
        return area;
    }

    @Override
    public boolean checkFlag(CellCalc calc, boolean c) {
        // True only when the area is empty.
        return (area.size() == 0);
    }

    @Override
    public boolean isReference() {
        return true;
    }

    public ByteData getArea() {
        return area;
    }

    @Override
    public int getBitSize() {
        return 32;
    }

    @Override
    public Value select(CellCalc calc) {
        if (calc.state.iterative && area.isDirtyFor(calc, sheetIndex)) {
            // Recalculation runs on a new CellCalc built from calc, so moving its cell to the
            // referenced sheet leaves the caller's context as it is.
            CellCalc copy = new CellCalc(calc);
            
            final int refSheetIdx = sheetIndex;
            //If area is on a different sheet than formula
            if(copy.index != refSheetIdx)
            {
                copy.setCell(calc.state.sheets.get(refSheetIdx));            	
            }
            
            area.calculate(copy);
        }
        // The area's value is returned whether or not recalculation ran.
        return area.getValue();
    }

    @Override
    public BoolResult getLink(CellCalc calc) {
        return select(calc).evaluateBool(calc);
    }

    @Override
    public TextValue getStyleOf(CellCalc calc) {
        return select(calc).getText(calc);
    }

    @Override
    public boolean isVolatile() {
        return false;
    }
}
