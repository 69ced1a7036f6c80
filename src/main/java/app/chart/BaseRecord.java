package app.chart;

/**
 * A record of a style or series that can take over the content of another record of its kind.
 * The base record has nothing of its own to copy; subclasses override whichever of the copy
 * methods their callers use.
 */
public class BaseRecord {
    public BaseRecord() {
    }

    /** The record's type code; 0 for the base record. */
    public int getType() {
        return 0;
    }

    public int getKind() {
        return getType();
    }

    /** Size in bytes that the record takes when written; 0 for the base record. */
    public int getRecordSize() {
        return 0;
    }

    public void copyFrom(BaseRecord source, CopyOptions options) {
    }

    public void copy(BaseRecord source, CopyOptions options) {
        copyFrom(source, options);
    }

    public void applyNoop(BaseRecord source, CopyOptions options) {
        copy(source, options);
    }
}
