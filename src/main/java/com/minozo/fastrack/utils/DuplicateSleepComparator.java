package com.minozo.fastrack.utils;

import com.minozo.fastrack.database.SleepModel;

import java.util.Comparator;

public class DuplicateSleepComparator implements Comparator<SleepModel> {

    /**
     * @param o1 sleep model one
     * @param o2 sleep model two
     * @return 0 if dates are equal else returns 1
     */
    @Override
    public int compare(SleepModel o1, SleepModel o2) {

        // Only equality on the date string, ignoring case, is meaningful here; unequal dates
        // always return 1, so this cannot be used to sort.
        if (o1.getDate().equalsIgnoreCase(o2.getDate())) {
            return 0;
        } else {

            return 1;
        }
    }
}
