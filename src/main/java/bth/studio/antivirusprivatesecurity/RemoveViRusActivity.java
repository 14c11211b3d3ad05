/*
 * Lists stored infections and lets the user tick rows and uninstall the ticked packages. onCreate
 * loads the list from LogDatabase, starts AppIconLoadTask over it and registers
 * PackageRemovedReceiver. Row taps fill selectedPackages, the clean button launches one uninstall
 * prompt per entry, and onActivityResult broadcasts the removal that the receiver acts on.
 * onDestroy unregisters the receiver and records deletionCount before closing the database.
 */
package bth.studio.antivirusprivatesecurity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import bth.studio.antivirusprivatesecurity.process.AppAdapter;
import bth.studio.antivirusprivatesecurity.process.Infection;
import bth.studio.antivirusprivatesecurity.process.LogDatabase;

public class RemoveViRusActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView threatList;
	Button cleanButton;
	private Context context;
	/**
	 * Static, so other code can tell whether this screen exists: it is set in onCreate and cleared
	 * in onDestroy.
	 */
	public static boolean isActive;
	private ArrayList selectedPackages = null;
	List threats;
	String packageName = null;
	int selectedIndex = -1;
	String pendingName = null;
	int deletionCount = 0;
	AppAdapter threatAdapter;
	LogDatabase threatDatabase;
	IntentFilter removedFilter;
	BroadcastReceiver removedReceiver;
	int requestCode = 1;
	private Toast toast = null;

	final void openMainActivity() {
		// Stores a boolean flag with commit, which writes before returning, then starts
		// MainActivity and finishes this screen.
		SharedPreferences prefs = getSharedPreferences("VX", MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putBoolean("STAT", true);
		ed.commit();
		context.startActivity(new Intent(context, MainActivity.class));
		finish();
	}

	public final void showToast(String text) {
		// Cancels the previous toast, so quick messages replace one another instead of queuing.
		if (toast != null) {
			toast.cancel();
		}

		toast = Toast.makeText(getApplicationContext(), text,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onBackPressed() {
		// Back returns to MainActivity explicitly instead of to whatever screen lies below.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_clean:

			if (selectedPackages.size() == 0) {
				showToast(getResources().getString(R.string.delnull));
			} else {
				// Starts one system uninstall prompt per selected package, all with the same
				// request code, so three ticked apps open three prompts.
				for (int i = 0; i < selectedPackages.size(); i++) {

					Uri packageURI = Uri.parse("package:"
							+ selectedPackages.get(i));
					Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
							packageURI);
					startActivityForResult(uninstallIntent, requestCode);
				}

			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.remove_activity);
		isActive = true;
		context = this;
		threatList = (ListView) findViewById(R.id.st_threatslist);
		threatList.setOnItemClickListener(this);
		threatDatabase = new LogDatabase(this);
		threats = threatDatabase.readInfections();
		threatAdapter = new AppAdapter(
				getApplicationContext());
		threatAdapter.setItems(threats);
		threatList.setAdapter(threatAdapter);
		selectedPackages = new ArrayList();
		cleanButton = (Button) findViewById(R.id.btn_clean);
		cleanButton.setOnClickListener(this);
		AppIconLoadTask task = new AppIconLoadTask(this);
		task.execute((Infection[]) threats
				.toArray(new Infection[0]));
		// The broadcast sent in onActivityResult and this filter use the same custom action
		// string, so the two must stay equal.
		removedFilter = new IntentFilter(
				"android.free.antivirus.package_removed");
		removedReceiver = new PackageRemovedReceiver(this);
		registerReceiver(removedReceiver, removedFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered here to match the register call in onCreate.
		unregisterReceiver(removedReceiver);
		// Both deletion totals receive deletionCount before the database is closed.
		threatDatabase.updateLastScanDeletions(deletionCount);
		threatDatabase.addTotalDeletions(deletionCount);
		// Closed last, because both writes above need the database open.
		threatDatabase.close();
		isActive = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Infection item = (Infection) parent
				.getItemAtPosition(position);
		CheckBox b = (CheckBox) view.findViewById(R.id.m_info_btn);
		// performClick flips the row's checkbox, and its new state decides whether the package is
		// added or removed.
		b.performClick();
		if (b.isChecked()) {
			selectedPackages.add(item.getPackageName());
			// The last ticked row is the one that PackageRemovedReceiver drops once it is removed.
			pendingName = item.getPackageName();
			selectedIndex = position;
		} else if (!b.isChecked()) {
			selectedPackages.remove(item.getPackageName());
		}
	}

	/**
	 * An uninstall prompt has closed; once the pending package is gone, PackageRemovedReceiver is
	 * told, once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// getPackageInfo throws NameNotFoundException once the package is gone; if the package
			// still exists, nothing happens.
			getPackageManager().getPackageInfo(pendingName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// remove returns true only while pendingName is still listed, and clear then empties
			// the rest, so later results for the same removal send nothing.
			if (selectedPackages.remove(pendingName)) {
				selectedPackages.clear();
				sendBroadcast(new Intent("android.free.antivirus.package_removed")
						.putExtra("package_name", pendingName));
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
