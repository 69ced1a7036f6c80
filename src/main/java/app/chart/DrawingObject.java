package app.chart;

/** A drawing object on a sheet: the content it shows (a chart or a drawing node) and a render cache. */
public class DrawingObject {
    public Object content;
    public Object cache;

    public Object getContent() {
        return content;
    }

    public void setCache(Object cache) {
        this.cache = cache;
    }
}
