/*
 * Holds the state of one cell attached to a SheetRef: public fields plus a bit field for hidden,
 * bold, italic and underline. getValue reaches the cell's value by index through the owning
 * document, reading overlay entries before the base entries list.
 */
package app.chart;

public class CellFlags3 {
	public Object tag;
	public SheetRef owner;
	public CellData data;
	public int flags;
	public boolean expanded;
	public boolean selected;
	public boolean modified;
	public boolean pending;
	public String name;
	public int level;
	public int index;
	public DocumentModel getDocument()
	{
		return owner.table.model;
	}
	public void setIndex(int i)
	{
		index = i;
	}
	public int getIndex()
	{
		return index;
	}
	public Object getValue()
	{
		
		if((index < 0 ) )
			return null;
		// A non-null overlay entry at the same index takes priority over the base entry.
		if(getDocument() != null && getDocument().overlay != null && getDocument().overlay.entries != null && index < getDocument().overlay.entries.size() && getDocument().overlay.entries.get(index) != null)
			return ((DocumentEntry) getDocument().overlay.entries.get(index)).value;
		// A missing document or list, an index out of range, or a null entry all give null instead
		// of an exception.
		if(getDocument() == null || getDocument().entries == null || index >= getDocument().entries.size() || getDocument().entries.get(index) == null)
			return null;
		return ((DocumentEntry) getDocument().entries.get(index)).value;
	
	}
	public CellFlags3(SheetRef w)
	{
		owner = w;
		level = 0x00;
		// -1 means no index yet, so getValue returns null until setIndex is called.
		index = -1;
	}
	public boolean hasFlag(int flag)
	{
		// Only the low 16 bits of flags are tested.
		return ((flags & 0xFFFF) & flag) != 0;
	}
	public void setFlag(boolean b, int field)
	{
		// Clears the bits and then sets them again only when b is true, so the result does not
		// depend on their earlier state.
		flags &= (~field);
		flags |= b ? field : 0;
	}
	public void setHidden(boolean val)
	{
		setFlag(val, 0x0001);
	}
	public boolean isHidden()
	{
		return hasFlag(0x0001);
	}
	public void setBold(boolean val)
	{
		setFlag(val, 0x0002);
	}
	public boolean isBold()
	{
		return hasFlag(0x0002);
	}
	public void setItalic(boolean val)
	{
		setFlag(val, 0x0008);
	}
	public boolean isItalic()
	{
		return hasFlag(0x0008);
	}
	public void setUnderline(boolean val)
	{
		setFlag(val, 0x0010);
	}
	public boolean isUnderline()
	{
		return hasFlag(0x0010);
	}
}
