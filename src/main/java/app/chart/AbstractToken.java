/*
 * An AbstractToken holds one value, the start and offset positions, a kind and two flags, all set
 * only by the constructor. getCount returns kind, isRowRelative returns flagged and
 * isColumnRelative returns active. matches compares a given value with the stored one through
 * BaseSparseCursor.sameValue.
 */
package app.chart;

/**
 * Token holding a fixed kind and value; getFirstValue and getLastValue both return that same
 * value.
 */
public abstract class AbstractToken extends BaseSparseCursor
{
    public Value value;
    public int offset;
    public int start;
    public int kind;
    public boolean flagged;
    public boolean active;
    
    @Override
    public boolean isRowRelative() {
        return this.flagged;
    }
    
    @Override
    public boolean matches(final Value value) {
        return BaseSparseCursor.sameValue(value, this.value);
    }
    
    @Override
    public int getCount() {
        return this.kind;
    }
    
    @Override
    public Value getFirstValue() {
        return this.value;
    }
    
    @Override
    public Value getLastValue() {
        return this.value;
    }
    
    @Override
    public boolean isColumnRelative() {
        return this.active;
    }
    
    public AbstractToken(final int kind, final Value value, final int start, final int offset, final boolean flagged, final boolean active) {
        this.kind = kind;
        this.value = value;
        this.start = start;
        this.offset = offset;
        this.flagged = flagged;
        this.active = active;
    }
}
