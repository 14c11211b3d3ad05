package bth.studio.antivirusprivatesecurity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class AnimationEndListener implements Animation.AnimationListener {
    final ScanAnimationCallback callback;

    AnimationEndListener(ScanAnimationCallback scanAnimationCallback) {
        this.callback = scanAnimationCallback;
    }

    /**
     * Hides the pulse view, then fades in the intro view over 1000 ms with no repeat.
     * The scan starts from that fade's listener.
     */
    public void onAnimationEnd(Animation paramAnimation) {
        this.callback.activity.pulseView.setVisibility(View.GONE);
        Animation animation1 = AnimationUtils.loadAnimation(this.callback.activity.getApplicationContext(), android.R.anim.fade_in);
        animation1.setDuration(1000L);
        animation1.setRepeatCount(0);
        animation1.setAnimationListener(new ScanStartListener(this));
        this.callback.activity.introView.startAnimation(animation1);
    }

    public void onAnimationRepeat(Animation paramAnimation) {
    }

    public void onAnimationStart(Animation paramAnimation) {
    }
}
