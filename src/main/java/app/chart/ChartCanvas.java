/*
 * Declares a drawing target that takes font, colour, weight, slant and line-decoration settings
 * and exposes its Canvas3 and whether it is visible.
 */
package app.chart;

import app.biff.util.AxisProperties;
import app.biff.util.graphics.Font;

public interface ChartCanvas extends AxisProperties
{
    public void setStroke(Font font);

    public void setFill(Color color);

    public void setBold(boolean bold);

    public void setItalic(boolean italic);

    public void setUnderline(boolean underline);

    public void setStrikethrough(boolean strikethrough);

    public Canvas3 getGraphics();

    public boolean isVisible();
}
