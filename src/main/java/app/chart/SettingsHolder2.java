/*
 * Holds a replaceable Point model, created empty in the constructor and swapped by setModel.
 */
package app.chart;

import app.biff.util.geom.Point;

public class SettingsHolder2 extends BoundsBase {
    public Point model;

    public SettingsHolder2() {
        new Point();
        model = new Point();
    }

    public Point getModel() {
        return model;
    }

    public void resetModel(Point parentPoint) {
    }

    public void setModel(Point aPoint) {
        model = aPoint;
    }
}
