/*
 * Holds a colour, a mode and a visibility flag for a shape's style, with the border ratio and
 * count kept in DefaultFormatSettings. Mode 0 means off: getStyle then returns an empty colour,
 * getRatio returns 0, and hasValue and isEquivalent treat the style as inactive. getFill always
 * returns null.
 */
package app.chart;

import app.core.chart.Canvas2;

public class StyleState
        implements Canvas2, Handle
{
    public Shape host;
    public Color style;
    public int mode = 1;
    public boolean visible = true;
    public DefaultFormatSettings settings;

    /** True when the style is shown with a colour of its own, not the automatic one. */
    public boolean isComplete()
    {
        return this.mode != 0 && !this.style.isAutomatic();
    }

    public StyleState(Shape host)
    {
        this.host = host;
        this.style = Color.defaultColor();
        this.settings = new DefaultFormatSettings();
    }

    @Override
    public Color getStyle()
    {
        if (this.mode == 0) {
            return Color.emptyColor();
        }
        return this.style;
    }

    @Override
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    @Override
    public void onChange(CellColor event)
    {
    }

    @Override
    public void setStyle(Color style)
    {
        this.style = style;
    }

    @Override
    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isEnabled()
    {
        return this.visible;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    @Override
    public LineFill getFill()
    {
        return null;
    }

    public double getRatio()
    {
        // The settings ratio is reported only while mode is non-zero.
        if (getMode() == 0) {
            return 0.0D;
        }
        return this.settings.getRatio();
    }

    @Override
    public IntSettings getBorder()
    {
        return this.settings;
    }

    public boolean isActive()
    {
        return this.mode != 0;
    }

    @Override
    public int getMode()
    {
        return this.mode;
    }

    /**
     * Requires all of these: a non-zero mode, a positive border ratio, and a non-empty colour
     * whose value is non-zero.
     */
    public boolean hasValue()
    {
        if (!isActive()) {
            return false;
        }
        if (getBorder().getRatio() <= 0.0D) {
            return false;
        }
        if ((getStyle().isEmpty()) || (getStyle().getValue() == 0)) {
            return false;
        }
        return true;
    }

    public DefaultFormatSettings getSettings()
    {
        return this.settings;
    }

    public void applyStyle(Color style)
    {
        // Mode 1 takes the colour even when not visible; any other non-zero mode needs visible
        // set; mode 0 never changes the colour.
        if ((getMode() == 1) || ((isEnabled()) && (getMode() != 0))) {
            setStyle(style);
        }
    }

    /**
     * Two inactive styles count as equal whatever their other fields hold, and an active style
     * never equals an inactive one. Active styles must match in mode, border count, colour (by
     * equals) and border ratio.
     */
    public boolean isEquivalent(StyleState other)
    {
        if (isActive() != other.isActive()) {
            return false;
        }
        if ((!isActive()) || (!other.isActive())) {
            return true;
        }
        if (getMode() != other.getMode()) {
            return false;
        }
        if (getBorder().getCount() != other.getBorder().getCount()) {
            return false;
        }
        if (!getStyle().equals(other.getStyle())) {
            return false;
        }
        if (getBorder().getRatio() != other.getBorder().getRatio()) {
            return false;
        }
        return true;
    }
}
