/*
 * Holds the six views that show one scan item's name, status, percent, count, circular progress
 * and icon; the constructor fixes all of them, and only the status view also has a setter for
 * replacing it later.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.widget.ImageView;
import android.widget.TextView;

import bth.studio.antivirusprivatesecurity.ui.CircleProgress;

public class ScanItemViews {

    public ScanItemViews(TextView nameView, TextView percentView, TextView countView, CircleProgress progressView, ImageView iconView,TextView statusView) {
        this.nameView = nameView;
        this.percentView = percentView;
        this.countView = countView;
        this.progressView = progressView;
        this.iconView = iconView;
        // Goes through the setter, which only assigns the field, so construction and later
        // replacement store the view the same way.
        setStatusView(statusView);
    }

    private TextView nameView;
    private TextView statusView;
    private TextView percentView;
    private TextView countView;
    private CircleProgress progressView;
    private ImageView iconView;

    
    public TextView getNameView() {
        return nameView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public void setStatusView(TextView statusView) {
        this.statusView = statusView;
    }

    public TextView getPercentView() {
        return percentView;
    }

    public TextView getCountView() {
        return countView;
    }

    public CircleProgress getProgressView() {
        return progressView;
    }

    public ImageView getIconView() {
        return iconView;
    }

}
