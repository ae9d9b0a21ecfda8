/*
 * Runs the fitness band's background connection as a foreground service built on BleService. Band
 * callbacks for connection, sync, live step data and settings are rebroadcast as intents, or
 * turned into settingHandler messages that run on the main thread (find phone, take photo,
 * anti-lost, sync progress). It also forwards incoming-call numbers to the band, retries the saved
 * band's connection, and after a completed sync starts data fetches and a heart-rate history
 * query. Check-in events from the Otto bus become timeline entries: they are geocoded off the main
 * thread, stored in the local database, sent to the server, and then have their photos uploaded.
 * Key state is static (sInstance, the preferences, isSyncing), so other components reach the
 * running service through getInstance.
 */
package com.minozo.fastrack.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import lanvivel.commons.commonsplash.SplashActivity;
import lanvivel.commons.firebaseanalytics.FirebaseEventParams;
import lanvivel.commons.fitnesscommons.model.FitnessCheerEvent;
import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimeSpentModel;
import lanvivel.commons.model.entities.UserCheckIn;
import lanvivel.commons.model.server.CardItemUploadBean;
import lanvivel.commons.model.server.CardItemsBean;
import lanvivel.commons.model.server.MediaUploadResponse;
import lanvivel.commons.model.server.TimelineCardDataResponse;
import lanvivel.commons.model.server.TimelineCardSaveResponse;
import lanvivel.commons.preferences.CloveCommonPreference;
import lanvivel.commons.preferences.PreferenceType;
import lanvivel.commons.service.CloveNetService;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.SphericalUtil;
import com.minozo.fastrack.R;
import com.minozo.fastrack.ReflexLifeCycleHandler;
import com.minozo.fastrack.camera.CameraActivity;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.events.FirmwareUpdateEvent;
import com.minozo.fastrack.events.SyncCompleted;
import com.minozo.fastrack.events.SyncError;
import com.minozo.fastrack.events.Syncing;
import com.minozo.fastrack.googlefit.GoogleFitDataManager;
import com.minozo.fastrack.hrm.entity.CurrentHeartRate;
import com.minozo.fastrack.hrm.entity.SyncHeartRate;
import com.minozo.fastrack.models.CheckInExecuted;
import com.minozo.fastrack.utils.PhoneLocator;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.isportlibrary.controller.CmdController;
import com.minozo.isportlibrary.entry.BaseDevice;
import com.minozo.isportlibrary.entry.CallEntry;
import com.minozo.isportlibrary.entry.DeviceInfo;
import com.minozo.isportlibrary.entry.HeartData;
import com.minozo.isportlibrary.entry.SportDayData;
import com.minozo.isportlibrary.managers.CallManager;
import com.minozo.isportlibrary.managers.IsportManager;
import com.minozo.isportlibrary.managers.NotiManager;
import com.minozo.isportlibrary.services.BleService;
import com.minozo.isportlibrary.services.bleservice.OnDeviceSetting;
import com.minozo.isportlibrary.services.bleservice.OnHeartListener;
import com.squareup.otto.Subscribe;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AnalyticsEventBuilder;
import unnamed.ApiClient;
import unnamed.ApiService;
import unnamed.AppPreferenceHelper;
import unnamed.AppUtils;
import unnamed.BusProvider;
import unnamed.DateFormatter;
import unnamed.PreferenceUtils;
import unnamed.ReflexNotificationManager;
import unnamed.RetrofitProvider;

/**
 * Each BleService callback overridden here (connectState, connectionError, syncState,
 * realTimeDayData, the unread-count methods) calls super before its own work. That keeps the
 * library's bookkeeping ahead of the broadcasts this class sends.
 */
public class MainService extends BleService implements IsportManager.OnIsportManagerListener {

    /**
     * Set in onCreate and again in onStartCommand, and cleared in onDestroy. Code outside the
     * service can read it directly, so it is null whenever no instance is running.
     */
    public static MainService sInstance;
    /**
     * Main-looper handler, created lazily. It is used only by getInstance on API 26 and later to
     * post the foreground-service start.
     */
    private static Handler serviceHandler;
    /**
     * Both open the device_config preferences file in onCreate. They stay null until the service
     * has been created at least once.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;
    public static String DEVICE_CONFIG = "device_config";

    /**
     * Sent as a global broadcast by connectState and connectionError. mReceiver also subscribes to
     * this action on LocalBroadcastManager, but its onReceive acts only on the found-device
     * action.
     */
    public static String ACTION_CONNECTE_CHANGE = "com.minozo.isporttracker.ACTION_CONNECT_CHANGE";
    public static String EXTRA_CONNECTION_STATE = "com.minozo.isporttracker.EXTRA_CONNECTION_STATE";
    public static String EXTRA_CONNECT_DEVICE = "com.minozo.isporttracker.EXTRA_CONNECT_DEVICE";

    /**
     * Broadcast by realTimeDayData, carrying the SportDayData in EXTRA_DAY_DATA, and only once the
     * DATA_SYNCED preference is true.
     */
    public static String ACTION_DAY_DATA_UPDATE = "com.minozo.isporttracker.ACTION_DAY_DATA_UPDATE";
    public static String EXTRA_DAY_DATA = "com.minozo.isporttracker.EXTRA_DAY_DATA";

    /**
     * Broadcast by syncState with EXTRA_SYNC_STATE set to 0 (completed), 2 (error) or 3 (timeout).
     * No intent is sent for state 1, which is reported on the bus instead.
     */
    public static String SYNC_STATUS_UPDATE = "com.minozo.isporttracker.SYNC_STATUS_UPDATE";
    public static String EXTRA_SYNC_STATE = "com.minozo.isporttracker.EXTRA_SYNC_STATE";

    /**
     * Scan results collected by mReceiver and read by retryOnConnectionFailure 15 seconds after a
     * connect attempt. Only onCreate replaces the list, so entries pile up across scans.
     */
    List<BaseDevice> devices;
    /**
     * Band to reconnect to. It is set by retryOnConnectionFailure(BaseDevice) or loaded lazily
     * from the saved JSON preference.
     */
    private BaseDevice baseDevice;
    private MediaPlayer mMediaPlayer;
    PowerManager.WakeLock wakeLock;
    /**
     * True from sync state 1 until states 0, 2 or 3 clear it.
     */
    public static boolean isSyncing = false;
    private Handler releaseWakeLock;
    private static final String TAG = MainService.class.getSimpleName();

    /**
     * Opened by startFlashLightBlink and released by stopFlashLightBlink. The torch methods do
     * nothing while either this or params is null.
     */
    private Camera camera;
    private Camera.Parameters params;
    private boolean isFlashlightOn;
    /**
     * Static flag read through isCameraActivityLaunched. It decides whether a shutter request is
     * forwarded on the bus or starts a new camera screen.
     */
    public static boolean isCameraLauched;
    private boolean isAudioPlaying = false;
    /**
     * Created lazily by the first startPlayingAudio call and reused afterwards.
     */
    private Ringtone ringtone;
    private AudioManager mAudioManager;
    private Uri notification;
    /**
     * ringerMode and volume hold the user's ringer mode and ring-stream volume from before
     * startPlayingAudio forced them up, so that stopPlayingAudio can put them back.
     */
    int ringerMode;
    int volume;
    /**
     * Channel used by the notification that asks for Do Not Disturb policy access.
     */
    private String channelId = "reflex_fcm_default_channel";

    /**
     * Lets other components pause or resume reconnection. retryOnConnectionFailure checks the flag
     * before every connect attempt, and it starts as true.
     */
    public static synchronized void setShouldRetryConnection(boolean shouldRetryConnection) {
        MainService.shouldRetryConnection = shouldRetryConnection;
    }

