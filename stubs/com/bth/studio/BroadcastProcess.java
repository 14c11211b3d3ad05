// Stand-in for the maker's ad wrapper (interstitial and banner ads); ads are not rebuilt, so every call shows nothing.
package com.bth.studio;

import android.app.Activity;
import android.view.View;

import unnamed.BroadcastListener;

public class BroadcastProcess {

	public static void init(Activity activity) {
	}

	public static void setup(Activity activity, String facebookPlacementId, String admobAdUnitId) {
	}

	public static void loadAds(Activity activity, View container, String facebookPlacementId, String admobAdUnitId) {
	}

	public static void loadBannerAd(Activity activity, View container, String facebookPlacementId, String admobAdUnitId) {
	}

	public static void loadInterstitialAd(Activity activity, String facebookPlacementId, String admobAdUnitId) {
	}

	public static void showInterstitialAd(BroadcastListener listener) {
	}

	public static void trigger(BroadcastListener listener) {
	}
}
