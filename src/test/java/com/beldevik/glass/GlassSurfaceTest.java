/*
 * Checks the glass surface view made by BeldevikPackage's first view manager: a BlurView with a
 * BlurDrawable background and a RoundOutlineProvider. Views are built through the manager and
 * attached to a FrameLayout in a Robolectric activity at xhdpi. Idling the main looper lays them
 * out, and they are then inspected through their public fields or drawn into bitmaps with native
 * graphics. Manager setters are expected to refresh the drawable at once, while snapshot capture
 * is deferred to the main looper and tracked by captureScheduled, hasSnapshot and generation.
 */
package com.beldevik.glass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.os.Looper;
import android.widget.FrameLayout;

import app.blur.BlurDrawable;
import app.blur.BlurView;
import app.blur.RoundOutlineProvider;

import com.beldevik.BeldevikPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlassSurfaceTest {
    private Activity activity;
    private FrameLayout content;
    private GlassSurfaceManager manager;
    private ThemedReactContext themed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
        ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplication());
        // Index 0 is expected to be the GlassSurfaceManager; the cast fails otherwise.
        manager = (GlassSurfaceManager) new BeldevikPackage().createViewManagers(reactContext).get(0);
        themed = new ThemedReactContext(reactContext, activity);
    }

    /**
     * Adding the view and idling runs layout, so width, height and any size-based drawable state
     * are set before the caller looks.
     */
    private BlurView attach(BlurView view, int width, int height) {
        content.addView(view, new FrameLayout.LayoutParams(width, height));
        idle();
        return view;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BlurDrawable drawable(BlurView view) {
        return (BlurDrawable) view.getBackground();
    }

    /**
     * Draws the view, background included, into an ARGB bitmap of its laid-out size; the view must
     * already be laid out, since createBitmap rejects zero sizes.
     */
    private static Bitmap render(BlurView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void newSurfaceGetsFallbackDrawableWithDefaults() {
        // Before attachment the defaults are a fake tier, a dark bordered tint, 32 px corners and
        // no bottom inset.
        BlurView view = manager.createViewInstance(themed);
        BlurDrawable background = drawable(view);
        assertEquals("fake", view.tier);
        assertEquals("dark", background.tint);
        assertTrue(background.bordered);
        assertEquals(32f, background.topRadius, 0f);
        assertEquals(32f, background.bottomRadius, 0f);
        assertEquals(0f, background.bottomInset, 0f);
        assertTrue(view.getOutlineProvider() instanceof RoundOutlineProvider);

        // Once laid out at 400x200 in auto shadow mode, the bottom inset becomes 6 px and the
        // outline takes the 32 px radius.
        attach(view, 400, 200);
        assertEquals(6f, drawable(view).bottomInset, 0f);
        Outline outline = new Outline();
        view.getOutlineProvider().getOutline(view, outline);
        assertEquals(32f, outline.getRadius(), 0f);
    }

    @Test
    public void propsReachTheViewAndRefreshIt() {
        BlurView view = attach(manager.createViewInstance(themed), 600, 300);
        // Null and blank values are expected to fall back to the defaults, and blank colors to
        // null.
        manager.setTier(view, null);
        manager.setTint(view, null);
        manager.setTintColor(view, "  ");
        manager.setFillColor(view, " ");
        assertEquals("fake", view.tier);
        assertEquals("dark", view.tint);
        assertNull(view.tintColor);
        assertNull(view.fillColor);

        // Radii are given in dp, so 4 becomes 8 px at xhdpi; a negative bottom radius falls back
        // to the corner radius, so 10 dp gives 20 px.
        manager.setBottomCornerRadius(view, 4f);
        assertEquals(8f, drawable(view).bottomRadius, 0f);
        manager.setCornerRadius(view, 10f);
        manager.setBottomCornerRadius(view, -1f);
        assertEquals(20f, drawable(view).bottomRadius, 0f);

        // The mode is trimmed and lowercased, and an unknown value becomes auto.
        manager.setDropShadowMode(view, " ALWAYS ");
        assertEquals("always", view.dropShadowMode);
        manager.setDropShadowMode(view, "sometimes");
        assertEquals("auto", view.dropShadowMode);

        manager.setBordered(view, false);
        // Without a border, an opaque red fill shows pure red at the centre; adding a blue tint
        // must shift that pixel toward blue.
        manager.setFillColor(view, "#ff0000");
        assertEquals(Color.RED, render(view).getPixel(300, 150));
        manager.setTintColor(view, "#0000ff");
        int washed = render(view).getPixel(300, 150);
        assertTrue(Color.blue(washed) > 0 && Color.red(washed) < 255);
    }

    @Test
    public void snapshotTiersCaptureOnTheMainLooper() {
        BlurView view = attach(manager.createViewInstance(themed), 300, 100);
        // Choosing the snapshot tier only schedules a capture; it runs on the next idle and yields
        // a bitmap of the view's size.
        manager.setTier(view, "snapshot");
        assertTrue(view.captureScheduled);
        idle();
        assertFalse(view.captureScheduled);
        assertTrue(view.hasSnapshot);
        assertEquals(300, view.snapshot.getWidth());
        assertEquals(100, view.snapshot.getHeight());
        assertNotNull(drawable(view));

        Bitmap first = view.snapshot;
        // A new size triggers a fresh capture and recycles the earlier bitmap.
        view.setLayoutParams(new FrameLayout.LayoutParams(200, 80));
        idle();
        assertTrue(first.isRecycled());
        assertEquals(200, view.snapshot.getWidth());
        assertEquals(80, view.snapshot.getHeight());

        Bitmap second = view.snapshot;
        // Switching to live recycles the snapshot at once; a later blur radius change captures
        // again on idle.
        manager.setTier(view, "live");
        assertTrue(second.isRecycled());
        assertFalse(view.hasSnapshot);
        manager.setBlurRadius(view, 20f);
        idle();
        assertTrue(view.hasSnapshot);

        manager.setTier(view, "snapshot");
        assertTrue(view.captureScheduled);
        // Detaching before the scheduled capture runs leaves no snapshot behind.
        content.removeView(view);
        idle();
        assertFalse(view.hasSnapshot);
        assertNull(view.snapshot);
    }

    @Test
    public void captureDrawsTheWindowAtTheViewsPlaceInIt() {
        BlurView view = attach(manager.createViewInstance(themed), 300, 100);
        // The translation and window top are set so that a wrong origin would show up as a wrong
        // shift.
        view.setTranslationX(40f);
        // The window sits away from the screen's origin, as a dialog does.
        ReflectionHelpers.setField(ReflectionHelpers.getField(view, "mAttachInfo"), "mWindowTop", 500);
        float[] shift = new float[9];
        // The passed root records the canvas matrix it is drawn with instead of drawing, and the
        // view's current generation is passed along.
        view.captureSnapshot(new FrameLayout(activity) {
            @Override
            public void draw(Canvas canvas) {
                canvas.getMatrix().getValues(shift);
            }
        }, view.generation);
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        // The canvas must be shifted by minus the view's window position, translation included, so
        // screen offsets such as the 500 px window top are not applied.
        assertEquals(-loc[0], shift[Matrix.MTRANS_X], 0f);
        assertEquals(-loc[1], shift[Matrix.MTRANS_Y], 0f);
    }

    @Test
    public void borderIsStrokedInsideTheBounds() {
        BlurView view = attach(manager.createViewInstance(themed), 400, 200);
        // With no shadow and a transparent fill, only the border can colour the top edge, so a
        // visible pixel at row 0 shows the stroke lies inside the bounds.
        manager.setDropShadowMode(view, "never");
        manager.setFillColor(view, "#00000000");
        Bitmap bordered = render(view);
        assertNotEquals(0, Color.alpha(bordered.getPixel(200, 0)));
        manager.setBordered(view, false);
        assertEquals(0, Color.alpha(render(view).getPixel(200, 0)));

        // A 6 px tall view with the shadow forced on has its whole height taken by the 6 px inset,
        // so nothing is drawn.
        BlurView flat = attach(manager.createViewInstance(themed), 400, 6);
        manager.setDropShadowMode(flat, "always");
        assertEquals(6f, drawable(flat).bottomInset, 0f);
        Bitmap empty = render(flat);
        assertTrue(empty.sameAs(Bitmap.createBitmap(400, 6, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void dropShadowFollowsItsMode() {
        // In auto mode the 400x240 surface gets the 6 px inset and the 600x242 one gets none; the
        // explicit modes override that either way.
        BlurView small = attach(manager.createViewInstance(themed), 400, 240);
        BlurView large = attach(manager.createViewInstance(themed), 600, 242);
        assertEquals(6f, drawable(small).bottomInset, 0f);
        assertEquals(0f, drawable(large).bottomInset, 0f);
        manager.setDropShadowMode(large, "always");
        manager.setDropShadowMode(small, "never");
        assertEquals(6f, drawable(large).bottomInset, 0f);
        assertEquals(0f, drawable(small).bottomInset, 0f);
    }

    @Test
    public void blurBitmapKeepsSizeAndTheCallersBitmap() {
        Bitmap source = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        // The result keeps the source's size, and the source is not recycled.
        Bitmap blurred = BlurView.blurBitmap(activity, source, 20f);
        assertEquals(100, blurred.getWidth());
        assertEquals(40, blurred.getHeight());
        assertFalse(source.isRecycled());

        // An immutable bitmap already at its scaled size comes back from createScaledBitmap itself.
        Bitmap pixel = Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888);
        // Even when scaling hands back the same object, the caller's bitmap must survive the blur.
        Bitmap blurredPixel = BlurView.blurBitmap(activity, pixel, 20f);
        assertEquals(1, blurredPixel.getWidth());
        assertFalse(pixel.isRecycled());
    }
}
