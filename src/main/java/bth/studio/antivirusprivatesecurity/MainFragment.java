/*
 * Builds the app's home screen: a scan entry, a deep scan button that checks the storage
 * permission first, a speed booster button, a schedule dialog, ads and a rating prompt.
 * onCreateView wires the buttons to onClick, which dispatches by view id. The schedule dialog's
 * listeners call back into showTimePicker, and the time the user picks reaches onTimeSet, which
 * stores it and schedules the alarm. The dialog shown last is kept in the dialog field, so the
 * rate and schedule listeners dismiss it through that field.
 */
package bth.studio.antivirusprivatesecurity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import bth.studio.antivirusprivatesecurity.process.AlarmScheduler;
import bth.studio.antivirusprivatesecurity.process.AppSettings;
import bth.studio.antivirusprivatesecurity.speedbooster.SpeedBoosterActivity;

import com.bth.studio.BroadcastProcess;
import com.google.android.gms.plus.PlusOneButton;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

public class MainFragment extends Fragment implements View.OnClickListener, TimePickerDialog.OnTimeSetListener{
	Button  deepScanButton;
	Button speedButton;
	Button  scheduleButton;
	LinearLayout scanLayout;
	private PlusOneButton plusOneButton;
    TextView safeText;
    TextView lastScanText;
    /**
     * Nothing in this class assigns it, so it stays false, and that value is sent to ScanActivity
     * as the FIRSTRUN extra.
     */
    private boolean firstRun;
    /**
     * Holds whichever dialog was created last, schedule or rate. Showing one replaces the
     * reference to the other, and RateCancelListener and ScheduleConfirmListener dismiss through
     * it.
     */
    AlertDialog dialog;
    /**
     * Kept so that onTimeSet can read the picker's tag.
     */
    TimePickerDialog timePicker;

