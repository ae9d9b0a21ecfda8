package com.minozo.fastrack.listener;

/**
 * Callbacks from the reminder picker, covering both setting the time and choosing an interval.
 */
public interface ReminderListener {

    public void onReminderTimeSet(int reminderInterval, int startHour, boolean isTimeRemider);
    public void onReminderSelected(String intervalText);
}
