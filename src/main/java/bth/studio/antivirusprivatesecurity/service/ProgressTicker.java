/*
 * Sends a non-final progress update to clients, then re-posts itself one second later until it is
 * removed.
 */
package bth.studio.antivirusprivatesecurity.service;

class ProgressTicker implements Runnable {
    final ScanService service;
    ProgressTicker(ScanService service){
        this.service=service;
    }
	@Override
	public void run() {
		service.notifyClients(false);
		service.handler.postDelayed(service.progressTicker, 1000);
	}

}
