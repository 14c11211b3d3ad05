package bth.studio.antivirusprivatesecurity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import bth.studio.antivirusprivatesecurity.process.ScanController;
import bth.studio.antivirusprivatesecurity.service.ScanService;

/**
 * Click listener for the confirm button of the exit dialog, which stops the scan and returns to the main screen.
 */
class ExitDialogConfirmListener implements DialogInterface.OnClickListener {

    final ScanActivity activity;

    ExitDialogConfirmListener(ScanActivity paramScanActivity) {
        activity=paramScanActivity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Closes the dialog before cleanup and navigation.
        paramDialogInterface.cancel();
        activity.cleanUp();
        if (activity.firstRun)
        {
            // commit writes synchronously, so the flag is stored before the activity finishes.
            SharedPreferences.Editor localEditor = activity.getSharedPreferences("VX", Context.MODE_PRIVATE).edit();
            localEditor.putBoolean("VS_FIRSTRUN", true);
            localEditor.commit();
        }
        // The scan is stopped only if a controller was ever created, and the service only if it is
        // still running.
        if (activity.scanController != null) {
            ScanController.stopScan();
        }
        if (ScanService.isRunning()) {
            activity.stopService(new Intent(activity.getApplicationContext(), ScanService.class));
        }
        // Always returns to MainActivity and finishes the scan screen, whatever state the scan was
        // in.
        Intent localIntent = new Intent(activity, MainActivity.class);
        activity.startActivity(localIntent);
        activity.finish();
    }
}
