/*
 * Handles each incoming FCM message, first checking that the app's main service runs and
 * broadcasting to restart it if not. A message with a notification block becomes a simple
 * notification; otherwise the data map is turned into JSON, read as a CloveCMMessage and switched
 * on its type. Each case parses the inner JSON string into its own model, then updates preferences
 * or session state, posts to the bus, starts the fitness service or shows a notification. Survey
 * messages get up to three buttons whose broadcasts reach the nested OnClickListener, which
 * dismisses the survey and submits the tapped option.
 */
package com.minozo.fastrack.firebaseservices;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import lanvivel.commons.CloveCommonApplication;
import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.customnotification.CustomNotifiacationModel;
import lanvivel.commons.fitnesscommons.FitnessCMCheerCloverMessage;
import lanvivel.commons.fitnesscommons.FitnessCMMessage;
import lanvivel.commons.fitnesscommons.FitnessPendingRequestModel;
import lanvivel.commons.fitnesscommons.model.FitnessAcceptedCloversGoalData;
import lanvivel.commons.inbox.model.CloveCMGenericMessage;
import lanvivel.commons.inbox.model.CloveCMMessage;
import lanvivel.commons.inbox.model.CloveCMMessageTypes;
import lanvivel.commons.inbox.model.LeaderBoardNotificationModel;
import lanvivel.commons.inbox.model.NewBadgeAddedModel;
import lanvivel.commons.inbox.model.SurveyModel;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lorveren.payment.upi.models.RequestMoneyCMMessage;
import com.minozo.fastrack.R;
import com.minozo.fastrack.gamification.views.activities.AllBadgesActivity;
import com.minozo.fastrack.gamification.views.activities.LeaderBoardNotificationActivity;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.fastrack.views.acitvities.HomeActivity;

import unnamed.AppPreferenceHelper;
import unnamed.AppSessionHolder;
import unnamed.BusProvider;
import unnamed.NotificationHelper;
import unnamed.ReflexNotificationManager;

/**
 * FCM service which handles all the push notifications
 */