    /**
     * The two rows act as a radio pair. NotScheduleListener checks the not-schedule toggle, and
     * ScheduleListener opens the time picker and checks the schedule toggle. OK passes the
     * schedule toggle to ScheduleConfirmListener, which reads its state.
     */
    private void showScheduleDialog() {
        LayoutInflater factory = LayoutInflater.from(getActivity()
                .getApplicationContext());
        View customView = factory.inflate(R.layout.dialog_datlich, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Back and outside taps do nothing, so the dialog closes only through its buttons'
        // listeners.
        builder.setCancelable(false);
        final ToggleButton notScheduleToggle = (ToggleButton) customView
                .findViewById(R.id.notschedule);
        final ToggleButton scheduleToggle = (ToggleButton) customView
                .findViewById(R.id.schedule);
        TextView txtMessage = (TextView) customView
                .findViewById(R.id.txtMessage1);
        LinearLayout ll_notSchedule = (LinearLayout) customView
                .findViewById(R.id.liner_notschedule);
        LinearLayout ll_schedule=(LinearLayout)customView.findViewById(R.id.liner_schedule);
    	ll_notSchedule.setOnClickListener(new NotScheduleListener(this,notScheduleToggle,scheduleToggle));
        ll_schedule.setOnClickListener(new ScheduleListener(this,notScheduleToggle,scheduleToggle));
        Button btnOK = (Button) customView.findViewById(R.id.btnok);
        btnOK.setOnClickListener(new ScheduleConfirmListener(this,scheduleToggle));
        builder.setView(customView);
        dialog = builder.create();
        dialog.show();
    }

    private void showRateDialog() {
        LayoutInflater factory = LayoutInflater.from(getActivity());
        View customView = factory.inflate(R.layout.dialog_rate, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        Button btnRate = (Button) customView.findViewById(R.id.btnRate);
        Button btnRateCancel = (Button) customView
                .findViewById(R.id.btnrateCancel);
        RatingBar ratingBar = (RatingBar) customView
                .findViewById(R.id.ratingBar1);
        ratingBar.setProgress(10);
        // The tint is drawn over the bar's drawable with SRC_ATOP, so it colours only the drawn
        // pixels.
        ratingBar.getProgressDrawable().setColorFilter(
                Color.parseColor("#FFFDEC00"), PorterDuff.Mode.SRC_ATOP);

        btnRate.setOnClickListener(new RateConfirmListener(this));

        btnRateCancel.setOnClickListener(new RateCancelListener(this));
        builder.setView(customView);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * The stored time must read "hour:minute"; a value with no colon or with non-numeric parts
     * throws here. The tag "Picker" given to show is what onTimeSet compares against.
     */
    public void showTimePicker() {

        // Show Timepicker
        String time = AppSettings.getAutoOnOffTime(this.getContext());
        String[] parts = time.split(":");
        timePicker = TimePickerDialog
                .newInstance(MainFragment.this, Integer.parseInt(parts[0]),
                        Integer.parseInt(parts[1]), true, false);
        timePicker.setVibrate(false);
        timePicker.show(getActivity().getSupportFragmentManager(), "Picker");
    }



    /**
     * Below Android M the permission is granted at install, so the method goes straight to
     * ScanActivity with SDCARD true and FIRSTRUN. From M on, READ_EXTERNAL_STORAGE must be granted
     * at runtime. Without it the method asks for it with request code 1 and stays on this screen.
     */
    public final void scanOrRequestPermission(Activity activity){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent i = new Intent(getActivity(), ScanActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("SDCARD", true);
            b.putBoolean("FIRSTRUN", firstRun);
            i.putExtras(b);
            startActivity(i);
            // Finishing the host activity takes it off the back stack, so going back from the scan
            // does not return here.
            getActivity().finish();
        } else {
            int storagePermission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePermission == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(getActivity(), ScanActivity.class);
                Bundle b = new Bundle();
                b.putBoolean("SDCARD", true);
                b.putBoolean("FIRSTRUN", firstRun);
                i.putExtras(b);
                startActivity(i);
                getActivity().finish();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest
                                .permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }
    }
    /**
     * Acts only when the picker dialog's tag reads "Picker", ignoring case.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        if (timePicker.getTag().toString().equalsIgnoreCase("Picker")) {
            // No zero padding is added, so 7 and 5 give "7:5". showTimePicker's split and parseInt
            // read that format back.
            String time = "" + hourOfDay + ":" + minute;
            AppSettings.setAutoOnOffTime(getActivity()
                    .getApplicationContext(), time);
            AlarmScheduler.schedule(getActivity()
                    .getApplicationContext());
            Toast.makeText(this.getContext(), "" + time, Toast.LENGTH_LONG).show();

        }
    }
    @Override
	public void onClick(View v) {
		 // Scan, speed and deep scan each show an interstitial first. The plain scan opens
		 // ScanActivity with no extras and finishes the host activity, while deep scan goes
		 // through scanOrRequestPermission.
		 switch (v.getId()) {
	        case R.id.liner_scan:
	            BroadcastProcess.showInterstitialAd(null);
	            Intent intent = new Intent(getActivity(), ScanActivity.class);
	            startActivity(intent);
                getActivity().finish();
	            break;
	        case R.id.datlich:
                showScheduleDialog();
	            break;
	        case R.id.btn_speeed:
	        	BroadcastProcess.showInterstitialAd(null);
	            startActivity(new Intent(getActivity(), SpeedBoosterActivity.class));
	            break;
	        case R.id.deepscan:
	        	BroadcastProcess.showInterstitialAd(null);
                scanOrRequestPermission(getActivity());
               break;
	        default:
	            break;
	        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_virus, container, false);
		// Each ad call takes two ad ids. The banner is placed in the liner_ads view.
		BroadcastProcess.loadBannerAd(getActivity(), v.findViewById(R.id.liner_ads), "YOUR_FACEBOOK_PLACEMENT_ID_1", "YOUR_ADMOB_AD_UNIT_ID_1");
		scanLayout=(LinearLayout) v.findViewById(R.id.liner_scan);
		
		// Loaded once each time the view is created; onClick later calls showInterstitialAd before
		// opening a screen.
		BroadcastProcess.loadInterstitialAd(getActivity(), "YOUR_FACEBOOK_PLACEMENT_ID_2",  "YOUR_ADMOB_AD_UNIT_ID_2");
		scanLayout.setOnClickListener(this);

		deepScanButton = (Button) v.findViewById(R.id.deepscan);
		deepScanButton.setOnClickListener(this);
		speedButton = (Button) v.findViewById(R.id.btn_speeed);
		speedButton.setOnClickListener(this);
		scheduleButton = (Button) v.findViewById(R.id.datlich);
        scheduleButton.setOnClickListener(this);
        safeText = (TextView) v.findViewById(R.id.tv_safe);
        safeText.setText(getResources().getString(R.string.last));
        lastScanText = (TextView) v.findViewById(R.id.tv_lastscan);
        String txtTime = AppSettings.getLastScanTime(this.getContext());
        lastScanText
                .setText(txtTime);
        // Counts how many times this view has been created. The count is read back after the
        // increment, so the rating dialog appears on the 5th, 20th and 50th creation.
        int viewCount = AppSettings
                .getViewCount(getActivity().getApplicationContext());
       AppSettings
                .setViewCount(getActivity().getApplicationContext(),
                        viewCount + 1);

        viewCount = AppSettings.getViewCount(getActivity()
                .getApplicationContext());
        if (viewCount == 5 || viewCount == 20 || viewCount == 50) {
            showRateDialog();

        }
        // Find the Google+ +1 button.
		plusOneButton = (PlusOneButton) v.findViewById(R.id.plus_one_button);
		return v;
	}


	/**
	 * The +1 button is initialized again on every resume with this app's store page and request
	 * code 0.
	 */
	@Override
	public void onResume() {
		// Refresh the state of the +1 button each time the fragment resumes.
		plusOneButton.initialize(
				"https://play.google.com/store/apps/details?id="
						+ getActivity().getPackageName(), 0);
		super.onResume();
	}
}
