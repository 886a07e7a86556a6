/*
 * RecyclerView adapter that lists fixed strings from a resource array, one TextView row per
 * string.
 */
package com.daltedex.module_plane.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.plane_module.R;

/**
 * Rows of the shop's privilege card tab, one per item of the home_privilege_cards array.
 */
public class PrivilegeCardAdapter extends RecyclerView.Adapter<PrivilegeCardAdapter.ViewHolder> {
    private final Context mContext;
    private final String[] mCards;

    public PrivilegeCardAdapter(Context context) {
        mContext = context;
        // Read once at construction, so the row count never changes afterwards.
        mCards = context.getResources().getStringArray(R.array.home_privilege_cards);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a TextView, or this cast throws.
        return new ViewHolder((TextView) LayoutInflater.from(mContext).inflate(R.layout.item_privilege_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes the array directly and stays in range because getItemCount returns its
        // length.
        holder.card.setText(mCards[position]);
    }

    @Override
    public int getItemCount() {
        return mCards.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView card;

        ViewHolder(TextView itemView) {
            super(itemView);
            // The row view itself is the text view, so no lookup is needed.
            card = itemView;
        }
    }
}
