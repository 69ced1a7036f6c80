/*
 * A ResourceBase that also carries an integer index, which stays -1 until the constructor sets it.
 */
package app.chart.drawing;

public class IndexedResource
  extends ResourceBase
{
  public int index = -1;
  
  public IndexedResource(DocumentContext context, String name, int value)
  {
    super(context, name);
    
    index = value;
  }
  
  public int getIndex() {
    return index;
  }
}
