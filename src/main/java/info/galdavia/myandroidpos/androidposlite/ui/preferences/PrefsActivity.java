/*
 * Settings screen that inflates its preference items from an XML resource. PreferenceActivity
 * saves those edits to the app's default shared preferences. On creation it also opens a separate
 * private preferences file, "myCredentials", into sharedpreferences.
 */
package info.galdavia.myandroidpos.androidposlite.ui.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import info.galdavia.myandroidpos.androidposlite.R;

public class PrefsActivity extends PreferenceActivity {

    private Preference buttonMap;
    private Preference buttonStorage;
    SharedPreferences sharedpreferences;
    ListPreference warehousePreference;
    SharedPreferences SP;
    public static final String MisCREDENCIALES = "misCredenciales" ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // MODE_PRIVATE keeps this file readable only by this app.
        sharedpreferences = getSharedPreferences("myCredentials", MODE_PRIVATE);
    }

}
