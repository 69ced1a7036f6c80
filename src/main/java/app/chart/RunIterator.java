package app.chart;

import java.util.Iterator;

/** Walks the runs of a rich text document in order. */
public class RunIterator implements Iterator<CellFormat2> {
    private final RichTextDocument document;
    private int index;

    public RunIterator(RichTextDocument document) {
        this.document = document;
    }

    @Override
    public boolean hasNext() {
        return index < document.getCount();
    }

    @Override
    public CellFormat2 next() {
        return document.get(index++);
    }
}
