/*
 * Lays out and draws a text label whose position comes from a TextLayout. measure computes the
 * label size, caches the unrotated size in measureCache and returns the bounding box after
 * rotation. render then draws either the plain text or the shapes list into the layout bounds,
 * rotating about the box centre when needed. Because render reads measureCache, measure must run
 * first for a rotated label to get its real size. The italic and underline flags also choose the
 * horizontal alignment code and turn rotation off.
 */
package app.chart;

import app.biff.util.RenderRegistry;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Size;
import app.biff.util.geom.draw.GraphicsState;

public class TextRenderer
        implements DataSource
{
    public boolean autoRotate = true;
    public TextLayout font;
    public int rotation;
    public String text;
    public boolean bold = false;
    public int width;
    public int height;
    public boolean italic = false;
    public boolean underline = false;
    public int alignment = 0;
    public LabelList shapes;
    /**
     * Unrotated size from the last measure call; render uses it for the origin-centred box of
     * rotated text. It stays empty until measure runs.
     */
    public Size measureCache = Size.empty();
    public boolean disposed = false;

    public TextRenderer(ChartContext2 owner, Object data, int index, int count)
    {
        this.font = new TextLayout(owner, data, index, count);
        this.rotation = 0;
        this.text = "";
        int groupCount = 0;
        // The layout's handler and axis both start in mode 0.
        this.font.getHandler().setMode(groupCount);
        this.width = 1;
        this.height = 1;
        this.font.getAxis().setMode(groupCount);
        this.shapes = new LabelList();
    }

    @Override
    public boolean isBold()
    {
        return this.bold;
    }

    @Override
    public void setBold(boolean value)
    {
        this.bold = value;
    }

    public boolean isItalic()
    {
        return this.italic;
    }

    @Override
    public void setItalic(boolean value)
    {
        this.italic = value;
    }

    public boolean isUnderline()
    {
        return this.underline;
    }

    @Override
    public void setUnderline(boolean value)
    {
        this.underline = value;
    }

    /**
     * Italic wins over underline: italic gives 1, underline alone gives 2, and neither gives 0.
     */
    public int getHAlign()
    {
        if (isItalic()) {
            return 1;
        }
        if (isUnderline()) {
            return 2;
        }
        return 0;
    }

    @Override
    public String getText()
    {
        return this.text;
    }

    @Override
    public void setText(String value)
    {
        this.text = value;
    }

    public int getWidth()
    {
        return this.width;
    }

    @Override
    public void setWidth(int value)
    {
        this.width = value;
    }

    public int getHeight()
    {
        return this.height;
    }

    @Override
    public void setHeight(int value)
    {
        this.height = value;
    }

    public int getAlignment()
    {
        return this.alignment;
    }

    @Override
    public void setAlignment(int value)
    {
        this.alignment = value;
    }

    public int getRotation()
    {
        return this.rotation;
    }

    @Override
    public void setRotation(int value)
    {
        this.rotation = value;
        this.autoRotate = false;
    }

    public TextLayout getOwner()
    {
        return this.font;
    }

    /**
     * Runs only once, and later calls do nothing. The layout is disposed only when disposing is
     * true, so the finalizer path marks the object disposed without touching the font.
     */
    public void setDisposed(boolean disposing)
    {
        if (!this.disposed) {
            if (disposing) {
                if (this.font != null) {
                    this.font.dispose();
                }
            }
            this.disposed = true;
        }
    }

    @Override
    public void dispose()
    {
        setDisposed(true);
        RenderRegistry.suppressFinalize(this);
    }

    @Override
    public void finalize() throws Exception
    {
        setDisposed(false);
    }

    public boolean isRotated()
    {
        return MathUtil.isComplex(getText());
    }

    public boolean hasShapes()
    {
        return this.shapes.getCount() > 0;
    }

    @Override
    public EntryStore getShapes()
    {
        return this.shapes;
    }

    public void render()
            throws Exception
    {
        // Nothing is drawn for null or empty text, nor for axis labels when the options hide axes.
        if (!hasText()) {
            return;
        }

        if ((this.font.getData() instanceof ChartAxis) && (this.font.getContext().getOptions().isAxisHidden())) {
            return;
        }

        Canvas3 canvas = this.font.getContext().getCanvas();
        GraphicsState state = canvas.saveState();
        // Quality mode 4 is set only when smoothing is on and the handler is enabled, and only if
        // the mode differs; restoreState undoes it.
        if ((this.font.getContext().getOptions().isSmooth()) &&
                (this.font.getHandler().isEnabled())) {
            if (canvas.getQualityMode() != 4) {
                canvas.setQualityMode(4, false);
            }
        }

        this.font.updateBounds();

        Bounds bounds = new Bounds(this.font.bounds.getLeft(), this.font.bounds.getTop(), this.font.bounds.getWidth(), this.font.bounds.getHeight());
        // Rotation applies only when neither italic nor underline is set. The box is then rebuilt
        // from measureCache around the origin, and the canvas is moved to the label centre and
        // turned by the negated angle.
        if ((getRotation() != 0) &&
                (!isItalic()) && (!isUnderline())) {
            // rotate around the centre of the label box
            int centerX = this.font.bounds.getLeft() + this.font.bounds.getWidth() / 2;
            // Integer division sets the centre; e.g. left 10 and width 41 give centreX 10 + 20 =
            // 30.
            int centerY = this.font.bounds.getTop() + this.font.bounds.getHeight() / 2;
            bounds = new Bounds(-this.measureCache.getWidth() / 2, -this.measureCache.getHeight() / 2, this.measureCache.getWidth(), this.measureCache.getHeight());
            canvas.translate(centerX, centerY);
            canvas.rotate(-getRotation());
        }

        this.font.getHandler().setBounds(bounds);
        this.font.getAxis().setBounds(bounds);

        if (!hasShapes()) {
            String text = getText();
            boolean upper = (this.font.getFormat().isAllCaps()) || (this.font.getFormat().isSmallCaps());

            // Caps formats upper-case the text before drawing. The fourth argument is 255 for
            // italic or underline and 0 otherwise, the same as in measure.
            LabelDrawer.drawText(canvas, bounds, upper ? text.toUpperCase() : text, (isItalic()) || (isUnderline()) ? 255 : 0, this.font.getFont(), this.font.getBrush(), getWidth(), getHeight(), getHAlign(), getAlignment());
        }
        else {
            CellPosition measure = new CellPosition();

            // Shaped text maps width and height through LabelDrawer.toAlignment into the row and
            // column of the position given to TextBox.
            measure.setRow(LabelDrawer.toAlignment(getWidth()));
            measure.setColumn(LabelDrawer.toAlignment(getHeight()));

            TextBox rect = new TextBox(bounds, measure, getShapes(), getOwner().getFont(), isRotated());

            rect.draw(canvas, this.font.getContext().getHandler());
        }

        canvas.restoreState(state);
    }

    public boolean hasText()
    {
        if (this.text == null) {
            return false;
        }
        return this.text.length() > 0;
    }

    public Size measure(Size reference)
            throws Exception
    {
        // The result of this call is discarded.
        Size.empty();
        if (!hasShapes()) {
            String text = getText();
            boolean upper = (this.font.getFormat().isAllCaps()) || (this.font.getFormat().isSmallCaps());
            text = upper ? text.toUpperCase() : text;

            if ((!isItalic()) && (!isUnderline())) {
                Size layoutBox = reference;

                // At plus or minus 90 degrees the reference box is swapped, so the text is
                // measured against the space it has once turned.
                if (Math.abs(getRotation()) == 90) {
                    layoutBox = new Size(reference.getHeight(), reference.getWidth());
                }

                Size xs = LabelDrawer.measureText(this.font.getContext().getCanvas(), text, 0, this.font.getFont(), layoutBox, getWidth(), getHeight(), getHAlign());
                // Two extra units of height are added before caching.
                xs.setHeight(xs.getHeight() + 2);
                this.measureCache = xs;
                // bounding box of the rotated text
                double angle = this.rotation * Math.PI / 180.0D;
                // For example, a 100 by 20 box at 30 degrees gives 86.6 + 10 + 0.5 = 97.1, so 97
                // wide, and 50 + 17.3 + 0.5 = 67.8, so 67 high.
                int rotatedWidth = (int)(xs.getWidth() * Math.abs(Math.cos(angle)) + xs.getHeight() * Math.abs(Math.sin(angle)) + 0.5D);
                int rotatedHeight = (int)(xs.getWidth() * Math.abs(Math.sin(angle)) + xs.getHeight() * Math.abs(Math.cos(angle)) + 0.5D);

                return new Size(rotatedWidth, rotatedHeight);
            }

            // Italic or underline text is measured unrotated with 255 and leaves measureCache
            // unchanged.
            return LabelDrawer.measureText(this.font.getContext().getCanvas(), text, 255, this.font.getFont(), reference, getWidth(), getHeight(), getHAlign());
        }
        // Shaped text is measured with a 1 by 1 position against the full reference box, then
        // rounded to whole units before caching and rotation.
        CellPosition measure = new CellPosition();

        measure.setRow(1);
        measure.setColumn(1);

        Bounds box = new TextBox(new Bounds(0.0F, 0.0F, reference.getWidth(), reference.getHeight()), measure, getShapes(), getOwner().getFont(), isRotated()).measure(this.font.getContext().getCanvas(), this.font.getContext().getHandler());

        Size xs = new Size((int)(box.getWidth() + 0.5D), (int)(box.getHeight() + 0.5D));
        this.measureCache = xs;
        // bounding box of the rotated text
        double angle = this.rotation * Math.PI / 180.0D;
        int rotatedWidth = (int)(xs.getWidth() * Math.abs(Math.cos(angle)) + xs.getHeight() * Math.abs(Math.sin(angle)) + 0.5D);
        int rotatedHeight = (int)(xs.getWidth() * Math.abs(Math.sin(angle)) + xs.getHeight() * Math.abs(Math.cos(angle)) + 0.5D);

        return new Size(rotatedWidth, rotatedHeight);
    }

    @Override
    public LayoutElement getLayout()
    {
        return this.font;
    }
}
