/*
 * Runs before each test. Each of the four effect types is registered with a random implementation
 * id, one ServiceEqualizer is created, and every bind is answered with that instance's binder, so
 * the activity and the tests share it. launch drives MainActivity through setup, then feeds the
 * service the intents started so far and runs the main looper. It keeps the controller in screen
 * for tests that destroy it.
 */
package com.lanrilor.musicequalizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioEffect;

import java.util.UUID;

/**
 * Does Android's part for the tests: the device offers the four effect types, and the service
 * that MainActivity starts and binds is created, bound and handed the intents that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	Application app;
	ServiceController<ServiceEqualizer> serviceController;
	ServiceEqualizer service;
	/**
	 * Each launch overwrites this, so only the latest activity can be destroyed through it.
	 */
	ActivityController<MainActivity> screen; // the latest launched

	@Before
	public void offerEffectsAndService() {
		app = RuntimeEnvironment.getApplication();
		for (UUID type : new UUID[]{ServiceEqualizer.equalizerTypeId, ServiceEqualizer.bassBoostTypeId,
				ServiceEqualizer.loudnessTypeId, ServiceEqualizer.presetReverbTypeId})
			ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(),
					UUID.randomUUID().toString(), AudioEffect.EFFECT_INSERT, "effect", "test"));
		serviceController = Robolectric.buildService(ServiceEqualizer.class).create();
		service = serviceController.get();
		// onBind is called once, with a null intent, and that one binder answers every bind, so a
		// bound activity reaches the very object in service.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ServiceEqualizer.class), service.onBind(null));
	}

	/** Opened only when a test asks, so that the app's own code may be the first to open them. */
	SharedPreferences prefs() {
		return app.getSharedPreferences("SESSION", Context.MODE_PRIVATE);
	}

	/** Hands each intent that the app started to the service, then delivers what is posted. */
	void startServices() {
		// The queue is read again after each hand-over, so intents started while one is handled
		// are passed on too; each goes in with flags 0 and start id 1.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; )
			serviceController.withIntent(intent).startCommand(0, 1);
		idle();
	}

	MainActivity launch(Intent intent) {
		// setup takes the activity through create, start and resume until it is visible, all
		// before any started service intent is handed over.
		screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
		startServices();
		return screen.get();
	}

	MainActivity launch() {
		return launch(new Intent(app, MainActivity.class));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
