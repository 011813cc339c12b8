package com.lanrilor.musicequalizer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Shows the splash, then opens MainActivity once a Facebook interstitial loads or after a 10
 * second wait, whichever comes first.
 */
public class SplashScreen extends Wrapper {
	boolean finished;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// check whether the facebook interstitial is already loaded
		if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
			// An interstitial already loaded into the static field by an earlier screen lets the
			// splash skip the wait.
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			loadFacebookInterstitial(); // otherwise load it; the ad listener below handles the result
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// if not finished then start main activity and finish here
					if (!finished) {

						startActivity(new Intent(SplashScreen.this, MainActivity.class));
						finish();
					}
					// if still not finished, show the loaded interstitial
					if (!finished)
						if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
							facebookInterstitial.show(); //if already loaded then show it
							loadFacebookInterstitial(); // reload after showing
						}
				}
			};

			new Handler().postDelayed(runnable, 10000); //waiting Interstitial load for 10 sec.

			// loadFacebookInterstitial has just replaced the static instance, so the listener must
			// be attached after that call.
			facebookInterstitial.setAdListener(new InterstitialAdListener() {
				@Override
				public void onInterstitialDismissed(Ad ad) {
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					interstitialFailed = true;
					// start main activity unless the timeout already did, and finish here
					if (!finished) {
						startActivity(new Intent(SplashScreen.this, MainActivity.class));
						finish();
					}
				}

				@Override
				public void onAdLoaded(Ad ad) {
					// the interstitial is loaded: show it if not finished and the app is in the foreground
					if (!finished && isAppInForeground(SplashScreen.this)) {
						// The guard skips showing the ad when the timeout already moved on or the
						// app is not in the foreground.
						startActivity(new Intent(SplashScreen.this, MainActivity.class));
						facebookInterstitial.show();
						interstitialShown = true;
						loadFacebookInterstitial();
						finish();
					}
				}

				@Override
				public void onAdClicked(Ad ad) {
				}

				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}
			});
		}
	}
	/**
	 * The finished flag lets the delayed runnable and the ad listener skip their work once the
	 * splash has closed.
	 */
	@Override
	public void finish() {
		super.finish();
		finished = true;
	}
}
