/*
 * Checks that the device stays in place for a set time. startTracking stores the listener and
 * request, asks the fused location client for high-accuracy updates and starts a one-shot timer.
 * The first location result only marks the start. Any later result, which comes after moving at
 * least the smallest displacement, ends tracking: with success if the duration has passed since
 * the request's start time, and with failure otherwise. If no movement arrives, the timer reports
 * success on its own.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import lanvivel.commons.service.CheckInState;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.Timer;
import java.util.TimerTask;

public class LocationTracker {

    private CheckInListener listener;
    private FusedLocationProviderClient locationClient;
    private GeofenceRequest request;
    private Timer timer;

    private LocationTracker() {

    }

    /**
     * Created eagerly and shared, so a new startTracking replaces the listener and request of any
     * earlier one.
     */
    private static LocationTracker instance = new LocationTracker();

    public static LocationTracker getInstance() {
        return instance;
    }


    public void startTracking(GeofenceRequest request, Context context, CheckInListener listener) {
        // Reset first so the next location result is treated as the starting point.
        updateCount = 0;
        this.listener = listener;
        requestLocation(request, context);
        scheduleTimer(request);
        listener.onCheckInState(CheckInState.TRACKING_STARTED);
    }

    private int updateCount = 0;

    private void requestLocation(GeofenceRequest request, Context context) {
        this.request = request;
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        // With neither permission granted, no updates are requested, yet the timer is still
        // scheduled, so only the timer can report.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient.requestLocationUpdates(createLocationRequest(request.smallestDisplacement), locationCallback, null);
    }

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(final LocationResult locationResult) {
            super.onLocationResult(locationResult);
            // The first update only establishes the starting position
            if(updateCount == 0) {
                updateCount += 1;
            } else {
                // startTime comes from the request, not from startTracking; e.g. with duration
                // 60000, 40000 ms elapsed reports failure and 60000 ms reports success.
                boolean timedOut = (System.currentTimeMillis() - request.startTime >= request.duration);
                if(timedOut) {
                    listener.onCheckInState(CheckInState.CHECK_IN_SUCCESS);
                    stopTracking();
                } else {
                    Log.d(LocationTracker.class.getSimpleName(), "Location changed");
                    listener.onCheckInState(CheckInState.CHECK_IN_FAILED);
                    stopTracking();
                }
            }


        }
    };

    private void scheduleTimer(GeofenceRequest request) {
        timer = new Timer();
        timer.schedule(new TimeoutTask(request), request.duration);
    }

    class TimeoutTask extends TimerTask {

        GeofenceRequest settings;

        public TimeoutTask(GeofenceRequest settings) {
            this.settings = settings;
        }

        @Override
        public void run() {
            // Runs on the Timer's own thread, so the listener is called off the thread that
            // started tracking.
            boolean timedOut = (System.currentTimeMillis() - settings.startTime >= settings.duration);
            if(timedOut) {
                listener.onCheckInState(CheckInState.CHECK_IN_SUCCESS);
                locationClient.removeLocationUpdates(locationCallback);
            }
        }
    }


    private LocationRequest createLocationRequest(float distance) {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        // The displacement is taken from this.request, which requestLocation sets before calling
        // here.
        mLocationRequest.setSmallestDisplacement(request.smallestDisplacement);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return mLocationRequest;
    }


    /**
     * Requires startTracking to have run, since locationClient and timer are set there.
     */
    public void stopTracking() {
        locationClient.removeLocationUpdates(locationCallback);
        timer.cancel();
    }

    public interface CheckInListener {
        void onCheckInState(CheckInState state);
    }

}
