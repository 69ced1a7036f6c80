/*
 * A cell with font and fill settings of its own for shape or chart text. Style and base indices
 * share packedIndex, and wrap, shrink, outline and shadow are single bits of the inherited flags
 * word, each setter reporting a property code through onPropertyChanged. Font names are kept per
 * key in a FontNameTable and resolved through the workbook's theme and a chain of defaults. The
 * fill comes from richState when one exists, otherwise from the inherited range or the parent
 * shape's scheme, and richState is built lazily from that fill.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;
import app.chart.drawing.ChartContext2;

public class StyledTextCell extends Cell2
{
	/**
	 * Position in this list is the code resolveThemeFont switches on: 0 to 2 are minor-font slots
	 * and 3 to 5 major-font slots, each in the order latin, east asian, complex script.
	 */
	public static final ExtensionLookup themeFontRefs = new ExtensionLookup("+mn-lt",
			"+mn-ea", "+mn-cs", "+mj-lt", "+mj-ea", "+mj-cs");
	/**
	 * High 16 bits hold the style index, low 16 bits the base index. Example: 0x00050003 gives
	 * style 5 and base 3.
	 */
	public int packedIndex;

	public FontNameTable fontOverrides;
	public SheetState richState;
	public CellColor cachedRange;
	public int leftOffset = 0;
	public int topOffset = 0;

	public StyledTextCell(Workbook4 workbook, Object parent)
	{
		super(workbook, parent, true);
		if (this.workbook.getChartWorkbook().usesThemeFonts())
		{
			this.setSize(11.0);
		}
	}

	/**
	 * Names not in themeFontRefs, or a missing theme or font set, come back unchanged. A theme
	 * reference is replaced by the matching slot of the minor or major scheme; if that slot is
	 * empty and styleIndex is non-zero, the theme resolves a font for styleIndex instead, with
	 * isMajor naming the scheme.
	 */
	public static String resolveThemeFont(int baseStyleIndex, int styleIndex,
			Theme theme, String name, Workbook4 wkb)
	{
		if ((theme == null) || (theme.fonts == null))
		{
			return name;
		}
		boolean isMajor = false;
		int code = themeFontRefs.indexOf(name);
		switch (code)
		{
			case 1:
			{
				FontScheme ms = theme.fonts.minorFont;
				name = ms.eastAsian;
				break;
			}
			case 2:
			{
				FontScheme ms = theme.fonts.minorFont;
				name = ms.complexScript;
				break;
			}
			case 0:
			{
				FontScheme ms = theme.fonts.minorFont;
				name = ms.latin;
				break;
			}
			case 4:
			{
				FontScheme ms = theme.fonts.majorFont;
				name = ms.eastAsian;
				isMajor = true;
				break;
			}
			case 5:
			{
				FontScheme ms = theme.fonts.majorFont;
				name = ms.complexScript;
				isMajor = true;
				break;
			}
			case 3:
			{
				FontScheme ms = theme.fonts.majorFont;
				name = ms.latin;
				isMajor = true;
				break;
			}
			default:
				return name;
		}
		if ((styleIndex != 0) && ((name == null) || "".equals(name)))
		{
			name = theme.fonts.resolveFont(styleIndex, isMajor);
		}
		return name;
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	public ChartContext2 getFontInfo()
	{
		return this.getRichState().getRowData();
	}

	public AxisFormat getLayoutInfo()
	{
		return this.getRichState().getColumnData();
	}

	public double getTopOffsetInPoints()
	{
		return UnitConverter.convert(this.getTopOffset());
	}

	public CellFormatRecord2 getFirstSubItem()
	{
		CellFormatRecord2 result = null;
		if (this.parent instanceof SheetShape)
		{
			SheetShape parentShape = (SheetShape) this.parent;
			LayoutCache content = parentShape.getTextModel().getLayoutCache();
			if ((content != null) && (content.getCount() > 0))
			{
				result = content.getItem(0);
			}
		}
		return result;
	}

	public int getStyleIndex()
	{
		return (this.packedIndex >> 16) & 0xFFFF;
	}

	public int getBaseIndex()
	{
		return this.packedIndex & 0xFFFF;
	}

	public FontNameTable getOrCreateFontOverrides()
	{
		if (this.fontOverrides == null)
		{
			this.fontOverrides = new FontNameTable();
		}
		return this.fontOverrides;
	}

	/**
	 * With no richState, the inherited range is used when super.hasOwnRange() reports one,
	 * otherwise a fresh copy of the parent shape's scheme fill, so callers can change it without
	 * touching the scheme. With richState, row count 2 means a solid fill and 3 a gradient, whose
	 * points are searched from last to first for one with a mask.
	 */
	@Override
	public CellColor getRange()
	{
		CellColor result = this.range;
		if (this.richState == null)
		{
			if (!super.hasOwnRange())
			{
				if (this.parent != null && this.parent instanceof SheetShape)
				{
					SheetShape parentObject = (SheetShape) this.parent;
					ContextCache dataPtr = parentObject.contextCache;
					if (dataPtr != null)
					{
						SchemeInfo formatInfo = dataPtr.scheme;
						if (formatInfo != null)
						{
							CellColor fillStyle = formatInfo.fill;
							CellColor fill = new CellColor(true);
							fill.copyFrom(fillStyle);
							return fill;
						}
					}
				}
			}
			else
			{
				return result;
			}
		}
		else if (this.richState.getRowCount() == 2)
		{
			result = this.richState.getRowData().getSolidFill().color;
		}
		else if (this.richState.getRowCount() == 3)
		{
			FillFormat3 fillFmt = this.richState.getRowData().getGradient();
			for (int i = fillFmt.getPoints().getCount() - 1; i >= 0; i--)
			{
				CellColor bf = fillFmt.getPoints().get(i).mask;
				if (bf != null)
				{
					return bf;
				}
			}
		}
		return result;
	}

	@Override
	public void setRange(CellColor value)
	{
		// An automatic color sets row count 0 instead of being stored, so the solid-fill row holds
		// only explicit colors.
		if (value.isAutomatic())
		{
			this.getRichState().setRowCount(0);
		}
		else
		{
			this.getRichState().setRowCount(2);
			this.richState.getRowData().getSolidFill().color = value;
		}
	}

	public SheetState getRichState()
	{
		// The range is read before richState is assigned, because once it exists getRange answers
		// from it; reading first captures the inherited or scheme fill to seed the solid fill.
		if (this.richState == null)
		{
			CellColor pRange = this.getRange();
			this.richState = new SheetState(this.workbook.getChartWorkbook(), this);
			this.richState.setRowCount(2);
			this.richState.getRowData().getSolidFill().color = pRange;
		}
		return this.richState;
	}

	public boolean hasWrapFlag()
	{
		return (this.flags & 0x40000) != 0;
	}

	public int getLeftOffset()
	{
		return this.leftOffset;
	}

	public int getTopOffset()
	{
		return this.topOffset;
	}

	public boolean isShrinkToFit()
	{
		return (this.flags & 0x80000) != 0;
	}

	public boolean hasStrikeFlag()
	{
		return (this.flags & 0x100000) != 0;
	}

	@Override
	public void copyFrom(Cell2 watermark, CopyOptions copyContext)
	{
		// Offsets and packed indices are always copied, while font overrides and the cached range
		// are replaced only when the source has them. A missing source richState clears ours; a
		// present one is copied into ours, creating it first if needed.
		super.copyFrom(watermark, copyContext);
		if (watermark instanceof StyledTextCell)
		{
			StyledTextCell other = (StyledTextCell) watermark;
			this.leftOffset = other.leftOffset;
			this.packedIndex = other.packedIndex;
			this.topOffset = other.topOffset;
			if (other.fontOverrides != null)
			{
				this.fontOverrides = new FontNameTable();
				this.fontOverrides.copyFrom(other.fontOverrides);
			}
			if (other.cachedRange != null)
			{
				this.cachedRange = new CellColor(true);
				this.cachedRange.copyStyleFor(other.cachedRange, other.workbook, this.workbook);
			}
			if (other.richState != null)
			{
				this.getRichState().copyFrom(other.richState, copyContext);
			}
			else
			{
				this.richState = null;
			}
		}
		else
		{
			// A plain Cell2 source contributes only its font name, which setText stores under keys
			// 0 and 1.
			this.setText(watermark.getFontName());
		}
	}

	@Override
	public void setTextAndFormat(String text, boolean compact, int format)
	{
		// The text goes to every override entry before the change is reported and the text
		// updated; format is applied only when compact is true.
		this.getOrCreateFontOverrides().setAll(text);
		this.onPropertyChanged(13);
		updateText(text);
		if (compact)
		{
			this.applyFormat(format);
		}
	}

	@Override
	public void appendText(String textToAppend)
	{
		this.getOrCreateFontOverrides().setAll(textToAppend);
		updateText(textToAppend);
	}

	@Override
	public void setText(String textToSet)
	{
		this.getOrCreateFontOverrides().clear();
		this.getOrCreateFontOverrides().put(0, textToSet);
		this.getOrCreateFontOverrides().put(1, textToSet);
	}

	public void setWrapText(boolean value)
	{
		// 0xFFFBFFFF is the complement of 0x40000, so the false branch clears just the wrap bit.
		this.flags = value ? (this.flags | 0x40000) : (this.flags & 0xFFFBFFFF);
		this.onPropertyChanged(41);
	}

	public void setShrinkToFit(boolean value)
	{
		this.flags = value ? (this.flags | 0x80000) : (this.flags & 0xFFF7FFFF);
		this.onPropertyChanged(26);
	}

	@Override
	public String getFontName()
	{
		return this.resolveFontName(this.getStyleIndex());
	}

	public void setOutlineFlag(boolean outlineFlag)
	{
		this.flags = outlineFlag ? (this.flags | 0x100000) : (this.flags & 0xFFEFFFFF);
		this.onPropertyChanged(42);
	}

	public void setShadowFlag(boolean shadowFlag)
	{
		this.flags = shadowFlag ? (this.flags | 0x200000) : (this.flags & 0xFFDFFFFF);
		this.onPropertyChanged(43);
	}

	/**
	 * Looks up the entry under the key of the base index, or of styleIndex when the base is 0,
	 * first in this cell's overrides, then in those of the first layout item's font. Without a
	 * usable name, it uses the workbook default when theme fonts are off and the parent is not a
	 * SheetShape, is grouped or has no text model. Otherwise it tries the theme font for the base
	 * index, then Arial when the text requires it, then the locale default, and finally Calibri.
	 */
	public String resolveFontName(int styleIndex)
	{
		Theme theme = this.workbook.getChartWorkbook().getTheme();
		int baseIndex = this.getBaseIndex();
		int baseStyleIndex = (baseIndex != 0) ? baseIndex : styleIndex;
		int baseStyleCode = (baseStyleIndex != 0) ? StyleIndexMap.toKey(baseStyleIndex) : 0;
		ChartText entry = null;
		FontNameTable overrides = this.fontOverrides;
		if (overrides != null)
		{
			entry = this.fontOverrides.get(baseStyleCode);
		}
		if (entry == null)
		{
			CellFormat2 firstItem = this.getFirstSubItem();
			if ((firstItem != null) && (firstItem.font != null) && (firstItem.font instanceof StyledTextCell))
			{
				StyledTextCell sif = (StyledTextCell) firstItem.font;
				overrides = sif.fontOverrides;
				if (overrides != null)
				{
					entry = sif.fontOverrides.get(baseStyleCode);
				}
			}
		}
		String name = (entry != null)
				? resolveThemeFont(baseStyleIndex, styleIndex, theme, entry.fontName, this.workbook)
				: null;
		if ((name == null) || "".equals(name))
		{
			SheetShape pShape = ((this.parent instanceof SheetShape)) ? ((SheetShape) this.parent)
					: null;
			if (!this.workbook.getChartWorkbook().usesThemeFonts() && ((pShape == null)
					|| pShape.isGroupMember() || (pShape.getTextModel() == null)))
			{
				name = this.workbook.getDefaults().fontName;
			}
			else
			{
				name = (baseStyleIndex != 0) ? theme.fonts.resolveFont(baseStyleIndex, false) : null;
				if ((name == null) || "".equals(name))
				{
					if ((this.parent != null) && (this.parent instanceof SheetShape)
							&& TextContentUtil.requiresArial(((SheetShape) this.parent).getTextContent()))
					{
						name = "Arial";
					}
					else
					{
						name = theme.fonts.defaultFont(
								this.workbook.getChartWorkbook().getSettings().getLocale(), false);
					}
				}
				if ((name == null) || "".equals(name))
				{
					name = "Calibri";
				}
			}
		}
		return name;
	}

	public void setStyleIndex(int value)
	{
		// The mask keeps only the base index, so the old style index is replaced rather than
		// combined; bits of value above 16 are shifted out.
		this.packedIndex = (this.packedIndex & 0xFFFF) | (value << 16);
	}

	public void setBaseIndex(int index)
	{
		// The index is ORed in unmasked, so it must stay within 0..0xFFFF to leave the style index
		// intact.
		this.packedIndex = (this.packedIndex & 0xFFFF0000) | index;
	}

	public void setLeftOffset(int leftOffset)
	{
		this.leftOffset = leftOffset;
		this.onPropertyChanged(45);
	}

	public void setTopOffset(int topOffset)
	{
		this.topOffset = topOffset;
		this.onPropertyChanged(44);
	}

}
