package app.chart;

public class BitFlags
{
	public ShapeParent owner;
	public String name;
	public int flags;

	public BitFlags(ShapeParent owner)
	{
		this.owner = owner;
		// A new instance starts with flags 1, which bitCount answers without looping.
		this.flags = 1;
	}

	/** Counts the bits set in the low sixteen bits of the flags.
	 *
	 * @returns short number of set bits
	 */
	public short bitCount()
	{
		int i, cnt;
		// Only the low sixteen bits count; e.g. flags 0x10003 gives 2.
		if (flags == 1)
			return 1;
		if (flags == 0)
			return 0;

		cnt = 0;
		for (i=0; i<16; i++)
		{
			cnt += ((flags & 0xffff) >> i)&1;
		}
		return (short)cnt;
	}

	/**
	 * Copies the specified BitFlags structure
	 *
	 * @param bf the bitFlags structure to be copied.
	 */
	public void copyFrom(BitFlags bf)
	{
		// The owner is kept; only name and flags are taken from bf.
		name = bf.name;
		flags = bf.flags;
	}
}
