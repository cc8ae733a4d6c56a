package com.meldetec.bubbleshooter;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.meldetec.bubbleshooter.helpers.Navigator;
import com.meldetec.bubbleshooter.util.AppUtils;

/**
 * Hosts the fragment container that Navigator fills, starting on the menu.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each new instance replaces this static reference, including after a configuration
        // change.
        AppUtils.fragmentActivity = this;
        // After a configuration change the fragment manager restores the screen that was showing.
        if (savedInstanceState == null) {
            Navigator.getInstance().navigateTo(Navigator.Screen.MENU);
        }
    }

    @Override
    public void onBackPressed() {
        // goBack returns true when no screen is left to go back to.
        if (Navigator.getInstance().goBack()) {
            // Back on the first screen closes the app.
            finish();
        }
    }
}
