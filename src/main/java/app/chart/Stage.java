/*
 * Evaluates a table of formulas for a shape at a given size and builds its outline paths from the
 * results. render calls prepare, which fills a value array with eleven built-in size values
 * followed by one value per rule. render then passes that array to each PathData, which reads
 * numbers back through readValue and its variants. Numbers are encoded as longs that are either
 * literals, indexes into the value array, or indexes into the adjustable ranges. In a nonzero mode
 * the rules and items come from a registered parent stage, while the ranges are this stage's own
 * copies.
 */
package app.chart;

import app.biff.util.geom.path.Path;

public class Stage {
    /**
     * 0 when this stage owns its rules and items, and -1 after the no-argument constructor. Any
     * other value is the key used to look up the parent.
     */
    public int mode;
    public static ShapeFill[] EMPTY = new ShapeFill[0];
    public ShapeBounds[] extraLabels;
    public ShapeBounds[] labels;
    public PathData[] items;
    public Stage parent;
    /**
     * Adjustable values referenced by the high encoded numbers; they are copied per stage so
     * changes stay local.
     */
    public ShapePoint[] ranges;
    public ShapeSegment[] rules;

    public Stage() {
        this.mode = -1;
        this.parent = null;
    }

    /**
     * Builds a self-contained stage in mode 0. A label is wrapped together with extraLabel, and
     * extraLabel is wrapped even when it is null.
     */
    public Stage(ShapePoint[] ranges, ShapeSegment[] rules, ShapeCurve[] curves, ShapeFill[] fills, PathData[] items, ShapeBounds label, ShapeBounds extraLabel) {
        this.mode = -1;
        this.parent = null;
        this.ranges = ranges;
        this.rules = rules;
        this.items = items;
        this.mode = 0;
        if (label != null) {
            this.labels = new ShapeBounds[]{label};
            this.extraLabels = new ShapeBounds[]{extraLabel};
        }

    }

    public static ShapePoint[] copyRanges(ShapePoint[] source) {
        ShapePoint[] copy = new ShapePoint[source.length];

        for (int i = 0; i < source.length; ++i) {
            // Each element is rebuilt through the ShapePoint constructor, so the copy holds new
            // element objects.
            copy[i] = new ShapePoint(source[i]);
        }

        return copy;
    }

    public float readValue(double[] values, byte[] flags, long ref) {
        byte[] flagOut = new byte[]{0};
        // The flag read alongside the value is discarded; only the number is returned.
        float result = this.readValueWithFlags(values, flags, ref, flagOut);
        byte flag = flagOut[0];
        return result;
    }

    // References below the lower bound index the computed values, references above
    // the upper bound index the ranges; anything in between is a literal.
    public float readValueWithFlags(double[] values, byte[] flags, long ref, byte[] flagOut) {
        flagOut[0] = 0;
        // Encoded examples: -27273042329601 reads slot 0, 27273042316901 reads ranges[0], and 5000
        // is the literal 5000. Unlike readOrNaN, this returns the stored value whether or not the
        // slot has been resolved.
        if (ref < -27273042329600L) {
            int slot = (int) (-27273042329600L - ref - 1L);
            flagOut[0] = flags[slot];
            return (float) values[slot];
        } else if (ref <= 27273042316900L) {
            return (float) ref;
        } else {
            int rangeIndex = (int) (ref - 27273042316900L - 1L);
            return this.ranges[rangeIndex].getValue();
        }
    }

