/*
 * Paints an element through a ChartRenderer. paint reads the element's bounds and works out three
 * values from the element's data items. It packs them with the class's static point, style, rule
 * and size tables into a ChartModel, renders that, and then lets the inherited paintContent draw.
 * The canvas state is saved before the flag is set and restored only after paintContent, so both
 * drawing steps run under it.
 */
package app.chart;

import app.biff.util.DataUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Offset;
import app.biff.util.geom.draw.GraphicsState;

public class ChartPlotter extends AnnotationPainter {
	/**
	 * The static tables are shared by every ChartPlotter and passed as they are to each ChartModel
	 * built in paint. Because they are public arrays, a change to one affects every later paint of
	 * every instance.
	 */
	public static Offset[] pointPairs = {
			new Offset(-2147483645, -2147483645),
			new Offset(-2147483628, -2147483628),
			new Offset(-2147483629, -2147483630), new Offset(-2147483631, -2147483632),
			new Offset(0, 0), new Offset(21600, 21600),
			new Offset(-2147483639, -2147483640), new Offset(-2147483637, -2147483638),
			new Offset(-2147483624, -2147483625), new Offset(-2147483617, -2147483618),
			new Offset(-2147483619, -2147483620) };

	public static int[] styleCodes = { 41988, 42244, 3, 24576, 32768 };

	public static Offset[] altPointPairs = {
			new Offset(-2147483598, -2147483599),
			new Offset(-2147483606, -2147483605),
			new Offset(-2147483596, -2147483597), new Offset(-2147483624, -2147483625),
			new Offset(-2147483617, -2147483618), new Offset(-2147483619, -2147483620) };

	public static LineStyle[] propertyRules = {
			new LineStyle(8192, 327, 0, 0),
			new LineStyle(8192, 328, 0, 0),
			new LineStyle(8192, 329, 0, 0),

			new LineStyle(32768, 10800, 0, 329),

			new LineStyle(16393, 10800, 327, 0),
			new LineStyle(16394, 10800, 327, 0),
			new LineStyle(16393, 10800, 328, 0),
			new LineStyle(16394, 10800, 328, 0),

			new LineStyle(8192, 1028, 10800, 0),
			new LineStyle(8192, 1029, 10800, 0),
			new LineStyle(8192, 1030, 10800, 0),
			new LineStyle(8192, 1031, 10800, 0),

			new LineStyle(24585, 1026, 327, 0),
			new LineStyle(24586, 1026, 327, 0),
			new LineStyle(24585, 1026, 328, 0),
			new LineStyle(24586, 1026, 328, 0),

			new LineStyle(8192, 1036, 10800, 0),
			new LineStyle(8192, 1037, 10800, 0),
			new LineStyle(8192, 1038, 10800, 0),
			new LineStyle(8192, 1039, 10800, 0),

			new LineStyle(32768, 21600, 0, 1027),

			new LineStyle(16393, 13500, 328, 0),
			new LineStyle(16394, 13500, 328, 0),

			new LineStyle(8192, 1045, 10800, 0),
			new LineStyle(8192, 1046, 10800, 0),

			new LineStyle(8192, 329, 0, 2700),

			new LineStyle(24585, 1049, 328, 0),
			new LineStyle(24586, 1049, 328, 0),

			new LineStyle(8192, 1050, 10800, 0),
			new LineStyle(8192, 1051, 10800, 0),

			new LineStyle(24576, 1058, 1060, 0),
			new LineStyle(24576, 1059, 1061, 0),

			new LineStyle(24585, 1063, 328, 0),
			new LineStyle(24586, 1063, 328, 0),

			new LineStyle(8192, 1056, 10800, 0),
			new LineStyle(8192, 1057, 10800, 0),

			new LineStyle(24585, 1065, 1062, 0),
			new LineStyle(24586, 1065, 1062, 0),

			new LineStyle(8206, 328, 90, 0),

			new LineStyle(32768, 10800, 0, 1064),

			new LineStyle(8193, 1027, 1, 2),

			new LineStyle(8192, 1064, 2700, 0),

			new LineStyle(24578, 1041, 1033, 0),
			new LineStyle(24578, 1040, 1032, 0),

			new LineStyle(24578, 1024, 1080, 0),

			new LineStyle(16393, 10800, 1068, 0),
			new LineStyle(16394, 10800, 1068, 0),
			new LineStyle(24585, 1026, 1068, 0),
			new LineStyle(24586, 1026, 1068, 0),

			new LineStyle(8192, 1069, 10800, 0),
			new LineStyle(8192, 1070, 10800, 0),
			new LineStyle(8192, 1071, 10800, 0),
			new LineStyle(8192, 1072, 10800, 0),

			new LineStyle(40960, 1025, 0, 1024),

			new LineStyle(8206, 0, 360, 0),

			new LineStyle(40966, 1077, 0, 1078),

			new LineStyle(24576, 1025, 1079, 0) };

