package app.chart.platform.common.drawing.drawing2d;

import app.chart.Color;

/** The colours of a multi-colour gradient and their positions (0 to 1) along it. */
public class ColorBlend {

    private Color[] colors = new Color[0];
    private float[] positions = new float[0];

    public Color[] getColors() {
        return colors;
    }

    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public float[] getPositions() {
        return positions;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }
}
