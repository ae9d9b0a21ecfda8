/*
 * Builds timeline cards for one day from locally stored fitness data. Sleep cards sum the sleep
 * records stored from the day before through the given day. Their target comes from the user's
 * sleep window, and their timestamp is either the end of the last record or the configured wake
 * time. Walk cards copy steps, calories and distance from the day's walk record and are stamped
 * with the end of the last active log entry. Timestamps are epoch milliseconds written as strings,
 * parsed from yyyy-MM-dd HH:mm:ss text, and day keys passed to FitnessDbHelper use yyyy-MM-dd.
 */
package com.minozo.fastrack.timeline;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import lanvivel.commons.model.entities.TimeLineData;
import lanvivel.commons.model.entities.TimelineCardType;

import com.google.gson.Gson;
import com.minozo.fastrack.database.FitnessData;
import com.minozo.fastrack.database.FitnessDbHelper;
import com.minozo.fastrack.database.SleepModel;
import com.minozo.fastrack.models.ReflexAutoSleep;
import com.minozo.fastrack.utils.ReflexUtils;
import com.minozo.isportlibrary.database.DatabaseHelper;
import com.minozo.isportlibrary.database.DbHistorySport;
import com.minozo.isportlibrary.entry.BaseDevice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.AppPreferenceHelper;

public class TimeLineHelper {


    /**
     * Returns four sums in fixed order: total, deep, light and awake, taken over every sleep
     * record from the day before date through date. An empty result list gives four zeros.
     */
    public ArrayList<Integer> getLastNightSleepDataFor(Date date) {

        int totalSleep=0;
        int deepSleep=0;
        int lightSleep=0;
        int awakeSleep=0;

        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");


        ArrayList<SleepModel> sleepModelArrayList;
        calendar.add(Calendar.DATE,-1);

         // The range runs from the previous day to date, both formatted as yyyy-MM-dd strings.
         sleepModelArrayList=  FitnessDbHelper.getInstance().getSleepHourlyData(getPreviousDayDate(simpleDateFormat.format(date)),simpleDateFormat.format(date));

        try {
         for(int i=0;i<sleepModelArrayList.size();i++)
         {
             totalSleep= totalSleep+ sleepModelArrayList.get(i).getTotal();
             deepSleep=deepSleep+ sleepModelArrayList.get(i).getDeepSleep();
             lightSleep=lightSleep+ sleepModelArrayList.get(i).getLightSleep();
             awakeSleep=awakeSleep+ sleepModelArrayList.get(i).getAwake();

         }

        }
        catch ( NumberFormatException exception)
        {
            exception.printStackTrace();
        }

        ArrayList<Integer> integerArrayList=new ArrayList<>();
        integerArrayList.add(totalSleep);
        integerArrayList.add(deepSleep);
        integerArrayList.add(lightSleep);
        integerArrayList.add(awakeSleep);


        String SLEEP_TARGET=totalSleep/60 + "hr "+totalSleep%60+"m";

        return integerArrayList;
    }

