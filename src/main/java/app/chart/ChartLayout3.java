/*
 * Holds the layout and style state of one chart element tied to a ChartContext. The value field
 * holds a style in one of three forms, an Integer code, a String name or a resolved StyleSet, and
 * getStyle resolves it lazily and stores the StyleSet back into value. buildRenderInfo converts
 * positions stored in units to pixels at the screen DPI, fills a MarkupBlock with style parts and
 * adds one RenderPoint for each item in the filter's result. While locked is set, the min, max and
 * column-index setters do nothing.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ChartLayout3 {
	public Object value;
	public int scaleIndex;
	public boolean locked;
	public boolean visible;
	public int index;
	public int rowIndex;
	public String fontFace;
	public int fontSize;
	public String label;
	 
	public ChartLayoutModel layout;
	public String sheetName;
	 
	public TableFilter filter;
	public String format;
	public int minValue;
	public int maxValue;
	public double scale;
	public double scaleY;
	public String GUID;
	public ChartContext context;
	public ChartLayoutModel getLayout()
	{
		return layout;
	}
	public ChartLayout3(ChartContext m)
	{
		GUID = "{A8765BA9-456A-4dab-B4F3-ACF838C121DE}";
		scale = 100.0 / 1000.0;
		scaleY = 30.0 / 1000.0;
		context = m;
		// Starts as the Integer 0, so the first getStyle call creates built-in style 0.
		value = 0;
		visible = true;
		locked = false;
		scaleIndex = 1;
		index = 241300;
		// Requires a context whose worksheet is available, because the layout model is built at
		// once.
		layout = new ChartLayoutModel(context.getWorksheet().getLayoutSource(), this);
	}
	public void setMinValue(double v)
	{
		if(locked == true)
			return;
		// Stored as integer units; getMinValueCalc converts them back to pixels.
		minValue = FeatureFlags.toUnits(v, UnitConverter.getScreenDpi());
	}
	public void setRowIndex(int i)
	{
		rowIndex = i;
	}
	public void setValue(String v)
	{
		
		int x = ValueCodec.getCode(v);
		// Any code other than 0x0E is kept as an Integer. For 0x0E the raw string is kept, and
		// getStyle later looks it up by name.
		if(x != 0x0E)
			value = x;
		else
			value = v;
	}
	public StyleSet getStyle()
	{
		if(value instanceof StyleSet)
			return (StyleSet)value;
		// Once resolved, the StyleSet replaces value, so later calls return it directly and
		// getText reads the style's own text.
		if(value == null)
			value = context.getWorkbook().getStyleSets().createBuiltinStyle(0);
		else if(value instanceof String)
			value = context.getWorkbook().getStyleSets().findStyleByName((String)value);
		if(value instanceof Integer)
		{
			value = context.getWorkbook().getStyleSets().createBuiltinStyle((Integer)value);
		}
		return (StyleSet)value;
	}
	public void setMaxValue(double v)
	{
		if(locked == true)
			return;
		maxValue = FeatureFlags.toUnits(v, UnitConverter.getScreenDpi());
	}
	public void setColumnIndex(int i)
	{
		if(locked == true) return;
		index = i;
	}
	public void setCaption(String v)
	{
		label = v;
	}
	public void setLocked(boolean v)
	{
		locked = v;
	}
	public String getText()
	{
		if(value == null)
			return null;
		if(value instanceof String)
			return (String)value;
		if(value instanceof Integer)
		{
			return ValueCodec.getName((Integer)value);
		}
		// Any value that is not null, a String or an Integer is treated as a StyleSet.
		StyleSet style = (StyleSet)value;
		return style.getText();
		
	}
	public void setVisible(boolean v)
	{
		visible = v;
	}
	public void setFormat(String f)
	{
		format = f;
	}
	public String getCaption()
	{
		return label;
	}
	public void setSheetName(String sheetName)
	{
		
		this.sheetName = sheetName;
	}
	
	public int getRowIndex()
	{
		return rowIndex;
	}
	 
	public MarkupBlock buildRenderInfo()
	{
		MarkupBlock paragraph = new MarkupBlock();
		paragraph.x = (float) getMinValueCalc();
		paragraph.y = (float) getMaxValueCalc();
		paragraph.width = (float) getScaledWidth();
		
		StyleSet styles = getStyle();
		paragraph.style = styles.getPart(0);
		// When the element is not visible, text and fillStyle are left unset.
		if(visible == true)
		{
			paragraph.visible = visible;
			paragraph.text = getFormat();
			paragraph.fillStyle = styles.getPart(0x09);
		}
		
		
		// spacingLeft = (minPx - 2 * widthPx - (scaleIndex - 1) * heightPx) / scaleIndex. With
		// scaleIndex 1 at 96 DPI, widthPx is 9.6, so this gives minPx - 19.2.
		double spacingWidth = getMinValueCalc() - getScaledWidth() * 2.0;
		double lineSpacing = (getScale() - 1) * getScaledHeight();
		paragraph.spacingLeft = (float)(spacingWidth - lineSpacing) / getScale();
		paragraph.spacingRight = (float)this.getIndexPx();
		paragraph.lineCount = getScale();
		
		if(this.getScale() > 1)
		{
			// result is not used
			getScaledHeight();
		}
		// filter must be non-null here. A null result returns the paragraph without any lines.
		ItemCollection filterResult =  filter.buildResult();
		if(filterResult == null)
		{
			return paragraph;
		}
		for(int i = 0; i < filterResult.getCount(); i++)
		{
			ListItem2 li = null;
			li = filterResult.get(i);
			RenderPoint point = new RenderPoint();
			point.content = li.getContent();
			// The item style code is 1 for selected and enabled, 3 for selected and disabled, 0
			// for unselected and enabled, and 2 for unselected and disabled.
			CellFormat3 style = 
					li.isSelected() ? (li.isEnabled() ? styles.getItemStyle(0x01) : styles.getItemStyle(0x03)) : (li.isEnabled() ? styles.getItemStyle(0x00) : styles.getItemStyle(0x02));
			point.style = style;
			 
			ListUtils.addAndIndex(paragraph.lines, point);
		}
		
		return paragraph;
	}
	
	public boolean isVisible()
	{
		return visible;
	}
	public boolean isLocked()
	{
		return locked;
	}
	public double getScaledWidth()
	{
		// scale is 0.1, so at 96 DPI this is 9.6 pixels; scaleY works the same way with 0.03.
		return scale * ((double)UnitConverter.getScreenDpi());
	}
	public String getFormat()
	{
		return format;
	}
	public String getSheetName()
	{
		return sheetName;
	}
	public int getScale()
	{
		return scaleIndex;
	}
	
	public Worksheet getOwner()
	{
		return context.getWorksheet();
	}
	
	public double getScaledHeight()
	{
		return scaleY * ((double)UnitConverter.getScreenDpi());
	}
	public double getIndexPx()
	{
		return FeatureFlags.fromUnits(getIndex(), UnitConverter.getScreenDpi());
	}
	public int getIndex()
	{
		return index;
	}
	public double getMinValueCalc()
	{
		return FeatureFlags.fromUnits(minValue, UnitConverter.getScreenDpi());
	}
	public double getMaxValueCalc()
	{
		return FeatureFlags.fromUnits(maxValue, UnitConverter.getScreenDpi());
	}
}
