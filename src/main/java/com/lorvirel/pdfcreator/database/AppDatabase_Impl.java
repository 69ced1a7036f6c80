/*
 * Sets up the Room database holding one History table. The open helper's delegate creates the
 * table and the identity record at version 1. On open it checks that the table on disk has exactly
 * the expected columns, and it keeps the opened database for the invalidation tracker. getDao
 * builds its DAO lazily, once per database object, and clearAllTables empties History.
 */
package com.lorvirel.pdfcreator.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import pdf.history.HistoryDao;
import pdf.history.HistoryDaoImpl;

/**
 * Room's generated implementation of AppDatabase, written by hand (Room finds it by the _Impl
 * suffix): table History as HistoryDaoImpl's insert writes it.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that the double-checked creation in getDao hands other threads a fully built DAO.
   */
  private volatile HistoryDao _historyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
        new RoomOpenHelper.Delegate(1) {
          @Override
          public void createAllTables(SupportSQLiteDatabase _db) {
            // mId is assigned by AUTOINCREMENT; the three TEXT columns accept null, as the false
            // notNull flags in onValidateSchema expect.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `History` (`mId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_path` TEXT, `date` TEXT, `operation_type` TEXT)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Room compares this stored hash with the one given to RoomOpenHelper when it opens
            // the database.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'history-1')");
          }

          @Override
          public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `History`");
          }

          @Override
          public void onCreate(SupportSQLiteDatabase _db) {}

          @Override
          public void onOpen(SupportSQLiteDatabase _db) {
            // Stores the open database before starting invalidation tracking on it.
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
          }

          @Override
          public void onPreMigrate(SupportSQLiteDatabase _db) {}

          @Override
          public void onPostMigrate(SupportSQLiteDatabase _db) {}

          @Override
          public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            final HashMap<String, TableInfo.Column> _columns = new HashMap<>(4);
            // mId is the only key column, at position 1; the TEXT columns are at position 0
            // because they belong to no key.
            _columns.put("mId", new TableInfo.Column("mId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columns.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columns.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columns.put("operation_type", new TableInfo.Column("operation_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final TableInfo _info = new TableInfo("History", _columns,
                new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
            final TableInfo _existing = TableInfo.read(_db, "History");
            // Any difference in columns, types, nullability, keys or indices fails validation, and
            // the message shows both the expected and the found table.
            if (!_info.equals(_existing)) {
              return new RoomOpenHelper.ValidationResult(false,
                  "History(pdf.history.HistoryEntry).\n Expected:\n" + _info + "\n Found:\n" + _existing);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "history-1", "history-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig =
        SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, java.util.Set<String>>(0), "History");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, where the delete, checkpoint and VACUUM would block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `History`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run only after the transaction has ended, because VACUUM cannot
      // run inside one. The inTransaction check skips VACUUM while an outer transaction is still
      // open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public HistoryDao getDao() {
    // Reads without a lock first; the synchronized recheck makes sure only one HistoryDaoImpl is
    // created.
    if (_historyDao != null) {
      return _historyDao;
    }
    synchronized (this) {
      if (_historyDao == null) {
        _historyDao = new HistoryDaoImpl(this);
      }
      return _historyDao;
    }
  }
}
