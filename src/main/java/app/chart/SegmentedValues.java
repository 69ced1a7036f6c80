/*
 * Keeps per-position values (widths, going by the accessor names) as a list of Cell4 entries
 * ordered by position, plus an optional head cell that supplies value and hidden flag to every
 * later position without its own entry, and a default value for positions before the head or when
 * there is none. binarySearch and indexOfEntry locate entries and give encoded insertion points;
 * get and insertEntry use those points to add cells in order. weightedSum, locate and buildRuns
 * walk the entries and the gaps between them, pricing each gap by head or default. removeRange
 * shifts both the head and the entries.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class SegmentedValues extends ItemList11<Cell4> {

	/**
	 * Value of positions with no entry that lie before the head, or anywhere when head is null;
	 * new cells also start from it.
	 */
	public double defaultValue;
	public double unsetValue;
	public byte tag;

	/**
	 * Lazily created by getHead; covers positions at or after its own index that have no entry.
	 */
	public Cell4 head;
	public Worksheet owner;

	/**
	 * Set by setDefaultValue; nothing here clears it.
	 */
	public boolean dirty;

	public SegmentedValues(Worksheet owner, double defaultValue) {
		dirty = false;
		unsetValue = -1;
		this.owner = owner;
		this.defaultValue = defaultValue;
	}

	/**
	 * Looks only at head and default, never at stored entries; with flaggedValue true a hidden
	 * head still yields its value, otherwise a hidden head yields 0.
	 */
	public double valueAt(int index, boolean flaggedValue) {
		if (head != null && head.getIndex() <= index) {
			if (flaggedValue) {
				return head.value;
			}
			return head.isHiddenFlag() ? 0 : head.value;
		}
		return defaultValue;
	}

	/** The standard width: what a position with no cell and no head takes. */
	public double getValue() {
		return defaultValue;
	}

	/**
	 * Gives the head's format index for positions the head covers, and -1 when the head is absent,
	 * starts later or has no format.
	 */
	public int codeAt(int index) {
		if (head != null && head.getIndex() <= index && head.hasFormat())
			return head.getFormatIndex();
		return -1;
	}

	/**
	 * Returns the array place of the entry at index, or -(insertion point) - 1 when absent, and
	 * relies on items being ordered by index. Example with entry indices [2,5,9] searching 6: m=1
	 * sees 5 < 6 so first=2; m=2 sees 9 > 6 with m == first, returning -3, insertion point 2.
	 */
	public int binarySearch(int index, int first, int last) {
		if (first > last || getCount() < 1) {
			return -first - 1;
		}

		// search remaining elements
		while (true) {
			int m = (first + last) / 2;

			Cell4 pCell = items.get(m);
			if (pCell.getIndex() == index) {
				return m;
			}
			// now, do divide & conquer
			if (pCell.getIndex() < index) {
				if (m == last)
					return -m - 2;
				first = m + 1;
			} else {
				if (m == first)
					return -m - 1;
				last = m - 1;
			}
		}
	}

	/**
	 * Sums converted values over positions start..end inclusive: an entry gives its own value, a
	 * gap gives the head value from the head's index on, else the default, and anything hidden
	 * gives 0. With no entries, default 10, head at 5 valued 20, start 2, end 7: 10*3 + 20*3 = 90.
	 * Gap values are converted once and then multiplied.
	 */
	public int weightedSum(int start, int end, ValueScale scale) {
		int numCells = getCount();
		if (numCells < 1) {
			double val;
			if (head != null && end >= head.getIndex()) {
				if (start < head.getIndex()) {
					if (head.isHiddenFlag()) {
						return scale.convert(defaultValue)
								* (head.getIndex() - start);
					}
					return scale.convert(defaultValue)
							* (head.getIndex() - start)
							+ scale.convert(head.value)
							* (end - head.getIndex() + 1);
				}
				if (head.isHiddenFlag()) {
					return 0;
				}
				val = head.value;
			} else {
				val = defaultValue;
			}
			return scale.convert(val) * (end - start + 1);
		}

		// First entry at or after start, taken from the insertion point when start has no entry.
		int startCellIndex;
		if (start == 0) {
			startCellIndex = 0;
		} else {
			startCellIndex = indexOfEntry(start);
			if (startCellIndex < 0) {
				startCellIndex = -startCellIndex - 1;
			}
		}
		int accum = 0;
		if (head != null && end >= head.getIndex()) {

			int newStart = head.getIndex();
			if (start < newStart) {
				// cells before the head cell use the default value for gaps
				int defaultCellValue = scale.convert(defaultValue);
				// Entries before this array place lie below the head, so their gaps are priced at
				// the default.
				int endCellIndex = binarySearch(newStart, startCellIndex,
						numCells - 1);
				if (endCellIndex < 0) {
					endCellIndex = -endCellIndex - 1;
				}

				for (; startCellIndex < endCellIndex; startCellIndex++) {
					Cell4 pCell = items.get(startCellIndex);
					int cellIndex = pCell.getIndex();

					if (cellIndex > start) {
						accum += (cellIndex - start) * defaultCellValue;
					}

					if (!pCell.isHiddenFlag()) {
						accum += scale.convert(pCell.value);
					}
					// Next gap begins just past this entry.
					start = cellIndex + 1;
				}

				// Closes the default-priced gap between the last entry below the head and the head
				// itself.
				if (start < head.getIndex()) {
					accum += (head.getIndex() - start) * defaultCellValue;
					start = head.getIndex();
				}
			}

			// gaps from the head cell on use the head value
			int headCellValue = 0;
			if (!head.isHiddenFlag()) {
				headCellValue = scale.convert(head.value);
			}

			for (; startCellIndex < numCells; startCellIndex++) {
				Cell4 pCell = items.get(startCellIndex);
				int cellIndex = pCell.getIndex();

				if (cellIndex > end) {
					break;
				}

				if (cellIndex > start) {
					accum += (cellIndex - start) * headCellValue;
				}

				if (!pCell.isHiddenFlag()) {
					accum += scale.convert(pCell.value);
				}
				// Stopping here matters because the trailing term would count from end + 1 and add
				// nothing.
				if (cellIndex == end) {
					return accum;
				}
				start = cellIndex + 1;
			}
			return accum + ((end - start + 1) * headCellValue);
		} else {
			// Head is absent or lies after end, so every gap is default-priced; this local shadows
			// the field.
			int defaultValue = scale.convert(this.defaultValue);

			int defaultOffset = 0;
			for (int i = startCellIndex; i < numCells; i++) {
				Cell4 pCell = items.get(i);

				if (pCell.getIndex() > end) {
					break;
				}

				if (pCell.getIndex() > start) {
					defaultOffset += (pCell.getIndex() - start) * defaultValue;
				}
				start = pCell.getIndex();

				if (!pCell.isHiddenFlag()) {
					defaultOffset += scale.convert(pCell.value);
				}
				if (pCell.getIndex() == end) {
					return defaultOffset;
				}
				start++;
			}
			return defaultOffset + ((end - start + 1) * defaultValue);
		}
	}

	/**
	 * Once called, head is never null again, and from index 0 it covers every position without an
	 * entry.
	 */
	public Cell4 getHead() {
		if (head == null) {
			head = new Cell4((short) 0, owner, defaultValue);
		}
		return head;
	}

	/**
	 * Callers must pass the insertion point as idxArray or the ordering binarySearch needs breaks;
	 * get passes exactly that.
	 */
	public Cell4 insertEntry(int idxCell, int idxArray) {
		Cell4 cell = new Cell4((short) idxCell, owner, defaultValue, head);
		items.add(idxArray, cell);
		return cell;
	}

	/** The entry every position from its index on falls back to, or null when there is none. */
	public Cell4 getDefaultColumn() {
		return head;
	}

	/** The entry at place i of the stored ones. */
	public Cell4 getColumn(int i) {
		return entryAt(i);
	}

	public int indexOf(int pos) {
		return indexOfEntry(pos);
	}

	public void setDefaultWidth(double width) {
		setDefaultValue(width);
	}

	/**
	 * Existing cells keep the values they were created with; only gaps and later cells see the new
	 * value.
	 */
	public void setDefaultValue(double value) {
		dirty = true;
		defaultValue = value;
	}

	/**
	 * Moves the position in {@code llen} by the given offset; llen[0] is the
	 * item, llen[1] and llen[2] the space before and after inside that item.
	 */
	public void locate(int[] llen, ValueScale scale) {
		// Non-negative llen[2] means a forward move of llen[1] + llen[2] from the start of item
		// llen[0]; negative llen[2] means a backward move. In each gap, steps = (remaining - 1) /
		// width puts an exact multiple at an item's start; width 10, remaining 20 from item 8
		// forward gives {9, 10, 0}.
		int idxX = llen[0];
		int idxIn = llen[2];
		int factor = Integer.MAX_VALUE;
		int idxOut = -1;
		if (idxIn < 0) {
			// move backwards
			int remaining = -llen[2] - llen[1];
			// The backward move stays inside the current item, so it becomes a forward move from
			// that item's start. Example {4, 10, -3}: remaining -7, restated as {4, 0, 7}.
			if (remaining <= 0) {
				llen[2] = -remaining;
				llen[1] = 0;
				locate(llen, scale);
				return;
			}
			int pos = idxX - 1;
			// Already at item 0, so the result clamps to its start.
			if (pos < 0) {
				llen[1] = 0;
				llen[2] = scale.convert(effectiveValue(0));
				return;
			}
			if (getCount() > 0) {
				if (head != null) {
					factor = head.getIndex();
					if (pos >= factor) {
						if (!head.isHiddenFlag()) {
							idxOut = scale.convert(head.value);
						} else {
							idxOut = -1;
						}
					} else {
						idxOut = scale.convert(defaultValue);
					}
				} else {
					idxOut = scale.convert(defaultValue);
				}
				// -n - 2 is the insertion point minus one: the last entry below pos.
				int n = indexOfEntry(pos);
				if (n < 0) {
					n = -n - 2;
				}
				if (n > -1) {
					for (; n > -1; n--) {
						Cell4 pCell = items.get(n);
						int newFactor = pCell.getIndex();
						// Walking down from head-covered gaps into default ones, the head-priced
						// stretch pos..factor is consumed first.
						if (pos >= factor && newFactor < factor) {
							if (idxOut > 0) {
								// Example: width 10, remaining 25, pos 8 gives steps 2, target 6,
								// part 5, so {6, 5, 5}.
								int steps = (remaining - 1) / idxOut;
								int target = pos - steps;
								if (target >= factor) {
									int part = remaining - steps * idxOut;
									llen[0] = target;
									llen[1] = idxOut - part;
									llen[2] = part;
									return;
								}
								remaining -= (pos - factor + 1) * idxOut;
							}
							pos = factor - 1;
							idxOut = scale.convert(defaultValue);
						}
						if (newFactor < pos && idxOut > 0) {
							int steps = (remaining - 1) / idxOut;
							int target = pos - steps;
							if (target > newFactor) {
								int part = remaining - steps * idxOut;
								llen[0] = target;
								llen[1] = idxOut - part;
								llen[2] = part;
								return;
							}
							remaining -= (pos - newFactor) * idxOut;
						}
						if (!pCell.isHiddenFlag()) {
							int cellcount = scale.convert(pCell.value);
							if (remaining <= cellcount) {
								llen[0] = newFactor;
								llen[1] = cellcount - remaining;
								llen[2] = remaining;
								return;
							}
							remaining -= cellcount;
						}
						// An entry sitting at the head's index leaves only default-priced gaps
						// below it.
						if (newFactor == factor) {
							idxOut = scale.convert(defaultValue);
						}
						pos = newFactor - 1;
					}
				}
			}
			if (head != null && pos >= head.getIndex()) {
				if (!head.isHiddenFlag()) {
					int headIndex = head.getIndex();
					if (idxOut < 0) {
						idxOut = scale.convert(head.value);
					}
					if (idxOut > 0) {
						int steps = (remaining - 1) / idxOut;
						int target = pos - steps;
						if (target >= headIndex) {
							int part = remaining - steps * idxOut;
							llen[0] = target;
							llen[1] = idxOut - part;
							llen[2] = part;
							return;
						}
						remaining -= (pos - headIndex + 1) * idxOut;
					}
					pos = headIndex - 1;
				} else {
					pos = head.getIndex() - 1;
				}
				idxOut = scale.convert(defaultValue);
			} else if (idxOut < 0) {
				idxOut = scale.convert(defaultValue);
			}
			// Zero-width gaps cannot absorb the rest, so item 0 gets the unconsumed amount and its
			// negative.
			if (idxOut < 1) {
				llen[0] = 0;
				llen[1] = remaining;
				llen[2] = -remaining;
				return;
			}
			int steps = (remaining - 1) / idxOut;
			// Moving past item 0 clamps to its start, with the gap width after.
			if (pos < steps) {
				llen[0] = 0;
				llen[1] = 0;
				llen[2] = idxOut;
				return;
			}
			int part = remaining - steps * idxOut;
			llen[0] = pos - steps;
			llen[1] = idxOut - part;
			llen[2] = part;
			return;
		}
		// move forwards
		int remaining = llen[1] + llen[2];
		int numCells = getCount();
		if (numCells > 0) {
			int startCellIndex;
			if (idxX == 0) {
				startCellIndex = 0;
			} else {
				startCellIndex = binarySearch(idxX, 0, numCells - 1);
				if (startCellIndex < 0)
					startCellIndex = -startCellIndex - 1;
			}
			if (head != null) {
				factor = head.getIndex();
				if (idxX >= factor) {
					if (!head.isHiddenFlag()) {
						idxOut = scale.convert(head.value);
					}
				} else {
					idxOut = scale.convert(defaultValue);
				}
			} else {
				idxOut = scale.convert(defaultValue);
			}
			if (startCellIndex < numCells) {
				for (; startCellIndex < numCells; startCellIndex++) {
					Cell4 pCell = items.get(startCellIndex);
					int newFactor = pCell.getIndex();
					// Crossing from default gaps into the head region: the default stretch up to
					// the head is consumed, then gaps take the head width, which is 0 if the head
					// is hidden.
					if (idxX < factor && newFactor >= factor) {
						if (idxOut > 0) {
							int steps = (remaining - 1) / idxOut;
							int target = idxX + steps;
							if (target < factor) {
								int part = remaining - steps * idxOut;
								llen[0] = target;
								llen[1] = part;
								llen[2] = idxOut - part;
								return;
							}
							remaining -= (factor - idxX) * idxOut;
						}
						if (head.isHiddenFlag()) {
							idxX = factor;
							idxOut = 0;
						} else {
							idxOut = scale.convert(head.value);
							idxX = factor;
						}
					}
					if (newFactor > idxX && idxOut > 0) {
						int steps = (remaining - 1) / idxOut;
						int target = idxX + steps;
						if (target < newFactor) {
							int part = remaining - steps * idxOut;
							llen[0] = target;
							llen[1] = part;
							llen[2] = idxOut - part;
							return;
						}
						remaining -= (newFactor - idxX) * idxOut;
					}
					if (!pCell.isHiddenFlag()) {
						int cellcount = scale.convert(pCell.value);
						if (remaining <= cellcount) {
							llen[0] = newFactor;
							llen[1] = remaining;
							llen[2] = cellcount - remaining;
							return;
						}
						remaining -= cellcount;
					}
					idxX = newFactor + 1;
					// The gap after this entry begins at the head, so it switches to head pricing.
					if (idxX == factor) {
						if (head.isHiddenFlag()) {
							idxOut = 0;
						} else {
							idxOut = scale.convert(head.value);
						}
					}
				}
			}
		}
		// Beyond the last entry with no head, default gaps continue without end.
		if (head == null) {
			if (idxOut < 0)
				idxOut = scale.convert(defaultValue);
			if (idxOut < 1) {
				llen[0] = idxX;
				llen[1] = remaining;
				llen[2] = -remaining;
				return;
			}
			int steps = (remaining - 1) / idxOut;
			int part = remaining - steps * idxOut;
			llen[0] = idxX + steps;
			llen[1] = part;
			llen[2] = idxOut - part;
			return;
		}
		int newFactor = head.getIndex();
		if (idxX < newFactor) {
			if (idxOut < 0) {
				idxOut = scale.convert(defaultValue);
			}
			if (idxOut > 0) {
				int steps = (remaining - 1) / idxOut;
				int target = idxX + steps;
				if (target < newFactor) {
					int part = remaining - steps * idxOut;
					llen[0] = target;
					llen[1] = part;
					llen[2] = idxOut - part;
					return;
				}
				remaining -= (newFactor - idxX) * idxOut;
			}
			// A hidden head gives zero-width gaps, so the move stops at the head with the amount
			// unconsumed.
			if (head.isHiddenFlag()) {
				llen[0] = newFactor;
				llen[1] = remaining;
				llen[2] = -remaining;
				return;
			}

			if (head.isHiddenFlag()) {
				idxOut = 0;
			} else {
				idxOut = scale.convert(head.value);
			}
			idxX = newFactor;
		} else {

			if (head.isHiddenFlag()) {
				llen[0] = newFactor;
				llen[1] = remaining;
				llen[2] = -remaining;
				return;
			}

			if (idxOut < 0)
				idxOut = scale.convert(head.value);
		}
		if (idxOut < 1) {
			llen[0] = idxX;
			llen[1] = remaining;
			llen[2] = -remaining;
			return;
		}
		int steps = (remaining - 1) / idxOut;
		int part = remaining - steps * idxOut;
		llen[0] = idxX + steps;
		llen[1] = part;
		llen[2] = idxOut - part;
	}

	public double getDefaultValue() {
		return defaultValue;
	}

	/** remove a range of elements **/
	public void removeRange(int index, int size) {
		if (size == 0) {
			return;
		}

		if (head != null && head.getIndex() > index) {
			// The head moves down by size but not below index, and this happens even when no
			// entries exist.
			head.setIndex(Math.max(index, head.getIndex() - size));
		}
		if (getCount() == 0) {
			return;
		}
		// Searches afresh each time because every removal shifts array places.
		for (int i = 0; i < size; i++) {
			int headIndex = indexOfEntry(index + i);
			if (headIndex > -1) {
				items.remove(headIndex);
			}
		}

		// No survivor lies inside the removed range now, so any entry above index sits at or past
		// index + size and shifts down. Example: entries 2,5,9 with removeRange(4,2) leaves 2 and
		// 7.
		for (int i = 0; i < getCount(); i++) {
			Cell4 pCell = items.get(i);
			if (pCell.getIndex() > index) {
				pCell.setIndex(pCell.getIndex() - size);
			}
		}
	}

	/**
	 * Check if the item at {@code pos} is a flagged value
	 */
	public boolean isFlaggedAt(int pos) {
		// Reads only the head's flag; an entry's own flag at pos is ignored.
		return head != null && head.getIndex() <= pos ? head.isHiddenFlag()
				: false;
	}

	/**
	 * Returns the cells as run-length encoded layers, with the gaps after the
	 * head cell filled with a copy of it.
	 */
	public ArrayList buildRuns() {
		ArrayList returnVal = new ArrayList();

		/** the default value cell, MAY BE NULL */
		Cell4 head = this.head;
		// Applies only while head is non-null, and is capped at 256 then.
		int headIndex = 16383;
		if (head != null) {
			if (head.isModified()) {
				// make copy of head cell
				head = new Cell4(head.getIndex(), owner, defaultValue, head);

				headIndex = head.getIndex();

				if (headIndex > 256)
					headIndex = 256;
			} else {
				head = null;
			}
		}

		int nextAscIndex = 0;
		int nextLayerIndex = 0;
		int count = getCount();
		for (int i = 0; i < count; i++) {
			Cell4 cell = entryAt(i);

			// if there's a gap in picks, fill it with a default value
			if ((cell.getIndex() - nextAscIndex != 0) && (head != null)
					&& (cell.getIndex() > headIndex)) {
				int defaultStart = (nextAscIndex < headIndex) ? headIndex
						: nextAscIndex;

				CellLayer defaultLayer = new CellLayer();
				defaultLayer.init(head, owner.getUnits().getUnitId(),
						ScaleUtil.computeFactor(owner.getUnits()), defaultStart, cell
								.getIndex() - 1);
				ListUtils.addAndIndex(returnVal, defaultLayer);
			}

			// run length encoding, detect total runs
			nextLayerIndex = cell.getIndex();
			int nRun = 0;
			// Merges following entries that are adjacent and isSameAs this one; on a mismatch i
			// steps back so the outer i++ lands on that entry. Entries 3,4,5 alike then 7 give
			// layers 3..5 and 7.
			i++;
			while (count > i) {
				Cell4 nextCell = entryAt(i);
				if ((nextCell.getIndex() == cell.getIndex() + nRun + 1)
						&& cell.isSameAs(nextCell)) {
					nRun++;
					i++;
				} else {
					i--;
					break;
				}
			}

			CellLayer nextLayer = new CellLayer();
			nextLayer.init(cell, owner.getUnits().getUnitId(), ScaleUtil
					.computeFactor(owner.getUnits()), nextLayerIndex, nextLayerIndex
					+ nRun);
			ListUtils.addAndIndex(returnVal, nextLayer);

			nextAscIndex = nextLayerIndex + nRun + 1;
		}
		// write the default value
		if (head != null) {
			// Trailing head layer runs from past the last run, or from the head's index, up to
			// 256.
			if (nextAscIndex < headIndex) {
				nextAscIndex = headIndex;
			}

			CellLayer defaultLayer = new CellLayer();
			defaultLayer
					.init(head, owner.getUnits().getUnitId(), ScaleUtil.computeFactor(owner
							.getUnits()), nextAscIndex, 256);
			ListUtils.addAndIndex(returnVal, defaultLayer);
		}
		return returnVal;
	}

	/**
	 * Find the Cell for the item at {@code pos}
	 */
	public Cell4 findEntry(int pos) {
		int index = indexOfEntry(pos);
		if (index < 0) {
			return null;
		}
		return items.get(index);
	}

	/**
	 * Insert the item
	 * 
	 * @return the inserted cell
	 */
	public Cell4 addEntry(int pos) {
		// Ordering depends on ListUtils.addAndIndex, not on binarySearch.
		Cell4 entry = new Cell4((short) pos, owner, defaultValue);
		ListUtils.addAndIndex(items, entry);
		return entry;
	}

	/**
	 * Returns the quantized value for the specified item.
	 */
	public int quantizedValue(int pos) {
		ShapeValidator.checkIndex(pos);

		double value;
		int index = indexOfEntry(pos);
		if (index > -1) {
			Cell4 pCell = entryAt(index);
			value = pCell.getValue();
			// A hidden entry with value 0 takes the head or default value, with a hidden head
			// still giving its own value.
			if (value == 0 && pCell.isHiddenFlag()) {
				value = valueAt(pos, true);
			}
		} else
			value = valueAt(pos, true);
		// A true getDisplayName doubles the offset by shifting left once.
		if (owner.getDisplayName()) {
			return ScaleUtil.computeOffset(value, owner.getUnits()) << 1;
		}
		return ScaleUtil.computeOffset(value, owner.getUnits());
	}

	/**
	 * Returns the index for the item at {@code pos}, or -1 if there are no
	 * entries.
	 */
	public int indexOfEntry(int pos) {
		// Besides -1 when empty, a missing pos yields the encoded insertion point from
		// binarySearch.
		return (getCount() == 0) ? -1 : binarySearch(pos, 0, getCount() - 1);
	}

	/**
	 * Returns the {@link Cell4} for the item at {@code position}, inserting
	 * one if it is missing.
	 */
	@Override
	public Cell4 get(int position) {
		ShapeValidator.checkIndex(position);
		int index = indexOfEntry(position);
		if (index < 0) {
			return insertEntry(position, -index - 1);
		}
		return items.get(index);
	}

	/**
	 * Returns the value for the item at {@code pos}, if the item is flagged
	 * (hidden) return 0.
	 */
	public double effectiveValue(int pos) {
		int index = indexOfEntry(pos);
		if (index > -1) {
			Cell4 cell = items.get(index);
			if (cell.isHiddenFlag()) {
				return 0.0;
			}
			return cell.getValue();
		}
		return valueAt(pos, false);
	}

	public Cell4 entryAt(int index) {
		return items.get(index);
	}

	public double getDefaultWidth() {
		return getDefaultValue();
	}

	public Cell4 lookup(int pos) {
		return findEntry(pos);
	}

	public boolean isHiddenByDefault(int pos) {
		return isFlaggedAt(pos);
	}

	public void delete(int index, int size) {
		removeRange(index, size);
	}

	public Cell4 getAt(int index) {
		return entryAt(index);
	}

	/** The width at pos: its own entry's, else the head's or the default; hidden counts as 0. */
	public double getWidth(int pos) {
		Cell4 entry = findEntry(pos);
		if (entry == null) {
			return valueAt(pos, false);
		}
		return entry.isHiddenFlag() ? 0 : entry.getValue();
	}

	/** The flags of columns with no entry of their own, as a new column entry starts with. */
	public byte styleFlags = Byte.MIN_VALUE;

	/** The flags of the column at pos: its own entry's, else the head's, else styleFlags. */
	public int getFlags(int pos) {
		Cell4 entry = findEntry(pos);
		if (entry == null && head != null && head.getIndex() <= pos) {
			entry = head;
		}
		return (entry != null ? entry.flags : styleFlags) & 255;
	}
}
