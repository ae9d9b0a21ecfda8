// Stands in for the band SDK (com.minozo.isportlibrary): heart-rate readings from the band.
package com.minozo.isportlibrary.services.bleservice;

import com.minozo.isportlibrary.entry.HeartData;

import java.util.List;

/**
 * Heart-rate readings: the history the band sent, and each live reading.
 */
public interface OnHeartListener {

    void onHistHeartData(List<HeartData> heartDatas);

    void onHeartChanged(HeartData heartData);
}