    private static boolean shouldRetryConnection = true;

    /**
     * Reached through settingHandler message 18 when the app is in the foreground. Each
     * precondition (camera hardware, camera permission, storage permission) shows its own toast
     * and returns on failure. Once they pass, it either hands the message to an already open
     * camera screen or opens a new one.
     */
    private void launchCameraActivity(Message message) {
        // The analytics event is logged before any check, so a tap is recorded even when the
        // camera cannot be opened.
        AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP).setBandAction("open_camera_button")
                .setDescriptionText("open_camera"));

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // report problem
            Toast.makeText(this, getResources().getString(R.string.not_support_camera), Toast.LENGTH_SHORT).show();
            return;
        }

        // check if ask for permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // report problem
            Toast.makeText(this, getString(R.string.camera_permission), Toast.LENGTH_SHORT).show();
            return;
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // report problem
            Toast.makeText(this, getString(R.string.storage_permission), Toast.LENGTH_SHORT).show();
            return;
        }

        // When the camera screen is already up, the blinking flash is stopped first so the camera
        // is free. The same Message object is then posted on the Otto bus for its subscribers,
        // instead of starting a second activity.
        if (isCameraActivityLaunched()) {
            stopFlashLightBlink();
            BusProvider.getInstance().getBus().post(message);
            return;
        }

        Intent intentCamera = new Intent(MainService.this, CameraActivity.class);
        // A Service context has no task of its own, so startActivity from here needs
        // FLAG_ACTIVITY_NEW_TASK. Without it the platform throws.
        intentCamera.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentCamera);
    }


    /**
     * Toggles the loud ringtone. It returns false when the ringtone was already playing and has
     * just been stopped with the flash blink, and true when playback was started or an error
     * occurred. Before playing it saves the ringer mode and ring volume, switches to normal mode
     * and raises the ring stream to the notification stream's maximum. For example, with a
     * notification maximum of 7 and a ring volume of 3, the ring stream plays at 7 and
     * stopPlayingAudio later restores 3.
     */
    private boolean startPlayingAudio() {
        try {
            if (ringtone == null) {
                notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                mAudioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                ringerMode = mAudioManager.getRingerMode();
                volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses the click or buzz that a volume change
                // would normally make.
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, max, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                ringtone.setStreamType(AudioManager.STREAM_RING);
                // setAudioAttributes exists only from API 21, so older devices rely on the stream
                // type set just above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ringtone.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build());
                }

                if (ringtone.isPlaying()) {
                    stopFlashLightBlink();
                    stopPlayingAudio();
                    return false;
                }

                ringtone.play();

            } else {

                if (ringtone.isPlaying()) {
                    stopFlashLightBlink();
                    stopPlayingAudio();
                    return false;
                }

                mAudioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                ringerMode = mAudioManager.getRingerMode();
                volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, max, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                ringtone.play();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            AppUtils.showLongToast(this, "Your phone may be in DND mode");
            enableDNDMode();
            return true;
        }
        return true;
    }

    /**
     * Posts a notification only on API 23 and later, and only while notification-policy access is
     * missing. Tapping it opens the system screen where that access is granted, and auto-cancel
     * removes it after the tap.
     */
    private void enableDNDMode() {

        // A fixed id of 0 makes repeated calls replace one notification instead of stacking new
        // ones.
        final int enableDndNoticationId = 0;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                PendingIntent pendingIntent = PendingIntent.getActivity(this,
                        0, new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId
                )
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle("Enable 'Do Not Disturb' Permission")
                        .setContentText("Click here to grant access for Reflex")
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText("Enable DND Mode permission"))
                        .setColor(ContextCompat.getColor(this, R.color.transparent_background))
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.notification_app_icon))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent);
                // These setters overwrite values already set in the chain above. The last call
                // wins, so the small icon ends up as app_icon_small.
                builder.setSmallIcon(R.drawable.app_icon_small);
                builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.notification_app_icon));
                builder.setContentTitle("Enable 'Do Not Disturb' Permission");
                builder.setColor(ContextCompat.getColor(this, R.color.transparent_background));
                builder.setContentText("Click here to grant access for Reflex");
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText("Enable DND Mode permission"));
                builder.setAutoCancel(true);
                NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // On API 26 and later a notification needs an existing channel, so the channel is
                // created just before notify. Creating a channel with an id that already exists
                // does not duplicate it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(
                            channelId, "Reflex notification", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager1.createNotificationChannel(mChannel);
                }
                notificationManager1.notify(enableDndNoticationId, builder.build());
            }
        }

    }

    /**
     * Restores the ringer mode and ring volume captured by startPlayingAudio. It does this only
     * when a ringtone exists, because the ringtone is non-null only after those values were
     * recorded. Exceptions are swallowed so that stopping never fails.
     */
    private void stopPlayingAudio() {
        try {
            if (ringtone != null) {
                ringtone.stop();
                mAudioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.setRingerMode(ringerMode);
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception exp) {
        }
    }

    // start blink flash light continuously
    private void startFlashLightBlink() {
        // Needs a camera flash on the device. Camera.open throws when another app holds the
        // camera; in that case only a log line is written and no blinking starts.
        try {
            if (getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                try {
                    camera = Camera.open();
                    params = camera.getParameters();
                    foreverFlashBlink();

                } catch (Exception ex) {
                    Log.e(TAG, "Cannot open camera");
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    // blink flash forever
    private void foreverFlashBlink() {
        // Toggles the torch every 200 ms on `handler`. For example, one full on/off cycle takes
        // 400 ms, so the light flashes 2.5 times per second.
        try {
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (isFlashlightOn) {
                        setFlashlightOff();
                    } else {
                        setFlashlightOn();
                    }
                    // The runnable reposts itself, so the loop runs until stopFlashLightBlink
                    // clears the handler's queue.
                    handler.postDelayed(this, 200);
                }
            }, 200);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    // stop flash light blinking
    private void stopFlashLightBlink() {
        try {
            // Clears every pending runnable on `handler`. The blink loop is the only code that
            // posts to it.
            handler.removeCallbacksAndMessages(null);
            // The torch is switched off while the camera is still held, because setFlashlightOff
            // needs camera and params. Only after that is the camera released.
            setFlashlightOff();
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    // turn on flash light
    private void setFlashlightOn() {
        // Reads fresh parameters, switches to torch mode and starts the preview. It returns
        // quietly before startFlashLightBlink has opened the camera or after stopFlashLightBlink
        // has released it.
        try {
            if (camera == null || params == null) {
                return;
            }

            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isFlashlightOn = true;

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    // turn off flash light
    private void setFlashlightOff() {
        try {
            // Uses the params object kept from the last read instead of fetching it again. The
            // flag is cleared so the blink loop turns the torch on at its next tick.
            if (camera == null || params == null) {
                return;
            }

            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            isFlashlightOn = false;

        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Starts the service when no instance exists. It uses startService below API 26, and on newer
     * versions posts startForegroundService to the main looper and schedules MyJobService.
     * Starting is asynchronous, so sInstance stays null until onCreate runs, and the first call
     * usually returns null. Callers must handle a null result.
     */
    public static MainService getInstance(final Context context) {
        if (sInstance == null) {
            Log.d(TAG, "Service instance null, start service");
            // sInstance only becomes non-null in onCreate, so calls made before then each send a
            // start request. Starting a service that is already running just delivers another
            // onStartCommand.
            synchronized (MainService.class) {
                if (sInstance == null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        context.startService(new Intent(context, MainService.class));
                    } else {
                        if (serviceHandler == null) {
                            serviceHandler = new Handler(context.getMainLooper());
                        }

                        serviceHandler.post(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            @Override
                            public void run() {
                                // A service started with startForegroundService must call
                                // startForeground soon after. onStartCommand does this through
                                // createForegroundNotification.
                                context.startForegroundService(new Intent(context, MainService.class));
                                MyJobService.scheduleJob(context, MyJobService.getJobInfo(context, 10));
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            }
                        });
                    }
                }
            }
        }

        return sInstance;
    }

    /**
     * Publishes the instance, opens the preferences and resets the scan list before any callback
     * can use them. mReceiver is registered with LocalBroadcastManager here and unregistered in
     * onDestroy. super.onCreate runs last, after these fields are ready.
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "Service onCreate");
        sInstance = this;
        sharedPreferences = getSharedPreferences(DEVICE_CONFIG, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        devices = new ArrayList<>();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CONNECTE_CHANGE);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction("com.minozo.ble.ACTION_FOUND");

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
        super.onCreate();
    }

    /**
     * Runs on every start request. If initDb throws, the bus registration is skipped; a repeated
     * registration on an already registered Otto bus throws and is also caught. Either way the
     * foreground notification and call setup still run.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sInstance = this;
        try {
            initDb();
            BusProvider.getInstance().getBus().register(this);
        } catch (Exception e) {
            Log.e("initDb MainService", e.getMessage() + "");
            e.printStackTrace();
        }
        Log.d(TAG, "Service start command ..");
        // Must run on every start so that a startForegroundService request is always followed by
        // startForeground.
        createForegroundNotification();

        // Call and SMS forwarding is set up only when both READ_SMS and READ_CALL_LOG are granted.
        // Without them the band gets no caller numbers.
        boolean smsPermissionavailable = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;

        if (smsPermissionavailable) {
            Log.d(TAG, "Service start command ..");
            setupiSportSMSCallMgr();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Wires the call, SMS and notification managers to this service. The incoming-call listener
     * forwards the caller's number only when the preference allows call alerts, a band is
     * connected, the entry type is 1 and the band's profile type is 1 or 3. Any other profile type
     * is ignored.
     */
    public void setupiSportSMSCallMgr() {

        IsportManager.getInstance().init(this);
        IsportManager.getInstance().setOnIsportManagerListener(this, this);
        NotiManager.getInstance(this);

        CallManager.getInstance(this).setOnCallManagerListener(new CallManager.OnCallManagerListener() {

            @Override
            public void sendCommingPhoneNumber(Context context, CallEntry ce) {

                if (AppPreferenceHelper.shouldShowCall(context)) {
                    BaseDevice base = getCurrentDevice();
                    if (base == null) {
                        return;
                    }
                    // incoming call
                    if (ce.getType() == 1) {
                        if (base.getProfileType() == 1) {
                            MainService.this.sendCommingPhoneNumber(ce);
                        } else if (base.getProfileType() == 3) {
                            MainService.this.sendCommingPhoneNumber(ce);
                        }

                    }
                }

            }
        });
    }

    /**
     * Alternative way to go foreground, on channel "111" with low importance. It uses the same
     * notification id 111 as createForegroundNotification, so whichever runs last replaces the
     * other.
     */
    public void setForeground() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "111");
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_fastrack_logo_notification);

        builder.setSmallIcon(R.drawable.ic_stat_fastrack_logo_notification)
                .setLargeIcon(bitmap)
                .setContentTitle("Reflex is running");

        Notification notification = builder.build();
        // Together these flags mark the notification as belonging to a foreground service,
        // ongoing, and not removable by clear-all.
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR; //Do not clear the notification

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("111",
                    "Reflex is running", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            notificationChannel.setDescription("Reflex is running");
            notificationChannel.enableLights(false);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        startForeground(111, notification);
    }

    @Override
    public void sendUnreadSmsCount(int unreadSmsCount) {
        super.sendUnreadSmsCount(unreadSmsCount);
    }

    @Override
    public void sendUnReadPhoneCount(int missCallCount) {
        // Passes the missed-call count to BleService's sendUnreadPhoneCount.
        super.sendUnreadPhoneCount(missCallCount);
    }

    /**
     * Clears sInstance first so getInstance starts a new service from then on. It then sends a
     * global broadcast announcing the destruction and unregisters from the local broadcasts and
     * both buses. Otto throws when unregistering an object it does not hold, so that error is
     * swallowed.
     */
    @Override
    public void onDestroy() {
        Log.d(TAG, "Service destroyed ..");
        sInstance = null;
        Intent broadcastIntent = new Intent("ReflexRestartServiceIF");
        sendBroadcast(broadcastIntent);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            BusProvider.getInstance().getBus().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Runs on every connection change. It re-attaches the settings callbacks, and the heart
     * listener when the saved band is a beat device, then broadcasts the state with the current
     * device. For state 2 the firmware version is saved; a high part of 1 and a low part of 25 are
     * stored separately and as "1.25".
     */
    @Override
    public void connectState(BluetoothDevice device, int state) {
        super.connectState(device, state);
        setOnDeviceSetting(w311DeviceSetting);
        if (AppPreferenceHelper.isBeatDevice(this)) {
            setHeartListener(onHeartListener);
        }

        Intent intent = new Intent(ACTION_CONNECTE_CHANGE);
        intent.putExtra(EXTRA_CONNECT_DEVICE, getCurrentDevice());
        intent.putExtra(EXTRA_CONNECTION_STATE, state);
        Log.d(TAG, "BLE State " + state);
        sendBroadcast(intent);
        if (state == 2) {
            DeviceInfo info = DeviceInfo.getInstance();
            // DeviceInfo may not be filled yet, so the firmware parts are saved only when an
            // instance exists.
            if (info != null) {
                AppPreferenceHelper.saveFirmwareVersion(this, info.getFirmwareHighVersion());
                AppPreferenceHelper.saveFirmwareLowVersion(this, info.getFirmwareLowVersion());
                AppPreferenceHelper.saveFirmwareFullVersion(this, info.getFirmwareHighVersion() + "." + info.getFirmwareLowVersion());
            }
        }
    }

    /**
     * Returns the controller's sync state, or 0 when no controller exists yet.
     */
    public int getSyncStatusUpdate() {

        if (baseController != null) {
            return baseController.getSyncState();
        }

        return 0;
    }

    /**
     * The error code goes into EXTRA_CONNECTION_STATE, the same extra connectState uses for
     * states, and no device is attached. Error 0 also starts a reconnect attempt before the
     * broadcast goes out.
     */
    @Override
    public void connectionError(BluetoothDevice device, int error) {
        super.connectionError(device, error);
        Intent intent = new Intent(ACTION_CONNECTE_CHANGE);
        intent.putExtra(EXTRA_CONNECTION_STATE, error);
        if (error == 0) {
            retryOnConnectionFailure();
            Log.d(TAG, "BLE State 0");
        }
        sendBroadcast(intent);
    }

    /**
     * Replaces the remembered band before retrying, so the retry targets this device instead of
     * the saved one.
     */
    public void retryOnConnectionFailure(BaseDevice baseDevice) {
        this.baseDevice = baseDevice;
        retryOnConnectionFailure();
    }

    /**
     * Created on the thread that builds the service, which is the main thread. Band callbacks
     * posted here therefore run where toasts and activity starts are allowed. Codes 1 to 9 from
     * w311DeviceSetting have no case and are dropped.
     */
    Handler settingHandler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    Toast.makeText(MainService.this, "bleBroadcastNameModify", Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(MainService.this, "mutilMediaSetting", Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    Toast.makeText(MainService.this, "findDeviceResult", Toast.LENGTH_SHORT).show();
                    break;
                case 13:
                    Toast.makeText(MainService.this, "antiLostSetting", Toast.LENGTH_SHORT).show();
                    break;
                case 14:
                    Toast.makeText(MainService.this, "heartTimingSetting", Toast.LENGTH_SHORT).show();
                    break;
                case 16:
                    Toast.makeText(MainService.this, "deleteDataSetting", Toast.LENGTH_SHORT).show();
                    break;
                // Code 17 comes from the band's find-phone callback. It logs the tap and hands the
                // ringing decision to PhoneLocator.
                case 17:
                    AppUtils.logFirebaseEvent(new AnalyticsEventBuilder().setEventName(FirebaseEventParams.EventName.KH_TAP).setBandAction("find_my_phone_button")
                            .setDescriptionText("ring_phone"));
                    PhoneLocator.getInstance(MainService.this).checkDndMode();
                    break;
                // Code 18 comes from the band's take-photo callback. In the foreground it opens or
                // drives the camera screen; in the background a notification is shown instead.
                case 18:
                    if (ReflexLifeCycleHandler.isApplicationInForeground()) {
                        launchCameraActivity(msg);
                    } else {
                        try {
                            ReflexNotificationManager.getInstance().showCameraReadyNotification(MainService.this);
                        } catch (final Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    break;
                case 19:
                    // arg1 carries the band's anti-lost value, and 1 is shown as open.
                    Toast.makeText(MainService.this, msg.arg1 == 1 ? "antiLost open" : "antiLost close", Toast.LENGTH_SHORT).show();
                    break;
                // Code 20 follows sync state 0. SyncCompleted is posted right after the fetch call
                // returns.
                case 20:
                    Log.i(TAG, "setting handler: fetching the db and saving the data");
                    ReflexUtils.fetchReflexDataInBackground(MainService.this);
                    BusProvider.getInstance().getBus().post(new SyncCompleted());
                    break;
                case 21:
                    Log.d(TAG, "syncing...  ");
                    BusProvider.getInstance().getBus().post(new Syncing());
                    break;
                case 22:
                    Log.d(TAG, "sync error during syning!after sync completed,you may need sync again! ");
                    BusProvider.getInstance().getBus().post(new SyncError());
                    break;
            }
        }
    };
    /**
     * Created when the service is built, so the blink loop runs on the main thread.
     */
    final Handler handler = new Handler();

    /**
     * Loads the saved band from its JSON preference if none is held; Gson returns null for a null
     * or empty string. When retries are allowed and Bluetooth is on, it connects at once. After 15
     * seconds it connects again if the saved band's MAC shows up in the collected scan list.
     * Nothing happens when Bluetooth is off or the adapter is missing.
     */
    public void retryOnConnectionFailure() {
        if (baseDevice == null) {
            baseDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(MainService.this), BaseDevice.class);
        }
        if (MainService.this.shouldRetryConnection) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                MainService.this.connect(baseDevice, true);
                Log.d("service", "scan started ");

                // Runs on the main looper after 15,000 ms, giving mReceiver time to collect scan
                // results.
                new Handler(getApplicationContext().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("service", "size " + devices.size());
                        // An empty scan list leaves the first connect attempt as the only one.
                        if (devices == null || devices.size() <= 0) {
                        } else {
                            boolean present = isDevicePresent(devices);
                            if (present && baseDevice != null) {
                                Log.d("service", "device exist in scan list ");
                                MainService.this.connect(baseDevice, true);
                            }
                        }
                    }
                }, 15000);
            }
        }
    }

    /**
     * The order matters on completion. The data fetch message and broadcast go first, then the
     * firmware event, the optional fitness-store insert, and the walk and sleep fetches, which run
     * only when DATA_SYNCED is set and signup is done. Beat devices then get a heart-rate history
     * query, and isSyncing is cleared last.
     */
    @Override
    public void syncState(int state) {
        super.syncState(state);
        Intent intent = new Intent(SYNC_STATUS_UPDATE);
        switch (state) {
            case 0://COMPLETED
                settingHandler.sendEmptyMessage(20);
                Log.i(TAG, "syn state COMPLETED: " + System.currentTimeMillis());
                intent.putExtra(EXTRA_SYNC_STATE, 0);
                sendBroadcast(intent);
                BusProvider.getInstance().getBus().post(new FirmwareUpdateEvent());
                if (AppPreferenceHelper.isFitConnected(this)) {
                    GoogleFitDataManager dataManager = new GoogleFitDataManager(this);
                    dataManager.insertAndReadData();
                }
                if (PreferenceUtils.loadValue(this, CloveCommonPreference.DATA_SYNCED, false) && AppPreferenceHelper.isSignupDone(this)) {
                    ReflexUtils.fetchFitnessDataInBackground(this, "WALK");
                    ReflexUtils.fetchFitnessDataInBackground(this, "SLEEP");
                }
                if (AppPreferenceHelper.isBeatDevice(this)) {
                    // Reads the last stored heart-rate date off the main thread. The band query is
                    // then built from it in onPostExecute.
                    new GetLastHRDateAsync().execute();
                }
                isSyncing = false;
                break;
            case 3://TIMEOUT
                Log.i(TAG, "syn state Time out: " + System.currentTimeMillis());
                intent.putExtra(EXTRA_SYNC_STATE, 3);
                sendBroadcast(intent);
                isSyncing = false;
                break;
            case 1://SYNCING
                isSyncing = true;
                Log.i(TAG, "syn state SYNCING: " + System.currentTimeMillis());
                settingHandler.sendEmptyMessage(21);
                break;
            case 2://ERROR
                Log.i(TAG, "syn state ERROR: " + System.currentTimeMillis());
                isSyncing = false;
                intent.putExtra(EXTRA_SYNC_STATE, 2);
                sendBroadcast(intent);
                settingHandler.sendEmptyMessage(22);
                break;
        }
    }

    /**
     * Null day data is ignored. Once DATA_SYNCED is true each update is rebroadcast. Before that,
     * a full sync is started, and getInstance(this) resolves to this running service because
     * sInstance is already set.
     */
    @Override
    public void realTimeDayData(SportDayData dayData) {
        super.realTimeDayData(dayData);
        Log.i(TAG, "Real Time Day Data null hai");
        if (dayData == null) {
            return;
        }
        if (PreferenceUtils.loadValue(this, CloveCommonPreference.DATA_SYNCED, false)) {

            Intent intent = new Intent(ACTION_DAY_DATA_UPDATE);
            intent.putExtra(EXTRA_DAY_DATA, dayData);
            Log.i(TAG, "Real Time Day Data:  Steps: " + dayData.getTotalStep() + " Calories: " + dayData.getTotalCaloric()
                    + " Date: " + dayData.getDateString() + " Walk time: " + dayData.getWalkTime());
            sendBroadcast(intent);
        } else {
            boolean status = getInstance(this).startSyncData();
            Log.i(TAG, "Resync data " + status + " " + getInstance(this).startSyncData());
        }
    }

    /**
     * Does nothing until the library has created a controller.
     */
    public void readBattery() {
        if (baseController != null)
            baseController.readBattery();
    }

    /**
     * Takes a Message from the platform pool instead of allocating one. Its what field is the
     * settingHandler code.
     */
    public Message getMessage(int setting) {
        Message msg = Message.obtain();
        msg.what = setting;
        return msg;
    }

    /**
     * Reports whether the saved band's MAC appears in the given list, ignoring case, so "AA:BB"
     * matches "aa:bb". It returns false when no band is saved, and skips null entries in the list.
     */
    public boolean isDevicePresent(List<BaseDevice> devices) {
        BaseDevice currentDevice = new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(MainService.this), BaseDevice.class);
        Iterator<BaseDevice> baseDeviceIterator = devices.iterator();
        if (currentDevice != null && baseDeviceIterator != null) {
            while (baseDeviceIterator.hasNext()) {
                BaseDevice device = baseDeviceIterator.next();
                if (device != null && currentDevice != null) {
                    if (device.getMac().equalsIgnoreCase(currentDevice.getMac())) {
                        return true;
                    }
                }

            }


        }
        return false;
    }

    /**
     * Handles only the found-device action. A scan result arrives either as one device or as a
     * list. Each candidate is passed through handleActionFound, and a null result drops it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("com.minozo.ble.ACTION_FOUND")) {
                ArrayList<BaseDevice> devicelist = (ArrayList<BaseDevice>) intent.getSerializableExtra("com.minozo.ble.EXTRA_DEVICE_LIST_FOUNT");
                if (devicelist == null) {
                    BaseDevice device = (BaseDevice) intent.getSerializableExtra("com.minozo.ble.EXTRA_DEVICE_FOUND");
                    BaseDevice baseDevice = new ReflexUtils().handleActionFound(device);
                    if (baseDevice != null)
                        devices.add(baseDevice);

                } else {
                    BaseDevice dev = null;
                    BaseDevice baseDevice = null;
                    List<BaseDevice> listTmp = new ArrayList();
                    for (int i = 0; i < devicelist.size(); i++) {
                        dev = devicelist.get(i);
                        // A null advertised name becomes "" before the device is rebuilt, so later
                        // code can read the name safely.
                        String BLEName = (dev.getName() == null) ? "" : dev.getName();
                        baseDevice = new BaseDevice(BLEName, dev.getMac(), dev.getRssi(), dev.getScanRecord());
                        BaseDevice reflexDevice = new ReflexUtils().handleActionFound(baseDevice);
                        if (reflexDevice != null)
                            listTmp.add(reflexDevice);
                    }
                    // Results are gathered in a temporary list and appended in one step.
                    devices.addAll(listTmp);
                }
            }
        }
    };

    /**
     * Maps each band settings callback to a settingHandler code. Apart from the RSSI and anti-lost
     * values placed in arg1, the callback's result arguments are discarded. Callbacks with empty
     * bodies have no effect.
     */
    private OnDeviceSetting w311DeviceSetting = new OnDeviceSetting() {
        @Override
        public void accessibleySetting(int result) {
            settingHandler.sendMessage(getMessage(1));
        }

        @Override
        public void readRssiCompleted(int rssi) {
            Message msg = getMessage(2);
            msg.arg1 = rssi;
            settingHandler.sendMessage(msg);
        }

        @Override
        public void alarmSetting(boolean result) {
            settingHandler.sendMessage(getMessage(3));
        }

        @Override
        public void alarmDescripSetting(boolean result) {
            settingHandler.sendMessage(getMessage(4));
        }

        @Override
        public void wristSetting(boolean result) {
            settingHandler.sendMessage(getMessage(5));
        }

        @Override
        public void userInfoSetting(boolean result) {
            settingHandler.sendMessage(getMessage(6));
        }

        @Override
        public void sedentarySetting(boolean result) {
            settingHandler.sendMessage(getMessage(7));
        }

        @Override
        public void autoSleepSetting(boolean result) {
            settingHandler.sendMessage(getMessage(8));
        }

        @Override
        public void displaySetting(boolean result) {
            settingHandler.sendMessage(getMessage(9));
        }

        @Override
        public void bleBroadcastNameModify(boolean result) {
            settingHandler.sendMessage(getMessage(10));
        }

        @Override
        public void mutilMediaSetting(boolean result) {
            settingHandler.sendMessage(getMessage(11));
        }

        @Override
        public void findDeviceResult(boolean start) {
            settingHandler.sendMessage(getMessage(12));
        }

        @Override
        public void antiLostSetting(boolean result) {
            settingHandler.sendMessage(getMessage(13));
        }

        @Override
        public void heartTimingSetting(boolean result) {
            settingHandler.sendMessage(getMessage(14));
        }

        @Override
        public void deleteDataSetting(boolean result) {
            settingHandler.sendMessage(getMessage(16));
        }

        @Override
        public void currentUserInfo(int[] userInfo) {

        }

        @Override
        public void deivceTimeZoneMetric24Hour(int[] deviceTimeZoneMetric24Hour) {

        }

        @Override
        public void currentDeviceInfo(DeviceInfo result) {

        }

        // Posts SyncHeartRate(1) on success and SyncHeartRate(0) on failure. Any other state posts
        // nothing. The heart-rate fetch runs whatever the state.
        @Override
        public void onHeartRateHistorySynced(int state) {
            super.onHeartRateHistorySynced(state);
            if (state == OnDeviceSetting.SYNC_HEART_STATE_SUCCESS)
                BusProvider.getInstance().getBus().post(
                        new SyncHeartRate(1));
            else if (state == OnDeviceSetting.SYNC_HEART_STATE_FAIL)
                BusProvider.getInstance().getBus().post(
                        new SyncHeartRate(0));

            Log.e(TAG, "onHeartRateHistorySynced");
            ReflexUtils.fetchHeartRateDataInBackground(MainService.this);
        }

        @Override
        public void onSetHeartRateAutoDownSuccess() {
            super.onSetHeartRateAutoDownSuccess();
            Log.e(TAG, "onSetHeartRateAutoDownSuccess");
        }

        @Override
        public void onHourlyRateSetSuccessed() {
            super.onHourlyRateSetSuccessed();
            Log.e(TAG, "onHourlyRateSetSuccessed");
        }

        @Override
        public void findMobilePhone(byte b) {

        }

        // The anti-lost value travels in arg1 of message 19.
        @Override
        public void antiLost(int i) {
            Message msg = getMessage(19);
            msg.arg1 = i;
            settingHandler.sendMessage(msg);
        }

        @Override
        public void takePhoto() {
            settingHandler.sendMessage(getMessage(18));
        }

        // This is the band's callback, sending code 17. It is a different method from this
        // service's findMobilePhone, which plays the ringtone.
        @Override
        public void findMobilePhone() {
            settingHandler.sendMessage(getMessage(17));
        }

        @Override
        public void onBatteryChanged(int i) {

        }

        @Override
        public void isReadySync(boolean b) {

        }
    };
    /**
     * Reset to 0 before the cached place photo name is built. With 0 and place id "abc", the name
     * is "abcggl_0.png", and uploadMediaListToServer uses the "ggl_0.png" ending to tag map
     * photos.
     */
    int photoIndex = 0;

    /**
     * Runs the check-in pipeline. doInBackground stores the entry and geocodes it off the main
     * thread, ignoring its Double arguments. onPostExecute saves the address and sends the card to
     * the server. It is executed without arguments and reads its coordinates from the
     * TimeLineData.
     */
    class AsyncTaskGetAddress extends AsyncTask<Double, String, String[]> {
        TimeLineData timeLineData;
        private String[] resp;

        public AsyncTaskGetAddress(TimeLineData data) {
            timeLineData = data;
        }

        @Override
        protected String[] doInBackground(Double... locations) {
            FitnessDbHelper.getInstance().insertTimeLineEntry(timeLineData);
            resp = getCompleteAddressString(Double.parseDouble(timeLineData.getLatitude()), Double.parseDouble(timeLineData.getLongitude()));
            return resp;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // getCompleteAddressString returns two empty strings only when no address was found.
            // In that case CheckInExecuted is posted with status false, but the entry is still
            // saved and uploaded with empty address fields.
            if (AppUtils.isStringEmpty(result[0]) && AppUtils.isStringEmpty(result[1])) {
                CheckInExecuted checkInExecuted = new CheckInExecuted();
                checkInExecuted.setStatus(false);
                EventBus.getDefault().post(checkInExecuted);
            }
            timeLineData.setLocality(result[0]);
            timeLineData.setAddress(result[1]);
            List<CardItemsBean> itemsBeen = new ArrayList<>();

            FitnessDbHelper.getInstance().updateCheckInLocatility(timeLineData);
            itemsBeen.add(CardItemsBean.getInstanceFrom(timeLineData, MainService.this));
            CardItemUploadBean uploadBean = new CardItemUploadBean();
            uploadBean.setTimelineLogs(itemsBeen);
            // Retrofit's enqueue runs the request in the background and, on Android, delivers the
            // callbacks on the main thread.
            RetrofitProvider.getRetrofit().create(ApiService.class).saveTimelineCard(ApiClient.getInstance().getHeaders(), uploadBean)
                    .enqueue(new Callback<TimelineCardSaveResponse>() {
                        @Override
                        public void onResponse(Call<TimelineCardSaveResponse> call, Response<TimelineCardSaveResponse> response) {
                            TimelineCardSaveResponse bean = response.body();
                            if (bean != null) {
                                // The first returned item with a predicted place stores the server
                                // log id, the place info and its media list under
                                // key+"_medialist". It then posts CheckInExecuted and returns,
                                // ending the loop. Each earlier item without a place updates its
                                // log id and posts its own CheckInExecuted, so listeners may
                                // receive several events.
                                for (CardItemsBean itemsBean : bean.getData()) {

                                    if (itemsBean.getPredictedPlace() != null) {
                                        FitnessDbHelper.getInstance().updateLogIdForTimeline(itemsBean, itemsBean.getLogId(), DateFormatter.formatLoggedDate(itemsBean.getLoggedDate()));
                                        timeLineData.setLogId(itemsBean.getLogId());
                                        timeLineData.setPredictedPlaceInfo(itemsBean.getPredictedPlace());
                                        Gson gson = new Gson();
                                        PreferenceUtils.saveValue(MainService.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_medialist", gson.toJson(itemsBean.getPredictedPlace().getMediaListX()));

                                        // Same folder storeImage writes to. A place photo saved
                                        // there earlier can be reused without downloading it
                                        // again.
                                        String mediaLocationGooglePlaceImages = Environment.getExternalStorageDirectory() + "/ReflexFastrack/media/photos/";
                                        File mediaFileGooglePlaceImages = new File(mediaLocationGooglePlaceImages);
                                        photoIndex = 0;
                                        String placePhoto = itemsBean.getPredictedPlace().getPlaceId() + "ggl_" + photoIndex + ".png";
                                        String filerPath = mediaFileGooglePlaceImages.toString() + "/" + placePhoto;
                                        File filePhoto = new File(filerPath);

                                        List<String> photoList = new ArrayList<>();
                                        // The path is recorded under key+"_photos" only when the
                                        // file is actually on disk.
                                        if (filePhoto.exists()) {
                                            photoList.add(filerPath);
                                            String imageListJson = new Gson().toJson(photoList);
                                            PreferenceUtils.saveValue(MainService.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_photos", imageListJson);
                                        }

                                        EventBus.getDefault().post(new CheckInExecuted());
                                        return;
                                    } else {
                                        FitnessDbHelper.getInstance().updateLogIdForTimeline(itemsBean.getLogId(), DateFormatter.formatLoggedDate(itemsBean.getLoggedDate()));
                                        timeLineData.setLogId(itemsBean.getLogId());
                                        EventBus.getDefault().post(new CheckInExecuted());
                                    }


                                }
                            } else {
                                // Retrofit gives a null body for unsuccessful responses.
                                // CheckInExecuted is still posted so listeners waiting on the
                                // check-in are released.
                                EventBus.getDefault().post(new CheckInExecuted());
                            }
                        }

                        @Override
                        public void onFailure(Call<TimelineCardSaveResponse> call, Throwable t) {
                            // A network failure also posts CheckInExecuted, so listeners never
                            // wait without end.
                            EventBus.getDefault().post(new CheckInExecuted());
                        }
                    });
        }
    }

    /**
     * Attached in connectState only for beat devices. Live readings go on the Otto bus with their
     * band timestamp. Batch history arriving here is ignored, since history is handled through
     * onHeartRateHistorySynced.
     */
    OnHeartListener onHeartListener = new OnHeartListener() {
        @Override
        public void onHistHeartData(List<HeartData> heartDatas) {

        }

        @Override
        public void onHeartChanged(HeartData heartData) {
            int heartRate = heartData.getHeartRate();
            long timeStamp = heartData.getHeartTime();
            BusProvider.getInstance().getBus().post(new CurrentHeartRate(heartRate, timeStamp));
        }
    };

    /**
     * Fetches one page of 20 timeline items. Only items whose log id is not already in the
     * database are inserted, so fetching the same page twice adds no duplicates. Failures are
     * ignored.
     */
    private void loadTimeLineDataFromServer(int page) {
        ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
        HashMap<String, String> headers = ApiClient.getInstance().getHeaders();
        apiService.getTimelineFeed(headers, page, 20).enqueue(new Callback<TimelineCardDataResponse>() {
            @Override
            public void onResponse(Call<TimelineCardDataResponse> call, Response<TimelineCardDataResponse> response) {
                TimelineCardDataResponse bean = response.body();
                if (bean != null) {
                    List<CardItemsBean> itemsBeans = bean.getData().getItems();
                    if (itemsBeans != null && itemsBeans.size() > 0) {
                        Iterator<CardItemsBean> iterator = itemsBeans.iterator();
                        while (iterator.hasNext()) {
                            CardItemsBean bean1 = iterator.next();
                            if (!FitnessDbHelper.getInstance().isTimeLineLogexist(bean1.getLogId())) {
                                FitnessDbHelper.getInstance().insertTimeLineEntry(bean1.getTimeLineData(MainService.this));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TimelineCardDataResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Decides whether a check-in becomes a new timeline entry. A forced check-in always does.
     * Otherwise the last stored check-in is used: inside the radius, a new entry needs at least 6
     * hours (21,600,000 ms) between now and that entry's cumulative timestamp; outside it, the
     * check-in's own timestamp must be more than 30 minutes (1,800,000 ms) later. With no earlier
     * entry, one is always created.
     */
    @Subscribe
    public void onUserCheckIn(final UserCheckIn userCheckIn) {

        TimeLineData data = TimeLineData.createFromUserCheckInData(userCheckIn);

        if (userCheckIn.isForceCheckIn()) {
            new AsyncTaskGetAddress(data).execute();
            return;
        }
        /*get the last entry*/
        TimeLineData timeLineData = FitnessDbHelper.getInstance().getLastUserCheckIn();
        long timestamp = Long.parseLong(userCheckIn.getTimeStamp());
        // For example, with the last entry at 10:00 and a check-in at the same spot at 15:00, 5
        // hours is under 6, so nothing is recorded. At another spot, a check-in at 10:31 passes
        // the 30-minute rule.
        if (timeLineData != null && isWithinCheckInRadius(userCheckIn, timeLineData)) {
            Long lastEntryTimestamp = Long.parseLong(timeLineData.getCummulative_timestamp());
            if ((System.currentTimeMillis() - lastEntryTimestamp) >= 6 * 60 * 60 * 1000) {
                new AsyncTaskGetAddress(data).execute();
            }
        } else if (timeLineData != null) {
            Long lastEntryTimestamp = Long.valueOf(Long.parseLong(timeLineData.getCummulative_timestamp()));
            if ((timestamp - lastEntryTimestamp) > 30 * 60 * 1000) {
                new AsyncTaskGetAddress(data).execute();
            }
        } else {
            new AsyncTaskGetAddress(data).execute();
        }

    }

    /**
     * Compares against CloveNetService.checkInRadius in metres.
     */
    public boolean isWithinCheckInRadius(UserCheckIn checkIn, TimeLineData data) {
        // SphericalUtil gives the great-circle distance in metres. The comparison is strict, so
        // with a radius of 100 a distance of exactly 100 counts as outside.
        LatLng start = new LatLng(Double.parseDouble(checkIn.getLatitude()), Double.parseDouble(checkIn.getLongitude()));
        LatLng end = new LatLng(Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude()));
        double distanceBetween = SphericalUtil.computeDistanceBetween(start, end);
        return distanceBetween < CloveNetService.checkInRadius;
    }

    /**
     * Adds a stay time to the last check-in card and sends the update to the server; the response
     * is ignored. The timestamp is treated as a duration in milliseconds and truncated to minutes,
     * then 30 is added. For example, 5,400,000 ms gives 90 minutes and a stay of 120, while
     * 119,999 ms gives 1 minute and a stay of 31. Nothing is sent when there is no last check-in.
     */
    @Subscribe
    public void onTimeSpentAvailable(final TimeSpentModel spentModel) {
        TimeLineData lastEntry = FitnessDbHelper.getInstance().getLogIdForLastCheckIn();
        if (lastEntry != null) {
            CardItemsBean itemsBean = CardItemsBean.getInstanceFrom(lastEntry, this);
            long timeSpentMin = TimeUnit.MILLISECONDS.toMinutes(spentModel.getTimeStamp());
            itemsBean.setTotalStayTime((int) (30 + timeSpentMin));

            RetrofitProvider.getRetrofit().create(ApiService.class).updateTimelineCard(ApiClient.getInstance().getHeaders(), itemsBean, lastEntry.getLogId())
                    .enqueue(new Callback<JSONObject>() {
                        @Override
                        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {

                        }

                        @Override
                        public void onFailure(Call<JSONObject> call, Throwable t) {

                        }
                    });
        }

    }


    /**
     * Blocking geocoder lookup, which is why it is called from doInBackground. It returns a
     * two-element array of the area ("sublocality, locality") and the full address. Both are ""
     * when no address is found, and both are "Address not available" when the lookup throws
     * IOException.
     */
    private String[] getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String sublocality = "";
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null && addresses.size() > 0) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // Joins up to five non-empty address lines, each followed by a comma. A failure
                // reading a line ends the loop and keeps the lines gathered so far.
                for (int i = 0; i < 5; i++) {
                    try {
                        if (!AppUtils.isStringEmpty(returnedAddress.getAddressLine(i))) {
                            strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(",");
                        }

                    } catch (Exception exp) {
                        exp.printStackTrace();
                        break;
                    }
                }

                if (!AppUtils.isStringEmpty(strReturnedAddress.toString())) {
                    // Drops the trailing comma, so "12 Main St,Springfield," becomes "12 Main
                    // St,Springfield".
                    strReturnedAddress.deleteCharAt(strReturnedAddress.toString().length() - 1);
                }

                if (!AppUtils.isStringEmpty(addresses.get(0).getSubLocality())) {
                    sublocality = addresses.get(0).getSubLocality();
                }

                // The locality alone is used when there is no sublocality; otherwise the two are
                // joined, as in "Midtown, Springfield".
                if (!AppUtils.isStringEmpty(addresses.get(0).getLocality())) {
                    if (AppUtils.isStringEmpty(sublocality)) {
                        sublocality = addresses.get(0).getLocality();
                    } else {
                        sublocality = sublocality + ", " + addresses.get(0).getLocality();
                    }
                }
                strAdd = strReturnedAddress.toString();
                Log.d(TAG, "Address : " + strReturnedAddress.toString());
            } else {
                Log.d(TAG, "No Address returned!");
            }
        } catch (IOException e) {
            e.printStackTrace();
            sublocality = "Address not available";
            strAdd = "Address not available";
        }

        return new String[]{sublocality, strAdd};
    }

    public void initFindPhoneDialog() {
    }

    /**
     * Stops and resets the player, which returns it to the idle state so findMobilePhone can set a
     * data source again. It also cancels vibration and removes the pending 10-second auto-stop.
     */
    public void stopFindMolibePhone() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        if (vibrator1 != null && vibrator1.hasVibrator()) {
            vibrator1.cancel();
        }
        findPhoneHandler.removeMessages(1);
    }

    /**
     * Toggles the find-phone alarm. A call while the player is playing stops everything instead.
     * Otherwise it prepares the default ringtone on loop, schedules the auto-stop, and starts
     * sound and vibration together. Preparation errors are only logged.
     */
    public void findMobilePhone() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        if (vibrator1 == null) {
            vibrator1 = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        if (mMediaPlayer.isPlaying()) {
            stopFindMolibePhone();
            return;
        }
        try {
            mMediaPlayer.setDataSource(this, getSystemDefultRingtoneUri());
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // stop ringing and vibrating after 10 seconds
        findPhoneHandler.sendEmptyMessageDelayed(1, 10000);
        mMediaPlayer.start();
        // In a vibration pattern each pair is an off time followed by an on time. Ten pairs of 700
        // ms off and 300 ms on last 10,000 ms, the same as the auto-stop delay, and -1 plays the
        // pattern once.
        vibrator1.vibrate(new long[]{700, 300, 700, 300, 700, 300, 700, 300, 700, 300, 700, 300, 700, 300, 700, 300, 700, 300, 700, 300}, -1);
    }

    private Uri getSystemDefultRingtoneUri() {
        // Tries the ringtone the user chose first, then the system default ringtone URI, and then
        // the default alarm sound.
        Uri actualDefaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
        if (actualDefaultRingtoneUri == null) {
            actualDefaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        // If still no luck, fall back to the default alarm sound
        if (actualDefaultRingtoneUri == null) {
            actualDefaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        }
        return actualDefaultRingtoneUri;
    }

    private boolean isCameraActivityLaunched() {
        return isCameraLauched;
    }

    /**
     * Picks the date from which the band re-sends heart-rate history. With no stored date, or a
     * stored date more than 15 days old, it starts 15 days back. Otherwise it starts at the stored
     * date itself, so for a date 3 days ago that day is requested again.
     */
    public class GetLastHRDateAsync extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return getLatestHRDate();
        }

        @Override
        protected void onPostExecute(String date) {
            super.onPostExecute(date);
            if (date == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -15);
                Log.d(TAG, "DATE--" + calendar.get(Calendar.YEAR) +
                        "---" + (calendar.get(Calendar.MONTH) + 1) + "---" + calendar.get(Calendar.DAY_OF_MONTH));
                // Calendar months run from 0, so 1 is added before the month goes to the band.
                CmdController.getInstance(getBaseContext()).queryHeartRateHistoryByDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar
                                .get(Calendar.DATE));
            } else {
                // The US locale keeps digit parsing independent of the device language, matching
                // the stored "yyyy-MM-dd" text.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date convertedDate = new Date();
                int dateDiff = 0;
                // If parsing fails, dateDiff stays 0 and convertedDate keeps the current time, so
                // the else branch asks for today's history.
                try {
                    convertedDate = formatter.parse(date);
                    dateDiff = AppUtils.daysBetween(convertedDate, new Date());
                    Log.d("dateDiff", "dateDiff  " + dateDiff);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (dateDiff > 15) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_MONTH, -15);
                    Log.d(TAG, "DATE--dateDiff >15" + calendar.get(Calendar.YEAR) +
                            "---" + (calendar.get(Calendar.MONTH) + 1) + "---" + calendar.get(Calendar.DAY_OF_MONTH));
                    CmdController.getInstance(getBaseContext()).queryHeartRateHistoryByDate(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DATE));
                } else {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(convertedDate);
                    Log.d(TAG, "DATE-- dateDiff <15 else" + calendar.get(Calendar.YEAR) +
                            "---" + (calendar.get(Calendar.MONTH) + 1) + "---" + calendar.get(Calendar.DAY_OF_MONTH));
                    CmdController.getInstance(getBaseContext()).queryHeartRateHistoryByDate(calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DATE));
                }
            }
        }
    }

    /**
     * Database read, run from doInBackground. It returns null when no heart-rate data has been
     * stored yet.
     */
    private String getLatestHRDate() {
        return FitnessDbHelper.getInstance().getLastSyncHRDate();
    }

    /**
     * Builds the persistent notification required by startForeground. On API 26 and later it
     * creates a low-importance channel, without the light, first. Tapping the notification opens
     * SplashActivity. It shares id 111 with setForeground.
     */
    private void createForegroundNotification() {

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, notificationIntent, 0);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "Reflex";
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Reflex Background Service",
                    NotificationManager.IMPORTANCE_LOW);

            channel.enableLights(false);
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .setColor(Color.BLUE)
                    .build();
        } else {
            notification
                    = new Notification.Builder(this)
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .build();
        }
        startForeground(111,
                notification);
    }

    /**
     * Saves the bitmap as PNG under the media photos folder, replacing any file with the same
     * name. It returns the full path, or null when storage permission is missing or writing fails.
     * PNG is lossless, so the quality value 100 has no effect.
     */
    private String storeImage(Bitmap image, String imageName) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        final String mediaLocation = Environment.getExternalStorageDirectory() + "/ReflexFastrack/media/photos/";
        File mediaFile = new File(mediaLocation);
        mediaFile.mkdirs();
        try {
            String filerPath = mediaFile.toString() + "/" + imageName;
            File filePhoto = new File(filerPath);
            if (filePhoto.exists()) {
                filePhoto.delete();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(filerPath);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            image.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();

            bos.close();


            return filerPath;

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return null;
        }


    }

    @Subscribe
    public void onCheerNotificationRecieved(FitnessCheerEvent event) {

    }

    /*upload media for new checkin case*/
    public void uploadMediaListToServer(final TimeLineData timeLineData) {


        if (timeLineData.getPhotos(MainService.this) != null) {
            final List mediaListBeenList = new ArrayList<>();
            for (int index = 0; index < timeLineData.getPhotos(MainService.this).size(); index++) {
                String path = (String) timeLineData.getPhotos(MainService.this).get(index);
                File file = new File(path);
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("sourceFile", file.getName(), requestFile);
                String imageType = "TML_CHECKIN_USER_PHOTO";

                // Only a cached place photo, whose name ends in "ggl_0.png", is tagged as a map
                // photo. Every other file is tagged as a user check-in photo.
                if (path.contains("ggl_0.png")) {
                    imageType = "MAP_GEOPLACE_PHOTO";
                }

                RequestBody type =
                        RequestBody.create(MediaType.parse("text/plain"), imageType);
                final ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);

                final HashMap<String, String> headers = ApiClient.getInstance().getHeaders();

                headers.put("x-clove-api-debug-token", "Media Upload");
                Call<MediaUploadResponse> update = apiService.uploadMedia(headers, body, type);

                // A map photo goes to the place-media endpoint, using the entry's own place id or,
                // when that is empty, the predicted one. User photos and map photos with no place
                // id use the plain upload already built.
                if (AppUtils.isStringEmpty(timeLineData.getPlace_id())) {
                    if (!AppUtils.isStringEmpty(timeLineData.getPredictedPlaceId())) {
                        RequestBody placeId = RequestBody.create(MediaType.parse("text/plain"), timeLineData.getPredictedPlaceId());
                        if (imageType.equalsIgnoreCase("MAP_GEOPLACE_PHOTO")) {
                            update = apiService.uploadPlaceMedia(headers, body, type, placeId);
                        }
                    }
                } else {
                    RequestBody placeId = RequestBody.create(MediaType.parse("text/plain"), timeLineData.getPlace_id());
                    if (imageType.equalsIgnoreCase("MAP_GEOPLACE_PHOTO")) {
                        update = apiService.uploadPlaceMedia(headers, body, type, placeId);
                    }
                }

                update.enqueue(new Callback<MediaUploadResponse>() {
                    @Override
                    public void onResponse(Call<MediaUploadResponse> call, Response<MediaUploadResponse> response) {
                        MediaUploadResponse uploadResponse = response.body();
                        if (uploadResponse == null) {
                            EventBus.getDefault().post(new CheckInExecuted());
                            return;
                        }
                        // Responses are counted against the number of photos. With 3 photos, the
                        // card update starts after the third successful response. If any upload
                        // fails or returns no body, the count never reaches 3 and the card is not
                        // updated.
                        mediaListBeenList.add(uploadResponse.getData());
                        if (mediaListBeenList.size() == timeLineData.getPhotos(MainService.this).size()) {
                            Gson gson = new Gson();
                            PreferenceUtils.saveValue(MainService.this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_medialist", gson.toJson(mediaListBeenList));
                            CardItemsBean itemsBean = CardItemsBean.getInstanceFrom(timeLineData, MainService.this);
                            // CheckInExecuted is posted once before the card update and again when
                            // it finishes, whatever the outcome.
                            EventBus.getDefault().post(new CheckInExecuted());


                            /*update the timeline card on the server*/
                            apiService.updateTimelineCard(headers, itemsBean, timeLineData.getLogId()).enqueue(new Callback<JSONObject>() {
                                @Override
                                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                                    EventBus.getDefault().post(new CheckInExecuted());
                                }

                                @Override
                                public void onFailure(Call<JSONObject> call, Throwable t) {
                                    EventBus.getDefault().post(new CheckInExecuted());
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<MediaUploadResponse> call, Throwable t) {
                        t.printStackTrace();
                        EventBus.getDefault().post(new CheckInExecuted());
                    }
                });


            }
        } else {
            /*update the timeline card on the server*/
            final ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
            HashMap<String, String> headers = ApiClient.getInstance().getHeaders();
            PreferenceUtils.saveValue(this, PreferenceType.CLOVE_COMMON_APP, timeLineData.getKey() + "_medialist", "");
            CardItemsBean itemsBean = CardItemsBean.getInstanceFrom(timeLineData, this);

            itemsBean.setMediaList(null);
            // Listeners are told the check-in is done before the card update request is even sent.
            // That request's outcome is ignored.
            EventBus.getDefault().post(new CheckInExecuted());
            apiService.updateTimelineCard(headers, itemsBean, timeLineData.getLogId()).enqueue(new Callback<JSONObject>() {
                @Override
                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {

                }

                @Override
                public void onFailure(Call<JSONObject> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Fetched lazily by findMobilePhone and cancelled by both stop paths.
     */
    private Vibrator vibrator1;

    /**
     * Auto-stop for findMobilePhone, which sends message 1 after 10 seconds. Any message stops the
     * player and the vibration, just like stopFindMolibePhone apart from removing pending
     * messages.
     */
    private Handler findPhoneHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
            if (vibrator1 != null && vibrator1.hasVibrator()) {
                vibrator1.cancel();
            }
        }
    };
}
