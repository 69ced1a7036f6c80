/*
 * Describes a gradient fill in two forms that are kept in step. The low-level form is `fill`,
 * either a StateSnapshot whose index is a linear angle or a GradientFill whose four position
 * fields describe a path gradient, together with the colour stops in `points`. The compact form is
 * a GradientState in `options`, holding mode, variant, direction and scale. configure builds the
 * low-level form from compact arguments, and syncState rebuilds `options` from `fill` and the
 * stops when it is null. applyTo, getDisplayColor and getStyleIndex call syncState first and then
 * read `options`. Colour and transparency accessors go through getStop, which seeds two stops when
 * the list is empty.
 */
package app.chart;

import app.chart.drawing.ChartContext2;
import com.aspose.cells.Workbook;
import app.chart.style.color.ColorChecks;

public class FillFormat3 extends BaseRecord {
    public Object source;
    /**
     * Holds a StateSnapshot, a GradientFill or null. Most methods branch on instanceof, and
     * copyFromFill treats anything not a StateSnapshot as a GradientFill.
     */
    public Object fill;
    /**
     * A separate GradientFill, distinct from `fill`. Here it is only created by
     * ensureSecondaryFill, copied and compared.
     */
    public GradientFill gradientFill;
    public GradientPointList points;
    /**
     * Reset to 24 by the constructor and by syncState's fallback cases.
     */
    public int defaultSize;
    /**
     * Stays null until configure or syncState fills it. Once set, syncState returns immediately,
     * so it is derived at most once per instance.
     */
    public GradientState options;
    public boolean enabled;
    public Workbook workbook;

    public FillFormat3(Object owner, Workbook book) {
        this.source = owner;
        this.workbook = book;
        this.points = new GradientPointList(this);
        this.defaultSize = 24;
        this.enabled = true;
    }

    // below 0.5 darkens toward black, above 0.5 lightens toward white
    public static Color shadeColor(Color color, double t) {
        int red = ColorChecks.getRed(color) & 0xFF;
        int green = ColorChecks.getGreen(color) & 0xFF;
        int blue = ColorChecks.getBlue(color) & 0xFF;

        // Worked values for red 200: t = 0.25 gives factor 0.5 and 100; t = 0.75 gives 200 + 55 ×
        // 0.5 = 227.5, truncated to 227. At exactly 0.5 the same Color object is returned.
        if (t < 0.5) {
            double factor = t * 2.0;
            red = (int) (red * factor);
            green = (int) (green * factor);
            blue = (int) (blue * factor);
        } else if (t > 0.5) {
            double factor = (t - 0.5) * 2.0;
            red = (int) (red + (255 - red) * factor);
            green = (int) (green + (255 - green) * factor);
            blue = (int) (blue + (255 - blue) * factor);
        } else {
            return color;
        }

        return Color.fromRgb(red, green, blue);
    }

    @Override
    public int getType() {
        return 3;
    }

    /**
     * The angle is scaled by Config.angleUnit and truncated to int. The call does nothing when the
     * fill is not a StateSnapshot. getAngle divides by the same unit.
     */
    public void setAngle(float angle) {
        if (this.fill != null && (this.fill instanceof StateSnapshot)) {
            ((StateSnapshot) this.fill).index = (int) (angle * Config.angleUnit);
        }
    }

