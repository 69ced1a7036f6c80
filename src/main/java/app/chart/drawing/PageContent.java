package app.chart.drawing;

import app.biff.util.geom.Bounds;

/** The recorded content of a page: its bounds and its elements in order. */
public interface PageContent {
    Bounds getBounds();

    int getElementCount();

    PageElement getElement(int index);
}
