package bth.studio.antivirusprivatesecurity;

class TimerRunnable implements Runnable {
    final ScanStartListener parentListener;

    TimerRunnable(ScanStartListener scanStartListener) {
        this.parentListener = scanStartListener;
    }

    /**
     * Runs until the scan screen finishes or is recreated; an interrupt is only logged. Each second
     * it adds one to seconds and rolls over to minutes at 60, then posts the display update to the
     * UI thread.
     */
    public void run() {
        while (!this.parentListener.parentListener.callback.activity.isFinishing()
                && !this.parentListener.parentListener.callback.activity.isChangingConfigurations()) {
            this.parentListener.parentListener.callback.activity.seconds = (1 + this.parentListener.parentListener.callback.activity.seconds);
            if (this.parentListener.parentListener.callback.activity.seconds >= 60) {
                this.parentListener.parentListener.callback.activity.minutes = (1 + this.parentListener.parentListener.callback.activity.minutes);
                this.parentListener.parentListener.callback.activity.seconds = 0;
            }
            this.parentListener.parentListener.callback.activity.runOnUiThread(new TimerUpdateRunnable(this));
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
        }
    }
}
