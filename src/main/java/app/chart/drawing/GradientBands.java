package app.chart.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.graphics.SolidPaint;
import app.chart.Color;
import java.util.ArrayList;

/** A two-colour gradient drawn as solid bands. */
public class GradientBands {
    /**
     * Splits the area into steps bands, side by side from left to right (direction 0) or from top to
     * bottom (any other direction), each a contour filled with its share of the blend from start to end.
     */
    public static ArrayList create(Color start, Color end, Bounds area, int steps, int direction) {
        ArrayList bands = new ArrayList();
        if (steps < 1) {
            return bands;
        }
        for (int i = 0; i < steps; i++) {
            float t = steps == 1 ? 0f : (float) i / (steps - 1);
            Color color = Color.fromArgb(mix(start.getAlpha(), end.getAlpha(), t), mix(start.getRed(), end.getRed(), t),
                    mix(start.getGreen(), end.getGreen(), t), mix(start.getBlue(), end.getBlue(), t));
            Bounds band = direction == 0
                    ? new Bounds(area.getX() + area.getWidth() * i / steps, area.getY(), area.getWidth() / steps, area.getHeight())
                    : new Bounds(area.getX(), area.getY() + area.getHeight() * i / steps, area.getWidth(), area.getHeight() / steps);
            Contour contour = Contour.fromBounds(band);
            contour.setFill(new SolidPaint(color));
            bands.add(contour);
        }
        return bands;
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }
}
