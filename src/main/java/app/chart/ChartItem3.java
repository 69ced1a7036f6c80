/*
 * Holds one chart item's state: names and titles, counters, a value type kept in encoded form, and
 * a short of packed boolean flags behind the setFlagX/isFlagX pairs. The style and the EntryList2
 * listener are created on first access, so callers should use getStyleLazy and getListener rather
 * than the raw fields. copyFrom pulls state from another item through its getters, so the title
 * fields pass through getDisplayTitle and its value-type-6 rule.
 */
package app.chart;

import java.util.ArrayList;

public abstract class ChartItem3
{
	public ConnectionCollection owner;

	public String seriesName;
	public boolean rendered;

	public Object value;
	public ArrayList values;

	// stored encoded, see getValueType()
	public int valueType;

	public int index;


	public EntryList2 listener;
	public TextLabel getStyle;
	public int count;
	public int fieldIndex;
	/**
	 * Bit layout behind the flag accessors: A 0x80, H 0x40, G 0x20, B 0x10, F 8, C 4, E 2, D 1;
	 * setFlagE changes bit 2 only, not the flagE field.
	 */
	public short flags;
	public LazyStyle styleLazy;

	/**
	 * Initializers run before the constructor body, which resets kind to 0, so a new item starts
	 * with kind 0 and mode, order and typeCode at 1.
	 */
	public byte kind = 1;
	public byte mode = 1;
	public int order = 1;
	public byte typeCode = 1;
	public boolean flagE;
	public String name;
	public String displayTitle;
	public String label;

	public TextGroup series;

	public boolean enabled = false;
	public String title;

	/** Connection state as the BIFF8 reader (BiffSheetReader, records 220 and 2051) reads it. */
	public boolean reused;
	public boolean collapsed;
	public boolean showAllItems;
	public boolean showDetails;
	public int position;
	public int level;
	public int formatIndex;

	public void setReused( boolean val ) {
		reused = val;
	}

	public void setCollapsed( boolean val ) {
		collapsed = val;
	}

	public void setShowAllItems( boolean val ) {
		showAllItems = val;
	}


	/**
	 * Create empty
	 */
	public ChartItem3( ConnectionCollection owner )
	{
		 this.owner = owner;
		 this.count = 0;
		 this.order = 1;
		 this.kind = 0;
		 this.rendered = false;
		 this.fieldIndex = 0;
	}

	public LazyStyle getStyleLazy() {

		if (styleLazy == null) {
			styleLazy = new LazyStyle();
		}
		return styleLazy;
    }

	/**
	 * Stores the type as the file holds it, as ConnectionCollection.createConnection does.
	 */
	public void setSourceType( int val )
	{
		// Stored without ValueCodec.encode, so val must already be in encoded form for
		// getValueType to decode it correctly.
		this.valueType = val;
	}

	public void setFieldIndex( int val )
	{
		this.fieldIndex = val;
	}

	public void copyFrom( ChartItem3 ref )
	{
	   // getListener creates a listener on either side if none exists, so this call is never made
	   // on null.
	   getListener().copyFrom( this, ref.getListener() );

	   // Assigns the same list object, so both items then share one values list.
	   values		 = ref.values;

	   flags		 = ref.flags;

	   fieldIndex	 = ref.getFieldIndex();

	   label		 = ref.getLabel();

	   index		 = ref.getIndex();

	   count		 = ref.getCount();

	   kind			 = ref.getKind();

	   name			 = ref.getName();

	   // getTitle returns ref's displayTitle, while title below comes from getDisplayTitle, which
	   // for value type 6 is the QueryTable caption instead.
	   displayTitle  = ref.getTitle();

	   order		 = ref.getOrder();

	   typeCode		 = ref.getTypeCode();

	   rendered		 = ref.isRendered();
	   seriesName    = ref.getSeriesName();

	   title		 = ref.getDisplayTitle();

	   // Copied raw, keeping the encoded form; owner, value and the connection booleans are left
	   // unchanged.
	   valueType	 = ref.valueType;
	}

