package app.chart.render.output;

/**
 * The device the pages of an export are rendered to: its render hint, whether it renders in black and
 * white, the sections (a new sheet, or a new page-break run of one sheet) and pages it was given.
 */
public abstract class PageRenderer {
    public int renderHint;
    public boolean blackAndWhite;
    public int sectionCount;
    public int pageCount;

    public void beginSection() {
        sectionCount++;
    }

    public void setBlackAndWhite(boolean blackAndWhite) {
        this.blackAndWhite = blackAndWhite;
    }

    public void renderPage(SheetItem page) throws Exception {
        pageCount++;
    }

    public void finish() throws Exception {
    }
}
