/*
 * Drives the package end to end as a manual example and prints each outcome. Modules are found by
 * their registered names and invoked through reflection, with the main looper flushed after each
 * call. Then the glass view is built, props parsed from a system property are applied by matching
 * @ViewProp names, and the view is laid out in an activity. Finally the whole window is written to
 * a PNG. Activities started by the runner are popped and printed after each runner call.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.VibratorManager;
import android.view.View;
import android.widget.FrameLayout;

import com.beldevik.BeldevikPackage;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import viewprops.ViewProp;

/**
 * Does React Native's part: asks BeldevikPackage for its modules and view manager and calls them
 * as JS would. Options: -Dsound, -Dpkg, -Dtrace, -Dglass="name=value;...", -Dsize=WxH.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stands in for the JS side of a promise, printing the call label with either the resolved
     * value or the reject code and message.
     */
    private static Promise printing(String call) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println(call + " -> resolved " + value);
            }

            @Override
            public void reject(String code, String message, Throwable throwable) {
                System.out.println(call + " -> rejected " + code + ": " + message);
            }
        };
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Application app = activity.getApplication();
        // A device throws when no activity matches an intent.
        shadowOf(app).checkActivities(true);
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        BeldevikPackage beldevik = new BeldevikPackage();
        Map<String, Object> modules = new HashMap<>();
        // Keys each module by getName(), which the lookups below must match exactly; two modules
        // sharing a name would leave only the last.
        for (ReactContextBaseJavaModule module : beldevik.createNativeModules(reactContext)) {
            modules.put(module.getName(), module);
        }

        Object haptics = modules.get("BeldevikHaptics");
        ShadowVibrator vibrator = shadowOf(app.getSystemService(VibratorManager.class).getDefaultVibrator());
        for (String call : new String[]{"selection", "light"}) {
            // Calls the no-argument method by name, then prints ShadowVibrator's static effect
            // record and the attributes of the last vibration.
            haptics.getClass().getMethod(call).invoke(haptics);
            idle();
            System.out.println("haptics." + call + "() -> effect "
                    + ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments") + ", "
                    + vibrator.getVibrationAttributesFromLastVibration());
        }

        String sound = System.getProperty("sound", "file:///sdcard/click.mp3");
        // The device has the media of a uri; a raw resource name is looked up in the app.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(sound)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The listener keeps only the last created player; it stays null if play made none, which
        // the prints report as no player.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        Object soundFx = modules.get("BeldevikSoundFx");
        soundFx.getClass().getMethod("play", String.class).invoke(soundFx, sound);
        idle();
        System.out.println("sound.play(" + sound + ") -> " + (player[0] == null ? "no player" : player[0].getState()));
        soundFx.getClass().getMethod("stop").invoke(soundFx);
        idle();
        System.out.println("sound.stop() -> " + (player[0] == null ? "no player" : player[0].getState()));

        Object runner = modules.get("BeldevikCppRunner");
        // Both runner targets can be overridden; the defaults are this app's own package and an
        // empty step list.
        String pkg = System.getProperty("pkg", app.getPackageName());
        String trace = System.getProperty("trace", "{\"steps\":[]}");
        runner.getClass().getMethod("isPackageInstalled", String.class, Promise.class)
                .invoke(runner, pkg, printing("runner.isPackageInstalled(" + pkg + ")"));
        runner.getClass().getMethod("openPackage", String.class, Promise.class)
                .invoke(runner, pkg, printing("runner.openPackage(" + pkg + ")"));
        // Pops any intent that openPackage started, so the next printStarted sees only the
        // visualizer's.
        printStarted(app);
        runner.getClass().getMethod("openDryRunVisualizer", String.class, Promise.class)
                .invoke(runner, trace, printing("runner.openDryRunVisualizer(" + trace + ")"));
        printStarted(app);

        // Index 0 is taken as the glass manager, as in the view tests.
        ViewGroupManager manager = beldevik.createViewManagers(reactContext).get(0);
        View glass = manager.createViewInstance(new ThemedReactContext(reactContext, activity));
        String props = System.getProperty("glass", "tier=snapshot;tint=light;cornerRadius=20");
        // Each ';'-separated entry must contain '='; the name is trimmed, the value is passed
        // untrimmed, and blank entries are skipped.
        for (String prop : props.split(";")) {
            if (!prop.isBlank()) {
                applyProp(manager, glass, prop.substring(0, prop.indexOf('=')).trim(), prop.substring(prop.indexOf('=') + 1));
            }
        }
        // Width and height are pixels and must parse as integers.
        String[] size = System.getProperty("size", "300x160").split("x");
        FrameLayout root = new FrameLayout(activity);
        root.addView(glass, new FrameLayout.LayoutParams(Integer.parseInt(size[0]), Integer.parseInt(size[1])));
        activity.setContentView(root);
        // Idling lets layout run, and any scheduled snapshot capture happen, before the window is
        // drawn.
        idle();
        View window = activity.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(png));
        // The path is relative to the working directory, and the target folder must exist for
        // FileOutputStream to open it.
        File out = new File("target/glass.png");
        try (OutputStream stream = new FileOutputStream(out)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("glass " + manager.getName() + " -> background " + glass.getBackground().getClass().getSimpleName()
                + ", " + glass.getWidth() + "x" + glass.getHeight() + " px, window written to " + out);
    }

    /**
     * Pops the oldest recorded activity start and prints nothing when there is none.
     */
    private static void printStarted(Application app) {
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            System.out.println("  started " + started + " trace_json=" + started.getStringExtra("trace_json"));
        }
    }

    /** Calls the manager setter whose @ViewProp has that name, as React Native does. */
    private static void applyProp(ViewGroupManager manager, View view, String name, String value) throws Exception {
        // getMethods includes inherited public setters, so props declared on a superclass are
        // found too.
        for (Method method : manager.getClass().getMethods()) {
            ViewProp prop = method.getAnnotation(ViewProp.class);
            if (prop != null && prop.name().equals(name)) {
                // Parameter 1 is the value after the view; only boolean and float are converted,
                // and any other type receives the raw string, so a setter taking another type
                // makes invoke throw.
                Class<?> type = method.getParameterTypes()[1];
                Object arg = type == boolean.class ? (Object) Boolean.parseBoolean(value)
                        : type == float.class ? (Object) Float.parseFloat(value) : value;
                method.invoke(manager, view, arg);
                System.out.println("glass prop " + name + "=" + value);
                return;
            }
        }
        // Unknown names are reported and skipped instead of failing the run.
        System.out.println("glass prop " + name + ": no such prop");
    }
}
