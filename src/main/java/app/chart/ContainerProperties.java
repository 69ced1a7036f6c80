/*
 * Holds counters and a property list that ensureProperties creates on first use, so getProperties
 * can return null. The two-int constructor stores its arguments in a CellEntry2 in that list and
 * leaves its own index at 0.
 */
package app.chart;

public class ContainerProperties {
  public PropertyList properties;
  
  public int count;
  
  public int index;
  
  public int fallback;
  
  public PropertyList getProperties() {
    return this.properties;
  }
  
  public PropertyList ensureProperties() {
    if (this.properties == null)
      this.properties = new PropertyList(); 
    return this.properties;
  }
  
  public ContainerProperties() {}
  
  public ContainerProperties(int count) {
    this.count = count;
    this.index = 0;
    this.fallback = 65535;
  }
  
  public ContainerProperties(int index, int count) {
    this.fallback = this.count = 65535;
    CellEntry2 rowEntry = new CellEntry2();
    rowEntry.index = index;
    rowEntry.count = count;
    ensureProperties().add(rowEntry);
  }
}
