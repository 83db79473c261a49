/*
 * A preference entry that, when tapped, builds a fresh VersionDialogData and shows its version
 * dialog with the context kept from construction.
 */
package com.sellaren.nipponcalendar;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class VersionDialogPreference extends DialogPreference {
    private Context mContext;
    
	public VersionDialogPreference(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		this.mContext = context;
	}
	
	@Override
	public void onClick() {
		VersionDialogData data = new VersionDialogData();
		data.createDialog(mContext);
	}
}
