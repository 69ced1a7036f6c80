/*
 * Reads a run of typed records from a RecordStream into ShapeProperties2 objects. A frame header
 * creates the properties and attaches them either to a Row owner or to the sheet's list, and the
 * text and property records that follow fill that object. Those records write into props, so each
 * one needs a frame header before it. Unknown record types are skipped by length.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordReader {
   public Object owner;
   public ParseContext parent;
   public RecordStream input;
   public Worksheet sheet;
   public int recordType;
   public ShapeProperties2 props;
   public byte[] data;
   public int savedPosition;

   public RecordReader(ParseContext parent, Object owner) {
      this.owner = owner;
      this.parent = parent;
   }

   public void parse(ParseContext2 context, RecordStream stream) throws Exception {
      this.input = stream;
      this.sheet = context.sheet;

      // reads records until the end record (448) is reached
      while(true) {
         this.recordType = this.input.nextRecordType();
         switch (this.recordType) {
            case 448:
               // The end record is followed by one byte, which is consumed so that the stream sits
               // past it.
               this.input.skip(1L);
               return;
            case 449:
               this.readTextRecord();
               break;
            case 453:
               this.readPropertyRecordLite();
               break;
            case 457:
               this.readPropertyRecord();
               break;
            case 447:
               this.readFrameHeader();
               break;
            default:
               // Unknown records: the length is read and that many bytes are skipped, which keeps
               // the stream on record boundaries.
               this.savedPosition = this.input.readLength();
               this.input.skip((long)this.savedPosition);
         }
      }
   }

   public final void readFrameHeader() throws Exception {
      this.data = this.input.readBytes();
      this.props = new ShapeProperties2(this.owner);
      // A Row owner gets the properties as its data source; any other owner adds them to
      // the sheet's list.
      if (this.owner instanceof Row) {
         ((Row)this.owner).dataSource = this.props;
      } else {
         this.sheet.getShapeProperties().add(this.props);
      }

      // frameId is an int at 0, fontSize a short at 4, sheetIndex an int at 6, and refName a
      // string from 10.
      this.props.frameId = ByteUtil.readInt(this.data, 0);
      this.props.fontSize = ByteUtil.readShort(this.data, 4);
      this.props.sheetIndex = ByteUtil.readInt(this.data, 6);
      this.props.refName = BinaryRecords.readUnicodeString(this.data, 10);
   }

   public final void readTextRecord() {
      this.data = this.input.readBytes();
      this.props.packedFlags = ByteUtil.readShort(this.data, 0);
      this.props.externIndex = ByteUtil.readInt(this.data, 2);
      this.props.align = ByteUtil.readShort(this.data, 6);
      this.props.rotation = ByteUtil.readShort(this.data, 8);
   }

   public final void readPropertyRecord() throws Exception {
      this.data = this.input.readBytes();
      CellFlags spec = new CellFlags();
      // Each property record appends a new CellFlags to the left list, so entries keep stream
      // order.
      this.props.getLeftSpec().add(spec);
      spec.flags = ByteUtil.readInt(this.data, 0);
      spec.size = ByteUtil.readInt(this.data, 4);
      spec.colorIndex = ByteUtil.readInt(this.data, 8);
      // Bit 16 of the flags says a string follows the three ints, at 12.
      if ((spec.flags & 16) != 0) {
         spec.text = BinaryRecords.readUnicodeString(this.data, 12);
      }

   }

   public final void readPropertyRecordLite() throws Exception {
      this.data = this.input.readBytes();
      CellFlags spec = new CellFlags();
      // This short form holds only a string and goes to the right list.
      this.props.getRightSpec().add(spec);
      spec.text = BinaryRecords.readUnicodeString(this.data, 0);
   }
}
