/*
 * Lists every stored anniversary in a ListView, lets the user add one, and on a tap shows a dialog
 * to edit or delete that row. The layout is built in code: a top bar holding the add button, a
 * one-pixel divider, then the list, whose ListAdapter is filled from
 * MemdaySQLiteManager.getMemdayList. Adding and editing both start MemdayEditActivity for a
 * result, and onActivityResult rebuilds the adapter from the database when the result is
 * RESULT_OK. Deleting goes through a second confirmation dialog that removes the row from both the
 * database and the adapter. Dates are shown with year, month or day 0 meaning every year, month or
 * day, and day 99 meaning a weekday rule.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class MemdayListActivity extends Activity {

	private IconDataManager mIconDataManager;
	private MemdaySQLiteManager mMemdaySQLiteManager;

	private ListAdapter adapter;
	private ListView listView;
	private Button addButton;

	private LinearLayout wholeLayout;

	/**
	 * Multiplier that turns the fixed sizes below into pixels, read from the system display
	 * metrics; at 3.0, topHeight 56 becomes 168 pixels.
	 */
	private float scaledDensity;
	private final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
	/**
	 * Heights in density units for the top bar and the add button, converted to pixels in
	 * setLayout.
	 */
	private final int topHeight = 56;
	private final int buttonHeight = 48;

	/**
	 * Request code shared by the add and edit launches; onActivityResult does not check it.
	 */
	private static final int SHOW_SUB_FORM = 0;

	/**
	 * Labels for day-99 rules: the first array is indexed by wnum, where 0 means every week and 1
	 * to 5 the nth occurrence, and the second by week, 0 being Sunday.
	 */
	private String[] weekNumStringArray = { "毎週", "第1", "第2", "第3", "第4", "第5" };
	private String[] weekStringArray = { "日曜日", "月曜日", "火曜日", "水曜日", "木曜日", "金曜日", "土曜日" };

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		mIconDataManager = new IconDataManager();
		mMemdaySQLiteManager = new MemdaySQLiteManager(this);

		setTitle("記念日の登録");

		// Must be read before setLayout, which sizes the bar and the button from it.
		scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;

		wholeLayout = new LinearLayout(this);
		wholeLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		wholeLayout.setOrientation(LinearLayout.VERTICAL);
        wholeLayout.setFitsSystemWindows(true);
		setLayout();
		setContentView(wholeLayout);
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result from MemdayEditActivity, add or edit, reloads the whole list from the
		// database and replaces the adapter, so later dialogs read positions from the new rows.
		if(resultCode == RESULT_OK){
			adapter = new ListAdapter(this, mMemdaySQLiteManager.getMemdayList());
			listView.setAdapter(adapter);
			// A position equal to the count lies past the last row, so the list scrolls toward its
			// end.
			listView.setSelection(adapter.getCount());
		}
	}

	private void setLayout(){
		// 上部の新規登録ボタン欄
		LinearLayout accountLayout = new LinearLayout(this);
		accountLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int)(topHeight * scaledDensity)));
		accountLayout.setOrientation(LinearLayout.HORIZONTAL);
		accountLayout.setGravity(Gravity.CENTER);
		wholeLayout.addView(accountLayout);

		addButton = new Button(this);
		addButton.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, (int)(buttonHeight*scaledDensity)));
		addButton.setTextSize(20);
		addButton.setText("記念日の新規登録");
		addButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// No extras are sent here, unlike the edit path in checkDialog, which passes the
				// row's id and fields.
				Intent intent = new Intent(MemdayListActivity.this, MemdayEditActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				startActivityForResult(intent, SHOW_SUB_FORM);
			}
		});
		accountLayout.addView(addButton);

		View line = new View(this);
		line.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, 1));
		line.setBackgroundColor(0xff404040);
		wholeLayout.addView(line);

		listView = new ListView(this);
		adapter = new ListAdapter(this, mMemdaySQLiteManager.getMemdayList());
		listView.setAdapter(adapter);
		listView.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the current adapter, and checkDialog reads the item from it.
				checkDialog(position);
			}
		});
		wholeLayout.addView(listView);
	}

	/**
	 * Builds a dialog for the tapped row showing its name and date rule. Edit reopens
	 * MemdayEditActivity with every field as an extra, Delete hands off to checkDeleteDialog, and
	 * the negative button only closes it. The fields are held as final locals so the listeners can
	 * use them after the dialog is shown. Example: year 0, month 5, day 99, wnum 2, week 0 shows
	 * 毎年 5月 第2日曜日.
	 */
	public void checkDialog(final int position) {
		// 引数の position からリストの項目の情報を取得する。
		final MemdayListItemBean item = (MemdayListItemBean) adapter.getItem(position);
		final int itemid = item.getId();
		final int year = item.getYear();
		final int month = item.getMonth();
		final int day = item.getDay();
		final int wnum = item.getWnum();
		final int week = item.getWeek();
		final String name = item.getName();
		final String icon = item.getIcon();

		// 「記念日」と「(年月日)」を合わせた文字列を生成
		StringBuilder alertMessage = new StringBuilder()
			.append(name)
			.append("\n\n");
		// Same formatting rules as getConditionString.
		if(year == 0){
			alertMessage.append("毎年 ");
		}else{
			alertMessage.append(year).append("年 ");
		}
		if(month == 0){
			alertMessage.append("毎月 ");
		}else{
			alertMessage.append(month).append("月 ");
		}
		if(day == 0){
			alertMessage.append("毎日 ");
		}else if(day == 99){
			// wnum and week are used as array indexes, so they must lie in 0 to 5 and 0 to 6.
			alertMessage.append(weekNumStringArray[wnum]).append(weekStringArray[week]);
		}else{
			alertMessage.append(day).append("日");
		}

		//AlertDialogの生成
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("記念日の確認");
		alertDialog.setMessage(alertMessage);
		// A resource id of 0 is never a valid drawable, so in that case the dialog is shown
		// without an icon.
		if(mIconDataManager.getIconResource(item.getIcon()) != 0){
			Drawable drawable = getResources().getDrawable(mIconDataManager.getIconResource(item.getIcon()));
			setColorFilter(drawable, getResources().getColor(R.color.iconColor_black));
			alertDialog.setIcon(drawable);
		}

		//OKボタンの設定
		alertDialog.setPositiveButton("編集",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MemdayListActivity.this, MemdayEditActivity.class);
						intent.setAction(Intent.ACTION_VIEW);
						// saveMemdayData updates the row when an existing _id is given and inserts
						// otherwise.
						intent.putExtra("id", itemid);
						intent.putExtra("year", year);
						intent.putExtra("month", month);
						intent.putExtra("day", day);
						intent.putExtra("wnum", wnum);
						intent.putExtra("week", week);
						intent.putExtra("name", name);
						intent.putExtra("icon", icon);
						startActivityForResult(intent, SHOW_SUB_FORM);
						dialog.cancel();
					}
				});

		//Neutralボタンの設定
		alertDialog.setNeutralButton("削除",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 削除確認ダイアログ
						checkDeleteDialog(itemid, position, name);
						dialog.cancel();
					}
				});

		//Cancelボタンの設定
		alertDialog.setNegativeButton("やめる",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		//AlertDialogの作成と表示
		alertDialog.create();
		alertDialog.show();
	}

	@SuppressWarnings("deprecation")
	private static void setColorFilter(Drawable obj, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
			obj.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
		}else{
			obj.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	/**
	 * Asks before deleting. On confirm it deletes the row by its _id and removes the item at
	 * position from the adapter, so the list updates without a reload; position must still point
	 * at the same item.
	 */
	public void checkDeleteDialog(final int itemid, final int position, final String name) {
		// 「削除」するための確認ダイアログの生成
		// 「記念日」を削除しますか？
		StringBuilder strbDelete = new StringBuilder()
			.append(name)
			.append(" を削除しますか？");

		//AlertDialogの生成
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("記念日の削除");
		alertDialog.setMessage(strbDelete);

		//OKボタンの設定
		alertDialog.setPositiveButton("削除",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mMemdaySQLiteManager.deleteMemdayData(itemid);
						// The adapter removal notifies the ListView itself, because ArrayAdapter
						// notifies on change by default.
						adapter.remove(adapter.getItem(position));
						dialog.cancel();
					}
				});

		//Cancelボタンの設定
		alertDialog.setNegativeButton("やめる",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		//AlertDialogの作成と表示
		alertDialog.create();
		alertDialog.show();
	}

	// 毎年 毎月 毎日 日曜日 などの条件式を生成
	private StringBuilder getConditionString(int year, int month, int day, int wnum, int week){
		StringBuilder str = new StringBuilder();
		if(year == 0){
			str.append("毎年 ");
		}else{
			str.append(year).append("年 ");
		}
		if(month == 0){
			str.append("毎月 ");
		}else{
			str.append(month).append("月 ");
		}
		if(day == 0){
			str.append("毎日 ");
		}else if(day == 99){
			str.append(weekNumStringArray[wnum]).append(weekStringArray[week]);
		}else{
			str.append(day).append("日");
		}
		return str;
	}

	// Custom Adapter
	class ListAdapter extends ArrayAdapter<MemdayListItemBean> {
		private LayoutInflater mInflater;

		public ListAdapter(Context context, List<MemdayListItemBean> objects) {
			// Resource id 0 is passed because getView is overridden and inflates its own layout.
			super(context, 0, objects);
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Inflates a new row only when the ListView has no recycled view to pass in.
				view = mInflater.inflate(R.layout.memday_row, null);
			}

			MemdayListItemBean item = getItem(position);

			if (item != null) { // nullチェック
				ImageView img;
				img = view.findViewById(R.id.IconImage);
				// Icon, black tint and padding are set on every bind, because a recycled view may
				// still carry another row's state.
				img.setImageResource(mIconDataManager.getIconResource(item.getIcon()));
				img.setColorFilter(getResources().getColor(R.color.iconColor_black), PorterDuff.Mode.SRC_IN);
				img.setPadding((int)(6*scaledDensity), (int)(6*scaledDensity), (int)(6*scaledDensity), (int)(6*scaledDensity));
				TextView name;
				name = view.findViewById(R.id.NameText);
				TextView month;
				month = view.findViewById(R.id.DayText);

				name.setText(item.getName());
				// The DayText view shows the full date rule, not only the month.
				month.setText(getConditionString(item.getYear(), item.getMonth(), item.getDay(), item.getWnum(), item.getWeek()));
			}
			return view;
		}
	}

}
