/*
 * One callback carrying both positions and names, the in-radius result, and the distance with its
 * unit.
 */
package com.minozo.fastrack.listener;

import com.google.android.gms.maps.model.LatLng;

public interface CheckDistanceListner {
    public void onCheckDistanceBetweenLocationResult(LatLng currentLoc, LatLng favLocation,boolean isInRadius, double disatnce,String currentLocName,String favLocName,String distanceUnit);

}
