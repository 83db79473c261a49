/*
 * Shows a fixed six-row menu of memo deletion ranges, each row a title plus a date caption, and
 * deletes the memos in the chosen range after a confirm dialog. onCreate stores today's year,
 * month (1-based) and day in fields, builds the rows with createData and wires the clicks: row 5
 * opens DeletePickerActivity for a custom range, and rows 0 to 4 go to deleteDialog. createData
 * and deleteDialog share one CalendarManager, calling a setter with today's date and then reading
 * its dataYear, dataMonth and dataDay fields, so each read must follow its own setter call.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeleteMemoryActivity extends Activity {
		private ListView listView;
		/**
		 * Shared by every row and by the dialog; its date fields hold whatever the last setter
		 * call left, so callers set and then read straight away.
		 */
		private CalendarManager mCalendarManager;
		private final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
		/**
		 * Today's date, captured once in onCreate and not updated afterwards; the month is
		 * 1-based.
		 */
		private int nowYear, nowMonth, nowDay;
		public DataSQLiteManager mDataSQLiteManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("メモの消去");
		
		mCalendarManager = new CalendarManager();
		
		mDataSQLiteManager = new DataSQLiteManager(this);
		
        Calendar c = Calendar.getInstance();
        nowYear = c.get(Calendar.YEAR);	
        // Calendar.MONTH is zero-based, so one is added; for example March reads as 2 and is
        // stored as 3.
        nowMonth = c.get(Calendar.MONTH) + 1;
        nowDay = c.get(Calendar.DAY_OF_MONTH);
        
        listView = new ListView(this);
        listView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        listView.setFitsSystemWindows(true);
        
		// リスト表示用データ
		final List<Map<String, String>> mapList = createData();
		
		// アダプタの作成
		SimpleAdapter mbAdapter = new SimpleAdapter(
				this, 
				mapList,	// アイテムのリスト
				android.R.layout.simple_list_item_2,	// アイテム毎の設定（Xml） 
				new String[] {"title","comment"},	// アイテムの項目
				new int[] {android.R.id.text1, android.R.id.text2}//TextView のid
				);
		listView.setAdapter(mbAdapter);
		
        // リストの項目をクリックで選択する方法        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        		// Position 5 is the last row built by createData, the custom-range row; this index
        		// must change if the rows are reordered.
        		if(position==5){	// 日付指定削除   			
        			Intent intent = new Intent(DeleteMemoryActivity.this, DeletePickerActivity.class);
    				intent.setAction(android.content.Intent.ACTION_VIEW);
    				startActivity(intent);
    				
        		}else{
        			// Rows 0 to 4 map one-to-one onto the cases of deleteDialog's switch.
        			deleteDialog(position);        			
        		}       			
        	}});
        setContentView(listView);
	}

	/**
	 * Builds the six rows in the order that the click handler and deleteDialog switch on. Rows 0
	 * to 3 set the shared CalendarManager from today's date and read back its date fields for the
	 * caption, with " ～ " before an open start or " ～" after an open end. Rows 4 and 5 have fixed
	 * text.
	 */
	private List<Map<String, String>> createData() {
		 List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		 	
		 	// prevDay
			mCalendarManager.setPrevDay(nowYear,nowMonth,nowDay);
			Map<String, String> lineMap = new HashMap<String, String>();
			lineMap.put("title", "今日より前を消去");
			lineMap.put("comment", " ～ " + mCalendarManager.dataYear + "年" +
						mCalendarManager.dataMonth + "月" + mCalendarManager.dataDay + "日");
			dataList.add(lineMap);
			
			// nextDay
			mCalendarManager.setNextDay(nowYear,nowMonth,nowDay);
			// A fresh map is needed for each row; reusing the previous map would make two list
			// entries the same object, showing the same text.
			lineMap = new HashMap<String, String>();
			lineMap.put("title", "今日より後を消去");
			lineMap.put("comment", " " + mCalendarManager.dataYear + "年" +
						mCalendarManager.dataMonth + "月" + mCalendarManager.dataDay + "日" + " ～");
			dataList.add(lineMap);
			
			// prevMonth
			mCalendarManager.setPrevMonth(nowYear,nowMonth,nowDay);
			lineMap = new HashMap<String, String>();
			lineMap.put("title", "先月以前を消去");
			lineMap.put("comment", " ～ " + mCalendarManager.dataYear + "年" +
						mCalendarManager.dataMonth + "月" + mCalendarManager.dataDay + "日");
			dataList.add(lineMap);
			
			// nextMonth
			mCalendarManager.setNextMonth(nowYear,nowMonth,nowDay);
			lineMap = new HashMap<String, String>();
			lineMap.put("title", "来月以降を消去");
			lineMap.put("comment", " " + mCalendarManager.dataYear + "年" +
						mCalendarManager.dataMonth + "月" + mCalendarManager.dataDay + "日" + " ～");
			dataList.add(lineMap);

			// total
		    lineMap = new HashMap<String, String>();
	        /*タイトル*/
		    lineMap.put("title", "すべて消去");
	        /*説明*/
		    lineMap.put("comment", " すべてのメモを消去");
		    dataList.add(lineMap);
		    
		    // edit
		    lineMap = new HashMap<String, String>();
	        /*タイトル*/
		    lineMap.put("title", "直接指定して消去");
	        /*説明*/
		    lineMap.put("comment", " 日付を直接指定してメモを消去");
		    dataList.add(lineMap);
		
			return dataList;
	}
	
	/**
	 * Builds the title and message for rows 0 to 4 with the same CalendarManager setters as
	 * createData, then shows a confirm dialog. A position outside 0 to 4 leaves the title and
	 * message empty.
	 */
	public void deleteDialog(final int position){
		
		String title="";
		String message="";
		switch (position) {
			case 0:
				mCalendarManager.setPrevDay(nowYear,nowMonth,nowDay);
				title = "今日より前を消去";
				message = mCalendarManager.dataYear + "年" +
					mCalendarManager.dataMonth + "月" + mCalendarManager.dataDay + "日 以前のメモを消去します。";
				break;
			case 1:
				mCalendarManager.setNextDay(nowYear,nowMonth,nowDay);
				title = "今日より後を消去";
				message = mCalendarManager.dataYear + "年" +
					mCalendarManager.dataMonth + "月" + mCalendarManager.dataDay + "日 以降のメモを消去します。";
				break;
			case 2:
				mCalendarManager.setPrevMonth(nowYear,nowMonth,nowDay);
				title = "先月以前を消去";
				message = mCalendarManager.dataYear + "年" +
					mCalendarManager.dataMonth + "月" + mCalendarManager.dataDay + "日 以前のメモを消去します。";
				break;
			case 3:
				mCalendarManager.setNextMonth(nowYear,nowMonth,nowDay);
				title = "来月以降を消去";
				message = mCalendarManager.dataYear + "年" +
					mCalendarManager.dataMonth + "月" + mCalendarManager.dataDay + "日 以降のメモを消去します。";
				break;
			case 4:				
				title = "すべて消去";
				message = "すべてのメモを消去します。";
				break;
		}

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
	    builder.setPositiveButton("消去",
	            new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The setter is called again here, so the delete bounds depend only on
						// position and today's date, not on whatever the shared CalendarManager
						// last held.
						switch (position) {
							case 0:
								mCalendarManager.setPrevDay(nowYear,nowMonth,nowDay);
								// Ranges that end at a date start from 1900-01-01, and ranges that
								// start at a date end at 2100-12-31; these fixed bounds are the
								// outer limits of every delete here.
								mDataSQLiteManager.deleteScheduleData(1900, 1, 1,
										mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay);
								break;
							case 1:
								mCalendarManager.setNextDay(nowYear,nowMonth,nowDay);
								mDataSQLiteManager.deleteScheduleData(
										mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay,
										2100, 12, 31);
								break;
							case 2:
								mCalendarManager.setPrevMonth(nowYear,nowMonth,nowDay);
								mDataSQLiteManager.deleteScheduleData(1900, 1, 1,
										mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay);
								break;
							case 3:
								mCalendarManager.setNextMonth(nowYear,nowMonth,nowDay);
								mDataSQLiteManager.deleteScheduleData(
										mCalendarManager.dataYear, mCalendarManager.dataMonth, mCalendarManager.dataDay,
										2100, 12, 31);
								break;
							case 4:
								// Position 4 deletes the whole fixed span, from 1900-01-01 to
								// 2100-12-31.
								mDataSQLiteManager.deleteScheduleData(1900, 1, 1, 2100, 12, 31);
								break;
						}
						// This toast follows every positive click, including a position that
						// matched no case.
						Toast.makeText(
								getBaseContext(), "メモを消去しました",    
						        Toast.LENGTH_SHORT).show();

						dialog.dismiss();
					}  
			});
	    builder.setNegativeButton("やめる",
	        new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				    dialog.cancel();
				}
	    	});			
		
	    // The create() result is not kept; show() builds and shows its own dialog.
	    builder.create();
	    builder.show();
	}
	
	
}
