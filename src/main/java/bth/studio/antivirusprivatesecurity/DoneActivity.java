/*
 * Shows a finished scan's result from the launching intent's extras: elapsed time as minutes and
 * seconds, and the sum of the app and file counts, so 3 apps plus 4 files shows 7.
 */
package bth.studio.antivirusprivatesecurity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.bth.studio.BroadcastProcess;

public class DoneActivity extends Activity{
	TextView tv_time1, tv_number1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_activity);
		BroadcastProcess.loadAds(this, findViewById(R.id.liner_ads),
				"YOUR_FACEBOOK_PLACEMENT_ID",
				"YOUR_ADMOB_AD_UNIT_ID");
		int appNumber = getIntent().getExtras().getInt("app_number", 0);
		int fileNumber = getIntent().getExtras().getInt("file_number", 0);
		int min = getIntent().getExtras().getInt("min");
		int second = getIntent().getExtras().getInt("second");
		tv_time1 = (TextView)findViewById(R.id.tv_time1);
		tv_number1 = (TextView)findViewById(R.id.tv_number1);
		// Joins the raw ints with a colon, so min 2 and second 30 show 2:30.
		tv_time1.setText(""+min + ":" + second);
		tv_number1.setText("" + (appNumber + fileNumber));
		
	}
}
