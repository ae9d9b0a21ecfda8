package com.minozo.fastrack.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Date helpers shared by the database and the history screens.
 */
public class UtilTools {

    /** Today as "yyyy-MM-dd", the day format of the fitness tables. */
    public static String currentDayString() {
        Calendar now = Calendar.getInstance();

        return String.format("%04d", now.get(Calendar.YEAR)) + "-"
                + String.format("%02d", (now.get(Calendar.MONTH) + 1)) + "-"
                + String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
    }

    /** Days in a month given as 1 (January) to 12, e.g. 29 for February 2020. */
    public static int numberOfDaysInMonth(int month, int year) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
