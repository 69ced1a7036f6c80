/*
 * Reduces a gradient fill's stops and fill object to simple values: a kind code, four position
 * ratios, an angle, a split value and the end stops. The constructor classifies the stop list
 * once. Two stops set threePoint, and so do three stops whose first and third colors give the same
 * workbook RGB value. Any other count stores the stops, encoded by TierCodec, in bytes.
 * getSplitValue and getLastPoint then treat the middle stop of a three-stop threePoint gradient as
 * its end.
 */
package app.chart;

import com.aspose.cells.Workbook;

public class ChartSeriesInfo {
    public FillFormat3 series;
    public byte[] bytes;
    public boolean threePoint;

    public ChartSeriesInfo(FillFormat3 s) {
        super();
        this.threePoint = false;
        this.series = s;
        GradientPointList pts = s.getPoints();
        Workbook wb = s.workbook;
        switch (s.getPoints().getCount()) {
            case 2:
                this.threePoint = true;
                break;
            case 3:
                this.threePoint = (pts.get(0).mask.getRgbInt(wb) != pts.get(2).mask.getRgbInt(wb)) ? false : true;
                break;
            default:
                // bytes is set only here, so with two or three stops it stays null.
                this.bytes = TierCodec.encodeTiers(pts);
                break;
        }
    }

    public int getKind() {
        // Default kind is 100. A StateSnapshot gives 7 or 4 by its flag. A GradientFill gives 5, or
        // 6 when both axes are centered on half of BooleanFlag.size.
        int rv = 100;
        Object d = this.series.fill;
        if (d instanceof StateSnapshot) {
            StateSnapshot ex = (StateSnapshot) d;
            rv = ex.flag ? 7 : 4;
        } else if (d instanceof GradientFill) {
            GradientFill pr = (GradientFill) d;
            rv = 5;
            int sz = BooleanFlag.size;
            if ((pr.positionB == pr.positionD) && (pr.positionC == pr.positionE)
                    && (pr.positionB == (sz / 2)) && (pr.positionC == (sz / 2)))
                rv = 6;
        }
        return rv;
    }

    public double[] getRatios() {
        double[] rv = new double[4];
        Object d = this.series.fill;
        if (d instanceof GradientFill) {
            GradientFill pr = (GradientFill) d;
            int sz = BooleanFlag.size;
            // Left and top are fractions of the size, and right and bottom are one minus the
            // fraction: with size 100, right 30 gives 0.7. All values stay 0 unless the fill is a
            // GradientFill.
            rv[0] = ((double) pr.positionB) / ((double) sz);
            rv[1] = ((double) pr.positionC) / ((double) sz);
            rv[2] = 1.0 - (((double) pr.positionD) / ((double) sz));
            rv[3] = 1.0 - (((double) pr.positionE) / ((double) sz));
        }
        return rv;
    }

    /**
     * Only StateSnapshot fills get an angle, computed as 90 minus the series angle and wrapped:
     * angle 30 gives 60, and angle 120 gives -30 and then 330. Any other fill gives 0.
     */
    public double getAngle() {
        Object d = this.series.fill;
        double rv = 0.0;
        if ((d != null) && (d instanceof StateSnapshot)) {
            double angle = this.series.getAngle();
            rv = 90 - angle;
            if (rv < 0)
                rv += 360;
        }
        return rv;
    }

    /**
     * For a three-stop threePoint gradient, returns the middle stop's value cast to int, so 37.6
     * becomes 37. Otherwise returns 100.
     */
    public int getSplitValue() {
        int rv = 100;
        if (this.threePoint && (this.series.getPoints().getCount() == 3)) {
            NumericSet pt = this.series.getPoints().get(1);
            rv = (int) pt.getValue();
        }
        return rv;
    }

    public NumericSet getFirstPoint() {
        return this.series.getPoints().get(0);
    }

    /**
     * A three-stop threePoint list returns its middle stop. Two stops, or three with differing
     * outer colors, return the final stop.
     */
    public NumericSet getLastPoint() {
        if ((this.series.getPoints().getCount() == 3)
                && this.threePoint)
            return this.series.getPoints().get(1);
        else
            return this.series.getPoints().get((this.series.getPoints()
                    .getCount() - 1));
    }
}
