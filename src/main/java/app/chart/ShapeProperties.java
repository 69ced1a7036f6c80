/*
 * Stores drawing-shape properties keyed by numeric id and writes them out as a property table.
 * Each entry is an IndexedValue whose getFlags is the id and whose getIndex is a type tag: 0 for a
 * raw or 16.16 fixed-point int, 1 for a Color, 2 for a String, 3 for comment text, and 4 or 5 for
 * byte arrays. Typed getters decode entries, and some cache the decoded form back into the entry,
 * so an entry's type can change when it is read. getDataSize turns comment text into bytes before
 * writeProperties writes them, and getTextProperty turns those bytes back into text.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.chart.biff.util.RefCodec;
import app.util.collections.ListUtils;
import app.chart.style.color.ColorChecks;
import app.chart.drawing.util.ValueCodec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class ShapeProperties {
   public Object owner;
   /**
    * Maps a boxed id to its IndexedValue; every put uses the entry's own id as the key, so lookups
    * and entries stay in step.
    */
   public HashMap properties;

   public ShapeProperties(Object owner) {
      this.owner = owner;
      this.properties = new HashMap();
   }

   // 16.16 fixed-point encoding
   public static int toFixedPoint(float value) {
      // The cast truncates toward zero, so the fraction keeps the value's sign: 2.5 gives 2·65536
      // + 32768 = 163840, and -1.5 gives -65536 - 32768 = -98304.
      int whole = (int)value;
      return (int)((value - (float)whole) * 65536.0F) + (whole << 16);
   }

   public static boolean isSupportedType(int id, int type) {
      // Type 0 never qualifies. Otherwise only the low 14 bits of the id are compared, so ids that
      // differ only in bits 14 and 15 give the same answer.
      if (type == 0) {
         return false;
      } else {
         id &= '\uffff';
         switch(id & 16383) {
         case 325:
         case 326:
         case 337:
         case 341:
         case 342:
         case 343:
            return true;
         default:
            return false;
         }
      }
   }

   public static float toFloat(int value) {
      // Inverse of toFixedPoint: the arithmetic shift floors the integer part and the low 16 bits
      // add a non-negative fraction, so -98304 gives -2 + 32768/65536 = -1.5.
      return (float)(value >> 16) + (float)(value & '\uffff') / 65536.0F;
   }

   public float getFloat(int id, float fallback) {
      IndexedValue property = this.getProperty(id);
      if (property == null) {
         return fallback;
      } else {
         // Assumes the entry holds an Integer and decodes it the same way as toFloat.
         int raw = (Integer)property.getValue();
         return (float)(raw >> 16) + (float)(raw & '\uffff') / 65536.0F;
      }
   }

   /**
    * Writes an 8-byte header, then one 6-byte entry per property in sorted order, then the
    * variable-length payloads after the last entry, and returns the total bytes written. The
    * buffer must be large enough and zero-filled, because gaps are never written. With two
    * properties and no payloads, the first header word is 2 << 4 | 3 = 35 and the result is 12 + 8
    * = 20.
    */
   public int writeProperties(SheetShape shape, byte[] buffer, int offset, boolean tertiary) {
      byte version = 3;
      byte typeLow = 34;
      byte typeHigh = -15;
      if (!tertiary) {
         typeLow = 11;
         typeHigh = -16;
      }

      byte entrySize = 6;
      System.arraycopy(ByteUtil.toBytes(this.size() << 4 | version), 0, buffer, offset, 2);
      buffer[offset + 2] = typeLow;
      buffer[offset + 3] = typeHigh;
      // Computed before sorting because getDataSize converts type-3 text into type-4 bytes, and
      // the switch below has no case for type 3.
      int dataSize = this.getDataSize();
      System.arraycopy(ByteUtil.toBytes(dataSize), 0, buffer, offset + 4, 4);
      int entryOffset = offset + 8;
      ArrayList sorted;
      // Payloads start right after the fixed table; with three entries, the first payload begins
      // 18 bytes past the first entry.
      int complexOffset = (sorted = this.getSortedProperties()).size() * 6 + entryOffset;
      Iterator iterator = sorted.iterator();

      while(iterator.hasNext()) {
         IndexedValue property = (IndexedValue)iterator.next();
         System.arraycopy(ByteUtil.toBytes(property.getFlags()), 0, buffer, entryOffset, 2);
         switch(property.getIndex()) {
         case 0:
            int fixed;
            if ((property.getFlags() & '\uffff') == 4) {
               // property 4 holds an angle that is mirrored when exactly one of the two shape flags is set
               double angle = toFloat((Integer)property.getValue());
               // For example, 90 degrees becomes -90 and is wrapped to 270 before re-encoding.
               // With no shape, the angle is kept.
               if (shape != null && shape.isHorizontal() ^ shape.isAutoSize()) {
                  angle = -angle;
                  if (angle < 0.0D) {
                     angle += 360.0D;
                  }
               }

               fixed = toFixedPoint((float)angle);
            } else {
               fixed = ValueCodec.toInt(property.getValue());
            }

            ValueCodec.writeInt(buffer, entryOffset + 2, fixed);
            break;
         case 1:
            Color color = (Color)property.getValue();
            // An automatic color writes no RGB bytes. The entry instead gets 8 in its last byte,
            // plus 64 in its first value byte when the id is 448.
            if (ColorChecks.isAutomatic(color)) {
               if (property.getFlags() == 448) {
                  buffer[entryOffset + 2] = 64;
               }

               buffer[entryOffset + 5] = 8;
            } else {
               buffer[entryOffset + 2] = ColorChecks.red(color);
               buffer[entryOffset + 3] = ColorChecks.green(color);
               buffer[entryOffset + 4] = ColorChecks.blue(color);
            }
            break;
         case 2:
            byte[] bytes = ByteEncoder.getInstance().encode((String)property.getValue());
            // The stored length counts two extra bytes, and complexOffset skips past them, leaving
            // two zero bytes after the encoded text.
            System.arraycopy(ByteUtil.toBytes(bytes.length + 2), 0, buffer, entryOffset + 2, 4);
            System.arraycopy(bytes, 0, buffer, complexOffset, bytes.length);
            complexOffset += bytes.length + 2;
            break;
         case 4:
            bytes = (byte[])property.getValue();
            System.arraycopy(ByteUtil.toBytes(bytes.length), 0, buffer, entryOffset + 2, 4);
            System.arraycopy(bytes, 0, buffer, complexOffset, bytes.length);
            complexOffset += bytes.length;
            break;
         case 5:
            bytes = (byte[])property.getValue();
            // For id 49477 with exactly 6 bytes, only the low length byte is set, to 6. Otherwise
            // the length field holds the payload size minus 6, although all bytes are copied.
            if ((property.getFlags() & '\uffff') == 49477 && bytes.length == 6) {
               buffer[entryOffset + 2] = 6;
            } else {
               System.arraycopy(ByteUtil.toBytes(bytes.length - 6), 0, buffer, entryOffset + 2, 4);
            }

            System.arraycopy(bytes, 0, buffer, complexOffset, bytes.length);
            complexOffset += bytes.length;
            break;
         default:
            break;
         }

         entryOffset += entrySize;
      }

      // dataSize already includes the 6-byte entries, so only the 8-byte header is added.
      return dataSize + 8;
   }

   public Color getColor(int id, Color fallback) {
      IndexedValue property = this.getProperty(id);
      if (property == null) {
         return fallback;
      } else if (property.getIndex() == 1) {
         return (Color)property.getValue();
      } else {
         int raw = (Integer)property.getValue();
         Color color;
         switch(raw >> 24 & 255) {
         case 0:
            // Red comes from the low byte: 0x000000FF gives red 255, green 0, blue 0.
            color = Color.fromRgb(raw & 255, raw >> 8 & 255, raw >> 16 & 255);
            break;
         case 1:
         case 8:
            color = this.getDocument().getPalette().colorAt(raw & 16777215);
            // An automatic palette color returns the fallback without caching, so the raw int is
            // kept.
            if (ColorChecks.isAutomatic(color)) {
               return fallback;
            }
            break;
         case 2:
         case 4:
            color = Color.fromRgb(raw & 255, raw >> 8 & 255, raw >> 16 & 255);
            break;
         default:
            // Any other high byte, such as 0x10, also returns the fallback and leaves the entry
            // unchanged.
            return fallback;
         }

         property.setValue(color);
         property.setIndex(1);
         return color;
      }
   }

   public void clear() {
      this.properties.clear();
   }

   public void removeRange(int first, int last) {
      int id = first;
      // Both bounds compare on the low 16 bits and are inclusive, so removeRange(0x100, 0x103)
      // removes ids 0x100 through 0x103, four entries.
      int end = last & '\uffff';

      while((id & '\uffff') <= end) {
         this.properties.remove(id++);
      }

   }

   public void setProperty(int id, int type, Object value) {
      // A null value removes the id instead of storing null.
      if (value == null) {
         this.removeProperty(id);
      } else {
         IndexedValue property;
         // An existing entry is updated in place, so callers holding that IndexedValue see the new
         // type and value.
         if ((property = this.getProperty(id)) != null) {
            property.setIndex(type);
            property.setValue(value);
         } else {
            this.properties.put(id, new IndexedValue(id, type, value));
         }

      }
   }

   public void copyFrom(ShapeProperties source) {
      // The map is replaced rather than cleared, so entries already held here are dropped and the
      // source map is not shared.
      this.properties = new HashMap();
      Iterator iterator = source.properties.values().iterator();

      while(iterator.hasNext()) {
         IndexedValue property = (IndexedValue)iterator.next();
         Object value = property.getValue();
         switch(property.getIndex()) {
         // Comment text is copied into a new CommentText, type-4 bytes are passed through
         // RefCodec.decode, and other values go into the new entry as they come from the source.
         case 3:
            CommentText text = new CommentText();
            text.copyFrom((CommentText)value, null);
            value = text;
            break;
         case 4:
            value = RefCodec.decode((byte[])value);
         }

         property = new IndexedValue(property.getFlags(), property.getIndex(), value);
         this.properties.put(property.getFlags(), property);
      }

   }

   /** Passes each formula-bearing property (type 4 bytes) to the walker; bytes it rewrites replace the value. */
   public void visit(ShapeWalker walker) {
      Iterator iterator = this.properties.values().iterator();

      // isStopped is checked before each entry, so a walker can end the scan early. Entries of
      // other types, and type-4 entries without a byte array, are skipped.
      while(iterator.hasNext() && !walker.isStopped()) {
         IndexedValue property = (IndexedValue)iterator.next();
         if (property.getIndex() == 4 && property.getValue() instanceof byte[]) {
            byte[] data = (byte[])property.getValue();
            if (walker.visit(data, 0, data.length)) {
               property.setValue(walker.getResult());
            }
         }
      }

   }

   public boolean hasProperty(int id) {
      return this.properties.containsKey(id);
   }

   public boolean getBoolean(int id, int bit, boolean fallback) {
      IndexedValue property = this.getProperty(id);
      if (property == null) {
         return fallback;
      } else {
         // For bit 2, 0x00040004 returns true and 0x00040000 returns false, while 0x00000004
         // returns the fallback because bit 18 is clear.
         long raw = ((Integer)property.getValue()).intValue();
         long bits = raw & 0xffffffffL;
         long mask = 1 << bit;
         // the high word tells which bits of the low word are defined
         if ((bits >> 16 & mask) == 0L) {
            return fallback;
         } else {
            return (bits & mask) != 0L;
         }
      }
   }

   public int size() {
      return this.properties.size();
   }

   public int getInt(int id, int fallback) {
      IndexedValue property = this.getProperty(id);
      if (property == null) {
         return fallback;
      } else {
         Object value;
         if ((value = property.getValue()) instanceof Color) {
            // A Color entry comes back as 24-bit RGB with alpha dropped; any other entry must hold
            // an Integer.
            return ((Color)value).toArgb() & 16777215;
         } else {
            return (Integer)property.getValue();
         }
      }
   }

   public void removeProperty(int id) {
      this.properties.remove(id);
   }

   public void setFloat(int id, float value) {
      // Stored as type 0, so setFloat(id, 2.5f) stores 163840.
      int fixed = toFixedPoint(value);
      this.setProperty(id, 0, fixed);
   }

   public void setBoolean(int id, int bit, boolean value) {
      // An absent id starts as type 0 holding 0. The value bit and its defined bit 16 places
      // higher are both cleared; then the defined bit is set, and the value bit only when value is
      // true. For bit 2 on 0, true gives 0x00040004 and false gives 0x00040000.
      long mask = 1 << bit;
      IndexedValue property;
      if ((property = this.getProperty(id)) == null) {
         property = new IndexedValue(id, 0, 0);
         this.properties.put(id, property);
      }

      long current = ValueCodec.toLong(property.getValue());
      long highMask = mask << 16 & 0xffffffffL;
      long bothMasks = (highMask & 0xffffffffL) + (mask & 0xffffffffL);
      property.setValue(Integer.valueOf((int)((~bothMasks & current | (value ? bothMasks : highMask)) & 0xffffffffL)));
   }

   /**
    * find, getString, set, setAttribute, getAttribute, getBinaryProperty and getCount forward
    * unchanged to the methods called in their bodies.
    */
   public IndexedValue find(int id) {
      return getProperty(id);
   }

   public String getString(int id) {
      return getStringProperty(id);
   }

   public void set(int id, int type, Object value) {
      setProperty(id, type, value);
   }

   public void setAttribute(int id, int type, Object value) {
      setProperty(id, type, value);
   }

   public int getAttribute(int id, int fallback) {
      return getInt(id, fallback);
   }

   public byte[] getBinaryProperty(int id) {
      return getBytes(id);
   }

   public int getCount() {
      return size();
   }

   public IndexedValue getProperty(int id) {
      return (IndexedValue)this.properties.get(id);
   }

   public ArrayList getSortedProperties() {
      // The order comes from PropertyComparator; writeProperties writes its entries in this order.
      ArrayList sorted = new ArrayList();
      Iterator iterator = this.properties.values().iterator();

      while(iterator.hasNext()) {
         IndexedValue property = (IndexedValue)iterator.next();
         ListUtils.addAndIndex(sorted, property);
      }

      Collections.sort(sorted, new PropertyComparator());
      return sorted;
   }

   public int getDataSize() {
      // Every property counts six bytes, and payload sizes are added only for flagged ones. A
      // string counts two bytes per character plus two, so "abc" adds 8.
      int total = this.properties.size() * 6;
      CommentText text = null;
      Iterator iterator = this.properties.values().iterator();

      while(iterator.hasNext()) {
         IndexedValue property = (IndexedValue)iterator.next();
         if (property.isFlagged()) {
            switch(property.getIndex()) {
            case 2:
               total += ((String)property.getValue()).length() * 2 + 2;
               break;
            case 3:
               // the text is serialised once and only the part after the 8-byte header is kept
               text = (CommentText)property.getValue();
               RecordData record = new TextRecordEncoder(text.getText(), "", text.getFormats(), text);
               int bodyLength = record.getLength() - 8;
               byte[] body = new byte[bodyLength];
               System.arraycopy(record.getBytes(), 8, body, 0, bodyLength);
               property.setValue(body);
               property.setIndex(4);
               total += bodyLength;
               break;
            case 4:
               total += ((byte[])property.getValue()).length;
               break;
            case 5:
               total += ((byte[])property.getValue()).length;
               break;
            default:
               break;
            }
         }
      }

      // The linked text of the last comment text converted above is copied into the owner's
      // secondary records under 50061, where getTextProperty reads it back.
      if (this.owner instanceof DrawingContainer && text != null && text.getLinkedText() != null && !"".equals(text.getLinkedText())) {
         ((DrawingContainer)this.owner).getOrCreateSecondaryRecords().setProperty(50061, 2, text.getLinkedText());
      }

      return total;
   }

   public byte[] getBytes(int id) {
      IndexedValue property = this.getProperty(id);
      if (property == null) {
         return null;
      } else if (property.getIndex() == 4) {
         return (byte[])property.getValue();
      } else {
         return null;
      }
   }

   public CommentText getTextProperty() {
      // Text lives under id 50050. Type-4 bytes get 8 blank leading bytes in place of the header
      // dropped by getDataSize and are parsed, and the first parsed text is cached back as type 3.
      IndexedValue property = this.getProperty(50050);
      if (property == null) {
         return null;
      } else if (property.getIndex() == 4) {
         byte[] body = (byte[])property.getValue();
         CommentTextList comments = new CommentTextList(null);
         byte[] record = new byte[8 + body.length];
         System.arraycopy(body, 0, record, 8, body.length);
         comments.load(record);
         property.setIndex(3);
         property.setValue(comments.get(0));
         if (this.owner != null && this.owner instanceof DrawingContainer) {
            DrawingContainer container;
            if ((container = (DrawingContainer)this.owner).getSecondaryRecords() != null) {
               String linkedText;
               // A non-empty linked string in the secondary records is moved onto the text and
               // removed there, undoing what getDataSize stored.
               if ((linkedText = container.getOrCreateSecondaryRecords().getStringProperty(50061)) != null && !"".equals(linkedText)) {
                  comments.get(0).setLinkedText(linkedText);
                  container.getOrCreateSecondaryRecords().removeProperty(50061);
               }
            }
         }

         return comments.get(0);
      } else {
         // Any type other than 3 or 4 gives null.
         return property.getIndex() == 3 ? (CommentText)property.getValue() : null;
      }
   }

   public String getStringProperty(int id) {
      IndexedValue property;
      if ((property = this.getProperty(id)) == null) {
         // An absent id gives an empty string, whereas a present entry of type 3 or an unhandled
         // type gives null.
         return "";
      } else {
         switch(property.getIndex()) {
         case 2:
            return (String)property.getValue();
         case 3:
         default:
            return null;
         case 4:
            byte[] bytes = (byte[])property.getValue();
            // The last two bytes are left out of decoding, matching the two extra bytes counted
            // for strings in getDataSize and writeProperties.
            return ByteEncoder.getInstance().decode(bytes, 0, bytes.length - 2);
         }
      }
   }

   public boolean isFlagSet(int id) {
      IndexedValue property = this.getProperty(id);
      if (property == null) {
         // An absent id counts as set.
         return true;
      } else {
         int type = property.getIndex();
         Object value = property.getValue();
         if (type == 1) {
            return ColorChecks.isAutomatic((Color)value);
         } else {
            int raw = (Integer)value;
            switch(raw >> 24 & 255) {
            case 1:
            case 8:
               // Values with high byte 1 or 8 count only when the index in the low 24 bits is 64
               // or more. High byte 16 always counts, and every other high byte does not.
               return (raw & 16777215) >= 64;
            case 16:
               return true;
            default:
               return false;
            }
         }
      }
   }

   public byte[] getShapeBytes() {
      // Id 49542 is preferred, and 33158 is read only when 49542 is absent. A non-byte entry under
      // the chosen id gives null even if the other id holds bytes.
      IndexedValue property = this.getProperty(49542);
      if (property == null) {
         property = this.getProperty(33158);
         if (property == null) {
            return null;
         }
      }

      if (property.getIndex() == 4) {
         return (byte[])property.getValue();
      } else {
         return null;
      }
   }

   public Workbook4 getDocument() {
      // Any owner other than these two containers gives null, so the palette lookups in getColor
      // need one of them.
      if (this.owner instanceof DrawingContainer) {
         return ((DrawingContainer)this.owner).getContext().getWorkbook();
      } else {
         return this.owner instanceof ChartContainer ? ((ChartContainer)this.owner).getWorkbook() : null;
      }
   }
}
