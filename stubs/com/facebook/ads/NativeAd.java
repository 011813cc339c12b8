// Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here: no ad ever loads.
package com.facebook.ads;

import android.view.View;

public class NativeAd {
	public void unregisterView() {
	}

	/**
	 * Does nothing here; the SDK's registers the view for click and impression tracking.
	 */
	public void registerViewForInteraction(View view) {
	}
}
