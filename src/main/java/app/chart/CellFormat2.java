/*
 * Describes the font and layout of one run of text at a row and column of a workbook, optionally
 * as an entry of a RichTextDocument group. Entries whose getKind() returns 1 are cast to
 * CellFormatRecord2 and carry fill, border, shadow, pattern and style data. Other entries read
 * that data from the nearest such entry at a lower index in the group, found by scanning the group
 * from its end. The font is built lazily: getOrCreateFont creates a Cell2, and applyFont fills it
 * from the workbook font table when fontId is positive, or otherwise from defaults chosen by the
 * group's source shape and the host workbook.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;
import com.aspose.cells.Workbook;

public class CellFormat2 
{
	/**
	 * Used in applyFont, where index 0 of a theme's scheme name selects scheme 1, index 1 selects
	 * scheme 2, and any other result selects 0.
	 */
	public static final ExtensionLookup SCHEME_NAMES;

	static
	{
		SCHEME_NAMES = new ExtensionLookup("major", "minor");
	}
	public Cell2 font;
	/**
	 * When positive, applyFont and getOrCreateFontCell copy the font with this id from the
	 * workbook table. getFontId returns it only while font is still null.
	 */
	public int fontId;
	
	/**
	 * Starts at 7 and is what computeWidth returns when there is no group.
	 */
	public int indent;
	
	public int alignment;
	
	public Workbook4 book;	
	
	/**
	 * Owning run list; when null, locateIndex and findPrecedingCell return -1 and null.
	 */
	public RichTextDocument group;
	
	/**
	 * Row index of this cell.
	 */
	public int rowIndex;

	/**
	 * Column index of this cell.
	 */
	public int columnIndex;
	
	/**
	 * Owner passed to every font cell this object creates; a non-null value also turns on the
	 * third Cell2 constructor argument.
	 */
	public Object source;
	
	public CellFormat2(int row, int column, Workbook4 book) 
	{
		this.indent = 7;
		this.alignment = 9;

		this.rowIndex = row;
		this.columnIndex = column;
		this.book = book;
	}	
	
	public CellFormat2(int row, int column, Workbook4 book, ChartContainer cell) 
	{
		this(row, column, book);
		
		this.rowIndex = row;
		this.columnIndex = column;
		this.book = book;			
		this.source = cell;
	}
		
	public CellFormat2(int row, int column, Workbook4 book, SheetObject2 annotation) 
	{
		this(row, column, book);
		
		this.rowIndex = row;
		this.columnIndex = column;
		this.book = book;			
		this.source = annotation;
	}

	public CellFormat2(int row, int column, Workbook4 book, RichTextDocument group) 	
	{
		this(row, column, book);
		
		this.rowIndex = row;
		this.columnIndex = column;
		this.book = book;		
		this.group = group;
		// Takes the group's own source so fonts created later are bound to the same owner; a null
		// group leaves source null.
		this.source = (group == null) ? null : group.source;
	}        

	/**
	 * A kind-1 entry answers with itself. Otherwise the record comes from locateIndex, where
	 * isFill true accepts only a record directly before this entry.
	 */
	public CellFormatRecord2 findFormatCell(boolean isFill)
	{
		if (getKind() == 1)
		{
			return (CellFormatRecord2)this;
		}
		else
		{
			int index;			
			index = locateIndex(isFill);

			if (index != -1) 
			{
				return (CellFormatRecord2)this.group.get(index);
			}
		}
		return null;
	}	
	
	/**
	 * Plain runs report 0. Entries reporting 1 are treated as CellFormatRecord2 by the lookups
	 * below, so subclasses that return 1 must be of that type.
	 */
	public int getKind() 
	{
		return 0;
	}	
	
	/**
	 * Writes into this.font, so font must already be set; getOrCreateFont assigns it before
	 * calling. The font-table copy wins, then the group-shape defaults, then the SheetObject2
	 * geometry font.
	 */
	public final void applyFont() 
	{
		if (this.fontId > 0) 
		{
			Cell2 fontObject = this.book.getFonts().findById(this.fontId);
			this.font.copyFrom(fontObject, null);
			// The copied font always ends up with its color flagged automatic.
			this.font.getColor().setAutomaticFlag(true);
		}
		else 
		{
			if (group != null && group.source != null && group.source instanceof SheetShape) 
			{
				final SheetShape annotation = (SheetShape)group.source;
				// Chart object shapes get a fixed bold Tahoma at height 8, or 9 when the host flag
				// h() is set. The early return skips the source fallback further down.
				if (annotation != null && annotation instanceof ChartObjectShape) 
				{
					font.setFontName("Tahoma", true, 0);
					font.setHeight(8);
					font.setBold(true);
					
					if (this.book.getHostWorkbook().h())
					{
						font.setHeight(9);
					}
					return;
				}
				else 
				{						
					Theme theme = null;
					final boolean excel12 = this.book.getHostWorkbook().h();
					
					if (excel12) 
					{						
						//get the format cell before this one
						final CellFormat2 prior = findPrecedingCell();
						final BooleanFlags attrs = new BooleanFlags();
						
						if (prior != null && prior != this) 					
						{
							Cell2 fontCell = prior.font;
							if (fontCell != null) 
							{
								if (fontCell.isStyled()) 
								{
									if (!font.isStyled()) {font = new StyledTextCell(book, source); }
									font.copyFrom(fontCell, null);
								}
								else if (fontCell.isSet(16)) 
								{
									font.setColor(fontCell.getColor());									
								}
								attrs.setInherited(fontCell.isSet(16));
							}								
						}	
						
						final ContextCache ctx = annotation.contextCache;
						if (ctx != null)
							theme = ctx.theme;
						
						if (theme != null) 
						{
							final Workbook wb = annotation.getWorkbook().getHostWorkbook();							
							int clrScheme = 0;

							final String schemeName = theme.fontScheme;
							if (schemeName != null) 
							{
								final int schemeIndex = SCHEME_NAMES.indexOf(schemeName);
								// Example: a fontScheme of "minor" gives index 1, so clrScheme
								// becomes 2 and is passed to setFontName below.
								switch (schemeIndex) 
								{
									case 0: 
										clrScheme = 1; 
										break;
										
									case 1: 
										clrScheme = 2; 
										break;


									default: 
										clrScheme = 0; 
										break;
								}
							}
							boolean isTheme = ("major".equals(theme.fontScheme));							
							wb.e().themeFonts.defaultFont(wb.getSettings().getLocale(), isTheme);							
							// The second argument is true whenever the theme names any scheme at
							// all.
							this.font.setFontName("Calibri", ((theme.fontScheme != null) ? true : false), clrScheme);							
							
							// Theme color applies only when no color was inherited from the
							// preceding record.
							if (!attrs.isInherited()) 
							{
								CellColor theColor = theme.color;
								
								if (theColor != null) {
									font.setColor(theColor);	
								}	
							}
						} 
						else 
						{
							this.font.setFontName("Calibri", false, 0); 
						}							
						
						// Size is 11 on every h() path, whether or not a theme was found; refresh
						// runs after name, color and size are final.
						this.font.setSize(11.0);						
						this.font.refresh();						
						return;
					}
					else 
					{
						// Without h(), the current name is kept and only the size is reset to 10.
						this.font.setFontName(this.font.getName(), false, 0);
						this.font.setSize(10.0);						
						return;
					}
				}
			}

			// Reached when fontId is not positive and the group source is not a SheetShape,
			// including when there is no group.
			if (this.source != null && this.source instanceof SheetObject2) 
			{
				final SheetObject2 annotation = (SheetObject2)this.source;
				final Cell2 defFont = annotation.getGeometry();
				
				if (defFont != null) 
				{
					this.font.copyFrom(defFont, null);
				}
			}
		}
	}

	public void setFont(Cell2 font) { this.font = font; }
	
	/**
	 * Shares the very same font object with src, unlike copyFrom, which builds a new one.
	 */
	public void copyFontFrom(CellFormat2 src) 
	{
		this.font = src.font;
		this.fontId = src.fontId;
		this.indent = src.indent;
		this.alignment = src.alignment;
	}
	
	/**
	 * Creates a font of the same kind as src's, bound to this object's source, and fills it from
	 * src. A null src font leaves this font null so it is rebuilt lazily. fontId is not copied.
	 */
	public void copyFrom(CellFormat2 src, CopyOptions copyOp) 
	{
		if (src.font != null) 
		{
			Cell2 fontObject;
			
			if (src.font.isStyled()) 
			{
				fontObject = new StyledTextCell(this.book, source);
			}
			else 
			{
				fontObject = new Cell2(this.book, source, source != null);
			}
			this.font = fontObject;
			
			fontObject.copyFrom(src.getOrCreateFont(), copyOp);
		}
		else
		{
			this.font = null;
		}
		
		this.alignment = src.alignment;
		this.indent = src.indent;
	}	
	
	/**
	 * Scans from the end; after passing this entry, the first kind-1 entry reached is returned.
	 * Example: group [A(kind 1), B, C]. For C with isFill false, i=2 matches C, i=1 is kind 0, and
	 * i=0 returns 0. With isFill true, get(1) is B rather than C, so the result is -1.
	 */
	public int locateIndex(boolean isFill) 
	{
		if (getKind() == 1) 
		{
			for (int i = this.group.getCount() - 1; i >= 0; i--) 
			{
				if (this.group.get(i) == this) 
				{
					return i;
				}
			}
		}
		else 
		{			
			if (this.group != null) 
			{				
				boolean afterThis = false;
				
				for (int i = this.group.getCount() - 1; i >= 0; i--) 
				{
					if (this.group.get(i) == this) {
						afterThis = true;
					}							
					else if (afterThis && this.group.get(i).getKind() == 1) 
					{
						if (isFill) 
						{
							if (this.group.get(i + 1) != this) {
								return -1;
							}
						}
						return i;
					}
				}
			}
		}
		return -1;
	}	
	
	/**
	 * Same backward scan as locateIndex without the adjacency rule. Returns null when there is no
	 * group or no kind-1 entry before this one.
	 */
	public CellFormatRecord2 findPrecedingCell() 
	{
		if (getKind() == 1) 
		{
			return (CellFormatRecord2)this;
		} 
		else 
		{
			if (this.group != null) 
			{
				boolean afterThis = false;
				
				for (int i = this.group.getCount() - 1; i >= 0; i--) 
				{
					if (this.group.get(i) == this) {
						afterThis = true;
					}							
					else if (afterThis && this.group.get(i).getKind() == 1) 
					{
						return (CellFormatRecord2)this.group.get(i);
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * With a group, a preceding format record must exist. Its horizontal alignment applies when
	 * set (flag 4096), otherwise the base paragraph's.
	 */
	public int computeWidth() throws Exception
	{		
		if (this.group != null) 
		{
			CellFormatRecord2 cell = findPrecedingCell();
			if (cell.hasFlag(4096))
			{
				return cell.getHorizontalAlign();
			}				
			
			return group.getBaseFormat().getHorizontalAlign();
		}
		
		return indent;
	}	
	
	public int getFontId() 
	{
		// Once a font object exists, its id takes precedence over fontId.
		return (font != null) ? font.getId() : fontId;
	}
	
	/**
	 * The font is assigned before applyFont runs, because applyFont writes into this.font.
	 */
	public Cell2 getOrCreateFont() 
	{
		if (font == null) 
		{				
			font = new Cell2(book, source, source != null);
			applyFont();
		}		
		return font;
	}
	
	public int getColumnIndex() { return columnIndex; }
	
	public int getRowIndex() { return rowIndex; }
	
	/**
	 * Guarantees a StyledTextCell. A plain font is replaced by a new styled object filled from it,
	 * so references to the old font held elsewhere no longer follow this format.
	 */
	public StyledTextCell getOrCreateFontCell() {
		if (font == null) 
		{
			font = new StyledTextCell(book, source);	
			if (fontId > 0) 
			{				
				final Cell2 fontObject = book.getFonts().findById(fontId);
				font.copyFrom(fontObject, null);
			}
		}					
		else if (!font.isStyled()) 
		{
			final Cell2 font2 = font;
			
			font = new StyledTextCell(book, source);
			font.copyFrom(font2, null);
		}
		
		return (StyledTextCell)font;
	}
	
	public Cell2 getFontObject() { return font; }
	
	/**
	 * Uses isFill true, so only a format record directly before this run supplies a fill.
	 */
	public ColorRef getColorObject() 
	{ 
		final CellFormatRecord2 cell = findFormatCell(true);			
		if (cell != null) 
		{
			return cell.fillInfo;
		}
		
		return null;
	}
	
	/**
	 * Present only when the record has flag 2: height holds styleIndex and width the grouped
	 * state. Otherwise the result is null.
	 */
	public IntSize getBorderInfo() 
	{	
		IntSize border = null;		
		
		final CellFormatRecord2 cell = findFormatCell(false);						
		if (cell != null) 
		{			
			if (cell.hasFlag(2)) 
			{
				border = new IntSize();
				
				border.height = cell.styleIndex;
				border.width = cell.getGroupedState();
			}
		}
		
		return border;
	}
	
	/**
	 * Present only with flag 4: height holds outlineLevel and width the merged state.
	 */
	public IntSize getShadowInfo() 
	{		
		IntSize shadow = null;
		
		final CellFormatRecord2 cell = findFormatCell(false);	

		if (cell != null) 
		{
			if (cell.hasFlag(4)) {// shadow
				shadow = new IntSize();
				
				shadow.height = cell.outlineLevel;
				shadow.width = cell.getMergedState();
			}			
		}
		
		return shadow;
	}
	
	/**
	 * Present only with flag 1: height holds indentLevel and width the hidden state.
	 */
	public IntSize getPatternInfo() 
	{		
		IntSize pattern = null;
		
		final CellFormatRecord2 cell = findFormatCell(false);	
		if (cell != null) 
		{
			if (cell.hasFlag(1))
			{// pattern
				pattern = new IntSize();
				
				pattern.height = cell.indentLevel;
				pattern.width = cell.getHiddenState();
			}
		}
		
		return pattern;
	}
	
	/**
	 * Returns the record's indent, or 0 when no format record is found.
	 */
	public int getStyleIndex() {		
		final CellFormatRecord2 cell = findFormatCell(false);	

		if (cell != null) 
		{
			return cell.getIndent();
		}
		
		return 0;
	}
	
	/**
	 * Returns the record's direction, or 0 when no format record is found.
	 */
	public int getStyleSubIndex() {		
		final CellFormatRecord2 cell = findFormatCell(false);	
			
		if (cell != null) 
		{
			return cell.getDirection();
		}
		
		return 0;
	}
}
