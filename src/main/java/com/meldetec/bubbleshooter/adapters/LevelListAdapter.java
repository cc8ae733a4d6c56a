/*
 * Shows one row per entry of the levels vector, numbered from 1, with zero to three stars and a
 * text colour taken from each level's stored result. A row's result is looked up under the key
 * startLevel plus its position, so the same adapter can show any run of levels. Taps on a row or
 * on any of its stars report the row's adapter position through one listener that is shared by
 * every instance of the adapter.
 */
package com.meldetec.bubbleshooter.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetec.bubbleshooter.R;
import com.meldetec.bubbleshooter.listeners.ValueListener;
import com.meldetec.bubbleshooter.helpers.FontManager;
import com.meldetec.bubbleshooter.data.ProgressStore;

import java.util.Vector;

/**
 * A simple list adapter to display the user's levels
 */
public class LevelListAdapter extends RecyclerView.Adapter {
    Context context;
    LayoutInflater inflater;
    private static final int GREY_COLOR = Color.rgb(192, 192, 192);
    private static final int BLACK_COLOR = Color.rgb(0, 0, 0);
    private Vector levels;
    private ProgressStore progressStore;
    private Typeface typeface;
    /**
     * Static, so the listener set last on any instance receives the clicks from rows of every
     * instance; it must be set before rows are clicked.
     */
    private static ValueListener levelClickListener;
    /**
     * Level number of the first row; it is added to a row position to form that row's
     * progress-store key.
     */
    int startLevel;

    public LevelListAdapter(Context context, Vector levels, ProgressStore progressStore, int startLevel) {
        this.context = context;
        this.levels = levels;
        this.progressStore = progressStore;
        this.startLevel = startLevel;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Maps a star count to the three star images: 0 or less clears all three, 1 and 2 fill that
     * many and clear star 3 through the shared last line, 3 fills all three and returns early, and
     * anything above 3 returns with the images left as they were.
     */
    private void setStars(LevelViewHolder holder, int result) {
        if (result <= 0) {
            holder.star1Button.setImageResource(R.drawable.star_unselected);
            holder.star2Button.setImageResource(R.drawable.star_unselected);
        } else if (result <= 1) {
            holder.star1Button.setImageResource(R.drawable.star);
            holder.star2Button.setImageResource(R.drawable.star_unselected);
        } else if (result <= 2) {
            holder.star1Button.setImageResource(R.drawable.star);
            holder.star2Button.setImageResource(R.drawable.star);
        } else if (result <= 3) {
            holder.star1Button.setImageResource(R.drawable.star);
            holder.star2Button.setImageResource(R.drawable.star);
            holder.star3Button.setImageResource(R.drawable.star);
            return;
        } else {
            return;
        }
        holder.star3Button.setImageResource(R.drawable.star_unselected);
    }

    /**
     * Sets every view the holder shows on each call, because recycled holders keep whatever the
     * previous row left in them.
     */
    public void bindLevel(LevelViewHolder holder, final int position) {
        holder.completionText.setTypeface(typeface);
        holder.completionText.setVisibility(View.GONE);
        holder.nameText.setText(String.valueOf(position + 1));

        FontManager.applyFont(context, new TextView[]{
                }, FontManager.FontFace.GROBOLD
        );


        // Example: with startLevel 10, position 2 is labelled 3 and reads the result stored under
        // key "12"; a result of 1.5 falls in (1, 2] and gives two stars and grey text, while 0,
        // negatives and anything over 3 give no stars and black text.
        final double result = progressStore.getLevelResult(String.valueOf(startLevel+position));
        if (result > 0.0 && result <= 1.0) {
            setStars(holder, 1);
            holder.nameText.setTextColor(GREY_COLOR);
        } else if (result > 1.0 && result <= 2.0) {
            setStars(holder, 2);
            holder.nameText.setTextColor(GREY_COLOR);
        } else if (result > 2.0 && result <= 3.0) {
            setStars(holder, 3);
            holder.nameText.setTextColor(GREY_COLOR);
        } else{
            setStars(holder, 0);
            holder.completionText.setText("");
            holder.completionText.setVisibility(View.GONE);
            holder.nameText.setTextColor(BLACK_COLOR);
        }

    }
    public void setLevelClickListener(ValueListener clickListener) {
        levelClickListener = clickListener;
    }

    /**
     * Swapping the store redraws every row, since each row's stars come from it.
     */
    public void setProgressStore(ProgressStore progressStore) {
        this.progressStore = progressStore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the levels vector, while each row reads only its
        // position and never the vector's elements.
        return levels.size();
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup views, int position) {
        View view = inflater.inflate(R.layout.row_item_level, views, false);
        return new LevelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder arg0, int position) {
        bindLevel((LevelViewHolder)  arg0, position);
    }

    /**
     * Holder for a level item
     */
    public class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout layout;
        TextView nameText;
        TextView completionText;
        ImageButton star1Button;
        ImageButton star2Button;
        ImageButton star3Button;

        /**
         * Looks up the row's views once; the row layout and all three stars use this holder as
         * their click listener, so tapping any of them selects the level.
         */
        public LevelViewHolder(View v) {
            super(v);
            CardView cardView = (CardView) v.findViewById(R.id.cvHome);
            layout = (LinearLayout) v.findViewById(R.id.layoutLevel);
            nameText = (TextView) v.findViewById(R.id.tvLevelName);
            completionText = (TextView) v.findViewById(R.id.tvLevelCompletion);
            star1Button = (ImageButton) v.findViewById(R.id.btn_star_rate1);
            star2Button = (ImageButton) v.findViewById(R.id.btn_star_rate2);
            star3Button = (ImageButton) v.findViewById(R.id.btn_star_rate3);
            layout.setOnClickListener(this);
            star1Button.setOnClickListener(this);
            star2Button.setOnClickListener(this);
            star3Button.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the 0-based adapter position, not the displayed number or the
            // startLevel-based key.
            levelClickListener.onValue(getAdapterPosition());
        }
    }
}
