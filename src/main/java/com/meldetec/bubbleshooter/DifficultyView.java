/*
 * Compound view that shows one image chosen by difficulty and star count, looking up a drawable by
 * a name built from the two numbers.
 */
package com.meldetec.bubbleshooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldetec.bubbleshooter.util.AppUtils;

import java.util.Locale;

public class DifficultyView extends LinearLayout {

    private ImageView titleImage;

    public DifficultyView(Context context) {
        this(context, null);
    }

    public DifficultyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.difficult_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        titleImage = findViewById(R.id.title);
    }

    public void setDifficulty(int difficulty, int star) {
        // Difficulty 2 and star 3 give "button_difficulty_2_star_3"; Locale.US keeps the digits
        // ASCII, and getIdentifier returns 0 when no drawable has that name.
        String title = String.format(Locale.US, "button_difficulty_%d_star_%d", difficulty, star);
        int id = AppUtils.appContext.getResources().getIdentifier(title, "drawable", AppUtils.appContext.getPackageName());
        titleImage.setImageResource(id);
    }
}
