/*
 * Declares what a point model exposes beyond NodeModel: a numeric value with a flag telling
 * whether one is set, a position, level, scale, cached height, label, text, display value, tag and
 * extra object, boolean states such as visible, marked, locked, loaded and inverted, three cache
 * getters, geometry access and dispose.
 */
package app.chart;

/** The text body of a shape: its settings, text and layout. */
public interface PointModel extends NodeModel {
    double getPosition();

    float getCachedHeight();

    void setValue(double value);

    void setCachedHeight(float height);

    void setMode(int mode);

    void setDisplayValue(Object displayValue);

    void setLabel(String label);

    void setVisible(boolean visible);

    boolean isVisible();

    void setPosition(double position);

    void setLevel(int level);

    void setExtra(Object extra);

    void setTag(String tag);

    void setMarked(boolean marked);

    boolean isMarked();

    void setText(String text);

    void setPrinted(boolean printed);

    void setScale(double scale);

    void setDirty(boolean dirty);

    void dispose();

    void setLocked(boolean locked);

    boolean isLocked();

    void setLoaded(boolean loaded);

    void setReady(boolean ready);

    void setSelected(boolean selected);

    void setAnimated(boolean animated);

    Handle ensureGeometry();

    void setInverted(boolean inverted);

    Canvas4 getRenderCache();

    LabelFormat getBorderCache();

    DrawTool getEffectCache();

    boolean isValueSet();

    double getValue();

    String getLabel();

    boolean isInverted();

    boolean isLoaded();
}
