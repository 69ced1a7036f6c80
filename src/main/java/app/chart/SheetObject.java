/*
 * Holds one entry of an ItemList6: its names and links, a formula and a text string with their
 * compiled byte forms, and three indexes into the sheet's format collection (-1 when unset). Its
 * position comes from the owner chain: getAbsoluteIndex adds the object's place in its owner to
 * the owner's start row. That value, with the owner's start and end column values, locates cells
 * for compiling, copying styles and writing names. compileFormulas fills formulaBytes and
 * textBytes, which shiftFormulas and storeFormulaBytes then use.
 */
package app.chart;

public class SheetObject {
	public String name;
	public String caption;
	public String label;
	public String target;
	public String url;
	public ItemList6 owner;
	public Anchor2 anchor;
	public byte[] formulaBytes;// formula's bytes
	public byte[] textBytes;// text's bytes
	public boolean formulaFlag;
	public boolean textFlag;
	public String formula;
	public String text;
	public int zOrder;
	public int secondaryRef = -1;// secondary range reference
	public int labelRef = -1;// label's reference
	public int footerRef = -1;
	public int flags = 0;
	public int rowIndex = -1;
	public int depth = -1;

	public SheetObject(ItemList6 owner) {
		this.owner = owner;
	}

	public SheetObject(ItemList6 owner, String name, int i) {
		this.name = name;
		this.owner = owner;
		this.rowIndex = i + 1;
	}

	/**
	 * Returns null when r is null or when adding it leaves the filter empty, so callers get either
	 * a non-empty filter or null.
	 */
	public RangeFilter buildFilter(CellFormat3 r) {
		RangeFilter filter = null;
		if (r != null) {
			filter = new RangeFilter();
			filter.add(r);
			if (filter.getCount() < 1)
				filter = null;
		}
		return filter;
	}

	/** Moves the row references of the column's formulas: rows inserted (count > 0) or deleted at row. */
	public void insertRows(int row, int count) {
		shiftFormulas(true, row, count);
	}

	/** Moves the column references of the column's formulas. */
	public void removeRows(int column, int count) {
		shiftFormulas(false, column, count);
	}

	/**
	 * Each non-null compiled array, formulaBytes and then textBytes, is wrapped in a ByteData and
	 * shifted through it. The fields are not reassigned, and the formula and text strings are not
	 * touched.
	 */
	public void shiftFormulas(boolean rows, int index, int count) {
		Worksheet sheet = owner.getOwner().getOwner().getWorksheet();
		for (byte[] bytes : new byte[][] {formulaBytes, textBytes}) {
			if (bytes != null) {
				ByteData formula = new ByteData(0, 0, bytes);
				if (rows) {
					formula.shiftRows(index, count, sheet, true);
				} else {
					formula.shiftColumns(index, count, sheet, true);
				}
			}
		}
	}

	public Anchor2 getAnchor() {
		return anchor;
	}

	public void setZOrder(int zOrder) {
		this.zOrder = zOrder;
	}

	/**
	 * Fills rowCount cells in this object's column, starting at startRow, by copying the cell at
	 * sourceRow with copy mode 8. sourceRow is the owner's start column value plus its visibility
	 * state. Example: with sourceRow 3, startRow 6 and rowCount 2, the row-3 cell is copied onto
	 * rows 6 and 7. Nothing happens for a non-positive count, a startRow before sourceRow, or a
	 * null or empty formula.
	 */
	public void applyStyleRange(int startRow, int rowCount) {
		if (rowCount <= 0)
			return;
		int sourceRow = owner.getOwner().getStartColumnValue()
				+ owner.getOwner().getVisibilityState();
		if (startRow < sourceRow)
			return;
		if (formula != null && !"".equals(formula)) {
			Cell tempCell = null;
			CopyOptions copyOptions = null;
			CalcContext cells = null;
			copyOptions = new CopyOptions(0, getSheet().getIndex(),
					getSheet().getIndex());
			cells = owner.getOwner().getOwner().getWorksheet().getFormulaMode();
			int columnIndex = this.getAbsoluteIndex();
			// When startRow equals sourceRow, tempCell stays null and nothing is copied, so the
			// source cell is never copied onto itself.
			if (!(sourceRow == startRow))
				tempCell = cells
						.getOrCreateCell(sourceRow, columnIndex);
			if (tempCell != null) {
				for (int i = 0; i < rowCount; i++) {
					Cell cell = cells
							.getOrCreateCell(startRow + i, columnIndex);
					cell.copy(tempCell, 8, copyOptions);
				}
			}
		}
	}

