package bth.studio.antivirusprivatesecurity.service;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;

import bth.studio.antivirusprivatesecurity.MainActivity;
import bth.studio.antivirusprivatesecurity.RemoveViRusActivity;

public class DoneIntentService extends IntentService {

	public DoneIntentService() {
		super("DoneIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent, as after a sticky restart, falls back to the stored "in" count,
		// defaulting to 0. Zero selects MainActivity; nonzero selects the removal screen.
		int virus = 0;
		if (intent != null) {
			virus = intent.getIntExtra("state", 0);
		} else {
			SharedPreferences sp = getSharedPreferences("VX", 0);
			virus = sp.getInt("in", 0);
		}
		if(virus == 0){
			PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 402653184);
		}else {
			PendingIntent.getActivity(this, 0, new Intent(this, RemoveViRusActivity.class), 402653184);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

}
