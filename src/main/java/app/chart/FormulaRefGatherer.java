package app.chart;

import app.biff.util.ByteUtil;
import app.biff.util.Values;
import app.biff.util.format.TokenWriter;
import app.chart.util.ErrorLog;
import com.aspose.cells.Workbook;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Collects the external references found in formula tokens into per-sheet
 * arrays of {@code ReferenceSet}.<BR>The outer array may be sparse: only
 * sheets with items get an array.
 */
public class FormulaRefGatherer extends ShapeWalker {
	public ByteScanner parser;
	public ReferenceSet[][] cellRefLists;
	public int[][] refIndexLists;
	public AnchorData listener;
	public SheetTable externRefs;

	/**
	 * Creates new gatherer, using given parser, listener, sparse array of
	 * reference sets and sparse array of sorted reference indexes.
	 */
	public FormulaRefGatherer(ByteScanner parser, AnchorData listener, ReferenceSet[][] cellRefLists, int[][] refIndexLists) {
		this.parser = parser;
		this.listener = listener;
		this.cellRefLists = cellRefLists;
		this.refIndexLists = refIndexLists;
		this.externRefs = listener.getBook().getSheetTable();

	}

	/**
	 * Adds given target to the {@code ReferenceSet} at every index from the
	 * reference's first to its last position, creating sets as needed.
	 */
	public static void markRange(CellRef cellRef_, CellRange2 target_, ReferenceSet[] set_) {
		// Only the low 16 bits of first and last are used. If either end lies outside the array,
		// nothing is marked, not even part of the range.
		int off_ = (cellRef_.first & 0xFFFF);
		if (off_ >= set_.length || (cellRef_.last & 0xFFFF) >= set_.length)
			return;
		if (set_[off_] == null)
			set_[off_] = new ReferenceSet();
		set_[off_].add(target_);
		// The range is marked in either direction, ends included. For example, first=2 and last=5
		// marks slots 2, 3, 4 and 5, and first=5 and last=2 marks the same slots.
		if ((cellRef_.last & 0xFFFF) > (cellRef_.first & 0xFFFF)) {
			for (int h = (cellRef_.last & 0xFFFF); h > off_; --h) {
				if (set_[h] == null)
					set_[h] = new ReferenceSet();
				set_[h].add(target_);
			}
		} else if ((cellRef_.last & 0xFFFF) < (cellRef_.first & 0xFFFF)) {
			for (int h = (cellRef_.last & 0xFFFF); h < off_; ++h) {
				if (set_[h] == null)
					set_[h] = new ReferenceSet();
				set_[h].add(target_);
			}
		}
	}

	@Override
	public boolean parseTokens(byte[] ba_, int off_, int offlen_) {
		parser.reset(ba_, off_, offlen_);
		while (parser.hasMore()) {
			switch (parser.nextByte()) {
			case 0x3B:
			case 0x5B:
			case 0x7B: {
				// off_ is reused as the start of the token. The 16-bit index into externRefs
				// follows the token byte.
				off_ = parser.position();
				int refIdx_ = (ByteUtil.readUShort(ba_, off_ + 1) & 0xFFFF);
				CellRef cref_ = externRefs.getRange(refIdx_);
				int sheet_ = cref_.sheet & 0xFFFF;
				// The outer array is sparse, so sheets without a set array are skipped.
				ReferenceSet[] set_ = sheet_ < cellRefLists.length ? cellRefLists[sheet_] : null;
				if (set_ != null) {
					markRange(cref_, parser.readArea(listener).toCellRange(), set_);
				} else {
					// The operand is not read, so it is skipped by its size: 7 bytes plus twice
					// the operand size.
					parser.seek(off_ + 7 + (parser.operandSize() << 1));
				}
				break;
			}
			case 0x3A:
			case 0x5A:
			case 0x7A: {
				off_ = parser.position();
				int refIdx_ = (ByteUtil.readUShort(ba_, off_ + 1) & 0xFFFF);
				CellRef cref_ = externRefs.getRange(refIdx_);
				int sheet_ = cref_.sheet & 0xFFFF;
				ReferenceSet[] set_ = sheet_ < cellRefLists.length ? cellRefLists[sheet_] : null;
				if (set_ != null) {
					markRange(cref_, parser.readRange(listener).toCellRange(), set_);
				} else {
					// A single reference is skipped by 5 bytes plus the operand size.
					parser.seek(off_ + 5 + parser.operandSize());
				}
				break;
			}
			case 0x39:
			case 0x59:
			case 0x79: {
				off_ = parser.position();
				int refIdx_ = (ByteUtil.readUShort(ba_, off_ + 1) & 0xFFFF);
				CellRef cref_ = externRefs.getRange(refIdx_);
				int sheet_ = cref_.sheet & 0xFFFF;
				// refIndexLists is null when no gathered item had references.
				int[] xrefNdx = (refIndexLists != null && sheet_ < refIndexLists.length) ? refIndexLists[sheet_] : null;
				if (xrefNdx != null) {
					// consider adding to list
					int q = parser.byteAt(off_ + 3);
					// Slot 0 holds the count, and slots 1..count hold sorted, distinct indexes.
					// Only the occupied slots are searched.
					int hi = xrefNdx[0];
					hi++;
					int ch = Arrays.binarySearch(xrefNdx, 1, hi, q);
					if (ch < 0) {
						// Insertion example: {2,3,7,0} with q=5 gives ch=2 and becomes {3,3,5,7}.
						ch = -ch - 1;
						// insert in order in xrefNdx
						xrefNdx[0]++;
						// Once the count reaches the length, the new entry has no free slot. The
						// array is doubled and stored back, because the local reference is now
						// stale.
						if (xrefNdx[0] == xrefNdx.length) {
							// gotta resize...
							int[] nuArr_ = new int[xrefNdx.length << 1];
							System.arraycopy(xrefNdx, 0, nuArr_, 0, ch);
							if (ch < xrefNdx[0])
								System.arraycopy(xrefNdx, ch, nuArr_, ch + 1, xrefNdx[0] - ch);
							nuArr_[ch] = q;
							refIndexLists[sheet_] = nuArr_;

						} else {
							if (ch < xrefNdx[0])
								System.arraycopy(xrefNdx, ch, xrefNdx, ch + 1, xrefNdx[0] - ch);
							xrefNdx[ch] = q;
						}
					}
				}
				// This token is always skipped by 7 bytes, whether or not its index was recorded.
				parser.seek(off_ + 7);
				break;
			}
			default: {
				// Parsing stops at the first token that cannot be skipped.
				if (!parser.skipToken()) {
					if (ErrorLog.isEnabled()) {
						StringBuilder sb_ = new StringBuilder();
						sb_.append("[GatherExternalRef]");
						sb_.append("Unknown formula token[");
						TokenWriter.appendToken(sb_, parser.nextByte());
						sb_.append("]");
						listener.report(sb_);
						ErrorLog.log(Values.formatValue(sb_));
					}
					return false;

				}
				break;
			}
			}
		}
		return false;
	}