    /**
     * Sets `options` unconditionally, then builds `fill` and stops only for styles 0–5. Any other
     * style changes nothing but `options`. Stops are appended to the existing list.
     */
    public void configure(int direction, CellColor a, double center, CellColor b, int style, int variant) {
        GradientState state = new GradientState();
        this.options = state;
        state.mode = style;
        state.variant = variant;
        state.scale = center;
        state.direction = direction;

        // Linear styles. The StateSnapshot angle index is 315 × angleUnit for style 0, 45 ×
        // angleUnit for 1, 5400000 for 4 and 0 for 5.
        if (style == 0 || style == 1 || style == 4 || style == 5) {
            StateSnapshot picture = new StateSnapshot();
            this.fill = picture;
            int angle;
            if (style != 0) {
                if (style == 1) {
                    angle = 45 * Config.angleUnit;
                    picture.index = angle;
                } else if (style != 4) {
                    if (style == 5) {
                        angle = 0;
                        picture.index = angle;
                    }
                } else {
                    angle = 5400000;
                    picture.index = angle;
                }
            } else {
                angle = 315 * Config.angleUnit;
                picture.index = angle;
            }
            picture.flag = true;

            // The variant picks the stop pattern: 1 gives a→b; 2 gives b→a; 3 gives a, b, a at
            // 0/50/100; 4 gives b, a, b. Any other variant returns with the angle set but no stops
            // added.
            NumericSet point;
            if (variant != 1) {
                if (variant != 2) {
                    if (variant != 3) {
                        if (variant != 4) {
                            return;
                        }
                        point = new NumericSet(this.points);
                        point.mask = b;
                        point.setValue(0.0d);
                        this.points.addPoint(point);

                        point = new NumericSet(this.points);
                        point.mask = a;
                        point.setValue(50.0d);
                        this.points.addPoint(point);

                        point = new NumericSet(this.points);
                        point.mask = b;
                    } else {
                        point = new NumericSet(this.points);
                        point.mask = a;
                        point.setValue(0.0d);
                        this.points.addPoint(point);

                        point = new NumericSet(this.points);
                        point.mask = b;
                        point.setValue(50.0d);
                        this.points.addPoint(point);

                        point = new NumericSet(this.points);
                        point.mask = a;
                    }
                } else {
                    point = new NumericSet(this.points);
                    point.mask = b;
                    point.setValue(0.0d);
                    this.points.addPoint(point);

                    point = new NumericSet(this.points);
                    point.mask = a;
                }
            } else {
                point = new NumericSet(this.points);
                point.mask = a;
                point.setValue(0.0d);
                this.points.addPoint(point);

                point = new NumericSet(this.points);
                point.mask = b;
            }
            // Each branch leaves its final stop unadded, so this line gives it position 100 and
            // appends it.
            point.setValue(100.0d);
            this.points.addPoint(point);
            return;
        }

        // Style 2 swaps the colours unless the variant is 1, then stores a centred path gradient.
        if (style == 2) {
            if (variant != 1) {
                CellColor temp = a;
                a = b;
                b = temp;
            }
            NumericSet point = new NumericSet(this.points);
            point.mask = a;
            point.setValue(0.0d);
            this.points.addPoint(point);

            point = new NumericSet(this.points);
            point.mask = b;
            point.setValue(100.0d);
            this.points.addPoint(point);

            // All four positions at 50000 is the exact pattern syncState and getPresetIndex
            // recognise as this centred style (mode 2, preset 4).
            GradientFill gradientFill = new GradientFill();
            gradientFill.kind = 1;
            this.fill = gradientFill;
            gradientFill.positionD = 50000;
            gradientFill.positionC = 50000;
            gradientFill.positionE = 50000;
            gradientFill.positionB = 50000;
        } else if (style == 3) {
            NumericSet point = new NumericSet(this.points);
            point.mask = a;
            point.setValue(0.0d);
            this.points.addPoint(point);

            point = new NumericSet(this.points);
            point.mask = b;
            point.setValue(100.0d);
            this.points.addPoint(point);

            GradientFill gradientFill = new GradientFill();
            gradientFill.kind = 1;
            this.fill = gradientFill;
            int value = 100000;
            if (variant == 2) {
                gradientFill.positionE = value;
            } else if (variant == 3) {
                gradientFill.positionD = 100000;
                gradientFill.positionC = 100000;
                return;
            } else {
                if (variant != 4) {
                    return;
                }
                gradientFill.positionD = 100000;
                gradientFill.positionE = 100000;
                gradientFill.positionC = 100000;
            }
            // Reached only by variants 2 and 4, since variant 3 returns early and other variants
            // return before it.
            gradientFill.positionB = value;
        }
    }

