/*
 * Walks the rows for one column and turns its numeric cells into a list of doubles, counting the
 * values it takes. If classFlags marks the column, each cell holds an Integer index into that
 * column's value list in doc.entries and the value is looked up there; otherwise the cell is the
 * value. valueType 1 only counts non-null values, 6 counts only Integer and Double values, and any
 * other type converts Integer, Long, Double and Segment to double and sets hasErrors for other
 * objects. Results come back through the list and the one-element countHolder and hasErrors
 * arrays.
 */
package app.chart;

import java.util.ArrayList;

import app.util.collections.ListUtils;

/**
 * Collects run data values into series entries
 */
public class SeriesCollector
{

	public static ArrayList collectValues( ArrayList rows, boolean rangeRefPresent, ShapeParent entry, boolean[] classFlags, int valueType, DocumentBase doc, int recursionDepth, ChartSource chartView, int[] countHolder, boolean[] hasErrors )
	{
		// Reset first so that the early return and an out-of-range column still report a count of
		// 0 and no error.
		countHolder[0] = 0;
		hasErrors[0] = false;

		int columnIndex = entry.getIndexValue();

		ArrayList list = new ArrayList();

		if (columnIndex >= 0 && columnIndex < classFlags.length) {
			if (classFlags[columnIndex]) {

				// cells hold indexes into the column's value list
				ArrayList vals = ((DocumentModel) doc.entries.get(columnIndex)).items;
				// With no value list nothing can be resolved, so the empty list comes back with
				// count 0.
				if (vals == null || vals.size() == 0) {
					countHolder[0] = 0;
					return list;
				}

				for (int currIndex = 0; currIndex < rows.size(); currIndex++) {

					RowData rowItem = (RowData) rows.get(currIndex);
					// Hidden rows are skipped only when a range reference is present, and only in
					// this indexed branch.
					if (rangeRefPresent && rowItem.hidden)
						 continue;

					Object[] dpRow = rowItem.cells;

					if (dpRow[columnIndex] != null) {

						int itemValue = ((Integer) dpRow[columnIndex]).intValue();
						// Indexes at or past the list size are skipped without setting hasErrors.
						if (itemValue < vals.size()) {
							Object obj = ((ValueHolder) vals.get(itemValue)).value;

							if ( obj == null ) {
								continue;
							} else if ( valueType != 1 ) {

								 if ( valueType != 6 ) {
									if (obj instanceof Integer) {
										ListUtils.addAndIndex( list, ( (Integer) obj ).doubleValue() );
										countHolder[0]++;
									} else if (obj instanceof Long) {
										ListUtils.addAndIndex( list, ( (Long) obj ).doubleValue() );
										countHolder[0]++;
									} else if (obj instanceof Double) {
										ListUtils.addAndIndex( list, obj );
										countHolder[0]++;
									} else if (obj instanceof Segment) {
										// Segment values are turned into a double through
										// AddressParser.toSerial.
										ListUtils.addAndIndex( list, Double.valueOf( AddressParser.toSerial( (Segment) obj, false ) ) );
										countHolder[0]++;
									} else {
										hasErrors[0] = true;

									}
								} else {

									// only counted
									if (obj instanceof Integer
										|| obj instanceof Double
											 ) {
										countHolder[0]++;
									}
								}
							} else {
								// type 1 counts every non-null value
								countHolder[0]++;
							}
						}
					}
				}
			} else {
				// cells hold the values themselves

				for (int i = 0; i < rows.size(); i++) {

					RowData rowItem = (RowData) rows.get( i );

					Object[] dpRow = rowItem.cells;

					Object entryValue = dpRow[columnIndex];
					if ( entryValue == null ) {
						continue;
					}

					if ( valueType == 1 ) {
						// type 1 counts every non-null value
						countHolder[0]++;
					} else if ( valueType != 6 )
					{
						if (entryValue instanceof Integer) {
							ListUtils.addAndIndex( list, ( (Integer) entryValue ).doubleValue() );
							countHolder[0]++;
						} else if (entryValue instanceof Long) {
							ListUtils.addAndIndex( list, ( (Long) entryValue ).doubleValue() );
							countHolder[0]++;
						} else if (entryValue instanceof Double) {
							ListUtils.addAndIndex( list, entryValue );
							countHolder[0]++;
						} else if (entryValue instanceof Segment) {
							ListUtils.addAndIndex( list, Double.valueOf( AddressParser.toSerial( (Segment) entryValue, false ) ) );
							countHolder[0]++;
						} else {
							hasErrors[0] = true;
						}
					} else {

						// only counted
						if (entryValue instanceof Integer
							|| entryValue instanceof Double
								 ) {
							countHolder[0]++;
						}
					}
				}

			}
		}

		return list;
	}






}
