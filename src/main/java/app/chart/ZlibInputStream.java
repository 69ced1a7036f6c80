/*
 * Pulls bytes from an InputStream through a 512-byte buffer that the ZipStream reads directly. It
 * runs the block stage, or the fast stage when deflateMode is set, to fill the caller's array.
 * read loops until at least one byte is produced, the source ends, or the state reports an error
 * status.
 */
package app.chart;

import java.io.IOException;
import java.io.InputStream;

public class ZlibInputStream
{
    public byte[] buffer;
    public int bufferSize;
    public ZipStream state;
    public boolean deflateMode;
    public InputStream input;
    public boolean endOfInput;
    public int flushMode;
    
    public ZlibInputStream(final InputStream in) {
        this(in, false);
    }
    
    public ZlibInputStream(final InputStream input, final boolean rawMode) {
        this.state = new ZipStream();
        this.bufferSize = 512;
        this.flushMode = 0;
        this.buffer = new byte[this.bufferSize];
        this.input = null;
        this.endOfInput = false;
        this.input = input;
        this.state.start(rawMode);
        this.deflateMode = false;
        // The buffer is handed to the state once; each refill reuses the same array and resets
        // inputPos to 0.
        this.state.inputBuffer = this.buffer;
        this.state.inputPos = 0;
        this.state.inputAvail = 0;
    }
    
    public int read(final byte[] outputBuffer, final int outputPos, final int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        this.state.outputBuffer = outputBuffer;
        this.state.outputPos = outputPos;
        this.state.outputAvail = length;
        int status;
        do {
            // The buffer is refilled only after the state has consumed every buffered byte. A -1
            // from the source is recorded as zero available bytes plus endOfInput.
            if (this.state.inputAvail == 0 && !this.endOfInput) {
                this.state.inputPos = 0;
                this.state.inputAvail = this.input.read(this.buffer, 0, this.bufferSize);
                if (this.state.inputAvail == -1) {
                    this.state.inputAvail = 0;
                    this.endOfInput = true;
                }
            }
            if (this.deflateMode) {
                status = this.state.processFastStage(this.flushMode);
            }
            else {
                status = this.state.processBlockStage(this.flushMode);
            }
            // A status of -5 after the source has ended is returned as -1.
            if (this.endOfInput && status == -5) {
                return -1;
            }
            // Any status other than 0 and 1 raises an IOException whose message starts with
            // inflating or deflating.
            if (status != 0 && status != 1) {
                throw new IOException(new StringBuilder().append(this.deflateMode ? "de" : "in").append("flating: ").append(this.state.message).toString());
            }
            // Reaching the end with no byte written returns -1 instead of 0.
            if ((this.endOfInput || status == 1) && this.state.outputAvail == length) {
                return -1;
            }
        } while (this.state.outputAvail == length && status == 0);
        // The count written is length minus the space still free; for example, 100 - 40 = 60.
        return length - this.state.outputAvail;
    }
}
