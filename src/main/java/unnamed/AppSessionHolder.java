package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.minozo.fastrack.database.FitnessDbHelper;

import java.util.ArrayList;
import java.util.Iterator;

import lanvivel.commons.fitnesscommons.model.FitnessCloverData;
import lanvivel.commons.fitnesscommons.model.FitnessData;
import lanvivel.commons.fitnesscommons.model.FitnessNotificationData;

/**
 * The fitness data the buddy screens and services share: the cheer inbox (the FitnessNotification
 * table of the fitness database), the daily fitness rows of that database, and the cached list of
 * accepted buddies.
 */
public class AppSessionHolder {

    private static final AppSessionHolder instance = new AppSessionHolder();
    private static final String TABLE_NOTIFICATION = "FitnessNotification";
    private final Gson gson = new Gson();

    private AppSessionHolder() {
    }

    public static AppSessionHolder getInstance() {
        return instance;
    }

    private SQLiteDatabase db() {
        return FitnessDbHelper.getInstance().getWritableDatabase();
    }

    /** The cheers received, newest first. */
    public ArrayList<FitnessNotificationData> getNotifications() {
        ArrayList<FitnessNotificationData> notifications = new ArrayList<>();
        Cursor cursor = db().query(TABLE_NOTIFICATION, new String[]{FitnessDbHelper.KEY_ID,
                        FitnessDbHelper.KEY_SENDER_USER_ID, FitnessDbHelper.KEY_SENDER_USER_NAME,
                        FitnessDbHelper.KEY_TYPE, FitnessDbHelper.KEY_MESSAGE, FitnessDbHelper.KEY_NOTIFICATION_DATE},
                null, null, null, null, FitnessDbHelper.KEY_NOTIFICATION_DATE + " DESC");
        try {
            while (cursor.moveToNext()) {
                notifications.add(new FitnessNotificationData(cursor.getInt(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
        return notifications;
    }

    public void saveCheerMessage(String senderId, String senderName, String type, String message, String date) {
        ContentValues values = new ContentValues();
        values.put(FitnessDbHelper.KEY_SENDER_USER_ID, senderId);
        values.put(FitnessDbHelper.KEY_SENDER_USER_NAME, senderName);
        values.put(FitnessDbHelper.KEY_TYPE, type);
        values.put(FitnessDbHelper.KEY_MESSAGE, message);
        values.put(FitnessDbHelper.KEY_IS_READ, "false");
        values.put(FitnessDbHelper.KEY_NOTIFICATION_DATE, date);
        db().insert(TABLE_NOTIFICATION, null, values);
    }

    /** Puts back a cheer the user deleted (undo). */
    public void restoreNotification(String senderId, String senderName, String type, String message, String date) {
        saveCheerMessage(senderId, senderName, type, message, date);
    }

    public void deleteNotification(int notificationId) {
        db().delete(TABLE_NOTIFICATION, FitnessDbHelper.KEY_ID + " = ?", new String[]{String.valueOf(notificationId)});
    }

    /** Drops the buddy (by user id) from the cached accepted buddies. */
    public void removeBuddy(String buddyUserId) {
        Context context = AppContext.getInstance().getContext();
        ArrayList<FitnessCloverData> buddies = AppPreferenceHelper.getAcceptedFitnessClovers(context);
        if (buddies == null) return;
        for (Iterator<FitnessCloverData> it = buddies.iterator(); it.hasNext(); ) {
            FitnessCloverData buddy = it.next();
            if (String.valueOf(buddy.getToUserId()).equals(buddyUserId)
                    || String.valueOf(buddy.getFromUserId()).equals(buddyUserId)) {
                it.remove();
            }
        }
        AppPreferenceHelper.saveAcceptedFitnessClovers(context, buddies);
    }

    /** The daily fitness rows of the database, newest first. */
    public ArrayList<FitnessData> getAllFitnessData() {
        ArrayList<FitnessData> data = new ArrayList<>();
        for (com.minozo.fastrack.database.FitnessData row : FitnessDbHelper.getInstance().getAllFitnessDataList()) {
            data.add(gson.fromJson(gson.toJson(row), FitnessData.class));
        }
        return data;
    }

    /** Whether a fitness row has this value (date part) in the column. */
    public boolean isRecordPresent(String column, String value) {
        return FitnessDbHelper.getInstance().dbHasData(column, value);
    }

    /** Stores a fitness day; fromServer marks it as already sent. */
    public void saveFitnessData(FitnessData data, boolean fromServer) {
        FitnessDbHelper.getInstance().insertFitnessData(
                gson.fromJson(gson.toJson(data), com.minozo.fastrack.database.FitnessData.class), fromServer);
    }
}
