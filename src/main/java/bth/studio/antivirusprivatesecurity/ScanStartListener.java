/*
 * Second step of the scan screen's intro. When the intro view's fade starts, it hides that view
 * and builds a ScanController bound to the screen's views. When the fade ends, it starts
 * TimerRunnable on its own thread, and that thread ticks the elapsed-time counters once per
 * second.
 */
package bth.studio.antivirusprivatesecurity;

import android.view.View;
import android.view.animation.Animation;

import bth.studio.antivirusprivatesecurity.process.ScanController;
import bth.studio.antivirusprivatesecurity.process.ScanItemViews;
import bth.studio.antivirusprivatesecurity.service.ScanService;

class ScanStartListener implements Animation.AnimationListener {
    final AnimationEndListener parentListener;

    ScanStartListener(AnimationEndListener animationEndListener) {
        this.parentListener = animationEndListener;
    }

    public void onAnimationEnd(Animation paramAnimation) {
        // The timer thread starts only after the fade, so elapsed time counts from the end of the
        // intro.
        new Thread(new TimerRunnable(this)).start();
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
        this.parentListener.callback.activity.introView.setVisibility(View.GONE);
        // Bundles the name, percent, count, intro, icon and elapsed-time views for the controller
        // to update as the scan runs.
        ScanItemViews views = new ScanItemViews(this.parentListener.callback.activity.nameText,
                this.parentListener.callback.activity.percentText,
                this.parentListener.callback.activity.countText,
                this.parentListener.callback.activity.introView,
                this.parentListener.callback.activity.iconView,
                this.parentListener.callback.activity.elapsedTimeText);
        this.parentListener.callback.activity.scanController = new ScanController(views,
                this.parentListener.callback.activity);
        // A scan already running in ScanService is resumed and its progress redrawn rather than
        // restarted. Otherwise a new scan starts with the SD card flag and options taken from the
        // activity.
        if (!ScanService.isRunning()) {
            this.parentListener.callback.activity.scanController.startScan(this.parentListener.callback.activity.scanSdCard,
                    this.parentListener.callback.activity.scanOptions);
        } else {
            this.parentListener.callback.activity.scanController.resumeScan();
            this.parentListener.callback.activity.scanController.updateViews();
        }
    }
}
