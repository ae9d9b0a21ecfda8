/*
 * Posts app notifications from one process-wide instance on a single channel. Each tap target is
 * NotificationActivity, given a title, a message and a "navigation_intent" extra that names the
 * next screen by action string. Generic messages are added to the inbox before posting. Cheer
 * messages are saved to the session holder and posted on the event bus before posting. Custom
 * notifications are not posted here but serialized to JSON and handed to a service. The counter
 * supplies both the pending intent's request code and the notification id: each path reads it for
 * the request code, and the posting helper then passes that same value to notify and increments
 * it.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import lanvivel.commons.customnotification.CustomNotifiacationModel;
import lanvivel.commons.customnotification.CustomNotificationService;
import lanvivel.commons.fitnesscommons.FitnessCMCheerCloverMessage;
import lanvivel.commons.fitnesscommons.model.FitnessCheerEvent;
import lanvivel.commons.inbox.NotificationActivity;
import lanvivel.commons.inbox.model.CloveInboxMessageTypes;
import lanvivel.commons.inbox.model.InboxMessageModel;

import com.google.gson.Gson;

public class ReflexNotificationManager {

    /**
     * Created eagerly when the class loads, so getInstance only returns it; the private
     * constructor keeps it the only instance.
     */
    private static ReflexNotificationManager instance = new ReflexNotificationManager();
    /**
     * Every builder and the Oreo channel use this id, so all notifications from here share one
     * channel.
     */
    private String CHANNEL_ID = "reflex_fcm_default_channel";
    /**
     * Incremented after every post, so each notification gets a new id and none replaces an
     * earlier one; it is also the request code of its tap target, so each keeps its own extras.
     * The counter is not persisted and restarts with the process. Id 0 is the survey's.
     */
    private int reflex_notification_id = 1;

    public static synchronized ReflexNotificationManager getInstance() {
        return instance;
    }

    /** An id for a notification posted elsewhere, from the same counter. */
    public synchronized int nextNotificationId() {
        return reflex_notification_id++;
    }

    private ReflexNotificationManager() {
    }

    /**
     * The inbox entry is stored before posting, with the body as text, the given date, and three
     * empty string fields.
     */
    public void showGenericMessage(Context context, String title, String body, long date) {
        InboxMessageModel inboxMessageModel = new InboxMessageModel(body, CloveInboxMessageTypes.GENERIC_MESSAGE, "", "", "", title, date);
        InboxManager.getInstance().addMessage(context, inboxMessageModel);
        postNotification(context, R.drawable.app_icon_small, title, body, CloveInboxMessageTypes.GENERIC_MESSAGE);
    }

    /**
     * Posts like a generic message, with the same home navigation on tap, but makes no inbox
     * entry.
     */
    public void showSimpleNotification(Context context, String title, String body, String tag) {
        postNotification(context, R.drawable.app_icon_small, title, body, null);
    }

    /**
     * Builds the tap target from fixed home navigation: the "reflexHomeActivity" action is not
     * started directly but carried to NotificationActivity as an extra.
     */
    private void postNotification(Context context, int iconId, String title, String body, CloveInboxMessageTypes messageType) {
        Intent startWithIntent = new Intent("reflexHomeActivity");
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking another
        // copy.
        startWithIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent notiIntent = new Intent(context, NotificationActivity.class);
        notiIntent.putExtra("notification_title", title);
        notiIntent.putExtra("notification_message", body);
        notiIntent.putExtra("navigation_intent", startWithIntent);

        // Intents to NotificationActivity compare equal whatever their extras, so only the request
        // code separates one notification's pending intent from another's. On a match,
        // FLAG_UPDATE_CURRENT would overwrite the older extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, reflex_notification_id /* Request code */, notiIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(iconId)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setColor(ContextCompat.getColor(context, R.color.transparent_background))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.notification_app_icon))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent);

        notificationBuilder.setSmallIcon(iconId);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.notification_app_icon));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.transparent_background));
        notificationBuilder.setContentText(body);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Reflex notification";
            // Creating a channel whose id already exists does not reset it: the system keeps its
            // importance and the user's settings, so this runs on every post.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Uses the value that served as request code above; the post-increment moves the counter
        // on for the next post.
        notificationManager.notify(reflex_notification_id++, notificationBuilder.build());
    }
    /**
     * Same builder and channel steps as postNotification, but the caller builds the tap target.
     * Each caller creates it with the counter's current value as request code, which is the same
     * value this method then passes to notify.
     */
    private void postNotificationWithIntent(Context context, int iconId, String title, String body, CloveInboxMessageTypes messageType, PendingIntent pendingIntent) {

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(iconId)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                        .setColor(ContextCompat.getColor(context, R.color.transparent_background))
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                R.mipmap.notification_app_icon))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent);

        notificationBuilder.setSmallIcon(iconId);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.notification_app_icon));
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.transparent_background));
        notificationBuilder.setContentText(body);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Reflex notification";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(reflex_notification_id++, notificationBuilder.build());
    }

    /**
     * Navigation opens the fitness screen by action with "tab_pos" 2, plus markers that it came
     * from a notification and from the dashboard.
     */
    public void showFitnessNotification(Context context, String title, String body) {
        Intent startWithIntent = new Intent();
        startWithIntent.setAction("ReflexFitnessActivity");
        startWithIntent.putExtra("is_from_dashboard", true);
        startWithIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startWithIntent.putExtra("tab_pos", 2);
        startWithIntent.putExtra("isFromNotification", true);


        Intent notiIntent = new Intent(context, NotificationActivity.class);
        notiIntent.putExtra("notification_title", title);
        notiIntent.putExtra("notification_message", body);
        notiIntent.putExtra("navigation_intent", startWithIntent);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, reflex_notification_id /* Request code */, notiIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        postNotificationWithIntent(context, R.drawable.app_icon_small, title, body, CloveInboxMessageTypes.FITNESS_ACCEPT_REJECT_MESSAGE, pendingIntent);
    }

    /**
     * Order of steps: the cheer is saved with a local date-time label, then an event with the
     * current time in milliseconds is posted on the bus. Only then is the notification shown, with
     * the sender's name as title and the message as body. Its navigation opens fitness tab 1.
     */
    public void showFitnessCheerNotification(Context context, FitnessCMCheerCloverMessage fitnessCMCheerCloverMessage) {
        // This label and the event's millisecond timestamp are read separately, so they can differ
        // slightly.
        String localDateTime = AppUtils.getCurrentDateTimeLabel();

        AppSessionHolder.getInstance().saveCheerMessage(fitnessCMCheerCloverMessage.getSenderUserId(), fitnessCMCheerCloverMessage.getSenderUserName(),
                fitnessCMCheerCloverMessage.getType(), fitnessCMCheerCloverMessage.getMessage(), localDateTime);

        FitnessCheerEvent fitnessCheerEvent = new FitnessCheerEvent();
        fitnessCheerEvent.setSender(fitnessCMCheerCloverMessage.getSenderUserName());
        fitnessCheerEvent.setType(fitnessCMCheerCloverMessage.getType());
        fitnessCheerEvent.setFitnessMessagedId(fitnessCMCheerCloverMessage.getFitnessMessageId());
        fitnessCheerEvent.setFullMessage(fitnessCMCheerCloverMessage.getMessage());
        fitnessCheerEvent.setTimeStamp(System.currentTimeMillis());
        BusProvider.getInstance().getBus().post(fitnessCheerEvent);

        Intent startWithIntent = new Intent();
        startWithIntent.setAction("ReflexFitnessActivity");
        startWithIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startWithIntent.putExtra("tab_pos", 1);
        startWithIntent.putExtra("isFromNotification", true);

        Intent notiIntent = new Intent(context, NotificationActivity.class);
        notiIntent.putExtra("notification_title", fitnessCMCheerCloverMessage.getSenderUserName());
        notiIntent.putExtra("notification_message", fitnessCMCheerCloverMessage.getMessage());
        notiIntent.putExtra("navigation_intent", startWithIntent);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, reflex_notification_id /* Request code */, notiIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        postNotificationWithIntent(context, R.drawable.app_icon_small, fitnessCMCheerCloverMessage.getSenderUserName(), fitnessCMCheerCloverMessage.getMessage(),
                CloveInboxMessageTypes.FITNESSBUDDY_CHEER_MESSAGE, pendingIntent);
    }

    /**
     * Posts nothing itself: display is left to CustomNotificationService.
     */
    public void showCustomNotification(Context context, String title, String body, CustomNotifiacationModel customNotifiacationModel) {
        startCustomNotificationService(context, customNotifiacationModel);
    }

    /**
     * The model travels as a Gson JSON string under the "data" extra, so whatever reads it needs
     * that key and the same model shape.
     */
    private void startCustomNotificationService(Context context, CustomNotifiacationModel customNotifiacationModel) {
        Intent intent = new Intent(context, CustomNotificationService.class);
        Bundle bundle = new Bundle();
        bundle.putString("data", new Gson().toJson(customNotifiacationModel));
        intent.putExtras(bundle);
        context.startService(intent);
    }

    /**
     * Fixed title "Reflex" and body "Ready for snap". A tap leads on to the "CameraActivityIF"
     * action with SINGLE_TOP, and no inbox entry is made.
     */
    public void showCameraReadyNotification(Context context) {
        Intent startWithIntent = new Intent();
        startWithIntent.setAction("CameraActivityIF");
        startWithIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent notiIntent = new Intent(context, NotificationActivity.class);
        notiIntent.putExtra("notification_title", "Reflex");
        notiIntent.putExtra("notification_message", "Ready for snap");
        notiIntent.putExtra("navigation_intent", startWithIntent);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, reflex_notification_id /* Request code */, notiIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        postNotificationWithIntent(context, R.drawable.app_icon_small, "Reflex", "Ready for snap", CloveInboxMessageTypes.CAMERA_NOTIFICATION, pendingIntent);
    }


}
