/*
 * Formats the scan screen's minutes and seconds counters into a "mm:ss" string and shows it in
 * timerText. TimerRunnable posts one instance to the UI thread after each one-second tick, so its
 * thread writes the counters and this runnable reads them. This runnable also writes them itself
 * when seconds reaches 59.
 */
package bth.studio.antivirusprivatesecurity;

class TimerUpdateRunnable implements Runnable {
    final TimerRunnable parent;

    TimerUpdateRunnable(TimerRunnable timerRunnable) {
        this.parent = timerRunnable;
    }

    public void run() {
        // Minutes at or below zero show as "00:". From 1 to 9 they get a leading zero, so 3 gives
        // "03:", and 10 or more print as they are, so 12 gives "12:".
        if (this.parent.parentListener.parentListener.callback.activity.minutes <= 0) {
            this.parent.parentListener.parentListener.callback.activity.timeString = "00:";
        } else if ((this.parent.parentListener.parentListener.callback.activity.minutes > 0)
                && (this.parent.parentListener.parentListener.callback.activity.minutes < 10)) {
            this.parent.parentListener.parentListener.callback.activity.timeString = ("0"
                    + this.parent.parentListener.parentListener.callback.activity.minutes + ":");
        } else if (this.parent.parentListener.parentListener.callback.activity.minutes >= 10) {
            this.parent.parentListener.parentListener.callback.activity.timeString = (this.parent.parentListener.parentListener.callback.activity.minutes + ":");
        }
        // Seconds below 10 are padded, so 3 minutes and 7 seconds reads "03:07", while 10 to 58
        // print as they are.
        if (this.parent.parentListener.parentListener.callback.activity.seconds < 10) {
            this.parent.parentListener.parentListener.callback.activity.timeString = (this.parent.parentListener.parentListener.callback.activity.timeString + "0");
            this.parent.parentListener.parentListener.callback.activity.timeString = (this.parent.parentListener.parentListener.callback.activity.timeString + this.parent.parentListener.parentListener.callback.activity.seconds);
        } else if ((this.parent.parentListener.parentListener.callback.activity.seconds >= 10) && (this.parent.parentListener.parentListener.callback.activity.seconds < 59)) {
            this.parent.parentListener.parentListener.callback.activity.timeString = (this.parent.parentListener.parentListener.callback.activity.timeString + this.parent.parentListener.parentListener.callback.activity.seconds);
        } else if (this.parent.parentListener.parentListener.callback.activity.seconds == 59) {
            this.parent.parentListener.parentListener.callback.activity.minutes = (1 + this.parent.parentListener.parentListener.callback.activity.minutes);
            this.parent.parentListener.parentListener.callback.activity.timeString = (this.parent.parentListener.parentListener.callback.activity.timeString + this.parent.parentListener.parentListener.callback.activity.seconds);
            this.parent.parentListener.parentListener.callback.activity.seconds = -1;
        }
        this.parent.parentListener.parentListener.callback.activity.timerText.setText(this.parent.parentListener.parentListener.callback.activity.timeString);
    }
}
