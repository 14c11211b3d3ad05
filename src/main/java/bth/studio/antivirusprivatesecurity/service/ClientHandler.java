/*
 * Maintains ScanService's shared client list: a register message adds its replyTo Messenger, an
 * unregister message removes it, and any other code goes to Handler.
 */
package bth.studio.antivirusprivatesecurity.service;

import android.os.Handler;
import android.os.Message;

class ClientHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ScanService.MSG_REGISTER_CLIENT:
			ScanService.clients.add(msg.replyTo);
			break;
		case ScanService.MSG_UNREGISTER_CLIENT:
			ScanService.clients.remove(msg.replyTo);
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
