/*
 * Turns audio session broadcasts into service starts. The open action starts ServiceEqualizer with
 * the broadcast's session id under SESSION_ID, where onStartCommand reads it back.
 */
package com.lanrilor.musicequalizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;

public class SessionReceiver extends BroadcastReceiver {
	static final String ACTION_OPEN = "android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION";
	static final String ACTION_CLOSE = "android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION";
	public static final String SESSION_ID = "session_id";
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// A missing session extra yields 0. A close action is received but starts nothing.
		int sessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0);
		String action = intent.getAction();

		if (action.equals(ACTION_OPEN)) {
			Intent i = new Intent(context, ServiceEqualizer.class);
			i.putExtra(SESSION_ID, sessionId);
			context.startService(i);
		}
	}
}
