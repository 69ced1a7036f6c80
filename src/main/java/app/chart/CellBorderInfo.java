/*
 * Packs border styles into 2-bit fields of one int. Bits 0–1 hold cellCount - 2, bits 2–3 hold the
 * first border style, and six top/bottom pairs follow at offsets 4, 6, …, 26. Styles 32 and 96
 * encode as 1 and 2, and anything else encodes as 0. Decoding maps 0 to 64, 2 to 96, and 1 or 3 to
 * 32. Cell indexes from 6 upward wrap back onto the last stored cells using the repeat length held
 * in bits 0–1.
 */
package app.chart;

public class CellBorderInfo implements ArgSpec
{
	public int packed;
	public byte bottomColorIndex;
	public byte topColorIndex;

	public CellBorderInfo(int topBorderStyle, int[] topCellStyles,
			int[] bottomCellStyles, byte bottomColorIndex, byte topColorIndex,
			int cellCount)
	{
		// cellCount - 2 is passed as the starting packed value, so it lands in bits 0–1, where
		// getCellStyle and getCellColor read it back as (packed & 3) + 2.
		int style = encodeStyle(topBorderStyle, 2, cellCount - 2);

		int offset = 4;

		for (int i = 0; i < 6; i++)
		{
			int topCellStyle;
			// Past the supplied entries, the index cycles through the array's last cellCount
			// entries. With length 4 and cellCount 2, i = 4 reads entry 2 and i = 5 reads entry 3.
			if (i < topCellStyles.length)
				topCellStyle = topCellStyles[i];
			else
				topCellStyle = topCellStyles[topCellStyles.length
						- (cellCount - (i - topCellStyles.length) % cellCount)];
			style = encodeStyle(topCellStyle, offset, style);
			offset += 2;

			int bottomCellStyle;
			if (i < bottomCellStyles.length)
				bottomCellStyle = bottomCellStyles[i];
			else
				bottomCellStyle = bottomCellStyles[bottomCellStyles.length
						- (cellCount - (i - bottomCellStyles.length) % cellCount)];
			style = encodeStyle(bottomCellStyle, offset, style);

			offset += 2;
		}

		this.packed = style;
		this.bottomColorIndex = bottomColorIndex;
		this.topColorIndex = topColorIndex;
	}

	public static int encodeStyle(int style, int offset, int packed)
	{
		int flagBits = 0;
		if (style == 32)
			flagBits = 1;
		else if (style == 96)
			flagBits = 2;

		flagBits <<= offset;
		packed |= flagBits;

		return packed;
	}

	@Override
	public int getFirstStyle()
	{
		return decodeStyle(2);
	}

	@Override
	public int getCellStyle(int cellIndex)
	{
		// Indexes 6 and above map onto the last s stored cells. With s = 2, index 6 reads cell 4,
		// index 7 reads cell 5, and index 8 reads cell 4 again.
		if (cellIndex >= 6)
		{
			int s = (this.packed & 3) + 2;
			cellIndex -= 6;
			cellIndex = 6 - (s - cellIndex % s);
		}

		int flagBits = cellIndex * 4 + 4;
		return decodeStyle(flagBits);
	}

	public final int decodeStyle(int offset)
	{
		// Shift binds tighter than `&`, so the mask is 3 << offset, and the result is that 2-bit
		// field moved down to 0–3.
		int idx = (this.packed & 3 << offset) >> offset;
		int flags;
		if (idx == 0)
			flags = 64;
		else if (idx == 2)
			flags = 96;
		else
			flags = 32;
		return flags;
	}

	@Override
	public boolean isVisible()
	{
		return false;
	}

	@Override
	public int getBottomColor()
	{
		return this.bottomColorIndex & 0xFF & 0xFF;
	}

	@Override
	public int getCellColor(int cellIndex)
	{
		if (cellIndex >= 6)
		{
			int numAdditional = (this.packed & 3) + 2;
			cellIndex -= 6;
			cellIndex = 6 - (numAdditional - cellIndex % numAdditional);
		}
		// This reads the second field of each pair, the one the constructor fills from
		// bottomCellStyles.
		int flagBits = cellIndex * 4 + 6;
		return decodeStyle(flagBits);
	}

	@Override
	public int getTopColor()
	{
		return this.topColorIndex & 0xFF & 0xFF;
	}
}
