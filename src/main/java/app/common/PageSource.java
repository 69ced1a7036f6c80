package app.common;

/**
 * Source whose name and page count PdfPageListener reads.
 */
public class PageSource {
    public String getName() {
        throw null;
    }

    public int getPageCount() {
        throw null;
    }
}
