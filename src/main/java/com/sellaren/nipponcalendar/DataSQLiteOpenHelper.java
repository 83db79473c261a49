/*
 * Creates schedule.db with the single schedule table that DataSQLiteManager and DataProvider use;
 * at version 1, onUpgrade leaves existing data untouched.
 */
package com.sellaren.nipponcalendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataSQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "schedule.db";
	private static final int DB_VERSION = 1;
	
	public DataSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All five data columns are NOT NULL, so every insert must supply message and icon, which
		// is why the manager writes "" or "NONE" for the field it was not given.
		db.execSQL(
			"CREATE TABLE IF NOT EXISTS schedule" +
			" (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"year INTEGER NOT NULL," +
			"month INTEGER NOT NULL," +
			"day INTEGER NOT NULL," +
			"message TEXT NOT NULL," +
			"icon TEXT NOT NULL" +
		");" );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
