/*
 * Maps items 1 to 56 to the sheet colour at item plus 7, so item 1 reads index 8; other items get
 * Color.none().
 */
package app.chart;

public class SheetStyleProvider implements StyleProvider {
	public ColorMap sheet;

	public SheetStyleProvider(ColorMap sheet) {
		this.sheet = sheet;
	}

	@Override
	public Color getStyle(int item) {

		if (item > 0 && item < 57) {

			return this.sheet.colorAt(item + 7);
		}
		return Color.none();
	}
}
