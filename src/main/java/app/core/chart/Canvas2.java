package app.core.chart;

import app.chart.CellColor;
import app.chart.Color;
import app.chart.IntSettings;
import app.chart.LineFill;

/** The style of one drawing layer of a chart context (guides, hints, notes, boxes): colour, mode, visibility, border. */
public interface Canvas2 {

    Color getStyle();

    void setStyle(Color style);

    int getMode();

    void setMode(int mode);

    void setVisible(boolean visible);

    IntSettings getBorder();

    void onChange(CellColor event);

    LineFill getFill();
}
