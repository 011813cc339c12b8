/*
 * Drives MainActivity through its widgets and checks what reaches the shared service's effects,
 * the SESSION preferences and the activity's own fields. touch sends a down and an up at one
 * point, turn aims such a touch at a knob laid out at 100 by 100, and backgroundOf tells which
 * resource a background came from. DeviceVisualizer gives the capture limits that the waveform
 * test needs.
 */
package com.lanrilor.musicequalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

/** The equalizer screen's jobs, each through MainActivity as the app joins it. */
public class EqualizerScreenTest extends AppTest {
	static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one time and one point, so the view sees a tap with no movement.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	static void turn(CircularKnobView knob, float degrees) {
		knob.layout(0, 0, 100, 100);
		double radians = Math.toRadians(degrees);
		// The touch lies 40 pixels from the centre (50, 50) along the angle: 90 gives (50, 10),
		// which the knob reads back as 90 degrees, and 180 gives (90, 50).
		touch(knob, 50 - 40 * (float) Math.cos(radians), 50 - 40 * (float) Math.sin(radians));
	}

	static int backgroundOf(View view) {
		// The resource id the background drawable was built from tells the on and off, or the
		// selected and plain, looks apart.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void otherEqualizersDialogListsOthersAndOpensSoundSettingsOnlyWithMusicFx() {
		Intent panel = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
		for (String label : new String[]{"Other EQ", "music equalizer"}) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			// The label length only gives each app its own package name, com.other.8 and
			// com.other.15.
			info.activityInfo.packageName = "com.other." + label.length();
			info.nonLocalizedLabel = label;
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(panel, info);
		}
		MainActivity activity = launch();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String list = ((TextView) dialog.findViewById(R.id.list)).getText().toString();
		assertTrue(list.contains("--> Other EQ"));
		assertFalse(list.toLowerCase().contains("music equalizer"));
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		// Without com.android.musicfx installed, OK only closes the dialog and starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Every launch shows the dialog again, and cancel closes it.
		launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		PackageInfo musicFx = new PackageInfo();
		musicFx.packageName = "com.android.musicfx";
		// Once that package is installed, OK opens the sound settings instead.
		shadowOf(app.getPackageManager()).installPackage(musicFx);
		activity = launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals("android.settings.SOUND_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void bandSlidersSetTheBandsAndADragSavesTheShownLevelAsCustom() {
		MainActivity activity = launch();
		activity.seekBars[1].setProgress(1800);
		// A bar's progress is the band level plus 1500, so 1800 reaches the band as 300.
		assertEquals(300, service.equalizer.getBandLevel((short) 1));

		// Opens the slider panel, which starts hidden, before the bar is touched.
		activity.findViewById(R.id.settings).performClick();
		View seek5 = activity.seekBars[4];
		seek5.layout(0, 0, 40, 400);
		// A touch 100 pixels down the 400-pixel bar gives progress 2250, so the band gets 2250 -
		// 1500 = 750.
		touch(seek5, 20, 100);
		assertEquals(2250, activity.seekBars[4].getProgress());
		assertEquals(750, service.equalizer.getBandLevel((short) 4));
		assertEquals(2250, prefs().getInt("seek5", 0));
		// A dragged level marks preset 10, the custom entry, both in the saved state and in the
		// grid's selection.
		assertEquals(10, prefs().getInt("current_preset", 0));
		assertEquals(10, activity.presetAdapter.selectedIndex);

		// A new launch reads seek5 back into the fifth bar.
		assertEquals(2250, launch().seekBars[4].getProgress());
	}

