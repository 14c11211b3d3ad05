/*
 * Shows RAM and internal storage use as two progress wheels, and runs a boost when speedLayout is
 * tapped. onCreate reads total RAM once from /proc/meminfo because each memory refresh divides by
 * it, and storage figures come from StorageInfo. A tap calls killProcessesIfDue, which works only
 * if more than 10 minutes have passed since the timestamp kept in shared preferences. When it
 * runs, it asks PackageManager through reflection to free caches, kills background processes that
 * are not on a fixed list, and stores counts in fields. BoostTask then reads those fields and
 * shows the result dialog, while the handler and MemoryRefresher update the memory wheel every 5
 * seconds while the activity is resumed.
 */
package bth.studio.antivirusprivatesecurity.speedbooster;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bth.studio.antivirusprivatesecurity.R;
import bth.studio.antivirusprivatesecurity.ui.ProgressWheel;

import com.bth.studio.BroadcastProcess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.BroadcastListener;

public class SpeedBoosterActivity extends AppCompatActivity implements View.OnClickListener 
{
	/**
	 * Created in onCreate; onResume, onPause and onDestroy use it to start and stop the refresh
	 * loop.
	 */
	Handler handler = null;
	ProgressWheel cacheWheel;
	RelativeLayout speedLayout;
	TextView boostText;
	ImageView rotateImage;
	TextView storageText;
	TextView memoryText;
	ProgressWheel memoryWheel;
	/**
	 * Raw list of killed process names; it is only appended to, so names pile up across boosts.
	 */
	private ArrayList killedProcesses = null;
	/**
	 * Total RAM in bytes, which is the kB figure from /proc/meminfo times 1024.
	 */
	private long totalMemory;
	private Toast toast = null;
	/**
	 * memoryBeforeBoost is set in killProcessesIfDue and memoryAfterBoost in BoostTask; their
	 * difference becomes memoryCleaned.
	 */
	long memoryAfterBoost;
	long memoryBeforeBoost;
	int processesKilled;
	/**
	 * Random estimate from killProcessesIfDue, not a measured size; it is shown as bytes in the
	 * dialog.
	 */
	int cacheCleared;
	int memoryCleaned;
	Toolbar toolbar;
	Runnable refreshRunnable = new MemoryRefresher(this);
	private CharSequence title;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speedbooster);

		// Sets up the BroadcastProcess ad library with these placement and unit IDs; onClick
		// triggers it on every tap.
		BroadcastProcess.setup(this,"YOUR_FACEBOOK_PLACEMENT_ID","YOUR_ADMOB_AD_UNIT_ID");
		
		speedLayout=(RelativeLayout) findViewById(R.id.rela_speed);
		boostText=(TextView) findViewById(R.id.txt_boost);
		speedLayout.setOnClickListener(this);
		rotateImage=(ImageView) findViewById(R.id.im_rotate);
		memoryWheel=(ProgressWheel) findViewById(R.id.w_progress);
		cacheWheel=(ProgressWheel) findViewById(R.id.w_progress2);
		memoryText = (TextView) findViewById(R.id.user);
		storageText=(TextView)findViewById(R.id.user1);
		killedProcesses=new ArrayList();
		// totalMemory must be set before refreshMemory, which divides by it.
		totalMemory = readTotalMemory();
		refreshMemory();
		handler = new Handler();
		loadStorageInfo();
		setupToolbar();
		// Must come after setupToolbar, because the overridden setTitle writes to the support
		// action bar that setupToolbar installs.
		setTitle(getResources().getString(R.string.boost));
	}
	
	 /**
	  * Stores the title and also pushes it to the support action bar; calling it before
	  * setupToolbar would find no action bar.
	  */
	 @Override
	 public void setTitle(CharSequence title) {
			this.title = title;
			getSupportActionBar().setTitle(this.title);
		}
	private void loadStorageInfo()
	{
		// The constructor stores the context used by StorageInfo.usedSizeText()
		new StorageInfo(SpeedBoosterActivity.this);
		String totalSpace = Formatter.formatFileSize(this,
				StorageInfo.totalBytes());
		int i = (int) (StorageInfo.availableBytes() / (float) StorageInfo.totalBytes() * 100);
		storageText.setText(StorageInfo.usedSizeText() + "/" + totalSpace);
		setStorageProgress(100 - i);

		String[] otherStorage = StorageInfo.externalStoragePaths();

		for (int x = 0; x < otherStorage.length; x++) {
			if (!TextUtils.isEmpty(otherStorage[x])) {
				File otherStorageFile = new File(otherStorage[x]);
				if (otherStorageFile.exists()) {
					otherStorageFile.length();
				}
			}

		}

	}
	void setupToolbar() 
	{
	    toolbar = (Toolbar) findViewById(R.id.toolbar);
	    setSupportActionBar(toolbar);
	    getSupportActionBar().setDisplayShowHomeEnabled(true);

	 }
	/**
	 * Every tap fires the ad trigger first; the boost itself then runs synchronously on the UI
	 * thread inside killProcessesIfDue.
	 */
	@Override
	public void onClick(View v) 
	{
		BroadcastProcess.trigger((BroadcastListener) null);
		// Returns false during the 10-minute cooldown, and the toast is shown instead of the
		// animation and BoostTask.
		if(killProcessesIfDue())
		{
				final Animation rotator = AnimationUtils.loadAnimation(this, R.anim.rotator);
				rotateImage.setVisibility(View.VISIBLE);
				boostText.setVisibility(View.GONE);
				rotateImage.startAnimation(rotator);
				new  BoostTask(this).execute();
		}
		else
		{
			showToast(getResources().getString(R.string.toast));
		}
		
	}
	/**
	 * Uses 1024-based units; for example 1536 gives "2 KB" at precision 0, and every GB value gets
	 * two decimals whatever the precision, such as 5368709120 giving "5.00 GB".
	 */
	public static String formatSize(long size, int precision) 
	{
		if (1024 > size)
			return String.valueOf(size) + " B";
		else if (1024 * 1024 > size)
			return String.valueOf(String.format("%."+precision+"f", size / 1024f)) + " KB";
		else if (1024 * 1024 * 1024 > size)
			return String.valueOf(String.format("%."+precision+"f", size / (1024 * 1024f))) + " MB";
		else
			return String.valueOf(String.format("%.2f", size / (1024 * 1024 * 1024f))) + " GB";
	}

	/**
	 * Each argument is appended to its label string from resources; the OK button closes the
	 * dialog through DismissListener.
	 */
	final void showResultDialog(String processes, String memory, String cache)
	{
		final Dialog dialog = new Dialog(SpeedBoosterActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.boot_dialog);
		TextView processKilled = (TextView)dialog.findViewById(R.id.txtDialogProcessKilled);
		TextView memoryCleaned = (TextView)dialog.findViewById(R.id.txtMemoryCleaned);
		TextView cacheCleaned = (TextView)dialog.findViewById(R.id.txtCacheCleaned);
		Button dismiss = (Button)dialog.findViewById(R.id.btnDialogOK);
		processKilled.setText(getResources().getString(R.string.processkill)+processes);
		memoryCleaned.setText(getResources().getString(R.string.memoryclear)+memory);
		cacheCleaned.setText(getResources().getString(R.string.cacheclear)+cache);
		dismiss.setOnClickListener(new DismissListener(this, dialog));
		dialog.show();

	}
		 /**
		  * i is the whole percent of free RAM: with 4 GB total and 1 GB free, i is 25, the text
		  * reads "3.00 GB/4.00 GB" and the wheel shows 75. When less than 1 percent is free, i
		  * truncates to 0 and the display is left unchanged.
		  */
		 final void refreshMemory() 
		 {
			ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
			((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
			long availMem = memoryInfo.availMem;
			int i = (int)((availMem / (float)totalMemory) * 100);
			if (i != 0)
			{
				String totalSpace = formatSize(totalMemory, 0);
				String usedSpace = formatSize(totalMemory - availMem, 0);
				memoryText.setText(usedSpace + "/" + totalSpace);
				setMemoryProgress(100 - i);
			}
		 }
		    private boolean killProcessesIfDue() 
		    {
		        boolean boosted = false;
		        PackageManager pm = getPackageManager();
		        // size1 is taken before the loop, which indexes methods fetched again from the
		        // same class, so both arrays have that length.
		        Method[] methods = pm.getClass().getDeclaredMethods();
		        int size1 = methods.length;
		        final long MILLIS_PER_SECOND = 1000;
		        SharedPreferences prefs = getSharedPreferences("CACHE", MODE_PRIVATE);
		        // The default of 0 makes the first boost after install always due.
		        long lastboost = prefs.getLong("date_last", 0);
		        long now = System.currentTimeMillis();
		        long interval = now - lastboost;
		        int cacheR = 0;
		        Random random = new Random();
		        // The second test is implied by the first, so the condition is simply more than 10
		        // minutes since the last boost.
		        if (interval > 600000L || interval > 7200000L) {
		            long last = System.currentTimeMillis();
		                // The timestamp is saved before any cleaning, so the cooldown starts even
		                // if a later step throws.
		                SharedPreferences.Editor editor = prefs.edit();
		                editor.putLong("date_last", last);
		                editor.commit();
		            // Capping at 24 hours keeps the estimate below: at the cap, cacheR is 240 and
		            // cachMax 20736000, and cachMax * 15 still fits in an int.
		            if (interval > 86400000L) {
		                interval = 86400000L;
		            }
		            // The reported cache size is a random estimate scaled by the time since the last boost
		            cacheR = (int) (interval / MILLIS_PER_SECOND);
		            // Example for 20 minutes: 1200 s / 360 gives cacheR 3, cachMax becomes 3600,
		            // and the result is uniform in 3600 to 54000. Because the interval is over 600
		            // s here, cacheR is always at least 1.
		            cacheR = cacheR / 360;
		            int cachMax = (int) (interval / MILLIS_PER_SECOND);
		            if (cacheR > 0) {
		                cachMax = cachMax * cacheR;
		            }
		            cacheR = (random.nextInt((cachMax * 15) - cachMax + 1) + cachMax);

		            // Reflectively invokes each declared PackageManager method named freeStorage
		            methods = pm.getClass().getDeclaredMethods();
		            // size1 was counted on the same class.
		            for (int k = 0; k < size1; k++) {
		                Method m = methods[k];
		                if(m.getName().equals("freeStorage")){
		                    try {
		                        // freeStorage(long size, IntentSender) frees app caches until size
		                        // bytes are free, so the largest size frees them all. Other forms
		                        // throw, and the exception is logged and ignored.
		                        m.invoke(pm, Long.MAX_VALUE, null);
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                }
		            }


					final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		            final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
					activityManager.getMemoryInfo(memoryInfo);
					memoryBeforeBoost =memoryInfo.availMem;
					// memoryBeforeBoost is read before any kill so that BoostTask can compare free
					// memory afterwards.
					List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
					int sizeBefore = procInfos.size();
					// Logs the process list before killing, for comparison with the list logged
					// after.
					for (int i = 0; i < procInfos.size(); i++) {
						Log.v("process: " + i,
								procInfos.get(i).processName + " pid: "
										+ procInfos.get(i).pid + " importance: "
										+ procInfos.get(i).importance + " reason: "
										+ procInfos.get(i).importanceReasonCode);
					}

					for (int j = 0; j < procInfos.size(); j++) {

						int importance = procInfos.get(j).importance;
						int currentPID = procInfos.get(j).pid;
						String currentProcessName = procInfos.get(j).processName;
						
						// Don't kill this app's or system processes
						boolean system_process = currentProcessName.equals("bth.studio.antivirusprivatesecurity")
								|| currentProcessName.equals("android")
								|| currentProcessName.equals("com.android.bluetooth")
								|| currentProcessName.equals("android.process.acore")
								|| currentProcessName.equals("system")
								|| currentProcessName.equals("com.android.phone")
								|| currentProcessName.equals("com.android.systemui")
								|| currentProcessName.equals("com.android.launcher");
						
						if ( !system_process) {
							
							Log.v("manager", "task " + currentProcessName + " pid: " + currentPID + " has importance: " + importance + " WILL KILL");

							// The name is recorded before the kill calls, whether or not the
							// process actually ends.
							killedProcesses.add(currentProcessName);
							// killBackgroundProcesses is requested three times for the same
							// process name.
							for (int i = 0; i < 3; i++) {
								activityManager.killBackgroundProcesses(procInfos.get(j).processName);
							}
						}
					}

					List<ActivityManager.RunningAppProcessInfo> procInfos2 = activityManager.getRunningAppProcesses();
					int sizeAfter = procInfos2.size();
					for (int i = 0; i < procInfos2.size(); i++) {
						Log.v("proces after killings: " + i,
								procInfos2.get(i).processName + " pid:"
										+ procInfos2.get(i).pid + " importance: "
										+ procInfos2.get(i).importance + " reason: "
										+ procInfos2.get(i).importanceReasonCode);
					}
					// This is the change in length of the running-process list, not the number of
					// kill calls, so processes that start or end in the meantime affect it.
					this.processesKilled = sizeBefore-sizeAfter;
					this.cacheCleared = cacheR;
					boosted = true;
		        }
		        return boosted;
		    }
		        
		    	/**
		    	 * Cancels the previous toast first so that repeated taps replace the message
		    	 * instead of queueing copies.
		    	 */
		    	public void showToast(final String message)
			{
				if(toast != null)
				{
					toast.cancel();
				}

				toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
				toast.show();
			}
	    	/**
	    	 * Joins the first two lines of /proc/meminfo after a "tag" prefix, so the split gives
	    	 * "tag", "MemTotal:", value, "kB", "MemFree:", value. Index 2 is the total in kB; for
	    	 * example, 3882000 returns 3882000 * 1024 bytes. On an IOException it returns 0.
	    	 */
	    	public long readTotalMemory() {
	    		long total = 0;
	    	    try {
	    	        FileReader fileReader = new FileReader("/proc/meminfo");
	    	        BufferedReader reader = new BufferedReader(fileReader, 8192);
	    	        String load = "tag";
	    	        for (int i = 0; i < 2; i++) {
	    	            load = load + " " + reader.readLine();
	    	        }
	    	        String[] strArr = load.split("\\s+");   // splitting string into string array using whitespaces

	    	        for (String str : strArr)
	    	        {
	    	            Log.i(load,str+"\t");
	    	        }

	    	        total = Integer.valueOf(strArr[2]);
	    	        Integer.valueOf(strArr[5]);
	    	        reader.close();
	    	    } catch (IOException ex) {
	    	        ex.printStackTrace();
	    	    }
	    	    return total*1024;

	    	}

	    	/**
	    	 * Maps a percentage to the wheel's 0 to 360 range; for example, 75 becomes 270.
	    	 */
	    	public void setMemoryProgress(int progress) 
	    	{
	    		memoryWheel.setProgress((int)(progress * 3.6));
	    	} 

	    	public void setStorageProgress(int progress) 
	    	{
	    		cacheWheel.setProgress((int)(progress * 3.6));
	    	} 

	    	@Override
	    	protected void onDestroy() 
	    	{
	    		super.onDestroy();
	    		// Stops the refresh loop so that no pending refreshRunnable runs after the
	    		// activity is gone.
	    		handler.removeCallbacks(refreshRunnable);
	    	}

	    	@Override
	    	public void onPause() 
	    	{
	    		super.onPause();
	    		handler.removeCallbacks(refreshRunnable);
	    	}

	    	@Override
	    	public void onResume() {
	    		super.onResume();
	    		// A delay of 0 refreshes at once on resume, and MemoryRefresher then repeats every
	    		// 5 seconds until onPause removes it.
	    		handler.postDelayed(refreshRunnable, 0);
	    	}	    
	
	}
