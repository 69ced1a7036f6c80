package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefinedNameList extends ItemList11
{
	/**
	 * Updates the formula of the first name that IdentifierCheck.compare matches, otherwise
	 * appends. Either way it returns the index, so a name is never listed twice.
	 */
	public int addOrUpdateName(String nameRef, String formula)
	{
		for (int i = 0; i < getCount(); i++)
		{
			DefinedName hpr = (DefinedName) this.items.get(i);
			if (((IdentifierCheck.compare(hpr.getName(), nameRef, true) == 0)))
			{
				hpr.setFormula(formula);
				return i;
			}
		}
		DefinedName hp = new DefinedName(nameRef, formula);
		ListUtils.add(this.items, hp);
		return getCount() - 1;
	}
	@Override
	public DefinedName get(int index)
	{
		return (DefinedName) this.items.get(index);
	}
	/**
	 * Moves the references to sheet's rows at or after index by count (rows inserted when count is
	 * positive, deleted when negative) in every name's formula; within, when given, limits the shift
	 * to references in its columns.
	 */
	public void shiftRows(int index, int count, Worksheet sheet, CellRange2 within)
	{
		for (int i = 0; i < getCount(); i++)
		{
			DefinedName name = get(i);
			if (name.formula != null)
				name.formula = shiftReferences(name.formula, sheet.getName(), true, index, count, within);
		}
	}

	public void shiftColumns(int index, int count, Worksheet sheet)
	{
		for (int i = 0; i < getCount(); i++)
		{
			DefinedName name = get(i);
			if (name.formula != null)
				name.formula = shiftReferences(name.formula, sheet.getName(), false, index, count, null);
		}
	}

	static final Pattern REFERENCE = Pattern.compile(
			"(?<![\\w.$'])(?:('(?:[^']|'')+'|[A-Za-z_][\\w.]*)!)?(\\$?)([A-Za-z]{1,3})(\\$?)(\\d+)(?![\\w(])");

	/**
	 * Shifts the A1 references to sheetName in formula. The end of a range (after ':') belongs to
	 * the sheet of its start. A single cell in a deleted band becomes #REF!; a range end in it is
	 * pulled to the band's edge.
	 */
	static String shiftReferences(String formula, String sheetName, boolean rows, int index, int count,
			CellRange2 within)
	{
		Matcher m = REFERENCE.matcher(formula);
		StringBuilder sb = new StringBuilder();
		String sheet = null;
		int last = 0;
		while (m.find())
		{
			boolean rangeEnd = m.start() > 0 && formula.charAt(m.start() - 1) == ':' && m.group(1) == null;
			boolean rangeStart = m.end() < formula.length() && formula.charAt(m.end()) == ':';
			if (!rangeEnd)
				sheet = m.group(1) == null ? null : unquote(m.group(1));
			int column = columnIndex(m.group(3));
			int row = Integer.parseInt(m.group(5)) - 1;
			int v = rows ? row : column;
			int cross = rows ? column : row;
			if (sheet == null || !sheet.equalsIgnoreCase(sheetName) || column > RangeCheck.MAX_COLUMN || v < index
					|| (within != null && (cross < within.firstColumn || cross > within.lastColumn)))
				continue;
			if (count < 0 && v < index - count)
			{
				if (!rangeStart && !rangeEnd)
				{
					sb.append(formula, last, m.start()).append("#REF!");
					last = m.end();
					continue;
				}
				v = rangeStart ? index : index - 1;
			}
			else
				v += count;
			sb.append(formula, last, m.start(2));
			last = m.end();
			sb.append(m.group(2)).append(rows ? m.group(3) : columnName(v)).append(m.group(4))
					.append(rows ? v + 1 : row + 1);
		}
		return sb.append(formula.substring(last)).toString();
	}

	static String unquote(String sheet)
	{
		return sheet.startsWith("'") ? sheet.substring(1, sheet.length() - 1).replace("''", "'") : sheet;
	}

	static int columnIndex(String letters)
	{
		int c = 0;
		for (int i = 0; i < letters.length(); i++)
			c = c * 26 + (Character.toUpperCase(letters.charAt(i)) - 'A' + 1);
		return c - 1;
	}

	static String columnName(int column)
	{
		StringBuilder sb = new StringBuilder();
		for (int c = column + 1; c > 0; c = (c - 1) / 26)
			sb.insert(0, (char) ('A' + (c - 1) % 26));
		return sb.toString();
	}
}
