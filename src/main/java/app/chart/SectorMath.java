/*
 * Converts between sector indexes and byte offsets, using 0x200-byte sectors for new objects and
 * 0x40-byte units otherwise, and pads a writer's stream out to a sector boundary.
 */
package app.chart;

import app.biff.util.io.ByteWriter;

/**
 * Used to calculate offsets and sector locations
 */
public class SectorMath
{
	public static void padToSector(ByteWriter w) throws Exception
	{
		// Writes 0xFFFFFFFF four bytes at a time until the position is a multiple of 0x200.
		while (w.getStream().getPosition() % 0x200 != 0)
			w.writeUInt32(0xFFFFFFFFL);
	}
	
	public static long sectorOffset(long sectorIndex, boolean isNewObject)
	{
		// Treats the index as an unsigned 32-bit value.
		sectorIndex &= 0xFFFFFFFFL;
		
		long offset;
		
		if (isNewObject)
		{
			// New objects skip the first sector, so index 0 maps to 0x200; otherwise index 3 maps
			// to 0xC0.
			sectorIndex++;
			offset = 0x200;
		}
		else offset = 0x40;
		
		return sectorIndex * offset;
	}
	
	public static long sectorIndex(long offset, boolean isNewObject)
	{
		// The inverse of sectorOffset; for example, offset 0x200 maps back to index 0.
		if (isNewObject)
			return (offset / 0x200) - 1;
		else return offset / 0x40;
	}
}
