/*
 * Keeps a name-keyed HashMap whose values lookup casts to String arrays, returning null for an
 * unknown name, along with an enabled flag that starts true and an owner that starts null.
 */
package app.chart;

import app.chart.util.MapFactory;
import app.chart.DrawingObject;
import java.util.HashMap;

public class Registry {
	public HashMap table;
	   public boolean enabled = true;
	   public DrawingObject owner = null;
	
	public Registry() {
		table = MapFactory.newHashMap();
	}
	
	public DrawingObject getOwner() {
	      return this.owner;
	   }

	   public String[] lookup(String name) {
	      return (String[])this.table.get(name);
	   }

	   public boolean isEnabled() {
	      return this.enabled;
	   }


}
