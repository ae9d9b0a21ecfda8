package com.minozo.fastrack.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.minozo.fastrack.R;
import com.minozo.fastrack.timeline.PlaceSelectListener;

import java.util.List;

/**
 * Places found near a check-in: name and address per row; a tap reports the row's position.
 */
public class TimelinePlacesAdapterNew extends RecyclerView.Adapter<TimelinePlacesAdapterNew.PlaceViewHolder> {

    private final Context mContext;
    private final List<AutocompletePrediction> mPlaces;
    private final PlaceSelectListener mPlaceSelectListener;

    public TimelinePlacesAdapterNew(Context context, List<AutocompletePrediction> places, PlaceSelectListener placeSelectListener) {
        mContext = context;
        mPlaces = places;
        mPlaceSelectListener = placeSelectListener;
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.timeline_place_item, parent, false);
        return new PlaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        AutocompletePrediction place = mPlaces.get(position);
        holder.mPlaceName.setText(place.getPrimaryText(null));
        holder.mPlaceAddress.setText(place.getFullText(null));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPlaceSelectListener.onTimePlaceSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPlaces.size();
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView mPlaceName;
        TextView mPlaceAddress;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            mPlaceName = (TextView) itemView.findViewById(R.id.place_name);
            mPlaceAddress = (TextView) itemView.findViewById(R.id.place_address);
        }
    }
}
