/*
 * Assembles the drawing record of one sheet shape from optional parts: a shape record, two
 * property tables, a box-settings part and raw extra blocks. computeSize adds up the sizes of the
 * parts that exist. writeRecords writes a header holding that size, followed by the placement
 * bounds, shape record, property tables and extra blocks. flushRecords prepares the parts first:
 * it encodes a freeform path list into point and segment properties, applies page, fill and image
 * settings, then serializes the shape with storing on; buildCellRecords decodes those properties
 * back into a list. Most getters create their part on first call, which adds it to later output.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.chart.drawing.ChartContext2;
import app.util.collections.ListUtils;
import app.biff.util.io.ByteStream;
import com.aspose.cells.Workbook;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingContainer {
   public SheetShape sheet;
   public ShapeStream context;
   /**
    * Raw byte arrays, written verbatim after the property tables and added to computeSize; null
    * and empty both write nothing.
    */
   public ArrayList extraBlocks;
   /**
    * Counted and written only once it is non-null, so any getPrimaryRecords call, even a read such
    * as hasBlob, adds this table to the output.
    */
   public ShapeProperties primaryRecords;
   /**
    * Counted and written only while it holds at least one property.
    */
   public ShapeProperties secondaryRecords;
   /**
    * Created on demand by getShapeProperties; copyFrom copies it fully or in part, depending on
    * CopyOptions.
    */
   public RectBounds shapeProperties;
   /**
    * The shape record. The constructor always creates it, and writeRecords and computeSize include
    * it whenever it is non-null.
    */
   public StyleFlags imageData;

   public DrawingContainer(SheetShape sheet, ShapeStream context) {
      this.sheet = sheet;
      this.context = context;
      // The shape record starts from the shape's type and two fixed values; the other parts stay
      // null until a getter or copyFrom creates them.
      this.imageData = new StyleFlags(sheet.getShapeType(), 1025, 2560);
   }

   /**
    * Writes the container header and the present parts into buffer, starting at offset, and
    * returns the offset after the last byte written. The buffer therefore needs room for
    * computeSize() + 8 bytes past offset. Bytes this method does not set, such as offset + 1 of
    * each header, are not written here.
    */
   public int writeRecords(byte[] buffer, int offset, IntRect bounds) {
      buffer[offset] = 15;
      buffer[offset + 2] = 4;
      buffer[offset + 3] = -16;
      // The header's last four bytes carry computeSize(), the body length without these 8 bytes.
      System.arraycopy(ByteUtil.toBytes(this.computeSize()), 0, buffer, offset + 4, 4);
      offset += 8;
      // Placeholder shapes get a part with a 16-byte body of four 32-bit values: left, top, right
      // = x + width and bottom = y + height. For example, x 10 and width 30 give a right of 40.
      // computeSize counts this part as 24 bytes.
      if (this.sheet.isPlaceholder()) {
         buffer[offset] = 1;
         buffer[offset + 2] = 9;
         buffer[offset + 3] = -16;
         buffer[offset + 4] = 16;
         offset += 8;
         System.arraycopy(ByteUtil.toBytes(bounds.x), 0, buffer, offset, 4);
         System.arraycopy(ByteUtil.toBytes(bounds.y), 0, buffer, offset + 4, 4);
         System.arraycopy(ByteUtil.toBytes(bounds.width + bounds.x), 0, buffer, offset + 8, 4);
         System.arraycopy(ByteUtil.toBytes(bounds.height + bounds.y), 0, buffer, offset + 12, 4);
         offset += 16;
      }

      if (this.imageData != null) {
         // The first two bytes hold the shape type shifted left by four, with the low bits set to
         // 2, so shape type 1 gives 0x12. The body is the shape id followed by the flags.
         System.arraycopy(ByteUtil.toBytes(this.getImageData().getShapeType() << 4 | 2), 0, buffer, offset, 2);
         buffer[offset + 2] = 10;
         buffer[offset + 3] = -16;
         buffer[offset + 4] = 8;
         offset += 8;
         System.arraycopy(ByteUtil.toBytes(this.getImageData().getShapeId()), 0, buffer, offset, 4);
         System.arraycopy(ByteUtil.toBytes(this.getImageData().getFlags()), 0, buffer, offset + 4, 4);
         offset += 8;
      }

      // writeProperties writes one table and returns its byte count, which moves offset on; the
      // boolean tells which of the two tables is written.
      if (this.primaryRecords != null) {
         offset += this.getPrimaryRecords().writeProperties(this.sheet, buffer, offset, false);
      }

      // An empty secondary table is skipped here and in computeSize alike.
      ShapeProperties secondary = this.secondaryRecords;
      if (secondary != null && secondary.getCount() > 0) {
         offset += secondary.writeProperties(this.sheet, buffer, offset, true);
      }

      // Extra blocks go out in list order, exactly as stored.
      Iterable blocks = this.extraBlocks;
      if (blocks != null) {
         Iterator iterator = blocks.iterator();

         while(iterator.hasNext()) {
            byte[] block = (byte[])iterator.next();
            System.arraycopy(block, 0, buffer, offset, block.length);
            offset += block.length;
         }
      }

      return offset;
   }

   public SheetShape getSheet() {
      return this.sheet;
   }

   /**
    * Copies each part that is present in source into this container, creating the target part
    * through its getter. Parts missing in source leave this container's parts untouched.
    */
   public void copyFrom(DrawingContainer source, CopyOptions options) {
      if (source.primaryRecords != null) {
         this.getPrimaryRecords().copyFrom(source.getPrimaryRecords());
      }

      if (source.secondaryRecords != null) {
         this.getOrCreateSecondaryRecords().copyFrom(source.secondaryRecords);
      }

      if (source.shapeProperties != null) {
         // With copyFully the whole box is copied. Otherwise only the style fields and the four
         // position values are carried over, through a fresh CropBounds.
         if (options.copyFully) {
            this.getShapeProperties().copyFrom(source.getShapeProperties());
         } else {
            CropBounds bounds = new CropBounds();
            bounds.modeValue = source.getShapeProperties().getModeValue();
            bounds.lineStyle = source.getShapeProperties().getLineStyle();
            bounds.arrowType = source.getShapeProperties().getArrowType();
            bounds.fillIndex = source.getShapeProperties().getFillIndex();
            bounds.weight = source.getShapeProperties().getWeight();
            bounds.yInt = source.getShapeProperties().getYInt();
            bounds.xInt = source.getShapeProperties().getXInt();
            bounds.endXInt = source.getShapeProperties().getEndXInt();
            bounds.endYInt = source.getShapeProperties().getEndYInt();
            this.getShapeProperties().setBounds(bounds);
         }
      }

      // imageData is copied with the options passed through.
      if (source.imageData != null) {
         this.getImageData().copyFrom(source.imageData, options);
      }

      ArrayList sourceBlocks = source.extraBlocks;
      if (sourceBlocks != null && sourceBlocks.size() != 0) {
         // A non-empty source list replaces this list with fresh copies of each block, so later
         // edits to one container's arrays do not reach the other. An empty or null source list
         // keeps this container's blocks.
         this.extraBlocks = new ArrayList();
         Iterator iterator = source.extraBlocks.iterator();

         while(iterator.hasNext()) {
            byte[] block = (byte[])iterator.next();
            int length = block.length;
            byte[] copy = new byte[length];
            System.arraycopy(block, 0, copy, 0, length);
            ListUtils.addAndIndex(this.extraBlocks, copy);
         }
      }

   }

   /**
    * Decodes the stored freeform geometry into ReferenceData entries appended to ranges: property
    * 49477 supplies the point table and 49478 the segment words. Nothing happens without the
    * segment property. Without the point table, the point list stays empty, so line and curve
    * segments clear ranges.
    */
   public void buildCellRecords(CellRangeList2 ranges) {
      IndexedValue vertexProperty = this.getPrimaryRecords().getProperty(49477);
      IndexedValue segmentProperty = this.getPrimaryRecords().getProperty(49478);
      if (segmentProperty == null) {
         return;
      }

      ValueList points = new ValueList();
      if (vertexProperty != null) {
         byte[] vertexData = (byte[])vertexProperty.getValue();
         // The point count is read as unsigned 16 bits and elements start at byte 6. With compact
         // elements, 3 points fill bytes 6 to 17; otherwise they fill bytes 6 to 29.
         int vertexCount = ByteUtil.readInt16(vertexData, 0) & 0xffff;
         // an element size of 0xFFF0 marks 16-bit coordinates
         boolean compact = (vertexData[4] & 255) == 240 && (vertexData[5] & 255) == 255;
         int position = 6;

         for(int i = 0; i < vertexCount; ++i) {
            if (compact) {
               points.add(new ValuePair(ByteUtil.readUInt16(vertexData, position), ByteUtil.readUInt16(vertexData, position + 2)));
               position += 4;
            } else {
               points.add(new ValuePair(ByteUtil.readInt32(vertexData, position), ByteUtil.readInt32(vertexData, position + 4)));
               position += 8;
            }
         }
      }

      // Segment words start at byte 6 and take two bytes each, low byte first; their count is also
      // read as unsigned 16 bits.
      byte[] segmentData = (byte[])segmentProperty.getValue();
      int segmentCount = ByteUtil.readInt16(segmentData, 0) & 0xffff;
      int offset = 6;
      ReferenceData entry = new ReferenceData();
      // pointIndex is the current point, shared by all segments. A line or curve starts at it and
      // leaves it on its own last point, so consecutive segments share endpoints.
      int pointIndex = 0;

      for(int i = 0; i < segmentCount; ++i) {
         int high = offset + 1;
         // the top three bits of each segment hold its type
         int type = BitUtils2.toSegmentType((segmentData[high] & 255 & 224) >> 5);
         decode: {
            // Type 7, and any type not handled below, is skipped but still uses up its two bytes.
            if (type != 7) {
               // The low 13 bits give a repeat count. For example, bytes 0x03 then 0x20 give raw
               // type bits 1 and a repeat of (0 << 8) + 3 = 3.
               int repeat = ((segmentData[high] & 255 & 31) << 8) + (segmentData[offset] & 255);
               if (type != 0) {
                  if (type != 1) {
                     CellOperation operation;
                     if (type != 2) {
                        if (type != 3) {
                           if (type != 4) {
                              if (type != 5) {
                                 break decode;
                              }

                              // Escape words use only the low five bits: code 10 sets fill mode 4
                              // and code 11 turns stroking off, and both clear defaultStyle.
                              // flushRecords writes them back as the byte pairs 0x00 0xAA and 0x00
                              // 0xAB, whose high bytes carry raw type bits 5 and low codes 10 and
                              // 11.
                              int escapeCode = segmentData[high] & 255 & 31;
                              if (escapeCode == 10) {
                                 entry.fillMode = 4;
                                 entry.defaultStyle = false;
                              } else if (escapeCode == 11) {
                                 entry.stroked = false;
                                 entry.defaultStyle = false;
                              }
                              break decode;
                           }

                           // Type 4 closes the current entry: it records the segment, steps past
                           // the current point, appends the entry to ranges and starts a new
                           // entry. Segments after the last type 4 are never appended.
                           operation = new CellOperation(4);
                           entry.addSegment(operation);
                           ++pointIndex;
                           ranges.addEntry(entry);
                           entry = new ReferenceData();
                        } else {
                           // Type 3 carries no points and leaves pointIndex unchanged.
                           entry.addSegment(new CellOperation(3));
                        }
                     } else {
                        // Type 2 takes the current point without advancing, so the next line or
                        // curve starts there.
                        operation = new CellOperation(2);
                        operation.getPoints().add(points.get(pointIndex));
                        entry.addSegment(operation);
                     }
                  } else {
                     // Each repeat of a curve uses the current point plus the next three, and
                     // leaves pointIndex on the last of them, an advance of 3.
                     for(int k = 0; k < repeat; ++k) {
                        // A curve needs three points after the current one. With 5 points and
                        // pointIndex 2, the test 2 + 3 > 4 clears ranges and ends this segment's
                        // repeats, while later segments keep decoding.
                        if (pointIndex + 3 > points.getCount() - 1) {
                           ranges.clear();
                           break;
                        }

                        CellOperation operation = new CellOperation(1);
                        operation.getPoints().add(points.get(pointIndex++));
                        operation.getPoints().add(points.get(pointIndex++));
                        operation.getPoints().add(points.get(pointIndex++));
                        operation.getPoints().add(points.get(pointIndex));
                        entry.addSegment(operation);
                     }
                  }
               } else {
                  for(int k = 0; k < repeat; ++k) {
                     // A line needs one point after the current one; when that point is missing,
                     // ranges is cleared the same way.
                     if (pointIndex + 1 > points.getCount() - 1) {
                        ranges.clear();
                        break;
                     }

                     CellOperation operation = new CellOperation(0);
                     operation.getPoints().add(points.get(pointIndex++));
                     operation.getPoints().add(points.get(pointIndex));
                     entry.addSegment(operation);
                  }
               }
            }
         }

         offset += 2;
      }

   }

   public void setShapeProperties(RectBounds shapeProperties) {
      this.shapeProperties = shapeProperties;
   }

   /**
    * Stores data as property 50089, with type 4, in the secondary table of the sheet's own data
    * container, creating that table if needed; loadBlob looks there after the primary table.
    */
   public void saveToStorage(byte[] data) {
      this.sheet.getSheetData().getOrCreateSecondaryRecords().setProperty(50089, 4, data);
   }

   /**
    * Returns null without writing for grouped shapes. It also returns null for shapes whose type
    * is neither 33 nor 34, unless they have formatting or are single-line. Otherwise
    * ShapeSerializer writes the shape into a byte stream, and with store true the bytes are also
    * saved through saveToStorage.
    */
   public byte[] serialize(boolean store) throws Exception {
      if (this.sheet.grouped) {
         return null;
      } else {
         int shapeType = this.sheet.getShapeType();
         if (shapeType != 33 && shapeType != 34 && !this.sheet.hasFormatting() && !this.sheet.isSingleLine()) {
            return null;
         } else {
            LimitedRange range = new LimitedRange(5);
            ByteStream stream = new ByteStream();
            ShapeSerializer.write(this.sheet, stream, store, range);
            stream.flush();
            byte[] data = stream.toArray();
            stream.close();
            if (store) {
               this.saveToStorage(data);
            }

            return data;
         }
      }
   }

   /**
    * Reads property 50089 from the primary table and falls back to the secondary table only if
    * that table exists, so looking does not create an empty secondary table. Returns null when
    * neither table holds the property.
    */
   public byte[] loadBlob() {
      byte[] data = this.sheet.getSheetData().getPrimaryRecords().getBinaryProperty(50089);
      if (data == null && this.sheet.getSheetData().getSecondaryRecords() != null) {
         data = this.sheet.getSheetData().getOrCreateSecondaryRecords().getBinaryProperty(50089);
      }

      return data;
   }

   /**
    * Creates the list on first call so callers can append to it; from then on writeRecords and
    * computeSize iterate it, even when it is empty.
    */
   public ArrayList getExtraBlocks() {
      if (this.extraBlocks == null) {
         this.extraBlocks = new ArrayList();
      }

      return this.extraBlocks;
   }

   /**
    * Creates the table on first call; from then on computeSize and writeRecords include it, even
    * if it stays empty.
    */
   public ShapeProperties getPrimaryRecords() {
      if (this.primaryRecords == null) {
         this.primaryRecords = new ShapeProperties(this);
      }

      return this.primaryRecords;
   }

   /** The shape's property table (the primary records), under the names its callers use. */
   public ShapeProperties getProperties() {
      return this.getPrimaryRecords();
   }

   public ShapeProperties getPropertyTable() {
      return this.getPrimaryRecords();
   }

   public ShapeProperties getAttributes() {
      return this.getPrimaryRecords();
   }

   /** The shape record: shape type, shape id and flags (group, child, anchor). */
   public StyleFlags getGroupInfo() {
      return this.getImageData();
   }

   public StyleFlags getDrawing() {
      return this.getImageData();
   }

   /** The shape's box and line settings. */
   public RectBounds getOptions() {
      return this.getShapeProperties();
   }

   /** The shape, which holds its anchor: placement and corner cells. */
   public SheetShape getAnchor() {
      return this.sheet;
   }

   /**
    * Returns null when there is no secondary table, unlike getOrCreateSecondaryRecords.
    */
   public ShapeProperties getSecondaryRecords() {
      return this.secondaryRecords;
   }

   /**
    * Dropping the table removes it from both computeSize and writeRecords.
    */
   public void clearSecondaryRecords() {
      this.secondaryRecords = null;
   }

   public ShapeProperties getOrCreateSecondaryRecords() {
      if (this.secondaryRecords == null) {
         this.secondaryRecords = new ShapeProperties(this);
      }

      return this.secondaryRecords;
   }

   public ShapeStream getContext() {
      return this.context;
   }

   /** The shape's anchor box (RectBounds), as the text and control shapes set and copy it. */
   public RectBounds getFormat() {
      return this.getShapeProperties();
   }

   /**
    * Copies the given box into this container's box, creating that box first if needed.
    */
   public void copyFrom(RectBounds source) {
      this.getShapeProperties().copyFrom(source);
   }

   /** Makes the shape's geometry the freeform path the list holds; flushRecords writes it. */
   public void setReferences(CellRangeList2 ranges) {
      // Any other anchor is replaced by a new PolygonParams; an existing polygon anchor keeps its
      // other settings and only receives the list.
      if (!(this.sheet.anchor instanceof PolygonParams)) {
         this.sheet.anchor = new PolygonParams();
      }

      ((PolygonParams)this.sheet.anchor).rangeList = ranges;
   }

   /**
    * Created on demand with this container as owner. computeSize reads it for every shape that is
    * not first in its group, so it is created there as well.
    */
   public RectBounds getShapeProperties() {
      if (this.shapeProperties == null) {
         this.shapeProperties = new RectBounds(this);
      }

      return this.shapeProperties;
   }

   public StyleFlags getImageData() {
      return this.imageData;
   }

   /**
    * Adds up the body length of the container: each present part counts its own size plus an
    * 8-byte header. For example, a shape record with stride 8 counts 16, and a placeholder's
    * bounds part counts 24. The container's own 8-byte header is not included.
    */
   public int computeSize() {
      int size = 0;
      if (this.imageData != null) {
         size = 0 + this.getImageData().getStride() + 8;
      }

      // The box part counts getDashCode() + 8 for every shape except the first in a group.
      if (!this.sheet.isFirstInGroup()) {
         size += this.getShapeProperties().getDashCode() + 8;
      }

      if (this.primaryRecords != null) {
         size += this.getPrimaryRecords().getDataSize() + 8;
      }

      ShapeProperties secondary = this.secondaryRecords;
      if (secondary != null && secondary.getCount() > 0) {
         size += this.secondaryRecords.getDataSize() + 8;
      }

      if (this.sheet.isPlaceholder()) {
         size += 24;
      }

      // Supported shape types add one header-only part of 8 bytes.
      if (this.sheet.isSupportedType()) {
         size += 8;
      }

      Iterable blocks = this.extraBlocks;
      if (blocks != null) {
         Iterator iterator = blocks.iterator();

         while(iterator.hasNext()) {
            byte[] block = (byte[])iterator.next();
            size += block.length;
         }
      }

      return size;
   }

   /**
    * True when the segment property exists. Like every getPrimaryRecords call, this creates the
    * primary table if it is absent.
    */
   public boolean hasBlob() {
      return this.getPrimaryRecords().getProperty(49478) != null;
   }

   /**
    * Prepares the parts before writing, in this order: the freeform path, then page settings,
    * fill, image settings and finally serialize(true). The path is encoded only for format id 0
    * with a polygon anchor that holds a list.
    */
   public void flushRecords() throws Exception {
      Anchor anchor = this.sheet.getAnchor();
      if (this.sheet.getFormatId() == 0 && anchor != null && anchor.isPolygon()) {
         PolygonParams polygon = (PolygonParams)anchor;
         if (polygon.getRangeList() != null) {
            CellRangeList2 ranges = polygon.getRangeList();
            // computeLimits must run before colLimit and rowLimit are read. Those limits become
            // properties 322 and 323, while 320 and 321 are set to 0 and 324 to 4.
            ranges.computeLimits();
            this.getPrimaryRecords().setProperty(320, 0, 0);
            this.getPrimaryRecords().setProperty(321, 0, 0);
            this.getPrimaryRecords().setProperty(322, 0, (int)ranges.colLimit);
            this.getPrimaryRecords().setProperty(323, 0, (int)ranges.rowLimit);
            this.getPrimaryRecords().setProperty(324, 0, 4);
            // Collects each point once, in path order, the inverse of buildCellRecords. Lines add
            // their end point, curves add the three points after their start, type 3 adds none,
            // and a type 2 segment adds its point only as an entry's first segment. An entry of
            // move P0, line to P1, then curve P1 to P4 yields P0, P1, P2, P3, P4.
            ValueList points = new ValueList();

            for(int i = 0; i < ranges.getCount(); ++i) {
               ReferenceData entry = ranges.get(i);

               for(int j = 0; j < entry.getSegments().getCount(); ++j) {
                  CellOperation segment = entry.getSegments().get(j);
                  switch(segment.getType()) {
                  // Type 0 adds its end point, then falls through to the break shared with type 3.
                  case 0:
                     points.add(segment.getPoints().get(1));
                  case 3:
                  default:
                     break;
                  case 1:
                     points.add(segment.getPoints().get(1));
                     points.add(segment.getPoints().get(2));
                     points.add(segment.getPoints().get(3));
                     break;
                  case 2:
                     if (j == 0) {
                        points.add(segment.getPoints().get(0));
                     }
                  }
               }
            }

            if (points.getCount() > 0) {
               // ranges.valid selects 4-byte points of two 16-bit values, marked by the bytes 0xF0
               // 0xFF, or else 8-byte points of two 32-bit values with element size 8. Five points
               // take 26 or 46 bytes. The count is written into both bytes 0–1 and bytes 2–3.
               byte[] vertexData = new byte[6 + (ranges.valid ? points.getCount() * 4 : points.getCount() * 8)];
               System.arraycopy(ByteUtil.toBytes(points.getCount()), 0, vertexData, 0, 2);
               System.arraycopy(ByteUtil.toBytes(points.getCount()), 0, vertexData, 2, 2);
               if (ranges.valid) {
                  vertexData[4] = -16;
                  vertexData[5] = -1;
               } else {
                  System.arraycopy(ByteUtil.toBytes(8), 0, vertexData, 4, 2);
               }

               int position = 6;

               for(int k = 0; k < points.getCount(); ++k) {
                  ValuePair point = points.get(k);
                  if (ranges.valid) {
                     System.arraycopy(ByteUtil.toBytes(point.getFirst()), 0, vertexData, position, 2);
                     System.arraycopy(ByteUtil.toBytes(point.getSecond()), 0, vertexData, position + 2, 2);
                     position += 4;
                  } else {
                     System.arraycopy(ByteUtil.toBytes(point.getFirst()), 0, vertexData, position, 4);
                     System.arraycopy(ByteUtil.toBytes(point.getSecond()), 0, vertexData, position + 4, 4);
                     position += 8;
                  }
               }

               this.getPrimaryRecords().setProperty(49477, 5, vertexData);
            }

            // The segment array holds a 6-byte header plus getTotalSize() bytes of two-byte words.
            // getTotalSize() must therefore count every segment word and every escape word written
            // below, or the writes run past the array. The header holds the word count twice, then
            // the element size 2.
            int offset = 6;
            byte[] segmentData = new byte[ranges.getTotalSize() + 6];
            int segmentCount = ranges.getTotalSize() / 2;
            System.arraycopy(ByteUtil.toBytes(segmentCount), 0, segmentData, 0, 2);
            System.arraycopy(ByteUtil.toBytes(segmentCount), 0, segmentData, 2, 2);
            System.arraycopy(ByteUtil.toBytes(2), 0, segmentData, 4, 2);

            for(int i = 0; i < ranges.getCount(); ++i) {
               ReferenceData entry = ranges.get(i);

               for(int j = 0; j < entry.getSegments().getCount(); ++j) {
                  CellOperation segment = entry.getSegments().get(j);
                  // Lines, curves and type 3 carry a repeat count of 1, and other types carry 0.
                  // Code 1 with count 1 gives (1 << 13) + 1 = 0x2001, written in the byte order
                  // buildCellRecords reads.
                  int code = BitUtils2.fromSegmentType(segment.getType());
                  int type = segment.getType();
                  byte count = 0;
                  if (type == 0 || type == 1 || type == 3) {
                     count = 1;
                  }

                  // segment type in the top three bits, point count below
                  System.arraycopy(ByteUtil.toBytes((code << 13) + count), 0, segmentData, offset, 2);
                  offset += 2;
                  // After a type 2 segment come escape words for fill mode 4 and for stroking off,
                  // the two settings buildCellRecords reads from type 5 escapes.
                  if (segment.getType() == 2) {
                     if (entry.fillMode == 4) {
                        segmentData[offset++] = 0;
                        segmentData[offset++] = -86;
                     }

                     if (!entry.stroked) {
                        segmentData[offset++] = 0;
                        segmentData[offset++] = -85;
                     }
                  }
               }
            }

            this.getPrimaryRecords().setProperty(49478, 5, segmentData);
         }
      }

      (new PageSettings(this.sheet)).loadSettings();
      // A shape whose text model has a fill goes to onWriteStart, which writes nothing; any other
      // shape gets its chart fill written by writeChartFormat.
      if (this.sheet.textModel != null && this.sheet.textModel.getStyleData().fillFormat != null) {
         this.onWriteStart();
      } else {
         this.writeChartFormat();
      }

      // Image settings from the left offset are applied to ungrouped shapes and to grouped shapes
      // with column data. serialize(true) runs in both branches, but for grouped shapes it returns
      // without storing.
      if (!this.sheet.grouped || this.sheet.cellFormat != null && this.sheet.cellFormat.columnData != null) {
         (new ImageSettings(this.sheet)).loadFrom(this.sheet.getLeftOffset());
         this.serialize(true);
      } else {
         this.serialize(true);
      }

   }

   /**
    * Empty: shapes routed here get no fill properties from this class.
    */
   public final void onWriteStart() {
   }

   /**
    * Clears property ids 384 to 447, so the fill written next does not mix with older fill values.
    */
   public final void setDefaultFlags() {
      this.getPrimaryRecords().removeRange(384, 447);
   }

   /**
    * Writes the fill of the shape's mode-1 format into the primary table through a ColorCodec;
    * without that format nothing changes. For each fill type the old fill range is cleared first.
    * Type 0 then sets a fixed value for property 385, type 1 sets 447, and types 2, 3, 4 and 5
    * write solid, gradient, picture and pattern fills. Any other type leaves the range cleared and
    * empty.
    */
   public final void writeChartFormat() throws Exception {
      ChartContext2 format = this.sheet.getFormatByMode(1, true);
      if (format != null) {
         this.setDefaultFlags();
         ColorCodec fill = new ColorCodec(this.sheet, this.getPrimaryRecords(), this.sheet.getWorkbook().getCellsWorkbook());
         if (format.getFillType() == 0) {
            this.getPrimaryRecords().setProperty(385, 0, 134217793);
            int shapeType = this.sheet.getShapeType();
            // For fill type 0, shapes other than types 4, 8 and 24 that have a context fill still
            // get a solid fore color, taken from that fill.
            if (shapeType != 4 && shapeType != 8 && shapeType != 24 && this.sheet.getContext() != null && this.sheet.getContext().fill != null) {
               fill.setFillType(0);
               fill.setForeColor(this.sheet.getContext().fill.color.getArgb(this.sheet.getWorkbook().getCellsWorkbook()));
            }
         } else if (format.getFillType() == 1) {
            this.getPrimaryRecords().setProperty(447, 0, 1048576);
         } else {
            NumericSet stop;
            double opacity;
            if (format.getFillType() == 2) {
               fill.setFillType(0);
               fill.setForeColor(format.getSolidFill().getColor());
               opacity = format.getSolidFill().getOpacity();
            } else {
               if (format.getFillType() == 5) {
                  byte[] pattern = ColorCodec.toBlipData(format.getPatternFill().getPattern());
                  // A pattern with no blip data stops here, leaving the cleared range empty. A
                  // valid pattern sets its own opacities and returns before the shared opacity
                  // step.
                  if (pattern == null) {
                     return;
                  }

                  fill.setFillType(1);
                  fill.setBlipData(pattern);
                  fill.setForeColor(format.getPatternFill().getForeColor());
                  fill.setOpacity(format.getPatternFill().getForeOpacity());
                  fill.setBackColor(format.getPatternFill().getBackColor());
                  fill.setBackOpacity(format.getPatternFill().getBackOpacity());
                  return;
               }

               if (format.getFillType() != 4) {
                  if (format.getFillType() == 3) {
                     // A gradient takes its fore color and opacity from the first stop, and its
                     // back color and opacity from the last. Focus is the split value over 100, so
                     // 50 gives 0.5, and only nonzero ratios are set. Gradients and unknown types
                     // return before the shared opacity step.
                     FillFormat3 gradient = format.getGradient();
                     Workbook workbook = gradient.workbook;
                     ChartSeriesInfo info = new ChartSeriesInfo(gradient);
                     if (info.bytes != null) {
                        fill.setShadeColors(info.bytes);
                     }

                     fill.setFillType(4);
                     stop = info.getFirstPoint();
                     fill.setForeColor(stop.mask.getArgb(workbook));
                     fill.setOpacity(stop.getSum());
                     stop = info.getLastPoint();
                     fill.setBackColor(stop.mask.getArgb(workbook));
                     fill.setBackOpacity(stop.getSum());
                     fill.setAngle((float)info.getAngle());
                     fill.setFocus(info.getSplitValue() / 100.0F);
                     double[] ratios = info.getRatios();
                     if (ratios != null) {
                        if (ratios[0] != 0.0D) {
                           fill.setFillToLeft((float)ratios[0]);
                        }

                        if (ratios[1] != 0.0D) {
                           fill.setFillToTop((float)ratios[1]);
                        }

                        if (ratios[2] != 0.0D) {
                           fill.setFillToRight((float)ratios[2]);
                        }

                        if (ratios[3] != 0.0D) {
                           fill.setFillToBottom((float)ratios[3]);
                        }
                     }

                     if (info.threePoint) {
                        fill.setShadeType(1073741827);
                     }
                  }

                  return;
               }

               CellStyle2 picture = format.getPictureFill();
               // Picture index 24 selects fill type 3; any other index selects 2.
               if (picture.getIndex() == 24) {
                  fill.setFillType(3);
               } else {
                  fill.setFillType(2);
               }

               // A stored record id is passed on as a one-based blip index, so id 0 becomes 1.
               // Without an id, the record's own bytes are embedded; with neither, no picture is
               // set.
               if (picture.recordId != -1) {
                  fill.setBlipIndex(picture.recordId + 1);
               } else if (picture.getRecord() != null) {
                  fill.setBlipData(picture.getRecord().getData());
               }

               opacity = picture.getOpacity();
            }

            // Solid and picture fills share this final opacity step.
            fill.setOpacity(opacity);
         }
      }
   }
}
