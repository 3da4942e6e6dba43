/*
 * RecyclerView adapter that lists beat tones by name without the file extension and ticks the row
 * whose position AppSettings has saved. A tap saves both the tapped position and that tone's name,
 * then rebinds all rows so the tick moves. After that it passes the position to the item listener,
 * if one is set.
 */
package com.dorvalia.metronome.dark.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvalia.metronome.dark.AppSettings;
import com.sy.metronome.R;

import bean.BeatTone;

import java.util.ArrayList;
import java.util.List;

import metronome.dialog.ItemClickListener;

public class AdapterBeatTone extends RecyclerView.Adapter<AdapterBeatTone.ToneHolder> {

    public Context context;
    /**
     * Starts empty, so getItemCount is 0 before setBeatTones; the setter keeps the list it is
     * given, not a copy.
     */
    public List<BeatTone> beatTones = new ArrayList<>();
    public ItemClickListener itemClickListener;

    public AdapterBeatTone(Context context) {
        this.context = context;
    }

    public void setBeatTones(List<BeatTone> beatTones) {
        this.beatTones = beatTones;
        // Rebinds everything, because the whole list may have changed.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ToneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ToneHolder(LayoutInflater.from(context).inflate(R.layout.item_beat_tone, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ToneHolder holder, int position) {
        String name = beatTones.get(position).getName();
        // Cuts at the last dot, so "tone01.wav" shows as "tone01". Each name must contain a dot,
        // since lastIndexOf returns -1 otherwise and substring(0, -1) throws.
        holder.nameText.setText(name.substring(0, name.lastIndexOf('.')));
        // The tick follows the saved position, not the name. INVISIBLE keeps the icon's space, so
        // names stay aligned.
        holder.checkIcon.setVisibility(position == AppSettings.getBeatTonePosition() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the holder's position at click time, because the position passed to
            // onBindViewHolder can be out of date after changes.
            int clicked = holder.getAdapterPosition();
            AppSettings.setBeatTonePosition(clicked);
            AppSettings.setBeatToneName(beatTones.get(clicked).getName());
            // Rebinds every row because both the old and the new ticked rows change.
            notifyDataSetChanged();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return beatTones.size();
    }

    public static class ToneHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView checkIcon;

        public ToneHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvToneName);
            checkIcon = itemView.findViewById(R.id.ivToneCheck);
        }
    }
}
