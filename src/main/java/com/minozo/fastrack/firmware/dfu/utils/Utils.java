/*
 * Static helpers: time arithmetic on HH:mm strings and Date values, a null-or-empty string test,
 * and copying a bundled asset to a file in external storage. The methods share no state and can be
 * called in any order.
 */
package com.minozo.fastrack.firmware.dfu.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {


    /*
    ******** To find out difference between two times in HH:mm format **********
     */
    public static String getMinutesDiffInDegreeBetween(String startTime, String endTime) {
        String dateStart = startTime;
        String dateStop = endTime;
        //HH converts hour in 24 hours format (0-23)

        String total = "";

        // The pattern has only hour and minute fields, so both parsed dates fall on the same day
        // and their difference is under 24 hours.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = format.parse(dateStart);
            d2 = format.parse(dateStop);
            //in milliseconds
            long diff = d2.getTime() - d1.getTime();

            // Splits the millisecond difference into days, hours and minutes; e.g. "09:15" to
            // "11:45" gives 9000000 ms, 0 days, 2 hours, 30 minutes.
            long days = diff / (24 * 60 * 60 * 1000);
            diff -= days * (24 * 60 * 60 * 1000);
            long hours = diff / (60 * 60 * 1000);
            diff -= hours * (60 * 60 * 1000);
            long minutes = diff / (60 * 1000);

            // For an end before the start, e.g. "11:45" to "09:15", diff is -9000000, giving hours
            // -2, made 2 here, while minutes stays -30.
            if (hours < 0) {
                hours = -hours;
            }
            Log.i("======= Hours", " :: " + hours);
            Log.i("======= Minute", " :: " + minutes);

        } catch (ParseException e) {
            // A parse failure is only printed and the method still returns normally.
            e.printStackTrace();
        }
        return total;
    }

    /**
     * Returns whole days from d1 to d2, truncated toward zero by integer division; e.g. 36 hours
     * gives 1 and -36 hours gives -1.
     */
    public static int findDateDifference(Date d1, Date d2) {
        long seconds = 0;
        long minutes = 0;
        long hours = 0;

        long different = d2.getTime() - d1.getTime();


        seconds = different / 1000 % 60;
        minutes = different / (60 * 1000) % 60;
        hours = different / (60 * 60 * 1000);

        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    public static boolean isEmpty(String value) {
        // A string of spaces has nonzero length and so counts as non-empty.
        if ((value == null) || (value.length() == 0))
            return true;
        else
            return false;
    }


    /**
     * Copies the named asset to a same-named file directly under the external storage root and
     * returns it, or returns null when opening, creating or writing fails.
     */
    public static File copyAssets(String filename, Context context) {
        AssetManager assetManager = context.getAssets();

        try {
            // The listing result is discarded, and a failure is only logged; the copy still
            // proceeds.
            assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }

        try {
            InputStream in = assetManager.open(filename);

            String path = "" + Environment.getExternalStorageDirectory().getAbsolutePath();

            File file = new File(path, filename);


            // Opening without append truncates any existing file of that name.
            OutputStream out = new FileOutputStream(file);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
            return file;
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
        }
        return null;
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks, writing only the count read each time, until read returns -1
        // at end of stream.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
