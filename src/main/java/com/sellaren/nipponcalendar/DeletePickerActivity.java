/*
 * Lets the user pick a custom start and end date on two DatePickers, then deletes the memos in
 * that span after confirmation. onCreate loads the layout, sets both pickers to today and
 * registers this activity as their date listener. The delete button passes both dates, with
 * 1-based months, to deleteDialog, which checks that the start is not after the end and then shows
 * a confirm dialog whose positive button calls DataSQLiteManager.deleteScheduleData; otherwise it
 * shows an error toast.
 */
package com.sellaren.nipponcalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

public class DeletePickerActivity extends Activity implements DatePicker.OnDateChangedListener {

		private DatePicker beforeDatePicker;
		private DatePicker afterDatePicker;
		private Button deleteButton;
		private DataSQLiteManager mDataSQLiteManager;
		
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("メモの消去");
        setContentView(R.layout.delete_picker);
        mDataSQLiteManager = new DataSQLiteManager(this);
        
        Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR);	
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        
        beforeDatePicker = (DatePicker) findViewById(R.id.BeforeDatePicker);
        afterDatePicker = (DatePicker) findViewById(R.id.AfterDatePicker);
                
        // DatePicker months are zero-based, so the 1-based month is shifted back by one; for
        // example a stored 3 becomes 2.
        beforeDatePicker.init(mYear, mMonth - 1, mDay, this);
        afterDatePicker.init(mYear, mMonth - 1, mDay, this);
       
        deleteButton = (Button) findViewById(R.id.DeleteButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each getMonth() result gets one added, so deleteDialog works with 1-based
				// months, the same convention DeleteMemoryActivity uses.
				deleteDialog(beforeDatePicker.getYear(),
						beforeDatePicker.getMonth() + 1,
						beforeDatePicker.getDayOfMonth(),
						afterDatePicker.getYear(),
						afterDatePicker.getMonth() + 1,
						afterDatePicker.getDayOfMonth());
			}
        	
        });
        
	}

	@Override
	public void onDateChanged(DatePicker view, int year,
			int monthOfYear, int dayOfMonth) {
		// Writes the reported date back into the picker that raised the change.
		view.updateDate(year, monthOfYear, dayOfMonth);
	}
	
	/**
	 * Start and end are compared as year, then month, then day. A smaller start year passes; an
	 * equal year needs a smaller month; an equal year and month need start day <= end day. For
	 * example, 12/31 of one year to 1/1 of the next passes on the year test, and a single day
	 * (start equal to end) also passes.
	 */
	public void deleteDialog(final int beforeYear, final int beforeMonth, final int beforeDay,
			final int afterYear, final int afterMonth, final int afterDay){	
		if( ((beforeYear == afterYear) && (beforeMonth == afterMonth) && (beforeDay <= afterDay))
				||
			((beforeYear == afterYear) && (beforeMonth < afterMonth))
				||
			(beforeYear < afterYear)
		){		
			String title = "メモの消去";
			String message = beforeYear + "年" +
				beforeMonth + "月" + beforeDay + "日 から " + afterYear + "年" +
				afterMonth + "月" + afterDay + "日 までのメモを消去します。";
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(title);
	        builder.setMessage(message);
		    builder.setPositiveButton("消去",
		            new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The range is read again from the pickers at click time, not taken
							// from this method's parameters.
							mDataSQLiteManager.deleteScheduleData(
									beforeDatePicker.getYear(),
									beforeDatePicker.getMonth() + 1,
									beforeDatePicker.getDayOfMonth(),
									afterDatePicker.getYear(),
									afterDatePicker.getMonth() + 1,
									afterDatePicker.getDayOfMonth());
							dialog.dismiss();
							Toast.makeText(
									getBaseContext(), "メモを消去しました",    
							        Toast.LENGTH_SHORT).show();
						}  
				});
		    builder.setNegativeButton("やめる",
		        new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					    dialog.cancel();
					}
		    	});			
			
		    builder.create();
		    builder.show();
		    
		}else{
			// A start after the end only shows this toast; no dialog opens and nothing is deleted.
			Toast.makeText(
					this, "適正な日付の範囲を指定してください",    
			        Toast.LENGTH_SHORT).show();
		}
	}

}
