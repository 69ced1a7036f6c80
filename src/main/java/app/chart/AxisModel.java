package app.chart;

/** A titled, switchable part of the chart output settings (FormatSettings keeps its title in one). */
public class AxisModel implements AxisBase {
    private String text;
    private boolean enabled;
    private ImageKind imageKind;
    private int type;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setImageKind(ImageKind imageKind) {
        this.imageKind = imageKind;
    }

    public ImageKind getImageKind() {
        return imageKind;
    }

    /** The output type code (22 for the level-22 cursor holder), set instead of an image kind. */
    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    /** The two colours of the options' text (both automatic to start with). */
    public Color primaryColor;
    public Color secondaryColor;

    public void setPrimaryColor(Color color) {
        this.primaryColor = color;
    }

    public void setSecondaryColor(Color color) {
        this.secondaryColor = color;
    }

    // The label-box role of a chart frame: its chart, kind, mode and bounds.
    public ChartContext2 context;
    public int kind;
    public int mode;
    public app.biff.util.geom.Bounds bounds = app.biff.util.geom.Bounds.empty();

    public AxisModel() {
    }

    public AxisModel(ChartContext2 context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBounds(app.biff.util.geom.Bounds bounds) {
        this.bounds = bounds;
    }

    public void applyBounds(app.biff.util.geom.Rect rect) {
        this.bounds = new app.biff.util.geom.Bounds(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
    }

    // The image and print options role (ReportExporter, PageRenderer): what is written, at which size and
    // resolution, which pages, and with which fonts.
    /** 0 writes images; 20, 21 and 22 pick the document, TIFF and vector writers. */
    public int saveFormat;
    /** The image size in pixels; 0 sizes the image from the page and the resolution. */
    public int pixelWidth;
    public int pixelHeight;
    public int pixelFormat = app.biff.util.graphics.BitmapReader.FORMAT_32BPP_ARGB;
    /** Horizontal and vertical resolution in dots per inch. */
    public int horizontalResolution = UnitConverter.getDpi();
    public int verticalResolution = UnitConverter.getDpi();
    public boolean transparent;
    public boolean blackAndWhite;
    public boolean strictCompliance;
    public boolean singlePage;
    public boolean outputBlankPage;
    public boolean useWorkbookFont;
    public String defaultFont;
    public int renderHint;
    public int quality = 100;
    public int vectorOptions;
    public int vectorMode;
    /** The first page written (0-based) and how many pages from there; all pages by default. */
    public int startPage;
    public int pageCount = Integer.MAX_VALUE;

    public int getSaveFormat() {
        return saveFormat;
    }

    public void setSaveFormat(int saveFormat) {
        this.saveFormat = saveFormat;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public int getWidth() {
        return horizontalResolution;
    }

    public int getHeight() {
        return verticalResolution;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public boolean isSinglePage() {
        return singlePage;
    }

    public void setSinglePage(boolean singlePage) {
        this.singlePage = singlePage;
    }

    public boolean isOutputBlankPage() {
        return outputBlankPage;
    }

    public boolean isUseWorkbookFont() {
        return useWorkbookFont;
    }

    public String getDefaultFont() {
        return defaultFont;
    }

    public int getRenderHint() {
        return renderHint;
    }

    public int getQuality() {
        return quality;
    }

    public int getVectorOptions() {
        return vectorOptions;
    }

    public int getVectorMode() {
        return vectorMode;
    }

    public int getStartPage() {
        return startPage;
    }

    public int getPageCount() {
        return pageCount;
    }
}
