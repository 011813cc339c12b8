// Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here: no ad ever loads,
// so the listener is never called.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context, String placementId) {
	}

	/**
	 * The listener is dropped, while the SDK's calls it as loading and showing proceed.
	 */
	public void setAdListener(InterstitialAdListener listener) {
	}

	public void loadAd() {
	}

	/**
	 * Always false here; the SDK's turns true once loadAd succeeds.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	public void show() {
	}
}
