/*
 * Exposes the memday table to other components as a read-only content provider under its own
 * authority. onCreate builds the database helper once, and each query opens a readable database
 * from it and runs the caller's projection, selection and sort order directly against memday.
 */
package com.sellaren.nipponcalendar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class DataMemdayProvider extends ContentProvider {
	
	public static final String AUTHORITY = "com.sellaren.nipponcalendar.memday";
	private static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + AUTHORITY;

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");
	
	private SQLiteOpenHelper mDb;
	
	@Override
	public boolean onCreate() {
		mDb = new MemdaySQLiteOpenHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The URI is not examined, so any path under this authority queries the same table; the
		// returned cursor stays open for the caller to close.
		SQLiteDatabase db = mDb.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("memday");
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * The write operations change nothing: delete and update report 0 rows and insert returns
	 * null.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {return 0;}

	@Override
	public String getType(Uri uri) {return CONTENT_TYPE;}

	@Override
	public Uri insert(Uri uri, ContentValues values) {return null;}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {return 0;}

}
