package bth.studio.antivirusprivatesecurity.process;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import bth.studio.antivirusprivatesecurity.ScanActivity;
import bth.studio.antivirusprivatesecurity.service.ScanService;

/**
 * Client of ScanService. startScan hands it what ScanActivity listed and starts it; both it and
 * resumeScan bind to it through MessengerConnection. ReplyHandler passes each progress message to
 * updateProgress, which shows it in the ScanItemViews and, on the finished message, lets
 * ScanActivity know through ScanFinishReceiver.
 */
public class ScanController {
    public static final String ACTION_SCAN_FINISHED = "bth.studio.antivirusprivatesecurity.scan_finished";
    static Messenger serviceMessenger;
    static Messenger replyMessenger = new Messenger(new ReplyHandler());
    /** Threats that the shown scan has found so far. */
    public static int virusCount;
    private static ScanItemViews views;
    private static ScanActivity activity;
    private static ServiceConnection connection;
    // The last progress received, shown again by updateViews.
    private static int percent;
    private static String name;
    private static String count;
    private static Bitmap icon;
    private static String elapsed;

    public ScanController(ScanItemViews views, ScanActivity activity) {
        ScanController.views = views;
        ScanController.activity = activity;
    }

    public void startScan(boolean scanSdCard, int scanOptions) {
        ScanService.apps = activity.apps;
        ScanService.files = activity.filePaths;
        ScanActivity.includeFiles = scanSdCard;
        activity.startService(new Intent(activity, ScanService.class));
        resumeScan();
    }

    public void resumeScan() {
        connection = new MessengerConnection();
        activity.bindService(new Intent(activity, ScanService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Leaves the service's clients and unbinds; the service goes on until it stops itself or is
     * stopped.
     */
    public static void stopScan() {
        if (serviceMessenger != null) {
            try {
                Message msg = Message.obtain(null, ScanService.MSG_UNREGISTER_CLIENT);
                msg.replyTo = replyMessenger;
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
            }
        }
        activity.unbindService(connection);
    }

    static void updateProgress(int percent, String name, String count, int virusCount,
            boolean finished, Bitmap icon, String elapsed) {
        ScanController.percent = percent;
        ScanController.name = name;
        ScanController.count = count;
        ScanController.virusCount = virusCount;
        ScanController.icon = icon;
        ScanController.elapsed = elapsed;
        updateViews();
        if (finished) {
            activity.sendBroadcast(new Intent(ACTION_SCAN_FINISHED));
        }
    }

    public static void updateViews() {
        views.getNameView().setText(name);
        views.getPercentView().setText(percent + "%");
        views.getCountView().setText(count);
        views.getProgressView().setProgress(percent);
        views.getIconView().setImageBitmap(icon);
        views.getStatusView().setText(elapsed);
    }
}
