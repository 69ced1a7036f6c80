/*
 * Packs selected entries of a compound document's root into one encrypted stream, and unpacks them
 * again. writeDocument reserves an 8-byte header, appends each entry's encoded, encrypted bytes
 * through writeEntry, then writes an encrypted directory. It then overwrites the header with the
 * directory's offset and length, removes the packed entries from the root and stores the result
 * under "encryption". readEntries walks the same layout: header, directory, then each entry,
 * restoring streams as streams and storages as parsed trees.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;
import app.biff.util.io.ByteStream;
import app.biff.util.io.SeekableInput;
import app.chart.drawing.codec.StreamEncoder;

import java.io.IOException;
import java.util.ArrayList;

public class OleStreamIo {
  /**
   * Appends one root entry to out and records its name, key, offset, size and kind in a new
   * EntryInfo added to entries. The key is entries.size() read after that add. It is both stored
   * in the directory and passed to the encryptor, and readEntries hands the same key back to the
   * encryptor.
   */
  public static void writeEntry(ByteStream out, CompoundDocument oleFile, String name, ArrayList entries, Encryptor encryptor) throws Exception {
    EntryInfo entryInfo = new EntryInfo();
    ListUtils.addAndIndex(entries, entryInfo);
    entryInfo.name = name;
    entryInfo.key = entries.size();
    entryInfo.offset = (int)out.position();
    Object node = oleFile.getRoot().get2(name);
    // A storage node is first written as a whole compound document and rewound, so the encoder
    // reads it from the start.
    if (node instanceof ContextMap) {
      ByteStream storageStream = new ByteStream();
      (new CompoundDocument((ContextMap)node)).writeTo(storageStream);
      storageStream.seek(0L, 0);
      node = storageStream;
      entryInfo.stream = false;
    } else {
      entryInfo.stream = true;
    } 
    // A non-null node that is neither a ContextMap nor a ByteStream makes this cast throw.
    ByteStream source = (ByteStream) node;
    byte[] data = StreamEncoder.encode(source, false);
    encryptor.encrypt(data, entryInfo.key);
    // size is the length after encoding, which is what readEntries reads back.
    entryInfo.size = data.length;
    out.write(data, 0, data.length);
  }
  
  /**
   * Every buffer goes through encryptor.encrypt with the key it was written with before it is
   * parsed: 0 for the header and directory, the entry's key for its data. Malformed sizes throw
   * IOException before any entry is put into the root.
   */
  public static void readEntries(SeekableInput in, CompoundDocument oleFile, Encryptor encryptor) throws Exception {
    // header: offset and length of the entry directory
    byte[] buffer = new byte[8];
    in.read(buffer, 0, 8);
    encryptor.encrypt(buffer, 0L);
    int directoryOffset = ByteUtil.readInt(buffer, 0);
    int directoryLength = ByteUtil.readInt(buffer, 4);
    // The directory must at least hold its 4-byte count.
    if (directoryOffset < 0 || directoryLength < 4)
      throw new IOException("Invalid entry directory");
    buffer = new byte[directoryLength];
    in.seek(directoryOffset, 0);
    in.read(buffer, 0, directoryLength);
    encryptor.encrypt(buffer, 0L);
    int count = ByteUtil.readInt(buffer, 0);
    // Each record takes at least 18 bytes, so a count above (length − 4) / 18 cannot fit. For
    // example, a 40-byte directory allows at most 2 records.
    if (count < 0 || count > (directoryLength - 4) / 18)
      throw new IOException("Invalid entry directory");
    EntryInfo[] entries = new EntryInfo[count];
    int pos = 4;
    int k;
    for (k = 0; k < entries.length; k++) {
      EntryInfo entryInfo = new EntryInfo();
      if (directoryLength - pos < 18)
        throw new IOException("Invalid entry directory");
      // Record layout: offset 4, size 4, key 2, name length 1, stream flag 1, 4 reserved bytes,
      // the name at 2 bytes per character, and 2 padding bytes, so 18 + 2n bytes in all.
      entryInfo.offset = ByteUtil.readInt(buffer, pos);
      entryInfo.size = ByteUtil.readInt(buffer, pos + 4);
      if (entryInfo.offset < 0 || entryInfo.size < 0)
        throw new IOException("Invalid entry directory");
      pos += 8;
      entryInfo.key = ByteUtil.readShort(buffer, pos);
      pos += 2;
      int nameLength = buffer[pos] & 0xFF;
      pos++;
      // After the length byte, the flag, reserved bytes, name and padding need 7 + 2n more bytes.
      if (directoryLength - pos < 7 + nameLength * 2)
        throw new IOException("Invalid entry directory");
      // Only the lowest bit of the flag byte is read.
      entryInfo.stream = ((buffer[pos] & 0xFF & 0x1) != 0);
      pos++;
      pos += 4;
      entryInfo.name = ByteCodec.getInstance().decode(buffer, pos, nameLength * 2);
      pos += nameLength * 2;
      pos += 2;
      entries[k] = entryInfo;
    } 
    for (k = 0; k < entries.length; k++) {
      EntryInfo entryInfo = entries[k];
      in.seek(entryInfo.offset, 0);
      buffer = new byte[entryInfo.size];
      in.read(buffer, 0, buffer.length);
      encryptor.encrypt(buffer, entryInfo.key);
      // Stream entries go back as raw bytes. Storage entries are parsed as compound documents and
      // their root is inserted, or the raw bytes are stored if parsing throws.
      if (entryInfo.stream) {
        oleFile.getRoot().putNode(entryInfo.name, new ByteStream(buffer));
        continue;
      } 
      CompoundDocument document = null;
      try {
        document = new CompoundDocument(new ByteStream(buffer));
      } catch (Exception exception) {}
      if (document != null) {
        oleFile.getRoot().put(entryInfo.name, document.getRoot());
      } else {
        oleFile.getRoot().put(entryInfo.name, new ByteStream(buffer));
      } 
    } 
  }
  
  /**
   * Only "XML" and 11-character names starting with "MBD" or "LNK" are packed. If none match, the
   * method returns before touching the root; otherwise "\005SummaryInformation" is packed last.
   */
  public static void writeDocument(CompoundDocument oleFile, Encryptor encryptor) throws Exception {
    ByteStream out = new ByteStream();
    // These 8 zero bytes hold the header's place at offset 0, since its content is known only
    // after the directory is written.
    byte[] header = new byte[8];
    out.write(header, 0, 8);
    ArrayList<EntryInfo> entries = new ArrayList();
    for (String str : (Iterable<String>) oleFile.getRoot().keyIterable()) {
      if ("XML".equals(str) || (str.length() == 11 && (str.startsWith("MBD") || str.startsWith("LNK")))) {
        writeEntry(out, oleFile, str, entries, encryptor);
      }
    } 
    if (entries.size() == 0) {
      return;
    }
    writeEntry(out, oleFile, "\005SummaryInformation", entries, encryptor);
    int directoryOffset = (int)out.position();
    ByteStream directory = new ByteStream();
    directory.write(ByteUtil.toBytes(entries.size()), 0, 4);
    for (EntryInfo entryInfo : entries) {
      // Each packed entry leaves the root, which afterwards keeps the other entries plus the
      // "encryption" node.
      oleFile.getRoot().remove2(entryInfo.name);
      directory.write(ByteUtil.toBytes(entryInfo.offset), 0, 4);
      directory.write(ByteUtil.toBytes(entryInfo.size), 0, 4);
      directory.write(ByteUtil.toBytes(entryInfo.key), 0, 2);
      directory.writeByte((byte)entryInfo.name.length());
      directory.writeByte((byte)(entryInfo.stream ? 1 : 0));
      // header is still all zeros here, so these 4 reserved bytes and the 2 after the name are
      // zeros.
      directory.write(header, 0, 4);
      directory.write(ByteCodec.getInstance().encode(entryInfo.name), 0, entryInfo.name.length() * 2);
      directory.write(header, 0, 2);
    } 
    int directoryLength = (int)directory.size();
    byte[] directoryBytes = directory.toBytes();
    encryptor.encrypt(directoryBytes, 0L);
    out.write(directoryBytes, 0, directoryBytes.length);
    System.arraycopy(ByteUtil.toBytes(directoryOffset), 0, header, 0, 4);
    System.arraycopy(ByteUtil.toBytes(directoryLength), 0, header, 4, 4);
    encryptor.encrypt(header, 0L);
    // Rewound after the header rewrite, so the stored node reads from the start.
    out.seek(0L, 0);
    out.write(header, 0, 8);
    out.seek(0L, 0);
    oleFile.getRoot().putNode("encryption", out);
  }
}
