package app.chart.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.biff.util.geom.Size;

/** The page an AbstractContentWriter replays: its content, drawing state, position and object stream. */
public interface PageContext {
    PageState getState();

    Stream getStream();

    PageContent getPageInfo();

    void setSize(Size size);

    void setPoint(Point point);

    void setPosition(Point position);

    Bounds getBounds();

    Point getCursor();

    void flush();

    void finish();

    /** Where the writer hands the objects (and object numbers) it reads. */
    interface Stream {
        void writeLong(long value);

        void writeObject(PdfObject object) throws Exception;
    }
}
