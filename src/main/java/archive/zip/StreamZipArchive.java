/*
 * Serves a zip archive that can only be read as a stream. The constructor makes one pass with a
 * ZipStreamReader and gives every file entry an index, a name and a size. In seekable mode it also
 * records each entry's offset; otherwise it keeps small entries in memory blocks. openStream
 * serves cached blocks from memory, seeks to a recorded offset, or moves the shared reader forward
 * to the wanted index, rewinding or reopening the source when it must. The reader itself is the
 * stream handed to callers, and its open and done flags decide whether it may be moved on.
 */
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
  /**
   * Offset at which each entry's header begins. This is set only in seekable mode.
   */
  public long[] offsets;
  public InputStream stream;
  public SeekableInput source;
  public ZipStreamReader zipStream;
  /**
   * Cached entry bodies, set only outside seekable mode. A size of -(b + 1) points at blocks[b].
   */
  public byte[][] blocks;

  // Without seekable offsets, entries of up to 1 MB are cached in memory (16 MB in total);
  // a negative size then stands for the cached block -(size + 1).
  public StreamZipArchive(SeekableInput input)
    throws Exception
  {
    this.source = input;
    this.stream = input.getStream();
    String[] entryNames = new String[50];
    long[] entrySizes = new long[50];
    long[] entryOffsets = new long[50];
    // blockOrder lists block slots by ascending length. blockEntries holds the index of the entry
    // stored in each slot.
    byte[][] cachedBlocks = new byte[20][];
    int[] blockOrder = new int[20];
    int[] blockEntries = new int[20];

    this.zipStream = new ZipStreamReader();

    // Both hold the last used index, so they start at -1 and are always one less than their
    // counts.
    int lastBlock = -1;
    int lastEntry = -1;

    long entryOffset = -1L;
    int cachedBytes = 0;
    byte[] buffer = new byte[1048576];

    while (true)
    {
      // The position is taken before the next header is read, and openStream later seeks back to
      // it and reads that header again.
      if (ZipStreamReader.isPushback(this.zipStream)) {
        entryOffset = this.zipStream.getPosition();
      }
      ZipEntry entry = this.zipStream.getNextEntry();
      if (entry == null)
      {
        // Turns the last index into a count. Arrays that are exactly full are used as they are,
        // and the others are trimmed.
        lastEntry++;
        if (lastEntry == entryNames.length) {
          this.names = entryNames;
          this.sizes = entrySizes;
          if (ZipStreamReader.isPushback(this.zipStream)) {
            this.offsets = entryOffsets;
          }
        }
        else {
          this.names = new String[lastEntry];
          System.arraycopy(entryNames, 0, this.names, 0, lastEntry);
          this.sizes = new long[lastEntry];
          System.arraycopy(entrySizes, 0, this.sizes, 0, lastEntry);
          if (ZipStreamReader.isPushback(this.zipStream)) {
            this.offsets = new long[lastEntry];
            System.arraycopy(entryOffsets, 0, this.offsets, 0, lastEntry);
          }
        }
        // Outside seekable mode the reader is dropped, so the first openStream that needs the
        // stream starts a new one from position 0.
        if (!ZipStreamReader.isPushback(this.zipStream)) {
          this.zipStream = null;
          lastBlock++;
          if (lastBlock == cachedBlocks.length) {
            this.blocks = cachedBlocks;
          }
          else {
            this.blocks = new byte[lastBlock][];
            System.arraycopy(cachedBlocks, 0, this.blocks, 0, lastBlock);
          }
        }
        return;
      }
      // Directories get no index, which matches the way ZipStreamReader counts entries.
      if (entry.isDirectory()) {
        this.zipStream.closeEntry();
      }
      else
      {
        lastEntry++;
        if (lastEntry == entryNames.length) {
          int newLength = lastEntry << 1;
          String[] grownNames = new String[newLength];
          long[] grownLongs = new long[newLength];
          System.arraycopy(entryNames, 0, grownNames, 0, lastEntry);
          System.arraycopy(entrySizes, 0, grownLongs, 0, lastEntry);
          entryNames = grownNames;
          entrySizes = grownLongs;
          if (ZipStreamReader.isPushback(this.zipStream)) {
            grownLongs = new long[newLength];
            System.arraycopy(entryOffsets, 0, grownLongs, 0, lastEntry);
            entryOffsets = grownLongs;
          }
        }

        String name = entry.getName().replace('\\', '/');
        if (name.charAt(0) == '/')
          name = name.substring(1);
        entryNames[lastEntry] = name;
        int largest;
        if (!ZipStreamReader.isPushback(this.zipStream))
        {
          long length = 0L;
          int read = 0;
          // Fills the 1 MB buffer until it is full or the entry ends. read is still above -1 only
          // when the buffer filled, and the rest is then counted by read-and-skip.
          while ((length < 1048576L) && 
            ((read = this.zipStream.read(buffer, (int)length, (int)(1048576L - length))) >= 1))
          {
            length += read;
          }
          if (read > -1) {
            while (this.zipStream.read() > -1)
              length += 1L + this.zipStream.skip(1048576L);
          }
          // An entry over 1 MB keeps its plain size and is read from the stream again later. One
          // of exactly 1048576 bytes is still cached.
          if (length > 1048576L) {
            entrySizes[lastEntry] = length;
          }
          else if (length > 0L)
          {
            if (cachedBytes + length >= 16777216L) {
              // Cache full: replace the largest cached block if this entry is smaller.
              largest = blockOrder[lastBlock];
              int slot;
              if (length < cachedBlocks[largest].length) {
                // The evicted entry gets back its positive length, so openStream will read it from
                // the stream instead.
                entrySizes[blockEntries[largest]] = cachedBlocks[largest].length;
                cachedBytes = cachedBytes - cachedBlocks[largest].length + (int)length;
                byte[] block = new byte[(int)length];
                System.arraycopy(buffer, 0, block, 0, (int)length);
                cachedBlocks[largest] = block;
                blockEntries[largest] = lastEntry;
                entrySizes[lastEntry] = (-1 - largest);
                // blockOrder[lastBlock] held the evicted slot. The slot is placed again by its new
                // length among the first lastBlock positions, and the shift overwrites its old
                // place.
                slot = findBlock((int)length, cachedBlocks, blockOrder, lastBlock - 1);
                System.arraycopy(blockOrder, slot, blockOrder, slot + 1, lastBlock - slot);
                blockOrder[slot] = largest;
              }
              else {
                entrySizes[lastEntry] = length;
              }
            }
            else {
              // A new block goes into the next slot, and the arrays double when they are full. For
              // example, lengths 100 and 300 plus a new 200 give position 1 from findBlock and the
              // order 100, 200, 300.
              lastBlock++;
              if (lastBlock == cachedBlocks.length) {
                int newLength = lastBlock << 1;

                byte[][] grownBlocks = new byte[newLength][];
                System.arraycopy(cachedBlocks, 0, grownBlocks, 0, lastBlock);

                int[] grownInts = new int[newLength];
                System.arraycopy(blockEntries, 0, grownInts, 0, lastBlock);

                blockEntries = grownInts;

                grownInts = new int[newLength];
                System.arraycopy(blockOrder, 0, grownInts, 0, lastBlock);

                blockOrder = grownInts;
                cachedBlocks = grownBlocks;
              }

              cachedBytes += (int)length;
              byte[] block = new byte[(int)length];
              System.arraycopy(buffer, 0, block, 0, (int)length);
              cachedBlocks[lastBlock] = block;
              blockEntries[lastBlock] = lastEntry;
              // Block b is stored as -1 - b, so block 0 is -1 and block 3 is -4.
              entrySizes[lastEntry] = (-1 - lastBlock);
              int slot = findBlock((int)length, cachedBlocks, blockOrder, lastBlock - 1);
              System.arraycopy(blockOrder, slot, blockOrder, slot + 1, lastBlock - slot);
              blockOrder[slot] = lastBlock;
            }
          }
          else {
            entrySizes[lastEntry] = length;
          }

        }
        else
        {
          // Seekable mode caches nothing. It keeps the offset and counts the bytes by
          // read-and-skip.
          entryOffsets[lastEntry] = entryOffset;
          long length = 0L;
          while (this.zipStream.read() > -1)
            length += 1L + this.zipStream.skip(1048576L);
          entrySizes[lastEntry] = length;
        }
        this.zipStream.closeEntry();
      }
    }
  }

  public static SeekableInput source(StreamZipArchive archive) {
    return archive.source;
  }

  public static InputStream stream(StreamZipArchive archive) {
    return archive.stream;
  }

  // Position in the size-ordered block list at which a block of the given length belongs.
  public final int findBlock(int length, byte[][] cached, int[] order, int index)
  {
    // Moves down from index while the block at that position is longer, so equal lengths land
    // after the existing ones. An index of -1 gives 0.
    while ((index > -1) && (cached[order[index]].length > length)) {
      index--;
    }
    return index + 1;
  }

  @Override
  public long getSizeAt(int index) {
    long size = this.sizes[index];
    // A negative size is turned back into the cached block's length, so -4 gives blocks[3].length.
    return size < 0L ? this.blocks[(int)(-size - 1L)].length : size;
  }

  @Override
  public InputStream openStream(String name)
    throws Exception
  {
    int index = indexOf(name);
    if (index < 0) {
      return null;
    }
    // Cached blocks and empty entries never touch the zip stream.
    if (this.sizes[index] < 0L) {
      return new ByteArrayInputStream(this.blocks[(int)(-this.sizes[index] - 1L)]);
    }
    if (this.sizes[index] == 0L) {
      return new ByteArrayInputStream(new byte[0]);
    }

    // A null reader means the constructor dropped it or the last scan ran to the end, so the
    // source is rewound and read from the start.
    if (this.zipStream == null) {
      this.source.setPosition(0L);
      this.zipStream = new ZipStreamReader();
    }
    else
    {
      if (ZipStreamReader.isPushback(this.zipStream))
      {
        // If a caller is still reading the entry handed out earlier, the source is reopened so
        // that stream is left alone. Otherwise the same reader is reused.
        if (!this.zipStream.finishEntry()) {
          this.source = this.source.reopen();
          this.stream = this.source.getStream();
          this.zipStream = new ZipStreamReader();
        }
        // Jumps to the recorded header and reads it, which leaves the reader at the entry's data.
        this.zipStream.seek(this.offsets[index]);

        if (this.zipStream.getNextEntry() == null) {
          throw new IOException("Invalid stream settings, cannot get entry [" + name + "]");
        }
        // Marked open so that a later call knows a caller may still be reading this reader.
        this.zipStream.markOpen();
        return this.zipStream;
      }

      // The stream only moves forward; restart from the beginning when the entry was already passed.
      if (!this.zipStream.advanceTo(index)) {
        // A reader still in use by a caller is left alone and a new source is opened. Either way,
        // reading restarts at position 0.
        if (!this.zipStream.finishEntry()) {
          this.source = this.source.reopen();
          this.stream = this.source.getStream();
        }
        this.source.setPosition(0L);
        this.zipStream = new ZipStreamReader();
      }
    }

    ZipEntry entry;
    // Scans forward and closes each entry it passes. entryIndex counts only file entries, so it
    // matches the constructor's numbering.
    while ((entry = this.zipStream.getNextEntry()) != null)
    {
      if ((!entry.isDirectory()) && (this.zipStream.getEntryIndex() == index))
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

  /**
   * A ZipInputStream over the archive's current stream that counts file entries and tracks whether
   * the entry it last handed out is still being read.
   */
  public class ZipStreamReader extends ZipInputStream
  {
    public int entryIndex;
    /**
     * Set when this reader is returned to a caller as an entry stream.
     */
    public boolean entryOpen;
    /**
     * Set once the current entry has been closed, and cleared by getNextEntry.
     */
    public boolean entryDone;
    public final boolean pushback;

    public ZipStreamReader()
      throws Exception
    {
      super(StreamZipArchive.stream(StreamZipArchive.this));

      this.entryIndex = -1;
      this.entryOpen = false;
      this.entryDone = false;

      // In seekable mode the superclass's pushback stream is replaced by a 512-byte PushbackBuffer
      // over the same stream, so the pushed-back bytes can be counted.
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

    public static boolean isPushback(StreamZipArchive.ZipStreamReader reader)
    {
      return reader.pushback;
    }

    // Source position minus the bytes still held in the pushback buffer.
    public long getPosition()
      throws Exception
    {
      // For example, a source at 10000 with 120 bytes still pushed back gives 9880. This works
      // only in seekable mode, where in is a PushbackBuffer.
      return StreamZipArchive.source(StreamZipArchive.this).getPosition() - ((PushbackBuffer)this.in).remaining();
    }

    public void seek(long position)
      throws Exception
    {
      ((PushbackBuffer)this.in).drainBuffer();
      // The pushed-back bytes were discarded just before, so the next read comes from the new
      // position.
      StreamZipArchive.source(StreamZipArchive.this).setPosition(position);
    }

    public boolean advanceTo(int index) throws IOException
    {
      // The reader only moves forward, so an entry at or before the current index cannot be
      // reached.
      if (this.entryIndex >= index) {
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
      // Only the current entry is ended, so a caller that closes its entry stream leaves the
      // archive stream open for later entries.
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
      // Returns true when the entry is already closed or can be closed now, either because it was
      // never handed out or because it has been read to its end. An entry still being read returns
      // false and is left untouched.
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
      ZipEntry entry = super.getNextEntry();
      if (entry == null) {
        return null;
      }
      if (!entry.isDirectory()) {
        // Directories are not counted, so the first file entry gets index 0, the same index it has
        // in the archive's arrays.
        this.entryIndex += 1;
      }
      this.entryDone = false;

      return entry;
    }
    public class PushbackBuffer extends PushbackInputStream {

      public PushbackBuffer(InputStream in, int size) {
        super(in, size);
      }

      public long remaining() throws Exception
      {
        // Bytes still waiting in the pushback buffer, which PushbackInputStream keeps from pos to
        // the end of buf.
        return this.buf.length - this.pos;
      }

      public void drainBuffer() {
        // Setting pos to the buffer length discards those bytes.
        this.pos = this.buf.length;
      }
    }
  }
}
