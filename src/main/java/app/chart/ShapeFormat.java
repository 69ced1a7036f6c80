/*
 * Describes and draws the fill of a chart element, with a mode choosing no fill (0), a solid
 * colour (1, 2) or a helper-backed fill (3 to 5). Drawing passes through drawPathScaled into
 * drawPathTinted, which builds a paint, draws it on the owner's canvas, then hands it to the style
 * helper or disposes it. In mode 1, resolveColor derives the colour from the owner's theme once,
 * guarded by themeDirty, and may switch the mode to 0. applyColor and applyThemeColor push an
 * outside colour into whichever fill the mode selects.
 */
package app.chart;

import app.biff.util.RenderRegistry;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Rect;
import app.biff.util.graphics.SolidPaint;
import app.biff.util.geom.path.Path;

public class ShapeFormat extends ShapeSettings implements AxisHandler {
    /**
     * Created lazily by getStyleHelper or getFillHelper; emitGraphic and createGraphicScaled read
     * the field directly in modes 3 to 5.
     */
    public StyleHelper fillHelper;
    public CellColor fillSource;
    public CellColor lineSource;
    /**
     * True until resolveColor has run once in mode 1; copyFrom carries it across.
     */
    public boolean themeDirty;
    /**
     * Lets release do its work at most once.
     */
    public boolean disposed;
    public ChartContext2 owner;
    public Object source;
    /**
     * Selects the theme branch in resolveColor and, when 7, the point test in isDisplayed.
     */
    public int type;
    /**
     * Set by resolveColor and applyThemeFill; createGraphicScaled paints it unless isDisplayed
     * holds, in which case altColor is used.
     */
    public Color color;
    public Color altColor;
    public boolean transparent;
    /**
     * Cleared by setTransparent; in isDisplayed it decides whether this format's own transparency
     * or the series geometry's is tested.
     */
    public boolean useTheme;
    public int mode;
    public boolean hidden;

    /**
     * Starts solid with empty colours and a pending theme resolution, so the first draw picks a
     * theme colour.
     */
    public ShapeFormat(ChartContext2 owner, Object source, int type) {
        this.themeDirty = true;
        this.hidden = false;
        this.disposed = false;
        this.owner = owner;
        this.source = source;
        this.type = type;
        this.color = Color.empty();
        this.altColor = Color.empty();
        this.transparent = false;
        this.useTheme = true;
        this.mode = 1;
    }

    public ChartContext2 getOwner() {
        return this.owner;
    }

    @Override
    public void setMode(int i) {
        this.mode = i;
    }

    public void drawPath(Path p) throws Exception {
        drawPathScaled(p, 1.0f);
    }

    public void drawPathScaled(Path p, float shade) throws Exception {
        drawPathTinted(p, shade, p);
    }

    /**
     * path is where the paint lands and other is what the paint is built from. Mode 0 or a null
     * path draws nothing, and the paint is emitted only after drawing because emitGraphic may
     * dispose it.
     */
    public void drawPathTinted(Path path, float shade, Path other) throws Exception {
        if (getMode() == 0 || path == null || other == null) {
            return;
        }
        FillShape paint = createGraphicScaled(other, shade);
        this.owner.getCanvas().draw(paint, path);
        emitGraphic(paint);
    }

    /**
     * In modes 3 to 5 the helper receives the paint; otherwise it is disposed here, so callers
     * must not use it afterwards.
     */
    public final void emitGraphic(FillShape graphic) {
        if (isEmbedded()) {
            this.fillHelper.emit(graphic);
        } else {
            graphic.dispose();
        }
    }

    public void drawShape(Rect r) throws Exception {
        // Wraps the rectangle's four edges in a Bounds and fills that at full shade.
        drawTransform(new Bounds(r.getLeft(), r.getTop(), r.getRight(), r.getBottom()));
    }

    public void drawTransform(Bounds b) throws Exception {
        Path path = new Path();
        path.setBounds(b);
        drawPathScaled(path, 1.0f);
    }

    @Override
    public void setFillSource(CellColor linked) {
        this.fillSource = linked;
    }

    @Override
    public void setAltColor(Color c) {
        this.altColor = c;
    }

    @Override
    public void setTransparent(boolean b) {
        // An explicit transparency setting also makes isDisplayed test this flag instead of the
        // series geometry.
        this.transparent = b;
        this.useTheme = false;
    }

