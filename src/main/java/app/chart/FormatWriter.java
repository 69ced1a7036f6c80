package app.chart;

import app.chart.style.color.ColorChecks;

/**
 * Record 4103 (0x1007), a chart line format: colour (red, green, blue, 0), pattern (0 solid,
 * 1-4 dashes and dots, 5 none, 6-8 greys), weight (-1 hairline to 2 wide), flags (bit 0
 * automatic, bit 2 the axis line is shown, bit 3 automatic colour) and the colour's palette index.
 * A new writer holds an automatic line, which writeEmpty keeps.
 */
public class FormatWriter extends SubRecord {
    public ColorMap palette;

    public FormatWriter(ColorMap palette) {
        this.palette = palette;
        setRecordType(4103);
        allocate(12);
        writeEmpty();
    }

    public void writeEmpty() {
        java.util.Arrays.fill(this.data, (byte) 0);
        this.data[8] = 9;
        this.data[10] = 77;
    }

    public void write(ChartElementFormat format, boolean axisLine) {
        writeEmpty();
        if (format == null) {
            return;
        }
        int pattern = format.getLineKind() == 2 ? 5 : format.getTextSize();
        this.data[4] = (byte) pattern;
        this.data[6] = (byte) format.getLineSize();
        this.data[7] = (byte) (format.getLineSize() < 0 ? -1 : 0);
        int flags = axisLine ? 4 : 0;
        if (format.isEmpty()) {
            flags |= 1;
        }
        Color color = format.getColor();
        if (format.styleRecord.isAutomatic() || color == null || ColorChecks.isEmpty(color)) {
            flags |= 8;
        } else {
            this.data[0] = (byte) color.getRed();
            this.data[1] = (byte) color.getGreen();
            this.data[2] = (byte) color.getBlue();
            int index = this.palette.indexOf(color);
            if (index == -1) {
                index = this.palette.nearestIndex(color.getRed() & 255, color.getGreen() & 255, color.getBlue() & 255);
            }
            this.data[10] = (byte) (index == -1 ? 77 : index);
        }
        this.data[8] = (byte) flags;
    }
}
