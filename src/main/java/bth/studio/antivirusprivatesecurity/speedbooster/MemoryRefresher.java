/*
 * Refreshes the memory readout, then posts the activity's refreshRunnable again after 5 seconds,
 * making a loop that onResume starts and onPause and onDestroy stop.
 */
package bth.studio.antivirusprivatesecurity.speedbooster;

class MemoryRefresher implements Runnable 
{
    final SpeedBoosterActivity activity;

    MemoryRefresher(SpeedBoosterActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public void run() 
    {
        activity.refreshMemory();
        activity.handler.postDelayed(activity.refreshRunnable, 5000);
    }
}
