/*
 * Shows a fixed list of reminder intervals in minutes as radio-style rows and keeps one of them
 * selected. Each row's string is compared case-insensitively with the stored selection; tapping a
 * row or its button stores the new value, reports it to the hosting context as a ReminderListener,
 * and redraws all rows so only the match stays checked.
 */
package com.minozo.fastrack.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minozo.fastrack.R;
import com.minozo.fastrack.listener.ReminderListener;
import com.minozo.fastrack.views.viewholders.ReminderViewHolder;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderViewHolder> {

    private final String[] timeRange;
    private final Context context;
    private String mSelectedItem;
    /**
     * selectedItem must not be null, since every bind calls equalsIgnoreCase on it; a value
     * outside the list, such as "20", leaves every row unchecked.
     */
    public ReminderAdapter(Context context, String selectedItem) {
        this.context = context;
        mSelectedItem = selectedItem;
        timeRange = new String[]{"15","30","45", "60","90","120"};

    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.reminder_time_item, parent, false);
        return new ReminderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReminderViewHolder holder, final int position) {
        final String timeNo = timeRange[position];
        holder.mTime.setText(timeNo + " min");

        if (mSelectedItem.equalsIgnoreCase(timeNo)) {
            holder.mBtn.setChecked(true);
        } else {
            holder.mBtn.setChecked(false);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mSelectedItem.equalsIgnoreCase(timeNo)) {
                    mSelectedItem = timeNo;
                    holder.mBtn.setChecked(true);
                    // The context must implement ReminderListener, or this cast throws
                    // ClassCastException on the first tap of a new value.
                    ReminderListener mListener = (ReminderListener) context;
                    if (mListener != null) {
                        mListener.onReminderSelected(mSelectedItem);
                    }
                    // Rebinding all rows unchecks the previous choice; tapping the row already
                    // selected does nothing.
                    notifyDataSetChanged();
                }
            }
        });
        // Same handling as the row, so a tap on the button itself also changes the selection.
        holder.mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mSelectedItem.equalsIgnoreCase(timeNo)) {
                    mSelectedItem = timeNo;
                    holder.mBtn.setChecked(true);
                    ReminderListener mListener = (ReminderListener) context;
                    if (mListener != null) {
                        mListener.onReminderSelected(mSelectedItem);
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return timeRange.length;
    }

}
