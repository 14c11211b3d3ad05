/*
 * Starts the scan screen's intro sequence. playPulse runs two 3000 ms pulse animations together on
 * pulseView. When the set ends, AnimationEndListener hides pulseView and fades in the intro view,
 * and the listener on that fade starts the scan.
 */
package bth.studio.antivirusprivatesecurity;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import bth.studio.antivirusprivatesecurity.ui.AnimationCallback;

class ScanAnimationCallback implements AnimationCallback {
    final ScanActivity activity;

    ScanAnimationCallback(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    @Override
    public void playPulse(float paramFloat) {
        // With true, the set shares one interpolator across both children, and since both load the
        // same animation they play in step.
        AnimationSet animationset = new AnimationSet(true);
        Animation animation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.pulse1);
        animation.setRepeatCount(0);
        animation.setDuration(3000L);
        Animation animation1 = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.pulse1);
        animation1.setDuration(3000L);
        animation1.setRepeatCount(0);
        animationset.addAnimation(animation);
        animationset.addAnimation(animation1);
        animationset.setAnimationListener(new AnimationEndListener(this));
        this.activity.pulseView.startAnimation(animationset);
    }
}
