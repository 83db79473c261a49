/*
 * Reads and writes per-day schedule entries, each a message and an icon keyed by year, month and
 * day in the schedule table. Each method opens its own database through the shared helper, runs
 * one query or write and closes it again, so no call order is needed beyond construction. The save
 * methods look a day up and then update or insert, so a day gets a row the first time either field
 * is set, with the other field given a default. An empty message and the icon "NONE" stand for no
 * data, both in stored rows and in the arrays returned.
 */
package com.sellaren.nipponcalendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataSQLiteManager {

	private Context mContext;
	
	public SQLiteOpenHelper helper;
	public DataSQLiteManager(Context c){
		mContext = c;
		helper = new DataSQLiteOpenHelper(mContext);
	}

	/**
	 * スケジュールのあるなしデータを読み込みます
	 * @param year 年
	 * @param month 月
	 * @param day 日数
	 * @param isMessage メッセージ本文を読み込むならtrue、存在の有無のみならfalse
	 * @return 指定した月のスケジュールのあるなしのデータ
	 * ：空文字：値なし、1：あるもの
	 */
	protected String[][] getMonthData(int year, int month, int day, boolean isMessage){

		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(
			 	"schedule",
			 	new String[]{  "year" , "month" , "day" , "message", "icon" },
			 	"year = ? and month = ?",
			 	new String[]{ String.valueOf(year) , String.valueOf(month) },
			 	null, null, null
		);
		// One slot per day of the month, indexed by day - 1, each starting as {"", "NONE"} so days
		// without a row read as empty; day must be at least the highest stored day number or the
		// write below throws ArrayIndexOutOfBoundsException.
		String[][] array = new String[day][2];
		for(int i=0; i < day; i++){
			array[i][0] = "";
			array[i][1] = "NONE";
		}
		for (boolean isEof = c.moveToFirst(); isEof; isEof = c.moveToNext()) {
			int _day = c.getInt(c.getColumnIndex("day"));
			String message = c.getString(c.getColumnIndex("message"));
			// With isMessage false only presence is reported: a row for day 5 with message "abc"
			// sets array[4][0] to "1", while an empty message leaves "". The icon is copied in
			// both modes, so an icon-only row still shows its icon; if two rows share a day, the
			// later one in cursor order wins.
			if(!isMessage && message.length() > 0){
				array[_day - 1][0] = "1";
			}else if(isMessage){
				array[_day - 1][0] = message;
			}
			array[_day - 1][1] = c.getString(c.getColumnIndex("icon"));
		}
		c.close();
		db.close();
		return array;
	}
	
	/**
	 * 指定した日のメッセージとアイコンを取得します
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @return メッセージ、アイコン
	 */
	protected String[] loadScheduleData(int year, int month, int day){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.query(
		 	"schedule",
		 	new String[]{  "year" , "month" , "day" , "message", "icon" },
		 	"year = ? and month = ? and day = ?",
		 	new String[]{ String.valueOf(year) , String.valueOf(month), String.valueOf(day) },
		 	null, null, null
		);
		// These defaults are returned when no row matches; if several rows match, the last one
		// read overwrites the earlier ones.
		String[] array = new String[]{ "", "NONE" };
		for (boolean isEof = c.moveToFirst(); isEof; isEof = c.moveToNext()) {
			array[0] = c.getString(c.getColumnIndex("message"));
			array[1] = c.getString(c.getColumnIndex("icon"));
		}
		c.close();
		db.close();
		return array;
	}
	
	/**
	 * 指定した日のメッセージを保存します
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @param message メッセージ
	 */
	protected void saveMessageData(int year, int month, int day, String message){
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(
			 	"schedule",
			 	new String[]{  "year" , "month" , "day" , "message", "icon" },
			 	"year = ? and month = ? and day = ?",
			 	new String[]{ String.valueOf( year ) , String.valueOf( month ), String.valueOf( day ) },
			 	null, null, null
		);
		// A row already exists for this day, so only its message is rewritten and its icon is
		// kept; otherwise a new row is inserted with icon "NONE", because the schema requires both
		// text columns.
		if( c.moveToFirst() ){
			ContentValues values = new ContentValues();
			values.put( "message" , message );
			db.update(
				"schedule",
				values,
				"year = ? and month = ? and day = ?",
				new String[] {
					String.valueOf( year ),
					String.valueOf( month ),
					String.valueOf( day )
				}
			);
		}else{
			ContentValues values = new ContentValues();
			values.put( "year" , year );
			values.put( "month" , month );
			values.put( "day" , day );
			values.put( "message", message );
			values.put( "icon" , "NONE" );
			db.insert("schedule", null, values);
		}
		c.close();
		db.close();
	}
	
	/**
	 * 指定した日のアイコンを保存します
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @param icon アイコン番号
	 */
	protected void saveIconData(int year, int month, int day, String icon){
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query(
			 	"schedule",
			 	new String[]{  "year" , "month" , "day" , "message", "icon" },
			 	"year = ? and month = ? and day = ?",
			 	new String[]{ String.valueOf( year ) , String.valueOf( month ), String.valueOf( day ) },
			 	null, null, null
		);
		// Mirrors saveMessageData: an existing row gets only its icon replaced, and a new row is
		// given an empty message to satisfy the NOT NULL column.
		if( c.moveToFirst() ){
			ContentValues values = new ContentValues();
			values.put( "icon" , icon );
			db.update(
				"schedule",
				values,
				"year = ? and month = ? and day = ?",
				new String[] {
					String.valueOf( year ),
					String.valueOf( month ),
					String.valueOf( day )
				}
			);
		}else{
			ContentValues values = new ContentValues();
			values.put( "year" , year );
			values.put( "month" , month );
			values.put( "day" , day );
			values.put( "message", "" );
			values.put( "icon" , icon );
			db.insert("schedule", null, values);
		}
		c.close();
		db.close();
	}
	
	/**
	 * スケジュールを削除します
	 */
	protected void deleteScheduleData(
			int fromYear,
			int fromMonth,
			int fromDay,
			int toYear,
			int toMonth,
			int toDay
	){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes an inclusive date range: the first half holds for dates on or after the from
		// date, the second for dates on or before the to date. For from month 3 day 10 to month 4
		// day 5 of one year, a row for 3/15 passes day >= 10 and month < 4, while 4/6 fails the
		// second half. The twelve arguments must stay in placeholder order.
		db.delete(
			"schedule",
			"((year = ? and month = ? and day >= ?) or (year = ? and month > ?) or (year > ?)) " +
			"and ((year = ? and month = ? and day <= ?) or (year = ? and month < ?) or (year < ?))",
				new String[]{
					String.valueOf(fromYear),
					String.valueOf(fromMonth),
					String.valueOf(fromDay),
					String.valueOf(fromYear),
					String.valueOf(fromMonth),
					String.valueOf(fromYear),
					String.valueOf(toYear),
					String.valueOf(toMonth),
					String.valueOf(toDay),
					String.valueOf(toYear),
					String.valueOf(toMonth),
					String.valueOf(toYear)
				}
		);
		db.close();
	}

}