	public void setLabel( String value ) {
	   label = value;
	}

	 public void setFlagA( boolean val ) {
		// Sets or clears bit 0x80 only; with flags 0x01, setFlagA(true) gives 0x81 and a later
		// setFlagA(false) gives 0x01 again.
		flags = (short) ( (val) ? (flags | 0x80) : (flags & ~0x80) );
	 }

	 /**
	 * Stores the value type in its encoded form.
	 */
	public void setValueType( int val )
	{
		// Encoded here and decoded by getValueType, unlike setSourceType, which stores the value
		// as given.
		this.valueType = ValueCodec.encode( val );
	}

	public void setSeriesName( String value )
	{
		seriesName   = value;
	}

	public void setFlagB( boolean val ) {
		flags = (short) ( (val) ? (flags | 0x10) : (flags & ~0x10) );
	 }

	 public boolean isFlagA( ) {
		return ( flags & 0x80 ) != 0;
	 }
	
	public byte getTypeCode()
	{
		return typeCode;
	}

	 public void setFlagC( boolean val ) {
		flags = (short) ( (val) ? (flags | 4) : (flags & ~4) );
	 }

	 public byte getKind()
	{
		return this.kind;
	}


	 public void setFlagD( boolean val ) {
		flags = (short) ( (val) ? (flags | 1) : (flags & ~1) );
	 }

	  public void setFlagE( boolean val ) {
		flags = (short) ( (val) ? (flags | 2) : (flags & ~2) );
	 }

	 public boolean isFlagB( ) {
		return ( flags & 0x10 ) != 0;
	 }

	public String getLabel() {
	   return label;
	}

	public void setFlagF( boolean val ) {
		flags = (short) ( (val) ? (flags | 8) : (flags & ~8) );
	 }
	 public int getIndex() {
	return index;

	 }
	 public void setFlagG( boolean val ) {
		flags = (short) ( (val) ? (flags | 0x20) : (flags & ~0x20) );
	 }
	 public int getFieldIndex() {
	return fieldIndex;
	 }
	 public void setFlagH( boolean val ) {
		flags = (short) ( (val) ? (flags | 0x40) : (flags & ~0x40) );
	 }
	 public int getIndexValue( ) {
	return index;
	 }

	 public void setRendered( boolean val ) {

		 rendered = val;
	 }

	 public boolean isFlagD( ) {
		return ( flags & 1 ) != 0;
	 }

	 public String getName() {
	   return name;
	}

	public String getTitle() {
	   return displayTitle;
	}

	public boolean isFlagF( ) {
		return ( flags & 8 ) != 0;
	 }

	public EntryList2 getListener() {

		if (listener == null) {
			// Built once with this item as its owner; later calls return the same instance.
			listener = new EntryList2( this );
		}
		return listener;
	 }

	public int getOrder() {

	 return order;
	 }

	public int getCount() {
	   return count;
	}

	public boolean isFlagG( ) {
		return ( flags & 0x20 ) != 0;
	 }

	public String getSeriesName()
	{
		return this.seriesName;
	}



	  public boolean isFlagH( ) {
		return ( flags & 0x40 ) != 0;
	 }

	   public boolean isRendered() {
		   return rendered;
		}

	/**
	 * Returns the display title; for value type 6 the caption of the title item.
	 */
	public String getDisplayTitle()
	{
		// Value type 6 is valid only on QueryTable instances; anything else throws
		// ClassCastException here.
		if (getValueType() == 6 )
			return ((QueryTable) this).caption;
		else
			return title;
	}

	public int getValueType() {

		return ValueCodec.decode( valueType );
	}

	public boolean isFlagC( ) {
		return ( flags & 4 ) != 0;
	 }

	 public boolean isFlagE( ) {
		return ( flags & 2 ) != 0;
	 }

}
