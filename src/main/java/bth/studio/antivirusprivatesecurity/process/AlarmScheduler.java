/*
 * Turns a stored "HH:mm" time into the next moment that time occurs, and registers a daily
 * repeating broadcast to AlarmReceiver at that moment, or removes it. Both scheduleDaily and
 * cancel build the PendingIntent with request code 52 for the same AlarmReceiver component, so
 * they refer to the same alarm.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmScheduler {

    /** Parse a string like "07:30" into a Calendar set to today at that time */
    public static Calendar parseTime(String timeStr) {
        // Input without a colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
        // NumberFormatException; neither is caught here. Example: "07:30" checked at 08:00 gives
        // today at 07:30, which has already passed, so the result moves to tomorrow at 07:30.
        String[] parts = timeStr.split(":");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        // If time already passed today, schedule for tomorrow
        if (cal.getTimeInMillis() < System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cal;
    }

    public static void schedule(Context context) {
        scheduleDaily(context);
    }

  
   
    public static void scheduleDaily(Context context) {
        
        Calendar triggerTime = parseTime(AppSettings.getAutoOnOffTime(context));
        
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent viaTheAlarm = new Intent(context, AlarmReceiver.class);
        viaTheAlarm.putExtra("statusoff",true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 52, viaTheAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first drops any alarm set for an earlier time before the new daily one is
        // registered.
        alarmManager.cancel(pendingIntent);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerTime.getTimeInMillis(),
        AlarmManager.INTERVAL_DAY, pendingIntent);
        

    }

    public static void cancel(Context context) {

        Intent viaTheAlarm = new Intent(context, AlarmReceiver.class);

        // This intent lacks the "statusoff" extra, but PendingIntent matching ignores extras, so
        // it still finds the alarm that scheduleDaily set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 52, viaTheAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

    }
    
}
