/*
 * Performs the scan as an AsyncTask. onPreExecute takes a partial wake lock and sizes the shared
 * counters. doInBackground walks the apps and, when counted, the files through FileScanner.
 * onPostExecute sends the final update, reports the result and stops the service. All counters and
 * the results table are ScanService fields, which notifyClients and the ticker also read from the
 * main thread.
 */
package bth.studio.antivirusprivatesecurity.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import bth.studio.antivirusprivatesecurity.ScanActivity;
import bth.studio.antivirusprivatesecurity.process.App;
import bth.studio.antivirusprivatesecurity.process.FileScanner;

class ScanTask extends AsyncTask {
    final ScanService service;
    private int threatCount;

    ScanTask(ScanService service){
        this.service = service;
    }
    
	final protected String scanFiles(String... params) {
		
		while (service.scanIndex < service.totalCount && !isCancelled() && ScanService.running) {

			service.notifyClients(false);
			
			// The ticker fires only if this item takes longer than a second, then repeats every
			// second until removeCallbacks below stops it.
			service.handler.postDelayed(service.progressTicker, 1000);

			if (service.scanIndex < ScanService.apps.size()) {
				threatCount = FileScanner.scan(((App) ScanService.apps.get(service.scanIndex)).getSourceDir());
				if (threatCount > 0) {
					// Each infected item fills the next row with its app or file index, its threat
					// count, and 0 for an app or 1 for a file; the rows are sized to totalCount,
					// so there is room even if every item is infected.
					service.results[service.virusCount][0] = service.scanIndex;
					service.results[service.virusCount][1] = threatCount;
					service.results[service.virusCount][2] = 0;
					service.virusCount++;
				}
					
			}else if(service.scanIndex >= ScanService.apps.size()){
				
				threatCount = FileScanner.scan((String) ScanService.files.get(service.scanIndex
						+ ScanService.files.size() - service.totalCount));

				if (threatCount > 0) {
					service.results[service.virusCount][0] = service.scanIndex + ScanService.files.size()
							- service.totalCount;
					service.results[service.virusCount][1] = threatCount;
					service.results[service.virusCount][2] = 1;
					service.virusCount++;
				}
			}
			service.handler.removeCallbacks(service.progressTicker);
			service.scanIndex++;
		}
		
		return null;	
	}
	
	final protected void finishScan(String result) {

		if (ScanService.running) {
			// The loop leaves scanIndex at totalCount. Stepping back to the last item makes the
			// final update read "8 / 8" and 100 for eight items.
			service.scanIndex--;
			service.logSizes();
			service.notifyClients(true);
			if (service.virusCount > 0){
				
				service.reportResult(false);
				
			}else{
				
				service.reportResult(true);
				
			}
			service.wakeLock.release();
			service.stopSelf();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return scanFiles((String[]) params);
	}
	@Override
	protected void onPostExecute(Object result) {
		finishScan((String) result);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// keep the CPU awake during the scan
		service.powerManager=(PowerManager) service.getSystemService(Context.POWER_SERVICE);
		service.wakeLock=service.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AntiVirusPro WakeLock");
		service.wakeLock.acquire();
		
		service.totalCount = ScanService.apps.size();
		if (ScanActivity.includeFiles) {
			service.totalCount += ScanService.files.size();
		}
		service.scanIndex = 0;
		service.virusCount = 0;
		service.results = new int[service.totalCount][3];
	
	}
}
