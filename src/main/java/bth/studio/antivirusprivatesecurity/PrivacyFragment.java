/*
 * Shows the privacy policy HTML bundled in the app's assets inside a WebView. It also loads a
 * banner ad into the layout's ads container, using the same ad ids as MainFragment.
 */
package bth.studio.antivirusprivatesecurity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bth.studio.BroadcastProcess;

public class PrivacyFragment extends Fragment{
	WebView webView;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	  {
		  View v =inflater.inflate(R.layout.private_layout,container,false);
		  BroadcastProcess.loadBannerAd(getActivity(), v.findViewById(R.id.liner_ads), "YOUR_FACEBOOK_PLACEMENT_ID_1", "YOUR_ADMOB_AD_UNIT_ID_1");
		   webView=(WebView)v.findViewById(R.id.webview);
		   webView.loadUrl("file:///android_asset/privacy.html");
			return v;
	  }

	
}
