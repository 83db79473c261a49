/*
 * Carries one memorial-day row as eight plain fields, each set and read on its own; nothing is
 * checked or derived, so an int left unset reads 0 and the name or icon left unset reads null.
 */
package com.sellaren.nipponcalendar;

/**
 * One row of table memday.
 */
public class MemdayListItemBean {

	private int id;
	private int year;
	private int month;
	private int day;
	private int wnum;
	private int week;
	private String name;
	/**
	 * Holds an icon key; MemdayTest reads STAR back here after picking it on the icon screen.
	 */
	private String icon;

	public int getId() {
		return id;
	}

	public void setID(int id) {
		this.id = id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWnum() {
		return wnum;
	}

	public void setWnum(int wnum) {
		this.wnum = wnum;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