	public void copyFrom(SheetObject h, CopyOptions options) {
		// Formula fields are taken only when both objects share one getTableRanges result, when
		// options is null, or when the options allow formula copying. Otherwise this object keeps
		// its own formula and text.
		boolean isSameWorkbook = h.owner.getOwner().getOwner().getWorksheet()
				.getTableRanges() == owner.getOwner().getOwner().getWorksheet()
				.getTableRanges()
				|| options == null
				|| options.allowsFormulaCopy();
		this.name = h.name;
		this.caption = h.caption;
		this.label = h.label;
		this.zOrder = h.zOrder;
		if (isSameWorkbook) {
			this.formula = h.formula;
			this.formulaBytes = h.formulaBytes;
			this.formulaFlag = h.formulaFlag;
			this.textFlag = h.textFlag;
			this.text = h.text;
		}
		this.target = h.target;
		this.url = h.url;
		this.rowIndex = h.rowIndex;
		this.secondaryRef = h.secondaryRef;
		this.labelRef = h.labelRef;
		this.footerRef = h.footerRef;
		// Across sheets, the copied indexes point into the source sheet's formats. Each set
		// reference is therefore looked up there and added to this sheet's collection, replacing
		// the index copied just above.
		if (this.getSheet() != h.getSheet()) {
			if (h.secondaryRef > -1) {
				this.setSecondaryRef(h.getSecondaryRef());
			}
			if (h.labelRef > -1) {
				this.setLabelRef(h.getLabelRef());
			}
			if (h.footerRef > -1) {
				this.setFooterRef(h.getFooterRef());
			}
		}
		this.setDepth(h.getDepth());
	}

	public void compileFormulas(CellCollection writer) {
		// Nothing is compiled when both strings are null, and the existing byte arrays are kept.
		if (formula == null && text == null)
			return;
		Row row = owner.getOwner();
		// There are two compile paths. The writer path reuses writer.anchorData across objects: it
		// is created and bound to the worksheet only once, and afterwards just pointed at this
		// object. writeFrame and writePlacement set the formula and text positions before each
		// compile.
		if (Config.useFormulaWriter) {
			if (writer.anchorData == null) {
				writer.initAnchorData();
				writer.anchorData
						.setSheetObject(this);
				writer.anchorData.setWorksheet(row.getOwner()
						.getWorksheet());
			} else {
				writer.anchorData.sheetObject = this;
			}
			if (formula != null) {
				writer.anchorData.formulaFlag = this
						.isFormulaFlag();
				this.writeFrame(writer.anchorData);
				formulaBytes = writer.anchorData
						.compile(formula);
			}
			if (text != null) {
				writer.anchorData.formulaFlag = isTextFlag();
				this.writePlacement(writer.anchorData);
				textBytes = writer.anchorData
						.compile(text);
			}
		} else {
			Worksheet sheet = row.getOwner()
					.getWorksheet();
			if (formula != null) {
				// The parser path passes the same positions as the writer path. The formula uses
				// the owner's start column value plus one with the absolute index, and the text
				// uses the end column value.
				formulaBytes = sheet
						.getTableRanges()
						.getFormulaParser()
						.parse(sheet.getFormulaContext(), formula,
								row.getStartColumnValue() + 1, this.getAbsoluteIndex(),
								formulaFlag ? 1 : 0,
								64, false, true, false);
			}
			if (text != null) {
				textBytes = sheet
						.getTableRanges()
						.getFormulaParser()
						.parse(sheet.getFormulaContext(), text,
								row.getEndColumnValue(), this.getAbsoluteIndex(),
								textFlag ? 1 : 0,
								64, false, true, false);
			}
		}
	}

	/**
	 * Sets the text position: the owner's end column value, and the owner's start row plus this
	 * object's place, narrowed to short.
	 */
	public void writePlacement(AnchorData writer) {
		writer.column = owner.getOwner().getEndColumnValue();
		writer.row = (short) (owner.getOwner().getStartRow() + this.indexInOwner());
	}

