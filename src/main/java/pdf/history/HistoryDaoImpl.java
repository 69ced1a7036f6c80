/*
 * Writes HistoryEntry objects to the History table through Room. The constructor prepares an
 * insertion adapter that maps each entry's fields onto the four statement parameters, and insert
 * runs all given entries inside one transaction.
 */
package pdf.history;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class HistoryDaoImpl implements HistoryDao {
  public final RoomDatabase __database;

  public final EntityInsertionAdapter __insertionAdapterOfHistoryEntry;

  public HistoryDaoImpl(RoomDatabase __db) {
    this.__database = __db;
    this.__insertionAdapterOfHistoryEntry = new EntityInsertionAdapter<HistoryEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset historyId of 0 into NULL for mId; OR ABORT makes a
        // constraint conflict throw.
        return "INSERT OR ABORT INTO `History`(`mId`,`file_path`,`date`,`operation_type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryEntry value) {
        stmt.bindLong(1, value.getHistoryId());
        if (value.getFilePath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFilePath());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
        if (value.getOperationType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOperationType());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Delete from History";
      }
    };
  }

  @Override
  public void insert(HistoryEntry... entry) {
    // setTransactionSuccessful is reached only if every row inserts, so one failing entry rolls
    // back the whole batch; endTransaction in finally closes the transaction either way.
    __database.beginTransaction();
    try {
      __insertionAdapterOfHistoryEntry.insert(entry);
      __database.setTransactionSuccessful();
    } finally {
      __database.endTransaction();
    }
  }
}
