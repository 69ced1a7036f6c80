/*
 * Reads a block of records from a RecordStream into the worksheet's tokens until a record of type
 * 342 ends it. A 343 record creates a Token and adds it to the worksheet. The 347 and 349 records
 * that follow fill that token's kind, created on first use, with an index and name or with a
 * format. Because 347 and 349 write into the most recently created token, each must come after a
 * 343 in the stream.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class StreamRecordParser {
    public int recordType;
    public byte[] data;
    public int recordLength;
    public RecordStream stream;
    public Token token = null;
    public Worksheet worksheet;

    public StreamRecordParser(Worksheet owner) {
        this.worksheet = owner;
    }

    /**
     * Shares the kind object with readText, so a 347 and a 349 for the same token fill one
     * NamedEntry2, whichever of them comes first.
     */
    public final void readPayload() throws Exception {
        this.data = this.stream.readData();
        if (this.token.getKind() == null) {
            this.token.setKind(new NamedEntry2());
        }
        NamedEntry2 kind = this.token.getKind();
        kind.setIndex(ByteUtil.toInt(this.data, 0));
        kind.setName(BinaryRecords.readUnicodeString(this.data, 24));
    }

    public void parse(RecordStream recordStream) throws Exception {
        this.stream = recordStream;
        // 342 ends the block; records other than 343, 347 and 349 are skipped
        while (true) {
            int type = recordStream.readType();
            this.recordType = type;
            if (type == 342) {
                return;
            }
            if (type != 343) {
                if (type != 347) {
                    if (type != 349) {
                        this.recordLength = recordStream.readLength();
                        this.stream.skip((long) this.recordLength);
                    } else {
                        readText();
                    }
                } else {
                    readPayload();
                }
            } else {
                createShape();
            }
        }
    }

    /**
     * The token made here becomes the target of every later 347 and 349 record until the next 343
     * replaces it.
     */
    public final void createShape() {
        this.data = this.stream.readData();
        this.token = new Token(this.worksheet);
        this.worksheet.getTokens().add(this.token);
        this.token.parsed = BinaryRecords.readRect(this.data, 0);
        this.token.setPosition(ByteUtil.toInt(this.data, 20));
        this.token.setDepth(ByteUtil.toInt(this.data, 60));
    }

    public final void readText() throws Exception {
        this.data = this.stream.readData();
        if (this.token.getKind() == null) {
            this.token.setKind(new NamedEntry2());
        }
        this.token.getKind().setOwner(SheetRecordReader.readFormat(this.data));
    }
}
