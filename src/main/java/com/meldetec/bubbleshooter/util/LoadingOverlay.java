/*
 * Puts a large indeterminate spinner, tinted with colorPrimary, at the center of the whole window
 * of an activity, and lets callers toggle it with show and hide. The constructor builds and
 * attaches the views immediately and leaves the spinner hidden. Because it adds views, it has to
 * run on the UI thread after the activity's content exists.
 */
package com.meldetec.bubbleshooter.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.meldetec.bubbleshooter.R;

public class LoadingOverlay {
    /** Context the overlay is attached to. */
    private Context context;
    /** Progress bar managed by this utility. */
    private ProgressBar progressBar;

    public LoadingOverlay(Context context) {
        this.context = context;

        ViewGroup rootView;

        // The context must be an activity; any other kind of context fails the cast.
        if (context instanceof FragmentActivity)
            rootView = ((FragmentActivity) context).findViewById(android.R.id.content);
        else
            rootView = ((AppCompatActivity) context).findViewById(android.R.id.content);

        // Climbing to the root view makes the overlay cover the whole decor rather than only the
        // content area.
        rootView = (ViewGroup) rootView.getRootView();

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        RelativeLayout wrappingLayout = new RelativeLayout(context);
        wrappingLayout.setGravity(Gravity.CENTER);
        wrappingLayout.addView(progressBar);

        rootView.addView(wrappingLayout, params);
        hide();
    }

    /**
     * Only the spinner's visibility changes; the full-size wrapping layout stays attached.
     */
    public void hide() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void show() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
