package app.chart;

/**
 * The formula place of a walk over a whole workbook's formulas (FormulaRefGatherer): the book
 * itself, with no sheet or cell of its own.
 */
public class RefTracker extends AnchorData {

    public Workbook4 book;

    public RefTracker(Workbook4 book) {
        this.book = book;
    }

    @Override
    public Workbook4 getBook() {
        return book;
    }
}
