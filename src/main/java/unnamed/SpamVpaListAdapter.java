package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the blocked VPAs; tapping a row hands its block reference to the listener.
 */
public class SpamVpaListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<SpamVpaItem> items;
    private final SpamVpaActionListener listener;

    public SpamVpaListAdapter(Context context, ArrayList<SpamVpaItem> items, SpamVpaActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SpamVpaItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        final SpamVpaItem item = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getVpaAddress());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.handleResponse(item.getSpamRefNo());
            }
        });
        return row;
    }
}
