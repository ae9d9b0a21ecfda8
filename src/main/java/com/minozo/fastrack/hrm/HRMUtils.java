/*
 * Static helpers that build five-minute clock slots, convert 24-hour times to AM/PM text and parse
 * a JSON integer array with Gson, sharing no state. getTimeValuestoList and getTimeValuesForServer
 * step identically, so index i below 288 names the same time in both lists.
 */
package com.minozo.fastrack.hrm;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HRMUtils {
    /**
     * Only the first two characters are read as the hour: "13:45" gives "1PM" and "00:10" gives
     * "12AM". Null or empty input comes back unchanged, while a shorter or non-numeric prefix
     * makes substring or parseInt throw.
     */
    public static String getTimeAMPMValueforUI(String value) {
       String converTime = value;
        if (value != null && !value.isEmpty()) {
            int hour = Integer.parseInt(value.substring(0,2));
            if (hour>=12) {
                if (hour==12) { // 12pm--noon
                    converTime=hour+"PM";
                }else {
                    converTime=(hour-12)+"PM";
                }
            }else {
                if (hour==0) { // 12am--midnight
                    converTime="12AM";
                }else {
                    converTime=(hour)+"AM";
                }
            }
        }
        return converTime;
    }

    public static ArrayList<String> getTimeValuestoList(int count){
        ArrayList<String> list=new ArrayList<>();
        int minutes = 0;
        int hours = 0;
        // Entry 0 is 0:0, and each later entry adds five minutes, rolling 60 into the next hour.
        // For example, i = 12 yields "1:0:00", shown as "1:00 AM".
        for(int i=0;i<count;i++){
            if(i!=0){
                minutes=minutes+5; // entries are 5 minutes apart
            }
            if(minutes>55){
                minutes=0;
                hours++;
            }
            String time=String.valueOf(hours)+":"+String.valueOf(minutes)+":"+"00";
            list.add(getTimeInAMPM(time));
        }
        return list;
    }

    /**
     * Formats with K (hour 0–11) and a default-locale AM/PM marker. A ParseException is only
     * printed, so the empty initial result is returned.
     */
    public static String getTimeInAMPM(String value){
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        String time="";
        try {

            date = sdf.parse(value);
            time=new SimpleDateFormat("K:mm a").format(date);
            String[] timeSplit=time.split(":");
            // Hour 0 is changed to 12, e.g. "0:30 PM" becomes "12:30 PM" and midnight
            // "0:30 AM" becomes "12:30 AM".
            if(timeSplit[0].equals("0")) {
                time="12"+":"+timeSplit[1];
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Holds 289 entries: the seeded midnight plus 288 loop steps, the last being "24:00:00" (288 ×
     * 5 = 1440 minutes).
     */
    public static ArrayList<String> getTimeValuesForServer() {
        ArrayList<String> list = new ArrayList<>();
        list.add("00:00:00");
        int minutes = 0;
        int hours = 0;
        for (int i = 0; i < 288; i++) { // 24*12 = 288
            minutes = minutes + 5; // entries are 5 minutes apart
            if (minutes > 55) {
                minutes = 0;
                hours++;
            }
            String time = String.format("%02d", hours) + ":" + String.format("%02d", minutes);
            time = time + ":00";
            list.add(time);
        }
        return list;
    }

    /**
     * The TypeToken keeps the Integer element type that erasure would drop, so Gson yields Integer
     * values rather than Doubles.
     */
    public static ArrayList<Integer> getIntegerArrayListFromString(String listString) {
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        ArrayList<Integer> mArrayList = new Gson().fromJson(listString, type);
        return mArrayList;
    }
}
