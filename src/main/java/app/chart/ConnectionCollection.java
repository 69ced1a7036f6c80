/*
 * List of a workbook's connections. New connections are named "Connection" plus the count before
 * the add, plus one. createConnection picks the class by type code: 4 gives StyledItem, 6 gives
 * QueryTable, any other code gives OdbcConnection. Each constructor receives workbook.c0(). The
 * lookup methods reuse an existing entry when its text matches under IdentifierCheck.sameText, and
 * otherwise append a new one.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;
import com.aspose.cells.Workbook;

public class ConnectionCollection extends ItemList11 {

  public Workbook workbook;

  public ConnectionCollection(Workbook workbook) {
    this.workbook = workbook;
  }

  public static ChartItem3 createConnection(int connType, Workbook workbook) {
    ChartItem3 connection;
    switch (connType) {
    case 4:
      connection = new StyledItem(workbook.c0());
      break;
    case 6:
      connection = new QueryTable(workbook.c0());
      break;
    default:
      connection = new OdbcConnection(workbook.c0());
      break;
    }
    connection.valueType = connType;
    connection.name = "Connection" + (workbook.c0().getCount() + 1);
    return connection;
  }

  /**
   * Returns getCount() - 1, the last position after the add.
   */
  public int addConnection(ChartItem3 conn) {
    ListUtils.addAndIndex(items, conn);
    return getCount() - 1;
  }

  /**
   * When shared, returns the position of the first StyledItem that is dirty and has a matching
   * subtitle. Otherwise it appends a dirty connection of source type 4 and returns its zero-based
   * position. index is set to count + 1, the 1-based position the item takes.
   */
  public int findOrAddOleConnection(String oleConn, boolean shared) {
    if(shared) {
      for(int i = 0; i < getCount(); i++) {
        Object conn = get(i);
        if((conn instanceof StyledItem)
                && ((StyledItem) conn).isDirty()
                && IdentifierCheck.sameText(((StyledItem) conn).getSubtitle(), oleConn))
          return i;
      }
    }
    StyledItem newConn = new StyledItem(this);
    newConn.setSourceType(4);
    newConn.index = getCount() + 1;
    newConn.setSubtitle(oleConn);
    newConn.setDirty(true);
    newConn.name = "Connection" + newConn.index;
    ListUtils.addAndIndex(items, newConn);
    return getCount() - 1;
  }

  /**
   * Searches only the first connCount entries, matching type code and String value.
   * newConnection[0] is an out flag that is set false on reuse and left true when a connection is
   * created. index is assigned after the add, so it equals the new 1-based position.
   */
  public ChartItem3 getOrCreateConnection(int connCount, int connType, Workbook workbook, String connParams, boolean[] newConnection) {
    newConnection[0] = true;
    for (int i = 0; i < connCount; i++) {
      ChartItem3 previousConn = get(i);
      if ((previousConn.valueType == connType) && (previousConn.value != null) && ((previousConn.value instanceof String)) && (IdentifierCheck.sameText((String) previousConn.value, connParams))) {
        newConnection[0] = false;
        return previousConn;
      }
    }
    ChartItem3 newConn = createConnection(connType, workbook);
    ListUtils.addAndIndex(items, newConn);
    newConn.index = getCount();
    return newConn;
  }

  /**
   * Matches on getIndex, the 1-based value assigned at creation, not on list position. Returns
   * null when nothing matches.
   */
  public ChartItem3 findById(int id) {
    for (int i = 0; i < getCount(); i++) {
      ChartItem3 item = (ChartItem3) items.get(i);
      if (item.getIndex() == id)
        return item;
    }
    return null;
  }

  @Override
  public ChartItem3 get(int index) {
    return (ChartItem3) items.get(index);
  }
}
