/*
 * Builds record 545 (0x0221) from an image tile. The body starts with a 12-byte header holding the
 * region's x and y as two bytes each, width and height as one byte each and byte 6 set to 2,
 * followed by the tile's pixel bytes.
 */
package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 0x0221: a 12-byte header followed by the image data.
 */
public class PictureAnchorRecord extends BiffRecord
{
	public PictureAnchorRecord()
	{
		setOpcode(545);
	}
	
	public void writeImageAnchor(ImageTile img)
	{
		CellRange2 region = img.getBounds();
		byte[] data = img.getPixels();
		
		setLength((short)(data.length + 12));
		this.data = new byte[getLength()];
		
		System.arraycopy(data,
            			 0,
            			 this.data,
            			 12,
            			 data.length);
		
		System.arraycopy(ByteUtil.toBytes(region.x),
            			 0,
            			 this.data,
            			 0,
            			 2);
		
		System.arraycopy(ByteUtil.toBytes(region.y),
            			 0,
            			 this.data,
            			 2,
            			 2);
		
		// Width and height are cut to one byte, e.g. 300 is stored as 44; bytes 7 to 11 stay zero.
		this.data[4] = (byte)region.width;
		this.data[5] = (byte)region.height;
		this.data[6] = (byte)2;
	}
}
