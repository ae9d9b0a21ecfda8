package lanvivel.commons.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.minozo.fastrack.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lanvivel.commons.model.entities.UserCheckIn;
import unnamed.BusProvider;
import unnamed.GeofenceRequest;
import unnamed.LocationTracker;

/**
 * Foreground service that checks the user in where the phone stays put: when the phone has not
 * moved more than dwellRadius metres for dwellThreshold minutes, the last location goes on the bus
 * as a UserCheckIn (MainService turns it into a timeline card). Then it watches for the next stay.
 */
public class CloveNetService extends Service implements LocationTracker.CheckInListener {

    /** Metres within which a check-in counts as the same place as the last one. */
    public static int checkInRadius = 10;
    /** Metres the phone may move during a stay; set from the server's app config. */
    public static int dwellRadius = 100;
    /** Minutes a stay must last; set from the server's app config. */
    public static int dwellThreshold = 15;

    private static final int NOTIFICATION_ID = 112;
    private static final String CHANNEL_ID = "Reflex";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        track();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LocationTracker.getInstance().stopTracking();
        super.onDestroy();
    }

    private void track() {
        GeofenceRequest request = new GeofenceRequest();
        request.startTime = System.currentTimeMillis();
        request.duration = dwellThreshold * 60 * 1000L;
        request.smallestDisplacement = dwellRadius;
        LocationTracker.getInstance().startTracking(request, this, this);
    }

    @Override
    public void onCheckInState(final CheckInState state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == CheckInState.CHECK_IN_SUCCESS) {
                    checkIn();
                } else if (state == CheckInState.CHECK_IN_FAILED) {
                    track();
                }
            }
        });
    }

    private void checkIn() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    Date now = new Date();
                    UserCheckIn checkIn = new UserCheckIn();
                    checkIn.setDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
                    checkIn.setTimeStamp(now.getTime() / 1000 * 1000 + "");
                    checkIn.setLatitude(String.valueOf(location.getLatitude()));
                    checkIn.setLongitude(String.valueOf(location.getLongitude()));
                    BusProvider.getInstance().getBus().post(checkIn);
                }
                track();
            }
        });
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reflex Background Service", NotificationManager.IMPORTANCE_LOW));
            return new Notification.Builder(this, CHANNEL_ID).setContentTitle("Reflex is running")
                    .setSmallIcon(R.drawable.app_icon_small).build();
        }
        return new Notification.Builder(this).setContentTitle("Reflex is running")
                .setSmallIcon(R.drawable.app_icon_small).build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
