/*
 * Holds one optional filter condition in type and tests values against it. setValue and assign
 * turn a comparison index and a typed value into a CellValue4, with indexes 0 to 5 choosing an
 * operator through createValue and index 6 clearing the condition. The matches overloads test a
 * row cell or a plain object, both returning true when no condition is set, and getType maps the
 * stored comparison back to an index.
 */
package app.chart;

import app.biff.util.Values;

public class ValueHolder3
{

    public ValueHolder3()
    {
    }

    /**
     * Maps the stored comparison's code to an index 0 to 5; 6 means no condition or an
     * unrecognised code.
     */
    public int getType()
    {
        if(type == null)
            return 6;
        switch(type.getRecord().getCode())
        {
        case 10:
            return 0;

        case 9:
            return 1;

        case 11:
            return 2;

        case 13:
            return 3;

        case 14:
            return 4;

        case 12:
            return 5;
        }
        return 6;
    }

    /**
     * Any index outside 0 to 5, including 6, returns null.
     */
    public final Comparison createValue(int index)
    {
        switch(index)
        {
        case 0:
            return Comparison.lessOrEqual();

        case 1:
            return Comparison.lessThan();

        case 2:
            return Comparison.equal();

        case 3:
            return Comparison.greaterThan();

        case 4:
            return Comparison.notEqual();

        case 5:
            return Comparison.greaterOrEqual();
        }
        return null;
    }

    public void setValue(int comparisonIndex, int kind, Object value)
    {
        // Index 6 clears the condition instead of building one.
        if(comparisonIndex == 6)
            type = null;
        else
        {
            assign(createValue(comparisonIndex), kind, value);
        }
    }

    public void setValue(int comparisonIndex, Object value)
    {
        if(comparisonIndex == 6)
            type = null;
        else
        {
            assign(createValue(comparisonIndex), value);
        }
    }

    public void assign(Comparison comparison, int kind, Object value)
    {
        CellValue4 condition = null;
        // kind chooses the condition class: 0 blank, 1 number, 2 boolean, 3 error code, 4 string;
        // any other kind returns and leaves the existing condition unchanged.
        switch(kind)
        {
        case 0:
            condition = new BlankCondition(comparison);
            break;

        case 1:
            // A comparison that reports isNullSafe compares numbers and booleans as text instead,
            // e.g. true becomes "TRUE".
            if(comparison.isNullSafe())
                condition = new StringCondition(comparison, Values.formatValue(value), false);
            else
                condition = new NumberCondition(comparison, ((Double)value).doubleValue());
            break;

        case 2:
            if(comparison.isNullSafe())
                condition = new StringCondition(comparison, ((Boolean)value).booleanValue() ? "TRUE" : "FALSE", false);
            else
                condition = new BooleanMatcher(comparison, ((Boolean)value).booleanValue());
            break;

        case 3:
            // value must be a Byte error code here, a Double for kind 1 and a Boolean for kind 2
            // when not null-safe, or the cast throws ClassCastException.
            condition = new ErrorCondition(comparison, ErrorValue.fromCode(((Byte)value).byteValue()));
            break;

        case 4:
            condition = new StringCondition(comparison, (String)value, true);
            break;

        default:
            return;
        }
        type = condition;
    }

    public void assign(Comparison comparison, Object value)
    {
        CellRecord record = new CellRecord();
        // load sorts the raw value into a kind and value; when it returns false with kind 1, the
        // value is cast to Segment and converted by NumberUtil.convert with flag false.
        if(!record.load(value, false) && record.type == 1)
            record.value = NumberUtil.convert((Segment)record.value, false);
        assign(comparison, record.type, record.value);
    }

    public void copyFrom(ValueHolder3 other)
    {
        // Shares the same condition object rather than building a new one.
        type = other.type;
    }

    /**
     * Checks in order: no condition matches everything; a negative index or a blank cell is tested
     * as kind 0; a null-safe comparison gets the formatted cell text as kind 4; otherwise the
     * resolved record's own kind and value are tested, and type.setValue's boolean result is the
     * answer.
     */
    public boolean matches(CalcContext context, CellRow row, int i, CellRecord record)
    {
        if(type == null)
            return true;
        if(i < 0)
            return type.setValue(0, null);
        // record is replaced by what row.replaceNode returns for index i.
        record = row.replaceNode(i, record, 7);
        if(record.type == 0)
            return type.setValue(0, null);
        if(type.getRecord().isNullSafe())
            return type.setValue(4, Cell.formatText(context, row, record));
        record = record.resolve();
        return type.setValue(record.type, record.value);
    }

    /**
     * Same order as the row overload, for plain objects; flag is passed to NumberUtil.convert,
     * whereas assign always passes false.
     */
    public boolean matches(Object value, boolean flag)
    {
        if(type == null)
            return true;
        if(value == null)
            return type.setValue(0, null);
        if(type.getRecord().isNullSafe())
            return type.setValue(4, Values.formatValue(value));
        CellRecord record = new CellRecord();
        if(!record.load(value, false) && record.type == 1)
            record.value = NumberUtil.convert((Segment)record.value, flag);
        return type.setValue(record.type, record.value);
    }

    public Object getValue()
    {
        // Null without a condition, otherwise whatever getCurrent().getValue(null) returns.
        return type != null ? type.getCurrent().getValue(null) : null;
    }

    public void setConverted(int i, Object value)
    {
        // ConvertedValue.convert may replace both index and value; a null result keeps the
        // originals, which then go to the two-argument setValue.
        ConvertedValue converted = ConvertedValue.convert(i, value);
        if(converted != null)
        {
            i = converted.type;
            value = converted.value;
        }
        setValue(i, value);
    }

    public CellValue4 type;
}