    // Fills the first 11 slots with built-in values and then evaluates the rule
    // formulas repeatedly until no further slot can be resolved.
    public void prepare(float width, float height, byte[][] flags, double[][] values) {
        double widthValue = (double) width;
        double heightValue = (double) height;
        Stage source;
        if (this.mode != 0) {
            source = this.parent;
        } else {
            source = this;
        }

        ShapeSegment[] segments = source.rules;
        // Results come back through the single-element arrays. Slots 0 to 10 are built-ins, and
        // slot 11 + k holds the result of rules[k].
        values[0] = new double[segments.length + 11];
        flags[0] = new byte[segments.length + 11];
        byte[] flagRow = flags[0];
        flagRow[7] = 1;
        flagRow[8] = 4;
        flagRow[9] = 2;
        flagRow[10] = 8;

        // Bit 0x10 marks a slot as resolved; the built-ins start resolved so rules can read them
        // at once.
        for (int i = 0; i < 11; ++i) {
            flags[0][i] = (byte) (flags[0][i] | 0x10);
        }

        values[0][0] = 2.16E07;
        values[0][1] = widthValue;
        values[0][2] = heightValue;
        values[0][3] = widthValue > heightValue ? heightValue : widthValue;
        values[0][4] = widthValue > heightValue ? widthValue : heightValue;
        values[0][5] = (double) (width / 2.0F);
        values[0][6] = (double) (height / 2.0F);
        values[0][7] = 0.0D;
        values[0][8] = 0.0D;
        values[0][9] = widthValue;
        values[0][10] = heightValue;
        int resolved = 10;

        int limit;
        // Each pass resumes at the first slot the previous pass could not resolve, and the loop
        // stops once a pass resolves nothing. Rules that refer to later slots are therefore picked
        // up on a following pass. Slots that never resolve keep 0 and lack bit 0x10.
        for (int start = 0; resolved > 0 && start < values[0].length; start = limit) {
            limit = values[0].length;
            int slot = Math.max(start, 11);
            resolved = 0;

            for (; slot < values[0].length; ++slot) {
                if ((flags[0][slot] & 0x10) != 16) {
                    ShapeSegment segment = segments[slot - 11];
                    byte[] firstOut = new byte[]{0};
                    // readOrNaN returns NaN for a slot that is not yet resolved, which postpones
                    // this rule to a later pass.
                    double first = this.readOrNaN(values[0], flags[0], segment.arg1, firstOut);
                    byte firstFlags = firstOut[0];
                    byte[] secondOut = new byte[]{0};
                    double second = this.readOrNaN(values[0], flags[0], segment.arg2, secondOut);
                    byte secondFlags = secondOut[0];
                    byte[] thirdOut = new byte[]{0};
                    double third = this.readOrNaN(values[0], flags[0], segment.arg3, thirdOut);
                    byte thirdFlags = thirdOut[0];
                    if (!Double.isNaN(first) && !Double.isNaN(second) && !Double.isNaN(third)) {
                        // For example, op 0 with 10, 20 and 4 gives 50, and op 1 with the same
                        // arguments gives 26. An op outside the listed cases leaves 0 but still
                        // marks the slot resolved.
                        switch (segment.op) {
                            case 0:
                                values[0][slot] = first * second / third;
                                break;
                            case 1:
                                values[0][slot] = first + second - third;
                                break;
                            case 2:
                                values[0][slot] = (first + second) / third;
                            case 3:
                            case 9:
                            case 11:
                            default:
                                break;
                            case 4:
                                values[0][slot] = Math.abs(first);
                                break;
                            case 5:
                                // Ops 5, 7, 13 and 15 use the same scale constant, so op 5 yields
                                // an angle in the unit that ops 7, 13 and 15 take.
                                values[0][slot] = Math.atan2(second, first) / 2.9088820866572157E-7D;
                                break;
                            case 6:
                                values[0][slot] = Math.cos(Math.atan2(third, second)) * first;
                                break;
                            case 7:
                                values[0][slot] = first * Math.cos(second * 2.9088820866572157E-7D);
                                break;
                            case 8:
                                values[0][slot] = Math.max(first, second);
                                break;
                            case 10:
                                values[0][slot] = Math.sqrt(first * first + second * second + third * third);
                                break;
                            case 12:
                                values[0][slot] = Math.sin(Math.atan2(third, second)) * first;
                                break;
                            case 13:
                                values[0][slot] = first * Math.sin(second * 2.9088820866572157E-7D);
                                break;
                            case 14:
                                values[0][slot] = Math.sqrt(first);
                                break;
                            case 15:
                                values[0][slot] = first * Math.tan(second * 2.9088820866572157E-7D);
                                break;
                            case 16:
                                values[0][slot] = first;
                        }

                        if (segment.op == 3) {
                            // Picks second when first is positive and third otherwise, so a first
                            // of zero picks third.
                            values[0][slot] = first > 0.0D ? second : third;
                        }

                        if (segment.op == 11) {
                            // Gives first if it exceeds second, and otherwise the smaller of
                            // second and third; for example, (5,3,8) gives 5, (2,3,8) gives 3 and
                            // (2,9,8) gives 8.
                            if (first > second) {
                                values[0][slot] = first;
                            } else {
                                if (second <= third) {
                                    third = second;
                                }

                                values[0][slot] = third;
                            }
                        }

                        if (segment.op == 9) {
                            values[0][slot] = Math.min(first, second);
                        }

                        // The result inherits every argument's flag bits, so the built-in flags of
                        // slots 7 to 10 spread to any rule that uses them.
                        flags[0][slot] = (byte) (((firstFlags | secondFlags) | thirdFlags) | 0x10);
                        ++resolved;
                    } else if (slot < limit) {
                        limit = slot;
                    }
                }
            }
        }

    }

