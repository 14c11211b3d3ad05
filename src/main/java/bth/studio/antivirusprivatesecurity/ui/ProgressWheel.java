package bth.studio.antivirusprivatesecurity.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A CircleProgress that takes its progress in degrees, 0 to 360.
 */
public class ProgressWheel extends CircleProgress {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setProgress(int degrees) {
        super.setProgress(Math.round(degrees / 3.6f));
    }
}
