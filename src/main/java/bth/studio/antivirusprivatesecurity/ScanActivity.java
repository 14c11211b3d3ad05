package bth.studio.antivirusprivatesecurity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import bth.studio.antivirusprivatesecurity.process.AppLister;
import bth.studio.antivirusprivatesecurity.process.ScanController;
import bth.studio.antivirusprivatesecurity.ui.CircleProgress;

/**
 * Scan screen. ScanTask lists the apps, and on a deep scan (SDCARD) the files, while the pulse
 * plays; then ScanStartListener lets ScanController run the scan in ScanService. When the scan
 * ends, ScanFinishReceiver calls onScanFinished, which opens the result screen.
 */
public class ScanActivity extends Activity {
	/** Set from SDCARD: ScanTask also lists the files of external storage. */
	static boolean deepScan;
	/** Set by ScanController.startScan: ScanService also scans the listed files. */
	public static boolean includeFiles;
	boolean scanSdCard;
	boolean firstRun;
	/** Options handed to ScanController.startScan; none is defined, so it stays 0. */
	int scanOptions;
	AppLister appLister;
	public List apps;
	File[] files;
	public List filePaths;
	ScanController scanController;
	View pulseView;
	CircleProgress introView;
	TextView nameText;
	TextView percentText;
	TextView countText;
	ImageView iconView;
	TextView elapsedTimeText;
	TextView timerText;
	ProgressBar progressBar;
	String timeString;
	int minutes;
	int seconds;
	boolean clockStarted;
	BroadcastReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_activity);
		scanSdCard = getIntent().getBooleanExtra("SDCARD", false);
		firstRun = getIntent().getBooleanExtra("FIRSTRUN", false);
		deepScan = scanSdCard;
		pulseView = findViewById(R.id.pulse);
		introView = (CircleProgress) findViewById(R.id.intro);
		nameText = (TextView) findViewById(R.id.progress);
		percentText = (TextView) findViewById(R.id.file_name);
		countText = (TextView) findViewById(R.id.status);
		iconView = (ImageView) findViewById(R.id.result);
		elapsedTimeText = (TextView) findViewById(R.id.elapsed_time);
		timerText = (TextView) findViewById(R.id.timer);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		findViewById(R.id.btn_stop).setOnClickListener(new ScanClickListener(this));
		new ScanTask(this).execute(new String[0]);
		finishReceiver = new ScanFinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter(ScanController.ACTION_SCAN_FINISHED));
		new ScanAnimationCallback(this).playPulse(1.2f);
	}

	/**
	 * The stop button and Back both ask before the scan is stopped.
	 */
	void onScanButtonClick() {
		new AlertDialog.Builder(this).setMessage("Stop the scan?")
				.setPositiveButton("Stop", new ExitDialogConfirmListener(this))
				.setNegativeButton("Continue", new ExitDialogCancelListener(this)).show();
	}

	@Override
	public void onBackPressed() {
		onScanButtonClick();
	}

	/**
	 * Opens DoneActivity with the scan's figures when nothing was found, else the threat list.
	 */
	void onScanFinished() {
		cleanUp();
		ScanController.stopScan();
		Intent intent = new Intent(this, RemoveViRusActivity.class);
		if (ScanController.virusCount == 0) {
			intent = new Intent(this, DoneActivity.class);
			intent.putExtra("app_number", apps.size());
			intent.putExtra("file_number", includeFiles ? filePaths.size() : 0);
			intent.putExtra("min", minutes);
			intent.putExtra("second", seconds);
		}
		startActivity(intent);
		finish();
	}

	void cleanUp() {
		unregisterReceiver(finishReceiver);
	}

	/**
	 * A screen that goes while the scan runs, as on rotation, lets go of it; the next screen
	 * reattaches. The exit dialog and onScanFinished clean up before they finish.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isFinishing()) {
			cleanUp();
			if (scanController != null) {
				ScanController.stopScan();
			}
		}
	}
}
