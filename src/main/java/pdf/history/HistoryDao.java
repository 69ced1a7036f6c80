/*
 * Insert contract for history rows, implemented by HistoryDaoImpl.
 */
package pdf.history;

public interface HistoryDao {

    public void insert(HistoryEntry... entry);


}