    public void setMode(int newMode) {
        // The call does nothing when the mode is unchanged or the new mode is 0. Leaving mode 0
        // drops the stage's own data before the parent is looked up.
        if (this.mode != newMode && newMode != 0) {
            if (this.mode == 0) {
                this.ranges = null;
                this.rules = null;
                this.items = null;
                this.labels = null;
                this.extraLabels = null;
            }

            this.mode = newMode;
            this.parent = StageRegistry.lookup(newMode);
            if (this.parent != null) {
                // If no parent is registered, ranges keep whatever value remained after the step
                // above.
                this.ranges = copyRanges(this.parent.ranges);
            }

        }
    }

    public Path[] render(float x, float y, float width, float height) {
        Stage source;
        if (this.mode != 0) {
            source = this.parent;
        } else {
            source = this;
        }

        PathData[] pathItems = source.items;
        // Returns null, not an empty array, when there are no path items.
        if (pathItems.length == 0) {
            return null;
        } else {
            Path[] paths = new Path[pathItems.length];
            byte[][] flagHolder = new byte[][]{null};
            double[][] valueHolder = new double[][]{null};
            this.prepare(width, height, flagHolder, valueHolder);
            byte[] flags = flagHolder[0];
            double[] values = valueHolder[0];

            for (int i = 0; i < pathItems.length; ++i) {
                boolean[] resultOut = new boolean[]{false};
                Path path = pathItems[i].buildPath(this, values, flags, x, y, width, height, resultOut);
                // The flag returned by buildPath is discarded.
                boolean result = resultOut[0];
                paths[i] = path;
            }

            return paths;
        }
    }

    public final double readOrNaN(double[] values, byte[] flags, long ref, byte[] flagOut) {
        flagOut[0] = 0;
        // The range bound is tested before the slot bound, and literals between the two bounds
        // come back as doubles.
        if (ref > 27273042316900L) {
            int rangeIndex = (int) (ref - 27273042316900L - 1L);
            return this.ranges[rangeIndex].getValue();
        } else if (ref < -27273042329600L) {
            int slot = (int) (-27273042329600L - ref - 1L);
            if ((flags[slot] & 0x10) == 16) {
                flagOut[0] = flags[slot];
                return values[slot];
            } else {
                return Double.NaN;
            }
        } else {
            return (double) ref;
        }
    }

    public float readScaled(double[] values, byte[] flags, long ref) {
        byte[] flagOut = new byte[]{0};
        // Uses the same lookup as readValue, then divides by Config.angleUnit.
        float result = this.readValueWithFlags(values, flags, ref, flagOut) / Config.angleUnit;
        byte flag = flagOut[0];
        return result;
    }
}
