/*
 * Handles incoming Firebase Cloud Messaging messages. Before processing, it makes sure the
 * background network service is running, and for one app type it sends a broadcast about the
 * Bluetooth service. A message with a notification part becomes a simple notification. Otherwise
 * the data map is parsed into a typed envelope, and the envelope's type decides what happens: show
 * a notification, update counters in preferences, change session state or post an event on the
 * bus. Survey messages build a notification with up to three action buttons, whose PendingIntents
 * go to the nested OnClickListener receiver, which cancels notification 0 and submits the chosen
 * option.
 */
package lanvivel.commons.firebaseservices;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import lanvivel.commons.CloveCommonApplication;
import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.fitnesscommons.FitnessCMCheerCloverMessage;
import lanvivel.commons.fitnesscommons.FitnessCMMessage;
import lanvivel.commons.inbox.model.CloveCMGenericMessage;
import lanvivel.commons.inbox.model.CloveCMMessage;
import lanvivel.commons.inbox.model.CloveCMMessageTypes;
import lanvivel.commons.inbox.model.SurveyModel;
import lanvivel.commons.model.WebViewDataCMMModel;
import lanvivel.commons.service.CloveNetService;

import com.lorveren.payment.upi.models.RequestMoneyCMMessage;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import unnamed.AppPreferenceHelper;
import com.minozo.fastrack.R;
import unnamed.AppSessionHolder;
import unnamed.BusProvider;
import unnamed.NotificationHelper;
import unnamed.ReflexNotificationManager;

