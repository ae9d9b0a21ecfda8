/*
 * Makes the device ring and flash so it can be found. A single process-wide instance starts the
 * foreground PlayerService and opens Do Not Disturb to all interruptions where it is allowed to.
 * It then raises the ring or alarm volume, plays the default ringtone and blinks the torch every
 * 200 ms. managePhoneFinderRingtone is a toggle: a call while idle starts playback and schedules
 * stopPlayingAudio after 20 seconds, and a call while playing stops it. The volume, ringer mode
 * and interruption filter read before playback are kept in fields and written back on stop, so a
 * start must come before a stop. Devices whose name contains the manufacturer constant use a
 * MediaPlayer on the alarm stream, and all others use a Ringtone on the ring stream.
 */
package com.minozo.fastrack.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.minozo.fastrack.R;

import java.io.IOException;

import unnamed.AppUtils;

public class PhoneLocator {

    /**
     * The shared instance, created by the first getInstance call and kept for the life of the
     * process, so it holds the Context passed on that first call.
     */
    private static PhoneLocator mPhoneLocator;
    private static final String TAG = "PhoneLocator";
    /**
     * The Context taken at creation. It is used for system services, for starting and stopping
     * PlayerService and for posting notifications.
     */
    Context mContext;
    /**
     * True from the start of playback until a stop method runs. It decides which way
     * managePhoneFinderRingtone toggles and whether the blink loop posts itself again.
     */
    private boolean isPlaying;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private Uri notification;
    private Ringtone ringtone;
    private NotificationManager mNotificationManager;
    /**
     * The interruption filter read before playback on API 23+, so stopPlayingAudio can put it
     * back. On older releases it stays 0, and the restore then does nothing because
     * changeInterruptionFilter checks the API level itself.
     */
    private int mCurrentInterruptionFilter;
    /**
     * Fires runnablePhoneFind 20 seconds after playback starts. It is replaced with a new Handler
     * on every start.
     */
    private Handler phoneFindHandler;
    /**
     * Channel id for the notification that asks for Do Not Disturb access. On API 26+ the channel
     * is created under this id before posting.
     */
    private String channelId = "reflex_fcm_default_channel";
    /**
     * The stream volume saved before it is raised: the alarm stream on the MediaPlayer path and
     * the ring stream on the Ringtone path. The matching stop method writes it back.
     */
    private int volume;
    private int currentVolume;
    /**
     * The ringer mode read before it is forced to normal. stopRingtone restores it unless it was
     * silent.
     */
    private int ringerMode;
    /**
     * Set when the saved ringer mode was silent. In that case stopRingtone restores vibrate
     * instead of silent.
     */
    private boolean isExistingProfileSilent;
    private static final String OPPO = "OPPO";
    /**
     * Torch control through CameraManager on API 23+. The legacy camera and params fields below
     * are used only on older releases.
     */
    private CameraManager camManager;
    private Camera camera;
    private Camera.Parameters params;
    /**
     * Current torch state. The blink loop reads it to decide whether the next step turns the torch
     * on or off.
     */
    private boolean isFlashlightOn=false;

    /**
     * Uses the Looper of the thread that creates the instance. Every blink step is posted here,
     * and stopFlashLightBlink clears all of its messages at once.
     */
    final Handler handler = new Handler();

    /**
     * CameraManager needs API 21, which is why the constructor and getInstance are annotated for
     * Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private PhoneLocator(Context context) {
        mContext = context;
        camManager=(CameraManager)mContext.getSystemService(Context.CAMERA_SERVICE);
    }

    /**
     * A lazy, unsynchronised singleton. The context argument matters only on the first call; later
     * calls return the existing instance whatever context they pass.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static PhoneLocator getInstance(Context context) {
        if (mPhoneLocator == null) {
            mPhoneLocator = new PhoneLocator(context);
        }

        return mPhoneLocator;
    }



    /**
     * Auto-stop task posted 20 seconds after playback starts. stopPlayingAudio removes it, so it
     * does not fire again after a manual stop.
     */
    Runnable runnablePhoneFind = new Runnable() {
        @Override
        public void run() {
            stopPlayingAudio();
        }
    };


