package app.chart;

/** The outer shadow of a shape: distance and angle of its offset, blur radius and colour. */
public class ShadowStyle {

    public double distance;
    public double angle;
    public double blur;
    public Color color = Color.black();

    public double getDistance() {
        return distance;
    }

    public double getAngle() {
        return angle;
    }

    public double getBlur() {
        return blur;
    }

    public Color getColor() {
        return color;
    }
}
