/*
 * Writes one zip entry from an in-memory stream. load creates a fresh ByteStream, lets the
 * subclass fill it in prepare, then copies it into the output under this entry's path. Afterwards
 * it closes the stream and clears the field, so the stream exists only during that call.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import archive.zip.ZipEntryInfo;
import app.chart.support.zip.ZipWriter;

public abstract class ArchiveEntry extends ResourceEntry {
   public ByteStream stream;

   public static void writeEntry(String name, ByteStream source, ZipWriter output) throws Exception {
      ZipEntryInfo entry = output.createEntry(name);
      entry.setTime(CalendarDate.now());
      output.putNextEntry(entry);
      source.setPosition(0L);
      byte[] buffer = new byte[1024];

      int read;
      // Rewinds the source first, then copies it in 1024-byte chunks; the loop stops after a read
      // returns zero or less.
      do {
         read = source.read(buffer, 0, 1024);
         output.write(buffer, 0, read);
      } while(read > 0);

   }

   @Override
   public boolean isValid() {
      return false;
   }

   @Override
   public void load(ZipWriter output) throws Exception {
      this.stream = new ByteStream();
      this.prepare();
      writeEntry(this.path, this.stream, output);
      this.stream.close();
      this.stream = null;
   }

   public abstract void prepare() throws Exception;
}