    /**
     * Starts the blink loop only when the device reports a camera flash. A failed feature check,
     * or any exception from the loop, is swallowed, so the sound plays on without flashing.
     */
    private void startFlashLightBlink() {

        try{

            if (!mContext.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {

                return;
            }

        }catch(Exception e){
            e.printStackTrace();
            return;
        }

        //lets blink flashlight
        try {
            foreverFlashBlink();

        } catch (Exception e) {
        }

    }

    /**
     * Posts a runnable that posts itself again. Every 200 ms it flips the torch while isPlaying is
     * true. On the first run after isPlaying turns false it switches the torch off, releases the
     * camera and stops posting.
     */
    private void foreverFlashBlink() {
        try {

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isPlaying) {

                        // Flipping on each 200 ms step gives 200 ms on and 200 ms off, so one full
                        // blink takes 400 ms.
                        if(isFlashlightOn){
                            setFlashlightOff();
                        }else{
                            setFlashlightOn();
                        }

                        handler.postDelayed(this, 200);

                    } else {

                        stopFlashLightBlink();
                        handler.removeCallbacks(this);

                    }
                }
            }, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every pending post on handler, blink steps included. It then turns the torch off and
     * releases the legacy Camera, so the next setFlashlightOn opens it again.
     */
    private void stopFlashLightBlink() {

        try {

            handler.removeCallbacksAndMessages(null);
            setFlashlightOff();
            if(camera!=null) {
                camera.release();
                camera = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23+ this sets torch mode on the first listed camera id without opening the camera. On
     * older releases it turns on torch flash mode and starts a preview. isFlashlightOn is set only
     * when the switch call returns without throwing.
     */
    private void setFlashlightOn() {
        try {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                try {
                    if(camManager != null) {
                        String cameraId = camManager.getCameraIdList()[0];
                        camManager.setTorchMode(cameraId, true);

                        isFlashlightOn = true;
                    }

                } catch (CameraAccessException e) {
                }

            }else {

                // The legacy Camera is opened lazily and reused across blink steps until
                // stopFlashLightBlink releases it.
                if (camera == null || params == null) {
                    camera = Camera.open();
                    params = camera.getParameters();
                }

                if (camera != null && params != null) {

                    // Parameters are read again on each call, so torch mode is applied on top of
                    // the camera's current settings.
                    params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    camera.setParameters(params);
                    camera.startPreview();

                    isFlashlightOn = true;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of setFlashlightOn. On older releases it opens the camera if none is held, sets flash
     * mode off and stops the preview.
     */
    private void setFlashlightOff(){
        try {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                try {
                    if(camManager != null) {
                        String cameraId = camManager.getCameraIdList()[0];
                        camManager.setTorchMode(cameraId, false);

                        isFlashlightOn = false;

                    }
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }


            }else{

                if(camera==null ||params ==null){
                    camera = Camera.open();
                    params = camera.getParameters();
                }

                if(camera!=null &&params !=null){

                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);

                    camera.stopPreview();

                    isFlashlightOn=false;

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the sound can be heard before starting. With Do Not Disturb policy access, or
     * below API 23 where that permission does not exist, it starts at once. Without access it
     * starts only when the ringer is normal. Otherwise it shows a toast and posts a notification
     * leading to the access settings, and does not ring.
     */
    public void checkDndMode() {

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || mNotificationManager.isNotificationPolicyAccessGranted()) { // app is allowed to change dnd policy

            managePhoneFinderRingtone();

        } else {
            // app is not allowed to change dnd policy
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            ringerMode =  mAudioManager.getRingerMode();
            if(ringerMode == AudioManager.RINGER_MODE_NORMAL){
                //Ringer is turned on
                managePhoneFinderRingtone();

            }else{

                AppUtils.showLongToast(mContext,"Your phone may be in DND/SILENT/VIBRATE mode. Please enable settings from notification");
                enableDNDMode();
            }

        }
    }


    /**
     * Toggle. When idle, it makes sure PlayerService runs, opens the interruption filter, starts
     * sound and torch, and arms the 20-second auto-stop. When already playing, it stops
     * everything. PlayerService calls this on volume keys and screen changes, so those events stop
     * an active ring.
     */
    public void managePhoneFinderRingtone() {

        if (!isPlaying) {

            // The service is started only if it is not already running. From API 26
            // startForegroundService is used, and PlayerService calls startForeground in its
            // onCreate.
            if(!ReflexUtils.isServiceRunning(PlayerService.class.getName(),FacebookSdk.getApplicationContext())){

                Intent serviceIntent = new Intent(mContext, PlayerService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mContext.startForegroundService(serviceIntent);
                } else {
                    mContext.startService(serviceIntent);
                }

            }

            // The device name chooses the audio path. stopPlayingAudio runs the same test, so the
            // stop matches the player that was used.
            String deviceModelName = getDeviceName();

            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Saved before the change so stopPlayingAudio can put the user's own setting back.
                mCurrentInterruptionFilter = mNotificationManager.getCurrentInterruptionFilter();
                if (mCurrentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL) {
                    // changeInterruptionFilter does nothing without policy access, so in that case
                    // the filter stays as it is.
                    changeInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
                }
            }

            try {

                if (deviceModelName.contains(OPPO)) {
                    playThroughAlarmAndMediaPlayer();

                } else {
                    playThroughRingtoneManager();

                }

                // The auto-stop is armed only if neither play method threw. stopPlayingAudio
                // removes runnablePhoneFind from whichever handler is current.
                phoneFindHandler = new Handler();
                phoneFindHandler.postDelayed(runnablePhoneFind, 20000);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            stopPlayingAudio();
        }
    }

    /**
     * Plays the default ringtone through a MediaPlayer on the alarm stream. The alarm volume is
     * saved in volume and set to the notification stream's maximum index before playback.
     * stopMediaPlayer writes the saved value back.
     */
    private void playThroughAlarmAndMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        volume = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        // FLAG_REMOVE_SOUND_AND_VIBRATE keeps the volume change itself from making a sound or
        // vibrating.
        mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxMusicVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

        // An IOException here is only logged, and start is still tried below.
        try {
            mMediaPlayer.setDataSource(mContext, Settings.System.DEFAULT_RINGTONE_URI);
            mMediaPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // isPlaying and the blinking begin only when the player was not already playing.
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            isPlaying = true;
            startFlashLightBlink();
        }
    }

    /**
     * Plays the default ringtone through a Ringtone on the ring stream. The first call builds the
     * Ringtone; later calls reuse it and play only if it is idle. Both branches save the ringer
     * mode, the silent flag and the ring volume before forcing normal mode and raising the volume,
     * so stopRingtone can restore them.
     */
    private void playThroughRingtoneManager() {
        if (ringtone == null) {

            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            ringtone = RingtoneManager.getRingtone(FacebookSdk.getApplicationContext(), notification);

            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

            ringerMode =  mAudioManager.getRingerMode();

            isExistingProfileSilent=false;
            if(ringerMode==AudioManager.RINGER_MODE_SILENT){
                isExistingProfileSilent=true;
            }
            Log.d(TAG, "playThroughRingtoneManager() 1: Ringer Mode === " + ringerMode);
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
            int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

            // Forces normal mode so silent or vibrate mode does not mute the ring stream.
            mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            mAudioManager.setStreamVolume(AudioManager.STREAM_RING, maxMusicVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

            ringtone.setStreamType(AudioManager.STREAM_RING);
            // From API 21 audio attributes are set as well, marking the sound as a notification
            // ringtone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ringtone.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build());
            }

            if (!ringtone.isPlaying()) {
                ringtone.play();
                isPlaying = true;
                startFlashLightBlink();
            }
        } else {

            // With a reused Ringtone, the ringer state is read again on each start because it may
            // have changed since the last find.
            if (!ringtone.isPlaying()) {

                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

                ringerMode =  mAudioManager.getRingerMode();

                isExistingProfileSilent=false;
                if(ringerMode==AudioManager.RINGER_MODE_SILENT){
                    isExistingProfileSilent=true;
                }
                Log.d(TAG, "playThroughRingtoneManager() 2: Ringer Mode === " + ringerMode);
                volume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);

                int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);

                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, maxMusicVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

                ringtone.play();
                isPlaying = true;
                startFlashLightBlink();
            }

        }
    }

    /**
     * Stops the service and the player for this device, restores the saved interruption filter and
     * cancels the pending auto-stop. It runs from the 20-second timer and from a second
     * managePhoneFinderRingtone call. phoneFindHandler is set only when playback starts.
     */
    public void stopPlayingAudio() {

        Intent serviceIntent = new Intent(mContext, PlayerService.class);
        mContext.stopService(serviceIntent);

        String deviceModelName = getDeviceName();
        if (deviceModelName.contains(OPPO)) {
            stopMediaPlayer();

        } else {
            stopRingtone();
        }

        // Example: a user on INTERRUPTION_FILTER_PRIORITY was raised to ALL during the ring and is
        // set back to PRIORITY here. A user who was already on ALL sees no change.
        if (mCurrentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_ALL) {
            Log.d(TAG, "stopPlayingAudio() 1: Interruption Filter === " + mCurrentInterruptionFilter);
            changeInterruptionFilter(mCurrentInterruptionFilter);

        } else {
            Log.d(TAG, "stopPlayingAudio() 2: Interruption Filter === " + mCurrentInterruptionFilter);
        }

        phoneFindHandler.removeCallbacks(runnablePhoneFind);

    }

    /**
     * Releases the player and sets the field to null, so the next find builds a new one. It then
     * restores the alarm volume saved at start and ends the blink.
     */
    private void stopMediaPlayer() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;

                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                isPlaying = false;

                stopFlashLightBlink();
                setFlashlightOff();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the Ringtone but keeps the object for reuse. It restores the ringer mode saved at
     * start, except that a saved silent mode comes back as vibrate, and then restores the ring
     * volume.
     */
    private void stopRingtone() {
        try {
            if (ringtone != null) {
                Log.d(TAG, "stopRingtone(): Ringer Mode === " + ringerMode);
                ringtone.stop();
                mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if(isExistingProfileSilent){
                    mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }else {
                    mAudioManager.setRingerMode(ringerMode);
                }
                mAudioManager.setStreamVolume(AudioManager.STREAM_RING, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                isPlaying = false;

                stopFlashLightBlink();
                setFlashlightOff();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the filter only on API 23+ with policy access, and does nothing otherwise, so
     * callers need not check. It reads mNotificationManager, which managePhoneFinderRingtone sets.
     */
    private void changeInterruptionFilter(int interruptionFilter) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && mNotificationManager.isNotificationPolicyAccessGranted()) { // app is allowed to change dnd policy
            mNotificationManager.setInterruptionFilter(interruptionFilter);
        }
    }

    /** Returns the consumer friendly device name */
    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the manufacturer when the model already starts with it, ignoring case.
        // Manufacturer "maker" with model "Maker M1" gives "Maker M1"; with model "M1" it gives
        // "Maker M1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character. Null or empty gives "", a string already starting in
     * upper case comes back unchanged, and "abc" becomes "Abc".
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    // posts a notification that leads the user to grant Do Not Disturb access
    private void enableDNDMode(){
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Access is checked again here. With access, or below API 23, nothing is posted.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || mNotificationManager.isNotificationPolicyAccessGranted()) { // app is allowed to change dnd policy

        } else {
            // app is not allowed to change dnd policy
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);

            // Tapping the notification opens the system screen where Do Not Disturb access is
            // granted. FLAG_UPDATE_CURRENT updates an existing PendingIntent with request code 0
            // instead of making a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(mContext, channelId)
                            .setSmallIcon(R.drawable.icon)
                            .setContentTitle("Enable 'Do Not Disturb' Permission")
                            .setContentText("Click here to grant access for Reflex")
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText("Enable DND Mode permission"))
                            .setColor(ContextCompat.getColor(mContext, R.color.transparent_background))
                            .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.notification_app_icon))
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentIntent(pendingIntent);

            // These setters run after the builder chain, so their values win. For example, this
            // small icon replaces R.drawable.icon set above.
            mBuilder.setSmallIcon(R.drawable.app_icon_small);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.notification_app_icon));
            mBuilder.setContentTitle("Enable 'Do Not Disturb' Permission");
            mBuilder.setColor(ContextCompat.getColor(mContext, R.color.transparent_background));
            mBuilder.setContentText("Click here to grant access for Reflex");
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilder.setStyle(new NotificationCompat.BigTextStyle()
                    .bigText("Enable DND Mode permission"));
            mBuilder.setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // On API 26+ a notification shows only if its channel exists, so the channel is
            // created here before posting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "Reflex notification", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            // With the fixed id 0, posting again replaces the earlier notification instead of
            // adding another one.
            notificationManager.notify(0 /* ID of notification */, mBuilder.build());
        }
    }
}
