package app.chart;

import app.biff.util.IdentifierCheck;

/**
 * Keeps the name a record sink reported at construction. The prefix and suffix fields are not
 * assigned by this class. matchesIgnoreCase passes another sink's name and the stored name to
 * IdentifierCheck.compare and matches when the result is 0.
 */
public class SheetName
{
    public String name;
    public String prefix;
    public String suffix;
    
    public SheetName(final RecordSink2 ringBufferSink) {
        this.name = ringBufferSink.getName();
    }
    
    public String getName() {
        return this.name;
    }
    
    public boolean matchesIgnoreCase(final RecordSink2 ringBufferSink) {
        return IdentifierCheck.compare(ringBufferSink.getName(), this.name, true) == 0;
    }
    
    public String getPrefix() {
        return this.prefix;
    }
    
    public String getSuffix() {
        return this.suffix;
    }
}
