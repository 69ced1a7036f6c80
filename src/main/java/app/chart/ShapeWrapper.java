/*
 * Wraps a FrameLayout2 as a DataSource entry, storing the text, index, count, level, flags, hidden
 * state and a LabelPath of properties set through the interface. The constructor builds the
 * FrameLayout2 and sets its border and text styles to 0. dispose releases the peer and unregisters
 * from RenderRegistry, while finalize only marks the wrapper disposed. The disposed flag lets
 * releaseShape act at most once.
 */
package app.chart;

import app.biff.util.RenderRegistry;

public class ShapeWrapper implements DataSource {
    public FrameLayout2 shape;

    public int index;
    public String text;
    public int weight;
    public int level;
    public int flags;
    /**
     * Stays true until setIndex stores an explicit index.
     */
    public boolean usesDefaultIndex;
    public boolean hidden;
    public LabelPath properties;
    public boolean disposed;

    public ShapeWrapper(Shape model, Object base, int idx) {
        this.usesDefaultIndex = true;
        this.flags = 0;
        this.hidden = false;
        this.disposed = false;
        this.shape = new FrameLayout2(model,
                base, idx);
        this.index = 0;
        this.text = "";
        this.shape.getBorder().setStyle(0);
        this.weight = 1;
        this.level = 1;
        this.shape.getTextStyle().setStyle(0);
        this.properties = new LabelPath();
    }

    @Override
    public ShapeBase getShape() {
        return this.shape;
    }

    @Override
    public void setIndex(int value) {
        this.index = value;
        this.usesDefaultIndex = false;
    }

    @Override
    public void setText(String value) {
        this.text = value;
    }

    @Override
    public void setHidden(boolean value) {
        this.hidden = value;
    }

    @Override
    public String getText() {
        return this.text;
    }

    /**
     * The count is stored as weight, which defaults to 1 and is read back by getCount.
     */
    @Override
    public void setCount(int value) {
        this.weight = value;
    }

    @Override
    public void setReadOnly(boolean value) {
        // NO-OP
    }

    @Override
    public void setLevel(int value) {
        this.level = value;
    }

    @Override
    public void setSelectable(boolean value) {
        // NO-OP
    }

    @Override
    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public EntryStore getProperties() {
        return this.properties;
    }

    @Override
    public void setFlags(int value) {
        this.flags = value;
    }

    public void releaseShape(boolean releasePeer) {
        // Only the first call acts. After that, nothing happens, whatever releasePeer a later call
        // passes.
        if (!this.disposed) {
            if (releasePeer && this.shape != null)
                this.shape.dispose();
            this.disposed = true;
        }
    }

    @Override
    public void dispose() {
        this.releaseShape(true);
        // Runs on every dispose call, even when the shape was already released.
        RenderRegistry.unregister(this);
    }

    public FrameLayout2 getPeer() {
        return this.shape;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Passes false, so collection marks the wrapper disposed without disposing the peer.
     */
    @Override
    public void finalize() throws Exception {
        this.releaseShape(false);
    }

    public int getCount() {
        return this.weight;
    }

    public int getLevel() {
        return this.level;
    }

    public int getFlags() {
        return this.flags;
    }

    /**
     * Null and empty text both count as no text.
     */
    public boolean hasText() {
        if (this.text == null)
            return false;
        return this.text.length() > 0;
    }

    /**
     * The scale comes from the peer's context measurer applied to the peer's text font, converted
     * to float.
     */
    public float getScale() {
        ShapeTextMeasurer mtr = this.getPeer()
                .getContext().getContext().getMeasurer();
        return MathUtil.toFloat(mtr.fontFrom(this.shape.getTextFont()));
    }

    /**
     * Returns 0 without a font. Otherwise it takes a fifth of the scale through MathUtil.ceilInt
     * and raises any result below 2 to 2.
     */
    public int getMinPoints() {
        if (this.shape.getTextFont() != null) {
            float base = this.getScale();
            int rv = MathUtil.ceilInt(base * 0.2f);
            return (rv < 2) ? 2 : rv;
        }
        return 0;
    }
}
