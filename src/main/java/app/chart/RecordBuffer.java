/*
 * Allocates buffer from the two part lengths held in offset and dataLength and writes a header
 * unless b is set. It then rewrites both fields as write positions: offset for the first part and
 * dataLength for the second.
 */
package app.chart;

import app.chart.ByteEncoder;

public class RecordBuffer
{
    public byte[] buffer;
    public int offset;
    public int dataLength;
    
    public RecordBuffer() {
    }
    
    public RecordBuffer(final byte[] buffer) {
        this.buffer = buffer;
    }
    
    public void prepareBuffer(final FormulaContext formulaCompiler, final boolean b) {
        if (formulaCompiler.isVolatile) {
            // Reserves room inside the first part for the four bytes that the volatile block at
            // the end fills.
            this.offset += 4;
        }
        if (b) {
            this.buffer = new byte[this.dataLength + this.offset];
            this.dataLength = this.offset;
            this.offset = 0;
        }
        else if (formulaCompiler.shortHeader) {
            ByteEncoder.write(this.buffer = new byte[2 + this.dataLength + this.offset], 0, (short)this.offset);
            this.dataLength = this.offset + 2;
            this.offset = 2;
        }
        else {
            // In the long header, offset goes at 0 and the second size at offset + 4. With offset
            // 10 and dataLength 20, this gives a 38-byte buffer and write positions 4 and 18.
            ByteEncoder.write(this.buffer = new byte[8 + this.dataLength + this.offset], 0, this.offset);
            ByteEncoder.write(this.buffer, this.offset + 4, this.dataLength);
            this.dataLength = this.offset + 8;
            this.offset = 4;
        }
        if (formulaCompiler.isVolatile) {
            // two marker bytes followed by two skipped bytes
            this.buffer[this.offset++] = 25;
            this.buffer[this.offset++] = 1;
            this.offset += 2;
        }
    }
}