    /**
     * Builds a SLEEP card for date from the same two-day sum as the overload above. The target is
     * in minutes, derived from the stored sleep window. When isAutoSleepMode is 1, the settings
     * object is passed on, so an enabled auto-sleep wake time can replace the record end time as
     * the card's timestamp.
     */
    public static TimeLineData getLastNightSleepDataFor(Context context, Date date, int isAutoSleepMode) {

        int totalSleep=0;
        int deepSleep=0;
        int lightSleep=0;
        int awakeSleep=0;
        // Default target of 510 minutes, that is 8 h 30 m, kept when no sleep settings are stored.
        int targetSleep=510;

        Calendar calendar=Calendar.getInstance();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");


        ArrayList<SleepModel> sleepModelArrayList;
        calendar.add(Calendar.DATE,-1);

        sleepModelArrayList=  FitnessDbHelper.getInstance().getSleepHourlyData(getPreviousDayDate(simpleDateFormat.format(date)),simpleDateFormat.format(date));

        try {
            for(int i=0;i<sleepModelArrayList.size();i++)
            {
                totalSleep= totalSleep+ sleepModelArrayList.get(i).getTotal();
                deepSleep=deepSleep+ sleepModelArrayList.get(i).getDeepSleep();
                lightSleep=lightSleep+ sleepModelArrayList.get(i).getLightSleep();
                awakeSleep=awakeSleep+ sleepModelArrayList.get(i).getAwake();

            }

        }
        catch ( NumberFormatException exception)
        {
            exception.printStackTrace();
        }
        ReflexAutoSleep autoSleep= ReflexUtils.getSleepSettings(context);
        if(autoSleep!=null)
        {
            // A start hour below the end hour means the window lies within one calendar day.
            if(autoSleep.getSleepStartHour()>=0&&autoSleep.getSleepStartHour()<autoSleep.getSleepEndHour())
            {
                int min=0;
                // The end's minutes count on from the whole hours, the start's are taken off.
                min=-autoSleep.getSleepStartMin();
                min+=autoSleep.getSleepEndMin();
                // Same-day window: 01:10 to 07:45 gives (7-1)*60 - 10 + 45 = 395 minutes.
                targetSleep=(autoSleep.getSleepEndHour()-autoSleep.getSleepStartHour())*60+min;
            }
            else
            {
                // Overnight window, also taken when the hours are equal or the start hour is
                // negative: 22:30 to 06:15 gives (24-22+6)*60 - 30 + 15 = 465 minutes.
                int min=0;
                min=-autoSleep.getSleepStartMin();
                min+=autoSleep.getSleepEndMin();

                targetSleep=(24-autoSleep.getSleepStartHour()+autoSleep.getSleepEndHour())*60+min;

            }

        }



        ArrayList<Integer> integerArrayList=new ArrayList<>();
        integerArrayList.add(totalSleep);
        integerArrayList.add(deepSleep);
        integerArrayList.add(lightSleep);
        integerArrayList.add(awakeSleep);


        TimeLineData timeLineData=new TimeLineData();
        timeLineData.setTimelineCardType(TimelineCardType.SLEEP);
        timeLineData.setDate(simpleDateFormat.format(date));
        // Target and sleep value are both minute counts written as decimal strings, so they
        // compare directly.
        timeLineData.setTarget(""+targetSleep);
        timeLineData.setSleepValue(""+totalSleep);
        // autoSleep may be null here if no settings were stored; the overload then just uses the
        // record end time.
        if (isAutoSleepMode==1){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try
            {
                // If getEndTimeForSleep returns null, the timestamps are left unset.
                String endTime=getEndTimeForSleep(simpleDateFormat.format(date),autoSleep);
                if (endTime!=null) {
                    // The end text becomes epoch milliseconds, and the timestamp and the
                    // cumulative timestamp receive the same value.
                    timeLineData.setTimeStamp(""+ sdf.parse(endTime).getTime());
                    timeLineData.setCummulative_timestamp(""+ sdf.parse(endTime).getTime());
                }
            }catch (ParseException e){
                e.printStackTrace();
            }
        }else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try
            {
                // Without auto-sleep mode, the end of the last stored sleep record is used as is,
                // and null leaves both timestamps unset.
                String endTime=getEndTimeForSleep(simpleDateFormat.format(date));
                if (endTime!=null) {
                    timeLineData.setTimeStamp(""+ sdf.parse(endTime).getTime());
                    timeLineData.setCummulative_timestamp(""+ sdf.parse(endTime).getTime());
                }
            }catch (ParseException e){
                e.printStackTrace();
            }
        }
        timeLineData.setDeepSleep(""+deepSleep);
        timeLineData.setLightSleep(""+lightSleep);
        timeLineData.setAwake(""+awakeSleep);

        String SLEEP_TARGET=totalSleep/60 + "hr "+totalSleep%60+"m";

