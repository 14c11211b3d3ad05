package bth.studio.antivirusprivatesecurity.service;

import android.os.Handler;
import android.os.Message;

/**
 * Keeps ScanService.clients in step with register and unregister messages. Each client is
 * identified by its replyTo messenger, and a repeated register, as when a scan screen reattaches,
 * keeps it once.
 */
class ClientHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ScanService.MSG_REGISTER_CLIENT:
			if (!ScanService.clients.contains(msg.replyTo))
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
