/*
 * Caches line styles and cell number formats for one workbook, keyed by string. buildStyle turns a
 * registered StyleDef into a FormatState2 the first time a key is asked for and reuses it after
 * that. getFormatIndex appends a number format to the workbook for the default, duration or date
 * variant of a StyleEntry on first use and stores the index in the entry, so later calls return
 * the same index. Definitions and entries must be registered with putStyleDef and putEntry before
 * lookup.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;
import com.aspose.cells.Workbook;

import java.util.HashMap;

public class WorkbookStyleCache
{
	public static final ExtensionLookup PATTERN_KEYS = new ExtensionLookup(
			"pattern", "du", "d");

	public HashMap entries = new HashMap();

	public Workbook workbook = null;

	public HashMap cellEntries = new HashMap();

	public HashMap styleDefs = new HashMap();

	public HashMap styleCache = new HashMap();

	public HashMap formatCache = new HashMap();

	public HashMap sheetCache = new HashMap();

	public HashMap fontCache = new HashMap();

	public HashMap colorCache = new HashMap();

	public CopyOptions converter = null;

	public HashMap borderCache = new HashMap();

	public HashMap shapeCache = new HashMap();

	public WorkbookStyleCache(Workbook workbook)
	{
		this.workbook = workbook;
		this.converter = new CopyOptions(0, workbook, workbook);
	}

	public FormatState2 buildStyle(String key)
	{
		FormatState2 ossStyle = (FormatState2) styleCache.get(key);
		if (ossStyle != null)
		{
			return ossStyle;
		}
		// With no def or no spec, null is returned and nothing is cached, so the key is rebuilt on
		// each call.
		StyleDef tstyle = (StyleDef) styleDefs.get(key);
		StyleSpec spec;
		if (tstyle != null)
		{
			spec = tstyle.spec;
			if (spec != null)
			{
				int groupType = 0;
				ossStyle = new FormatState2(null);
				// Cached before being filled in, so the same object is returned on later calls.
				styleCache.put(key, ossStyle);
				if ((spec.dash != null) && (spec.dash.name != null)
						&& (!"none".equals(spec.dash.name)))
				{
					double weight = spec.weight;
					// Any dash name other than the first pattern key, including unknown names,
					// picks a group by weight: up to 1 gives 1, up to 2 gives 2, and more gives 5.
					// For example, weight 1.5 gives 2.
					if (PATTERN_KEYS.indexOf(spec.dash.name) != 0)
					{
						if (weight <= 1.0D)
							groupType = 1;
						else if (weight <= 2.0D)
							groupType = 2;
						else groupType = 5;
					}
					else if ((spec.dash.items != null)
							&& (spec.dash.items.size() > 0))
					{
						if ("round".equals(spec.cap))
							groupType = 4;
						else {
							groupType = 3;
						}
						if ((weight > 1.0D) && (groupType == 3))
							groupType = 8;
					}
					ossStyle.setRevision(groupType);
				}
				if (spec.hasColor)
				{
					ossStyle.state.setColorInfo(2, spec.getColor().toArgb());
				}
			}
		}
		return ossStyle;
	}

	public CellFormat3 lookupEntryFont(String key, String kind)
	{
		StyleEntry entry = (StyleEntry) cellEntries
				.get(key);

		// kind is not used; only the entry's format is returned.
		if (entry == null)
		{
			return null;
		}
		return entry.format;
	}

	public void putStyleDef(String key, StyleDef styleDef)
	{
		this.styleDefs.put(key, styleDef);
	}

	public void putEntry(String key, StyleEntry cellEntry)
	{
		this.cellEntries.put(key, cellEntry);
	}

	public int getFormatIndex(String key, String kind)
	{
		int index = -1;
		StyleEntry entry = (StyleEntry) cellEntries
				.get(key);

		if (entry == null)
			return -1;
		// Kind index 1 selects the duration variant and 2 the date variant; a null or other kind
		// falls through to the default.
		if (kind != null)
		{
			int kindIndex = PATTERN_KEYS.indexOf(kind);
			if (kindIndex == 1)
			{
				index = entry.durationIndex;
				// An index of -1 means this variant is not yet in the workbook. The shared
				// entry.format is retargeted to the variant's pattern and then appended.
				if (index != -1)
					return index;
				// Duration entries without their own pattern get an hours, minutes and seconds
				// pattern.
				entry.format.setNumberFormat(entry.durationFormat != null ? entry.durationFormat
						: "[h]\"h\" m\"m\" s\"s\"");

				entry.durationIndex = this.workbook.i0().appendFormat(
						entry.format);

				return entry.durationIndex;
			}
			if (kindIndex == 2)
			{
				index = entry.dateIndex;
				if (index != -1)
					return index;
				entry.format.setNumberFormat(entry.dateFormat);
				entry.dateIndex = this.workbook.i0().appendFormat(
						entry.format);

				return entry.dateIndex;
			}
		}
		index = entry.defaultIndex;
		if (index != -1)
			return index;
		entry.format.setNumberFormat(entry.defaultFormat);
		entry.defaultIndex = this.workbook.i0().appendFormat(entry.format);

		return entry.defaultIndex;
	}
}
