/*
 * Declares what a chart element's layout frame offers: width, height and offsets, whether each
 * size is fixed or the size unset, orientation and visibility, the text font and colour, the axis
 * handler and base, the settings state, and dispose.
 */
package app.core.chart;

import app.biff.util.graphics.Font;
import app.chart.AxisBase;
import app.chart.AxisHandler;
import app.chart.Color;
import app.chart.SettingsState;

/** A chart element's layout frame: its offset, size, text font and colour, border and axis. */
public interface LayoutItem {
    void setWidth(int width);

    void setHeight(int height);

    void setOffsetX(int offsetX);

    void setOffsetY(int offsetY);

    void setWidthFixed(boolean widthFixed);

    void setHeightFixed(boolean heightFixed);

    boolean isWidthFixed();

    void setSizeUnset(boolean sizeUnset);

    boolean isSizeUnset();

    void setVertical(boolean vertical);

    void setVisible(boolean visible);

    void setPageBounds(Font pageBounds);

    void setFont(Color color);

    Font getTextFont();

    Color getFontColor();

    AxisHandler getAxisHandler();

    AxisBase getAxisBase();

    SettingsState getSettingsState();

    void dispose();
}
