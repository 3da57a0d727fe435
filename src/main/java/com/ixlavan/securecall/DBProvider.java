/*
 * Exposes DBAdapter's whitelist table as a content provider: every URI reaches that one table,
 * query, insert and delete go straight to SQLite, and update and getType do nothing.
 */
package com.ixlavan.securecall;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves DBAdapter's whitelist table to the receivers and the whitelist screen.
 */
public class DBProvider extends ContentProvider {

	public static final String AUTHORITY = "com.ixlavan.securecall.provider";
	public static final Uri CONTENT_URI_WHITELIST = Uri.parse("content://" + AUTHORITY + "/"
			+ DBAdapter.WHITELIST_TABLE);
	private DBAdapter dbAdapter;

	@Override
	public boolean onCreate() {
		dbAdapter = new DBAdapter(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Selection and sort order pass through unchanged, so callers such as WhiteList delete by
		// their own "KEY_ROWID=?" clause and sort by name.
		return dbAdapter.getReadableDatabase().query(DBAdapter.WHITELIST_TABLE, projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
		// value is appended to the caller's URI either way.
		return ContentUris.withAppendedId(uri,
				dbAdapter.getWritableDatabase().insert(DBAdapter.WHITELIST_TABLE, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbAdapter.getWritableDatabase().delete(DBAdapter.WHITELIST_TABLE, selection,
				selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
