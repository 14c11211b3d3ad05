/*
 * Formats the scan screen's shared minutes and seconds counters as a "mm:ss" string and shows it
 * in timerText. ClockRunnable posts one of these to the UI thread on each one-second tick.
 */
package bth.studio.antivirusprivatesecurity;

class ClockUpdateRunnable implements Runnable {
    final ClockRunnable parent;

    ClockUpdateRunnable(ClockRunnable clockRunnable) {
        this.parent = clockRunnable;
    }

    public void run() {
        // Minutes of zero or less print as "00:", 1 to 9 get a leading zero (7 gives "07:"), and
        // 10 or more print as they are.
        if (this.parent.activity.minutes <= 0) {
            this.parent.activity.timeString = "00:";
        } else if ((this.parent.activity.minutes > 0) && (this.parent.activity.minutes < 10)) {
            this.parent.activity.timeString = ("0" + this.parent.activity.minutes + ":");
        } else if (this.parent.activity.minutes >= 10) {
            this.parent.activity.timeString = (this.parent.activity.minutes + ":");
        }
        if (this.parent.activity.seconds < 10) {
            this.parent.activity.timeString = (this.parent.activity.timeString + "0");
            this.parent.activity.timeString = (this.parent.activity.timeString + this.parent.activity.seconds);
        } else if ((this.parent.activity.seconds >= 10) && (this.parent.activity.seconds < 59)) {
            this.parent.activity.timeString = (this.parent.activity.timeString + this.parent.activity.seconds);
        } else if (this.parent.activity.seconds == 59) {
            this.parent.activity.minutes = (1 + this.parent.activity.minutes);
            this.parent.activity.timeString = (this.parent.activity.timeString + this.parent.activity.seconds);
            this.parent.activity.seconds = -1;
        }
        this.parent.activity.timerText.setText(this.parent.activity.timeString);
    }
}
