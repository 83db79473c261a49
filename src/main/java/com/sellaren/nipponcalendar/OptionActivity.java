/*
 * Shows the calendar's settings screen from a preference resource, and reports RESULT_OK to its
 * caller as soon as it is created.
 */
package com.sellaren.nipponcalendar;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class OptionActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.option_pref);
        setTitle("カレンダーの設定");

        setResult(RESULT_OK);
    }
}
