/*
 * Shows a preference screen built from the item_pref resource, under a fixed Japanese title.
 */
package com.sellaren.nipponcalendar;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class ItemCheckBoxActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.item_pref);
		
		setTitle("表示項目の設定");
	}
}
