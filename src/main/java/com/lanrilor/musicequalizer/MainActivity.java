/*
 * Drives a five-band equalizer with reverb, bass boost and loudness effects from on-screen
 * controls, and stores every setting in the "SESSION" SharedPreferences. onCreate starts and binds
 * ServiceEqualizer, whose effect objects the seek bar and knob listeners write to once the binding
 * has set equalizerService. Before that, the listeners only store values. refreshUi is the single
 * path from stored preferences back to the widgets, and moving a bar there also re-applies its
 * band level through the seek listener. A Visualizer on the output mix feeds waveform bytes to
 * whichever VisualView the visualView field holds. The inherited interstitial fields are shown
 * from the settings button.
 */
package com.lanrilor.musicequalizer;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.plus.PlusOneButton;

import java.util.List;

public class MainActivity extends Wrapper {
    /**
     * Passed with shareUrl to the +1 button on every resume.
     */
    private static final int PLUS_ONE_REQUEST_CODE = 0;
    private static final float VISUALIZER_HEIGHT_DIP = 100;
    /**
     * Preference keys. The five band keys are SEEK_KEY_PREFIX followed by 1 to 5, for example
     * "seek3".
     */
    static String PRESET_KEY = "current_preset", SEEK_KEY_PREFIX = "seek",
            SURROUND_KEY = "surround", BASS_KEY = "bass", AMPLIFY_KEY = "amplify";
    /**
     * Static, so it keeps its value across activity instances in the same process. onCreate
     * reloads it from preferences.
     */
    private static int exitCount = 0;
    GridView presetGrid;
    Dialog rateDialog;
    String shareUrl;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    ServiceEqualizer equalizerService;
    PresetListAdapter presetAdapter;
    VisualView visualView;
    ToggleButton powerToggle;
    Visualizer visualizer;
    RelativeLayout mainContainer;
    Animation rotateAnimation;
    SeekBar seekBand1, seekBand2, seekBand3, seekBand4, seekBand5;
    CircularKnobView surroundKnob, amplifyKnob, bassKnob;
    int selectedPreset = 0;
    /**
     * Built at construction, when seekBand1..5 are still null, so every slot starts null. onCreate
     * stores the real bars into slots 0 to 4, and refreshUi relies on this having happened first.
     */
    SeekBar[] seekBars = {seekBand1, seekBand2, seekBand3, seekBand4,
            seekBand5};
    /**
     * Seek bar progress values per preset row, indexed directly by the stored preset index. A
     * progress of 1500 means a band level of 0, so row 3 is flat and 1800 is +300 millibels. The
     * last row is all zeros.
     */
    int[][] presetLevels = {{1800, 1500, 1500, 1500, 1800},
            {2000, 1800, 1300, 1900, 1900},
            {2100, 1500, 1700, 1900, 1600},
            {1500, 1500, 1500, 1500, 1500},
            {1800, 1500, 1500, 1700, 1400},
            {1900, 1600, 2400, 1800, 1500},
            {2000, 1800, 1500, 1600, 1800},
            {1900, 1700, 1300, 1700, 2000},
            {1400, 1700, 2000, 1600, 1300},
            {2000, 1800, 1400, 1800, 2000},
            new int[5],
    };
    /**
     * Set once in onCreate from the SDK level and unboxed in the knob and refreshUi checks, so it
     * must be assigned before any of them run.
     */
    Boolean loudnessSupported;
    ImageView helpButton;
    ImageView settingsButton;
    ImageView backButton;
    RelativeLayout visualContainer;
    RelativeLayout seekContainer;
    RelativeLayout bottomContainer;
    /**
     * The span of stored amplify values (angle * 44.44 reaches about 8000). Half of it, 4000, is
     * taken off to get the loudness gain.
     */
    int amplifyRange = 8000;
    PlusOneButton plusOneButton;
    boolean visualizerActive = false;

