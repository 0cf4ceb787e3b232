/*
 * Binds a shared list of Ringtone models to rows inflated from item_ringtone. Each row shows the
 * title, a stop or play background chosen by the playing flag, and a favorite or not-favorite
 * image. Every ViewHolder is itself the click listener for its row container and its three
 * buttons. On a click it looks up the row's current adapter position, then sends a container tap
 * to the FavoriteListener and any button tap to the ItemActionListener, which must tell the
 * buttons apart by the view's id.
 */
package com.soltania.aghani_hindiya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltania.aghani_hindiya.R;
import com.soltania.aghani_hindiya.model.Ringtone;

import java.util.ArrayList;

/**
 * The rows of the ringtone list: title, favorite mark and the play, comment and settings buttons.
 */
public class RingtoneAdapter extends RecyclerView.Adapter<RingtoneAdapter.ViewHolder> {

    /**
     * Called with the tapped button (ibPlayer, ibComment or ibSettings) of a row.
     */
    public interface ItemActionListener {
        void onItemClick(int position, View v);
    }

    /**
     * Called with the row's container when the row is tapped.
     */
    public interface FavoriteListener {
        void onFavoriteClick(int position, View v);
    }

    /**
     * Held by reference, not copied. getItemCount and onBindViewHolder read it on every call, so
     * the owner's edits to the list or its models show once the rows are bound again.
     */
    private final ArrayList<Ringtone> ringtones;
    private final Context context;
    /**
     * Null until setOnItemActionListener is called. onClick calls it without a check, so a button
     * tap before then throws a NullPointerException; favoriteListener behaves the same for
     * container taps.
     */
    private ItemActionListener itemActionListener;
    private FavoriteListener favoriteListener;

    public RingtoneAdapter(ArrayList<Ringtone> ringtones, Context context) {
        this.ringtones = ringtones;
        this.context = context;
    }

    public void setOnItemActionListener(ItemActionListener listener) {
        itemActionListener = listener;
    }

    public void setOnFavoriteListener(FavoriteListener listener) {
        favoriteListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ringtone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Ringtone ringtone = ringtones.get(position);
        holder.tvTitle.setText(ringtone.getTitle());
        // The play or stop icon goes in as the button's background, not its image, so callers that
        // check the icon must read the background.
        holder.ibPlayer.setBackgroundResource(ringtone.isPlaying() ? R.drawable.ic_stop : R.drawable.ic_play);
        holder.ivFavorite.setImageResource(ringtone.isFavorite() ? R.drawable.ic_favorite : R.drawable.ic_not_favorite);
    }

    @Override
    public int getItemCount() {
        return ringtones.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final LinearLayout containerRingtone;
        final TextView tvTitle;
        final ImageView ivFavorite;
        final ImageButton ibPlayer;

        ViewHolder(View itemView) {
            super(itemView);
            containerRingtone = itemView.findViewById(R.id.containerRingtone);
            tvTitle = itemView.findViewById(R.id.tvRingtoneTitle);
            ivFavorite = itemView.findViewById(R.id.ivFavorite);
            ibPlayer = itemView.findViewById(R.id.ibPlayer);

            containerRingtone.setOnClickListener(this);
            ibPlayer.setOnClickListener(this);
            itemView.findViewById(R.id.ibComment).setOnClickListener(this);
            itemView.findViewById(R.id.ibSettings).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read at click time rather than stored at bind time, because a recycled holder may
            // now show another row. It is NO_POSITION while the row is being removed or before
            // layout, and those taps are dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the container counts as a favorite tap. ibPlayer, ibComment and ibSettings all
            // reach onItemClick with the tapped view, so the listener must branch on v.getId().
            if (v.getId() == R.id.containerRingtone) {
                favoriteListener.onFavoriteClick(position, v);
            } else {
                itemActionListener.onItemClick(position, v);
            }
        }
    }
}
