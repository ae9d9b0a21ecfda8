/*
 * Checks on a background thread whether two places lie within a given radius, then reports the
 * result to a listener on the main thread. Each non-empty address is geocoded with Geocoder and
 * replaces the coordinates passed to the constructor. An empty address, a failed lookup or an
 * empty result keeps the coordinate as given. doInBackground writes the coordinates, localities
 * and distance into fields, and onPostExecute reads them, so those fields carry the state between
 * the two threads of one run.
 */
package com.minozo.fastrack.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.minozo.fastrack.listener.CheckDistanceListner;

import java.io.IOException;
import java.util.List;

import unnamed.AppUtils;

public class AsyncTaskCheckTwoLocations extends AsyncTask<Void, Void, Boolean> {

    CheckDistanceListner mCheckDistanceListner;
    /**
     * Each locality stays null unless geocoding of its own address returned at least one match.
     */
    String fromAddress, toAddress, toLocality, fromLocality;
    Context mContext;
    int distanceRAdius;
    LatLng fromLatLng, toLatLng;
    /**
     * Stays 0.0 when either point is missing, so the listener then gets false with a distance of
     * 0.
     */
    double actualDistance;

    /**
     * The LatLng arguments act as fallbacks and may be null. A non-empty address overrides its
     * matching point.
     */
    public AsyncTaskCheckTwoLocations(String fromAddress, String toAddress, int distanceRAdius, LatLng fromLatLng, LatLng toLatLng, Context context, CheckDistanceListner checkDistanceListner) {
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.distanceRAdius = distanceRAdius;
        this.fromLatLng = fromLatLng;
        this.toLatLng = toLatLng;
        this.mContext = context;
        this.mCheckDistanceListner = checkDistanceListner;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // Geocoder lookups block, which is why they run here and not on the main thread.
        Geocoder geoCoder = new Geocoder(mContext);
        if (!AppUtils.isStringEmpty(fromAddress)) {
            try {
                // Asks for at most one match and takes it as the place for the address.
                List<Address> address = geoCoder.getFromLocationName(fromAddress, 1);
                if (!AppUtils.isListEmpty(address)) {
                    Address location = address.get(0);
                    fromLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                    // Only the first element of the array returned for the geocoded point is kept
                    // as the locality.
                    fromLocality = AppUtils.getAddressFromLocation(fromLatLng.latitude, fromLatLng.longitude, mContext)[0];
                }
            } catch (IOException e) {
                // The error is only printed. fromLatLng keeps its constructor value, and
                // fromLocality stays unset.
                e.printStackTrace();
            }
        }
        if (!AppUtils.isStringEmpty(toAddress)) {
            try {
                List<Address> address = geoCoder.getFromLocationName(toAddress, 1);
                if (!AppUtils.isListEmpty(address)) {
                    Address location = address.get(0);
                    toLatLng = new LatLng(location.getLatitude(), location.getLongitude());

                    toLocality = AppUtils.getAddressFromLocation(toLatLng.latitude, toLatLng.longitude, mContext)[0];
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // SphericalUtil.computeDistanceBetween returns metres, so distanceRAdius is read as
        // metres. For example, points 800 m apart with a radius of 1000 give true, and 1200 m give
        // false. A distance equal to the radius counts as within.
        if (fromLatLng != null && toLatLng != null) {
            actualDistance = SphericalUtil.computeDistanceBetween(fromLatLng, toLatLng);
            if (actualDistance <= distanceRAdius) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Call Listner
        super.onPostExecute(aBoolean);
        // Runs on the main thread with the fields set in doInBackground. A null listener would
        // throw here. Only toAddress is passed back, not fromAddress.
        mCheckDistanceListner.onCheckDistanceBetweenLocationResult(fromLatLng, toLatLng, aBoolean, actualDistance, fromLocality, toLocality, toAddress);
    }
}
