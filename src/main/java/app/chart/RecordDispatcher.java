/*
 * Picks the output writer for a level and does the export itself for levels 13, 20, 21 and 22.
 * create maps the level from PrintOptions to a writer and returns a new RecordDispatcher for those
 * four. export reads the level again and runs a layout report export, a workbook renderer or a
 * one-page sheet render into the given input. clear and dispose both drop the workbook and
 * options, so export can't run afterwards.
 */
package app.chart;

import app.biff.util.io.SeekableInput;
import com.aspose.cells.Workbook;

public class RecordDispatcher implements RecordHandler {
    public Workbook workbook;
    public PrintOptions options;

    public RecordDispatcher(Workbook workbook, PrintOptions options) {
        this.workbook = workbook;
        this.options = options;
    }

    /**
     * paperSize is used only for levels 6 to 10, and any level not listed gets Excel97Writer.
     */
    public static RecordHandler create(Workbook workbook, int paperSize, PrintOptions options) throws Exception {
        int recordType;
        recordType = options.getLevel();
        switch (recordType) {
            case 1:
            case 11:
                return new DelimitedTextWriter(workbook, options);
            case 30:
                return new DifWriter(workbook);
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return new OoxmlWriter(workbook, paperSize, options);
            case 12:
                return new HtmlWriter(workbook, options);
            case 14:
                return new OdsWriter(workbook, options);
            case 15:
                return new SpreadsheetMlWriter(workbook, options);
            case 16:
                return new EncryptedWorkbookWriter(workbook, workbook.j0(), options);
            case 17:
                return new MhtmlWriter(workbook, options);
            case 13:
            case 20:
            case 21:
            case 22:
                return new RecordDispatcher(workbook, options);
            default:
                return new Excel97Writer(workbook, options);
        }
    }

    @Override
    public void clear() {
        workbook = null;
        options = null;
    }

    @Override
    public void export(SeekableInput input) throws Exception {
        int level = options.getLevel();
        if (level != 13) {
            WorkbookRenderer renderer;
            switch (level) {
                case 20: {
                    BeginRecord beginRec;
                    beginRec = BeginRecord.from(options);
                    renderer = new WorkbookRenderer(workbook, beginRec.getCursorState());
                    break;
                }
                case 21: {
                    CursorHolder cursorHolder;
                    cursorHolder = CursorHolder.wrap(options);
                    renderer = new WorkbookRenderer(workbook, cursorHolder.getCursorState());
                    break;
                }
                case 22: {
                    SeriesRecord seriesRec;
                    seriesRec = SeriesRecord.from(options);
                    // A sheet index of -1 selects the active sheet.
                    SheetEntry worksheet = workbook.i0().get(
                            seriesRec.getSheetIndex() == -1 ? workbook.i0().getActiveIndex() : seriesRec.getSheetIndex());
                    PageRenderer worksheetPageCursor = new PageRenderer(worksheet, seriesRec.getRenderOptions());

                    // Only the first page is rendered, and a sheet with no pages produces no
                    // output.
                    if (worksheetPageCursor.getPageCount() > 0) {
                        worksheetPageCursor.renderPage(0, input);
                    }
                    return;
                }
                // Levels other than 13, 20, 21 and 22 write nothing here, and create never builds
                // this class for them.
                default:
                    return;
            }
            renderer.render(input);
        } else {
            new ReportExporter(workbook).exportWithLayout(input, options);
        }
    }

    @Override
    public void dispose() {
        workbook = null;
        options = null;
    }

}
