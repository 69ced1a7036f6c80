/*
 * Declares what a label or frame style offers its users: font and font colour, top and left
 * position, indents, auto-size flags, visibility, text effects, a needs-layout flag, a lock flag
 * and disposal.
 */
package app.chart;

import app.biff.util.graphics.Font;

/** The position, size and area format of a chart label or frame. */
public interface LabelStyle extends StyleView {
    LabelHandler getLabelHandler();

    void setNeedsLayout(boolean needsLayout);

    void setLocked(boolean locked);

    void setFont(Font font);

    Font getFontForDisplay();

    AxisBase getFontObject();

    void setTop(int top);

    int getTop();

    void setLeft(int left);

    int getLeft();

    void setVisible(boolean visible);

    TextEffects getEffects();

    void setLeftIndent(int leftIndent);

    void setAutoSizeX(boolean autoSizeX);

    boolean isAutoSizeX();

    void setTopIndent(int topIndent);

    void setAutoSizeY(boolean autoSizeY);

    boolean isNeedsLayout();

    /**
     * The font style is passed and returned as a Color, not a Font.
     */
    void setFontStyle(Color color);

    Color getFontStyle();

    void dispose();
}
