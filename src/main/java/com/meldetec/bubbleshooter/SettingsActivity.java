package com.meldetec.bubbleshooter;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The options: sound and "don't rush me", stored in the default shared preferences where
 * AppPreferences reads them.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PreferenceActivity saves each change as it is made. There is no separate save step.
        addPreferencesFromResource(R.xml.preferences);
    }
}
