package app.chart;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;

/**
 * Items are raw byte arrays. A record starting 0, 2 holds the 32-bit flags at offset 2.
 */
public class OptionList  extends ColorModifierList    
{      
    /// <summary>  
	/// Flags of the first raw record starting with the bytes 0, 2  
	/// </summary>  
	public long getFlags()  
	{ 
		byte[] opt;  
		for (int i = 0; i < this.items.size(); i++)  
		{  
			opt = (byte[])this.items.get(i);  
			if ((opt[0] == 0 && opt[1] == 2))  
			{  
				return ByteUtil.readUInt32(opt, 2);  
			}  
	  
		}  
		// With no flags record the default 16641 applies, which has bit 0x100 set, so isFlagSet is
		// then true.
		return (long)16641;  
	}  
	public void setFlags(long value)  
	{ 
		int db = -1;  
		for (int i = 0; i < this.items.size(); i++)  
		{  
			byte[] opt = (byte[])this.items.get(i);  
			if (opt[0] == 0)  
			{  
				if (opt[1] == 2)  
				{  
					// Overwrites the four flag bytes in place, so the list order does not change.
					System.arraycopy(ByteUtil.longToBytes(value), 0, opt, 2, 4);  
					return;  
				}  
				if (((int)opt[1] & 0xFF) == 0xff)  
				{  
					db = i;  
				}  
			}  
		}  
		// A new record is 8 bytes with the flags at offset 2. When appended, it is followed by a
		// 0, 255 record.
		byte[] r = new byte[] { (byte)0, (byte)2, (byte)1, (byte)65, (byte)0, (byte)0, (byte)0, (byte)0 };  
		System.arraycopy(ByteUtil.longToBytes(value), 0, r, 2, 4);  
		if (db != -1)  
		{  
			this.items.add(db, r);  
		}  
		else  
		{  
        	ListUtils.addAndIndex(this.items, r); 
        	ListUtils.addAndIndex(this.items, new byte[] { (byte)0, (byte)255, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0 }); 
		}  
	}

	/// <summary>  
	/// Sets the option flag on/off  
	/// </summary>  
	/// <param name="value">Set flag set or not</param>  
	public void setOption(boolean value)  
	{ 
		long flags = getFlags();  
		if (value)  
		{  //set bit
			flags |= (long)0x100;  
		}  
		else  
		{  //unset bit
			// Clears only bit 0x100 and keeps the value within 32 bits.
			flags = flags & 0xFFFFFEFFL;  
		}  
		setFlags(flags);  
	}  
  
	/// <summary>  
	/// Add a raw opt record to the list  
	/// </summary>  
	/// <param name="opt">Raw data for record</param>  
	public void addRecord(byte[] opt)  
	{  
    	ListUtils.addAndIndex(this.items, opt);  
	} 
  
	/// <summary>  
	/// Retrieve an opt record from the list  
	/// </summary>  
	/// <returns>Raw data for record</returns>  
	public byte[] getRecord(int index)  
	{  
		return (byte[])this.items.get(index);  
	}  
 
    public boolean isFlagSet()  
	{ 
    	return (((getFlags() & (long)0xffffffff) & (long)0x100) != 0);  
	}

    @Override
    public Object get(int index)
    {
        return this.getRecord(index);
    }
}
