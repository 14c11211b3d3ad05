/*
 * Reads and writes the app's user settings through PreferenceHelper's static accessors, so every
 * value lands in the shared "settings" preferences file. Each setting pairs a setter and a getter
 * on one key string. The booleans default to false, the auto on/off time to "00:00", and the last
 * scan time to a resource string. ScanService stores the last scan time when it is created.
 */
package bth.studio.antivirusprivatesecurity.process;

import android.content.Context;

import bth.studio.antivirusprivatesecurity.R;

public class AppSettings extends PreferenceHelper{

	public static String   autoOnOffKey="Autoonoff";
	public static String   lastScanTimeKey="timequet";
	public static String   privacyKey="privacy";
	public static String   realProtectionKey="real-Protection";
	public static String   webKey="web";
	public static String     paymentKey="payment";
	/**
	 * The "00:00" default is returned until setAutoOnOffTime has stored a value, and the text is
	 * not parsed or checked here.
	 */
	public static String getAutoOnOffTime(Context context){
		return getString(context, autoOnOffKey,"00:00");
	}
	
	public static void setViewCount(Context context,int viewCount){
		putInt(context, "AUTOSCREEN",viewCount);
	}
	
	public static void setAutoOnOffTime(Context context,String time){
		putString(context, autoOnOffKey, time);
	}
	public static void setRealProtection(Context context,boolean realProtection){
		putBoolean(context, realProtectionKey, realProtection);
	}
	
	public static String getLastScanTime(Context context){
		// The fallback is looked up from resources on every call, so before any scan is recorded
		// the result follows the device's language.
		return getString(context, lastScanTimeKey,context.getString(R.string.unknown));
	}
	
	public static void setLastScanTime(Context context,String lastScanTime){
		putString(context, lastScanTimeKey, lastScanTime);
	}
	
	public static void setWebProtection(Context context,boolean webPro){
		putBoolean(context, webKey, webPro);
	}
	public static void setPaymentProtection(Context context,boolean payment){
		putBoolean(context, paymentKey, payment);
	}
	public static void setPrivacy(Context context,boolean privacy){
		putBoolean(context, privacyKey, privacy);
	}
	public static boolean isRealProtection(Context context){
		return getBoolean(context, realProtectionKey, false);
	}
	
	public static boolean isWebProtection(Context context){
		return getBoolean(context, webKey, false);
	}
	public static boolean isPaymentProtection(Context context){
		return getBoolean(context, paymentKey, false);
	}
	public static boolean isPrivacy(Context context){
		return getBoolean(context, privacyKey, false);
	}
	
	public static int  getViewCount(Context context){
		// Defaults to 1 when unset. It must use the same literal key as setViewCount.
		return getInt(context, "AUTOSCREEN", 1);
	}
}
