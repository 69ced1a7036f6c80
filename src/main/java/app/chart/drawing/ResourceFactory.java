package app.chart.drawing;

import app.biff.util.geom.FillShape;

/** Makes the named resources a page refers to: patterns of paints and image XObjects. */
public interface ResourceFactory {
    NamedResource createNamedResource(FillShape shape) throws Exception;

    NamedXObject createNamedXObject(PdfImage image) throws Exception;

    NamedXObject createNamedXObject(PdfImage image, long offset) throws Exception;
}
