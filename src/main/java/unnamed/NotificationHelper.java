/*
 * Turns an incoming RequestMoneyCMMessage into a system notification through one shared instance.
 * Each call first posts a NotificationReceivedEvent on the bus. A COLLECT message also records the
 * collect in CollectStorage, posts a CollectRequestEvent and opens the collect inbox when tapped;
 * any other type opens the transaction detail screen for its order id. The instance's
 * notificationCounter supplies both the PendingIntent request code and the notification id, and it
 * is advanced after each notify.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.lorveren.payment.upi.TxnDetailActivity;
import com.lorveren.payment.upi.UpiCollectInbox;
import com.lorveren.payment.upi.models.RequestMoneyCMMessage;

public class NotificationHelper {

    private static final String CHANNEL_ID = "reflex_fcm_default_channel";
    /**
     * It is not saved anywhere, so ids restart at 0 whenever the class is loaded again, and a new
     * notification can then replace an old one still on screen.
     */
    private int notificationCounter = 0;
    private static NotificationHelper instance = new NotificationHelper();

    public static synchronized NotificationHelper getInstance() {
        return instance;
    }

    public void showNotification(Context context, RequestMoneyCMMessage message) {

        // Let listeners know that a notification has arrived
        NotificationReceivedEvent collectReceivedEvent = new NotificationReceivedEvent();
        BusProvider.getInstance().getBus().post(collectReceivedEvent);

        String title = message.getTitle();
        String messageText = message.getMessage();

        Intent activityIntent = null;
        // The type is compared as a string, so only the exact value COLLECT takes this branch.
        if (message.getNotificationType().equals("COLLECT")) {
            CollectStorage.onCollectReceived(context);

            CollectRequestEvent clearNotificationCounter = new CollectRequestEvent();
            BusProvider.getInstance().getBus().post(clearNotificationCounter);

            activityIntent = new Intent(context, UpiCollectInbox.class);

        } else {
            activityIntent = new Intent(context, TxnDetailActivity.class);
            activityIntent.putExtra("orderNo", message.getOrderId());
        }

        // Using the counter as the request code keeps each notification's PendingIntent separate
        // instead of matching an earlier one that carries other extras; FLAG_ONE_SHOT lets it fire
        // only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                notificationCounter,
                activityIntent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getPackageName());
            // The later setSmallIcon call with the launcher icon replaces this one.
            builder.setSmallIcon(R.drawable.clove_logo_icon);
            // The large icon is set only when the app icon is a BitmapDrawable.
            if (icon instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
                builder.setLargeIcon(bitmapDrawable.getBitmap());
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A missing package only skips the large icon; the notification is still built and
            // shown.
            e.printStackTrace();
        }

        builder.setContentTitle(title);
        builder.setColor(ContextCompat.getColor(context, R.color.white));
        builder.setContentText(messageText);
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setStyle(
                new NotificationCompat.BigTextStyle().bigText(messageText)
        );
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification is not shown unless its channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset it, so repeating this on
            // every notification leaves the existing channel's importance unchanged.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reflex notification", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(notificationCounter++, notification);

    }
}
