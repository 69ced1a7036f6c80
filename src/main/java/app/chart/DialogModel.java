package app.chart;

/** A dialog or form object: visibility, lock, style, its owner and its items. */
public class DialogModel {
    public boolean visible = true;
    public boolean locked = true;
    public int style;
    public Object owner;
    public ColorModifierList<Object> items = new ColorModifierList<Object>();

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    public Object getOwner() {
        return owner;
    }

    public ColorModifierList<Object> getItems() {
        return items;
    }
}
