package app.chart;

/**
 * Input and output buffers with positions, available counts and totals, shared with the stage
 * objects that process them.
 */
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

    /**
     * Returns -2 without a stage. The stage is dropped after end, so a second call also returns
     * -2.
     */
    public int finishBlockStage() {
        if (this.blockStage == null) {
            return -2;
        }
        int b = this.blockStage.end(this);
        this.blockStage = null;
        return b;
    }

    public int processBlockStage(int i) {
        if (this.blockStage == null) {
            return -2;
        }
        return this.blockStage.process(this, i);
    }

    /**
     * When z is set the window is passed to init negated.
     */
    public int startFastStage(int i, int i2, boolean z) {
        this.fastStage = new FastStage();
        if (z) {
            i2 = -i2;
        }
        return this.fastStage.init(this, i, i2);
    }

    public int startBlockStage(int i, boolean z) {
        this.blockStage = new BlockStage();
        if (z) {
            i = -i;
        }
        return this.blockStage.init(this, i);
    }

    public int start(boolean z) {
        return startBlockStage(15, z);
    }

    /**
     * Copies from the input buffer, at most inputAvail bytes, and returns the count (0 when none).
     * The checksum covers the copied range only when rawMode is 0.
     */
    public int readOutput(byte[] bytes, int i, int i2) {
        int i3 = this.inputAvail;
        if (i3 <= i2) {
            i2 = i3;
        }
        if (i2 == 0) {
            return 0;
        }
        this.inputAvail -= i2;
        if (this.fastStage.rawMode == 0) {
            this.checksum = this.crc.update(this.checksum, this.inputBuffer, this.inputPos, i2);
        }
        System.arraycopy(this.inputBuffer, this.inputPos, bytes, i, i2);
        this.inputPos += i2;
        this.totalIn += (long) i2;
        return i2;
    }

    public int finishFastStage() {
        if (this.fastStage == null) {
            return -2;
        }
        int j = this.fastStage.end();
        this.fastStage = null;
        return j;
    }

    public int processFastStage(int i) {
        if (this.fastStage == null) {
            return -2;
        }
        return this.fastStage.process(this, i);
    }

    public int startWithWindow(int i, boolean z) {
        return startFastStage(i, 15, z);
    }

    /**
     * Moves at most outputAvail pending bytes. Once nothing is pending, bufferPos is reset to 0 so
     * the stage buffer refills from its start.
     */
    public void flushOutput() {
        int i = this.fastStage.bufferCount;
        int i2 = this.outputAvail;
        if (i > i2) {
            i = i2;
        }
        if (i != 0) {
            FastStage stage = this.fastStage;
            byte[] pending = stage.buffer;
            if (pending.length > stage.bufferPos) {
                byte[] output = this.outputBuffer;
                if (output.length > this.outputPos && stage.buffer.length >= stage.bufferPos + i) {
                    int length = output.length;
                }
            }
            FastStage copyStage = this.fastStage;
            System.arraycopy(copyStage.buffer, copyStage.bufferPos, this.outputBuffer, this.outputPos, i);
            this.outputPos += i;
            FastStage doneStage = this.fastStage;
            doneStage.bufferPos += i;
            this.totalOut += (long) i;
            this.outputAvail -= i;
            int i3 = doneStage.bufferCount - i;
            doneStage.bufferCount = i3;
            if (i3 == 0) {
                doneStage.bufferPos = 0;
            }
        }
    }

    /**
     * crc becomes null, so readOutput must not run afterwards with rawMode 0.
     */
    public void release() {
        this.inputBuffer = null;
        this.outputBuffer = null;
        this.message = null;
        this.crc = null;
    }
}
