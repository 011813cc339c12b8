/*
 * Attaches audio effects to an audio session id. onCreate queries the device's effect descriptors
 * once and records which effect types exist. onStartCommand reads the session id from the starting
 * intent, which SessionReceiver sends, and creates equalizer, loudness, bass boost and reverb
 * objects for the supported types. onDestroy releases whatever was created. A client that binds
 * gets a ServiceBinder, whose getService returns this instance so the client can reach the effect
 * fields directly.
 */
package com.lanrilor.musicequalizer;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.UUID;

public class ServiceEqualizer extends Service {
	Equalizer equalizer;
	BassBoost bassBoost;
	PresetReverb presetReverb;
	public NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	LoudnessEnhancer loudnessEnhancer;

	SharedPreferences sessionPreferences;
	boolean equalizerSupported;
	boolean bassBoostSupported;
	boolean loudnessSupported;
	boolean reverbSupported;

	/**
	 * Filled once in onCreate. If it is null, isEffectSupported returns false, so every support
	 * flag stays false.
	 */
	private AudioEffect.Descriptor[] effectDescriptors;

	/**
	 * isEffectSupported compares these ids against each descriptor's type. onCreate checks only
	 * the equalizer, bass boost, loudness and preset reverb ids.
	 */
	public static final UUID environmentalReverbTypeId = UUID
			.fromString("c2e5d5f0-94bd-4763-9cac-4e234d06839e");
	public static final UUID presetReverbTypeId = UUID
			.fromString("47382d60-ddd8-11db-bf3a-0002a5d5c51b");
	public static final UUID equalizerTypeId = UUID
			.fromString("0bed4300-ddd6-11db-8f34-0002a5d5c51b");
	public static final UUID bassBoostTypeId = UUID
			.fromString("0634f220-ddd4-11db-a0fc-0002a5d5c51b");
	public static final UUID virtualizerTypeId = UUID
			.fromString("37cc2c00-dddd-11db-8577-0002a5d5c51b");
	public static final UUID nullEffectTypeId = UUID
			.fromString("ec7178ec-e5e1-4432-a3f4-4657e6795210");
	public static final UUID loudnessTypeId = UUID
			.fromString("fe3199be-aed0-413f-87bb-11260eb63cf1");

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder();
	}

	final class ServiceBinder extends Binder {
		final ServiceEqualizer getService() {
			return ServiceEqualizer.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before the isEffectSupported calls below, because they scan this array.
		effectDescriptors = AudioEffect.queryEffects();
		//get support info of audio effects
		equalizerSupported = isEffectSupported(equalizerTypeId);
		bassBoostSupported = isEffectSupported(bassBoostTypeId);
		loudnessSupported = isEffectSupported(loudnessTypeId);
		reverbSupported = isEffectSupported(presetReverbTypeId);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}


	int defaultVolume = 60;

	@Override
	@SuppressLint("NewApi")
	public int onStartCommand(Intent intent, int flags, int startId) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);
		sessionPreferences = getSharedPreferences("SESSION", Service.MODE_PRIVATE);
		//Session control starts here
		if (intent != null) {
			// Example: an open broadcast for session 42 gives sessionId 42. A restart with a null
			// intent skips all effect setup.
			int sessionId = intent.getIntExtra(SessionReceiver.SESSION_ID, 0); //if no session found 0 will be assigned

			if (equalizerSupported) {
				// If the session is 0 and an equalizer already exists, the existing one is kept.
				// Any other case assigns a new equalizer to the field and releases the old one.
				if (sessionId != 0 || equalizer == null) {
					try {
						Equalizer replaced = equalizer;
						// The new equalizer is built before the old one is released. If the
						// constructor throws, the field still holds the previous equalizer,
						// unreleased.
						equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
						if (replaced != null)
							replaced.release();
						 equalizer.setEnabled(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (loudnessSupported) {
				//Loudness is enabled only when the session preferences mark it as supported
				if (sessionPreferences.getString("LoudnessEnhancer", "NOT_SUPPORTED").equalsIgnoreCase("SUPPORTED")) {
					try {
						LoudnessEnhancer replaced = loudnessEnhancer;
						loudnessEnhancer = new LoudnessEnhancer(sessionId);
						if (replaced != null)
							replaced.release();
						loudnessEnhancer.setEnabled(true);
					} catch (Exception e) {
						 e.printStackTrace();
					}
				}
			}
			// Bass boost is created only once per service instance; later starts with another
			// session id keep the first one.
			if (bassBoostSupported && bassBoost == null) {
				try {
					bassBoost = new BassBoost(Integer.MAX_VALUE, sessionId);
					bassBoost.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (reverbSupported && presetReverb == null) {
				try {
					// Session 0 is used here whatever id arrived, and like bass boost the reverb
					// is created only once.
					presetReverb = new PresetReverb(0, 0);
					presetReverb.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Releases each effect that exists. Fields left null by an unsupported type or a failed
		// constructor are skipped.
		if (equalizer != null)
			equalizer.release();
		if (bassBoost != null)
			bassBoost.release();
		if (presetReverb != null)
			presetReverb.release();
		if (loudnessEnhancer != null)
			loudnessEnhancer.release();
		super.onDestroy();
	}

	/**
	 * Linear scan that returns true at the first descriptor whose type equals typeId, and false
	 * for a null array or no match.
	 */
	private boolean isEffectSupported (UUID typeId) {
		if (effectDescriptors != null)
			for (int index = 0; index < effectDescriptors.length; index++) {
				if (effectDescriptors[index].type.equals(typeId)) {
					Log.d("ServiceEqualizer", "support  " + effectDescriptors[index].name); // for debug
					return true;
				}
			}
		return false;
	}
}
