/*
 * On connect, wraps the binder in a Messenger kept in ScanController and sends a register message
 * whose replyTo is ScanController's reply Messenger; ScanService's ClientHandler adds that
 * Messenger to its client list, so progress messages come back to it.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import bth.studio.antivirusprivatesecurity.service.ScanService;

class MessengerConnection implements ServiceConnection{
    
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
            ScanController.serviceMessenger = new Messenger(service);
            try {
                    Message msg = Message.obtain(null, ScanService.MSG_REGISTER_CLIENT);
                    msg.replyTo = ScanController.replyMessenger;
                    ScanController.serviceMessenger.send(msg);
            } catch (RemoteException e) {
            }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
            // Dropped when the service connection is lost; onServiceConnected sets it again if the
            // service reconnects.
            ScanController.serviceMessenger = null;
    }
}