    /**
     * A single listener serves all five bars and tells them apart by view id.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Only reports a missing service or equalizer. The band change itself happens in
            // onProgressChanged.
            if (equalizerService == null) {
                Log.i("tag", "service null");
                Toast.makeText(MainActivity.this, "service found null", Toast.LENGTH_SHORT).show();
            } else if (equalizerService.equalizer == null) {
                Log.i("tag", "service.equalizer null");
                Toast.makeText(MainActivity.this, "equalizer found null", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            Log.i("tag", "fromuser " + fromUser);
            try {
                // If equalizer is null, getEnabled throws here and control goes to the catch at
                // the end. When the effect is disabled, nothing is applied or stored.
                if (equalizerService == null || !equalizerService.equalizer.getEnabled())
                    return;
                switch (seekBar.getId()) {
                    case R.id.seek1:
                        // Progress minus 1500 is the band level in millibels. For example,
                        // progress 2100 on bar 1 sets band 0 to +600.
                        equalizerService.equalizer.setBandLevel((short) 0, (short) (progress - 1500));
                        // Changes made from code are staged in the shared editor without a commit.
                        // They are written by whichever commit comes next.
                        prefsEditor.putInt(SEEK_KEY_PREFIX + "1", progress);
                        Log.d("SEEK", "seek1 " + progress);
                        break;
                    case R.id.seek2:
                        equalizerService.equalizer.setBandLevel((short) 1, (short) (progress - 1500));
                        prefsEditor.putInt(SEEK_KEY_PREFIX + "2", progress);
                        Log.d("SEEK", "seek2 " + progress);
                        break;
                    case R.id.seek3:
                        equalizerService.equalizer.setBandLevel((short) 2, (short) (progress - 1500));
                        prefsEditor.putInt(SEEK_KEY_PREFIX + "3", progress);
                        Log.d("SEEK", "seek3 " + progress + "    " + fromUser);
                        break;
                    case R.id.seek4:
                        equalizerService.equalizer.setBandLevel((short) 3, (short) (progress - 1500));
                        prefsEditor.putInt(SEEK_KEY_PREFIX + "4", progress);
                        Log.d("SEEK", "seek4 " + progress);
                        break;
                    case R.id.seek5:
                        equalizerService.equalizer.setBandLevel((short) 4, (short) (progress - 1500));
                        prefsEditor.putInt(SEEK_KEY_PREFIX + "5", progress);
                        Log.d("SEEK", "seek5 " + progress);
                        break;
                    default:
                        break;
                }

                // A drag by the user switches the selection to the last grid item, which refreshUi
                // treats as the custom preset read from the stored seek values. The commit also
                // saves any staged band values.
                if (fromUser) {
                    prefsEditor.putInt(PRESET_KEY, presetAdapter.getCount() - 1);
                    presetAdapter.setSelectedIndex(presetAdapter.getCount() - 1);
                    Log.d("SEEK", "progress commited ");
                    prefsEditor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    AdapterView.OnItemClickListener presetClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectedPreset = position;
            // refreshUi runs only if the commit succeeds. It moves the bars to the row for this
            // preset, and their listener pushes those levels to the equalizer.
            if (prefsEditor.putInt(PRESET_KEY, selectedPreset).commit())
                refreshUi();
            // Runs after refreshUi, so a device preset replaces the levels the bars just applied.
            // The last item, the custom one, is never sent to the device.
            if (position != presetAdapter.getCount() - 1 && equalizerService != null
                    && equalizerService.equalizer != null) {
                try {
                    // Skips positions the device has no preset for. For example, with 5 device
                    // presets, position 7 gives 4 >= 7, which is false, so only the bar levels
                    // apply.
                    if ((equalizerService.equalizer.getNumberOfPresets() - 1) >= position)
                        equalizerService.equalizer.usePreset((short) position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    AdapterView.OnItemClickListener disabledClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Toast.makeText(MainActivity.this, "First ON equalizer",
                    Toast.LENGTH_LONG).show();
        }

    };
    /**
     * Returns false, so the touch is not consumed and still reaches the view after the toast.
     */
    View.OnTouchListener disabledTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Toast.makeText(MainActivity.this, "First ON equalizer",
                    Toast.LENGTH_LONG).show();
            return false;
        }

    };
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back: {
                    onBackPressed();
                    break;
                }
                case R.id.help: {
                    startActivity(new Intent(MainActivity.this, HelpActivity.class));
                    break;
                }
                case R.id.onoff: {
                    // Saves the toggle state, then refreshUi re-enables or blocks every control
                    // from the stored value.
                    prefsEditor.putBoolean("power", powerToggle.isChecked());

                    prefsEditor.commit();
                    refreshUi();
                    break;
                }
                case R.id.settings: {
                    // showSettings and hideSettings each create a new rotateAnimation, so the
                    // button animation must start after them. The field is null until the first
                    // call.
                    if (seekContainer.getVisibility() == View.VISIBLE)
                        hideSettings();
                    else
                        showSettings();
                    settingsButton.startAnimation(rotateAnimation);

                    // Shows at most one loaded interstitial per click, preferring the Facebook
                    // one, and only when the last attempt failed or none has been shown yet.
                    // Whichever is shown is reloaded at once.
                    if (interstitialFailed || !interstitialShown) {
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                            loadFacebookInterstitial();
                            interstitialFailed = false;
                            interstitialShown = true;
                        }else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                            loadAdmobInterstitial();
                            interstitialFailed = false;
                            interstitialShown = true;
                        }
                    }

                    break;
                }
                case R.id.rate: {
                    // The market scheme opens the store page for this package. If no app handles
                    // it, the exception is logged and the dialog still closes.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException noMatch) {
                        Log.d("Equalizer", noMatch.getMessage());
                    }
                    rateDialog.dismiss();
                    break;
                }
                case R.id.close: {
                    // Close on the rate dialog both dismisses it and ends the activity, unlike
                    // Rate, which leaves the activity open.
                    rateDialog.dismiss();
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Removes every VisualView, including the one added in onCreate.
            visualContainer.removeAllViews();
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            ServiceEqualizer.ServiceBinder binder = (ServiceEqualizer.ServiceBinder) iBinder;
            // From here on, the listeners send values to the service's effects.
            equalizerService = binder.getService();
            // Replaces the visualView field with a taller 100 dip view. The capture callback reads
            // the field on each call, so waveforms go to this view while the 60 dip one from
            // onCreate stays in the container.
            visualView = new VisualView(MainActivity.this);
            visualView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (VISUALIZER_HEIGHT_DIP * getResources().getDisplayMetrics().density)));
            visualContainer.addView(visualView);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loadAdmobInterstitial();
        shareUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        prefs = getSharedPreferences("SESSION", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // LoudnessEnhancer exists from API 19 (KitKat), so older devices store NOT_SUPPORTED and
        // the amplify knob stays inactive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            prefsEditor.putString("LoudnessEnhancer", "SUPPORTED");
            loudnessSupported = true;
        } else {
            prefsEditor.putString("LoudnessEnhancer", "NOT_SUPPORTED");
            loudnessSupported = false;
        }
        prefsEditor.commit();

        Intent serviceIntent = new Intent(this, ServiceEqualizer.class);
        // Starting the service first matters because bindService with flags 0 does not create the
        // service. It only connects once the service is running.
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, 0);
        // exitCount stays 0 until the first back exit writes COUNT = 1. onBackPressed uses it to
        // decide between exiting and showing the rate dialog.
        exitCount = prefs.getInt("COUNT", exitCount);
        // Runs on every creation, so the dialog appears each time the activity is built.
        showOtherEqualizers();
        settingsButton = (ImageView) findViewById(R.id.settings);
        plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        backButton = (ImageView) findViewById(R.id.back);
        settingsButton.setOnClickListener(buttonClickListener);
        backButton.setOnClickListener(buttonClickListener);
        visualContainer = (RelativeLayout) findViewById(R.id.rel_visual);
        seekContainer = (RelativeLayout) findViewById(R.id.seek_rel);
        bottomContainer = (RelativeLayout) findViewById(R.id.mainRel);
        powerToggle = (ToggleButton) findViewById(R.id.onoff);
        helpButton = (ImageView) findViewById(R.id.help);
        powerToggle.setOnClickListener(buttonClickListener);
        helpButton.setOnClickListener(buttonClickListener);
        ((ScrollView) findViewById(R.id.scrollView)).requestDisallowInterceptTouchEvent(true);
        // A 60 dip view so waveforms have a target before the service connects.
        visualView = new VisualView(this);
        visualView.setFocusable(false);
        visualView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * getResources().getDisplayMetrics().density)));
        visualContainer.addView(visualView);

        try {
            // Session 0 captures the global output mix. Capture size may only be changed while the
            // visualizer is disabled, which is why it is disabled first and enabled last.
            visualizer = new Visualizer(0);
            visualizer.setEnabled(false);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Captures waveform only, not FFT, at half the maximum rate (the rate is in
            // milliHertz). Any failure in this block is swallowed, so the waveform view just stays
            // empty.
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                        @Override
                        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                          int samplingRate) {
                            visualView.setWaveform(bytes);
                        }

                        @Override
                        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {

                        }
                    }, Visualizer.getMaxCaptureRate() / 2, true,
                    false);
            visualizer.setEnabled(true);
        } catch (Exception e) {
        }

        presetGrid = (GridView) findViewById(R.id.gridview);
        presetAdapter = new PresetListAdapter(this);
        presetGrid.setAdapter(presetAdapter);
        presetGrid.setOnItemClickListener(presetClickListener);
        seekBand1 = (SeekBar) findViewById(R.id.seek1);
        seekBars[0] = seekBand1;
        seekBand2 = (SeekBar) findViewById(R.id.seek2);
        seekBars[1] = seekBand2;
        seekBand3 = (SeekBar) findViewById(R.id.seek3);
        seekBars[2] = seekBand3;
        seekBand4 = (SeekBar) findViewById(R.id.seek4);
        seekBars[3] = seekBand4;
        seekBand5 = (SeekBar) findViewById(R.id.seek5);
        seekBars[4] = seekBand5;
        seekBand1.setOnSeekBarChangeListener(seekBarListener);
        seekBand2.setOnSeekBarChangeListener(seekBarListener);
        seekBand3.setOnSeekBarChangeListener(seekBarListener);
        seekBand4.setOnSeekBarChangeListener(seekBarListener);
        seekBand5.setOnSeekBarChangeListener(seekBarListener);
        surroundKnob = (CircularKnobView) findViewById(R.id.knob1);
        amplifyKnob = (CircularKnobView) findViewById(R.id.knob3);
        // When LoudnessEnhancer is unavailable, each touch on the amplify knob shows a toast.
        // Returning false lets the event continue.
        if (!loudnessSupported)
            amplifyKnob.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Toast.makeText(MainActivity.this, "Feature not supported!!!", Toast.LENGTH_LONG).show();
                    return false;
                }
            });
        bassKnob = (CircularKnobView) findViewById(R.id.knob2);
        Log.d("MainActivity", "default surround " + prefs.getInt(SURROUND_KEY, 0) * 1f);
        surroundKnob.setKnobListener(new CircularKnobView.KnobListener() {

            @SuppressLint("NewApi")
            @Override
            public void onKnobChanged() {
                // Each 30 degrees of angle selects the next reverb preset. For example, 90 degrees
                // gives preset 3. The value is committed before it is applied, so it is kept even
                // while the service is unbound, and a preset the effect rejects throws into the
                // empty catch.
                int angle = (int) (surroundKnob.getAngle() / 30f);
                prefsEditor.putInt(SURROUND_KEY, angle).commit();
                if (equalizerService != null)
                    try {
                        equalizerService.presetReverb.setPreset((short) angle);
                    } catch (Exception t) {
                    }


                Log.d("MainActivity", "surround " + angle);
            }
        });
        bassKnob.setKnobListener(new CircularKnobView.KnobListener() {

            @SuppressLint("NewApi")
            @Override
            public void onKnobChanged() {
                // The angle is scaled to a bass boost strength. For example, 180 degrees gives
                // 1000.8, which truncates to 1000, the top of BassBoost's 0 to 1000 range.
                int angle = (int) (bassKnob.getAngle() * 5.56f);
                prefsEditor.putInt(BASS_KEY, angle).commit();
                if (equalizerService != null)
                    try {
                        equalizerService.bassBoost.setStrength((short) angle);
                    } catch (Exception t) {
                    }

            }
        });
        amplifyKnob.setKnobListener(new CircularKnobView.KnobListener() {

            @SuppressLint("NewApi")
            @Override
            public void onKnobChanged() {
                if (loudnessSupported) {
                    // The stored value is the angle times 44.44. Subtracting half of amplifyRange
                    // gives a target gain in millibels. For example, 0 degrees gives -4000, 90
                    // degrees gives 3999 - 4000 = -1, and 180 degrees gives 7999 - 4000 = 3999.
                    int angle = (int) (amplifyKnob.getAngle() * 44.44f);
                    prefsEditor.putInt(AMPLIFY_KEY, angle).commit();
                    if (equalizerService != null) {
                        int soundAmplification = angle - amplifyRange / 2;
                        try {
                            equalizerService.loudnessEnhancer.setTargetGain(soundAmplification);
                        } catch (Exception t) {
                        }
                    }
                }
            }
        });
        refreshUi();
    }

    /**
     * Power defaults to on when nothing is stored. Calling this before onCreate has filled
     * seekBars and looked up the knobs and grid would fail.
     */
    void refreshUi() {
        if (prefs.getBoolean("power", true)) {
            powerToggle.setChecked(true);
            powerToggle.setBackgroundResource(R.drawable.on);
            for (int i = 0; i < seekBars.length; i++)
                seekBars[i].setEnabled(true);
            presetGrid.setOnItemClickListener(presetClickListener);
            surroundKnob.enableKnob();
            bassKnob.enableKnob();
            if (loudnessSupported)
                amplifyKnob.enableKnob();
        } else {
            powerToggle.setChecked(false);
            powerToggle.setBackgroundResource(R.drawable.off);
            for (int i = 0; i < seekBars.length; i++)
                seekBars[i].setEnabled(false);
            presetGrid.setOnItemClickListener(disabledClickListener);
            // While the power is off, each knob gets the toast listener. The enabled branch calls
            // enableKnob instead of clearing these listeners.
            surroundKnob.setOnTouchListener(disabledTouchListener);
            bassKnob.setOnTouchListener(disabledTouchListener);
            if (loudnessSupported)
                amplifyKnob.setOnTouchListener(disabledTouchListener);
        }
        // Converts stored values back to angles with the inverse of each knob's listener scale.
        // For example, a stored surround 3 gives 90 degrees.
        surroundKnob.setAngle(prefs.getInt(SURROUND_KEY, 0) * 30f);
        surroundKnob.invalidate();
        bassKnob.setAngle(prefs.getInt(BASS_KEY, 0) / 5.6f);
        bassKnob.invalidate();
        if (loudnessSupported) {
            amplifyKnob.setAngle(prefs.getInt(AMPLIFY_KEY, 0) / 44.44f);
            amplifyKnob.invalidate();
        }
        // The stored index, or the current one if nothing is stored, picks a row of presetLevels
        // whenever it is not the last grid item.
        selectedPreset = prefs.getInt(PRESET_KEY, selectedPreset);
        presetAdapter.setSelectedIndex(selectedPreset);
        if (selectedPreset != presetAdapter.getCount() - 1) {
            int levels[] = presetLevels[selectedPreset];
            for (int i = 0; i < levels.length; i++) {
                // setProgress fires seekBarListener with fromUser false, which applies the level
                // when the equalizer is enabled and stages it without committing.
                seekBars[i].setProgress(levels[i]);
            }
        } else {
            for (int i = 0; i < seekBars.length; i++) {
                // The custom preset restores each saved bar value. A bar with no saved value keeps
                // its current progress.
                seekBars[i].setProgress(prefs.getInt(SEEK_KEY_PREFIX
                        + (i + 1), seekBars[i].getProgress()));
                seekBars[i].invalidate();
                Log.d("SEEK", "seek" + (i + 1)
                        + ":   "
                        + prefs.getInt(SEEK_KEY_PREFIX + (i + 1),
                        seekBars[i].getProgress()));
            }
        }
    }

    public static void openSoundSettings(Context context) {
        Intent intent = new Intent();
        // Opens the system sound settings by action string. A missing handler is only logged.
        intent.setAction("android.settings.SOUND_SETTINGS");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException noMatch) {
            Log.d("Equalizer", noMatch.getMessage());
        }
    }

    /**
     * Returns 1 if the named package is installed and 0 if the lookup throws
     * NameNotFoundException. Callers treat any nonzero value as present.
     */
    public static int hasSystemEqualizer(Context ctx) {
        int ret = 0;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo("com.android.musicfx", 0);
            if (info != null) {
                ret = 1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Equalizer", e.getLocalizedMessage());
        }
        return ret;

    }

    private void showOtherEqualizers() {
        StringBuilder list = new StringBuilder();
        list.append("\n");
        Intent eq = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        // Includes disabled components. Entries from this package, and any whose label equals
        // "Music Equalizer" ignoring case, are left out. With no other matches, the dialog shows
        // only its heading.
        List<ResolveInfo> packages = getPackageManager().queryIntentActivities(eq, PackageManager.GET_DISABLED_COMPONENTS);
        for (ResolveInfo resInfo : packages) {
            if (!resInfo.activityInfo.packageName.equals(getPackageName()) && !(resInfo.loadLabel(getPackageManager()).toString().equalsIgnoreCase("Music Equalizer"))) {
                list.append("--> " + resInfo.loadLabel(getPackageManager()).toString() + "\n");
            }
        }
        String msg = list.toString();
        final Dialog dialog = new Dialog(this);
        // The title feature must be requested before setContentView, which is why this comes
        // first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_control_panel);
        ((TextView) dialog.findViewById(R.id.list)).setText("Disable / Uninstall the following equalizers from device Music Settings.\n" + msg);
        dialog.findViewById(R.id.ok).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // OK opens sound settings only when the checked package is installed.
                        // Either way it closes the dialog.
                        if (hasSystemEqualizer(MainActivity.this) != 0) {
                            openSoundSettings(MainActivity.this);
                        }
                        dialog.cancel();
                    }
                });
        dialog.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });
        dialog.show();
    }

    void showSettings() {
        // Two full turns over 800 ms. fillAfter keeps the button at its final rotation.
        rotateAnimation = new RotateAnimation(0f, 720f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // Slides the panel up from one parent height below its place. It is made visible first so
        // the slide is drawn.
        TranslateAnimation slideAnimation = new TranslateAnimation(0,
                0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT,
                1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        slideAnimation.setDuration(700);
        slideAnimation.setRepeatCount(0);
        slideAnimation.setInterpolator(new LinearInterpolator());
        seekContainer.setVisibility(View.VISIBLE);
        seekContainer.startAnimation(slideAnimation);
    }

    void hideSettings() {
        // Turns the settings button back the opposite way.
        rotateAnimation = new RotateAnimation(0f, -720f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        TranslateAnimation slideAnimation = new TranslateAnimation(0,
                0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        slideAnimation.setDuration(700);
        slideAnimation.setRepeatCount(0);
        slideAnimation.setInterpolator(new LinearInterpolator());
        seekContainer.startAnimation(slideAnimation);
        // The panel is set to GONE right after the slide starts, not when it ends.
        seekContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes the settings panel if it is open, and leaves the activity open.
        if (seekContainer.getVisibility() == View.VISIBLE) {
            hideSettings();
            settingsButton.startAnimation(rotateAnimation);
        } else {
            // After the first exit has been recorded, back shows the rate dialog instead of
            // leaving. Its Rate and Close buttons go through buttonClickListener, and only Close
            // finishes.
            if (exitCount != 0) {

                rateDialog = new Dialog(this);
                rateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                rateDialog.setContentView(R.layout.dialog_rate);
                rateDialog.show();
                TextView rate = (TextView) rateDialog.findViewById(R.id.rate);
                TextView close = (TextView) rateDialog.findViewById(R.id.close);
                rate.setOnClickListener(buttonClickListener);
                close.setOnClickListener(buttonClickListener);
            } else {
                // The first back exit records COUNT = 1, which onCreate reads into exitCount next
                // time.
                prefsEditor.putInt("COUNT", 1).commit();
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-initialized on each resume with the store URL built in onCreate.
        plusOneButton.initialize(shareUrl, PLUS_ONE_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before releasing the visualizer, so the capture listener stops and its native
        // resources are freed.
        unbindService(serviceConnection);
        if (visualizer != null)
            visualizer.release();
        super.onDestroy();
    }
}