	/**
	 * Applies all operations specific to a passed sub-command to given listener&#46;
	 * 
	 * @see app.chart.ShapeWalker#onCommand(int)
	 */
	@Override
	public boolean onCommand(int commandBit_) {
		// Only the listed codes count as handled. Any other code returns false.
		switch (commandBit_) {

		case 0x0001: {
			listener.begin();
			break;
		}
		case 0x0002: {
			listener.end();
			break;
		}
		case 0x0003: {
			listener.abort();
			break;
		}
		case 0x000A: {
			listener.state = 10;
			listener.finish();
			break;
		}
		default:
			return false;
		}
		return true;
	}

	/**
	 * Stores given context on the listener and parses the formula tokens&#46;
	 * 
	 * @see app.chart.ShapeWalker#onBinaryData(java.lang.Object, byte[], int, int)
	 */
	@Override
	public boolean onBinaryData(Object context_, byte[] ba_, int off_, int offlen_) {
		listener.context = context_;
		return parseTokens(ba_, off_, offlen_);

	}

	/** This is what we were built with. */
	@Override
	public AnchorData getListener() {
		return listener;
	}

	/**
	 * Gathers external references of the book. A set array is created for each
	 * item of type 0 that has a context and items; an index array is created for
	 * each such item that has references.
	 * 
	 * @return the sparse set arrays, or {@code null} when there is nothing to gather
	 */
	public static ReferenceSet[][] gatherRefs(Workbook book) {
		CellCounter books = book.i0().getBooks();
		if (books == null || books.getCount() < 1)
			return null;
		ReferenceSet[][] results_ = null;
		int[][] counts_ = null;
		// Item i maps to slot i of both sparse arrays.
		for (int i = books.getCount() - 1; i > -1; --i) {
			RecordReader3 item = books.itemAt(i);
			if (item.type() != 0)
				continue;
			if (item.context == null || item.getItems() == null || item.getItems().length <= 0)
				continue;
			if (results_ == null)
				results_ = new ReferenceSet[books.getCount()][];
			results_[i] = new ReferenceSet[item.getItems().length];
			if (item.getRefs().size() > 0) {
				if (counts_ == null)
					counts_ = new int[results_.length][];
				int cnt_ = item.getRefs().size();
				// More than 4 references get ceil(n/4) index slots. For example, 10 references
				// give 3 slots in an array of length 4. parseTokens doubles the array when it
				// fills up.
				if (cnt_ > 4)
					cnt_ = (cnt_ + 3) >> 2;
				int[] slots = new int[cnt_ + 1];
				counts_[i] = slots;
			}

		}
		if (results_ == null)
			return null;

		return applyToCells(book, results_, counts_);
	}

	public static ReferenceSet[][] applyToCells(Workbook book, ReferenceSet[][] out_, int[][] xrefCnts_) {
		RefTracker world_ = new RefTracker(book.i0());
		FormulaRefGatherer g = new FormulaRefGatherer(book.i(), world_, out_, xrefCnts_);
		book.a(g);
		if (xrefCnts_ != null) {
			// now resolve external refs
			book.h();
			CellCounter books = book.i0().getBooks();
			for (int i = 0; i < xrefCnts_.length; ++i) {
				int[] counts = xrefCnts_[i];
				// Sheets that recorded no index are skipped.
				if (counts == null || counts[0] <= 0)
					continue;
				RecordReader3 item = books.itemAt(i);
				ArrayList list = item.getRefs();
				int[] refIndexes = xrefCnts_[i];
				ReferenceSet[] set_ = out_[i];
				Value r_;
				for (int q = refIndexes[0]; q > 0; --q) {
					// Recorded indexes outside the reference list are ignored.
					if (refIndexes[q] < 0 || refIndexes[q] >= list.size())
						continue;
					r_ = ((ExternRef) list.get(refIndexes[q])).resolveTo(world_, i);
					// The cast to RangeValue depends on this count check.
					if (r_.getCount() == 8) {
						RangeDescriptor arrayDef = ((RangeValue) r_).getArrayDef();
						markRange(arrayDef.getCellRef(), arrayDef.getRectangle(), set_);
					}
				}

			}
		}
		return out_;
	}

}
