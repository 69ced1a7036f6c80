/*
 * Holds one picture as a store-entry header plus an embedded blip record, and converts between
 * input image files, stored record bytes and export images. load turns an input file into record
 * data and hashes that data into the header uid. readFrom rebuilds the same state from stored
 * record bytes. writeTo and toBytes serialize the header and record, and getOutputBytes unpacks
 * data for export. format, header and details are replaced together by each of these, and reset
 * sets a 96x96 placeholder with no record.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.graphics.Bitmap2;
import app.biff.util.graphics.BitmapReader;
import app.biff.util.io.ByteStream;
import app.chart.media.codec.DataHash;
import app.chart.convert.PathConverter;
import app.chart.drawing.ImageDecoders;
import app.chart.drawing.ImageMetrics;
import app.chart.media.drawing.PreviewWriter;

public class WmfImage extends FilterSource {
   public BlipStoreEntry header;
   /**
    * Picture kind code that selects branches in writeTo, readFrom, getOutputBytes and
    * getFormatCode; it is 5 until set otherwise.
    */
   public byte format = 5;
   public BlipRecord details;

   /**
    * Identifies the image kind by loading the bytes with BitmapReader; getFormatCode uses it for
    * formats -1, 0, 1 and 32.
    */
   public static ImageKind parse(byte[] data) throws Exception {
      BitmapReader reader = BitmapReader.load(new ByteStream(data));
      return reader.getKind();
   }

   public WmfImage() {
      this.dpi = 96;
      this.header = new BlipStoreEntry();
      this.details = new BlipRecord(this);
   }

   /**
    * Stores its argument as the header reference count, the same field getSize returns and extend
    * increments.
    */
   @Override
   public void setSize(int refCount) {
      this.header.refCount = refCount;
   }

   /**
    * Creates new header and record objects and copies other's values into them, so the two images
    * share neither. dpi is not copied.
    */
   public void copyFrom(WmfImage other) {
      this.header = new BlipStoreEntry();
      this.header.copyFrom(other.getHeader());
      this.format = other.format;
      this.details = new BlipRecord(this);
      this.details.copyFrom(other.details);
      this.height = other.height;
      this.width = other.width;
   }

   /**
    * Writes the 8-byte store record header and its 36-byte body. When record data exists, it also
    * writes the embedded record's header and fields from offset 44; the image bytes themselves are
    * not written.
    */
   public void writeTo(byte[] buffer) {
      // record header: version/instance, then record type 0xF007
      System.arraycopy(ByteUtil.getBytes((this.format & 0xFF) << 4 | 2), 0, buffer, 0, 2);
      buffer[2] = 7;
      buffer[3] = -16;
      long length;
      if(this.getDetails() == null) {
         length = 0L;
      } else {
         length = this.getDetails().getLength();
      }

      // Treats the record length as unsigned 32-bit. A zero length gives a 36-byte body; otherwise
      // the body is 36 plus the 8-byte record header plus the data, so a length of 1000 gives
      // 1044.
      long blipSize = length & 4294967295L;
      if(blipSize == 0L) {
         System.arraycopy(ByteUtil.getBytes(36L + blipSize), 0, buffer, 4, 4);
      } else {
         System.arraycopy(ByteUtil.getBytes(blipSize + 8L + 36L), 0, buffer, 4, 4);
      }

      buffer[8] = this.header.winType;
      buffer[9] = this.header.macType;
      System.arraycopy(this.header.uid, 0, buffer, 10, 16);
      System.arraycopy(ByteUtil.getBytes(this.header.tag), 0, buffer, 26, 2);
      System.arraycopy(ByteUtil.getBytes(blipSize == 0L?0L:8L + blipSize), 0, buffer, 28, 4);
      if(blipSize != 0L) {
         // The reference count is written only when there is a record. Bytes 36 to 39 and 42 to 43
         // are not written here.
         System.arraycopy(ByteUtil.getBytes(this.header.refCount), 0, buffer, 32, 4);
      }

      buffer[40] = this.header.usage;
      buffer[41] = 0;
      if(this.getDetails() != null && this.getDetails().getData() != null) {
         System.arraycopy(ByteUtil.getBytes(this.getDetails().getInstance() << 4), 0, buffer, 44, 2);
         System.arraycopy(ByteUtil.getBytes(this.getDetails().getRecordType()), 0, buffer, 46, 2);
         System.arraycopy(ByteUtil.getBytes(length), 0, buffer, 48, 4);
         int offset = 52;
         if(this.details.getSecondaryUid() != null) {
            System.arraycopy(this.details.getSecondaryUid(), 0, buffer, 52, this.details.getSecondaryUid().length);
            offset = 52 + this.details.getSecondaryUid().length;
         }

         System.arraycopy(this.header.uid, 0, buffer, offset, 16);
         offset += 16;
         if(this.getDetails().isMetafile()) {
            System.arraycopy(ByteUtil.getBytes(this.getDetails().uncompressedSize), 0, buffer, offset, 4);
            offset += 4;
            System.arraycopy(ByteUtil.getBytes(0), 0, buffer, offset, 4);
            System.arraycopy(ByteUtil.getBytes(0), 0, buffer, offset + 4, 4);
            int size = this.width;
            // Format 3 at a dpi other than 96 scales the stored bounds: width 100 at 144 dpi gives
            // 14400/96 = 150.
            if(this.format == 3 && this.dpi != 96) {
               size = (int)((double)(this.width * this.dpi / 96.0F) + 0.5D);
            }

            System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset + 8, 4);
            size = this.height;
            if(this.format == 3 && this.dpi != 96) {
               size = (int)((double)(this.height * this.dpi / 96.0F) + 0.5D);
            }

            System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset + 12, 4);
            offset += 16;
            // pixels at 96 dpi to EMU (914400 per inch)
            size = (int)((double)(this.width / 96.0F * 914400.0F) + 0.5D);
            // A width of 96 pixels gives 96/96*914400 = 914400; height follows the same
            // conversion.
            System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset, 4);
            size = (int)((double)(this.height / 96.0F * 914400.0F) + 0.5D);
            System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset + 4, 4);
            offset += 8;
            size = this.getDetails().getData().length;
            System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset, 4);
            offset += 4;
            buffer[offset] = this.getDetails().compression;
            buffer[offset + 1] = this.getDetails().filter;
         } else {
            // Records that are not metafiles carry a single tag byte after the uid.
            buffer[offset] = this.getDetails().tag;
         }

      }
   }

   /**
    * Parses a stored record: its 8-byte header, the uids, then either metafile fields or a tag
    * byte, then the image data. It replaces header, details and format from these. dpi converts
    * the stored EMU sizes back to pixels.
    */
   public void readFrom(byte[] data, int dpi) {
      this.dpi = dpi;
      this.header = new BlipStoreEntry();
      BlipRecord record = new BlipRecord(this);
      this.details = record;
      // The instance is the top 12 bits of the first little-endian short.
      record.setInstance((short)((ByteUtil.readShort(data, 0) & '\uffff') >> 4));
      record.setRecordType(ByteUtil.readShort(data, 2));
      short instance = record.getInstance();
      // Each instance pair maps to one format code, and the odd member of a pair marks a secondary
      // uid (checked below). Unknown instances keep the current format.
      switch(instance) {
      case 534:
      case 535:
         this.format = 3;
         break;
      case 980:
      case 981:
         this.format = 2;
         break;
      case 1130:
      case 1131:
         this.format = 5;
         break;
      case 1346:
      case 1347:
         this.format = 4;
         break;
      case 1760:
      case 1761:
         this.format = 6;
         break;
      case 1960:
      case 1961:
         this.format = 7;
         break;
      default:
         break;
      }

      this.header.winType = this.format;
      this.header.macType = this.format;
      ByteUtil.readInt(data, 4);
      boolean hasSecondaryUid = false;
      switch(this.format) {
      case 4:
         // XOR with the base instance equals 1 only for the odd partner, for example 1347 ^ 1346 =
         // 1.
         if((record.getInstance() ^ 1346) == 1) {
            hasSecondaryUid = true;
         }
         break;
      case 6:
         if((record.getInstance() ^ 1760) == 1) {
            hasSecondaryUid = true;
         }
         break;
      case 7:
         if((record.getInstance() ^ 1960) == 1) {
            hasSecondaryUid = true;
         }
      }

      // Metafile fields start after the 8-byte header and a 16-byte uid; a secondary uid moves
      // them 16 bytes further.
      int offset = 24;
      if(record.isMetafile()) {
         if(hasSecondaryUid) {
            record.setSecondaryUid(new byte[16]);
            System.arraycopy(data, 24, record.getSecondaryUid(), 0, 16);
            offset = 40;
         }

         record.uncompressedSize = ByteUtil.readInt(data, offset);
         offset += 4;
         // Difference between the ints at offset+8 and offset after the size field. For format 3,
         // writeTo stores 0 and the scaled width there.
         int boundsWidth = ByteUtil.readInt(data, offset + 8) - ByteUtil.readInt(data, offset);
         offset += 16;
         // EMU (914400 per inch) to pixels at the given resolution
         double widthValue = (long) ByteUtil.readInt(data, offset) * dpi / 914400;
         // Long division truncates before the 0.5 is added, so 1371600 EMU at 96 dpi gives 144
         // pixels.
         this.width = (int)(widthValue + 0.5D);
         double heightValue = (long) ByteUtil.readInt(data, offset + 4) * dpi / 914400;
         this.height = (int)(heightValue + 0.5D);
         // Reverses writeTo's format-3 scaling: a stored bound of 150 for width 100 gives dpi
         // 150*96/100 = 144.
         if(this.format == 3 && this.width != 0) {
            this.dpi = boundsWidth * 96 / this.width;
         }

         // Skips the two 4-byte EMU sizes and the 4-byte data length to reach the compression and
         // filter bytes.
         offset += 8 + 4;
         record.compression = data[offset];
         record.filter = data[offset + 1];
         offset += 2;
      } else {
         // With a secondary uid, that uid is read at 8 and offset stays 24, so the tag sits at 40.
         // Without one, the tag sits at 24. The stored uid is skipped either way.
         if(hasSecondaryUid) {
            record.setSecondaryUid(new byte[16]);
            System.arraycopy(data, 8, record.getSecondaryUid(), 0, 16);
         } else {
            offset = 8;
         }

         record.tag = data[offset + 16];
         offset += 17;
      }

      // Everything after the fields is image data, and the uid is recomputed as a hash of it
      // rather than read from the bytes.
      int remaining = data.length - offset;
      record.setData(new byte[remaining]);
      System.arraycopy(data, offset, record.getData(), 0, remaining);
      byte[] uid = DataHash.compute(record.getData());
      this.getHeader().uid = uid;
      // For non-metafiles, format 7 takes width and height from ints at 4 and 8 of the data. Other
      // formats are measured with PathConverter, passing whether the format is 64.
      if(!this.getDetails().isMetafile()) {
         byte currentFormat = this.format;
         if(currentFormat != 7) {
            boolean isFormat64 = currentFormat == 64;

            try {
               int[] size = PathConverter.measure(isFormat64, record.getData(), dpi);
               this.width = size[0];
               this.height = size[1];
            } catch (Exception e) {
               // size stays unchanged when the data cannot be measured
            }
         } else {
            this.width = ByteUtil.readInt(record.getData(), 4);
            this.height = ByteUtil.readInt(record.getData(), 8);
         }
      }

   }

   @Override
   public void load(byte[] data, int horizontalDpi, int verticalDpi, String fileName) throws Exception {
      byte[] source = data;
      if(data == null) {
         this.reset();
         return;
      }

      int length = data.length;
      ByteStream stream = new ByteStream(data);
      int[] info = new int[5];
      // A converted result replaces only source, which case 66 passes to PreviewWriter. The other
      // branches read stream, which wraps the original data.
      byte[] converted = ImageFormats.loadImage(fileName, stream, horizontalDpi, verticalDpi, info);
      if(converted != null) {
         source = converted;
      }

      byte kind = (byte)info[0];
      int width = info[1];
      int height = info[2];
      byte[] blipData;
      switch(info[0]) {
      case 2:
      case 3:
      case 4:
         // Reads from the stream's current position to its end. length becomes this unpacked count
         // and later goes to BlipRecord with the packed data; for other kinds it stays the input
         // length.
         length = (int)(stream.getLength() - stream.getPosition());
         byte[] raw = new byte[length];
         stream.read(raw, 0, length);
         blipData = MetafileUtil.pack(raw);
         break;
      case 5:
      case 6:
         int size = (int)stream.getLength();
         blipData = new byte[size];
         stream.read(blipData, 0, size);
         break;
      case 66: {
         ByteStream rendered = new ByteStream();
         Bitmap2 bitmap = (Bitmap2)BitmapReader.load(stream);
         // When info[4] is zero, the bitmap is saved at 96 dpi and its metrics are rescaled to the
         // caller's dpi. For example, metrics of 72 by 48 at 96 dpi give 96 by 64 pixels.
         if(info[4] == 0) {
            bitmap.setResolution(96.0F, 96.0F);
         }

         bitmap.save(rendered, ImageKind.getDefault());
         bitmap.dispose();
         if(info[4] == 0) {
            ImageMetrics metrics = ImageDecoders.readMetrics(rendered.toByteArray());
            double metricWidth = metrics.getWidth();
            double horizontal = (double)horizontalDpi;
            width = (int)(metricWidth * horizontal / 72.0D + 0.5D);
            double metricHeight = metrics.getHeight();
            double vertical = (double)verticalDpi;
            height = (int)(metricHeight * vertical / 72.0D + 0.5D);
         }

         rendered.setPosition(0L);
         ByteStream output = new ByteStream();
         new PreviewWriter(source, output).write(rendered);
         rendered.close();
         blipData = output.toByteArray();
         output.close();
         kind = 6;
         break;
      }
      default:
         try {
            ByteStream rendered = new ByteStream();
            Bitmap2 bitmap = (Bitmap2)BitmapReader.load(stream);
            if(info[4] == 0) {
               bitmap.setResolution(96.0F, 96.0F);
            }

            bitmap.save(rendered, ImageKind.getDefault());
            bitmap.dispose();
            blipData = rendered.toByteArray();
            if(info[4] == 0) {
               ImageMetrics metrics = ImageDecoders.readMetrics(blipData);
               double metricWidth = metrics.getWidth();
               double horizontal = (double)horizontalDpi;
               width = (int)(metricWidth * horizontal / 72.0D + 0.5D);
               double metricHeight = metrics.getHeight();
               double vertical = (double)verticalDpi;
               height = (int)(metricHeight * vertical / 72.0D + 0.5D);
            }

            rendered.close();
         } catch (Exception e) {
            this.reset();
            return;
         }

         kind = 6;
      }

      // As in readFrom, the uid is a hash of the stored data.
      byte[] uid = DataHash.compute(blipData);
      BlipStoreEntry entry = new BlipStoreEntry();
      this.header = entry;
      entry.uid = uid;
      this.format = kind;
      entry.winType = kind;
      entry.macType = kind;
      this.details = new BlipRecord(this, blipData, length);
      this.dpi = info[3];
      this.height = height;
      this.width = width;
   }

   /**
    * Returns the header uid, not the image bytes; getOutputBytes returns those.
    */
   @Override
   public byte[] getData() {
      return this.header.uid;
   }

   /**
    * Adds count to the reference count and returns the new total, so 2 plus 3 gives 5.
    */
   @Override
   public int extend(int count) {
      count += this.header.refCount;
      this.header.refCount = count;
      return count;
   }

   @Override
   public byte[] getOutputBytes() {
      if(this.getDetails() == null || this.getDetails().getData() == null) {
         return null;
      } else {
         switch(this.format) {
         case -1:
         case 0:
         case 1:
         case 5:
         case 6:
         case 32:
         case 64:
         case 65:
         case 66:
            return this.getDetails().getData();
         case 2:
            return MetafileUtil.unpack(false, false, this.width, this.height, this.dpi, this.getDetails().getData(), this.getDetails().uncompressedSize);
         case 3:
            return MetafileUtil.unpack(true, false, this.width, this.height, this.dpi, this.getDetails().getData(), this.getDetails().uncompressedSize);
         case 4:
            return MetafileUtil.unpack(false, true, this.width, this.height, this.dpi, this.getDetails().getData(), this.getDetails().uncompressedSize);
         case 7:
            return ImageFormats.addBitmapHeader(this.getDetails().getData());
         }
      }

      return null;
   }

   @Override
   public int getSize() {
      return this.header.refCount;
   }

   @Override
   public int getFormatCode() throws Exception {
      if(this.getDetails() != null && this.getDetails().getData() != null) {
         switch(this.format) {
         case -1:
         case 0:
         case 1:
         case 32:
            return ImageFormats.kindToCode(parse(this.getDetails().getData()));
         case 2:
            return 2;
         case 3:
            return 3;
         case 4:
            return 2;
         case 5:
            return 5;
         case 6:
            return 6;
         case 65:
            return 66;
         default:
            return 7;
         }
      }

      return 7;
   }

   @Override
   public boolean isValid() {
      return true;
   }

   @Override
   public byte getFlags() {
      return this.details == null ? (byte)0xFF : this.details.tag;
   }

   @Override
   public byte[] toBytes() {
      if(this.details == null) {
         return new byte[0];
      }

      long length = this.getDetails().getLength();
      byte[] buffer = new byte[(int)((length & 4294967295L) + 8L)];
      System.arraycopy(ByteUtil.getBytes(this.getDetails().getInstance() << 4), 0, buffer, 0, 2);
      System.arraycopy(ByteUtil.getBytes(this.getDetails().getRecordType()), 0, buffer, 2, 2);
      System.arraycopy(ByteUtil.getBytes(length), 0, buffer, 4, 4);
      int offset;
      if(this.details.getSecondaryUid() != null) {
         System.arraycopy(this.details.getSecondaryUid(), 0, buffer, 8, this.details.getSecondaryUid().length);
         offset = this.details.getSecondaryUid().length + 8;
      } else {
         offset = 8;
      }

      System.arraycopy(this.header.uid, 0, buffer, offset, 16);
      offset += 16;
      if(this.getDetails().isMetafile()) {
         System.arraycopy(ByteUtil.getBytes(this.getDetails().uncompressedSize), 0, buffer, offset, 4);
         offset += 4;
         System.arraycopy(ByteUtil.getBytes(0), 0, buffer, offset, 4);
         System.arraycopy(ByteUtil.getBytes(0), 0, buffer, offset + 4, 4);
         int size = this.width;
         if(this.format == 3 && this.dpi != 96) {
            size = (int)((double)(this.width * this.dpi / 96.0F) + 0.5D);
         }

         System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset + 8, 4);
         size = this.height;
         if(this.format == 3 && this.dpi != 96) {
            size = (int)((double)(this.height * this.dpi / 96.0F) + 0.5D);
         }

         System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset + 12, 4);
         offset += 16;
         size = (int)((double)(this.width / 96.0F * 914400.0F) + 0.5D);
         System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset, 4);
         size = (int)((double)(this.height / 96.0F * 914400.0F) + 0.5D);
         System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset + 4, 4);
         offset += 8;
         size = this.getDetails().getData().length;
         System.arraycopy(ByteUtil.getBytes(size), 0, buffer, offset, 4);
         offset += 4;
         buffer[offset] = this.getDetails().compression;
         buffer[offset + 1] = this.getDetails().filter;
         offset += 2;
      } else {
         int next = offset + 1;
         buffer[offset] = this.getDetails().tag;
         offset = next;
      }

      // With null data, only the header and fields are written.
      if(this.getDetails().getData() != null) {
         System.arraycopy(this.getDetails().getData(), 0, buffer, offset, this.getDetails().getData().length);
      }

      return buffer;
   }

   /**
    * Matches the size that writeTo stores at bytes 4 to 7: 36 without a record length, otherwise
    * length plus 44.
    */
   public long getRecordSize() {
      long length;
      if(this.details == null) {
         length = 0L;
      } else {
         length = this.details.getLength();
      }

      length &= 4294967295L;
      return length == 0L?36L:length + 8L + 36L;
   }

   public int getHeaderSize() {
      // 36 without data; otherwise the record content size plus the 8-byte record header plus 36.
      return this.getDetails() != null && this.getDetails().getData() != null?this.details.getContentSize() + 8 + 36:36;
   }

   public BlipRecord getDetails() {
      return this.details;
   }

   public BlipStoreEntry getHeader() {
      return this.header;
   }

   /**
    * Placeholder state: a zero uid, format 0 and 96x96 at 96 dpi with no record, so getOutputBytes
    * returns null and getFlags returns 0xFF.
    */
   public final void reset() {
      this.header = new BlipStoreEntry();
      this.header.uid = new byte[16];
      this.format = 0;
      this.header.winType = 0;
      this.header.macType = 0;
      this.dpi = 96;
      this.height = 96;
      this.width = 96;
      this.details = null;
   }
}
