package app.chart;

/** The image loads a shape still waits for. */
public class ImageLoader implements LoaderModel {
    public java.util.ArrayList pending = new java.util.ArrayList();

    public int getCount() {
        return pending.size();
    }
}
