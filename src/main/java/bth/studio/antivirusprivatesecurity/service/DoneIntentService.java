/*
 * Posts the end-of-scan notification on IntentService's worker thread. ScanService starts it with
 * the infection count, and the notification's title and tap target depend on whether that count is
 * zero. Returning START_STICKY lets the system restart it with a null intent. In that case the
 * count is read back from the "VX" preferences that ScanService writes before starting it.
 */
package bth.studio.antivirusprivatesecurity.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import bth.studio.antivirusprivatesecurity.MainActivity;
import bth.studio.antivirusprivatesecurity.R;
import bth.studio.antivirusprivatesecurity.RemoveViRusActivity;

public class DoneIntentService extends IntentService {

	public DoneIntentService() {
		super("DoneIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent, as after a sticky restart, falls back to the stored "in" count,
		// defaulting to 0. Zero selects MainActivity; nonzero selects the removal screen. The
		// notification that says so opens it.
		int virus = 0;
		if (intent != null) {
			virus = intent.getIntExtra("state", 0);
		} else {
			SharedPreferences sp = getSharedPreferences("VX", MODE_PRIVATE);
			virus = sp.getInt("in", 0);
		}
		PendingIntent pend;
		if(virus == 0){
			// Request code 0 with the cancel flag makes each run replace the previous
			// PendingIntent for the same screen.
			pend = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
		}else {
			pend = PendingIntent.getActivity(this, 0, new Intent(this, RemoveViRusActivity.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
		}
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
		mBuilder.setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(virus == 0 ? "No threat found" : "Threats found: " + virus)
				.setContentIntent(pend);
		NotificationManager notificationManager =
				(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// The fixed id 2 means a new result replaces the previous notification instead of
		// stacking, and auto-cancel removes it once it is tapped.
		notificationManager.notify(2, mBuilder.build());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

}
