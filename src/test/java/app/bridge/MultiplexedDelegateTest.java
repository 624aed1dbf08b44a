/*
 * Checks MultiplexedDelegate against many unrelated targets, most of them passed with kind 0, and
 * a few constructors that build their own target. Each test sets up a target under Robolectric,
 * calls one delegate method, and reads the effect through the calls list. Anonymous listeners,
 * menus, fragments, services and proxies add strings or objects to that list in the order they are
 * reached. Native graphics mode lets the image test compress a real JPEG. Tests that reuse calls
 * clear it between cases, and a static feature set is reset in a finally block.
 */
package app.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuHostHelper;
import androidx.core.view.u_2;

import animation.CompositionResult;
import camera.CaptureType;
import camera.MutableConfig;
import camera.UseCaseConfig;
import capture.CaptureUseCase;
import com.facebook.imagepipeline.producers.P_2;
import com.facebook.imagepipeline.producers.ProducerListener;
import com.facebook.imagepipeline.producers.ResizeAndRotateProducer;
import com.facebook.imagepipeline.producers.S_2;
import com.facebook.imagepipeline.producers.c_2;
import com.facebook.imagepipeline.producers.d_2;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.android.gms.internal.ads.Ad;
import com.google.android.gms.internal.ads.C6_2;
import com.google.android.gms.internal.ads.Dd;
import com.google.android.gms.internal.ads.Ja;
import com.google.android.gms.internal.ads.md;
import com.google.android.gms.internal.ads.pd;
import com.google.android.gms.internal.ads.yd;
import concurrent.Completer;
import features.ReplyProxy;
import features.WebFeatures;
import fragment.FragmentController;
import fragment.FragmentMenuProvider;
import fragment.HostedFragment;
import fragment.LaunchedIntentSender;
import futures.ListFuture;
import images.EncodedImage;
import input.PlatformContentInfo;
import io.invertase.googlemobileads.i_2;
import jobs.MultiplexedSupplier;
import maps.ExtraMap;
import memory.BitmapCounter;
import memory.BufferPool;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuModel;
import menu.ShownMenuInfo;
import messaging.WebMessageData;
import notifications.StoredNotification;
import options.ResizeOptions;
import options.RotationOptions;
import outcomes.TranscodeResult;
import parsing.JsonIoException;
import recycler.LayoutManager;
import recycler.LayoutParams;
import references.SharedReference;
import registry.Registry;
import requests.ImageRequest;
import result.ActivityResultData;
import scheduling.NotificationScheduler;
import session.SessionState;
import shared.RewardItem;
import shared.VerificationOptions;
import sharing.StreamSharing;
import sharing.StreamSharingConfig;
import support.MultiplexedHandler;
import targets.TargetConfig;
import tasks.Registration;
import transcoding.ImageTranscoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiplexedDelegateTest {
    /**
     * Never assigned. Only its declared generic type, an EnumMap keyed by Thread.State, is read,
     * to give construct a concrete enum key class.
     */
    private EnumMap<Thread.State, String> enumMap;
    /**
     * The wildcard key names no enum class, so construct has no key type to build with.
     */
    private EnumMap<?, String> wildcardMap;
    /**
     * Effects are recorded in the order they happen, so list equality checks both which callbacks
     * ran and their sequence.
     */
    private final List<Object> calls = new ArrayList<>();

    /**
     * Counts the buffers still borrowed: get adds one and release takes one away. A count of zero
     * after several transcodes means every buffer taken was given back.
     */
    private static final class CountingPool extends BufferPool {
        int out;

        CountingPool() {
            super(16, 64);
        }

        @Override
        public synchronized byte[] get(int size) {
            out++;
            return super.get(size);
        }

        @Override
        public synchronized void release(byte[] buffer) {
            out--;
            super.release(buffer);
        }
    }

    /** Transcodes through a transcoder that copies the bytes and reports the given result. */
    private void transcode(int result, int status, CountingPool pool) {
        // A negative result stands for a missing image: B then receives null and the fake
        // transcoder is never reached. The status is passed to B unchanged.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real 4x2 JPEG is compressed so the image can report format image/jpeg and width 4 in
        // the consumer's log line.
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        EncodedImage image = new EncodedImage(SharedReference.of(jpeg.toByteArray()));
        ImageTranscoder transcoder = new ImageTranscoder() {
            @Override
            public TranscodeResult transcode(EncodedImage in, OutputStream out, ResizeOptions resize,
                    RotationOptions rotation, int sampleSize) throws java.io.IOException {
                // Writes the input bytes back unchanged, so the output still decodes as the same
                // 4x2 JPEG.
                out.write(jpeg.toByteArray());
                return new TranscodeResult(result);
            }

            @Override
            public String getIdentifier() {
                return "copy";
            }
        };
        // Logs producer events as text: start with the producer name, success with the transcoder
        // id and original size as width x height, failure with the error message.
        ProducerListener listener = new ProducerListener() {
            @Override
            public void c(P_2 context, String name) {
                calls.add("start " + name);
            }

            @Override
            public void i(P_2 context, String name, ExtraMap extras) {
                calls.add("success " + extras.get("Transcoder id") + " " + extras.get("Original size"));
            }

            @Override
            public void k(P_2 context, String name, Throwable error, ExtraMap extras) {
                calls.add("failure " + error.getMessage());
            }
        };
        // Logs each delivered result with its status and either "null" or the image's format and
        // width. An error is logged as the bare word error.
        c_2 consumer = new c_2() {
            @Override
            public void g(int status, EncodedImage image) {
                calls.add("result " + status + (image == null ? " null" : " " + image.format + " " + image.width));
            }

            @Override
            public void e(Throwable error) {
                calls.add("error");
            }
        };
        // Asks for a 2x1 resize with rotation option 0 for the 4x2 source.
        d_2 context = new d_2(new ImageRequest(new ResizeOptions(2, 1), new RotationOptions(0)), listener);
        // The factory lambda ignores format and resizing and always returns the copying
        // transcoder. The producer gets its buffers from the counting pool through a
        // MultiplexedSupplier.
        S_2 state = new S_2(consumer, true, (format, resizing) -> transcoder, context,
                new ResizeAndRotateProducer(new MultiplexedSupplier(pool)));
        new MultiplexedDelegate(0, state).B(result < 0 ? null : image, status);
    }

    /**
     * Runs five cases through the same pool, clearing calls between them. A successful copy logs
     * start, success with id "copy" and size 4x2, and then the result. Result 1 with status 0
     * still hands on the JPEG with status 0. Result 2 ends in a failure with the transcoding
     * message and an error to the consumer. With status 0 that failure path leaves exactly two
     * entries. A null image skips the producer and only logs "result 3 null".
     */
    @Test
    public void transcodesAndHandsOnTheImage() {
        CountingPool pool = new CountingPool();
        transcode(0, 1, pool);
        assertEquals(List.of("start ResizeAndRotateProducer", "success copy 4x2", "result 17 image/jpeg 4"), calls);
        calls.clear();
        transcode(1, 0, pool);
        assertEquals("result 0 image/jpeg 4", calls.get(2));
        calls.clear();
        transcode(2, 1, pool);
        assertEquals(List.of("start ResizeAndRotateProducer", "failure Error while transcoding the image", "error"), calls);
        calls.clear();
        transcode(2, 0, pool);
        assertEquals(2, calls.size());
        // Checked after four transcodes, including two failures, so buffers must be released on
        // the error paths too.
        assertEquals(0, pool.out);
        calls.clear();
        transcode(-1, 3, pool);
        assertEquals(List.of("result 3 null"), calls);
    }

    /**
     * The counter starts out holding exactly this one bitmap. Releasing it through the delegate
     * must bring the count and the byte total back to zero and recycle the bitmap.
     */
    @Test
    public void releaseDropsAndRecyclesTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        BitmapCounter counter = new BitmapCounter();
        counter.count = 1;
        counter.size = bitmap.getAllocationByteCount();
        new MultiplexedDelegate(0, counter).release(bitmap);
        assertEquals(0, counter.count);
        assertEquals(0, counter.size);
        assertTrue(bitmap.isRecycled());
    }

    /**
     * Bounds include padding, decor insets and margins. The parent runs from left padding 16 to
     * 1080 - 16 = 1064. A child laid out at 20..300 starts at 20 - 6 margin - 4 inset = 10 and
     * ends at 300 + 12 margin + 8 inset = 320.
     */
    @Test
    public void listBoundsCountPaddingInsetsAndMargins() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ViewGroup list = new ViewGroup(activity) {
            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
            }
        };
        list.setPadding(16, 0, 16, 0);
        LayoutParams params = new LayoutParams(280, 50);
        params.setMargins(6, 0, 12, 0);
        // Decor insets are set by hand here. They count toward the child's bounds in the same way
        // as the margins.
        params.decorInsets.set(4, 0, 8, 0);
        View child = new View(activity);
        list.addView(child, params);
        list.layout(0, 0, 1080, 100);
        child.layout(20, 0, 300, 50);
        MultiplexedDelegate bounds = new MultiplexedDelegate(0, new LayoutManager(list));
        assertEquals(16, bounds.getParentStart());
        assertEquals(1064, bounds.getParentEnd());
        assertSame(child, bounds.getChildAt(0));
        assertEquals(10, bounds.getChildStart(child));
        assertEquals(320, bounds.getChildEnd(child));
    }

    /**
     * A fake menu that logs close and performItemAction with its own name, so the log shows which
     * shown menu was closed or acted on.
     */
    private MenuModel menu(String name) {
        return new MenuModel() {
            @Override
            public void close() {
                calls.add("close " + name);
            }

            @Override
            public void performItemAction(MenuEntry item) {
                calls.add("perform " + name);
            }
        };
    }

    /**
     * A fake item with only the two flags the hover logic reads.
     */
    private static MenuEntry item(boolean enabled, boolean subMenu) {
        return new MenuEntry() {
            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public boolean hasSubMenu() {
                return subMenu;
            }
        };
    }

    /**
     * Two menus are shown, first below second. The callback posted in advance stands for a pending
     * open task, and hovering must remove it. The new task runs only after a 200 ms delay: nothing
     * has happened at 199 ms, and at 200 ms the later menu is closed and the hovered item is
     * performed. Hovering an item with no submenu in the last menu does nothing. A menu that is
     * not shown schedules nothing, and an exit right after an enter leaves the handler empty.
     */
    @Test
    public void hoverSchedulesTheOpenTaskAndExitCancelsIt() {
        CascadingPopup popup = new CascadingPopup();
        MenuModel first = menu("first");
        MenuModel second = menu("second");
        popup.shownMenus.add(new ShownMenuInfo(first));
        popup.shownMenus.add(new ShownMenuInfo(second));
        MultiplexedDelegate hover = new MultiplexedDelegate(0, popup);
        Runnable pending = () -> calls.add("pending");
        popup.handler.post(pending);

        hover.onItemHoverEnter(first, item(true, true));
        assertFalse(popup.handler.hasCallbacks(pending));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("close second", "perform first"), calls);

        calls.clear();
        hover.onItemHoverEnter(second, item(true, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(calls.isEmpty());
        hover.onItemHoverEnter(menu("hidden"), item(true, true));
        assertFalse(popup.handler.hasMessagesOrCallbacks());
        hover.onItemHoverEnter(first, item(true, true));
        hover.onItemHoverExit(first, item(true, true));
        assertFalse(popup.handler.hasMessagesOrCallbacks());
    }

    @Test
    public void toolbarMenuIsPreparedUnlessTheOverflowShows() {
        // A one-element array lets the lambda read the flag after the test changes it.
        boolean[] overflowShowing = {false};
        Toolbar toolbar = new Toolbar();
        toolbar.q = new ActionMenuView();
        toolbar.q.z0 = () -> overflowShowing[0];
        toolbar.M0 = new MenuHostHelper();
        FragmentController fragments = new FragmentController();
        // The fragment logs "prepare f" when its menu is prepared, so the log shows whether menus
        // were prepared.
        fragments.store.fragments.put("f", fragment("f"));
        toolbar.M0.Y.add(new FragmentMenuProvider(fragments));
        toolbar.U0 = new MultiplexedHandler();
        toolbar.U0.target = new MenuCallback() {
            @Override
            public void onMenuModeChange(MenuModel menu) {
                calls.add("callback");
            }

            @Override
            public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
                return true;
            }
        };
        MultiplexedDelegate delegate = new MultiplexedDelegate(0, toolbar);
        // The first change, with the overflow hidden, prepares fragment menus and then calls the
        // callback. The second change, with the overflow showing, only calls the callback.
        delegate.onMenuModeChange(menu("m"));
        overflowShowing[0] = true;
        delegate.onMenuModeChange(menu("m"));
        assertEquals(List.of("prepare f", "callback", "callback"), calls);
        // Selection passes on the true that the callback returns.
        assertTrue(delegate.onMenuItemSelected(menu("m"), null));
    }

    /**
     * A fake fragment that logs each result as its name, request code, result code and intent
     * action, and each menu preparation as "prepare" with its name.
     */
    private HostedFragment fragment(String who) {
        return new HostedFragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                calls.add(who + " " + requestCode + " " + resultCode + " " + data.getAction());
            }

            @Override
            public void onPrepareMenu(MenuModel menu) {
                calls.add("prepare " + who);
            }
        };
    }

    /**
     * Pending senders are matched first in, first out, one for each result. r0 goes to b with
     * request 2. r1 meets the "gone" sender, whose fragment does not exist, and is dropped. r2
     * goes to a with request 1. r3 finds the queue empty. RESULT_OK shows up as -1. Each of the
     * two unmatched results writes one FragmentManager log.
     */
    @Test
    public void activityResultsMatchStartedSendersInOrder() {
        FragmentController fragments = new FragmentController();
        fragments.store.fragments.put("a", fragment("a"));
        fragments.store.fragments.put("b", fragment("b"));
        fragments.pendingIntentSenders.add(new LaunchedIntentSender("b", 2));
        fragments.pendingIntentSenders.add(new LaunchedIntentSender("gone", 3));
        fragments.pendingIntentSenders.add(new LaunchedIntentSender("a", 1));
        MultiplexedDelegate results = new MultiplexedDelegate(0, fragments);
        for (int i = 0; i < 4; i++) {
            results.onActivityResult(new ActivityResultData(Activity.RESULT_OK, new Intent("r" + i)));
        }
        assertEquals(List.of("b 2 -1 r0", "a 1 -1 r2"), calls);
        assertEquals(2, ShadowLog.getLogsForTag("FragmentManager").size());
    }

    /**
     * Covers several small targets. Kind 4 settles a Completer: success delivers a copy of the
     * list, so the later "b" does not appear. A TimeoutException fails the future. Any other
     * failure completes it with an empty list. A ListFuture accepts only one completer. A session
     * is marked finished, and an AtomicReference receives the registration. A pending value is
     * applied and cleared only when it equals the configured value. After that, a mismatch leaves
     * the current value at 5.
     */
    @Test
    public void futuresCompleteAndSessionsSettle() throws Exception {
        Completer listed = new Completer();
        List<String> source = new ArrayList<>(List.of("a"));
        new MultiplexedDelegate(4, listed).onSuccess(source);
        source.add("b");
        assertEquals(List.of("a"), listed.future.get());
        Completer timedOut = new Completer();
        new MultiplexedDelegate(4, timedOut).onFailure(new TimeoutException());
        assertThrows(ExecutionException.class, timedOut.future::get);
        Completer failed = new Completer();
        new MultiplexedDelegate(4, failed).onFailure(new IllegalStateException());
        assertEquals(List.of(), failed.future.get());

        ListFuture future = new ListFuture();
        MultiplexedDelegate resolver = new MultiplexedDelegate(0, future);
        resolver.attachCompleter(listed);
        assertSame(listed, future.completer);
        assertThrows(IllegalStateException.class, () -> resolver.attachCompleter(failed));

        SessionState session = new SessionState();
        session.inProgress = true;
        new MultiplexedDelegate(0, session).onComplete(null);
        assertFalse(session.inProgress);
        AtomicReference<Registration> stored = new AtomicReference<>();
        Registration registration = new Registration();
        new MultiplexedDelegate(0, stored).accept(registration);
        assertSame(registration, stored.get());

        CaptureUseCase useCase = new CaptureUseCase();
        MultiplexedDelegate refresher = new MultiplexedDelegate(0, useCase);
        useCase.configuredValue = 5;
        useCase.pendingValue.set(5);
        refresher.refreshPendingValue();
        assertEquals(5, useCase.currentValue());
        assertNull(useCase.pendingValue.get());
        useCase.configuredValue = 7;
        useCase.pendingValue.set(5);
        refresher.refreshPendingValue();
        assertEquals(5, useCase.currentValue());
    }

    /**
     * A parameterized EnumMap type whose key is a concrete enum lets construct build an EnumMap.
     * The raw class and the wildcard type name no key class and raise JsonIoException.
     */
    @Test
    public void constructBuildsEnumMapsOfClassKeysOnly() throws Exception {
        Object map = new MultiplexedDelegate(0, getClass().getDeclaredField("enumMap").getGenericType()).construct();
        assertTrue(map instanceof EnumMap);
        assertThrows(JsonIoException.class, () -> new MultiplexedDelegate(0, EnumMap.class).construct());
        assertThrows(JsonIoException.class,
                () -> new MultiplexedDelegate(0, getClass().getDeclaredField("wildcardMap").getGenericType()).construct());
    }

    /**
     * Only topChange is in the map given to the UI manager module. The second call uses a name
     * outside that map.
     */
    @Test
    public void eventNamesResolveThroughTheUiManager() {
        MultiplexedDelegate names = new MultiplexedDelegate(0, new UIManagerModule(Map.of("topChange", "onChange")));
        assertEquals("onChange", names.A("topChange"));
        assertEquals("topPress", names.A("topPress"));
    }

    /**
     * These constructors choose their target from the argument type. A View is wrapped in a u_2. A
     * content uri with a description makes a PlatformContentInfo. The ints 25 and 29 make a
     * Registry and a LinkedHashSet, 3 makes no target, and a supplier lambda makes a
     * MultiplexedHelper of kind 11.
     */
    @Test
    public void constructorsBuildTheirOwnTargets() {
        View view = new View(Robolectric.setupActivity(Activity.class));
        assertSame(view, ((u_2) new MultiplexedDelegate(view).target).Y);
        Uri content = Uri.parse("content://media/image");
        ClipDescription description = new ClipDescription("image", new String[]{"image/png"});
        PlatformContentInfo info = (PlatformContentInfo) new MultiplexedDelegate(content, description, null).target;
        assertEquals(content, info.info.getContentUri());
        assertTrue(new MultiplexedDelegate(25).target instanceof Registry);
        assertTrue(new MultiplexedDelegate(29).target instanceof LinkedHashSet);
        assertNull(new MultiplexedDelegate(3).target);
        MultiplexedHelper cache = (MultiplexedHelper) new MultiplexedDelegate(() -> null).target;
        assertEquals(11, cache.kind);
    }

    /**
     * A fake service whose j returns the given item or throws RemoteException, and whose w1 logs
     * the userId and customData it receives.
     */
    private pd service(md item, boolean fails) {
        return new pd() {
            @Override
            public md j() throws RemoteException {
                if (fails) {
                    throw new RemoteException("gone");
                }
                return item;
            }

            @Override
            public void w1(Ad options) {
                calls.add(options.userId + " " + options.customData);
            }
        };
    }

    /**
     * An item from the service gives its type and amount, for both yd and Dd targets. No service,
     * a null item and a RemoteException all fall back to the shared DEFAULT_REWARD instance. A
     * C6_2 target is rejected with IllegalStateException.
     */
    @Test
    public void rewardItemComesFromTheServiceOrDefaults() {
        yd rewarded = new yd();
        rewarded.a = service(new md("coins", 5), false);
        RewardItem item = new MultiplexedDelegate(0, rewarded).getRewardItem();
        assertEquals("coins", item.getType());
        assertEquals(5, item.getAmount());
        Dd interstitial = new Dd();
        interstitial.a = service(new md("gems", 2), false);
        assertEquals(2, new MultiplexedDelegate(0, interstitial).getRewardItem().getAmount());

        assertSame(RewardItem.DEFAULT_REWARD, new MultiplexedDelegate(0, new yd()).getRewardItem());
        rewarded.a = service(null, false);
        assertSame(RewardItem.DEFAULT_REWARD, new MultiplexedDelegate(0, rewarded).getRewardItem());
        interstitial.a = service(null, true);
        assertSame(RewardItem.DEFAULT_REWARD, new MultiplexedDelegate(0, interstitial).getRewardItem());
        assertThrows(IllegalStateException.class, () -> new MultiplexedDelegate(0, new C6_2()).getRewardItem());
    }

    /**
     * The same listener ends up in the q field of the three ad objects. For the Ja target, the
     * lambda in c receives an object whose q is the listener. When that lambda throws
     * RemoteException, the error is logged once under the Ads tag instead of being thrown.
     */
    @Test
    public void contentCallbackReachesEachAdKind() {
        i_2 listener = new i_2() {
        };
        C6_2 appOpen = new C6_2();
        yd rewarded = new yd();
        Dd interstitialRewarded = new Dd();
        for (Object ad : new Object[]{appOpen, rewarded, interstitialRewarded}) {
            new MultiplexedDelegate(0, ad).setContentCallback(listener);
        }
        assertSame(listener, appOpen.b.q);
        assertSame(listener, rewarded.c.q);
        assertSame(listener, interstitialRewarded.c.q);

        Ja interstitial = new Ja();
        interstitial.c = adapter -> calls.add(adapter.q);
        new MultiplexedDelegate(0, interstitial).setContentCallback(listener);
        assertEquals(List.of(listener), calls);
        interstitial.c = adapter -> {
            throw new RemoteException("gone");
        };
        new MultiplexedDelegate(0, interstitial).setContentCallback(listener);
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    /**
     * Options sent before any service is set are dropped. After a service is set they reach its
     * w1, so the log holds a single entry.
     */
    @Test
    public void verificationOptionsReachTheService() {
        yd rewarded = new yd();
        new MultiplexedDelegate(0, rewarded).setVerificationOptions(new VerificationOptions("u1", "data"));
        rewarded.a = service(null, false);
        new MultiplexedDelegate(0, rewarded).setVerificationOptions(new VerificationOptions("u1", "data"));
        assertEquals(List.of("u1 data"), calls);
    }

    /**
     * Building from a config fills in the capture type, the target class, and a target name made
     * of StreamSharing's canonical name and a dash. getUseCaseConfig returns a separate snapshot:
     * a later rename shows in the mutable config but not in the copy. Building again keeps a name
     * that is already set. A config that names another target class is rejected with
     * IllegalArgumentException.
     */
    @Test
    public void streamSharingConfigIsSetUpOnce() {
        MutableConfig config = new MutableConfig();
        MultiplexedDelegate builder = new MultiplexedDelegate(config);
        assertEquals(CaptureType.STREAM_SHARING, config.retrieveOption(UseCaseConfig.CAPTURE_TYPE));
        assertEquals(StreamSharing.class, config.retrieveOption(TargetConfig.TARGET_CLASS));
        assertTrue(((String) config.retrieveOption(TargetConfig.TARGET_NAME)).startsWith(StreamSharing.class.getCanonicalName() + "-"));
        assertSame(config, builder.getConfig());
        assertSame(config, builder.getMutableConfig());
        StreamSharingConfig copy = (StreamSharingConfig) builder.getUseCaseConfig();
        config.insertOption(TargetConfig.TARGET_NAME, "renamed");
        new MultiplexedDelegate(config);
        assertEquals("renamed", config.retrieveOption(TargetConfig.TARGET_NAME));
        assertFalse("renamed".equals(copy.retrieveOption(TargetConfig.TARGET_NAME)));

        MutableConfig other = new MutableConfig();
        other.insertOption(TargetConfig.TARGET_CLASS, String.class);
        assertThrows(IllegalArgumentException.class, () -> new MultiplexedDelegate(other));
    }

    /**
     * Builds the message as dynamic proxies. The payload reports the given type, the text "hi" and
     * the bytes {1, 2}. The message has one port and answers "legacy" to every other call. The
     * reply proxy logs the class of whatever its Callable argument produces, and the listener logs
     * each data object it receives.
     */
    private void post(int type) {
        InvocationHandler payload = (proxy, method, args) -> switch (method.getName()) {
            case "getType" -> type;
            case "getAsString" -> "hi";
            default -> new byte[]{1, 2};
        };
        InvocationHandler message = (proxy, method, args) -> switch (method.getName()) {
            case "getPorts" -> new InvocationHandler[]{(p, m, a) -> null};
            case "getMessagePayload" -> payload;
            default -> "legacy";
        };
        InvocationHandler replyProxy = (proxy, method, args) -> {
            calls.add(((Callable<?>) args[0]).call().getClass());
            return null;
        };
        new MultiplexedDelegate(0, (messaging.MessageListener) (data, origin) -> calls.add(data))
                .onPostMessage(null, message, null, true, replyProxy);
    }

    /**
     * Without the MESSAGE_PAYLOAD feature the message's own text, "legacy", is used. With the
     * feature, type 0 gives text "hi", and type 1 gives an array buffer with no text and a port.
     * Type 2 adds no entries, since 2 + 2 + 2 + 0 = 6. The feature set is static, so it is cleared
     * in finally to keep other tests from seeing it.
     */
    @Test
    public void webMessagesReachTheListener() {
        post(0);
        assertEquals("legacy", ((WebMessageData) calls.get(1)).text);
        WebFeatures.PROVIDER_FEATURES.add("MESSAGE_PAYLOAD");
        try {
            post(0);
            post(1);
            post(2);
        } finally {
            WebFeatures.PROVIDER_FEATURES.clear();
        }
        assertEquals(6, calls.size());
        assertEquals(ReplyProxy.class, calls.get(2));
        assertEquals("hi", ((WebMessageData) calls.get(3)).text);
        WebMessageData buffer = (WebMessageData) calls.get(5);
        assertEquals(1, buffer.type);
        assertNull(buffer.text);
        assertArrayEquals(new byte[]{1, 2}, buffer.arrayBuffer);
        assertNotNull(buffer.ports[0].portBoundary);
        // The feature list is fixed and in this order, whatever the target, here null.
        assertEquals(Arrays.asList("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"),
                Arrays.asList(new MultiplexedDelegate(0, null).getSupportedFeatures()));
    }

    @Test
    public void animationsParseFromJsonGzipAndZipThroughTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "anim");
        MultiplexedDelegate cache = new MultiplexedDelegate(() -> dir);
        byte[] json = "{\"v\":\"5\"}".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
            out.write(json);
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("anim.json"));
            out.write(json);
        }

        CompositionResult plain = cache.parseLottieComposition(app, "https://h/a.json", new ByteArrayInputStream(json), null, null);
        assertEquals("5", ((JSONObject) plain.value).getString("v"));
        CompositionResult gz = cache.parseLottieComposition(app, "https://h/a.tgs", new ByteArrayInputStream(gzip.toByteArray()), "text/plain", null);
        assertEquals("5", ((JSONObject) gz.value).getString("v"));
        CompositionResult zipped = cache.parseLottieComposition(app, "https://h/a", new ByteArrayInputStream(zip.toByteArray()), "application/zip", null);
        assertEquals("5", ((JSONObject) zipped.value).getString("v"));

        String url = "https://h/b.lottie?v=2";
        CompositionResult cached = cache.parseLottieComposition(app, url, new ByteArrayInputStream(zip.toByteArray()), "text/plain", "key");
        assertEquals("5", ((JSONObject) cached.value).getString("v"));
        assertTrue(new File(dir, MultiplexedHelper.filenameForUrl(url, FileExtension.ZIP, false)).isFile());
        assertFalse(new File(dir, MultiplexedHelper.filenameForUrl(url, FileExtension.ZIP, true)).exists());

        String bad = "https://h/bad.json";
        CompositionResult failed = cache.parseLottieComposition(app, bad, new ByteArrayInputStream(new byte[]{'x'}), null, "key");
        assertNull(failed.value);
        assertTrue(new File(dir, MultiplexedHelper.filenameForUrl(bad, FileExtension.JSON, true)).isFile());
    }

    /**
     * Flattens a bundle into the byte form that StoredNotification holds.
     */
    private static byte[] marshall(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Encodes the three trigger fields the scheduler reads: type, timestamp and alarmEnabled.
     */
    private static byte[] trigger(int type, long timestamp, boolean alarm) {
        Bundle trigger = new Bundle();
        trigger.putInt("type", type);
        trigger.putLong("timestamp", timestamp);
        trigger.putBoolean("alarmEnabled", alarm);
        return marshall(trigger);
    }

    /**
     * Five stored entries, only the first of which is complete. The others lack notification data,
     * lack a trigger, use trigger type 1, or have alarms off. So exactly one alarm is set, at the
     * first trigger's timestamp of 5000.
     */
    @Test
    public void storedNotificationsGetAlarmsAtTheirTimestamps() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle notification = new Bundle();
        notification.putString("id", "n1");
        byte[] data = marshall(notification);
        new MultiplexedDelegate(0, new NotificationScheduler(app)).onSuccess(List.of(
                new StoredNotification(data, trigger(0, 5000L, true)),
                new StoredNotification(null, trigger(0, 6000L, true)),
                new StoredNotification(data, null),
                new StoredNotification(data, trigger(1, 7000L, true)),
                new StoredNotification(data, trigger(0, 8000L, false))));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(5000L, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
    }
}
