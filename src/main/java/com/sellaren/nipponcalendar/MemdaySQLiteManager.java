/*
 * Wraps the memday table with queries used by the calendar and by the list screen. getMemdayFlag
 * marks which days of a month carry an anniversary, and getMemdayData returns the names and icons
 * for one date. Both match rows whose year and month are either the given values or 0, meaning
 * every year or every month. saveMemdayData updates by _id or inserts, deleteMemdayData removes by
 * _id, and getMemdayList and loadMemdayData read rows into MemdayListItemBean. Each method opens
 * the database through the shared helper and closes it before returning.
 */
package com.sellaren.nipponcalendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MemdaySQLiteManager {

	private Context mContext;

	public SQLiteOpenHelper helper;

	public MemdaySQLiteManager(Context context) {
		mContext = context;
		helper = new MemdaySQLiteOpenHelper(mContext);
	}

	/**
	 * Returns 31 flags, where index i marks day i+1. annivWeekday is used as the weekday of the
	 * month's first day, on the same 0 to 6 scale as week, which the first-occurrence formula
	 * below relies on.
	 */
	protected boolean[] getMemdayFlag(int annivYear, int annivMonth, int annivWeekday) {

		boolean[] flag = new boolean[31];
		for (int i = 0; i < 31; i++) {
			flag[i] = false;
		}

		String[] from = { "year", "month", "day", "wnum", "week", "name", "icon", };
		// Four year/month pairs: (given, given), (0, given), (given, 0) and (0, 0).
		String where = "(year = ? and month = ?) or (year = ? and month = ? ) or (year = ? and month = ? ) or "
				+ "(year = ? and month = ? )";
		String[] args = { String.valueOf(annivYear), String.valueOf(annivMonth), String.valueOf(0),
				String.valueOf(annivMonth), String.valueOf(annivYear), String.valueOf(0), String.valueOf(0),
				String.valueOf(0), };

		SQLiteDatabase db;
		db = helper.getWritableDatabase();
		Cursor c = db.query("memday", from, where, args, null, null, null);
		for (boolean isEof = c.moveToFirst(); isEof; isEof = c.moveToNext()) {
			int day = c.getInt(c.getColumnIndex("day"));
			if (day == 99) {
				int wnum = c.getInt(c.getColumnIndex("wnum"));
				int week = c.getInt(c.getColumnIndex("week"));
				// 月内で最初にその曜日となる日
				int day0 = (week + 7 - annivWeekday) % 7 + 1;

				int idx = Math.abs(day0);

				// wnum 0 marks every matching weekday, here 5, 12, 19 and 26. Otherwise only the
				// nth one is marked: wnum 2 gives 5+7 = 12, and an occurrence past 31 is dropped.
				if (wnum == 0) {
					while (idx <= 31) {
						flag[idx - 1] = true;
						idx += 7;
					}
				} else {
					idx += (wnum - 1) * 7;
					if (idx <= 31) {
						flag[idx - 1] = true;
					}
				}
			} else if (day == 0) {
				// Day 0 means every day, so all flags are set and the loop stops, since no later
				// row can change the result.
				for (int i = 0; i < 31; i++) {
					flag[i] = true;
				}
				break;
			} else {
				// A fixed day d sets index d-1.
				day--;
				flag[day] = true;
			}
		}
		c.close();
		db.close();

		return flag;
	}

	/**
	 * Returns {name, icon} pairs for rows that fall on currentDate. Each of the four year/month
	 * pairs is combined with three day forms: the exact date, day 0, and day 99 whose wnum is the
	 * date's week of the month or 0 and whose week equals currentWeekday.
	 */
	protected ArrayList<String[]> getMemdayData(int annivYear, int annivMonth, int currentDate, int currentWeekday) {
		ArrayList<String[]> memdayArray = new ArrayList<>();

		String[] from = { "year", "month", "day", "wnum", "week", "name", "icon", };
		String where = "(year = ? and month = ? and day = ?) " + "or (year = ? and month = ? and day = ?) "
				+ "or (year = ? and month = ? and day = ? and (wnum = ? or wnum = 0) and week = ?) " + "or (year = ? and month = ? and day = ?) "
				+ "or (year = ? and month = ? and day = ?) "
				+ "or (year = ? and month = ? and day = ? and (wnum = ? or wnum = 0) and week = ?) " + "or (year = ? and month = ? and day = ?) "
				+ "or (year = ? and month = ? and day = ?) "
				+ "or (year = ? and month = ? and day = ? and (wnum = ? or wnum = 0) and week = ?) " + "or (year = ? and month = ? and day = ?) "
				+ "or (year = ? and month = ? and day = ?) "
				+ "or (year = ? and month = ? and day = ? and (wnum = ? or wnum = 0) and week = ?)";
		// The week of the month is (currentDate-1)/7+1, so the 12th gives 11/7+1 = 2 and matches a
		// second-weekday rule. The values must stay in the same order as the placeholders in
		// where.
		String[] args = {
				// 年指定・月指定
				String.valueOf(annivYear), String.valueOf(annivMonth), String.valueOf(currentDate),
				String.valueOf(annivYear), String.valueOf(annivMonth), String.valueOf(0),
				String.valueOf(annivYear), String.valueOf(annivMonth), String.valueOf(99), String.valueOf((currentDate - 1) / 7 + 1), String.valueOf(currentWeekday),
				// 年指定・毎月
				String.valueOf(annivYear), String.valueOf(0), String.valueOf(currentDate),
				String.valueOf(annivYear), String.valueOf(0), String.valueOf(0),
				String.valueOf(annivYear), String.valueOf(0), String.valueOf(99), String.valueOf((currentDate - 1) / 7 + 1), String.valueOf(currentWeekday),
				// 毎年・月指定
				String.valueOf(0), String.valueOf(annivMonth), String.valueOf(currentDate),
				String.valueOf(0), String.valueOf(annivMonth), String.valueOf(0),
				String.valueOf(0), String.valueOf(annivMonth), String.valueOf(99), String.valueOf((currentDate - 1) / 7 + 1), String.valueOf(currentWeekday),
				// 毎年・毎月
				String.valueOf(0), String.valueOf(0), String.valueOf(currentDate),
				String.valueOf(0), String.valueOf(0), String.valueOf(0),
				String.valueOf(0), String.valueOf(0), String.valueOf(99), String.valueOf((currentDate - 1) / 7 + 1), String.valueOf(currentWeekday), };

		SQLiteDatabase db;
		db = helper.getWritableDatabase();
		Cursor c = db.query("memday", from, where, args, null, null, null);
		for (boolean isEof = c.moveToFirst(); isEof; isEof = c.moveToNext()) {
			String[] param = { c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("icon")), };
			memdayArray.add(param);
		}

		c.close();
		db.close();

		return memdayArray;
	}

	protected void saveMemdayData(int id, int year, int month, int day, int wnum, int week, String name, String icon) {

		SQLiteDatabase db;
		db = helper.getWritableDatabase();

		// idの行が存在すればupdate、なければinsert
		String[] from = { "_id" };
		String where = "_id = ?";
		String args[] = { String.valueOf(id), };
		// Only checks whether a row with this _id exists. An id with no row falls to the insert
		// branch, where AUTOINCREMENT assigns a new key.
		Cursor c = db.query("memday", from, where, args, null, null, null);
		if (c.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("year", year);
			values.put("month", month);
			values.put("day", day);
			values.put("wnum", wnum);
			values.put("week", week);
			values.put("name", name);
			values.put("icon", icon);
			// Reuses where and args, so the update touches only the row found by the primary key.
			db.update("memday", values, where, args);
		} else {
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
		c.close();
		db.close();
	}

	/**
	 * Deletes by _id; an id with no row changes nothing.
	 */
	protected void deleteMemdayData(int id) {
		SQLiteDatabase db;
		db = helper.getWritableDatabase();
		String where = "_id = ?";
		String[] args = { String.valueOf(id), };
		db.delete("memday", where, args);
		db.close();
	}

	/**
	 * Reads every row with _id above 0, which covers all keys AUTOINCREMENT assigns. No ORDER BY
	 * is given, so the order is whatever SQLite returns.
	 */
	protected List<MemdayListItemBean> getMemdayList() {
		List<MemdayListItemBean> objects = new ArrayList<>();

		SQLiteDatabase db;
		db = helper.getReadableDatabase();
		String[] from = { "_id", "year", "month", "day", "wnum", "week", "name", "icon", };
		String where = "_id > ?";
		String[] args = { String.valueOf(0), };
		Cursor cursor = db.query("memday", from, where, args, null, null, null);
		for (boolean isEof = cursor.moveToFirst(); isEof; isEof = cursor.moveToNext()) {
			MemdayListItemBean item = new MemdayListItemBean();
			item.setID(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setYear(cursor.getInt(cursor.getColumnIndex("year")));
			item.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
			item.setDay(cursor.getInt(cursor.getColumnIndex("day")));
			item.setWnum(cursor.getInt(cursor.getColumnIndex("wnum")));
			item.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			objects.add(item);
		}
		cursor.close();
		db.close();

		return objects;
	}

	/**
	 * Loads one row by _id; if none exists, the bean is returned without any of its setters
	 * called.
	 */
	protected MemdayListItemBean loadMemdayData(int id) {
		MemdayListItemBean item = new MemdayListItemBean();
		SQLiteDatabase db;
		db = helper.getReadableDatabase();
		String[] from = { "_id", "year", "month", "day", "wnum", "week", "name", "icon", };
		String where = "_id = ?";
		String args[] = { String.valueOf(id), };
		Cursor cursor = db.query("memday", from, where, args, null, null, null);
		if (cursor.moveToFirst()) {
			item.setID(cursor.getInt(cursor.getColumnIndex("_id")));
			item.setYear(cursor.getInt(cursor.getColumnIndex("year")));
			item.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
			item.setDay(cursor.getInt(cursor.getColumnIndex("day")));
			item.setWnum(cursor.getInt(cursor.getColumnIndex("wnum")));
			item.setWeek(cursor.getInt(cursor.getColumnIndex("week")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
		}
		cursor.close();
		db.close();
		return item;
	}

}
