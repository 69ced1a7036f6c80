/*
 * Maps operation ids to single bits of a mask and gives access to its ShapeOptions settings. The
 * constructor replaces the inherited properties with a new ShapeOptions whose rowStart begins at
 * 100, which getFirst then reads.
 */
package app.chart;

public class ShapeFormat3 extends BaseFontHolder {

	public ShapeFormat3(SheetShape owner) {
		super(owner);
		properties = new ShapeOptions();
		getSettings().rowStart = 100;
	}

	@Override
	public int bitFor(int opId) {
		// Id 5 gives 1<<14 = 16384 and id 3 gives 1; ids not listed return 0, so no bit is set for
		// them.
		int po = 0;
		switch(opId) {
		case 3 :
			po = 0;
			break;
		case 4 :
			po = 1;
			break;
		case 5 :
			po = 14;
			break;
		case 8 :
			po = 3;
			break;
		case 14 :
			po = 2;
			break;
		case 15 :
			po = 13;
			break;
		case 43 :
			po = 5;
			break;
		case 44 :
			po = 6;
			break;
		case 45 :
			po = 7;
			break;
		case 46 :
			po = 8;
			break;
		case 47 :
			po = 9;
			break;
		case 48 :
			po = 10;
			break;
		case 50 :
			po = 11;
			break;
		case 52 :
			po = 12;
			break;
		default :
			return 0;
		}
		return 1<<po;
	}

	public ShapeOptions getSettings() {
		return (ShapeOptions)properties;
	}

	public int getFirst() {
		return getSettings().rowStart;
	}

	public int getThird() {
		return getSettings().rowEnd;
	}

	public int getSecond() {
		return getSettings().colStart;
	}

	@Override
	public int size() {
		return 5;
	}

}
