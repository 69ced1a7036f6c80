/*
 * Holds one cell format: identifiers and a format code, number format, alignment, wrap, shrink,
 * lock and indent values, optional border colours, and optional font, fill and protection objects,
 * tied to a target that is a Workbook or a SheetState. The alignment, wrap, shrink, indent and
 * lock setters also OR a bit into flags, so callers can tell which properties were set explicitly.
 * The font, fill and protection getters create their object on first use, so even a read can
 * change the style. Copying and comparison are split into a core half and an extras half, and
 * copyAll and equals run both halves.
 */
package app.chart;

import com.aspose.cells.Workbook;
import app.biff.util.IdentifierCheck;

public class CellStyle3 {

	public String name;
	public String formatCode;
	public String styleName;
	public String themeName;
	public int styleId;
	public int fillId;
	public int protectionId;
	public CellColor topBorder;
	public CellColor bottomBorder;
	/**
	 * The default of 14 is the baseline that isDirty compares against; the constructor assigns it
	 * again.
	 */
	public int numberFormat = 14;
	public int indentLevel;
	public int wrapText = 0;
	public int rotation;
	public int shrinkToFit;
	public int verticalAlignment;
	public int locked;
	public int horizontalAlignment;
	public FontStyle font;
	public GridSettings fill;
	public ComparisonGroup protection;
	/**
	 * Bits set by setFlag: 1 locked, 2 horizontal alignment, 4 vertical alignment, 16 wrap, 32
	 * shrink, 64 indent; no shown setter uses 8.
	 */
	public short flags;
	/**
	 * getWorkbook expects either a Workbook or a SheetState here; any other object, or null, makes
	 * it return null.
	 */
	public Object target;
	
	public CellStyle3(Object target) {

		this.target = target;
		numberFormat = 14;
	}

	public Workbook getWorkbook() {

		if (target instanceof Workbook) {
			return (Workbook) target;
		} else if (target instanceof SheetState) {
			return ((SheetState) target).workbook;
		}
		
		return null;
	}

	public int getHorizontalAlignment() {

		return horizontalAlignment;
	}

	public int getIndentLevel() {

		return indentLevel;
	}

	/**
	 * Reports changes in the nested objects only. A font counts if any of its flag bits is set,
	 * and a fill counts if its left margin is not 27. Any protection object counts, even an empty
	 * one created by getProtection.
	 */
	public boolean isModified() {

		if (font != null) {
			if (font.flags != 0) { 
				return true;
			}
		}
		if (fill != null) {
			if (fill.getLeftMargin() != 27) {
				return true;
			}
		}
		if (protection != null) {
			return true;
		}
		
		return false;
	}

	public int getLocked() {

		return locked;
	}

	public int getNumberFormat() {

		return numberFormat;
	}

	public void setHorizontalAlignment(int alignment) {

		horizontalAlignment = alignment;
		setFlag(2);
	}

	// Records which properties were explicitly set.
	public void setFlag(int flag) {

		// Bits accumulate and are never cleared here; for example, setLocked then setWrapText
		// leaves flags at 1 | 16 = 17. The short cast keeps only the low 16 bits of flag.
		flags = (short) (((short) flag) | flags);
	}

	public void setIndentLevel(int indentLevel) {

		this.indentLevel = indentLevel;
		setFlag(64);
	}

	public void setLocked(int locked) {

		this.locked = locked;
		setFlag(1);
	}

	public void setVerticalAlignment(int alignment) {

		verticalAlignment = alignment;
		setFlag(4);
	}

	public void setWrapText(int wrapText) {

		this.wrapText = wrapText;
		setFlag(16);
	}

	public void setShrinkToFit(int shrinkToFit) {

		this.shrinkToFit = shrinkToFit;
		setFlag(32);
	}
	
	public int getShrinkToFit() {
		
		return shrinkToFit;
	}
	
	public int getVerticalAlignment() {
		
		return verticalAlignment;
	}
	
	public int getWrapText() {
		
		return wrapText;
	}
	
