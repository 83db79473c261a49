// Stand-in for androidx.preference's PreferenceManager: hands on to the framework's, so every
// screen reads the store that the framework PreferenceActivity screens write.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
