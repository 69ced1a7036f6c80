package app.chart;

import app.biff.util.io.SeekableInput;

/** A writer of the workbook in one save format, as RecordDispatcher.create picks it. */
public interface RecordHandler {
    /** Writes the workbook to the output. */
    void export(SeekableInput output) throws Exception;

    /** Drops the workbook and options it holds. */
    void clear();

    void dispose();
}
