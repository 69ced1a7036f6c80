/*
 * Serializes a DocumentModel into bytes: a 20-byte header with flags and a reference, then an
 * optional name string and an optional payload with a four-byte length before it.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ExtendedRecordEncoder extends RecordWriter4
{
  public ExtendedRecordEncoder(DocumentModel sha)
    throws Exception
  {
    this.rowIndex = 183;

    int size = 20;

    if (sha.name != null)
    {
      // Reserves four bytes plus two per character for the name.
      size += 4 + sha.name.length() * 2;
    }

    if (sha.payload != null)
    {
      size = size + 4 + 4 + sha.payload.length;
    }

    this.data = new byte[size];

    if (!sha.visible)
    {
      this.data[0] = 4;
    }


    if (sha.payload != null)
    {
      this.data[1] = 1;
    }

    // A reference of -1 leaves bytes 2 to 5 zero.
    if (sha.reference != -1)
    {
      System.arraycopy(ByteUtil.toBytes(sha.reference), 0, this.data, 2, 4);
    }

    int pos = 20;

    if (sha.name != null)
    {
      pos = BinaryRecords.writeString(this.data, pos, sha.name);
    }

    if (sha.payload != null)
    {
      System.arraycopy(ByteUtil.toBytes(sha.payload.length), 0, this.data, pos, 4);

      System.arraycopy(sha.payload, 0, this.data, pos + 4, sha.payload.length);
    }
  }
}
