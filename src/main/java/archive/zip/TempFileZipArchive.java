/*
 * Copies the whole input into memory and writes it to a temporary file. That file is then read
 * with the Apache zip library through the inherited readEntries and openStream. The byte copy is
 * kept, so after close deletes the file, open can write it again. A failing constructor closes and
 * rethrows.
 */
package archive.zip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.tools.zip.ZipFile;

public class TempFileZipArchive extends ApacheZipArchive
{
  public File tempFile;
  public byte[] data;

  public TempFileZipArchive(InputStream paramInputStream)
    throws Exception
  {
    this.data = readAll(paramInputStream);
    writeTempFile();
    try {
      readEntries();
    } catch (Exception localException) {
      close();
      throw localException;
    }
  }

  public static byte[] readAll(InputStream paramInputStream) throws IOException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    int i = 1024;

    BufferedInputStream localBufferedInputStream = new BufferedInputStream(paramInputStream);

    byte[] arrayOfByte = new byte[i];
    // Copies in 1024-byte chunks until read returns no bytes.
    while ((i = localBufferedInputStream.read(arrayOfByte)) > 0) {
      localByteArrayOutputStream.write(arrayOfByte, 0, i);
    }
    return localByteArrayOutputStream.toByteArray();
  }

  @Override
  public void close()
    throws Exception
  {
    // The temporary file is deleted only together with closing zipFile.
    if (null != this.zipFile) {
      this.zipFile.close();
      this.zipFile = null;

      this.tempFile.delete();
      this.tempFile = null;
    }
  }

  @Override
  public boolean open()
    throws Exception
  {
    if (this.tempFile == null) {
      writeTempFile();
    }
    return true;
  }

  public final void writeTempFile()
    throws Exception
  {
    this.tempFile = File.createTempFile("AsposeCells", ".zip");
    // If close never runs, deleteOnExit removes the file when the JVM exits.
    this.tempFile.deleteOnExit();

    BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(this.tempFile));

    localBufferedOutputStream.write(this.data);
    localBufferedOutputStream.close();
    this.zipFile = new ZipFile(this.tempFile);
  }
}
