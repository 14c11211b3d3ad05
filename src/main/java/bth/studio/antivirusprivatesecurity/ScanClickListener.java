/*
 * Forwards a click on its view to ScanActivity.onScanButtonClick, which holds all of the click
 * handling.
 */
package bth.studio.antivirusprivatesecurity;

import android.view.View;

class ScanClickListener implements View.OnClickListener {
    final ScanActivity activity;

    ScanClickListener(ScanActivity scanActivity) {
        this.activity = scanActivity;
    }

    public void onClick(View paramView) {
        this.activity.onScanButtonClick();
    }
}