        return timeLineData;
    }

    /*
    * Util Functions
    * */

    private static String getPreviousDayDate(String date) {
        // Returns the calendar day before date in the same yyyy-MM-dd form, with Calendar rolling
        // over month and year boundaries. Unparseable input is logged and yields an empty string.
        String previousDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date dt = format.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(dt);
            c.add(Calendar.DAY_OF_YEAR, -1);
            dt = c.getTime();
            previousDate = format.format(dt);
            return previousDate;
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        return previousDate;
    }

    /**
     * Returns the last sleep record in the two-day range as its date and end time joined by a
     * space, or null when there are no records. An enabled auto-sleep setting replaces this with
     * dateSrt at the configured wake hour and minute, even when no records exist.
     */
    public static String getEndTimeForSleep(String dateSrt,final ReflexAutoSleep autoSleep) {
        String finalData = null;
        ArrayList<SleepModel> sleepModelArrayList;
        sleepModelArrayList= FitnessDbHelper.getInstance().getSleepHourlyData(getPreviousDayDate(dateSrt),dateSrt);
        if (sleepModelArrayList!=null&&sleepModelArrayList.size()>0){
            Log.d(TimeLineHelper.class.getSimpleName(),sleepModelArrayList.toString());
            // The last element of the list supplies both the date and the end time.
            finalData=sleepModelArrayList.get(sleepModelArrayList.size()-1).getDate()+" "+sleepModelArrayList.get(sleepModelArrayList.size()-1).getEndTime();
        }
        if (autoSleep!=null&&autoSleep.isAutoSleep()){
            finalData =String.format("%s %02d:%02d:00",dateSrt,autoSleep.getSleepEndHour(),autoSleep.getSleepEndMin());
        }
            return finalData;
    }

    /**
     * Same lookup as the overload above, without the auto-sleep override, so the result is null
     * whenever the range has no records.
     */
    public static String getEndTimeForSleep(String dateSrt) {
        String finalData = null;
        ArrayList<SleepModel> sleepModelArrayList;
        sleepModelArrayList= FitnessDbHelper.getInstance().getSleepHourlyData(getPreviousDayDate(dateSrt),dateSrt);
        if (sleepModelArrayList!=null&&sleepModelArrayList.size()>0){
            Log.d(TimeLineHelper.class.getSimpleName(),sleepModelArrayList.toString());
            finalData=sleepModelArrayList.get(sleepModelArrayList.size()-1).getDate()+" "+sleepModelArrayList.get(sleepModelArrayList.size()-1).getEndTime();
        }

        return finalData;
    }

    /**
     * Same lookup keyed by a Date, which is formatted through ReflexUtils.formate before the
     * previous-day step.
     */
    public static String getEndTimeForSleep(Date date) {
        String finalData = null;
        ArrayList<SleepModel> sleepModelArrayList;
        sleepModelArrayList= FitnessDbHelper.getInstance().getSleepHourlyData(getPreviousDayDate(ReflexUtils.formate(date)),ReflexUtils.formate(date));
        if (sleepModelArrayList!=null&&sleepModelArrayList.size()>0){
            Log.d(TimeLineHelper.class.getSimpleName(),sleepModelArrayList.toString());
            finalData=sleepModelArrayList.get(sleepModelArrayList.size()-1).getDate()+" "+sleepModelArrayList.get(sleepModelArrayList.size()-1).getEndTime();
        }

        return finalData;
    }
    /**
     * Unlike the String overloads, this one clamps a record end time later than now to the current
     * time and returns null if that text cannot be parsed. It applies the auto-sleep wake time
     * only when a record was found.
     */
    public static String getEndTimeForSleep(Date date,final ReflexAutoSleep autoSleep) {
        String finalData = null;
        ArrayList<SleepModel> sleepModelArrayList;
        sleepModelArrayList= FitnessDbHelper.getInstance().getSleepHourlyData(getPreviousDayDate(ReflexUtils.formate(date)),ReflexUtils.formate(date));
        if (sleepModelArrayList!=null&&sleepModelArrayList.size()>0){
            Log.d(TimeLineHelper.class.getSimpleName(),sleepModelArrayList.toString());
            finalData=sleepModelArrayList.get(sleepModelArrayList.size()-1).getDate()+" "+sleepModelArrayList.get(sleepModelArrayList.size()-1).getEndTime();
        }
        if (finalData!=null){
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                long time=sdf.parse(finalData).getTime();
                // A future end time is replaced by now, formatted back into the same pattern so
                // callers can parse the result again.
                if (time>System.currentTimeMillis())
                    finalData= sdf.format(new Date(System.currentTimeMillis()));
            }catch (ParseException e){
                e.printStackTrace();
                return null;
            }
            if (autoSleep!=null&&autoSleep.isAutoSleep()){
                // Seconds are fixed to 00 so the result matches the full timestamp pattern.
                finalData =String.format("%s %02d:%02d:00",ReflexUtils.formate(date),autoSleep.getSleepEndHour(),autoSleep.getSleepEndMin());
            }
        }
        return finalData;
    }
    /*
    * For Fitness Data
    * */
    public static TimeLineData getWalkData(Date date) throws ParseException {
        TimeLineData timeLineData=new TimeLineData();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        FitnessData fitnessData = FitnessDbHelper.getInstance().getParticularDateData(simpleDateFormat.format(date), "WALK");
        if (fitnessData==null)
        return null;
        timeLineData.setTimelineCardType(TimelineCardType.FITNESS);
        timeLineData.setDate(simpleDateFormat.format(date));

        String lastDataTimestamp;

        // A zero target leaves the card's target unset.
        if (fitnessData.getTarget()!=0)
        {
            timeLineData.setTarget(""+ fitnessData.getTarget());
        }

        if (fitnessData.getTimeLog().getLogs().size()>0)
        {
            lastDataTimestamp=simpleDateFormat.format(date)+" 22:59:00";
            // use the end time of the latest log entry that recorded any activity
            for (int number = fitnessData.getTimeLog().getLogs().size()-1; number>=0; number--) {
                // Interval values are numeric strings; a non-numeric one throws
                // NumberFormatException, which this method does not catch.
                if (Integer.parseInt(fitnessData.getTimeLog().getLogs().get(number).getIntervalValue()) >0) {
                    String endTime = fitnessData.getTimeLog().getLogs().get(number).getEndTime();
                    // If the end time is not HH:mm:ss text, the parse below fails and the catch
                    // block falls back to 22:59:00.
                    lastDataTimestamp = simpleDateFormat.format(date)+" "+endTime;
                    break;
                }
            }

        }
        else
        {
            lastDataTimestamp=simpleDateFormat.format(date)+" 22:59:00";
        }
        try{
            long timeStamp =sdf.parse(lastDataTimestamp).getTime();
            if (timeStamp>System.currentTimeMillis())
                timeStamp=System.currentTimeMillis();
            timeLineData.setCummulative_timestamp(""+timeStamp);
            timeLineData.setTimeStamp(""+timeStamp);

        }catch (ParseException e){
            // A ParseException from this fallback parse propagates to the caller, which is why the
            // method declares it.
            long timeStamp =sdf.parse(simpleDateFormat.format(date)+" 22:59:00").getTime();
            if (timeStamp>System.currentTimeMillis())
                timeStamp=System.currentTimeMillis();
            timeLineData.setCummulative_timestamp(""+timeStamp);
            timeLineData.setTimeStamp(""+timeStamp);
            e.printStackTrace();
        }

        timeLineData.setStepsValue(""+fitnessData.getSteps());
        timeLineData.setCalories(""+fitnessData.getTotalCalories());
        timeLineData.setDistance(""+fitnessData.getKiloMeters());


        return timeLineData;
    }
    /**
     * Builds the same FITNESS card as the overload above, but both timestamps take the
     * caller-supplied epoch-millisecond value instead of one derived from the logs.
     */
    public static TimeLineData getWalkData(Date date,long currentTimlines) {
        TimeLineData timeLineData=new TimeLineData();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        FitnessData fitnessData = FitnessDbHelper.getInstance().getParticularDateData(simpleDateFormat.format(date), "WALK");

        timeLineData.setTimelineCardType(TimelineCardType.FITNESS);
        timeLineData.setDate(simpleDateFormat.format(date));
        timeLineData.setTimeStamp(currentTimlines+"");
        if (fitnessData.getTarget()!=0)
        {
            timeLineData.setTarget(""+ fitnessData.getTarget());

        }
        timeLineData.setCummulative_timestamp(currentTimlines+"");
        timeLineData.setStepsValue(""+fitnessData.getSteps());
        timeLineData.setCalories(""+fitnessData.getTotalCalories());
        timeLineData.setDistance(""+fitnessData.getKiloMeters());


        return timeLineData;
    }

    /**
     * Reads sport history for the stored device. The saved device JSON is parsed with Gson, and
     * results are requested newest date first.
     */
    public   static void  getTwoDaysData(final Context context)
    {
        DatabaseHelper databaseHelper=DatabaseHelper.getInstance(context);
        SQLiteDatabase sqLiteDatabase=databaseHelper.getReadableDatabase();
        String query="SELECT * FROM historySport WHERE dateString = '2018-03-20'";

        Cursor cursor=sqLiteDatabase.rawQuery(query,null);

        BaseDevice baseDevice=new Gson().fromJson(AppPreferenceHelper.getReflexBaseDevice(context),BaseDevice.class);
        String whereCalusa=null;
        if (baseDevice!=null){
             // The clause matches rows on or after a fixed date whose MAC equals the stored
             // device's. With no stored device, findAll receives a null where clause.
             whereCalusa =DbHistorySport.COLUMN_DATE + " >= date('2018-03-19') AND "+ DbHistorySport.COLUMN_MAC +" = '"+baseDevice.getMac()+"'";
        }
        DbHistorySport.getInstance(context).findAll(whereCalusa,null,"dateString DESC");
    }

}
