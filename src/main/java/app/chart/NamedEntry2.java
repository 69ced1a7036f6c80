/*
 * Plain holder for an index, a name and an Anchor2 owner.
 */
package app.chart;

public class NamedEntry2 {
	public int index; 
	public String name;
	public Anchor2 owner; 
	public int getIndex()
	{
		return index;
	}
	public void setIndex(int index)
	{
		this.index = index;
	}
	public void setOwner(Anchor2 owner)
	{
		this.owner = owner;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getName()
	{
		return name;
	}
	public Anchor2 getOwner()
	{
		return owner;
	}
}
