/*
 * Displays one icon per given share target plus a final extra entry, and starts a send intent
 * carrying the image Uri when an icon is tapped. Rows map directly to list indices, and the
 * position just past the end of the list is the extra entry. Both share methods build a fresh
 * ACTION_SEND intent of type image/jpeg in the shared intent field and log a tap event before
 * starting it.
 */
package com.minozo.fastrack.timeline.views.adapters;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lanvivel.commons.analytics.CloveAnalyticsEvent;

import com.minozo.fastrack.R;

import java.util.List;

import unnamed.AppUtils;

/**
 * Recycler adapter listing the apps the timeline image can be shared with,
 * followed by a "more" entry that opens the system chooser.
 */
public class ShareTimelineRecyclerAdapter extends RecyclerView.Adapter<ShareTimelineRecyclerAdapter.ShareViewHolder> {

    Context mContext;
    private final List<ActivityInfo> info;
    PackageManager pm;
    private  final  Uri imageFile;
    private Intent intent;

    public ShareTimelineRecyclerAdapter(List<ActivityInfo> List, Uri imageFile, Context context) {
        this.info = List;
        this.imageFile=imageFile;
        mContext=context;
        // Cached once so that each bind can load target icons without fetching the package manager
        // again.
        pm = mContext.getPackageManager();
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_item, parent, false);
        return new ShareViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder holder, final int position) {
        // getItemCount is one more than the list size, so with three targets positions 0 to 2 show
        // their icons and position 3 shows the more_filled icon that opens the chooser.
        if (position==info.size()){
            holder.shareIv.setImageResource(R.drawable.more_filled);
            // A listener is set on every bind because holders are recycled and would otherwise
            // keep the click action of the row they showed before.
            holder.shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share();
                }
            });
        }
        else {
            final ActivityInfo activityInfo = info.get(position);
            Drawable d = activityInfo.loadIcon(pm);
            holder.shareIv.setImageDrawable(d);
            holder.shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share(activityInfo);

                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // The extra item is the chooser entry that onBindViewHolder handles.
        return info.size()+1;
    }

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.share_iv)
        public ImageView shareIv;

        public ShareViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void share(ActivityInfo activityInfo){
        intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP,"share image","share screen","activity");
        intent.putExtra(Intent.EXTRA_STREAM, imageFile);
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        // Naming the component sends the intent straight to that activity; with null the intent
        // stays implicit and the system resolves it.
        if (activityInfo != null) {
            ComponentName name = new ComponentName(activityInfo.packageName, activityInfo.name);
            intent.setComponent(name);
        }
        mContext.startActivity(intent);
    }

    public void share(){
        AppUtils.logAnalyticsEvent(CloveAnalyticsEvent.TAP,"share image","share screen","activity");
        intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, imageFile);
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        // Unlike share(ActivityInfo), no component is set here, so the chooser lists every app
        // that can handle the send intent.
        mContext.startActivity(Intent.createChooser(intent, "Share with"));
    }
}
