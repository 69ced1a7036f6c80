package archive.zip;

import app.biff.util.io.SeekableInput;
import app.chart.io.Settings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class StreamZipArchive extends AbstractArchive
{
  public long[] offsets;
  public InputStream stream;
  public SeekableInput source;
  public ZipStreamReader zipStream;
  public byte[][] blocks;

  // Without seekable offsets, entries of up to 1 MB are cached in memory (16 MB in total);
  // a negative size then stands for the cached block -(size + 1).
  public StreamZipArchive(SeekableInput paramEntryStream)
    throws Exception
  {
    this.source = paramEntryStream;
    this.stream = paramEntryStream.getStream();
    String[] localObject1 = new String[50];
    long[] localObject2 = new long[50];
    long[] localObject3 = new long[50];
    byte[][] localObject4 = new byte[20][];
    int[] localObject5 = new int[20];
    int[] localObject6 = new int[20];

    this.zipStream = new ZipStreamReader();

    int i = -1;
    int j = -1;

    long k = -1L;
    int l = 0;
    byte[] arrayOfByte = new byte[1048576];

    while (true)
    {
      if (ZipStreamReader.isPushback(this.zipStream)) {
        k = this.zipStream.getPosition();
      }
      ZipEntry localZipEntry = this.zipStream.getNextEntry();
      if (localZipEntry == null)
      {
        j++;
        if (j == localObject1.length) {
          this.names = localObject1;
          this.sizes = localObject2;
          if (ZipStreamReader.isPushback(this.zipStream)) {
            this.offsets = localObject3;
          }
        }
        else {
          this.names = new String[j];
          System.arraycopy(localObject1, 0, this.names, 0, j);
          this.sizes = new long[j];
          System.arraycopy(localObject2, 0, this.sizes, 0, j);
          if (ZipStreamReader.isPushback(this.zipStream)) {
            this.offsets = new long[j];
            System.arraycopy(localObject3, 0, this.offsets, 0, j);
          }
        }
        if (!ZipStreamReader.isPushback(this.zipStream)) {
          this.zipStream = null;
          i++;
          if (i == localObject4.length) {
            this.blocks = localObject4;
          }
          else {
            this.blocks = new byte[i][];
            System.arraycopy(localObject4, 0, this.blocks, 0, i);
          }
        }
        return;
      }
      if (localZipEntry.isDirectory()) {
        this.zipStream.closeEntry();
      }
      else
      {
        j++;
        if (j == localObject1.length) {
          int i1 = j << 1;
          String[] localObject7 = new String[i1];
          long[] arrayOfLong1 = new long[i1];
          System.arraycopy(localObject1, 0, localObject7, 0, j);
          System.arraycopy(localObject2, 0, arrayOfLong1, 0, j);
          localObject1 = localObject7;
          localObject2 = arrayOfLong1;
          if (ZipStreamReader.isPushback(this.zipStream)) {
            arrayOfLong1 = new long[i1];
            System.arraycopy(localObject3, 0, arrayOfLong1, 0, j);
            localObject3 = arrayOfLong1;
          }
        }

        String str = localZipEntry.getName().replace('\\', '/');
        if (str.charAt(0) == '/')
          str = str.substring(1);
        localObject1[j] = str;
        int i2;
        if (!ZipStreamReader.isPushback(this.zipStream))
        {
          long l1 = 0L;
          int i3 = 0;
          while ((l1 < 1048576L) && 
            ((i3 = this.zipStream.read(arrayOfByte, (int)l1, (int)(1048576L - l1))) >= 1))
          {
            l1 += i3;
          }
          if (i3 > -1) {
            while (this.zipStream.read() > -1)
              l1 += 1L + this.zipStream.skip(1048576L);
          }
          if (l1 > 1048576L) {
            localObject2[j] = l1;
          }
          else if (l1 > 0L)
          {
            if (l + l1 >= 16777216L) {
              // Cache full: replace the largest cached block if this entry is smaller.
              i2 = localObject5[i];
              int i4;
              if (l1 < localObject4[i2].length) {
                localObject2[localObject6[i2]] = localObject4[i2].length;
                l = l - localObject4[i2].length + (int)l1;
                byte[] arrayOfByte2 = new byte[(int)l1];
                System.arraycopy(arrayOfByte, 0, arrayOfByte2, 0, (int)l1);
                localObject4[i2] = arrayOfByte2;
                localObject6[i2] = j;
                localObject2[j] = (-1 - i2);
                i4 = findBlock((int)l1, localObject4, localObject5, i - 1);
                System.arraycopy(localObject5, i4, localObject5, i4 + 1, i - i4);
                localObject5[i4] = i2;
              }
              else {
                localObject2[j] = l1;
              }
            }
            else {
              i++;
              if (i == localObject4.length) {
                int i5 = i << 1;

                byte[][] arrayOfByte1 = new byte[i5][];
                System.arraycopy(localObject4, 0, arrayOfByte1, 0, i);

                int[] arrayOfInt = new int[i5];
                System.arraycopy(localObject6, 0, arrayOfInt, 0, i);

                localObject6 = arrayOfInt;

                arrayOfInt = new int[i5];
                System.arraycopy(localObject5, 0, arrayOfInt, 0, i);

                localObject5 = arrayOfInt;
                localObject4 = arrayOfByte1;
              }

              l += (int)l1;
              byte[] arrayOfByte3 = new byte[(int)l1];
              System.arraycopy(arrayOfByte, 0, arrayOfByte3, 0, (int)l1);
              localObject4[i] = arrayOfByte3;
              localObject6[i] = j;
              localObject2[j] = (-1 - i);
              int i6 = findBlock((int)l1, localObject4, localObject5, i - 1);
              System.arraycopy(localObject5, i6, localObject5, i6 + 1, i - i6);
              localObject5[i6] = i;
            }
          }
          else {
            localObject2[j] = l1;
          }

        }
        else
        {
          localObject3[j] = k;
          long l2 = 0L;
          while (this.zipStream.read() > -1)
            l2 += 1L + this.zipStream.skip(1048576L);
          localObject2[j] = l2;
        }
        this.zipStream.closeEntry();
      }
    }
  }

  public static SeekableInput source(StreamZipArchive paramStreamZipArchive) {
    return paramStreamZipArchive.source;
  }

  public static InputStream stream(StreamZipArchive paramStreamZipArchive) {
    return paramStreamZipArchive.stream;
  }

  // Position in the size-ordered block list at which a block of the given length belongs.
  public final int findBlock(int paramInt1, byte[][] paramArrayOfByte, int[] paramArrayOfInt, int paramInt2)
  {
    while ((paramInt2 > -1) && (paramArrayOfByte[paramArrayOfInt[paramInt2]].length > paramInt1)) {
      paramInt2--;
    }
    return paramInt2 + 1;
  }

  @Override
  public long getSizeAt(int paramInt) {
    long l = this.sizes[paramInt];
    return l < 0L ? this.blocks[(int)(-l - 1L)].length : l;
  }

  @Override
  public InputStream openStream(String paramString)
    throws Exception
  {
    int i = indexOf(paramString);
    if (i < 0) {
      return null;
    }
    if (this.sizes[i] < 0L) {
      return new ByteArrayInputStream(this.blocks[(int)(-this.sizes[i] - 1L)]);
    }
    if (this.sizes[i] == 0L) {
      return new ByteArrayInputStream(new byte[0]);
    }

    if (this.zipStream == null) {
      this.source.setPosition(0L);
      this.zipStream = new ZipStreamReader();
    }
    else
    {
      if (ZipStreamReader.isPushback(this.zipStream))
      {
        if (!this.zipStream.finishEntry()) {
          this.source = this.source.reopen();
          this.stream = this.source.getStream();
          this.zipStream = new ZipStreamReader();
        }
        this.zipStream.seek(this.offsets[i]);

        if (this.zipStream.getNextEntry() == null) {
          throw new IOException("Invalid stream settings, cannot get entry [" + paramString + "]");
        }
        this.zipStream.markOpen();
        return this.zipStream;
      }

      // The stream only moves forward; restart from the beginning when the entry was already passed.
      if (!this.zipStream.advanceTo(i)) {
        if (!this.zipStream.finishEntry()) {
          this.source = this.source.reopen();
          this.stream = this.source.getStream();
        }
        this.source.setPosition(0L);
        this.zipStream = new ZipStreamReader();
      }
    }

    ZipEntry localZipEntry;
    while ((localZipEntry = this.zipStream.getNextEntry()) != null)
    {
      if ((!localZipEntry.isDirectory()) && (this.zipStream.getEntryIndex() == i))
      {
        this.zipStream.markOpen();
        return this.zipStream;
      }

      this.zipStream.closeEntry();
    }

    this.zipStream = null;
    return null;
  }

  @Override
  public void close()
    throws Exception
  {
  }

  @Override
  public boolean open()
    throws Exception
  {
    return true;
  }

  public class ZipStreamReader extends ZipInputStream
  {
    public int entryIndex;
    public boolean entryOpen;
    public boolean entryDone;
    public final boolean pushback;

    public ZipStreamReader()
      throws Exception
    {
      super(StreamZipArchive.stream(StreamZipArchive.this));

      this.entryIndex = -1;
      this.entryOpen = false;
      this.entryDone = false;

      if ((Settings.seekableZip) && ((this.in instanceof PushbackInputStream))) {
        this.in = new PushbackBuffer(StreamZipArchive.stream(StreamZipArchive.this), 512);
        this.pushback = true;
      } else {
        this.pushback = false;
      }
    }

    public void markOpen() {
      this.entryOpen = true;
    }

    public static boolean isPushback(StreamZipArchive.ZipStreamReader paramZipStreamReader)
    {
      return paramZipStreamReader.pushback;
    }

    // Source position minus the bytes still held in the pushback buffer.
    public long getPosition()
      throws Exception
    {
      return StreamZipArchive.source(StreamZipArchive.this).getPosition() - ((PushbackBuffer)this.in).remaining();
    }

    public void seek(long paramLong)
      throws Exception
    {
      ((PushbackBuffer)this.in).drainBuffer();
      StreamZipArchive.source(StreamZipArchive.this).setPosition(paramLong);
    }

    public boolean advanceTo(int paramInt) throws IOException
    {
      if (this.entryIndex >= paramInt) {
        return false;
      }
      return finishEntry();
    }

    public int getEntryIndex()
    {
      return this.entryIndex;
    }

    @Override
    public void close()
      throws IOException
    {
      closeEntry();
    }

    @Override
    public void closeEntry()
      throws IOException
    {
      super.closeEntry();
      this.entryDone = true;
      this.entryOpen = false;
    }

    public boolean finishEntry()
      throws IOException
    {
      if (this.entryDone) {
        return true;
      }
      if (this.entryOpen)
      {
        if (available() < 1) {
          closeEntry();
          return true;
        }

        return false;
      }

      closeEntry();
      return true;
    }

    @Override
    public ZipEntry getNextEntry()
      throws IOException
    {
      ZipEntry localZipEntry = super.getNextEntry();
      if (localZipEntry == null) {
        return null;
      }
      if (!localZipEntry.isDirectory()) {
        this.entryIndex += 1;
      }
      this.entryDone = false;

      return localZipEntry;
    }
    public class PushbackBuffer extends PushbackInputStream {

      public PushbackBuffer(InputStream paramInputStream, int paramInt) {
        super(paramInputStream, paramInt);
      }

      public long remaining() throws Exception
      {
        return this.buf.length - this.pos;
      }

      public void drainBuffer() {
        this.pos = this.buf.length;
      }
    }
  }
}
