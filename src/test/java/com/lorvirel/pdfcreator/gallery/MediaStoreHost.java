/*
 * Provides an empty ContentProvider that tests register under MediaStore.AUTHORITY: every query
 * returns null, insert returns null, and delete and update report zero rows, so code under test
 * finds no indexed media and its writes to the index have no effect.
 */
package com.lorvirel.pdfcreator.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** The host's MediaStore, which Robolectric does not start: it indexes none of the test's files. */
public class MediaStoreHost extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String where, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
}
