/*
 * Exercises the three native modules that BeldevikPackage creates, against Robolectric shadows of
 * the vibrator, media player and package manager. setUp builds the modules, takes the default
 * vibrator's shadow and hooks player creation so every ShadowMediaPlayer lands in players in
 * creation order. Haptics tests read what the vibrator shadow recorded, sound tests read player
 * states, and runner tests read a RecordingPromise and the next started activity. Main-looper work
 * is flushed through idle() after each call and before any assertion, and the effect record read
 * by lastEffect is static, so it outlives any single vibrator.
 */
package com.beldevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Looper;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.VibratorManager;

import com.beldevik.cpprunner.CppRunnerModule;
import com.beldevik.haptics.HapticsModule;
import com.beldevik.sound.SoundFxModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private Application app;
    private HapticsModule haptics;
    private SoundFxModule sound;
    private CppRunnerModule runner;
    private ShadowVibrator vibrator;
    /**
     * Filled by the create listener installed in setUp, so index i is the i-th player any module
     * made; a call that makes no player leaves the size unchanged, which is how the tests see that
     * nothing was played.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Keeps only the last resolved value and the last reject code; value stays null after a
     * rejection, and message and throwable are dropped.
     */
    private static final class RecordingPromise implements Promise {
        Object value;
        String code;

        @Override
        public void resolve(Object value) {
            this.value = value;
        }

        @Override
        public void reject(String code, String message, Throwable throwable) {
            this.code = code;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        modules(new ReactApplicationContext(app));
        vibrator = shadowOf(app.getSystemService(VibratorManager.class).getDefaultVibrator());
        // Must be installed before any play call, because players are only recorded at the moment
        // they are created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A device throws when no activity matches an intent.
        shadowOf(app).checkActivities(true);
    }

    /**
     * Assigns each created module to its field by type; anything that is not haptics or sound is
     * cast to CppRunnerModule, so the package must create only these three. Calling it again, as
     * one test does with a wrapped context, replaces all three fields.
     */
    private void modules(ReactApplicationContext context) {
        for (ReactContextBaseJavaModule module : new BeldevikPackage().createNativeModules(context)) {
            if (module instanceof HapticsModule) {
                haptics = (HapticsModule) module;
            } else if (module instanceof SoundFxModule) {
                sound = (SoundFxModule) module;
            } else {
                runner = (CppRunnerModule) module;
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads ShadowVibrator's static record of effect segments by reflection and returns its text
     * form; ShadowVibrator.reset() empties it to "[]".
     */
    private static String lastEffect() {
        return ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments").toString();
    }

    private void play(String uri) {
        // Registers an entry of 1000 ms with no preparation delay for the uri's data source so the
        // shadow player can load it; play finishes on the main looper, hence the idle.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(uri)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        sound.play(uri);
        idle();
    }

    @Test
    public void selectionPlaysPrimitiveThenPredefinedAndNothingWithoutVibrator() {
        vibrator.setSupportedPrimitives(List.of(VibrationEffect.Composition.PRIMITIVE_LOW_TICK));
        haptics.selection();
        idle();
        // With LOW_TICK supported, selection is expected to compose a single primitive at scale
        // 0.45 with touch usage.
        assertEquals("[PrimitiveEffect{id=8, scale=0.45, delay=0}]", vibrator.getPrimitiveSegmentsInPrimitiveEffects().toString());
        assertEquals(VibrationAttributes.USAGE_TOUCH,
                ((VibrationAttributes) vibrator.getVibrationAttributesFromLastVibration()).getUsage());

        // With no primitives supported, the module falls back to a predefined TICK effect.
        vibrator.setSupportedPrimitives(List.of());
        haptics.selection();
        idle();
        assertTrue(lastEffect(), lastEffect().contains("Prebaked{effect=TICK"));

        // Clearing the static record first lets the later "[]" check prove that no effect at all
        // was sent when there is no vibrator.
        ShadowVibrator.reset();
        vibrator.setHasVibrator(false);
        haptics.selection();
        idle();
        assertFalse(vibrator.isVibrating());
        assertEquals("[]", lastEffect());
    }

    @Test
    public void lightPlaysTheConfirmEffect() {
        // light uses the TICK primitive at scale 0.55 when it is supported, else the predefined
        // CLICK.
        vibrator.setSupportedPrimitives(List.of(VibrationEffect.Composition.PRIMITIVE_TICK));
        haptics.light();
        idle();
        assertEquals("[PrimitiveEffect{id=7, scale=0.55, delay=0}]", vibrator.getPrimitiveSegmentsInPrimitiveEffects().toString());
        vibrator.setSupportedPrimitives(List.of());
        haptics.light();
        idle();
        assertTrue(lastEffect(), lastEffect().contains("Prebaked{effect=CLICK"));
    }

    @Test
    public void playStartsUrisOneAtATimeAndStops() {
        // Covers http, https, file, content and android.resource uris; each play should start a
        // new player with media usage and end the one before it.
        String[] uris = {"http://localhost/a.mp3", "https://localhost/b.mp3", "file:///sdcard/c.mp3",
                "content://media/d", "android.resource://" + app.getPackageName() + "/7"};
        for (int i = 0; i < uris.length; i++) {
            play(uris[i]);
            assertEquals(i + 1, players.size());
            assertEquals(ShadowMediaPlayer.State.STARTED, players.get(i).getState());
            assertEquals(AudioAttributes.USAGE_MEDIA, players.get(i).getAudioAttributes().getUsage());
            if (i > 0) {
                assertEquals(ShadowMediaPlayer.State.END, players.get(i - 1).getState());
            }
        }
        // A blank value ends the current player and creates none, which is why the next play's
        // player sits at index 5.
        sound.play("  ");
        idle();
        assertEquals(ShadowMediaPlayer.State.END, players.get(4).getState());

        play("file:///sdcard/e.mp3");
        sound.stop();
        idle();
        assertEquals(ShadowMediaPlayer.State.END, players.get(5).getState());
    }

    @Test
    public void playLooksUpOtherValuesAsSanitizedRawResources() {
        // Resources whose getIdentifier answers 42 only for raw "click_sound" and 0 for any other
        // name.
        Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                return name.equals("click_sound") && defType.equals("raw") ? 42 : 0;
            }
        };
        // Rebuilds the modules on a context that returns those resources, so sound looks names up
        // there.
        modules(new ReactApplicationContext(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        }));
        // An android.resource uri is played directly, without a name lookup.
        play("android.resource://" + app.getPackageName() + "/42");
        assertEquals(1, players.size());

        // Only raw "click_sound" resolves, so a started second player shows that
        // "sfx/Click-Sound!.MP3" was reduced to exactly that name.
        sound.play("sfx/Click-Sound!.MP3");
        idle();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        // A name that resolves to 0 creates no player, so the count stays at 2.
        sound.play("sfx/missing.mp3");
        idle();
        assertEquals(2, players.size());
    }

    @Test
    public void openPackageStartsTheLauncherActivity() {
        // Registers a MAIN/LAUNCHER activity for the package so that a launch intent for it can be
        // resolved.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName("com.example.game", "com.example.game.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        RecordingPromise opened = new RecordingPromise();
        runner.openPackage("com.example.game", opened);
        assertEquals(true, opened.value);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());
        // The test requires FLAG_ACTIVITY_NEW_TASK on the started intent.
        assertNotEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // An unknown package must reject with OPEN_FAILED and never resolve.
        RecordingPromise unknown = new RecordingPromise();
        runner.openPackage("com.example.none", unknown);
        assertEquals("OPEN_FAILED", unknown.code);
        assertNull(unknown.value);
    }

    @Test
    public void openDryRunVisualizerStartsTheRunnersActivity() {
        // Before the visualizer activity is registered, checkActivities makes the start throw, and
        // the call must reject with VISUALIZE_FAILED.
        RecordingPromise absent = new RecordingPromise();
        runner.openDryRunVisualizer("{}", absent);
        assertEquals("VISUALIZE_FAILED", absent.code);

        ComponentName visualizer = new ComponentName("com.cppcoderunner", "com.cppcoderunner.ui.dryrun.DryRunVisualizerActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(visualizer);
        RecordingPromise opened = new RecordingPromise();
        runner.openDryRunVisualizer("{\"steps\":[1]}", opened);
        assertEquals(true, opened.value);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(visualizer, started.getComponent());
        // The trace string is passed through unchanged as the trace_json extra.
        assertEquals("{\"steps\":[1]}", started.getStringExtra("trace_json"));
    }

    @Test
    public void isPackageInstalledAnswersForKnownAndUnknownPackages() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.cppcoderunner";
        // Only an installed PackageInfo answers true; any other name resolves false instead of
        // rejecting.
        shadowOf(app.getPackageManager()).installPackage(info);
        RecordingPromise installed = new RecordingPromise();
        runner.isPackageInstalled("com.cppcoderunner", installed);
        assertEquals(true, installed.value);
        RecordingPromise unknown = new RecordingPromise();
        runner.isPackageInstalled("com.example.none", unknown);
        assertEquals(false, unknown.value);
    }
}
