/*
 * RecyclerView adapter for a list of Plane objects. It inflates one row layout per item and binds
 * the name, description and formatted price. The list passed in is used directly, so later changes
 * to it need a notify call before they show.
 */
package com.daltedex.module_plane.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.module_plane.model.Plane;
import com.daltedex.plane_module.R;

import java.util.List;

/**
 * Rows of the shop's plane factory tab: name, description and price of each plane.
 */
public class PlaneFactoryAdapter extends RecyclerView.Adapter<PlaneFactoryAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Not copied; every bind and count reads the caller's list.
     */
    private final List<Plane> mPlanes;

    public PlaneFactoryAdapter(Context context, List<Plane> planes) {
        mContext = context;
        mPlanes = planes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_plane_factory, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Plane plane = mPlanes.get(position);
        holder.name.setText(plane.name);
        holder.description.setText(plane.description);
        // The price fills the home_plane_price string resource as its format argument.
        holder.price.setText(mContext.getString(R.string.home_plane_price, plane.price));
    }

    @Override
    public int getItemCount() {
        return mPlanes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding only sets text.
            name = itemView.findViewById(R.id.tv_plane_name);
            description = itemView.findViewById(R.id.tv_plane_desc);
            price = itemView.findViewById(R.id.tv_plane_price);
        }
    }
}
