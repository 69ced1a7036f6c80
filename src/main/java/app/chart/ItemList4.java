/*
 * Typed list of Item entries kept in the inherited items collection. addAll adds a fresh copy of
 * each entry, and getItem returns null for an index outside the list instead of throwing.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ItemList4 extends ItemList11

{

	public ItemList4( StyledItem item )

	{
	}

	public int add( Item element )

	{

		ListUtils.addAndIndex( this.items, element );

		return getCount() - 1;

	}

	public Item getItem( int index )

	{

		if ( index < 0 || index >= items.size() )

			return null;

		return (Item) items.get( index );

	}

	public void addAll( ItemList4 list )

	{

		for ( int j = 0; j < list.getCount(); j++ )

		{

			Item item = new Item();

			item.copyFrom( list.getItem( j ) );

			add( item );

		}

	}

	@Override

	public Object get( int index )

	{

		return getItem( index );

	}

}
