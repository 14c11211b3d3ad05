package bth.studio.antivirusprivatesecurity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens this app's store page so that it can be rated, then closes the rate dialog.
 */
class RateConfirmListener implements View.OnClickListener {
    final MainFragment fragment;

    RateConfirmListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/apps/details?id=" + fragment.getActivity().getPackageName())));
        fragment.dialog.dismiss();
    }
}
