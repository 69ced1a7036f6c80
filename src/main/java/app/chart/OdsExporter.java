/*
 * Writes a workbook into an ODS zip package. save points this exporter and its shared context at
 * the given archive. It then runs processEncryption, the manifest, content, settings, styles,
 * extended settings and meta writers in that order. At the end it closes whichever archive is
 * current, even on failure. When the parsed settings are enabled, processEncryption swaps in an
 * in-memory copy with the listed entries decrypted, so every later writer reads those parts in
 * decrypted form.
 */
package app.chart;

import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import archive.zip.ZipArchive;
import archive.zip.ZipEntryInfo;
import app.chart.support.zip.ZipWriter;
import com.aspose.cells.Workbook;

import java.util.HashMap;

public class OdsExporter {

  public Workbook workbook = null;
  public ZipArchive archive = null;
  public OdsContext context = null;

  /**
   * Copies in 1024-byte chunks until read returns 0 or less; neither stream is closed here.
   */
  public static void copyStream(SeekableInput input, SeekableInput output) throws Exception {
    byte[] buffer = new byte[1024];
    int read = -1;
    while ((read = input.read(buffer, 0, buffer.length)) > 0) {
      output.write(buffer, 0, read);
    }
  }

  public boolean hasChanges;

  /**
   * Rewrites every entry of the current archive, in order, into a new in-memory zip. Entries with
   * no match in the map are copied as stored; matched entries are replaced by their decrypted
   * bytes, with deflate off for content.xml, settings.xml and styles.xml. The stream is rewound
   * before reopening so the new archive reads from the start.
   */
  public final ZipArchive writePackage(HashMap entries) throws Exception {
    ByteStream os = new ByteStream();
    ZipWriter writer = new ZipWriter(os);
    ZipEntryInfo entry;
    EncryptedEntry e;
    writer.setMethod(2);
    writer.setLevel(0);
    SeekableInput input;
    byte[] data;
    for (Object item : (Iterable) archive) {
      entry = (ZipEntryInfo) item;
      writer.putEntry(writer.createEntry(entry.getName()));
      e = (EncryptedEntry) entries.get(entry.getName());
      if (e == null) {
        input = archive.openEntry(entry);
        copyStream(input, writer);
      } else {
        boolean deflate = true;
        if (entry.getName().equals("content.xml") || entry.getName().equals("settings.xml") ||
            entry.getName().equals("styles.xml")) {
          deflate = false;
        }
        data = e.decrypt(workbook.h0().F(), deflate);
        writer.write(data, 0, data.length);
      }
      writer.closeEntry();
    }
    writer.finish();
    os.seek(0L);
    return ZipArchive.open(os);
  }

  public OdsExporter(Workbook w, WriteOptions options) {
    this.workbook = w;
    this.context = new OdsContext(w, options);
    workbook.i0().clear();
  }

  public final void processEncryption() throws Exception {
    SettingsParser parser = new SettingsParser();
    parser.setArchive(archive);
    FillFormat e = parser.parse();

    // Only the value 55 is carried over to the workbook; any other value leaves workbook.g_4 as it
    // was.
    if (e.alpha == 55) {
      workbook.g_4 = 55;
    }

    hasChanges = e.isEnabled();
    if (e.isEnabled()) {
      // The old archive is closed before the swap. The context must follow the swap so the later
      // writers use the rebuilt package.
      ZipArchive rebuilt = writePackage(parser.getEntries());
      archive.close();
      archive = rebuilt;
      context.archive = archive;
    }
  }

  public void save(ZipArchive zip) throws Exception {
    this.archive = zip;
    this.context.archive = zip;

    try {
      processEncryption();
      ManifestWriter w = new ManifestWriter(archive, workbook);
      w.write();
      writeContent();
      // Settings are written twice: once before styles without extended output, and once after
      // with it.
      writeSettings(false);
      writeStyles();
      writeSettings(true);
      writeMeta();
    } finally {
      archive.close();
    }
  }

  public final void writeSettings(boolean extended) throws Exception {
    SettingsWriter writer = new SettingsWriter(workbook, context, extended);
    writer.write(archive);
  }

  public final void writeMeta() throws Exception {
    MetaWriter writer = new MetaWriter(context);
    // A missing meta.xml, or one that loads empty, leaves meta untouched; the empty document is
    // closed before returning.
    int idx = archive.exists("meta.xml", true);
    if (idx == -1) {
      return;
    }
    MetaDocument document = ContentLoader.load(archive,
                                               "meta.xml", false);
    if (document.isEmpty()) {
      document.close();
      return;
    }
    writer.write(document);
  }

  public final void writeStyles() throws Exception {
    StylesWriter writer = new StylesWriter(context);
    writer.write(archive);
  }

  public final void writeContent() throws Exception {
    ContentWriter writer = new ContentWriter(context);
    writer.write(archive);
  }

}
