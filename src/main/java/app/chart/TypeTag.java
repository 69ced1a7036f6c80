package app.chart;

public class TypeTag {

	public byte flags;

	public void reset() {
		flags = 0;
	}

	/** True when the high nibble of the flags is 1. */
	public boolean isErrorType() {
		// Masking with 0xFF drops the byte's sign extension, so 0x1A gives true and 0x2A false.
		return (flags & 0xFF & 0xF0) == 0x10;
	}
}