public class CloveFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = CloveFirebaseMessagingService.class.getName();
    /**
     * Channel id for every notification this class builds; on Android O and later the channel is
     * created under this id before each notify, and creating an existing channel again leaves its
     * importance as the user set it.
     */
    private String channelId = "reflex_fcm_default_channel";

    /**
     * Runs the service check, then one of two exclusive paths (notification block or data
     * payload), then always logs the message id and sent time, whatever the path did.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Guarded so that a failure while listing services or sending the restart broadcast cannot
        // stop the message from being handled.
        try {
            // ask for the main service to be restarted if it is not running
            checkCloveNetService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // When a notification block is present, the data map is ignored entirely and only its
        // title and body are shown.
        if (remoteMessage.getNotification() != null) {
            ReflexNotificationManager.getInstance().showSimpleNotification(getApplicationContext(), remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), null);
        } else {

            // data payload: parse it into a CloveCMMessage
            Gson messageGson = new Gson();
            // FCM data is a map of string keys to string values, so Gson makes a flat JSON object
            // whose keys match CloveCMMessage fields by name; nested payloads therefore arrive as
            // a JSON string that each case parses a second time.
            String msgJson = messageGson.toJson(remoteMessage.getData());
            Log.d(TAG, msgJson);

            CloveCMMessage messageInbound = null;
            try {
                messageInbound = messageGson.fromJson(msgJson, CloveCMMessage.class);
                // The sender's timestamp from the payload, not the device clock; it is passed on
                // to the generic and UPI notifications.
                long nowTimeStamp = messageInbound.getTimeStamp();

                // check whether any message type has been set or not, if not set it to BAD_MESSAGE
                if (null == messageInbound.getMessageType()) {
                    // Switching on a null enum would throw, and Gson leaves the field null when
                    // the type is missing or not a known constant; BAD_MESSAGE has no case below,
                    // so such messages land in default.
                    messageInbound.setMessageType(CloveCMMessageTypes.BAD_MESSAGE);
                }

                switch (messageInbound.getMessageType()) {
                    case GENERIC_MESSAGE: {
                        Log.d(TAG, "Generic Message received " + messageInbound.getMessageJsonString());

                        // Second parse: the inner JSON string becomes the type's own model, here a
                        // title and message.
                        CloveCMGenericMessage genericMessage = messageGson.fromJson(messageInbound.getMessageJsonString(), CloveCMGenericMessage.class);

                        ReflexNotificationManager.getInstance().showGenericMessage(getApplicationContext(), genericMessage.getTitle(), genericMessage.getMessage(), nowTimeStamp);

                        break;
                    }
                    // Shows the buddy's name as title; unlike a new request it neither raises the
                    // fitness notification count nor posts to the bus.
                    case FITNESSBUDDY_ACCEPT_REJECT_REQUEST_MESSAGE: {
                        FitnessCMMessage fitnessCMMessage = messageGson.fromJson(messageInbound.getMessageJsonString(), FitnessCMMessage.class);
                        ReflexNotificationManager.getInstance().showFitnessNotification(getApplicationContext(), fitnessCMMessage.getBuddyUserName(), fitnessCMMessage.getMessage());
                        AppPreferenceHelper.startFitnessCloversService(getApplicationContext());
                        break;
                    }
                    case FITNESSBUDDY_NEW_REQUEST_MESSAGE: {

                        FitnessCMMessage fitnessCMMessage = messageGson.fromJson(messageInbound.getMessageJsonString(), FitnessCMMessage.class);
                        // Read, add one, write back: a stored count of 2 becomes 3.
                        AppPreferenceHelper.saveFitnessNotificationCount(this, AppPreferenceHelper.getFitnessNotificationCount(this) + 1);
                        ReflexNotificationManager.getInstance().showFitnessNotification(getApplicationContext(), fitnessCMMessage.getBuddyUserName(), fitnessCMMessage.getMessage());

                        AppPreferenceHelper.startFitnessCloversService(getApplicationContext());
                        // notify subscribers about the new buddy request
                        BusProvider.getInstance().getBus().post(new FitnessAcceptedCloversGoalData());
                        break;

                    }
                    // Only drops the buddy from the in-memory session holder; no notification is
                    // shown for an unfriend.
                    case FITNESSBUDDY_UNFRIEND_MESSAGE: {
                        FitnessCMMessage fitnessCMMessage = messageGson.fromJson(messageInbound.getMessageJsonString(), FitnessCMMessage.class);
                        AppSessionHolder.getInstance().removeBuddy(fitnessCMMessage.getBuddyUserId());

                        AppPreferenceHelper.startFitnessCloversService(getApplicationContext());
                        break;
                    }
                    case SURVEY_QUESTION_MESSAGE: {
                        Log.d("survey", "survey message " + remoteMessage.getData());
                        SurveyModel surveyModel = messageGson.fromJson(messageInbound.getMessageJsonString(), SurveyModel.class);
                        // The survey flag, the shown count reset to 0 and the raw inner JSON are
                        // all saved before the null check, so preferences change even when the
                        // model parses to null.
                        AppPreferenceHelper.setSurveyed(this, true);
                        AppPreferenceHelper.saveSurveyShownCount(this, 0);
                        AppPreferenceHelper.saveSurvey(getApplicationContext(), messageInbound.getMessageJsonString());
                        if (surveyModel != null) {
                            Log.d("survey", "text " + surveyModel.getText());
                            showNotification(surveyModel);
                        }
                        break;
                    }
                    case FITNESSBUDDY_CHEER_MESSAGE:

                        // Like a new buddy request, a cheer raises its own stored count by one
                        // before the notification is shown.
                        FitnessCMCheerCloverMessage fitnessCMCheerCloverMessage = messageGson.fromJson(messageInbound.getMessageJsonString(), FitnessCMCheerCloverMessage.class);
                        AppPreferenceHelper.saveFitnessCheerCount(this, AppPreferenceHelper.getFitnessCheerCount(this) + 1);
                        ReflexNotificationManager.getInstance().showFitnessCheerNotification(getApplicationContext(), fitnessCMCheerCloverMessage);

                        break;
                    // Received and ignored: no state change and no notification.
                    case PANIC_SCAN_NEAR_BY_DEVICE_MESSAGE: {
                        break;
                    }
                    case LEADERBOARD_BADGE_OBTAINED_MESSAGE: {
                        // The badge fetch starts before parsing, so it runs even if the model
                        // turns out null; the raw inner JSON is handed on as the notification's
                        // extra.
                        ReflexUtils.fetchBadgesInBackground(this);
                        LeaderBoardNotificationModel leaderboardNotificatoinModel = messageGson.fromJson(messageInbound.getMessageJsonString(), LeaderBoardNotificationModel.class);
                        if (leaderboardNotificatoinModel != null) {
                            showEarnedBadgeNotification(this, R.drawable.app_icon_small, leaderboardNotificatoinModel.getTitle(), leaderboardNotificatoinModel.getMessage(), messageInbound.getMessageJsonString());
                        }
                        Log.d(TAG, "LEADERBOARD_BADGE_OBTAINED_MESSAGE" + remoteMessage.getData());
                        break;
                    }
                    case LEADERBOARD_NEW_BADGE_MESSAGE: {
                        NewBadgeAddedModel newBadgeAddedModel = messageGson.fromJson(messageInbound.getMessageJsonString(), NewBadgeAddedModel.class);
                        if (newBadgeAddedModel != null) {
                            showNewBadgeAddedNotification(this, R.drawable.app_icon_small, newBadgeAddedModel.getTitle(), newBadgeAddedModel.getMessage());

                        }
                        // Here the fetch comes after the notification, and also runs when the
                        // model is null.
                        ReflexUtils.fetchBadgesInBackground(this);
                        break;
                    }
                    case FITNESSBUDDY_REQUEST_PENDING_MESSAGE:

                        Log.d("pending", messageInbound.getMessageJsonString());
                        FitnessPendingRequestModel fitnessPendingReqModel = messageGson.fromJson(messageInbound.getMessageJsonString(), FitnessPendingRequestModel.class);
                        // The model's own title is used here, where the other fitness cases use
                        // the buddy's name.
                        ReflexNotificationManager.getInstance().showFitnessNotification(getApplicationContext(), fitnessPendingReqModel.getTitle(), fitnessPendingReqModel.getMessage());
                        break;
                    // A UPI collect request or transaction update (handled as the second push service did).
                    case PAYMENT_UPI_COLLECT_MESSAGE: {
                        RequestMoneyCMMessage requestMoneyMessage = messageGson.fromJson(messageInbound.getMessageJsonString(), RequestMoneyCMMessage.class);
                        // The outer message's timestamp is copied onto the payment model, since
                        // the helper receives only that model.
                        requestMoneyMessage.setMessageTimestamp(nowTimeStamp);
                        NotificationHelper.getInstance().showNotification(this, requestMoneyMessage);
                        break;
                    }
                    case CUSTOM_MESSAGE:
                        Log.d("pending", messageInbound.getMessageJsonString());
                        CustomNotifiacationModel pushNotification = messageGson.fromJson(messageInbound.getMessageJsonString(), CustomNotifiacationModel.class);
                        ReflexNotificationManager.getInstance().showCustomNotification(getApplicationContext(), pushNotification.getTitle(), pushNotification.getMessage(), pushNotification);
                        // falls through to default
                    default:
                        // Reached by BAD_MESSAGE, by any type without a case, and by
                        // CUSTOM_MESSAGE after its notification.
                        Log.d(TAG, "Unknown Cloud Message type received " + messageInbound);
                        break;
                }
            } catch (Exception e) {
                // Any exception in parsing or in a case, including a model that parsed to null,
                // ends handling of this message with only a log line; the trailing debug logs
                // still run.
                Log.d(TAG, "JSON De-serialization exception " + e);
            }
        }

        Log.d(TAG, remoteMessage.toString());
        String fmcDebug = ", Message Id" + remoteMessage.getMessageId();
        fmcDebug += ", Sent time" + remoteMessage.getSentTime();
        Log.d(TAG, fmcDebug);
    }

    /**
     * Checks whether MainService is running; if it is not, sends a broadcast to get it started again
     */
    private void checkCloveNetService() {
        // The activity manager is only used for the running-services list below.
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // check the service only for the clove app type
        CloveCommonApplication.CLOVE_APP_TYPE cloveAppType = SplashActivity.getAppType(this.getApplication());
        // Only the clove app type is checked; any other type returns without looking at services.
        if (cloveAppType == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVE) {
            // Search for the service from the list of running Services
            boolean isRunning = false;
            // From Android 8 on this list holds only the caller's own services, which is enough
            // here since the service searched for belongs to this app.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                Log.d("App Services", service.service.getClassName());
                // Case-insensitive substring test, so any class name containing the full
                // MainService name counts; the loop does not stop at the first match and keeps
                // logging every service.
                if (service.service.getClassName().toLowerCase().contains("com.minozo.fastrack.service.MainService".toLowerCase())) {
                    isRunning = true;
                }
            }
            if (!isRunning) {
                // Fire the service again
                String className = "CloveNotificationReceiver";
                // Kept to this app, so that the receiver in the manifest gets it (Android 8 on).
                Intent intent = new Intent(className);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

            }
        }
    }

    /**
     * Badge-earned notification whose tap opens LeaderBoardNotificationActivity with the badge
     * JSON in the "data" extra.
     */
    private void showEarnedBadgeNotification(Context context, int icon, String title, String message, String dataStr) {
        Intent leaderboardIntent = new Intent(context, LeaderBoardNotificationActivity.class);
        leaderboardIntent.putExtra("data", dataStr);
        // Its own id, also the request code, so a later badge notification keeps this one's extras.
        int id = ReflexNotificationManager.getInstance().nextNotificationId();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, leaderboardIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The builder is tied to channelId; on Android O and later the notification appears only
        // once the channel is created below.
        NotificationCompat.Builder iNotificationHelper = new NotificationCompat.Builder(context, channelId).setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(ContextCompat.getColor(context, R.color.transparent_background))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_app_icon))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        iNotificationHelper.setSmallIcon(icon);
        iNotificationHelper.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_app_icon));
        iNotificationHelper.setContentTitle(title);
        iNotificationHelper.setColor(ContextCompat.getColor(context, R.color.transparent_background));
        iNotificationHelper.setContentText(message);
        iNotificationHelper.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        iNotificationHelper.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        iNotificationHelper.setAutoCancel(true);
        NotificationManager iNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Reflex notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

            // we need to create a NotificationChannel associated with our CHANNEL_ID before sending a notification.
            iNotificationManager.createNotificationChannel(mChannel);
        }
        // Posted under the same fresh id used as the request code, so each badge shows as its own
        // notification and does not replace the previous one.
        iNotificationManager.notify(id, iNotificationHelper.build());
    }

    /**
     * Same layout as the earned-badge notification, but the tap opens AllBadgesActivity with no
     * extras.
     */
    private void showNewBadgeAddedNotification(Context context, int icon, String title, String message) {
        Intent leaderboardIntent = new Intent(context, AllBadgesActivity.class);
        int id = ReflexNotificationManager.getInstance().nextNotificationId();
        // A fresh id per call keeps each new-badge notification and its PendingIntent separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, leaderboardIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder iNotificationHelper = new NotificationCompat.Builder(context, channelId).setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setColor(ContextCompat.getColor(context, R.color.transparent_background))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_app_icon))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent);

        iNotificationHelper.setSmallIcon(icon);
        iNotificationHelper.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.notification_app_icon));
        iNotificationHelper.setContentTitle(title);
        iNotificationHelper.setColor(ContextCompat.getColor(context, R.color.transparent_background));
        iNotificationHelper.setContentText(message);
        iNotificationHelper.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        iNotificationHelper.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        iNotificationHelper.setAutoCancel(true);
        NotificationManager iNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Reflex notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

            // we need to create a NotificationChannel associated with our CHANNEL_ID before sending a notification.
            iNotificationManager.createNotificationChannel(mChannel);
        }
        iNotificationManager.notify(id, iNotificationHelper.build());
    }

    /**
     * Survey notification: the body tap opens HomeActivity, and one button per option (up to
     * three) sends a broadcast to OnClickListener carrying the whole survey as JSON.
     */
    private void showNotification(SurveyModel surveyModel) {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity to the front instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and no flags: if a matching PendingIntent already exists it is reused as
        // it is.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        PendingIntent pendingIntentYes = null;
        PendingIntent pendingIntentNo = null;
        PendingIntent pendingIntentMaybe = null;
        PendingIntent pendingIntentRoot = null;

        Intent yesButtonIntent = new Intent("yes");
        yesButtonIntent.setClass(this, OnClickListener.class);
        Bundle yesBundle = new Bundle();
        // The full survey model travels in each intent, so the receiver can find the option ids
        // without reading preferences.
        yesBundle.putString("survey", new Gson().toJson(surveyModel));
        yesButtonIntent.putExtras(yesBundle);
        // Each button gets its own action string; with request code 0 the actions are what keep
        // the four PendingIntents apart. The intents name OnClickListener, as broadcasts with only
        // an action no longer reach a receiver declared in the manifest (Android 8 on).
        pendingIntentYes = PendingIntent.getBroadcast(this, 0, yesButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent noButtonIntent = new Intent("no");
        noButtonIntent.setClass(this, OnClickListener.class);
        Bundle noButtonBundle = new Bundle();
        noButtonBundle.putString("survey", new Gson().toJson(surveyModel));
        noButtonIntent.putExtras(noButtonBundle);
        pendingIntentNo = PendingIntent.getBroadcast(this, 0, noButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent mayBeButtonIntent = new Intent("maybe");
        mayBeButtonIntent.setClass(this, OnClickListener.class);
        Bundle maybButtonBundle = new Bundle();
        maybButtonBundle.putString("survey", new Gson().toJson(surveyModel));
        mayBeButtonIntent.putExtras(maybButtonBundle);
        pendingIntentMaybe = PendingIntent.getBroadcast(this, 0, mayBeButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Intent rootIntent = new Intent("root");
        rootIntent.setClass(this, OnClickListener.class);
        Bundle rootBundle = new Bundle();
        rootBundle.putString("survey", new Gson().toJson(surveyModel));
        rootIntent.putExtras(rootBundle);
        pendingIntentRoot = PendingIntent.getBroadcast(this, 0, rootIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.icon);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(getNotificationIcon())
                .setAutoCancel(true)
                .setLargeIcon(icon)
                .setContentTitle("")
                .setContentIntent(pIntent)
                .setContentText(surveyModel.getText())
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(surveyModel.getText()));


        // Button count follows option count: 1, 2 or 3 options give that many buttons, and 0 or
        // more than 3 give none. Position decides the action: a survey with options Good, Okay,
        // Bad labels the second button Okay, sends action "no", and the receiver then submits the
        // option id at index 1.
        if (surveyModel.getOptions().size() == 1) {
            notification.addAction(new NotificationCompat.Action.Builder(0, surveyModel.getOptions().get(0).getValue(), pendingIntentYes).build());

        } else if (surveyModel.getOptions().size() == 2) {
            NotificationCompat.Action yes = new NotificationCompat.Action.Builder(0, surveyModel.getOptions().get(0).getValue(), pendingIntentYes).build();
            NotificationCompat.Action no = new NotificationCompat.Action.Builder(0, surveyModel.getOptions().get(1).getValue(), pendingIntentNo).build();
            notification.addAction(yes);
            notification.addAction(no);
        } else if (surveyModel.getOptions().size() == 3) {
            NotificationCompat.Action yes = new NotificationCompat.Action.Builder(0, surveyModel.getOptions().get(0).getValue(), pendingIntentYes).build();
            NotificationCompat.Action no = new NotificationCompat.Action.Builder(0, surveyModel.getOptions().get(1).getValue(), pendingIntentNo).build();
            NotificationCompat.Action maybe = new NotificationCompat.Action.Builder(0, surveyModel.getOptions().get(2).getValue(), pendingIntentMaybe).build();
            notification.addAction(yes);
            notification.addAction(no);
            notification.addAction(maybe);
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O on, a notification is not shown unless its channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, "Reflex notification", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Id 0, kept for the survey, matches the cancel(0) in OnClickListener, which dismisses
        // this notification when a button is pressed.
        notificationManager.notify(0, notification.build());
    }

    /**
     * Returns app_icon_small whatever the SDK level.
     */
    private int getNotificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.app_icon_small;

        }
        return R.drawable.app_icon_small;
    }


    /**
     * Static nested and public, so the system can create it from the manifest without an outer
     * service instance.
     */
    public static class OnClickListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            Bundle bundle = intent.getExtras();
            // The survey JSON put in by showNotification; every action built there carries it.
            String json = bundle.getString("survey");

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any tap clears notification 0, the survey's.
            notificationManager.cancel(0);

            // A null or empty JSON string yields a null model, which the three answer branches
            // check before submitting.
            SurveyModel surveyModel = new Gson().fromJson(json, SurveyModel.class);
            // Actions are compared ignoring case; each answer action maps to a fixed option index
            // (yes 0, no 1, maybe 2), matching the order in which the buttons were added.
            if (intent.getAction().equalsIgnoreCase("yes")) {
                Log.d("survey", "yes clicked ");
                if (surveyModel != null) {
                    AppPreferenceHelper.submitSurveyAnswer(context, surveyModel, surveyModel.getOptions().get(0).getOptionId());
                }
            } else if (intent.getAction().equalsIgnoreCase("no")) {
                Log.d("survey", "No Clicked ");
                if (surveyModel != null) {
                    AppPreferenceHelper.submitSurveyAnswer(context, surveyModel, surveyModel.getOptions().get(1).getOptionId());

                }

            } else if (intent.getAction().equalsIgnoreCase("maybe")) {
                Log.d("survey", "maybe Clicked ");
                if (surveyModel != null) {
                    AppPreferenceHelper.submitSurveyAnswer(context, surveyModel, surveyModel.getOptions().get(2).getOptionId());

                }

            } else if (intent.getAction().equalsIgnoreCase("root")) {
                Log.d("survey", "Root notification clicked");
                // Opens the home screen through the implicit action "reflexHomeActivity"; NEW_TASK
                // is required because a receiver's context is not an activity.
                Intent intentMaybe = new Intent("reflexHomeActivity");
                intentMaybe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMaybe);

            }
        }
    }
}
