/*
 * Content provider over SQLite tables opened through ControlsDatabaseHelper. Each operation turns
 * the URI, plus any selection, into a table, selection and arguments through UriQuery, then runs
 * the matching SQLiteDatabase call. Writes that change rows send a change notification unless the
 * URI carries a notify value other than true. Query cursors register on their URI so observers can
 * refresh.
 */
package com.selnenix.smarttoucher.core;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class ControlsProvider extends ContentProvider {

	private SQLiteOpenHelper dbHelper;

	/**
	 * A missing notify parameter counts as true: ?notify=false suppresses the notification, while
	 * ?notify=true or no parameter sends it.
	 */
	private void notifyUriChange(Uri uri) {
		String notifyParam = uri.getQueryParameter("notify");
		if (notifyParam == null || "true".equals(notifyParam)) {
			ContentResolver resolver = getContext().getContentResolver();
			resolver.notifyChange(uri, null);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UriQuery uriQuery = new UriQuery(uri, selection, selectionArgs);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rowsDeleted = db.delete(uriQuery.table, uriQuery.selection, uriQuery.selectionArgs);
		if (rowsDeleted > 0) {
			notifyUriChange(uri);
		}
		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {
		UriQuery uriQuery = new UriQuery(uri);
		// An empty selection from UriQuery means the whole table, so the directory MIME type is
		// returned; otherwise the single-item type is returned.
		if (TextUtils.isEmpty(uriQuery.selection)) {
			return "vnd.android.cursor.dir/" + uriQuery.table;
		}
		return "vnd.android.cursor.item/" + uriQuery.table;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri newUri = null;
		UriQuery uriQuery = new UriQuery(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = db.insert(uriQuery.table, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and
		// notifies nobody; the new URI keeps the caller's query string, so its notify setting
		// still applies.
		if (id > 0) {
			newUri = ContentUris.withAppendedId(uri, id);
			notifyUriChange(newUri);
		}

		return newUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ControlsDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		UriQuery uriQuery = new UriQuery(uri, selection, selectionArgs);
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(uriQuery.table);

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = builder.query(db, projection, uriQuery.selection, uriQuery.selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		UriQuery uriQuery = new UriQuery(uri, selection, selectionArgs);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int rowsUpdated = db.update(uriQuery.table, values, uriQuery.selection, uriQuery.selectionArgs);
		if (rowsUpdated > 0) {
			notifyUriChange(uri);
		}
		return rowsUpdated;
	}
}
