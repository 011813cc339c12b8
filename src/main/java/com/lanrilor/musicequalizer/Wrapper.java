/*
 * Base activity whose static fields share ad state across subclasses: the interstitial objects,
 * plus flags for whether one was shown, failed or requested. onResume and onPause keep
 * inForeground in step, onResume also registers the native ad again, and onDestroy destroys the
 * banner. isAppInForeground instead asks the system whether this package's process is in the
 * foreground. loadFacebookInterstitial and loadAdmobInterstitial each replace their static
 * interstitial with a new object and start loading it.
 */
package com.lanrilor.musicequalizer;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class Wrapper extends FragmentActivity {
	/**
	 * Static, so an activity started later, such as SplashScreen, sees an interstitial loaded by
	 * an earlier one.
	 */
	public static com.facebook.ads.InterstitialAd facebookInterstitial;
	public static InterstitialAd admobInterstitial;
	protected static NativeAd nativeAd;

	protected static boolean interstitialShown; // set once an interstitial has been shown
	protected static boolean interstitialFailed;
	protected static boolean admobRequested;

	public static final String FB_BANNERAD_ID = "";
	public static final String FB_NATIVEAD_ID = "";
	public static final String FB_INTERSTITIAL_ID = "";
	public static final String ADMOB_INTERSTITIAL_ID = "ADMOB_INTERSTITIAL_UNIT_ID_PLACEHOLDER";
	public static final String ADMOB_BANNER_ID = "ADMOB_BANNER_UNIT_ID_PLACEHOLDER";
	public static final String ADMOB_BANNER_IMAGE_ID = "ADMOB_INTERSTITIAL_UNIT_ID_PLACEHOLDER";
	public static final String MOBAD_PUBLISHER_ID = "MOBAD_PUBLISHER_ID_PLACEHOLDER";
	public static final int THEME_COLOR = Color.parseColor("#21b11e");

	public AdView adView;

	public NativeAdView.Type nativeAdType = NativeAdView.Type.HEIGHT_300;
	public static final int NATIVE_BG_COLOR = 0;

	public static final int NATIVE_TITLE_COLOR = Color.parseColor("#402316");
	public static final int NATIVE_DISCRIPTION_COLOR = Color.parseColor("#402316");
	public static final int NATIVE_CTA_BUTTON_COLOR = THEME_COLOR;
	public static final int NATIVE_CTA_TEXT_COLOR = Color.parseColor("#402316");

	public NativeAdViewAttributes nativeAdAttributes = new NativeAdViewAttributes();

	RelativeLayout nativeAdContainer;

	@Override
	protected void onResume() {
		super.onResume();
		// A static flag, so it follows whichever subclass instance was most recently resumed or
		// paused.
		inForeground = true;
		if (nativeAd != null && nativeAdContainer != null) {
			// re-register the native ad view on every resume
			nativeAd.unregisterView();
			nativeAd.registerViewForInteraction(nativeAdContainer);
		}
	}

	protected static boolean inForeground = false;
	@Override
	protected void onPause() {
		super.onPause();
		inForeground = false;
	}

	/**
	 * Checks the process list: true only when a running process named after this package has
	 * foreground importance. A null list counts as background.
	 */
	static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		final String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
			if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName))
				return true;
		return false;
	}

	public final void loadAdmobInterstitial() {
		Log.d("test", "loadAdmobInterstitial()");
		// Each call builds a new InterstitialAd in place of any earlier one. admobRequested
		// records only that a load was started, not that it succeeded.
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId(ADMOB_INTERSTITIAL_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		admobInterstitial.loadAd(adRequest);
		admobRequested = true;
	}

	boolean destroyed;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets code that holds this activity check whether it has been destroyed.
		destroyed = true;
		if (adView != null)
			adView.destroy();
	}

	public final void loadFacebookInterstitial() {
		// The shared static is replaced before loading, so a listener set on the previous object
		// is not on this one.
		facebookInterstitial = new com.facebook.ads.InterstitialAd(this, "FB_INTERSTITIAL_PLACEMENT_ID_PLACEHOLDER");
		facebookInterstitial.loadAd();
	}

}
