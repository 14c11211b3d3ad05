/*
 * Waits a fixed time off the UI thread after a boost has started, then on the UI thread stops the
 * spinner, shows the boost label again and reports the result. It reads the counters that
 * SpeedBoosterActivity.killProcessesIfDue stored before this task was run. It writes
 * memoryAfterBoost and memoryCleaned back into the activity before opening the result dialog.
 */
package bth.studio.antivirusprivatesecurity.speedbooster;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

class BoostTask extends AsyncTask<Void, Void, Void> 
{
	final SpeedBoosterActivity activity;

	BoostTask(SpeedBoosterActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() 
	{ 
		
	}
	@Override
	protected Void doInBackground(Void... voids) 
	{
		
		  try 
          {
			  // 10 * 250 gives a 2500 ms pause; an interrupt is only logged and the task still
			  // finishes normally.
			  Thread.sleep(10 * 250);
          } 
          catch (InterruptedException e) 
          {
          	e.printStackTrace();
          }
		
		return null;
	}
	@Override
	protected void onPostExecute(Void unused) 
	{
		activity.rotateImage.setAnimation(null);
		activity.rotateImage.setVisibility(View.GONE);
		activity.boostText.setVisibility(View.VISIBLE);
		activity.refreshMemory();
		final ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		activity.memoryAfterBoost = memoryInfo.availMem;
		// A rise of 300 MB in free memory gives memoryCleaned = 314572800 bytes; no change or a
		// drop reports 0 instead of a negative amount.
		if(activity.memoryAfterBoost>activity.memoryBeforeBoost)
		{
			activity.memoryCleaned = (int) (activity.memoryAfterBoost-activity.memoryBeforeBoost);
		}
		else
		{
			activity.memoryCleaned = 0;
		}
		activity.showResultDialog(String.valueOf(activity.processesKilled) , SpeedBoosterActivity.formatSize(activity.memoryCleaned, 0), SpeedBoosterActivity.formatSize(activity.cacheCleared, 0));
		
	}
}
