/*
 * Passes any broadcast it receives on to ScanActivity.onScanFinished; every intent it is
 * registered for triggers the same call, whatever its extras.
 */
package bth.studio.antivirusprivatesecurity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScanFinishReceiver extends BroadcastReceiver
{

  final ScanActivity activity;

  ScanFinishReceiver(ScanActivity paramScanActivity)
  {
    this.activity=paramScanActivity;
  }

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    this.activity.onScanFinished();
  }
}
