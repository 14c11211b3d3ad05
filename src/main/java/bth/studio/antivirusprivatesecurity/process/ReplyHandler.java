/*
 * Receives the progress messages built by ScanService.notifyClients and unpacks each bundle into
 * one ScanController.updateProgress call: percent "i", item label "f", count text "cnt", infection
 * count "in", the finished flag and elapsed time "threat_a".
 */
package bth.studio.antivirusprivatesecurity.process;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import bth.studio.antivirusprivatesecurity.service.ScanService;

class ReplyHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
            switch (msg.what) {
            case ScanService.MSG_SEND_TO_ACTIVITY:
                    // File items carry no icon, so this is null for them.
                    Bitmap imgBitmap = msg.getData().getParcelable("icon");
                    ScanController.updateProgress(msg.getData().getInt("i"),
                            msg.getData().getString("f"),
                            msg.getData().getString("cnt"),
                            msg.getData().getInt("in"),
                            msg.getData().getBoolean("finished"),
                            imgBitmap,msg.getData().getString("threat_a"));
            	break;
            default:
                    super.handleMessage(msg);
            }
    }
}