    public final void syncState(Workbook sheet) {
        if (this.options != null) {
            return;
        }
        GradientState state = new GradientState();
        this.options = state;
        // With no fill the state keeps GradientState's defaults.
        if (this.fill == null) {
            return;
        }

        if (this.fill instanceof StateSnapshot) {
            // Maps the angle index back to a mode: 0 gives 5, 2700000 gives 1, 18900000 gives 0,
            // and every other value, including 5400000, gives 4.
            int angle = ((StateSnapshot) this.fill).index;
            if (angle != 0) {
                if (angle != 2700000) {
                    if (angle != 5400000 && angle == 18900000) {
                        state.mode = 0;
                    } else {
                        state.mode = 4;
                    }
                } else {
                    state.mode = 1;
                }
            } else {
                state.mode = 5;
            }

            if (this.points == null) {
                state.direction = 2;
                this.defaultSize = 24;
                return;
            }

            // With zero or one stop, variant and direction keep their defaults.
            int count = this.points.getCount();
            if (count == 0 || count == 1) {
                return;
            }

            // Any two-stop list reads as variant 1, whichever colour comes first.
            if (count == 2) {
                state.variant = 1;
                state.direction = 3;
                return;
            }

            // Four or more stops fall back to direction 2 with defaultSize 24, and so do three
            // stops matching neither pattern below.
            if (count != 3) {
                state.direction = 2;
                this.defaultSize = 24;
                return;
            }

            // Stops at 0/50/100 whose outer colours resolve to the same RGB value against the
            // workbook read as variant 3.
            if (this.points.get(0).getValue() == 0.0d && this.points.get(1).getValue() == 50.0d && this.points.get(2).getValue() == 100.0d) {
                CellColor first = this.points.get(0).mask;
                int firstColor = first.getRgbInt(sheet);
                CellColor third = this.points.get(2).mask;
                if (firstColor == third.getRgbInt(sheet)) {
                    state.direction = 3;
                    state.variant = 3;
                    return;
                }
            }

            // This pattern needs the stops stored in the order 50, 0, 100, and compares the second
            // and third colours.
            if (this.points.get(0).getValue() == 50.0d && this.points.get(1).getValue() == 0.0d && this.points.get(2).getValue() == 100.0d) {
                CellColor second = this.points.get(1).mask;
                int secondColor = second.getRgbInt(sheet);
                CellColor third = this.points.get(2).mask;
                if (secondColor == third.getRgbInt(sheet)) {
                    state.direction = 3;
                    state.variant = 4;
                    return;
                }
            }

            state.direction = 2;
            this.defaultSize = 24;
            return;
        }

        // Path gradient: exactly two stops give direction 3, and any other count or a null list
        // gives 2.
        if (this.fill instanceof GradientFill) {
            int flag = 0;
            if (this.points != null) {
                int count = this.points.getCount();
                flag = (count == 2 ? 1 : 0);
            }

            GradientFill gradient = (GradientFill) this.fill;
            // All positions at 50000 is the centred style that configure builds for style 2.
            if (gradient.positionD == 50000 && gradient.positionB == 50000 && gradient.positionC == 50000 && gradient.positionE == 50000) {
                state.mode = 2;
                state.variant = 1;
                state.direction = (flag != 0) ? 3 : 2;
                return;
            }

            state.mode = 3;
            state.direction = (flag != 0) ? 3 : 2;

            // B and C decide the corner. For example, B = 100000 with C = 0 (configure's style 3
            // variant 2) gives variant 2, and all four at 100000 gives variant 4. A B value other
            // than 0 or 100000 leaves the variant at its default.
            int positionB = gradient.positionB;
            if (positionB == 0) {
                int positionC = gradient.positionC;
                if (positionC == 0) {
                    state.variant = 1;
                } else {
                    state.variant = 3;
                }
            } else if (positionB == 100000) {
                int positionC = gradient.positionC;
                if (positionC == 0) {
                    state.variant = 2;
                } else {
                    state.variant = 4;
                }
            }
        }
    }

    /**
     * The cast throws ClassCastException when the source is not a FillFormat3.
     */
    @Override
    public void copyFrom(BaseRecord source, CopyOptions options) {
        copyFromFill((FillFormat3) source, options);
    }

    /**
     * Deep-copies every nested object, so the copy shares no mutable state with the source. The
     * new stop list is owned by this instance.
     */
    public void copyFromFill(FillFormat3 fillFormat, CopyOptions options) {
        this.defaultSize = fillFormat.defaultSize;
        this.enabled = fillFormat.enabled;
        if (fillFormat.fill != null) {
            if (fillFormat.fill instanceof StateSnapshot) {
                this.fill = new StateSnapshot();
                ((StateSnapshot) this.fill).copyFrom((StateSnapshot) fillFormat.fill);
            } else {
                this.fill = new GradientFill();
                ((GradientFill) this.fill).copyFrom((GradientFill) fillFormat.fill);
            }
        } else {
            this.fill = null;
        }

        if (fillFormat.options != null) {
            this.options = new GradientState();
            this.options.direction = fillFormat.options.direction;
            this.options.scale = fillFormat.options.scale;
            this.options.mode = fillFormat.options.mode;
            this.options.variant = fillFormat.options.variant;
        } else {
            this.options = null;
        }

        if (fillFormat.gradientFill != null) {
            this.gradientFill = new GradientFill();
            this.gradientFill.copyFrom(fillFormat.gradientFill);
        } else {
            this.gradientFill = null;
        }

        if (fillFormat.points != null) {
            this.points = new GradientPointList(this);
            this.points.copyFrom(fillFormat.points, options);
        } else {
            this.points = null;
        }
    }