	/**
	 * Returns 0 without creating a font when none exists. The three getters below go through
	 * getFont instead, so they attach a new FontStyle as a side effect.
	 */
	public double getFontSize() {
		if (font != null) {
		    return UnitConverter.pointsToMm(font.getSize());
		}
		return 0;	   
	}
	
	public double getFontColorIndex() {
	    return UnitConverter.pointsToMm(getFont().getColorIndex());
	}
	
	public double getFontWeight() {
	    return UnitConverter.pointsToMm(getFont().getWeight());
	}
	
	public double getFontUnderline(){
	    return UnitConverter.pointsToMm(getFont().getUnderline());
	}
	
	/**
	 * ensureDefaults runs first, so a newly created font gets index 46 and a fill gets margins 25
	 * and 5. Only then is the size, converted by inchesToScaled, stored.
	 */
	public void setFontSize(double nValue) {
	    ensureDefaults();
	    getFont().setSize(UnitConverter.inchesToScaled(nValue));
	}
	
	  /**
	   * Checks the core fields against their defaults: zero ids, number format 14, wrap and lock
	   * 0, and no borders. Indent, shrink, the alignments, font, fill and protection are not
	   * considered here; isModified covers the nested objects.
	   */
	  public boolean isDirty()
	  {
	    if (this.styleId != 0) {
	      return true;
	    }
	    if (this.protectionId != 0) {
	      return true;
	    }
	    if (this.fillId != 0) {
	      return true;
	    }
	    if (getNumberFormat() != 14) {
	      return true;
	    }
	    if (getWrapText() != 0) {
	      return true;
	    }
	    if (getLocked() != 0) {
	      return true;
	    }
	    if (this.bottomBorder != null) {
	      return true;
	    }
	    
	    return this.topBorder != null;
	  }
	  
	  /**
	   * Extras are copied before core. Each half stops early when the source carries a name for
	   * that half, as copyExtras and copyFrom show.
	   */
	  public void copyAll(CellStyle3 src, CopyOptions opts)
	  {
	    copyExtras(src, opts);
	    copyFrom(src, opts);
	  }
	  
	  /**
	   * Compares the core and extras halves only. name, styleName, flags and target are ignored,
	   * so two styles that differ only in those are equal.
	   */
	  @Override
	  public boolean equals(Object obj)
	  {
	    if (!(obj instanceof CellStyle3)) {
	      return false;
	    }
	    CellStyle3 other = (CellStyle3)obj;
	    if (!isEquivalentCore(other)) {
	      return false;
	    }
	    if (!isEquivalentExtras(other)) {
	      return false;
	    }
	    return true;
	  }
	
	  public void copyFrom(CellStyle3 src, CopyOptions o)
	  {
	    this.name = src.name;
	    // A named source contributes only its name; the remaining core fields of this style keep
	    // their current values.
	    if (this.name != null) {
	      return;
	    }
	    this.styleId = src.styleId;
	    this.formatCode = src.formatCode;
	    this.fillId = src.fillId;
	    this.protectionId = src.protectionId;
	    // Borders are copied into fresh CellColor objects. A null source border leaves this
	    // style's existing border in place rather than clearing it.
	    if (src.topBorder != null)
	    {	       
	       this.topBorder = new CellColor(true);
	       this.topBorder.copyFrom(src.topBorder);
	    }
	    if (src.bottomBorder != null) 
	    {
	       this.bottomBorder = new CellColor(true);
	       this.bottomBorder.copyFrom(src.bottomBorder);
	    }
	    this.numberFormat = src.numberFormat;
	    this.indentLevel = src.indentLevel;
	    this.wrapText = src.wrapText;
	    this.shrinkToFit = src.shrinkToFit;
	    this.verticalAlignment = src.verticalAlignment;
	    this.locked = src.locked;
	    this.horizontalAlignment = src.horizontalAlignment;
	  }
	  