    /**
     * Embedded formats match only other embedded ones with equal helpers; otherwise mode and both
     * colour accessors must match. Example: mode 1 and mode 2 with the same colours differ.
     */
    public boolean sameStyleAs(ShapeFormat fmt) {
        if (isEmbedded() || fmt.isEmbedded()) {
            if (isEmbedded() != fmt.isEmbedded()) {
                return false;
            }
            if (!getStyleHelper().sameAs(fmt.getStyleHelper())) {
                return false;
            }
            return true;
        }
        if (getMode() != fmt.getMode()) {
            return false;
        }
        if (!getColor().equals(fmt.getColor())) {
            return false;
        }
        if (!getAltColorValue().equals(fmt.getAltColorValue())) {
            return false;
        }
        return true;
    }

    public int getType() {
        return this.type;
    }

    public FillShape createGraphic(Path path) throws Exception {
        return createGraphicScaled(path, 1.0f);
    }

    public FillShape createGraphicScaled(Path path, float shade) throws Exception {
        FillShape paint;
        // Runs first so a pending theme colour is settled; it may set mode 0, which makes
        // isEmbedded false and sends the call to the solid branch.
        resolveColor();
        boolean displayed = isDisplayed();
        if (isEmbedded()) {
            paint = this.fillHelper.createFill(path, displayed, shade);
        } else {
            // Solid branch: altColor replaces color when the point counts as displayed.
            Color c = this.color;
            if (displayed) {
                c = this.altColor;
            }
            // Only RGB is scaled by shade; alpha is kept. For example, shade = 0.5 turns red 200 into 100.
            paint = new SolidPaint(Color.fromArgb(c.getAlpha() & 255,
                    (int) (((float) (c.getRed() & 255)) * shade),
                    (int) (((float) (c.getGreen() & 255)) * shade),
                    (int) (((float) (c.getBlue() & 255)) * shade)));
        }
        return paint;
    }

    @Override
    public void setLineSource(CellColor linked) {
        this.lineSource = linked;
    }

    /**
     * Copies field by field, sharing the other format's colour, source and linked-colour
     * references. The helper is copied into this format's own helper only when the other has one;
     * disposed and hidden are left as they are.
     */
    public void copyFrom(ShapeFormat fmt) {
        this.owner = fmt.owner;
        this.type = fmt.type;
        this.altColor = fmt.altColor;
        if (fmt.fillHelper != null) {
            getStyleHelper().copyFrom(fmt.fillHelper);
        }
        this.color = fmt.color;
        this.mode = fmt.mode;
        this.transparent = fmt.transparent;
        this.useTheme = fmt.useTheme;
        this.source = fmt.source;
        this.fillSource = fmt.fillSource;
        this.lineSource = fmt.lineSource;
        this.themeDirty = fmt.themeDirty;
    }

    @Override
    public void setColor(Color c) {
        this.color = c;
    }

    @Override
    public void setHidden(boolean b) {
        this.hidden = b;
    }

