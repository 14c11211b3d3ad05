package bth.studio.antivirusprivatesecurity;

import android.content.DialogInterface;

/**
 * Click listener for Cancel button on the exit dialogs.
 */
class ExitDialogCancelListener implements DialogInterface.OnClickListener {

    final ScanActivity activity;

    ExitDialogCancelListener(ScanActivity paramScanActivity) {
        this.activity=paramScanActivity;
    }

    /**
     * Only closes the dialog; the scan and the activity carry on unchanged.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.cancel();
    }
}
