// Stand-in for the engine's whole-workbook writer of the ChartOptions save format (not rebuilt): save reports the format as unsupported.
package app.chart;

import app.biff.util.io.SeekableInput;
import com.aspose.cells.CellsException;
import com.aspose.cells.Workbook;

public class WorkbookClone {
    /** Code of a file or format that can't be read or written (as the facade's). */
    private static final int FILE_FORMAT = 4;

    private Workbook workbook;
    private SeekableInput output;
    private ChartOptions options;

    public WorkbookClone(Workbook workbook, SeekableInput output, ChartOptions options) {
        this.workbook = workbook;
        this.output = output;
        this.options = options;
    }

    public void save(SeekableInput output) {
        throw new CellsException(FILE_FORMAT, "Unsupported save format: " + (options == null ? -1 : options.getLevel()));
    }

    public void close() {
        workbook = null;
        output = null;
        options = null;
    }
}
