/*
 * Builds the fixed header of a cell record in a byte buffer: two type bytes, a 4-byte row in the
 * vertical form only, the cell's mapped 4-byte format index, then a hidden byte.
 */
package app.chart;

import java.util.HashMap;

import app.biff.util.ByteUtil;

public class RecordWriter6 extends RecordWriter4
{
	/**
	 * Writes record header to given buffer and returns the number of bytes written.
	 */
	public  static int writeRecordHeader( byte[] buffer, boolean vertical, Cell c, HashMap indexMap )
	{


		int i = (vertical) ? 6 : 2;

		if (!vertical) {
			buffer[0] = (byte) 0x0F;
			buffer[1] = 0x05;
		} else {
			buffer[0] = (byte) 0x04;
			buffer[1] = 0x09;
			System.arraycopy( ByteUtil.toBytes( c.getRow() ), 0,
					   buffer, 2, 4 );
		}

		System.arraycopy( ByteUtil.toBytes( (Integer) indexMap.get( Integer.valueOf( c.getFormatId() ) ) ), 0,
				   buffer, i, 4 );
		i+=4;

		buffer[i] = (byte) (( c.isHidden() ) ? 0x01 : 0x00);
		i++;

		// Next free offset: 2+4+1 = 7 for horizontal, 6+4+1 = 11 for vertical.
		return i;
	}

}
