/*
 * Turns a start intent that carries a JSON "data" extra into a posted system notification.
 * onStartCommand hands the intent to handleIntent, which parses the JSON with Gson into a
 * CustomNotifiacationModel. If the model has a media url, Glide loads that image asynchronously
 * and the notification is posted from the load callback; otherwise it is posted at once with no
 * picture. showNotification picks a redirect intent from the target screen string, logs an
 * analytics tap event, wraps the redirect in a one-shot PendingIntent, builds the notification on
 * one channel, posts it and then stops the service.
 */
package lanvivel.commons.customnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.FitnessBuddiesActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import unnamed.AnalyticsEventBuilder;
import unnamed.AppPreferenceHelper;
import com.minozo.fastrack.R;
import unnamed.AppUtils;
import unnamed.ReflexNotificationManager;

/*
Target screens of a custom notification
0 - Opens Fitness Screen
1 - Opens the leaderboard web page with the stored dynamic url
2 - Opens timeline Screen
3 - Opens Leaderboard screen
4 - Opens Fitness buddies Screen which contains Fitness Buddies list
5 - Opens Sleep screen
6 - Opens Band Settings
-1 / default - Opens My home Screen
 */
public class CustomNotificationService extends Service {

    private static final String TAG = CustomNotificationService.class.getSimpleName();
    /**
     * The same id is used by the builder and by the channel created on Android O and later, so the
     * notification is posted on the channel this class creates.
     */
    private String channelId = "reflex_fcm_default_channel";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through startService-style start
        // requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // START_NOT_STICKY means the system does not restart this service after killing it, so a
        // notification whose image is still loading at that moment is dropped rather than
        // redelivered.
        return START_NOT_STICKY;
    }

    /**
     * Reads the JSON payload and either waits for the image or shows the notification directly. A
     * start with no extras, or with an empty or missing "data" string, returns without posting
     * anything.
     */
    private void handleIntent(final Intent intent) {

        Bundle extras = intent.getExtras();

        if(extras != null){
            final String customNotificationString = extras.getString("data");
            if (customNotificationString != null && !customNotificationString.isEmpty()) {
                // Gson throws a JsonSyntaxException on malformed JSON, and nothing here catches
                // it; fields missing from the JSON are left null in the model.
                final CustomNotifiacationModel customNotifiacationModel = new Gson().fromJson(customNotificationString, CustomNotifiacationModel.class);

                if(customNotifiacationModel!=null){
                    if (!TextUtils.isEmpty(customNotifiacationModel.getMediaUrl())) {
                        // skipMemoryCacheOf(true) keeps the bitmap out of Glide's in-memory cache.
                        // The callback runs on the main thread, and if the load fails
                        // onResourceReady is never called, so no notification is posted for that
                        // payload.
                        Glide.with(this).asBitmap().load(customNotifiacationModel.getMediaUrl()).apply(RequestOptions.skipMemoryCacheOf(true)).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
                                showBitmap(bitmap, transition);
                            }

                            // The transition is ignored; the loaded bitmap goes straight into the
                            // notification as its big picture.
                            private void showBitmap(final Bitmap bitmap, final Transition<? super Bitmap> transition) {
                                showNotification(intent,bitmap,customNotifiacationModel,customNotificationString);
                            }
                        });
                    } else {
                        // With no media url there is nothing to wait for, so the notification is
                        // built synchronously with a null bitmap.
                        showNotification(intent,null,customNotifiacationModel,customNotificationString);
                    }
                }

            }
        }
    }

    /**
     * Requires a non-null model whose target screen is non-null, because each branch calls
     * equalsIgnoreCase on it and a null value would throw a NullPointerException before anything
     * is posted.
     */
    private void showNotification(@NonNull Intent intent, @Nullable Bitmap bitmap, CustomNotifiacationModel customNotifiacationModel, String customNotificationString) {
        Intent activityRedirect = null;

        // Targets are matched as strings, so "3" opens the leaderboard while "7", "" or " 3" all
        // fall through to the final else and open home.
        if(customNotifiacationModel.getTargetScreen().equalsIgnoreCase("-1")){
            activityRedirect = new Intent();
            // This is an implicit intent resolved only by its action string, so it reaches an
            // activity only if the manifest declares a matching intent filter.
            activityRedirect.setAction("reflexHomeActivity");
            // putExtras(intent) copies every extra of the start intent, including the raw "data"
            // JSON, into the redirect.
            activityRedirect.putExtras(intent);
            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_MENU_SCREEN)
                    .setDescription(FirebaseEventParams.Description.OPEN_NOTIFICATION_DIALOG)
                    .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU)
            );
            // The payload JSON is also passed under "CustomNotification" so the opened screen can
            // read the notification that launched it.
            activityRedirect.putExtra("CustomNotification", customNotificationString);
        }
        else if(customNotifiacationModel.getTargetScreen().equalsIgnoreCase("0")){
            activityRedirect = new Intent();
            activityRedirect.setAction("ReflexfitnessActivityIF");
            activityRedirect.putExtras(intent);
            activityRedirect.putExtra("CustomNotification", customNotificationString);
            // The description is built from the target and title, for example target "0" and title
            // "Run" give "open_0_Run"; a null title gives "open_0_null" through string
            // concatenation.
            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_MENU_SCREEN)
                    .setDescriptionText("open_"+customNotifiacationModel.getTargetScreen()+"_"+customNotifiacationModel.getTitle())
                    .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU)
            );
        }
        else if(customNotifiacationModel.getTargetScreen().equalsIgnoreCase("1")){
            activityRedirect = new Intent();
            activityRedirect.setAction("LeaderboardWebActivity");
            activityRedirect.putExtras(intent);
            try {
                // The url and the JS-interface flag are added only when a non-empty dynamic url is
                // stored. Any exception while reading it is swallowed, so the page still opens,
                // just without a url extra.
                if(AppPreferenceHelper.getDynamicUrl(CustomNotificationService.this)!=null &&
                        !AppPreferenceHelper.getDynamicUrl(CustomNotificationService.this).isEmpty()) {
                    activityRedirect.putExtra("url", AppPreferenceHelper.getDynamicUrl(CustomNotificationService.this));
                    activityRedirect.putExtra("coveJsInterface", true);
                }
            }
            catch (Exception e){

            }

            activityRedirect.putExtra("CustomNotification", customNotificationString);
            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_MENU_SCREEN)
                    .setDescriptionText("open_"+customNotifiacationModel.getTargetScreen()+"_"+customNotifiacationModel.getTitle())
                    .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU)
            );
        }
        else if(customNotifiacationModel.getTargetScreen().equalsIgnoreCase("2")){
            activityRedirect = new Intent();
            activityRedirect.setAction("ReflexTimelineIF");
            activityRedirect.putExtras(intent);
            activityRedirect.putExtra("CustomNotification", customNotificationString);
            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_MENU_SCREEN)
                    .setDescriptionText("open_"+customNotifiacationModel.getTargetScreen()+"_"+customNotifiacationModel.getTitle())
                    .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU)
            );
        }
        else if(customNotifiacationModel.getTargetScreen().equalsIgnoreCase("3")){
            activityRedirect = new Intent();
            activityRedirect.setAction("ReflexLeaderboardIF");
            activityRedirect.putExtras(intent);
            activityRedirect.putExtra("CustomNotification", customNotificationString);
            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_MENU_SCREEN)
                    .setDescriptionText("open_"+customNotifiacationModel.getTargetScreen()+"_"+customNotifiacationModel.getTitle())
                    .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU)
            );
        }
        else if(customNotifiacationModel.getTargetScreen().equalsIgnoreCase("4")){
            // Unlike the other branches, this one names the activity class directly instead of
            // relying on an action string, so it does not depend on intent-filter resolution.
            activityRedirect = new Intent(CustomNotificationService.this, FitnessBuddiesActivity.class);
            activityRedirect.putExtras(intent);
            activityRedirect.putExtra("CustomNotification", customNotificationString);
            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_MENU_SCREEN)
                    .setDescriptionText("open_"+customNotifiacationModel.getTargetScreen()+"_"+customNotifiacationModel.getTitle())
                    .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU)
            );
        }
        else if(customNotifiacationModel.getTargetScreen().equalsIgnoreCase("5")){
            activityRedirect = new Intent();
            activityRedirect.setAction("ReflexSleepActivityIF");
            activityRedirect.putExtras(intent);
            activityRedirect.putExtra("CustomNotification", customNotificationString);
            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_MENU_SCREEN)
                    .setDescriptionText("open_"+customNotifiacationModel.getTargetScreen()+"_"+customNotifiacationModel.getTitle())
                    .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU)
            );
        }
        else if(customNotifiacationModel.getTargetScreen().equalsIgnoreCase("6")){//Settings screen
            activityRedirect = new Intent();
            activityRedirect.setAction("ReflexBandSettingIF");
            activityRedirect.putExtras(intent);
            activityRedirect.putExtra("CustomNotification", customNotificationString);
            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_MENU_SCREEN)
                    .setDescriptionText("open_"+customNotifiacationModel.getTargetScreen()+"_"+customNotifiacationModel.getTitle())
                    .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU)
            );
        }
        else{
            // Unlike the "-1" branch, this fallback adds no "CustomNotification" extra and logs
            // the dashboard description rather than the notification-dialog one.
            activityRedirect = new Intent();
            activityRedirect.setAction("reflexHomeActivity");
            activityRedirect.putExtras(intent);
            AppUtils.logFirebaseEvent(new AnalyticsEventBuilder()
                    .setEventName(FirebaseEventParams.EventName.KH_TAP)
                    .setScreenName(FirebaseEventParams.ScreenName.NOTIFICATION_MENU_SCREEN)
                    .setDescription(FirebaseEventParams.Description.OPEN_MAIN_HOME_DASHBOARD)
                    .setUiElement(FirebaseEventParams.UiElementName.NOTIFICATION_MENU)
            );
        }

        // FLAG_ONE_SHOT means the pending intent can fire only once; the notification's own id as
        // request code keeps each notification's tap target apart.
        final int id = ReflexNotificationManager.getInstance().nextNotificationId();
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, id, activityRedirect,
                PendingIntent.FLAG_ONE_SHOT);

        // Passing channelId matters only on Android O and later; older versions ignore the channel
        // and use the defaults set below.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);

        // A small icon is mandatory; the system rejects a notification built without one.
        notificationBuilder.setSmallIcon(R.drawable.app_icon_small);

        // A null title or message is simply left unset rather than shown as text, so the
        // notification may appear with only the icon.
        if(customNotifiacationModel.getTitle()!=null){
            notificationBuilder.setContentTitle(customNotifiacationModel.getTitle());
        }
        if(customNotifiacationModel.getMessage()!=null){
            notificationBuilder.setContentText(customNotifiacationModel.getMessage());
        }

        notificationBuilder.setAutoCancel(true);
        // On Android O and later these defaults are overridden by the channel's own sound and
        // vibration settings.
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        notificationBuilder.setContentIntent(pendingIntent);

        // Style choice: a bitmap with a message gives a big picture with the message as its
        // summary; a bitmap alone gives a bare big picture; a message without a bitmap gives
        // expandable big text; neither gives the plain collapsed layout.
        if (bitmap != null) {
            if(customNotifiacationModel.getMessage()!=null){
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                                .setSummaryText(customNotifiacationModel.getMessage())
                );
            }
            else {
                notificationBuilder.setStyle(
                        new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmap)
                );
            }
        } else if(customNotifiacationModel.getMessage()!=null){
            notificationBuilder.setStyle(
                    new NotificationCompat.BigTextStyle()
                            .bigText(customNotifiacationModel.getMessage())
            );
        }

        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created on every post; creating a channel whose id already exists does
        // not reset an importance the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(channelId,
                    "Reflex notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Reusing the id that was the PendingIntent request code keeps each posted notification
        // separate, so a new one does not replace an earlier one.
        notificationManager.notify(id /* ID of notification */, notificationBuilder.build());
        // stopSelf() is called without a start id, so the service stops no matter which start
        // request produced this notification.
        stopSelf();
    }
}
