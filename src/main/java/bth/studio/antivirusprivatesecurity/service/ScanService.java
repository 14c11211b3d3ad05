/*
 * Runs a scan of the apps and files placed in its static lists and reports progress to bound
 * clients over Messengers. onCreate sets the running flag, starts a ScanTask that updates the
 * shared counters, and starts an ElapsedClock thread. Clients register through ClientHandler and
 * receive bundles from notifyClients. At the end, reportResult logs the infections and starts
 * DoneIntentService.
 */
package bth.studio.antivirusprivatesecurity.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;

import bth.studio.antivirusprivatesecurity.process.App;
import bth.studio.antivirusprivatesecurity.process.AppSettings;
import bth.studio.antivirusprivatesecurity.process.LogDatabase;
import bth.studio.antivirusprivatesecurity.process.VirusScanner;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScanService extends Service{

	public static List apps;

	public static List files;

	static volatile boolean running = false;

	public static boolean isRunning() {
		return running;
	}

	static ArrayList clients = new ArrayList();

	final void notifyClients(boolean finished) {		
		int index;
		// Walks the list backwards so that removing a failed client does not shift entries still
		// to be visited; any exception while building or sending a message drops that client.
		for (index = clients.size() - 1; index >= 0; index--) {
			try {
				// The keys must match what ReplyHandler reads. "c" and "finished" carry the same
				// flag. The percent is (scanIndex + 1) * 100 / totalCount in integer math, so
				// index 4 of 10 gives 50.
				Bundle b = new Bundle();
				Message msg = null;
				b.putBoolean("c", finished);
				// 已完成百分比progress
				b.putInt("i", (scanIndex + 1) * 100 / totalCount);
				// 找到的病毒个数
				b.putInt("in", virusCount);		
				//经过的时间
				b.putString("threat_a", elapsedText);
				// Positions below apps.size() are apps, which send a label and an icon; later
				// positions are files.
				if (scanIndex < apps.size()) {
					//文件路径或应用名称
					b.putString("f", ((App) apps.get(scanIndex)).getLabel());
					b.putParcelable(
							"icon",
							((BitmapDrawable) ((App) apps.get(scanIndex)).getIcon()).getBitmap());

				} else if (scanIndex >= apps.size()) {
					// When files are counted, scanIndex + files.size() - totalCount equals
					// scanIndex minus apps.size(): with 3 apps and 5 files, totalCount is 8, so
					// position 3 maps to file 0.
					b.putString("f",
							(String) files.get(scanIndex + files.size()
									- totalCount));
					try {
						Thread.sleep(8);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				//已完成数量/文件总数
				b.putString("cnt", (scanIndex + 1) + " / " + totalCount);
				b.putBoolean("finished", finished);
				msg = Message.obtain(null, MSG_SEND_TO_ACTIVITY);
				msg.setData(b);
				((Messenger) clients.get(index)).send(msg);
			} catch (Exception e) {
				if (index < clients.size())
					clients.remove(index);
			}
		}

	}

	int status = 0;

	final void reportResult(boolean noThreat) {
		// The "in" value saved to "VX" is what DoneIntentService falls back on if it is restarted
		// without an intent.
		new LogDatabase(this).writeInfections(apps, files, results, virusCount);
		SharedPreferences sp = getSharedPreferences("VX", MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putInt("in", virusCount);
		e.commit();
		Intent i = new Intent(this, DoneIntentService.class);
		i.putExtra("state", virusCount);
		startService(i);
	}

	final void logSizes() {
		new Date();
		if (apps != null) {
			apps.size();
		}
		if (files != null) {
			files.size();
		}
	}

	public static final int MSG_REGISTER_CLIENT = 1;
	public static final int MSG_UNREGISTER_CLIENT = 2;
	public static final int MSG_SEND_TO_ACTIVITY = 4;

	final Messenger messenger = new Messenger(new ClientHandler());

	@Override
	public IBinder onBind(Intent intent) {

		return messenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Date date = new Date();
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		AppSettings.setLastScanTime(getApplicationContext(), dateFormat.format(date));

		// The scan loop and ElapsedClock run only while this flag is true. onDestroy clears it.
		// It is set before ScanTask starts, whose loop reads it on its own thread.
		running = true;
		if (apps != null) {
			VirusScanner.loadSignatures(this);
			new ScanTask(this).execute(new String[0]);
		} else {
			stopSelf();

		}
		
		//计时器
		new Thread(new ElapsedClock(this)).start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
	}
	
	/**
	 * 已完成数量
	 */
	int scanIndex;
	/**
	 * 扫描项总数
	 */
	int totalCount;
	/**
	 * 病毒数量
	 */
	int virusCount;
	/**
	 * 下标对应病毒数量
	 */
	int results[][];
    PowerManager.WakeLock wakeLock;
	PowerManager powerManager;
  //计时器-----------------	 
    /**
     * 秒计数器
     */
    int secondCounter = 0;
    /**
     * 分钟计数器
     */
    int minuteCounter = 0;
    //时间显示的文本
    String elapsedText = "";
  //-----------------
    Handler handler = new Handler();
    Runnable progressTicker = new ProgressTicker(this);
}
