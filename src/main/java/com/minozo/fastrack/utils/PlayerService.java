/*
 * A foreground service that keeps the phone finder reachable while it runs. It shows a
 * low-importance ongoing notification, listens for screen on and off broadcasts, and takes the
 * volume keys through a media session with remote playback. A volume key or a screen change calls
 * PhoneLocator.managePhoneFinderRingtone, which toggles the ring, so these events stop an active
 * ring. PhoneLocator starts this service when a find begins and stops it when the find ends.
 */
package com.minozo.fastrack.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.media.VolumeProviderCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import lanvivel.commons.commonsplash.SplashActivity;

import com.minozo.fastrack.R;

public class PlayerService extends Service {

    private static final String SCREEN_ON = "screen_on";
    private BroadcastReceiver receiver;
    private MediaSessionCompat mediaSession;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called first, because a service started with startForegroundService must call
        // startForeground soon after it is created.
        createForegroundNotification();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        receiver = new ScreenReceiver();
        registerReceiver(receiver, filter);

        mediaSession = new MediaSessionCompat(PlayerService.this, "PlayerService");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSession.setCallback(new MediaSessionCompat.Callback() {
            });
        }
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // A media session that is active, playing and using remote volume receives volume key
        // presses through its VolumeProviderCompat, instead of the system changing a stream
        // volume.
        mediaSession.setPlaybackState(
                new PlaybackStateCompat.Builder()
                        .setState(PlaybackStateCompat.STATE_PLAYING, 0, 0)
                        .build());
        // Relative control: onAdjustVolume gets -1 for down and 1 for up. The max and initial
        // levels are not read anywhere here.
        VolumeProviderCompat volumeProvider = new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_RELATIVE, /*max volume*/ 100, /*initial volume level*/ 50) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onAdjustVolume(int direction) {
                if (direction == -1) {
                    PhoneLocator.getInstance(PlayerService.this).managePhoneFinderRingtone();
                } else if (direction == 1) {
                    PhoneLocator.getInstance(PlayerService.this).managePhoneFinderRingtone();

                }
                // The service stops itself after any adjust call, whatever the direction.
                stopSelf();
            }

        };

        mediaSession.setPlaybackToRemote(volumeProvider);

        mediaSession.setActive(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so it does not outlive the service.
        unregisterReceiver(receiver);

        mediaSession.release();

    }

    private void createForegroundNotification() {
        // Tapping the ongoing notification opens SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0);
        Notification notification;

        // API 26+ needs a channel. IMPORTANCE_LOW shows the notification without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel serviceChannel = new NotificationChannel("Reflex",
                    "Reflex Background Service", NotificationManager.IMPORTANCE_LOW);
            serviceChannel.enableLights(false);
            mNotificationManager.createNotificationChannel(serviceChannel);

            Notification.Builder builder = new Notification.Builder(this, "Reflex")
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent)
                    .setColor(0xFF0000FF);

            notification = builder.build();
        } else {
            Notification.Builder builder = new Notification.Builder(this)
                    .setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small)
                    .setContentIntent(pendingIntent);
            notification = builder.build();
        }
        // The fixed id 111 keeps this service's ongoing notification as a single entry.
        startForeground(111, notification);
    }

    /**
     * Registered at runtime in onCreate for ACTION_SCREEN_ON and ACTION_SCREEN_OFF, which the
     * system delivers only to receivers registered at runtime. Either event toggles the finder.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            PhoneLocator.getInstance(PlayerService.this).managePhoneFinderRingtone();
        }
    }
}