    /**
     * syncState runs first so `options` is never null here. The mode 3, variant 1 and variant 3
     * branches read stops 0 and 1, and variants 2 and 4 read them swapped. Each of these branches
     * needs at least two stops. Any other variant sends two new CellColor(false) colours.
     */
    public void applyTo(CellFormat3 cellFormat, Workbook workbook) {
        syncState(workbook);
        CellColor a;
        CellColor b;
        if (this.options.mode == 3 || this.options.variant == 1) {
            a = this.points.get(0).mask;
            b = this.points.get(1).mask;
        } else if (this.options.variant == 2) {
            a = this.points.get(1).mask;
            b = this.points.get(0).mask;
        } else if (this.options.variant == 3) {
            a = this.points.get(0).mask;
            b = this.points.get(1).mask;
        } else if (this.options.variant == 4) {
            a = this.points.get(1).mask;
            b = this.points.get(0).mask;
        } else {
            a = new CellColor(false);
            b = new CellColor(false);
        }
        cellFormat.setGradient(a, b, this.options.mode, this.options.variant);
    }

    /**
     * A field that is null on both sides counts as equal, and null on one side only makes the
     * fills unequal. The fill comparison is chosen by the runtime type of other.fill.
     */
    public boolean equalsFill(FillFormat3 other) {
        if (this.defaultSize != other.defaultSize) {
            return false;
        }
        if (this.enabled != other.enabled) {
            return false;
        }

        if (this.fill != null || other.fill != null) {
            if (this.fill == null || other.fill == null) {
                return false;
            }
            if (other.fill instanceof StateSnapshot) {
                if (!(this.fill instanceof StateSnapshot)) {
                    return false;
                }
                if (!((StateSnapshot) this.fill).equalTo((StateSnapshot) other.fill)) {
                    return false;
                }
            } else {
                if (!(this.fill instanceof GradientFill)) {
                    return false;
                }
                if (!((GradientFill) this.fill).equalTo((GradientFill) other.fill)) {
                    return false;
                }
            }
        }

        if (this.options != null || other.options != null) {
            if (this.options == null || other.options == null) {
                return false;
            }
            if (this.options.direction != other.options.direction) {
                return false;
            }
            if (this.options.scale != other.options.scale) {
                return false;
            }
            if (this.options.mode != other.options.mode) {
                return false;
            }
            if (this.options.variant != other.options.variant) {
                return false;
            }
        }

        if (this.gradientFill != null || other.gradientFill != null) {
            if (this.gradientFill == null || other.gradientFill == null) {
                return false;
            }
            if (!this.gradientFill.equalTo(other.gradientFill)) {
                return false;
            }
        }

        if (this.points != null || other.points != null) {
            if (this.points == null || other.points == null) {
                return false;
            }
            if (!this.points.equalTo(other.points)) {
                return false;
            }
        }

        return true;
    }

    public Object getSource() {
        Object owner = this.source;
        // A ChartContext2 owner (a fill) is resolved one level, to its state's owner.
        if (!(owner instanceof ChartContext2)) {
            return owner;
        }
        return ((ChartContext2) owner).node.owner;
    }

    /**
     * Gives a chart container only for a CellRef2 owner or a grouped SheetShape owner; every other
     * owner, including null, gives null.
     */
    public ChartContainer getColor() {
        Object owner = getSource();
        if (owner == null) {
            return null;
        }
        if (owner instanceof CellRef2) {
            return ((CellRef2) owner).getChartContainer();
        }
        if (owner instanceof SheetShape) {
            SheetShape shape = (SheetShape) owner;
            if (shape.isGroupMember()) {
                return (ChartContainer) shape.getGroup().getContainer();
            }
            return null;
        }
        return null;
    }

    /**
     * A missing fill counts as solid, as does a StateSnapshot.
     */
    public boolean isSolid() {
        if (this.fill == null) {
            return true;
        }
        return this.fill instanceof StateSnapshot;
    }

    public StateSnapshot getAngleFill() {
        if (this.fill != null && (this.fill instanceof StateSnapshot)) {
            return (StateSnapshot) this.fill;
        }
        return null;
    }

    public GradientFill getGradientFill() {
        if (this.fill != null && (this.fill instanceof GradientFill)) {
            return (GradientFill) this.fill;
        }
        return null;
    }

