package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 77. Data that does not fit the 8224 byte record limit is written
 * in following records of type 60.
 */
public class ContinuableRecord extends SubRecord
{
    public ContinuableRecord()
    {
        setType(77);
    }

	@Override
	public void writeTo(RecordOutput stream) throws Exception
	{
		//first write the header as a byte array and then the data
		byte[] header = new byte[6];
		// Byte 0 is the type and bytes 2-3 the length. The length counts the two trailing header
		// bytes, hence data.length + 2.
		header[0] = (byte)77;

		// For example, 10000 data bytes: the first record carries 8222, then one continue record
		// carries 1778.
		if (this.data.length + 2 > 8224)
		{
			System.arraycopy(ByteUtil.shortToBytes((short)8224), 0, header, 2, 2);

			//write the header and as much data as fits the first record
			stream.writeBytes(header);

            int pos = 8224 - 2;
            stream.writeBytesPrefix(this.data, pos);

            byte[] cbuf = new byte[4];
            cbuf[0] = (byte)60;

			while (pos < this.data.length)
			{
				int len = this.data.length - pos;
				// Each continue record has a 4-byte header and at most 8224 data bytes.
				if (len > 8224)
				{
					//write full continue rec
					System.arraycopy(ByteUtil.shortToBytes((short)8224), 0, cbuf, 2, 2);
					stream.writeBytes(cbuf);

					stream.writeBytesRange(this.data,pos,8224);
					pos += 8224;
				}
				else
				{
					//write partial continue rec
					System.arraycopy(ByteUtil.intToBytes(len), 0, cbuf, 2, 2);

					stream.writeBytes(cbuf);

					stream.writeBytesRange(this.data,pos,len);
					pos += len;
				}
			}
		}
		else
		{
			//everything fits in a single record
            int ms = this.data.length + 2;
            System.arraycopy(ByteUtil.intToBytes(ms), 0, header, 2, 2);

			stream.writeBytes(header);

			//now write the actual record data
			stream.writeBytes(this.data);
		}
	}

	public void setData(byte[] data) 
	{
		this.data = data;
	}
}