	public static CellRectangle[] sizeLimits = { new CellRectangle(3200, 3200, 18400, 18400) };
	/**
	 * These are the three values given to ChartModel. paint replaces the array when the element
	 * has data items; otherwise it keeps whatever an earlier paint stored.
	 */
	public int[] dataValues = { 11796480, 0, 5500 };

	public ChartPlotter(Canvas3 canvas, float x, float y, CalloutModel element) {
		super(canvas, x, y, element);
	}

	@Override
	public void paint() throws Exception {
		// The casts truncate toward zero, so a left of 10.7 becomes 10. The same int bounds feed
		// both the ChartRenderer and render.
		int x = (int) this.element.getLeft();
		int y = (int) this.element.getTop();
		int width = (int) this.element.getWidth();
		int height = (int) this.element.getHeight();
		Bounds bounds = new Bounds(x, y, width, height);
		GraphicsState state = this.canvas.save();
		this.canvas.setFlag(4, true);
		// With no data items, dataValues is left as it is. With more than three items no case of
		// the switch applies, so the three defaults are stored.
		if (this.element.dataList.items.size() > 0) {
			// values not supplied by the element keep these defaults
			int num1 = 11796480;
			int num2 = 0;
			int num3 = 5500;
			switch (this.element.dataList.items.size()) {
			case 1:
				// A single item sets the value its category selects: 327 sets num1, 328 sets num2,
				// and any other category, 329 included, sets num3.
				if (this.element.dataList.items.get(0).getCategory() == 327)
					num1 = DataUtil.toIndex(this.element.dataList.items
							.get(0).getValue());
				else if (this.element.dataList.items.get(0).getCategory() == 328)
					num2 = DataUtil.toIndex(this.element.dataList.items
							.get(0).getValue());
				else
					num3 = DataUtil.toIndex(this.element.dataList.items
							.get(0).getValue());
				break;
			case 2:
				// Two items count only in these category orders. For example, (328, 329) sets num2
				// and num3 and keeps num1 at 11796480, while (329, 328) or any unlisted pair sets
				// all three to zero.
				if ((this.element.dataList.items.get(0).getCategory() == 327)
						&& (this.element.dataList.items.get(1).getCategory() == 328)) {
					num1 = DataUtil.toIndex(this.element.dataList.items.get(0)
							.getValue());
					num2 = DataUtil.toIndex(this.element.dataList.items.get(1)
							.getValue());
				} else if ((this.element.dataList.items.get(0).getCategory() == 327)
						&& (this.element.dataList.items.get(1).getCategory() == 329)) {
					num1 = DataUtil.toIndex(this.element.dataList.items.get(0)
							.getValue());
					num3 = DataUtil.toIndex(this.element.dataList.items.get(1)
							.getValue());
				} else if ((this.element.dataList.items.get(0).getCategory() == 328)
						&& (this.element.dataList.items.get(1).getCategory() == 329)) {
					num2 = DataUtil.toIndex(this.element.dataList.items.get(0)
							.getValue());
					num3 = DataUtil.toIndex(this.element.dataList.items.get(1)
							.getValue());
				} else {
					num1 = 0;
					num2 = 0;
					num3 = 0;
				}
				break;
			case 3:
				// Three items are taken by position, whatever their categories.
				num1 = DataUtil.toIndex(this.element.dataList.items.get(0).getValue());
				num2 = DataUtil.toIndex(this.element.dataList.items.get(1).getValue());
				num3 = DataUtil.toIndex(this.element.dataList.items.get(2)
						.getValue());
			}

			this.dataValues = new int[] { num1, num2, num3 };
		}

		// The two 21600 arguments are fixed and do not follow the element's size; the element's
		// pixel bounds go to ChartRenderer instead.
		ChartModel model = new ChartModel(pointPairs, styleCodes, propertyRules, this.dataValues,
				sizeLimits, 21600, 21600, Integer.MIN_VALUE, Integer.MIN_VALUE, altPointPairs);

		// A fill that is not visible gets none written into the element's own fill info, so the
		// renderer and any later reader of the element see no fill colour.
		if (!this.element.getFillInfo().isVisible()) {
			this.element.getFillInfo().setColor(Color.none());
		}
		// The fill colour is read after the visibility check above, so a hidden fill reaches the
		// renderer as none.
		ChartRenderer renderer = new ChartRenderer(99, x, y, width, height, this.element.getLine().getColor(),
				this.element.getLine().getWidth(), this.element.getFillInfo().getColor(), model);

		// The renderer gets the element's own data through setParams before render is called,
		// alongside the model built from dataValues.
		renderer.setParams(this.element.getData());
		renderer.render(this.canvas, this.element, bounds);

		// paintContent runs after the renderer and before restore, so it draws after the shape and
		// still under the flag set above.
		super.paintContent();
		this.canvas.restore(state);
	}
}