    public GradientFill ensureSecondaryFill() {
        if (this.gradientFill == null) {
            this.gradientFill = new GradientFill();
        }
        return this.gradientFill;
    }

    public float getAngle() {
        if (this.fill != null && (this.fill instanceof StateSnapshot)) {
            return (float) ((StateSnapshot) this.fill).index / Config.angleUnit;
        }
        return 0.0f;
    }

    /**
     * Checks run in order and the first match wins. For example, all four positions at 100000
     * match the first test and give 3. A null fill, a StateSnapshot, a kind other than 0 or 1, or
     * no match all give 5.
     */
    public int getPresetIndex() {
        if (this.fill == null) {
            return 5;
        }
        if (this.fill instanceof GradientFill) {
            GradientFill fill = (GradientFill) this.fill;
            int style = fill.kind;
            if (style == 0 || style == 1) {
                if (fill.positionC == 100000 && fill.positionB == 100000) {
                    return 3;
                }
                if (fill.positionC == 100000 && fill.positionE == 100000) {
                    return 2;
                }
                if (fill.positionB == 50000 && fill.positionE == 50000 && fill.positionC == 50000 && fill.positionD == 50000) {
                    return 4;
                }
                if (fill.positionD == 100000 && fill.positionB == 100000) {
                    return 1;
                }
                if (fill.positionD == 100000 && fill.positionE == 100000) {
                    return 0;
                }
            }
        }
        return 5;
    }

    /**
     * GradientFill kinds 0, 1 and 2 map to 1, 2 and 3. Every other case gives 0.
     */
    public int getDirection() {
        if (this.fill == null) {
            return 0;
        }
        if (this.fill instanceof GradientFill) {
            int kind = ((GradientFill) this.fill).kind;
            if (kind == 0) {
                return 1;
            }
            if (kind == 1) {
                return 2;
            }
            if (kind == 2) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * An empty or missing stop list returns an empty colour before syncState runs. Otherwise the
     * stop is chosen by the same rules as applyTo's first colour and resolved against getColor's
     * container.
     */
    public Color getDisplayColor() {
        if (this.points == null || this.points.getCount() == 0) {
            return Color.empty();
        }
        syncState(this.workbook);
        NumericSet point;
        if (this.options.mode == 3 || this.options.variant == 1) {
            point = this.points.get(0);
        } else if (this.options.variant == 2) {
            point = this.points.get(1);
        } else if (this.options.variant == 3) {
            point = this.points.get(0);
        } else if (this.options.variant == 4) {
            point = this.points.get(1);
        } else {
            return Color.empty();
        }
        return point.mask.toColor(this.workbook, getColor());
    }

    /**
     * syncState ensures `options` exists, so this returns the derived direction (2 or 3 when fill
     * and stops are present).
     */
    public int getStyleIndex() {
        syncState(this.workbook);
        return this.options.direction;
    }

    public GradientPointList getPoints() {
        return this.points;
    }

    /** The first (start) or last (end) stop; a gradient without stops gets two, at 0 and 100. */
    public NumericSet getStop(boolean end) {
        // Seeding keeps every colour and transparency accessor safe on an empty list. The stops
        // have no colour set here.
        if (this.points.getCount() == 0) {
            for (int i = 0; i < 2; i++) {
                NumericSet point = new NumericSet(this.points);
                point.setValue(i * 100.0D);
                this.points.addPoint(point);
            }
        }
        return this.points.get(end ? this.points.getCount() - 1 : 0);
    }

    public Color getStartColor() {
        return getStop(false).mask.resolveColor(this.workbook);
    }

    /**
     * Writes colour-info kind 2 with the colour's ARGB into the start stop's mask, seeding stops
     * first if needed.
     */
    public void setStartColor(Color color) {
        getStop(false).mask.setColorInfo(2, color.getArgb());
    }

    public void setEndColor(Color color) {
        getStop(true).mask.setColorInfo(2, color.getArgb());
    }

    /** The transparency of the start stop. */
    public double getTransparency() {
        // Read from the first stop only, via its getSum.
        return getStop(false).getSum();
    }

    /** Sets the transparency of every stop. */
    public void setTransparency(double transparency) {
        // Called only for its seeding side effect, so an empty list gets two stops before the
        // loop.
        getStop(false);
        for (int i = 0; i < this.points.getCount(); i++) {
            this.points.get(i).addAmount(transparency);
        }
    }

    public GradientFill getSecondaryFill() {
        return this.gradientFill;
    }
}
