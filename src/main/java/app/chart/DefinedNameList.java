package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;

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
}