    /**
     * True for 6 to 11, 14 to 34 and 50 to 56; 12, 13 and 35 to 49 give false.
     */
    public final boolean isChartType(int n) {
        switch (n) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
                return true;
            default:
                return false;
        }
    }

    /**
     * Mode 1 takes the colour directly; other modes change only placeholder-linked parts, and
     * nothing while hidden.
     */
    public void applyColor(Color c) {
        if (this.mode == 1) {
            setColor(c);
        } else if (!isHiddenFlag()) {
            applyThemeColor(c);
        }
    }

    @Override
    public void setShadowVisible(boolean b) {
    }

    public boolean isTransparent() {
        return this.transparent;
    }

    @Override
    public StyleProvider getFillHelper() {
        if (this.fillHelper == null) {
            this.fillHelper = new StyleHelper(this);
        }
        return this.fillHelper;
    }

    // Replaces the placeholder colours of the current fill with the given colour.
    public final void applyThemeColor(Color c) {
        // Mode 2 replaces the colour only when its linked source is a placeholder.
        if (this.mode == 2 && getLinked() != null && getLinked().isPlaceholder()) {
            setColor(c);
        } else if (this.mode == 5) {
            // Pattern mode: each side linked to a placeholder is resolved against the owner's
            // colour context, and the pattern is rebuilt, keeping its type, only if a side
            // changed.
            Color back = getStyleHelper().getPattern().getBackColor();
            boolean changed = false;
            if (getStyleHelper().getBackSource() != null && getStyleHelper().getBackSource().isPlaceholder()) {
                back = ColorResolver.resolve(getOwner().getColorContext(), c, getStyleHelper().getBackSource());
                changed = true;
            }
            Color fore = getStyleHelper().getPattern().getForeColor();
            if (getStyleHelper().getForeSource() != null && getStyleHelper().getForeSource().isPlaceholder()) {
                fore = ColorResolver.resolve(getOwner().getColorContext(), c, getStyleHelper().getForeSource());
                changed = true;
            }
            if (changed) {
                getStyleHelper().setPattern(fore, back, getStyleHelper().getPattern().getPatternType());
            }
        } else if (this.mode == 3) {
            // Gradient mode: matching stops are updated in place, so the gradient is not rebuilt.
            GradientStopList stops = getStyleHelper().getGradient().getStops();
            for (int i = 0; i < stops.getCount(); i++) {
                GradientStop stop = stops.getStop(i);
                if (stop.getColorSource() != null && stop.getColorSource().isPlaceholder()) {
                    stop.setColor(ColorResolver.resolve(getOwner().getColorContext(), c, stop.getColorSource()));
                }
            }
        }
    }

    /**
     * With disposing false, as from finalize, the format is only marked; with true the helper is
     * disposed too. Later calls do nothing.
     */
    public void release(boolean disposing) {
        if (!this.disposed) {
            if (disposing && this.fillHelper != null) {
                this.fillHelper.dispose();
            }
            this.disposed = true;
        }
    }

    @Override
    public void dispose() {
        // Releases first, then removes the format from the render registry.
        release(true);
        RenderRegistry.unregister(this);
    }

    public Color getColor() {
        // Mode 0 reports an empty colour; otherwise altColor is returned.
        if (this.mode == 0) {
            return Color.empty();
        }
        return this.altColor;
    }

    /**
     * Picks a colour by owner type: up to 32 uses bg1 and only when useDarkBg is set, 33 and 34
     * tint dk1 by 0.2, and above 40 dk1 is tinted by 0.95. For 35 to 40 the accent is numbered
     * type - 34, so type 37 gives accent3 tinted 0.2. Every path that sets a colour ends with
     * alpha 255.
     */
    public final void applyThemeFill(boolean useDarkBg) {
        if (this.owner.getType() <= 32) {
            if (!useDarkBg) {
                return;
            }
            this.color = this.owner.getHandler().getTheme().getColor("bg1");
        } else if (this.owner.getType() <= 34) {
            this.color = this.owner.getHandler().getTheme().getColor("dk1");
            this.color = this.owner.getHandler().getTheme().tint(this.color, 0.2d);
        } else if (this.owner.getType() <= 40) {
            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 34));
            this.color = this.owner.getHandler().getTheme().tint(this.color, 0.2d);
        } else {
            this.color = this.owner.getHandler().getTheme().getColor("dk1");
            this.color = this.owner.getHandler().getTheme().tint(this.color, 0.95d);
        }
        this.color = Color.withAlpha(255, this.color);
    }

    /** The fill of the modes 3 to 5 (gradient, picture, pattern). */
    public StyleHelper getFillFormat() {
        return getStyleHelper();
    }

    /**
     * Same lazy creation as getFillHelper, typed as StyleHelper for callers that need its methods.
     */
    public StyleHelper getStyleHelper() {
        if (this.fillHelper == null) {
            this.fillHelper = new StyleHelper(this);
        }
        return this.fillHelper;
    }

    @Override
    public void finalize() throws Exception {
        // Marks the format released without disposing the helper.
        release(false);
    }

    public Color getAltColorValue() {
        // Mode 0 reports an empty colour; otherwise color is returned.
        if (this.mode == 0) {
            return Color.empty();
        }
        return this.color;
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    public CellColor getLinked() {
        return this.fillSource;
    }

    public boolean isEmbedded() {
        return this.mode == 3 || this.mode == 5 || this.mode == 4;
    }

    public boolean isHiddenFlag() {
        return this.hidden;
    }

    /**
     * Embedded fills give false and mode 0 gives true; otherwise the result comes from alpha, so
     * 250 gives true and 251 false.
     */
    public boolean isOpaque() {
        if (isEmbedded()) {
            return false;
        }
        if (getMode() == 0) {
            return true;
        }
        return (this.color.getAlpha() & 255) <= 250;
    }

    // Derives the default colour from the theme once; some style indexes leave the colour untouched.
    public void resolveColor() {
        Color accentHover2;
        // Only mode 1 is resolved; other modes leave themeDirty untouched.
        if (this.mode == 1) {
            if (this.themeDirty) {
                // dk1 is the base for most tints below.
                Color obj = this.owner.getHandler().getTheme().getColor("dk1");
                switch (this.type) {
                    // Element type 0: owner types up to 32 use bg1, 33 to 40 use lt1, and above 40
                    // dk1 itself.
                    case 0:
                        if (this.owner.getType() <= 32) {
                            accentHover2 = this.owner.getHandler().getTheme().getColor("bg1");
                            break;
                        } else if (this.owner.getType() > 40) {
                            accentHover2 = obj;
                            break;
                        } else {
                            accentHover2 = this.owner.getHandler().getTheme().getColor("lt1");
                            break;
                        }
                    case 1:
                        // Element type 1: the listed shape types or an enclosed shape switch the
                        // fill off with mode 0; otherwise applyThemeFill runs with bg1 allowed.
                        // Both paths return before the alpha step, which applyThemeFill does on
                        // its own.
                        if (this.owner.getShapeType() == 44
                                || this.owner.getShapeType() == 45
                                || this.owner.getShapeType() == 48
                                || this.owner.getShapeType() == 49
                                || this.owner.getShapeType() == 47
                                || this.owner.getShapeType() == 46
                                || this.owner.getShapeType() == 35
                                || this.owner.getShapeType() == 36 || this.owner.isEnclosedShape()) {
                            this.mode = 0;
                        } else {
                            applyThemeFill(true);
                        }
                        this.themeDirty = false;
                        return;
                    case 3:
                    case 4:
                        // Types 3 and 4 disallow bg1, so owner types up to 32 keep their current
                        // colour.
                        applyThemeFill(false);
                        this.themeDirty = false;
                        return;
                    // Owner types come in groups of eight: dk1 tinted 0.25, dk1 tinted 0.05, then
                    // six accents tinted 0.25, so type 12 gives accent2 (12 - 10). Types 33 to 40
                    // and 42 use lt1, 41 tints dk1, 43 to 48 tint accents, and above 48 the colour
                    // is kept.
                    case 14:
                        if (this.owner.getType() == 1) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.25d);
                            break;
                        } else if (this.owner.getType() == 2) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.05d);
                            break;
                        } else if (this.owner.getType() <= 8) {
                            // color briefly holds the raw accent; the tinted value replaces it
                            // after the switch.
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 2));
                            accentHover2 = this.owner.getHandler().getTheme().tint(this.color, 0.25d);
                            break;
                        } else if (this.owner.getType() == 9) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.25d);
                            break;
                        } else if (this.owner.getType() == 10) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.05d);
                            break;
                        } else if (this.owner.getType() <= 16) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 10));
                            accentHover2 = this.owner.getHandler().getTheme().tint(this.color, 0.25d);
                            break;
                        } else if (this.owner.getType() == 17) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.25d);
                            break;
                        } else if (this.owner.getType() == 18) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.05d);
                            break;
                        } else if (this.owner.getType() <= 24) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 18));
                            accentHover2 = this.owner.getHandler().getTheme().tint(this.color, 0.25d);
                            break;
                        } else if (this.owner.getType() == 25) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.25d);
                            break;
                        } else if (this.owner.getType() == 26) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.05d);
                            break;
                        } else if (this.owner.getType() <= 32) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 26));
                            accentHover2 = this.owner.getHandler().getTheme().tint(this.color, 0.25d);
                            break;
                        } else if (this.owner.getType() <= 40) {
                            accentHover2 = this.owner.getHandler().getTheme().getColor("lt1");
                            break;
                        } else if (this.owner.getType() == 41) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.25d);
                            break;
                        } else if (this.owner.getType() == 42) {
                            accentHover2 = this.owner.getHandler().getTheme().getColor("lt1");
                            break;
                        } else if (this.owner.getType() <= 48) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 42));
                            accentHover2 = this.owner.getHandler().getTheme().tint(this.color, 0.25d);
                            break;
                        } else {
                            this.themeDirty = false;
                            return;
                        }
                    case 15:
                        // Same grouping with tints 0.85 and 0.95 for the first two types of each
                        // group and accents shaded 0.25, so type 20 gives accent2 shaded; type 42
                        // uses dk1 unchanged.
                        if (this.owner.getType() == 1) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.85d);
                            break;
                        } else if (this.owner.getType() == 2) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.95d);
                            break;
                        } else if (this.owner.getType() <= 8) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 2));
                            accentHover2 = this.owner.getHandler().getTheme().shade(this.color, 0.25d);
                            break;
                        } else if (this.owner.getType() == 9) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.85d);
                            break;
                        } else if (this.owner.getType() == 10) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.95d);
                            break;
                        } else if (this.owner.getType() <= 16) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 10));
                            accentHover2 = this.owner.getHandler().getTheme().shade(this.color, 0.25d);
                            break;
                        } else if (this.owner.getType() == 17) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.85d);
                            break;
                        } else if (this.owner.getType() == 18) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.95d);
                            break;
                        } else if (this.owner.getType() <= 24) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 18));
                            accentHover2 = this.owner.getHandler().getTheme().shade(this.color, 0.25d);
                            break;
                        } else if (this.owner.getType() == 25) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.85d);
                            break;
                        } else if (this.owner.getType() == 26) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.95d);
                            break;
                        } else if (this.owner.getType() <= 32) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 26));
                            accentHover2 = this.owner.getHandler().getTheme().shade(this.color, 0.25d);
                            break;
                        } else if (this.owner.getType() == 33) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.85d);
                            break;
                        } else if (this.owner.getType() == 34) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.95d);
                            break;
                        } else if (this.owner.getType() <= 40) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 34));
                            accentHover2 = this.owner.getHandler().getTheme().shade(this.color, 0.25d);
                            break;
                        } else if (this.owner.getType() == 41) {
                            accentHover2 = this.owner.getHandler().getTheme().tint(obj, 0.85d);
                            break;
                        } else if (this.owner.getType() == 42) {
                            accentHover2 = obj;
                            break;
                        } else if (this.owner.getType() <= 48) {
                            this.color = this.owner.getHandler().getTheme().getColor("accent" + (this.owner.getType() - 42));
                            accentHover2 = this.owner.getHandler().getTheme().shade(this.color, 0.25d);
                            break;
                        } else {
                            this.themeDirty = false;
                            return;
                        }
                    default:
                        // Other element types keep their colour and are only marked resolved.
                        this.themeDirty = false;
                        return;
                }
                // Every branch that breaks out of the switch ends here with alpha forced to 255.
                this.color = accentHover2;
                this.color = Color.withAlpha(255, accentHover2);
            }
            this.themeDirty = false;
        }
    }

    public boolean isDisplayed() {
        // Only element type 7 can count as displayed; source is then cast to Node2. The point's
        // series type code must pass isChartType, it must be transparent (its own flag without
        // theme, the series geometry's with theme), and it must be below its threshold.
        if (this.type == 7 && !this.useTheme) {
            Node2 pt = (Node2) this.source;
            if (isChartType(pt.getOwner().getSeries().getTypeCode()) && isTransparent() && pt.isBelowThreshold()) {
                return true;
            }
        } else if (this.type == 7 && this.useTheme) {
            Node2 pt2 = (Node2) this.source;
            if (isChartType(pt2.getOwner().getSeries().getTypeCode()) && pt2.getOwner().getSeries().getGeometry().isTransparent() && pt2.isBelowThreshold()) {
                return true;
            }
        }
        return false;
    }

    /** The bounds the format fills, as its frame last placed it. */
    public Bounds bounds = Bounds.empty();

    /** A format draws unless its mode is 0 or it is hidden. */
    public boolean isVisible() {
        return this.mode != 0 && !this.hidden;
    }

    public boolean isEnabled() {
        return isVisible();
    }

    /** Settles a pending theme colour before drawing. */
    public void refresh() {
        resolveColor();
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public void applyBounds(Rect rect) {
        // Stores the rectangle's left, top, width and height.
        this.bounds = new Bounds(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
    }

    /** The width of the format's outline. */
    public int width;

    public void setWidth(int width) {
        this.width = width;
    }

    /** The fill kind is the drawing mode: 0 none, 1 and 2 solid, 3 to 5 through the helper. */
    public int getFillType() {
        return getMode();
    }

    public void fillPath(Path p) throws Exception {
        // Fills the path at full shade through the normal drawing path.
        drawPath(p);
    }
}
