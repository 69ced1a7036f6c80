package app.chart;

import com.aspose.cells.Workbook;

/**
 * A formatted element of a text body (a field such as a sheet name or a page number): a run of
 * kind 2, tied to the paragraph run it sits in, with the workbook it belongs to and its type code.
 */
public class BaseShape extends CellFormat2 {
    public Workbook workbook;
    public CellFormat2 format;
    public int type;

    public BaseShape(Workbook workbook, CellFormat2 format, int type) {
        super(0, 0, workbook == null ? null : workbook.i0(), format == null ? null : format.group);
        this.workbook = workbook;
        this.format = format;
        this.type = type;
    }

    public Workbook getBook() {
        return workbook;
    }

    public CellFormat2 getFormat() {
        return format;
    }

    @Override
    public int getKind() {
        return 2;
    }

    public int getType() {
        return type;
    }

    /** Subclasses copy their own fields first, then call this for the type code. */
    public void copyFrom(BaseShape source, CopyOptions options) {
        this.type = source.type;
    }
}
