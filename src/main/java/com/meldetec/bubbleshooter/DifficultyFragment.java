/*
 * Builds the difficulty screen in code: a vertical list of six DifficultyView rows, one for each
 * difficulty from 1 to 6, each showing the score stored for THEME and that difficulty. A tap opens
 * the level select screen through Navigator, with the difficulty as a string argument. The list
 * sits inside a ScrollView, which holds a single child, so all six rows stay reachable on a short
 * screen.
 */
package com.meldetec.bubbleshooter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.meldetec.bubbleshooter.helpers.Navigator;
import com.meldetec.bubbleshooter.util.AppPreferences;

/**
 * Lists the six difficulties with the stars earned in each; a tap opens that difficulty's levels.
 */
public class DifficultyFragment extends Fragment {

    /** The game has one theme; its scores are the stars earned per difficulty. */
    public static final int THEME = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int difficulty = 1; difficulty <= 6; difficulty++) {
            DifficultyView view = new DifficultyView(getActivity());
            view.setDifficulty(difficulty, AppPreferences.getThemeScore(THEME, difficulty));
            // Copied into a final local so each listener keeps its own difficulty, because the
            // changing loop variable cannot be captured.
            final String argument = Integer.toString(difficulty);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("difficulty", argument);
                    Navigator.getInstance().navigateTo(Navigator.Screen.LEVEL_SELECT, args);
                }
            });
            list.addView(view);
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(list);
        return scroll;
    }
}
