/*
 * Shared state for two stages, FastStage and BlockStage: input and output buffers with positions,
 * available counts, running totals, a message, a flush mode and a checksum. Each stage's start
 * method creates it and passes a 15-bit window, negated when noWrap is set, to its init. The
 * process methods then drive the stage and the finish methods end it. readOutput and flushOutput
 * move bytes between the buffers and the fast stage, keeping positions and totals in step.
 */
package app.chart;

public final class ZipStream {
    public byte[] inputBuffer;
    public int inputPos;
    public int inputAvail;
    public long totalIn;
    public byte[] outputBuffer;
    public int outputPos;
    public int outputAvail;
    public long totalOut;
    public String message;
    public FastStage fastStage;
    public BlockStage blockStage;
    public int flushMode;
    public long checksum;
    public RunningChecksum crc = new RunningChecksum();

    public int finishBlockStage() {
        // A missing stage gives -2, and the stage is cleared after end, so a second finish call
        // also returns -2.
        if (this.blockStage == null) {
            return -2;
        }
        int result = this.blockStage.end(this);
        this.blockStage = null;
        return result;
    }

    public int processBlockStage(int flush) {
        if (this.blockStage == null) {
            return -2;
        }
        return this.blockStage.process(this, flush);
    }

    /**
     * When noWrap is set the window is passed to init negated.
     */
    public int startFastStage(int level, int bits, boolean noWrap) {
        this.fastStage = new FastStage();
        if (noWrap) {
            bits = -bits;
        }
        return this.fastStage.init(this, level, bits);
    }

    public int startBlockStage(int bits, boolean noWrap) {
        this.blockStage = new BlockStage();
        if (noWrap) {
            bits = -bits;
        }
        return this.blockStage.init(this, bits);
    }

    public int start(boolean noWrap) {
        return startBlockStage(15, noWrap);
    }

    public int readOutput(byte[] bytes, int offset, int length) {
        // Copies at most inputAvail bytes from the input buffer and advances inputPos and totalIn.
        // It reads fastStage, so a fast stage must have been started first.
        int avail = this.inputAvail;
        if (avail <= length) {
            length = avail;
        }
        if (length == 0) {
            return 0;
        }
        this.inputAvail -= length;
        // The checksum is updated over the bytes before they are copied, and only while the fast
        // stage's rawMode is 0.
        if (this.fastStage.rawMode == 0) {
            this.checksum = this.crc.update(this.checksum, this.inputBuffer, this.inputPos, length);
        }
        System.arraycopy(this.inputBuffer, this.inputPos, bytes, offset, length);
        this.inputPos += length;
        this.totalIn += (long) length;
        return length;
    }

    public int finishFastStage() {
        if (this.fastStage == null) {
            return -2;
        }
        int result = this.fastStage.end();
        this.fastStage = null;
        return result;
    }

    public int processFastStage(int flush) {
        if (this.fastStage == null) {
            return -2;
        }
        return this.fastStage.process(this, flush);
    }

    public int startWithWindow(int level, boolean noWrap) {
        return startFastStage(level, 15, noWrap);
    }

    public void flushOutput() {
        // Moves up to outputAvail pending bytes from the fast stage's buffer into the output
        // buffer; for example, 10 pending with 4 available copies 4 and leaves 6 pending from
        // bufferPos + 4.
        int count = this.fastStage.bufferCount;
        int avail = this.outputAvail;
        if (count > avail) {
            count = avail;
        }
        if (count != 0) {
            FastStage stage = this.fastStage;
            byte[] pending = stage.buffer;
            if (pending.length > stage.bufferPos) {
                byte[] output = this.outputBuffer;
                if (output.length > this.outputPos && stage.buffer.length >= stage.bufferPos + count) {
                    int length = output.length;
                }
            }
            FastStage copyStage = this.fastStage;
            System.arraycopy(copyStage.buffer, copyStage.bufferPos, this.outputBuffer, this.outputPos, count);
            this.outputPos += count;
            FastStage doneStage = this.fastStage;
            doneStage.bufferPos += count;
            this.totalOut += (long) count;
            this.outputAvail -= count;
            int remaining = doneStage.bufferCount - count;
            doneStage.bufferCount = remaining;
            // Once nothing is pending, bufferPos returns to 0 so the stage refills from the start
            // of its buffer.
            if (remaining == 0) {
                doneStage.bufferPos = 0;
            }
        }
    }

    public void release() {
        // After release the buffers and crc are null, so calls that touch them fail.
        this.inputBuffer = null;
        this.outputBuffer = null;
        this.message = null;
        this.crc = null;
    }
}
