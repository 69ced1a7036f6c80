package app.chart;

/**
 * Token holding a fixed kind and value; getTokenValue and getResultValue both return that same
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
    public boolean isFlagged() {
        return this.flagged;
    }
    
    @Override
    public boolean matches(final Value value) {
        // The given value is passed first and the stored one second.
        return BaseSparseCursor.sameValue(value, this.value);
    }
    
    @Override
    public int getKind() {
        return this.kind;
    }
    
    @Override
    public Value getTokenValue() {
        return this.value;
    }
    
    @Override
    public Value getResultValue() {
        return this.value;
    }
    
    @Override
    public boolean isActive() {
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