	@Test
	public void presetTapMovesTheBarsAndUsesTheDevicePresetWhereThereIsOne() {
		MainActivity activity = launch();
		activity.presetGrid.performItemClick(null, 1, 0);
		assertEquals(1, prefs().getInt("current_preset", 0));
		for (int band = 0; band < 5; band++)
			assertEquals(activity.presetLevels[1][band] - 1500, service.equalizer.getBandLevel((short) band));
		ImageView icon = (ImageView) activity.presetAdapter.getView(1, null, activity.presetGrid).findViewById(R.id.source);
		// The tapped entry gets the clicked background and the classicalc image, while the others
		// keep button_bg.
		assertEquals(R.drawable.button_bg_click, backgroundOf(icon));
		assertEquals(R.drawable.classicalc, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon = (ImageView) activity.presetAdapter.getView(0, null, activity.presetGrid).findViewById(R.id.source);
		assertEquals(R.drawable.button_bg, backgroundOf(icon));

		// The device now offers ten presets.
		service.equalizer.setParameter(Equalizer.PARAM_GET_NUM_OF_PRESETS, (short) 10);
		// With ten device presets, index 9 exists on the device, so the tap selects that device
		// preset.
		activity.presetGrid.performItemClick(null, 9, 0);
		assertEquals(9, service.equalizer.getCurrentPreset());
	}

	@Test
	public void surroundKnobSetsTheReverbPreset() {
		MainActivity activity = launch();
		turn(activity.surroundKnob, 90);
		// A half turn, 90 of 180 degrees, gives reverb preset 3, and the same 3 is saved.
		assertEquals(3, service.presetReverb.getPreset());
		assertEquals(3, prefs().getInt("surround", 0));
	}

	@Test
	public void bassKnobSetsTheBassBoostStrength() {
		MainActivity activity = launch();
		turn(activity.bassKnob, 90);
		// A half turn gives a strength of 500, and 500 is saved.
		assertEquals(500, service.bassBoost.getRoundedStrength());
		assertEquals(500, prefs().getInt("bass", 0));
	}

	@Test
	public void amplifyKnobSetsTheLoudnessGain() {
		MainActivity activity = launch();
		turn(activity.amplifyKnob, 180);
		// A full turn sets gain 3999 but saves 7999, and the saved figure is what the knob angle
		// is later restored from.
		assertEquals(3999f, service.loudnessEnhancer.getTargetGain(), 0f);
		assertEquals(7999, prefs().getInt("amplify", 0));
	}

	@Test
	public void powerOffDisablesTheBarsAndTheGridAndIsRestored() {
		MainActivity activity = launch();
		activity.powerToggle.performClick();
		assertFalse(prefs().getBoolean("power", true));
		assertEquals(R.drawable.off, backgroundOf(activity.powerToggle));
		assertFalse(activity.seekBars[0].isEnabled());
		// While the power is off, a preset tap only shows the toast and leaves current_preset at
		// 0.
		activity.presetGrid.performItemClick(null, 2, 0);
		assertEquals("First ON equalizer", ShadowToast.getTextOfLatestToast());
		assertEquals(0, prefs().getInt("current_preset", 0));
		// launch replaces screen, but activity still refers to the first screen, and the clicks
		// below go to it.
		assertFalse(launch().seekBars[0].isEnabled());

		activity.powerToggle.performClick();
		assertTrue(prefs().getBoolean("power", false));
		assertTrue(activity.seekBars[0].isEnabled());
		activity.presetGrid.performItemClick(null, 2, 0);
		assertEquals(2, prefs().getInt("current_preset", 0));
	}

	@Test
	public void powerOffStopsTheKnobsAndPowerOnFreesThem() {
		MainActivity activity = launch();
		activity.powerToggle.performClick();
		// With the power off the touch never reaches the knob, so its angle stays 0 and only the
		// toast answers.
		turn(activity.bassKnob, 90);
		assertEquals(0f, activity.bassKnob.getAngle(), 0f);
		assertEquals("First ON equalizer", ShadowToast.getTextOfLatestToast());

		activity.powerToggle.performClick();
		turn(activity.bassKnob, 90);
		// The tolerance covers float rounding in cos, sin and atan2.
		assertEquals(90f, activity.bassKnob.getAngle(), 0.01f);
	}

	@Test
	public void settingsButtonShowsAndHidesTheSliderPanel() {
		MainActivity activity = launch();
		activity.settingsButton.performClick();
		assertEquals(View.VISIBLE, activity.seekContainer.getVisibility());
		activity.settingsButton.performClick();
		assertEquals(View.GONE, activity.seekContainer.getVisibility());
	}

	@Test
	public void backHidesThePanelExitsFirstAndLaterAsksForARating() {
		// COUNT starts at 0, so the first exit goes straight out.
		prefs().edit().putInt("COUNT", 0).commit();
		MainActivity activity = launch();
		activity.settingsButton.performClick();
		// With the panel open, back only closes it.
		activity.backButton.performClick();
		assertEquals(View.GONE, activity.seekContainer.getVisibility());
		assertFalse(activity.isFinishing());
		activity.backButton.performClick();
		assertEquals(1, prefs().getInt("COUNT", 0));
		assertTrue(activity.isFinishing());

		activity = launch();
		// With COUNT at 1, back shows rateDialog instead of finishing.
		activity.backButton.performClick();
		activity.rateDialog.findViewById(R.id.rate).performClick();
		assertEquals("market://details?id=com.lanrilor.musicequalizer",
				shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(activity.rateDialog.isShowing());
		activity.backButton.performClick();
		activity.rateDialog.findViewById(R.id.close).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Android's part: the capture sizes and rate that a device reports. */
	@Implements(Visualizer.class)
	public static class DeviceVisualizer extends ShadowVisualizer {
		/**
		 * getMaxCaptureRate is in millihertz, so 20000 allows 20 captures a second; sizes run from
		 * 128 to 1024 bytes.
		 */
		@Implementation
		protected static int[] getCaptureSizeRange() {
			return new int[]{128, 1024};
		}

		@Implementation
		protected static int getMaxCaptureRate() {
			return 20000;
		}
	}

	@Test
	@Config(shadows = DeviceVisualizer.class)
	public void visualizerFeedsTheWaveformView() {
		MainActivity activity = launch();
		ShadowVisualizer visualizer = Shadow.extract(activity.visualizer);
		visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
			@Override
			public int getWaveForm(byte[] waveform) {
				// Sample 1 is -128 and every other sample is 0.
				waveform[1] = -128;
				return Visualizer.SUCCESS;
			}
		});
		visualizer.triggerDataCapture();
		// A one-element array lets the anonymous canvas hand the points it was given out to the
		// test.
		final float[][] drawn = new float[1][];
		// A height of 200 puts mid-height at 100.
		activity.visualView.layout(0, 0, 1023, 200);
		// Overriding drawLines records the points and draws nothing.
		activity.visualView.draw(new Canvas(Bitmap.createBitmap(1023, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawLines(float[] points, Paint paint) {
				drawn[0] = points;
			}
		});
		// Unsigned 8-bit samples: 0 is drawn at the top edge, 128 (byte -128) at mid-height.
		assertEquals(0f, drawn[0][1], 0f);
		// Index 1 is the y of the first point and index 3 the y of the second, that is of samples
		// 0 and 128.
		assertEquals(100f, drawn[0][3], 0f);

		// Destroying the screen releases the visualizer, after which getEnabled throws.
		screen.destroy();
		assertThrows(IllegalStateException.class, activity.visualizer::getEnabled); // released
	}

	@Test
	public void optionsMenuIsInflated() {
		Menu menu = new RoboMenu(app);
		// Returning true means the menu is shown.
		assertTrue(launch().onCreateOptionsMenu(menu));
	}

	@Test
	public void helpButtonOpensTheSixHelpPages() {
		MainActivity activity = launch();
		activity.helpButton.performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		// The intent the help button started is built into a HelpActivity, as the system would do.
		HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		ViewPager pager = (ViewPager) helpActivity.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		ImageView first = (ImageView) pager.getChildAt(0).findViewById(R.id.imageView);
		assertEquals(R.drawable.help1, shadowOf(first.getDrawable()).getCreatedFromResId());
		// Jumping to the last page without animation and then idling lets the pager lay that page
		// out.
		pager.setCurrentItem(5, false);
		idle();
		boolean lastShown = false;
		// ViewPager keeps only pages near the current one as children, and their child order need
		// not follow page order, so every child is searched for help6.
		for (int i = 0; i < pager.getChildCount(); i++)
			lastShown |= shadowOf(((ImageView) pager.getChildAt(i).findViewById(R.id.imageView)).getDrawable())
					.getCreatedFromResId() == R.drawable.help6;
		assertTrue(lastShown);
	}
}