	public void setAnchor(Anchor2 anchor2) {
		this.anchor = anchor2;
	}

	public void setName(String nm) {
		this.name = nm;
	}

	public void setText(String Text, boolean flag) {
		textFlag = flag;
		text = Text;
	}

	public StyleTable2 findFormat() {
		StyleTableSet sheetObjectRecord = owner.getOwner().getStyleTables();
		if (sheetObjectRecord == null)
			return null;
		// The style table is picked by this object's place in its owner, and the result is null
		// when the owner has no table set.
		return sheetObjectRecord.tables.get(this.indexInOwner());
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void storeFormulaBytes(int rowIndex, int colIndex) {
		Worksheet sheet = this.owner.getOwner().getOwner().getWorksheet();
		if (formulaBytes != null) {
			FormatDispatcher.writeRecordAlt(sheet, false, rowIndex, colIndex, 0, 0, -1, -1,
					formulaBytes);
		}
	}

	/**
	 * Sets the formula position: one past the owner's start column value, with the same row value
	 * that writePlacement uses.
	 */
	public void writeFrame(AnchorData writer) {
		writer.column = owner.getOwner().getStartColumnValue() + 1;
		writer.row = (short) (owner.getOwner().getStartRow() + this.indexInOwner());
	}

	public void setLabelRef(CellFormat3 ref) {
		this.labelRef = this.getSheet().getFormats().add(ref);
	}

	public void resetName(String nm) {
		// intentionally ignores the name
	}

	/**
	 * @param formula
	 *            the formula to set
	 */
	public void setFormula(String formula, boolean crateFlag) {
		formulaFlag = crateFlag;
		this.formula = formula;
	}

	/**
	 * @param ref
	 *            the secondary range to set
	 */
	public void setSecondaryRef(CellFormat3 ref) {
		this.secondaryRef = this.getSheet().getFormats().add(ref);
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isEnabled() {
		return this.owner.getOwner().hasStyleValues();
	}

	/**
	 * The search is by identity, so an equal but distinct object does not match. An object missing
	 * from its owner gets 0 and so acts as the first entry.
	 */
	public int indexInOwner() {
		for (int i = 0; i < owner.getCount(); i++) {
			if (owner.get(i) == this)
				return i;
		}
		return 0;
	}

	/**
	 * @param ref
	 *            the footer range to set
	 */
	public void setFooterRef(CellFormat3 ref) {
		this.footerRef = this.getSheet().getFormats().add(ref);
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public int getAbsoluteIndex() {
		return this.owner.getOwner().getStartRow() + this.indexInOwner();
	}

	public void applyName(String name) {
		this.name = name;
		Row r = this.owner.getOwner();
		// The cell is written only when the owner row is visible; the name field is set either
		// way.
		if (r.isVisible())
			r.getOwner().getWorksheet().getFormulaMode()
					.getCell(r.getStartColumnValue(), getAbsoluteIndex(), false).setValue(name);
	}

	public boolean isTextFlag() {
		return textFlag;
	}

	public boolean isFormulaFlag() {
		return formulaFlag;
	}

	public String getName() {
		return name;
	}

	public int getZOrder() {
		return zOrder;
	}

	public String getUrl() {
		return url;
	}

	public String getTarget() {
		return target;
	}

	public CellFormat3 getLabelRef() {
		// Each format getter resolves its stored index against this sheet's formats and returns
		// null while the index is -1.
		return labelRef > -1 ? this.getSheet().getFormats().get(labelRef) : null;
	}

	public CellFormat3 getSecondaryRef() {
		return secondaryRef != -1 ? this.getSheet().getFormats().get(secondaryRef) : null;
	}

	public CellFormat3 getFooterRef() {
		return footerRef != -1 ? this.getSheet().getFormats().get(footerRef) : null;
	}

	public int getDepth() {
		return depth;
	}

	/**
	 * All three format indexes are resolved against the collection reached here, which is why
	 * copyFrom re-adds formats when copying between sheets.
	 */
	public final Workbook4 getSheet() {
		return this.owner.getOwner().getOwner().getWorksheet()
				.getTableRanges();
	}
}
