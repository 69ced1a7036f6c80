package app.chart;

import app.chart.drawing.ChartContext2;

/** Converts the tokens of a number format between the standard spelling and a locale's spelling, one token a call. */
public interface FormatConverter {

    int fromStandard(char[] format, int index, int length, StringBuilder out, TypeTag tag);

    int toStandard(char[] format, int index, int length, StringBuilder out, TypeTag tag);

    /** The colour with a tint applied: below 0 darkens toward black, above 0 lightens toward white (-1..1). */
    static Color toColor(Color color, double tint) {
        if (color == null || tint == 0.0D) {
            return color;
        }
        int[] c = {color.getR() & 0xFF, color.getG() & 0xFF, color.getB() & 0xFF};
        for (int i = 0; i < 3; i++) {
            c[i] = (int) (tint < 0.0D ? c[i] * (1.0D + tint) : c[i] + (255 - c[i]) * tint);
        }
        return Color.fromArgb(color.getA() & 0xFF, c[0], c[1], c[2]);
    }

    /**
     * A line's dash type as a pen's dash style (0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot), read the way
     * LineRenderer reads border dash types: 0 dash, 10 dot, 1 dash-dot, 9 dash-dot-dot, anything else solid.
     */
    static int toDashStyle(int dashType) {
        switch (dashType) {
            case 0:
                return 1;
            case 10:
                return 2;
            case 1:
                return 3;
            case 9:
                return 4;
            default:
                return 0;
        }
    }

    /** The model's colours and the renderer's are one type: a colour passes unchanged. */
    static Color convert(Color color) {
        return color;
    }

    /** A pattern fill's pattern type is kept as PatternPaint numbers its hatch styles. */
    static int toPatternStyle(int patternType) {
        return patternType;
    }

    /** Carries the picture fill's transparency to the picture (the fill keeps its opacity percent times 1000). */
    static void applyPicture(ChartContext2 fill, AreaFill.PictureData picture) {
        picture.transparency = 1.0F - fill.getPictureFill().transparencyMillis / 100000.0F;
    }

    /** A gradient's path direction (1 circle, 2 rectangle, 3 shape, 0 linear) as a fill's geometry: 1 rectangle, 0 ellipse. */
    static int convert(int direction) {
        return direction == 2 ? 1 : 0;
    }

    /** A gradient's focus preset (0 to 4) as a fill's shape type; anything else centres it (4). */
    static int toShapeType(int presetIndex) {
        return presetIndex >= 0 && presetIndex <= 4 ? presetIndex : 4;
    }
}
