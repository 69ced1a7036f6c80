/*
 * Builds a 30-byte chart format record and fills it from a StyleSource. Tick marks, label
 * position, an explicit label color, rotation, reading order and background mode each become codes
 * at fixed byte offsets. applyProperties overwrites or masks the defaults set by the constructor.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.chart.style.color.ColorChecks;

public class ChartFormatRecord extends BiffRecord {
	public ChartFormatRecord() {
		setOpcode(4126);
		setLength(30);
		this.data = new byte[30];
		// default color index
		this.data[26] = 77;
		// default flags
		this.data[24] = 35;
		this.data[0] = 1;
		this.data[2] = 1;
		this.data[3] = 1;
	}

	public void applyProperties(StyleSource source) {
		// Source tick codes 0, 1, 2 and 3 become 3, 1, 0 and 2; any other value keeps the
		// constructor default.
		switch (source.getMajorTickMark()) {
			case 0:
				this.data[0] = 3;
				break;
			case 1:
				this.data[0] = 1;
				break;
			case 2:
				this.data[0] = 0;
				break;
			case 3:
				this.data[0] = 2;
		}
		switch (source.getMinorTickMark()) {
			case 0:
				this.data[1] = 3;
				break;
			case 1:
				this.data[1] = 1;
				break;
			case 2:
				this.data[1] = 0;
				break;
			case 3:
				this.data[1] = 2;
		}
		// Label position 0, 1, 2 and 3 maps to 2, 1, 3 and 0.
		switch (source.getTickLabelPosition()) {
			case 0:
				this.data[2] = 2;
				break;
			case 1:
				this.data[2] = 1;
				break;
			case 2:
				this.data[2] = 3;
				break;
			case 3:
				this.data[2] = 0;
		}
		Cell2 backColor = null;
		LabelFormat fb = source.getLabelFormat();
		if (fb != null) {
			backColor = fb.getColor();
			boolean[] opaque = new boolean[1];
			if (backColor != null) {
				int backIdx = backColor.getIndex(false, opaque);
				// Only a resolvable, non-automatic color is written: its index goes to bytes 26-27
				// and its RGB to bytes 4-6. Bit 0 of the flags byte (default 35, with bits 0, 1
				// and 5 set) is then cleared.
				if ((backIdx >= 0) && (backIdx != 32767) && (backIdx != 32759) && (!ColorChecks.isAutomatic(backColor.getRgb()))) {
					System.arraycopy(ByteUtil.toBytes(backIdx), 0, this.data, 26, 2);
					this.data[3] = 1;
					this.data[4] = ColorChecks.getRed(backColor.getRgb());
					this.data[5] = ColorChecks.getGreen(backColor.getRgb());
					this.data[6] = ColorChecks.getBlue(backColor.getRgb());
					byte[] arrayOfByte1 = this.data;
					arrayOfByte1[24] = (byte)(arrayOfByte1[24] & 0xFE);
				}
			}
			// Stacked text stores 0xFF, and a negative angle is stored as 90 minus the angle, so
			// -45 becomes 135. Angles from 0 to 90 are stored as is, and any value outside -90..90
			// other than 255 leaves the byte at 0.
			if (((fb.getRotation() >= -90) && (fb.getRotation() <= 90)) || (fb.getRotation() == 255)) {
				if (fb.isStacked())
					this.data[28] = -1;
				else if (fb.getRotation() < 0)
					this.data[28] = (byte)(90 - fb.getRotation());
				else
					this.data[28] = (byte)fb.getRotation();
			}
			// Bits 2-3 of byte 24 carry orientation: stacked text or 255 sets bit 2, 90 sets bit
			// 3, and -90 sets both. Bit 5 stays set only for automatic rotation at angle 0.
			if (fb.isStacked()) {
				this.data[24] = (byte)(this.data[24] | 4);
				this.data[24] = (byte)(this.data[24] & 0xDF);
			} else {
				switch (fb.getRotation()) {
					case -90:
						this.data[24] = (byte)(this.data[24] | 0xC);
						this.data[24] = (byte)(this.data[24] & 0xDF);
						break;
					case 0:
						this.data[24] = (byte)(this.data[24] & 0xF3);
						if (!fb.isAutoRotation())
							this.data[24] = (byte)(this.data[24] & 0xDF);
						break;
					case 90:
						this.data[24] = (byte)(this.data[24] | 0x8);
						this.data[24] = (byte)(this.data[24] & 0xDF);
						break;
					case 255:
						this.data[24] = (byte)(this.data[24] | 0x4);
						this.data[24] = (byte)(this.data[24] & 0xDF);
						break;
					default:
						this.data[24] = (byte)(this.data[24] & 0xF3);
						this.data[24] = (byte)(this.data[24] & 0xDF);
				}
			}
			switch (fb.getReadingOrder()) {
				case 0:
					break;
				case 1:
					this.data[25] = (byte)(this.data[25] | 0x40);
					break;
				case 2:
					// Cast back to a byte, the int mask becomes 0x80, setting the top bit.
					this.data[25] = (byte)(this.data[25] | 0xFFFFFF80);
			}
			switch (fb.getBackgroundMode()) {
				case 0:
					break;
				case 1:
					// Background modes 1 and 2 clear flag bit 1 and write 2 or 1 into byte 3.
					this.data[24] = (byte)(this.data[24] & 0xFD);
					this.data[3] = 2;
					break;
				case 2:
					this.data[24] = (byte)(this.data[24] & 0xFD);
					this.data[3] = 1;
			}
		}
	}
}
