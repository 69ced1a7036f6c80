/*
 * Holds the display state of a view as public fields with getters, defaulting to visible,
 * printable, unlocked and unselected, with outline level 2. The constructor sets the inherited
 * type to 12. setLayout replaces the default ByteCodec and clears customLayout, so customLayout
 * stays true only until a layout is set through it.
 */
package app.chart;

public class ViewSettings extends ChartBase {

    public String title = null;

    public boolean visible = true;

    public ByteCodec layout = ByteCodec.createDefault();

    public boolean printable = true;

    public boolean frozen = false;

    public boolean selected = false;

    public boolean hidden = false;

    public boolean locked = false;

    public boolean customLayout = true;

    public int outlineLevel = 2;

    public String label;

    public boolean dirty = false;

    public LayoutModel renderer = new DefaultLayoutModel();

    public ViewSettings() {
        type = 12;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getOutlineLevel() {
        return outlineLevel;
    }

    public LayoutModel getRenderer() {
        return renderer;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setRenderer(LayoutModel renderer) {
        this.renderer = renderer;
    }

    public void setLayout(ByteCodec buffer) {
        this.layout = buffer;
        customLayout = false;
    }

    /**
     * Reads the inherited active field, which this class never assigns.
     */
    @Override
    public boolean isActive() {
        return active;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPrintable() {
        return printable;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public boolean isSelected() {
        return selected;
    }

    public ByteCodec getLayout() {
        return layout;
    }
}