public class CloveFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = CloveFirebaseMessagingService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // This registration runs on every received message, and onDestroy is where the service
        // unregisters.
        BusProvider.getInstance().getBus().register(this);

        // Ensure core services are running before we process this message .
        try{
            // Any failure in the service check is caught and printed, so message handling still
            // goes on.
            ensureServicesRunning();
        }catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // When a notification part is present, the data map is not parsed at all.
        if (remoteMessage.getNotification() != null) {
            ReflexNotificationManager.getInstance().showSimpleNotification(
                    getApplicationContext(),
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody(),
                    null);
        } else {

            Gson gson = new Gson();
            // The data map is turned back into JSON so that Gson can bind its keys to the fields
            // of the envelope class.
            String dataPayloadString = gson.toJson(remoteMessage.getData());
            Log.d(TAG, dataPayloadString);
            try {
                // The envelope holds the type, the timestamp and a nested JSON string, which each
                // case below parses again into its own model class.
                CloveCMMessage cloudMessage = gson.fromJson(dataPayloadString, CloveCMMessage.class);
                long messageTimeStamp = cloudMessage.getTimeStamp();
                // Messages without a type are treated as bad messages.
                if (cloudMessage.getMessageType() ==null) {
                    // BAD_MESSAGE has no case of its own, so it reaches default and is only
                    // logged, and switching on a null enum is avoided.
                    cloudMessage.setMessageType(CloveCMMessageTypes.BAD_MESSAGE);
                }

                // An exception in any case, including a failed nested parse, jumps to the catch
                // below, which only logs it; the message is then dropped.
                switch(cloudMessage.getMessageType()) {
                    case GENERIC_MESSAGE:
                        Log.d(TAG, "Generic Message received " + cloudMessage.getMessageJsonString());
                        CloveCMGenericMessage genericMessage = gson.fromJson(cloudMessage.getMessageJsonString(), CloveCMGenericMessage.class);

                        ReflexNotificationManager.getInstance().showGenericMessage(
                                getApplicationContext(),
                                genericMessage.getTitle(),
                                genericMessage.getMessage(),
                                messageTimeStamp
                        );
                        break;

                    case FITNESSBUDDY_NEW_REQUEST_MESSAGE:
                        FitnessCMMessage fitnessBuddyRequestMessage =
                                gson.fromJson(cloudMessage.getMessageJsonString(),
                                        FitnessCMMessage.class);

                        // Pre-increment means the saved value is the old count plus one, for
                        // example 4 is read and 5 is stored.
                        int newCount = AppPreferenceHelper.getFitnessNotificationCount(this);
                        AppPreferenceHelper.saveFitnessNotificationCount(this, ++newCount);

                        ReflexNotificationManager.getInstance().showFitnessNotification(
                                getApplicationContext(),
                                fitnessBuddyRequestMessage.getBuddyUserName(),
                                fitnessBuddyRequestMessage.getMessage()
                                );

                        // Each buddy request, accept/reject and unfriend message restarts the
                        // fitness service after updating state.
                        AppPreferenceHelper.startFitnessCloversService(getApplicationContext());
                        break;

                    case FITNESSBUDDY_ACCEPT_REJECT_REQUEST_MESSAGE:
                        FitnessCMMessage fitnessBuddyRequestAcceptMessage =
                                gson.fromJson(cloudMessage.getMessageJsonString(),
                                        FitnessCMMessage.class);

                        // This updates the same notification counter as a new buddy request.
                        int newCount2 = AppPreferenceHelper.getFitnessNotificationCount(this);
                        AppPreferenceHelper.saveFitnessNotificationCount(this, ++newCount2);
                        ReflexNotificationManager.getInstance().showFitnessNotification(
                                getApplicationContext(),
                                fitnessBuddyRequestAcceptMessage.getBuddyUserName(),
                                fitnessBuddyRequestAcceptMessage.getMessage()
                        );

                        AppPreferenceHelper.startFitnessCloversService(getApplicationContext());

                        break;

                    // Unfriend shows no notification and leaves the counter alone; it only removes
                    // the buddy from the in-memory session.
                    case FITNESSBUDDY_UNFRIEND_MESSAGE:
                        FitnessCMMessage fitnessUnfriendMessage =
                                gson.fromJson(cloudMessage.getMessageJsonString(),
                                        FitnessCMMessage.class);

                        AppSessionHolder.getInstance().removeBuddy(fitnessUnfriendMessage.getBuddyUserId());

                        AppPreferenceHelper.startFitnessCloversService(getApplicationContext());
                        break;

                    case FITNESSBUDDY_CHEER_MESSAGE:
                        // The cheer count is kept apart from the buddy notification counter; for
                        // example a stored 2 becomes 3.
                        FitnessCMCheerCloverMessage fitnessCloverCheerMessage =
                                gson.fromJson(cloudMessage.getMessageJsonString(),
                                        FitnessCMCheerCloverMessage.class);
                        // Increase the cheer count.
                        AppPreferenceHelper.saveFitnessCheerCount(
                                this,
                                AppPreferenceHelper.getFitnessCheerCount(this) + 1);
                        // Show notification
                        ReflexNotificationManager.getInstance().showFitnessCheerNotification(
                                getApplicationContext(),
                                fitnessCloverCheerMessage);

                        break;

                    // This type is recognised but does nothing, so it never reaches the default
                    // log.
                    case PANIC_SCAN_NEAR_BY_DEVICE_MESSAGE:
                        break;

                    case SURVEY_QUESTION_MESSAGE:
                        // Survey message.

                        Log.d("survey", "survey message "+remoteMessage.getData());
                        SurveyModel surveyModel = gson.fromJson(cloudMessage.getMessageJsonString(),
                                SurveyModel.class);

                        // The survey flag and raw JSON are stored before the null check, so they
                        // are saved even when the nested JSON parses to null.
                        AppPreferenceHelper.setSurveyed(this,true);
                        AppPreferenceHelper.saveSurvey(getApplicationContext(),cloudMessage.getMessageJsonString());
                        // Show survey notification
                        if(surveyModel != null) {
                            Log.d("survey", "text " + surveyModel.getText());
                            showSurveyNotification(surveyModel);
                        }

                        break;
                    case PAYMENT_UPI_COLLECT_MESSAGE:
                        RequestMoneyCMMessage requestMoneyMessage = gson.fromJson(cloudMessage.getMessageJsonString(),
                                RequestMoneyCMMessage.class);
                        // The envelope's timestamp is copied onto the payment model before it is
                        // handed to the notification helper.
                        requestMoneyMessage.setMessageTimestamp(messageTimeStamp);
                        NotificationHelper.getInstance().showNotification(this,requestMoneyMessage);
                        break;

                    case FANTASY_PACKAGE_RECEIVED_MESSAGE:
                        WebViewDataCMMModel webViewDataCMMModel = gson.fromJson(cloudMessage.getMessageJsonString(),
                                WebViewDataCMMModel.class);
                        // No notification is shown for this type; the model is delivered only to
                        // subscribers registered on the bus.
                        BusProvider.getInstance().getBus().post(webViewDataCMMModel);
                        break;

                    default:
                        Log.d(TAG, "Unknown Cloud Message type received " + cloudMessage);

                }

            } catch (Exception e) {
                Log.d(TAG, "JSON De-serialization exception " + e);
            }
        }
        // This debug logging runs for both the notification branch and the data branch.
        Log.d(TAG, remoteMessage.toString());
        // Print some debugging data
        String debugString = ", Message Id" + remoteMessage.getMessageId();
        debugString += ", Sent time" + remoteMessage.getSentTime();
        Log.d(TAG, debugString);

    }

    private void showSurveyNotification(final SurveyModel surveyModel){

        // A fixed id of 0 means each new survey notification replaces the previous one, and
        // OnClickListener cancels this same id.
        int notificationId = 0;

        // The intent's action string is what OnClickListener branches on, and every intent carries
        // the whole survey as JSON under the key "survey".
        final Intent yesIntent = new Intent("yes");
        yesIntent.setClass(CloveFirebaseMessagingService.this, OnClickListener.class);
        Bundle yesBundle = new Bundle();
        yesBundle.putString("survey", new Gson().toJson(surveyModel));
        yesIntent.putExtras(yesBundle);
        // All four PendingIntents use request code 0, but their actions differ, so the system
        // keeps them as separate PendingIntents. FLAG_UPDATE_CURRENT swaps in the extras of the
        // latest survey.
        PendingIntent onYesPendingIntent = PendingIntent.getBroadcast(CloveFirebaseMessagingService.this,
                0, yesIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        final Intent noIntent = new Intent("no");
        noIntent.setClass(CloveFirebaseMessagingService.this, OnClickListener.class);
        Bundle notBundle = new Bundle();
        notBundle.putString("survey", new Gson().toJson(surveyModel));
        noIntent.putExtras(notBundle);
        PendingIntent onNoPendingIntent = PendingIntent.getBroadcast(CloveFirebaseMessagingService.this,
                0, noIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        final Intent maybeIntent = new Intent("maybe");
        maybeIntent.setClass(CloveFirebaseMessagingService.this, OnClickListener.class);
        Bundle maybeBundle = new Bundle();
        maybeBundle.putString("survey", new Gson().toJson(surveyModel));
        maybeIntent.putExtras(maybeBundle);
        PendingIntent onMaybePendingIntent = PendingIntent.getBroadcast(CloveFirebaseMessagingService.this,
                0, maybeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent rootIntent = new Intent("root");
        rootIntent.setClass(CloveFirebaseMessagingService.this, OnClickListener.class);
        Bundle rootBundle = new Bundle();
        rootBundle.putString("survey", new Gson().toJson(surveyModel));
        rootIntent.putExtras(rootBundle);
        PendingIntent onRootPendingIntent =
                PendingIntent.getBroadcast(
                        CloveFirebaseMessagingService.this,
                        0,
                        rootIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);


        // The large icon is decoded from resources each time a survey is shown.
        Bitmap largeIcon =
                BitmapFactory.decodeResource(getResources(), R.drawable.icon);

        //Create the notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(getSmallIcon())
                .setAutoCancel(true).setLargeIcon(largeIcon).setContentTitle("").setContentText(surveyModel.getText())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(surveyModel.getText()));

        // The option count decides the buttons: 1 gives "yes"; 2 gives "yes" and "no"; 3 gives
        // "yes", "no" and "maybe". Any other count gives no buttons. Labels come from each
        // option's value, and option index 0, 1 and 2 line up with the indexes OnClickListener
        // reads back.
        if(surveyModel.getOptions().size() == 1){
            notificationBuilder.addAction(
                    new NotificationCompat.Action.Builder(0,
                    surveyModel.getOptions().get(0).getValue(),
                            onYesPendingIntent).build());
        } else if(surveyModel.getOptions().size() == 2){
            NotificationCompat.Action action1 = new NotificationCompat.Action
                    .Builder(0, surveyModel.getOptions().get(0).getValue(), onYesPendingIntent).build();


            NotificationCompat.Action action2 = new NotificationCompat.Action
                    .Builder(0, surveyModel.getOptions().get(1).getValue(), onNoPendingIntent).build();

            notificationBuilder.addAction(action1);
            notificationBuilder.addAction(action2);

        } else if(surveyModel.getOptions().size() == 3){
            NotificationCompat.Action action1 = new NotificationCompat
                    .Action.Builder(0, surveyModel.getOptions().get(0).getValue(), onYesPendingIntent).build();


            NotificationCompat.Action action2 = new NotificationCompat
                    .Action.Builder(0, surveyModel.getOptions().get(1).getValue(), onNoPendingIntent).build();

            NotificationCompat.Action action3 = new NotificationCompat
                    .Action.Builder(0, surveyModel.getOptions().get(2).getValue(), onMaybePendingIntent).build();

            notificationBuilder.addAction(action1);
            notificationBuilder.addAction(action2);
            notificationBuilder.addAction(action3);

        }
        //Display the notification
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 0, the same id OnClickListener cancels.
        mNotificationManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * Receives the broadcasts from the survey buttons; the intent's action tells which button was
     * tapped.
     */
    public static class OnClickListener extends BroadcastReceiver{


        @Override
        public void onReceive(Context context, Intent intent) {
        // The survey comes back as the JSON stored by showSurveyNotification, not from
        // preferences.
        String jsonSurvey = intent.getExtras().getString("survey");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling id 0 first dismisses the survey notification on any tap.
        notificationManager.cancel(0);
        SurveyModel surveyModel = new Gson().fromJson(jsonSurvey, SurveyModel.class);
        // The action is matched case-insensitively: "yes" submits option 0, "no" option 1 and
        // "maybe" option 2, each by its option id.
        if (intent.getAction().equalsIgnoreCase("yes")) {
            Log.d("survey", "yes clicked ");
            if(surveyModel!=null)
                AppPreferenceHelper.submitSurveyAnswer(context,surveyModel,surveyModel.getOptions().get(0).getOptionId());

        }else if (intent.getAction().equalsIgnoreCase("no")) {
            Log.d("survey", "No Clicked ");
            if(surveyModel!=null)
                AppPreferenceHelper.submitSurveyAnswer(context,surveyModel,surveyModel.getOptions().get(1).getOptionId());

        }else if (intent.getAction().equalsIgnoreCase("maybe")) {
            Log.d("survey", "maybe Clicked ");
            if(surveyModel!=null)
                AppPreferenceHelper.submitSurveyAnswer(context,surveyModel,surveyModel.getOptions().get(2).getOptionId());

        }else if (intent.getAction().equalsIgnoreCase("root")){
            Log.d("survey", "Root notification clicked");
            // The activity is started by an implicit action string, and FLAG_ACTIVITY_NEW_TASK is
            // needed because a receiver context is not an activity.
            Intent launchIntent = new Intent("reflexHomeActivity");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
        }
    }
    /**
     * Ensure all required services are running and start if not.
     */
    private void ensureServicesRunning() {
        // The same manager is queried twice, once for the network service and once for the
        // Bluetooth service.
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        boolean isPersistentDataSyncRunning = false;

        // The class name must match exactly; any running instance is enough to skip the start.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (CloveNetService.class.getName().equals(service.service.getClassName())) {
                isPersistentDataSyncRunning = true;
         }
        }

        if (!isPersistentDataSyncRunning) {
            Intent service = new Intent(getBaseContext(), CloveNetService.class);
            // The service is started only when no running entry matched.
            startService(service);
            Log.d(TAG, "Service was not running .....started");
        }

        // The Bluetooth check applies only to the clove application type.
        if ( SplashActivity.getAppType(getApplication()) == CloveCommonApplication.CLOVE_APP_TYPE.APPLICATION_TYPE_CLOVE ) {
            boolean isBtServiceRunning = false;
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                Log.d("App Services", service.service.getClassName());
                // This is a case-insensitive substring match, so any running class whose name
                // contains that path counts as running.
                if (service.service.getClassName().toLowerCase()
                        .contains("com.lanvivel.android.clove.ble.BluetoothHandlerService".toLowerCase())) {
                    isBtServiceRunning = true;
                }
            }

            if (!isBtServiceRunning) {
                // Instead of starting the Bluetooth service directly, this sends a broadcast with
                // this action to whichever receiver handles it.
                Intent intent = new Intent("CloveNotificationReceiver");
                sendBroadcast(intent);
            }
        }

    }


    /**
     * The same small icon is returned on every API level.
     */
    private int getSmallIcon(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        }
        return R.drawable.app_icon_small;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister from the Bus Provider to remove all references to this object.
        BusProvider.getInstance().getBus().unregister(this);
    }
}
