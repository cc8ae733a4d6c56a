/*
 * Shows the live results of a Firestore query as cards, turning each document into a GameEvent and
 * filling in its photo, name, email and points. Row storage and change handling come from
 * FirestoreAdapter; this class only builds and binds the views. Tapping a card hands the bound
 * GameEvent to a click listener held in a static field shared by all instances.
 */
package com.meldetec.bubbleshooter.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.meldetec.bubbleshooter.R;
import com.meldetec.bubbleshooter.listeners.ResultListener;
import com.meldetec.bubbleshooter.model.GameEvent;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;

public class RestaurantAdapter extends FirestoreAdapter<RestaurantAdapter.RestaurantViewHolder> {

    /**
     * Static, so setClickListener on any instance replaces the listener for the cards of every
     * instance.
     */
    private static ResultListener clickListener;
    Context context;

    public RestaurantAdapter(Context context, Query query) {
        super(query);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final RestaurantViewHolder holder, int position) {
        DocumentSnapshot snapshot = getSnapshot(position);
        bindRestaurant(holder, snapshot);
    }

    public void bindRestaurant(RestaurantViewHolder holder, DocumentSnapshot snapshot){
        final GameEvent event = snapshot.toObject(GameEvent.class);
        // The document id is copied onto the event so that a click listener receives it along with
        // the data.
        event.setId(snapshot.getId());

        // Glide shows the default avatar while the photo loads and also when it cannot be loaded.
        com.bumptech.glide.RequestBuilder requestBuilder =  com.bumptech.glide.Glide.with(context).load(event.getPhoto());
        requestBuilder.placeholder(R.drawable.default_avata);
        requestBuilder.error(R.drawable.default_avata);
        requestBuilder.into(holder.image);
        holder.nameText.setText(event.getName());
        holder.categoryText.setText(event.getEmail());
        // Concatenating with an empty string turns the point value into text before setText,
        // whatever its type.
        holder.pointText.setText("" + event.getPoint());
        // A new handler is set on each bind so that a recycled card always reports its current
        // event; the null check covers clicks that come before any listener is set.
        holder.cardView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (clickListener!=null)
                    clickListener.onResult(event);
            }
        });
    }

    public void setClickListener(ResultListener clickListener){
        this.clickListener = clickListener;
    }


    @Override
    public RestaurantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_restaurant, parent, false);
        return new RestaurantViewHolder(view, viewType);
    }

    @Override
    protected void onError(FirebaseFirestoreException e) {
        throw new AbstractMethodError();
    }

    @Override
    protected void onDataChanged() {
        throw new AbstractMethodError();
    }


    public static class RestaurantViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardView;
        ImageView image;
        TextView nameText;
        TextView categoryText;
        TextView pointText;

        public RestaurantViewHolder(View itemView, int type) {
            super(itemView);

            // Each id must exist in the item_restaurant layout, otherwise findViewById returns
            // null for that field.
            cardView = (CardView) itemView.findViewById(R.id.cvWords);
            image = (ImageView) itemView.findViewById(R.id.restaurant_item_image);
            nameText = (TextView) itemView.findViewById(R.id.restaurant_item_name);
            categoryText = (TextView) itemView.findViewById(R.id.restaurant_item_category);
            pointText = (TextView) itemView.findViewById(R.id.textPoint);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
