/*
 * Converts between internal units and pixels with a scale of zoom divided by 16. It converts
 * internal units to points by dividing by 16 and to inches by dividing by 320. A shared static
 * table maps small pixel values to units, and pixel values past its end fall back to pixels times
 * 16.
 */
package app.chart;

public class DateInterpolator implements ValueConverter {
    public double scale;
    public static int[] pixelTable = new int[0];

    public static boolean isInPixelTable(int pixelX) {
        // Only indexes above 40 that fall inside the table count, so with the initial empty table
        // this returns false.
        return pixelX > 40 && pixelX < pixelTable.length;
    }

    public DateInterpolator(double zoomLevel) {
        // For example, a zoom of 100 gives a scale of 6.25, so toPixels(16) returns 100.
        this.scale = zoomLevel / 16.0d;
    }

    @Override // app.chart.ValueConverter
    public int lookupUnits(int pixelX) {
        int[] iArr = pixelTable;
        if (pixelX < iArr.length) {
            return iArr[pixelX];
        }
        // Past the end of the table, units are pixels times 16, so 5 gives 80.
        return pixelX << 4;
    }

    @Override // app.chart.ValueConverter
    public void setScale(double zoomLevel) {
        this.scale = zoomLevel / 16.0d;
    }

    @Override // app.chart.ValueConverter
    public int fromPixels(int pixelValue) {
        return (int) (((double) pixelValue) / this.scale);
    }

    @Override // app.chart.ValueConverter
    public int toPoints(int value) {
        // The arithmetic shift divides by 16 and rounds toward negative infinity, so -1 gives -1
        // and 31 gives 1.
        return value >> 4;
    }

    @Override // app.chart.ValueConverter
    public double toInches(int pixelValue) {
        return ((double) pixelValue) / 320.0d;
    }

    @Override // app.chart.ValueConverter
    public int toPixels(int value) {
        return (int) (((double) value) * this.scale);
    }
}
