package app.common;

/**
 * Source whose name and page count PdfPageListener reads.
 */
public class PageSource {
    /** The page number style: a format taking the page and the page count, e.g. "Page %d of %d". */
    private final String name;
    private final int pageCount;

    public PageSource(String name, int pageCount) {
        this.name = name;
        this.pageCount = pageCount;
    }

    public String getName() {
        return name;
    }

    public int getPageCount() {
        return pageCount;
    }
}
