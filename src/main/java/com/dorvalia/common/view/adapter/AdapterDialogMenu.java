/*
 * Shows a list of strings as tappable rows in a RecyclerView, one row per entry of items, with an
 * optional text color for each row taken by position from textColors. The caller must set context
 * and items before the adapter is attached, because view creation inflates through context and
 * getItemCount reads items.size().
 */
package com.dorvalia.common.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.web.WebLayoutRes;
import app.web.WebViewIds;

public class AdapterDialogMenu extends RecyclerView.Adapter<AdapterDialogMenu.MenuViewHolder> {

    /**
     * Indexed by adapter position. It may be null, or shorter than items; rows with no matching
     * color keep the color from the layout.
     */
    public int[] textColors;
    public Context context;
    public List<String> items;

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(context).inflate(WebLayoutRes.dialogMenuItem, null));
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        holder.titleView.setText(items.get(position));
        // Any failure here, such as position 3 when only three colors exist, is swallowed so the
        // row still binds with its text.
        try {
            if (textColors != null) {
                holder.titleView.setTextColor(textColors[position]);
            }
        } catch (Exception ignore) {
        }
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback(AdapterDialogMenu.this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static MenuCallback getCallback(AdapterDialogMenu adapter) {
        return null;
    }

    public interface MenuCallback {
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            this.titleView = itemView.findViewById(WebViewIds.menuTitle);
        }
    }

}
