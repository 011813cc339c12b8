// Stand-in for the Facebook Audience Network ad SDK, which is not rebuilt here: no ad ever loads.
package com.facebook.ads;

public class NativeAdView {
	public enum Type {
		/**
		 * Only HEIGHT_300 here; the SDK's Type has other heights too.
		 */
		HEIGHT_300
	}
}
