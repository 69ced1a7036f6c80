package app.core.chart;

import app.chart.Color;
import app.chart.IntSettings;

/** The style of one drawing layer of a chart context (guides, hints, notes, boxes): colour, mode, visibility, border. */
public interface Canvas2 {

    Color getStyle();

    void setStyle(Color style);

    int getMode();

    void setMode(int mode);

    void setVisible(boolean visible);

    IntSettings getBorder();
}