	  public boolean isEquivalentCore(CellStyle3 other)
	  {
	    if (this.styleId != other.styleId) {
	      return false;
	    }
	    if (!IdentifierCheck.areEqual(this.formatCode, other.formatCode)) {
	      return false;
	    }
	    if (this.fillId != other.fillId) {
	      return false;
	    }
	    if (this.protectionId != other.protectionId) {
	      return false;
	    }
	    // A missing border on both sides counts as equal, and a border on only one side makes the
	    // styles differ; otherwise isSameAs decides. The same pattern repeats for each optional
	    // object below and in isEquivalentExtras.
	    if ((this.topBorder != null) || (other.topBorder != null)) {
	      if (this.topBorder == null) {
	        return false;
	      }
	      if (other.topBorder == null) {
	        return false;
	      }
	      if (!this.topBorder.isSameAs(other.topBorder)) {
	        return false;
	      }
	    }
	    if ((this.bottomBorder != null) || (other.bottomBorder != null)) {
	      if (this.bottomBorder == null) {
	        return false;
	      }
	      if (other.bottomBorder == null) {
	        return false;
	      }
	      if (!this.bottomBorder.isSameAs(other.bottomBorder)) {
	        return false;
	      }
	    }
	    if (this.numberFormat != other.numberFormat) {
	      return false;
	    }
	    if (this.indentLevel != other.indentLevel) {
	      return false;
	    }
	    if (this.shrinkToFit != other.shrinkToFit) {
	      return false;
	    }
	    if (this.wrapText != other.wrapText) {
	      return false;
	    }
	    if (this.verticalAlignment != other.verticalAlignment) {
	      return false;
	    }
	    if (this.horizontalAlignment != other.horizontalAlignment) {
	      return false;
	    }
	    return this.locked == other.locked;
	  }
	  
	  public void copyExtras(CellStyle3 src, CopyOptions o)
	  {
		this.styleName = src.styleName;
	    // As in copyFrom, a source styleName stops the copy here, so protection, fill, font and
	    // theme name are not taken.
	    if (this.styleName != null) {
	      return;
	    }
	    if (src.protection != null)
	    {
	    	this.protection = new ComparisonGroup();
	       this.getProtection().copyFrom(src.protection);
	    }
	    if (src.fill != null)
	    {
	    this.fill = new GridSettings();
	       this.fill.copyFrom(src.fill);
	    }
	    if (src.font != null)
	    {
	    	this.font = new FontStyle();
	       this.font.copyFrom(src.font);
	    }
	    this.themeName = src.themeName;
	  }
	  
	  public boolean isEquivalentExtras(CellStyle3 other)
	  {
	    if ((this.protection != null) || (other.protection != null)) {
	      if (this.protection == null) {
	        return false;
	      }
	      if (other.protection == null) {
	        return false;
	      }
	      if (!this.protection.isSameAs(other.protection)) {
	        return false;
	      }
	    }
	    if ((this.fill != null) || (other.fill != null)) {
	      if (this.fill == null) {
	        return false;
	      }
	      if (other.fill == null) {
	        return false;
	      }
	      if (!this.fill.sameAs(other.fill)) {
	        return false;
	      }
	    }
	    if ((this.font != null) || (other.font != null)) {
	      if (this.font == null) {
	        return false;
	      }
	      if (other.font == null) {
	        return false;
	      }
	      if (!this.font.isSameAs(other.font)) {
	        return false;
	      }
	    }
	    if (!IdentifierCheck.areEqual(this.themeName, other.themeName)) {
	      return false;
	    }
	    return true;
	  }
	
	/**
	 * Creates an empty FontStyle on first use. Read-only callers such as getFontWeight therefore
	 * leave a font attached, and isEquivalentExtras then compares it.
	 */
	public FontStyle getFont() {

		if (font == null) {
			font = new FontStyle();
		}

		return font;
	}

	public GridSettings getFill() {

		if (fill == null) {
			fill = new GridSettings();
		}

		return fill;
	}

	public ComparisonGroup getProtection() {

		if (protection == null) {
			protection = new ComparisonGroup();
		}

		return protection;
	}
	
	/**
	 * Only objects that are still null get defaults; an existing font or fill keeps its values.
	 * The first getFill call creates the fill, and the second setter reuses that object.
	 */
	public final void ensureDefaults() {
        if (font == null) {
            getFont().setIndex(46);      
        }
        if (fill == null) {
            getFill().setLeftMargin(25);
            getFill().setTopMargin(5);
       }
    }
}
