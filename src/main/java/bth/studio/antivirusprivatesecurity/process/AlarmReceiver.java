/*
 * Handles the daily alarm broadcast that AlarmScheduler registers. It holds a partial wake lock
 * for the whole method, acquired first and released last, so the device stays awake just long
 * enough to post the notification. When the intent carries the "statusoff" extra it posts a "Scan
 * Virus Now" notification that opens MainActivity when tapped.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import bth.studio.antivirusprivatesecurity.MainActivity;
import bth.studio.antivirusprivatesecurity.R;

public class AlarmReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.
                getSystemService(Context.POWER_SERVICE);

		        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
		                , "YOUR TAG");

		        //Acquire the lock
		        wl.acquire();
		Bundle bundle = intent.getExtras();
		boolean showNotification = false;
		// With no extras at all nothing is shown. With extras present but no "statusoff" key, the
		// default of true still shows the notification.
		if(bundle!=null)
			showNotification = bundle.getBoolean("statusoff", true);

		if (showNotification){	 

			 PendingIntent pend=PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
			 NotificationCompat.Builder mBuilder =
			         new NotificationCompat.Builder(context);
			 	
			 mBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
			         .setWhen(System.currentTimeMillis())
			         .setSmallIcon(R.drawable.ic_launcher)
			         .setContentTitle("Scan Virus Now")
			         .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
					 .setContentIntent(pend);					 
			NotificationManager notificationManager = 
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 1 makes each alarm replace the previous notification instead of adding
			// another one.
			notificationManager.notify(1, mBuilder.build());
		}

		wl.release();
	}
}
