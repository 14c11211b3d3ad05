/*
 * Runs the app scan on a background thread and stores the results in ScanActivity's fields: the
 * app list, plus file paths under external storage when the static deepScan flag is set. When the
 * scan completes, it sets the activity's progress bar to 1.
 */
package bth.studio.antivirusprivatesecurity;

import android.os.AsyncTask;
import android.os.Environment;

import bth.studio.antivirusprivatesecurity.process.AppLister;

class ScanTask extends AsyncTask {
	final ScanActivity activity;

	ScanTask(ScanActivity activity) {
		super();
		this.activity = activity;
	}

	protected String scan(String... params) {
		activity.appLister = new AppLister(
				activity.getApplicationContext());
		activity.apps = activity.appLister.listApps(false);
		if (ScanActivity.deepScan) {
			activity.files = Environment.getExternalStorageDirectory()
					.listFiles();
			// collectFilePaths must run before getFilePaths reads its result.
			activity.appLister.collectFilePaths(activity.files);
			activity.filePaths = activity.appLister.getFilePaths();
		}
		return null;
	}

	protected void finishScan(String s) {
		activity.progressBar.setProgress(1);
	}

	@Override
	protected Object doInBackground(Object params[]) {
		return scan((String[]) params);
	}

	@Override
	protected void onPostExecute(Object obj) {
		finishScan((String) obj);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
