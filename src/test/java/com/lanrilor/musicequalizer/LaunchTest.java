/*
 * Checks start-up from end to end. The launcher's activity, found through the package manager,
 * waits ten seconds and then hands over to MainActivity, which binds the shared service and
 * unbinds when destroyed. Saved preferences come back on the bars, the grid and the knobs, and a
 * player's session broadcast reaches the service. SessionShadow and EqualizerSessionShadow replace
 * the effects' native setup, so the session given to each effect can be read back.
 */
package com.lanrilor.musicequalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Optional;

/** Start: the launcher entry, the equalizer screen opening, and a player's session. */
public class LaunchTest extends AppTest {
	@Test
	public void launcherOpensTheEqualizerWithItsServiceBoundAfterTenSeconds() throws Exception {
		// Targets from N on refuse preferences that other apps can read.
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		// The launcher entry comes from the manifest, so whichever activity it names is the one
		// tested.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
				.setup().get();
		// Nine seconds in, the first screen is still up; one more second finishes it, so its delay
		// falls between nine and ten seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());

		// The intent it started opens MainActivity through launch, which also hands the service
		// intents over.
		MainActivity main = launch(shadowOf(splash).getNextStartedActivity());
		// The activity holds the same service instance that AppTest bound.
		assertSame(service, main.equalizerService);
		assertTrue(service.equalizer.getEnabled());
		screen.destroy();
		// Destroying the screen leaves no bound connection.
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

		// Destroying the service releases all four effects, after which getEnabled throws.
		serviceController.destroy();
		for (AudioEffect effect : new AudioEffect[]{service.equalizer, service.bassBoost,
				service.presetReverb, service.loudnessEnhancer})
			assertThrows(IllegalStateException.class, effect::getEnabled); // released
	}

	@Test
	public void equalizerScreenRestoresTheSavedState() {
		prefs().edit().putInt("current_preset", 10).putInt("seek1", 2100).putInt("seek5", 900)
				.putInt("surround", 3).putInt("bass", 560).putInt("amplify", 4444).commit();
		MainActivity activity = launch();
		assertEquals(2100, activity.seekBars[0].getProgress());
		assertEquals(900, activity.seekBars[4].getProgress());
		assertEquals(10, activity.presetAdapter.selectedIndex);
		// Surround 3 comes back as 90 degrees, and bass 560 and amplify 4444 as 100; 4444 is
		// 100/180 of 7999, the full-turn amplify figure.
		assertEquals(90f, activity.surroundKnob.getAngle(), 0.01f);
		assertEquals(100f, activity.bassKnob.getAngle(), 0.01f);
		assertEquals(100f, activity.amplifyKnob.getAngle(), 0.01f);

		// With preset 1 selected, the bars show that preset's table levels and not the seek1 and
		// seek5 values still saved.
		prefs().edit().putInt("current_preset", 1).commit();
		activity = launch();
		for (int band = 0; band < 5; band++)
			assertEquals(activity.presetLevels[1][band], activity.seekBars[band].getProgress());
	}

	/** Android's part: the effects' native setup, which records the session that it is given. */
	@Implements(AudioEffect.class)
	public static class SessionShadow extends ShadowAudioEffect {
		/**
		 * The audio session passed to this effect object's native setup.
		 */
		int session;

		/**
		 * Records the session and returns 0, AudioEffect's success code, so construction goes on
		 * without native code.
		 */
		@Implementation
		protected int native_setup(Object self, String type, String uuid, int priority, int audioSession,
				int deviceType, String deviceAddress, int[] id, Object[] desc, Parcel attribution, boolean probe) {
			session = audioSession;
			return 0;
		}
	}

	/**
	 * Extends SessionShadow so that the shadow pulled from an Equalizer can be read as one.
	 */
	@Implements(Equalizer.class)
	public static class EqualizerSessionShadow extends SessionShadow {
		/**
		 * Every parameter that was never set is answered with two zero bytes.
		 */
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
			return Optional.of(ByteBuffer.wrap(new byte[2])); // no bands, no presets
		}
	}

	@Test
	@Config(shadows = {SessionShadow.class, EqualizerSessionShadow.class})
	public void playersSessionReachesTheServiceThroughTheManifest() {
		app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N; // as above
		// The only link from this broadcast to the service is the app's manifest, and 42 is the
		// session it carries.
		app.sendBroadcast(new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
				.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42));
		// Idling delivers the broadcast, whose receiver starts the service; startServices then
		// hands that intent over.
		idle();
		startServices();
		// The equalizer was built on session 42.
		assertEquals(42, ((SessionShadow) Shadow.extract(service.equalizer)).session);
		assertTrue(service.equalizer.getEnabled());
	}
}
