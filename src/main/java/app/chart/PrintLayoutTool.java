/*
 * Paints one fixed outline described by static tables whose coordinates mostly lie from 0 to
 * 21600, the same 21600 that is passed twice to ChartModel. paint() reads up to two adjustment
 * values from the element's property entries into bounds and builds a ChartModel from the tables
 * and bounds. It then draws that model with a ChartRenderer using the element's line and fill
 * formats, and paints the element's content on top. The drawing runs between canvas.save() and
 * canvas.restore().
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;

public class PrintLayoutTool extends AnnotationPainter {

    /**
     * Coordinate pairs handed to ChartModel unchanged. All but the last six lie from 0 to 21600,
     * and the first pair, (1930, 7160), appears three times.
     */
    public static Offset[] points =
            new Offset[]{
                new Offset(1930, 7160), new Offset(1530, 4490), new Offset(3400, 1970),
                new Offset(5270, 1970), new Offset(5860, 1950), new Offset(6470, 2210),
                new Offset(6970, 2600), new Offset(7450, 1390), new Offset(8340, 650),
                new Offset(9340, 650), new Offset(10004, 690), new Offset(10710, 1050),
                new Offset(11210, 1700), new Offset(11570, 630), new Offset(12330, 0),
                new Offset(13150, 0), new Offset(13840, 0), new Offset(14470, 460),
                new Offset(14870, 1160), new Offset(15330, 440), new Offset(16020, 0),
                new Offset(16740, 0), new Offset(17910, 0), new Offset(18900, 1130),
                new Offset(19110, 2710), new Offset(20240, 3150), new Offset(21060, 4580),
                new Offset(21060, 6220), new Offset(21060, 6720), new Offset(21000, 7200),
                new Offset(20830, 7660), new Offset(21310, 8460), new Offset(21600, 9450),
                new Offset(21600, 10460), new Offset(21600, 12750), new Offset(20310, 14680),
                new Offset(18650, 15010), new Offset(18650, 17200), new Offset(17370, 18920),
                new Offset(15770, 18920), new Offset(15220, 18920), new Offset(14700, 18710),
                new Offset(14240, 18310), new Offset(13820, 20240), new Offset(12490, 21600),
                new Offset(11000, 21600), new Offset(9890, 21600), new Offset(8840, 20790),
                new Offset(8210, 19510), new Offset(7620, 20000), new Offset(7930, 20290),
                new Offset(6240, 20290), new Offset(4850, 20290), new Offset(3570, 19280),
                new Offset(2900, 17640), new Offset(1300, 17600), new Offset(480, 16300),
                new Offset(480, 14660), new Offset(480, 13900), new Offset(690, 13210),
                new Offset(1070, 12640), new Offset(380, 12160), new Offset(0, 11210),
                new Offset(0, 10120), new Offset(0, 8590), new Offset(840, 7330),
                new Offset(1930, 7160), new Offset(1930, 7160), new Offset(1950, 7410),
                new Offset(2040, 7690), new Offset(2090, 7920), new Offset(6970, 2600),
                new Offset(7200, 2790), new Offset(7480, 3050), new Offset(7670, 3310),
                new Offset(11210, 1700), new Offset(11130, 1910), new Offset(11080, 2160),
                new Offset(11030, 2400), new Offset(14870, 1160), new Offset(14720, 1400),
                new Offset(14640, 1720), new Offset(14540, 2010), new Offset(19110, 2710),
                new Offset(19130, 2890), new Offset(19230, 3290), new Offset(19190, 3380),
                new Offset(20830, 7660), new Offset(20660, 8170), new Offset(20430, 8620),
                new Offset(20110, 8990), new Offset(18660, 15010), new Offset(18740, 14200),
                new Offset(18280, 12200), new Offset(17000, 11450), new Offset(14240, 18310),
                new Offset(14320, 17980), new Offset(14350, 17680), new Offset(14370, 17360),
                new Offset(8220, 19510), new Offset(8060, 19250), new Offset(7960, 18950),
                new Offset(7860, 18640), new Offset(2900, 17640), new Offset(3090, 17600),
                new Offset(3280, 17540), new Offset(3460, 17450), new Offset(1070, 12640),
                new Offset(1400, 12900), new Offset(1780, 13130), new Offset(2330, 13040),
                new Offset(Integer.MIN_VALUE, -2147483647), new Offset(-2147483646, -2147483645),
                new Offset(-2147483644, -2147483643), new Offset(-2147483642, -2147483641),
                new Offset(-2147483640, -2147483639),
                new Offset(-2147483638, -2147483637)
            };

    /**
     * Thirty-four codes passed to ChartModel next to points. The table is static and shared by
     * every instance, so a change here alters every outline this class paints.
     */
    public static int[] pointKinds =
            new int[]{8214, 24576, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193,
                      32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193, 32768, 8193,
                      32768, 8193, 32768, 8193, 32768, 46338, 24576, 32768, 46338, 24576,
                      32768, 46338, 24576, 32768};

    /**
     * Five extra pairs passed last to ChartModel; the first four lie on the same 0 to 21600 range
     * as points.
     */
    public static Offset[] extraPoints =
            new Offset[]{new Offset(10800, 1220), new Offset(50, 10800), new Offset(10800, 21600),
                         new Offset(21600, 10800), new Offset(-2147483624, -2147483623)};

    /**
     * Twenty-six four-number entries. Several carry 327 or 328, the same numbers paint() looks for
     * among the property ids.
     */
    public static LineStyle[] segments =
            new LineStyle[]{new LineStyle(16384, 9000, 1036, 0), new LineStyle(16384, 9000, 1037, 0),
                          new LineStyle(16384, 12600, 1036, 0), new LineStyle(16384, 12600, 1037, 0),
                          new LineStyle(16384, 9600, 1038, 0), new LineStyle(16384, 9600, 1039, 0),
                          new LineStyle(16384, 12000, 1038, 0), new LineStyle(16384, 12000, 1039, 0),
                          new LineStyle(8192, 327, 0, 600), new LineStyle(8192, 328, 0, 600),
                          new LineStyle(8192, 327, 600, 0), new LineStyle(8192, 328, 600, 0),
                          new LineStyle(57355, 1040, 1046, 1047),
                          new LineStyle(57356, 1040, 1046, 1047),
                          new LineStyle(57355, 1041, 1046, 1047),
                          new LineStyle(57356, 1041, 1046, 1047),
                          new LineStyle(8192, 1043, 12600, 0), new LineStyle(8192, 1042, 15600, 0),
                          new LineStyle(8193, 1043, 2, 0), new LineStyle(8193, 1044, 1, 3),
                          new LineStyle(8192, 1045, 0, 17400), new LineStyle(24704, 1046, 1047, 0),
                          new LineStyle(8192, 327, 0, 10800), new LineStyle(8192, 328, 0, 10800),
                          new LineStyle(8192, 327, 0, 0), new LineStyle(8192, 328, 0, 0)};

    /**
     * One rectangle from (3000, 3320) to (17110, 17330), passed to ChartModel as its clip regions.
     */
    public static CellRectangle[] clipRegions =
            new CellRectangle[]{
                new CellRectangle(new Offset(3000, 3320), new Offset(17110, 17330))
            };

    /**
     * Default pair used until paint() finds property entries. It belongs to the instance and keeps
     * the last values paint() stored, because paint() replaces it only when the element has at
     * least one entry.
     */
    public int[] bounds = new int[]{1350, 25920};

    public PrintLayoutTool(Canvas3 canvas, float startX, float startY, CalloutModel element) {
        super(canvas, startX, startY, element);
    }

    @Override
    public void paint() throws Exception {

        // Casting truncates toward zero, so a left of 10.7 becomes 10. The same integers feed both
        // location and the renderer.
        int left = (int) this.element.getLeft();
        int top = (int) this.element.getTop();
        int width = (int) this.element.getWidth();
        int height = (int) this.element.getHeight();
        Bounds location = new Bounds(left, top, width, height);
        GraphicsState state = this.canvas.save();
        this.canvas.setRenderingHint(4, true);

        // These local defaults match the initial bounds. The branches below replace one or both
        // values, or set both to 0 when the ids are not recognised.
        int position = 1350;
        int limit = 25920;
        // Entries with ids 327 and 328 override the default values kept in bounds.
        if (this.element.properties.entries.size() > 0) {
            // With three or more entries no branch below runs, so 1350 and 25920 are stored.
            if (this.element.properties.entries.size() != 1) {
                // Two entries are read only in the orders 327 then 328, 327 then 329, or 328 then
                // 329, and any other pair sets both values to 0. Example: ids 328 and 329 with a
                // first value of 9000 give bounds {1350, 9000}, and the value under 329 is
                // ignored.
                if (this.element.properties.entries.size() == 2)
                    if (this.element.properties.entries.get(0).getId() == 327 &&
                            this.element.properties.entries.get(1).getId() == 328) {
                        position = DataUtil.toInt(this.element.properties.entries.get(0).getValue());
                        limit =
                                DataUtil.toInt(this.element.properties.entries.get(1).getValue());
                    } else if (this.element.properties.entries.get(0).getId() == 327 &&
                            this.element.properties.entries.get(1).getId() == 329) {
                        position = DataUtil.toInt(this.element.properties.entries.get(0).getValue());
                    } else if (this.element.properties.entries.get(0).getId() == 328 &&
                            this.element.properties.entries.get(1).getId() == 329) {
                        limit = DataUtil.toInt(this.element.properties.entries.get(0).getValue());
                    } else {
                        position = 0;
                        limit = 0;
                    }
            } else if (this.element.properties.entries.get(0).getId() == 327) {
                position = DataUtil.toInt(this.element.properties.entries.get(0).getValue());
            } else if (this.element.properties.entries.get(0).getId() == 328) {
                limit = DataUtil.toInt(this.element.properties.entries.get(0).getValue());
            } else {
                position = 0;
                limit = 0;
            }
            this.bounds = new int[]{position, limit};
        }

        ChartModel TemplateCustomized =
                new ChartModel(PrintLayoutTool.points, PrintLayoutTool.pointKinds,
                               PrintLayoutTool.segments, this.bounds, PrintLayoutTool.clipRegions,
                               21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE,
                               PrintLayoutTool.extraPoints);

        // An automatic fill is replaced on the element itself with the default color before the
        // renderer reads that color, so the change remains after painting.
        if (this.element.getFillFormat().isAutomatic()) {
            this.element.getFillFormat().setColor(Color.getDefault());
        }
        ChartRenderer Engine =
            new ChartRenderer(106, left, top, width, height, this.element.getLineFormat().getColor(),
                        this.element.getLineFormat().getWeight(), this.element.getFillFormat().getColor(),
                              TemplateCustomized);

        Engine.setRenderOptions(this.element.getRenderOptions());
        Engine.draw(this.canvas, this.element, location);

        // Content is painted after the outline, so it lies on top and still under the saved canvas
        // state.
        super.paintContent();

        // Restores the state saved before the rendering hint was set.
        this.canvas.restore(state);
    }
}
