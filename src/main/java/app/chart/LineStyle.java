package app.chart;

/**
 * A guide formula of a preset shape: its flags and three operands. The low byte of the flags is
 * the operation; bits 0x2000, 0x4000 and 0x8000 mark operands 1, 2 and 3 as references (adjust
 * values 327 to 336, geometry edges 320 to 323, or results of earlier formulas from 0x400) rather
 * than numbers.
 */
public class LineStyle {

    public final int flags;
    public final int param1;
    public final int param2;
    public final int param3;

    public LineStyle(int flags, int param1, int param2, int param3) {
        this.flags = flags;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }

    /** The formula's value; operands are resolved through the model. Angles are degrees in 16.16 fixed point. */
    public double evaluate(ChartModel model) {
        double a = model.resolve(param1, (flags & 0x2000) != 0);
        double b = model.resolve(param2, (flags & 0x4000) != 0);
        double c = model.resolve(param3, (flags & 0x8000) != 0);
        switch (flags & 0xFF) {
            case 0x00:
                return a + b - c;
            case 0x01:
                return c == 0 ? 0 : a * b / c;
            case 0x02:
                return (a + b) / 2;
            case 0x03:
                return Math.abs(a);
            case 0x04:
                return Math.min(a, b);
            case 0x05:
                return Math.max(a, b);
            case 0x06:
                return a > 0 ? b : c;
            case 0x07:
                return Math.sqrt(a * a + b * b + c * c);
            case 0x08:
                return Math.toDegrees(Math.atan2(b, a)) * 65536;
            case 0x09:
                return a * Math.sin(Math.toRadians(b / 65536));
            case 0x0A:
                return a * Math.cos(Math.toRadians(b / 65536));
            case 0x0B:
                return a * Math.cos(Math.atan2(c, b));
            case 0x0C:
                return a * Math.sin(Math.atan2(c, b));
            case 0x0D:
                return Math.sqrt(a);
            case 0x0E:
                return a + b * 65536 - c * 65536;
            case 0x0F:
                return b == 0 ? 0 : c * Math.sqrt(Math.max(0, 1 - (a / b) * (a / b)));
            case 0x10:
                return a * Math.tan(Math.toRadians(b / 65536));
            case 0x80:
                return Math.sqrt(Math.max(0, c * c - a * a));
            case 0x81:
                return rotate(a, b, c, true);
            case 0x82:
                return rotate(a, b, c, false);
            default:
                return 0;
        }
    }

    /** x (or y) of the point (a, b) turned by c tenths of a degree about the centre of the 21600 square. */
    private static double rotate(double a, double b, double c, boolean x) {
        double angle = Math.toRadians(c / 10);
        double dx = a - 10800;
        double dy = b - 10800;
        return x ? Math.cos(angle) * dx + Math.sin(angle) * dy + 10800
                 : -Math.sin(angle) * dx + Math.cos(angle) * dy + 10800;
    }
}
