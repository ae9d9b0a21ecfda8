/*
 * Orders check-in places by descending priority, so higher-priority places sort first.
 */
package com.minozo.fastrack.timeline;

import lanvivel.commons.model.server.CheckApiResponse;

import java.util.Comparator;

public class PlacePriorityComparator implements Comparator<CheckApiResponse.DataBean.CheckinPlacesBean> {

    @Override
    public int compare(CheckApiResponse.DataBean.CheckinPlacesBean placesBean, CheckApiResponse.DataBean.CheckinPlacesBean t1) {
        // Equal priorities return 0, so a stable sort keeps such places in their input order.
        if (placesBean.getPriority() == t1.getPriority()) {
            return 0;
        } else if (placesBean.getPriority() < t1.getPriority()) {
            return 1;
        } else {
            return -1;
        }
    }
}
