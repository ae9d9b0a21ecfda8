/*
 * Lists fitness notifications from a list the caller passes in, showing each sender's name,
 * message, date and circular default photo. removeNotification drops a row from the list and from
 * the AppSessionHolder store. It also offers a snackbar undo that puts the row back in both. The
 * adapter keeps the caller's list by reference, so changes to that list need a notify call to keep
 * the rows in step.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.model.FitnessNotificationData;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter {
    private final String TAG = NotificationAdapter.class.getSimpleName();
    Context context;
    ArrayList<FitnessNotificationData> notifications;
    /**
     * Shared session store that mirrors the deletions and undos made in this list.
     */
    AppSessionHolder notificationManager = AppSessionHolder.getInstance();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NotificationViewHolder) holder, position);
    }


    public NotificationAdapter(Context context, ArrayList<FitnessNotificationData> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    public NotificationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fitness_message_item, parent, false);
        NotificationViewHolder viewHolder = new NotificationViewHolder(v);
        return viewHolder;
    }

    public void bindViewHolder(final NotificationViewHolder holder, final int position) {

        notifications.get(position).getType().equalsIgnoreCase(context.getResources().getString(R.string.congratulate_text));


        holder.messageText.setText(notifications.get(position).getMessage());
        holder.nameText.setText(notifications.get(position).getSenderUserName());

        // The photo URL is derived from the sender's user id, not taken from the notification. It
        // is stored as the view's tag so the callback below ignores an image that arrives after
        // the holder has been rebound to another row.
        final String dpURl = ImageLoader.getDefaultDpUrl(notifications.get(position).getSenderUserId());
        holder.photoView.setTag(dpURl);
        ImageLoader.loadImage(context,dpURl,new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                applyBitmap((Bitmap)resource, transition);
            }
            public void applyBitmap(Bitmap resource, Transition<? super Bitmap> transition) {
                if (!dpURl.equals(holder.photoView.getTag())) {
                    return;
                }
                Bitmap bitmap = AppUtils.toCircleBitmap(resource);
                holder.photoView.setImageBitmap(bitmap);
            }
        });

        holder.dateText.setText(notifications.get(position).getDate());

    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list is set.
        if (notifications != null && notifications.size() > 0)
            return notifications.size();
        else
            return 0;
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView photoView;
        public TextView nameText;
        public TextView messageText;
        public TextView dateText;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            photoView = (ImageView) itemView.findViewById(R.id.notification_photo_iv);
            nameText = (TextView) itemView.findViewById(R.id.notification_name_tv);
            messageText = (TextView) itemView.findViewById(R.id.notification_message_tv);
            dateText = (TextView) itemView.findViewById(R.id.notification_date_tv);
            this.itemView = itemView;
        }
    }

    /**
     * Expects a holder that is still bound to this adapter; getAdapterPosition returns NO_POSITION
     * (-1) otherwise. Position and item are captured before removal so the undo can put the same
     * item back at the same index, for example back at index 2 after row 2 was deleted.
     */
    public void removeNotification(final RecyclerView.ViewHolder holder, final RecyclerView recyclerView) {
        final int position = holder.getAdapterPosition();
        final FitnessNotificationData item = notifications.get(position);
        Snackbar snackbar = Snackbar
                .make(recyclerView, R.string.message_removed, Snackbar.LENGTH_LONG);


        int undoColor = ContextCompat.getColor(context, R.color.white_color);
        snackbar.setActionTextColor(undoColor);

        snackbar.setAction(R.string.undo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo restores the row locally, scrolls to it and re-adds it to the store from
                // its fields; the store's restore call takes no notification id.
                notifications.add(position, item);
                notifyItemInserted(position);
                recyclerView.scrollToPosition(position);
                notificationManager.restoreNotification(item.getSenderUserId(), item.getSenderUserName(), item.getType(), item.getMessage(), item.getDate());


            }
        });

        snackbar.show();

        // notifyItemRemoved animates only this row instead of redrawing the whole list.
        notifications.remove(position);
        notifyItemRemoved(position);
        Log.d(TAG,"row position" +item.getNotificationId());
        // Deletes from the store by notification id, keeping the store in step with the list
        // unless the user taps undo.
        notificationManager.deleteNotification(item.getNotificationId());

        AppUtils.logFirebaseEvent((new AnalyticsEventBuilder())
                .setEventName(FirebaseEventParams.EventName.KH_TAP)
                .setScreenName(FirebaseEventParams.ScreenName.FIT_SOCIAL_BUDDY_MESSAGE)
                .setUiElementValue("buddy_message_card")
                .setDescriptionText("delete_buddy_message")
                .addParam("kh_react_name", "applaud"));


    }

    /**
     * Swaps in a new list and redraws every row.
     */
    public void setNotifications(ArrayList<FitnessNotificationData> data) {
        this.notifications = data;
        notifyDataSetChanged();
    }
}
