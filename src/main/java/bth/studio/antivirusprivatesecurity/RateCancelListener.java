/*
 * Closes the rating dialog by dismissing whichever dialog MainFragment last stored in its dialog
 * field.
 */
package bth.studio.antivirusprivatesecurity;

import android.view.View;

class RateCancelListener implements View.OnClickListener {
    final MainFragment fragment;

    RateCancelListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.dialog.dismiss();
    }
}
