/*
 * Creates the memday database file and its table, and seeds five anniversaries when the file is
 * first created. Each row stores year, month and day, with 0 meaning every year, month or day, and
 * day 99 meaning a weekday rule given by wnum and week. MemdaySQLiteManager opens its connections
 * through this helper.
 */
package com.sellaren.nipponcalendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MemdaySQLiteOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "memday.db";
	private static final int DB_VERSION = 1;

	public MemdaySQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS memday (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"year INTEGER NOT NULL," +
				"month INTEGER NOT NULL," +
				"day INTEGER NOT NULL," +
				"wnum INTEGER NOT NULL," +
				"week INTEGER NOT NULL," +
				"name TEXT NOT NULL," +
				"icon TEXT NOT NULL" +
				");");

		// 初期データの投入
		saveMemdayData(0, 5, 99, 2, 0, "母の日", "CARNATION", db);
		// Mother's Day above is May, day 99, wnum 2, week 0, which means the second Sunday; this
		// row is the third Sunday of June.
		saveMemdayData(0, 6, 99, 3, 0, "父の日", "ROSE", db);
		saveMemdayData(0, 12, 25, 0, 0, "クリスマス", "CHRISTMAS", db);
		saveMemdayData(0, 2, 14, 0, 0, "バレンタインデー", "HEART_RIB", db);
		saveMemdayData(0, 3, 14, 0, 0, "ホワイトデー", "HEART_HAN", db);

	}

	/**
	 * Takes the database as a parameter because it runs inside onCreate, where the helper's own
	 * getWritableDatabase must not be called again.
	 */
	protected void saveMemdayData(int year, int month, int day, int wnum, int week, String name, String icon, SQLiteDatabase db) {

		ContentValues values = new ContentValues();
		values.put("year", year);
		values.put("month", month);
		values.put("day", day);
		values.put("wnum", wnum);
		values.put("week", week);
		values.put("name", name);
		values.put("icon", icon);
		db.insert("memday", null, values);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
