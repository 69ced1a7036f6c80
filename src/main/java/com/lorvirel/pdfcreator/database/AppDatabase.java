/*
 * Supplies one Room database file, ImagesToPdfDB.db, built lazily on first request from the
 * application context and exposing the history DAO.
 */
package com.lorvirel.pdfcreator.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Volatile so that a thread passing the unlocked null check sees the fully built instance.
     */
    public static volatile AppDatabase instance;

    public static AppDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                // The second check stops a thread that waited on the lock from building another
                // database.
                if (instance == null)
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "ImagesToPdfDB.db").build();
            }
        }
        return instance;
    }

    public abstract pdf.history.HistoryDao getDao();
}
