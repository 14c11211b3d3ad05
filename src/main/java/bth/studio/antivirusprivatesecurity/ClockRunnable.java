package bth.studio.antivirusprivatesecurity;

class ClockRunnable implements Runnable {
    final ScanActivity activity;

    ClockRunnable(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }
    /**
     * Waits for elapsedTimeText to hold "minutes:seconds" and seeds the counters from it. It then
     * ticks once per second like the scan timer, until the scan screen finishes or is recreated.
     * Non-numeric parts throw.
     */
    public void run()
    {
        while (!this.activity.isFinishing() && !this.activity.isChangingConfigurations())
        {
            if (!this.activity.clockStarted)
            {
                String str = this.activity.elapsedTimeText.getText().toString();
                if (!"".equals(str))
                {
                    String[] arrayOfString = str.split(":");
                    this.activity.minutes = Integer.parseInt(arrayOfString[0]);
                    this.activity.seconds = Integer.parseInt(arrayOfString[1]);
                    // Seeding happens once; the text is not read again after this flag is set.
                    this.activity.clockStarted = true;
                }
            }
            else
            {
                this.activity.seconds = (1 + this.activity.seconds);
                if (this.activity.seconds >= 60)
                {
                    this.activity.minutes = (1 + this.activity.minutes);
                    this.activity.seconds = 0;
                }
                this.activity.runOnUiThread(new ClockUpdateRunnable(this));
            }
            try
            {
                Thread.sleep(1000L);
            }
            catch (InterruptedException localInterruptedException)
            {
                localInterruptedException.printStackTrace();
            }
        }
    }
}
