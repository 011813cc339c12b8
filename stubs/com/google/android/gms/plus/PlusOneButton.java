// Stand-in for the Google+ +1 button, a sign-in service that is not rebuilt here: a plain view
// that does nothing when initialized.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {
	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores both arguments; the SDK's button uses the URL as its +1 target and the code for the
	 * activity it starts.
	 */
	public void initialize(String url, int activityRequestCode) {
	}
}
