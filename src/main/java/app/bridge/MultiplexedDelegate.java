/*
 * Adapts one stored object to many unrelated callback interfaces: the constructor keeps a kind
 * number and a target, and each interface method casts target to the type it expects and then
 * forwards to it or runs its work on it. Among the interface methods only onSuccess and onFailure
 * read kind, splitting 4 from every other value; the rest depend on the delegate having been built
 * with a target of the matching type, or the cast throws ClassCastException. Several constructors
 * pick the target themselves by kind, by SDK level or by wrapping an argument, and the
 * MutableConfig constructor also writes options into the config it keeps. Beyond target no state
 * is shared between methods, so calls need no fixed order except where a target enforces one, as
 * attachCompleter does for its completer.
 */
package app.bridge;

import adclient.AdClient;
import adclient.ContentCallbackAdapter;

import adlog.AdLogger;

import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.u_2;

import animation.CompositionFactory;
import animation.CompositionResult;

import app.notifee.core.model.NotificationModel;

import callbacks.ValueCallback;

import camera.CaptureType;
import camera.Config;
import camera.ConfigBuilder;
import camera.ConfigHolder;
import camera.MutableConfig;
import camera.OptionsBundle;
import camera.UseCaseConfig;

import capture.CaptureUseCase;

import checks.StateChecks;

import com.facebook.imagepipeline.producers.A_2;
import com.facebook.imagepipeline.producers.P_2;
import com.facebook.imagepipeline.producers.S_2;
import com.facebook.imagepipeline.producers.c_2;
import com.facebook.imagepipeline.producers.d_2;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.d0_2;
import com.google.android.gms.internal.ads.Ad;
import com.google.android.gms.internal.ads.C6_2;
import com.google.android.gms.internal.ads.Dd;
import com.google.android.gms.internal.ads.Ja;
import com.google.android.gms.internal.ads.Nd;
import com.google.android.gms.internal.ads.md;
import com.google.android.gms.internal.ads.pd;
import com.google.android.gms.internal.ads.t5_2;
import com.google.android.gms.internal.ads.yd;

import compat.ContentInfoHolder;

import concurrent.Completer;
import concurrent.FutureResolver;

import events.Event;

import features.PeerFactory;
import features.ReplyProxy;
import features.WebFeatures;

import fetch.FetchOptions;

import formats.ImageFormats;

import fragment.FragmentController;
import fragment.FragmentMenuProvider;
import fragment.HostedFragment;
import fragment.LaunchedIntentSender;

import futures.FutureCallback;
import futures.ListFuture;

import images.EncodedImage;

import input.PlatformContentInfo;

import interstitial.FullScreenAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import jobs.MultiplexedSupplier;

import logging.AnimationLogger;

import maps.ExtraMap;

import memory.BitmapCounter;
import memory.BufferPool;
import memory.PooledOutputStream;

import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuModel;
import menu.ShownMenuInfo;

import messaging.MessageListener;
import messaging.WebMessageData;

import notifications.BundleUtils;
import notifications.StoredNotification;

import observers.EventObserver;
import observers.ObservedComponent;

import options.ResizeOptions;
import options.RotationOptions;

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface;
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;

import outcomes.TranscodeResult;

import parsing.JsonIoException;

import provider.ValueProvider;

import recycler.BoundsCallback;
import recycler.LayoutManager;
import recycler.LayoutParams;

import references.ResourceReleaser;
import references.SharedReference;

import reflection.ObjectFactory;

import registry.Registry;

import requests.ImageRequest;

import result.ActivityResultData;
import result.ResultCallback;

import rewards.DefaultRewardItem;

import scheduling.NotificationScheduler;

import session.SessionState;

import shared.MultiplexedRunnable;
import shared.RewardItem;
import shared.VerificationOptions;

import sharing.StreamSharing;
import sharing.StreamSharingConfig;

import support.MultiplexedHandler;

import targets.TargetConfig;

import tasks.CompletionListener;
import tasks.Registration;
import tasks.ResultConsumer;
import tasks.Task;

import transcoding.ImageTranscoder;
import transcoding.TranscoderFactory;

import triggers.TimestampTrigger;

import webkit.BoundaryCasts;

import widget.HoverCallback;
import widget.MenuListener;
import widget.OverflowPresenter;

public final class MultiplexedDelegate implements WebMessageListenerBoundaryInterface, FutureCallback, FutureResolver,
        ValueCallback, ConfigBuilder, ConfigHolder, EventObserver, ResultCallback, A_2, d0_2, ResourceReleaser,
        CompletionListener, ResultConsumer, ObjectFactory, MenuListener, BoundsCallback, HoverCallback, MenuCallback {
    // Selects which behaviour the shared callbacks run; target holds the object they act on.
    public final int kind;
    /**
     * Public and not final, so other code may replace it after construction; every method reads it
     * afresh at call time.
     */
    public Object target;

    /**
     * Stores both values as given; nothing here checks that target has the type the methods for
     * this kind will cast it to.
     */
    public MultiplexedDelegate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void ignoreError(Throwable error) {}

    /**
     * Resolves an event name through the UIManagerModule target's custom direct-event lookup.
     */
    @Override
    public String A(String name) {
        return ((UIManagerModule) target).resolveCustomDirectEventName(name);
    }

    /**
     * A null image is passed on as g(status, null) to the S_2 target's field b. Otherwise a
     * transcoder is chosen from the image format, the image is transcoded into a pooled stream,
     * and a new JPEG EncodedImage built from that buffer is delivered through g. Start, success
     * and failure are each reported on the context's field c under the same producer name.
     */
    @Override
    public void B(EncodedImage image, int status) {
        // Any throwable, including checked ones from transcoding or closing, reaches the outer
        // catch and is rethrown unchanged by sneakyThrow.
        try {
            ExtraMap extras = null;
            S_2 transformer = (S_2) target;
            if (image != null) {
                TranscoderFactory factory = transformer.d;
                image.ensureMetadata();
                ImageTranscoder transcoder = factory.createImageTranscoder(image.format, transformer.c);
                c_2 consumer = transformer.b;
                P_2 producerContext = transformer.e;
                d_2 baseContext = (d_2) producerContext;
                // The start call here, the success call i and the failure call k all pass the same
                // "ResizeAndRotateProducer" name, so the three strings must stay identical.
                baseContext.c.c(producerContext, "ResizeAndRotateProducer");
                ImageRequest request = baseContext.a;
                MultiplexedSupplier supplier = transformer.h.b;
                BufferPool pool = (BufferPool) supplier.value;
                // The output stream's starting size is taken from the pool's first bucket size.
                PooledOutputStream output = new PooledOutputStream(pool, pool.bucketSizes[0]);
                try {
                    ResizeOptions resizeOptions = request.resizeOptions;
                    RotationOptions rotationOptions = request.rotationOptions;
                    image.ensureMetadata();
                    TranscodeResult result = transcoder.transcode(image, output, resizeOptions, rotationOptions,
                            image.sampleSize);
                    int resultStatus = result.status;
                    // A result status of 2 is turned into an exception inside the try, so the
                    // catch below reports it through k and, when c_2.a(status) holds, through
                    // consumer.e.
                    if (resultStatus == 2) {
                        throw new RuntimeException("Error while transcoding the image");
                    }
                    // Assigned to the outer variable so that a failure after this point still
                    // passes these extras to k; if transcode itself throws, k receives null
                    // extras.
                    extras = transformer.m(image, request.rotationOptions, result, transcoder.getIdentifier());
                    SharedReference reference = SharedReference.of(output.toBuffer());
                    try {
                        EncodedImage transcoded = new EncodedImage(reference);
                        // The delivered image is labelled JPEG whatever the input format was.
                        transcoded.format = ImageFormats.JPEG;
                        try {
                            transcoded.parseMetadata();
                            baseContext.c.i(producerContext, "ResizeAndRotateProducer", extras);
                            // Any result status other than 1 sets bit 0x10 on the status passed
                            // on; for example status 1 with result status 0 is delivered as 0x11.
                            if (resultStatus != 1) {
                                status |= 0x10;
                            }
                            consumer.g(status, transcoded);
                        } finally {
                            // Closed in finally, once g has returned or thrown.
                            transcoded.close();
                        }
                    } catch (Throwable failure) {
                        SharedReference.closeSafely(reference);
                        throw failure;
                    }
                    reference.close();
                } catch (Exception e) {
                    baseContext.c.k(producerContext, "ResizeAndRotateProducer", e, extras);
                    // Errors reach consumer.e only when c_2.a(status) is true; otherwise they are
                    // reported solely through k.
                    if (c_2.a(status)) {
                        consumer.e(e);
                    }
                } finally {
                    // The pooled stream is closed on every path, whether transcoding succeeded or
                    // failed.
                    output.close();
                }
                // Returning here keeps the null-image delivery below for null images only.
                return;
            }
            transformer.b.g(status, null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Usable end edge of the parent: the layout manager's width minus its right padding; width
     * 1080 with padding 24 gives 1056.
     */
    @Override
    public int getParentEnd() {
        LayoutManager layoutManager = (LayoutManager) target;
        return layoutManager.width - layoutManager.getPaddingRight();
    }

    /**
     * Cancels only the delayed tasks that onItemHoverEnter posted with this menu as their token.
     */
    @Override
    public void onItemHoverExit(MenuModel menu, MenuEntry item) {
        ((CascadingPopup) target).handler.removeCallbacksAndMessages(menu);
    }

    /**
     * When there is no overflow presenter or its overflow menu is not showing, every
     * FragmentMenuProvider in toolbar.M0.Y has its fragment manager prepare this menu; the
     * toolbar's U0 callback, when set, is notified afterwards in every case.
     */
    @Override
    public void onMenuModeChange(MenuModel menu) {
        Toolbar toolbar = (Toolbar) target;
        OverflowPresenter presenter = toolbar.q.z0;
        if (presenter == null || !presenter.isOverflowMenuShowing()) {
            for (FragmentMenuProvider provider : toolbar.M0.Y) {
                provider.fragmentManager.dispatchPrepareMenu(menu);
            }
        }
        MultiplexedHandler callback = toolbar.U0;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }

    /**
     * getClass is called only for its side effect: a null target throws NullPointerException and a
     * target of another type throws ClassCastException.
     */
    @Override
    public void onAttached(Event event) {
        ((ObservedComponent) target).getClass();
    }

    @Override
    public View getChildAt(int index) {
        return ((LayoutManager) target).getChildAt(index);
    }

    @Override
    public void onItemHoverEnter(MenuModel menu, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) target;
        Handler handler = popup.handler;
        // A null token removes every pending callback and message on the handler, so any earlier
        // hover task, for any menu, is cancelled first.
        handler.removeCallbacksAndMessages(null);
        ArrayList<ShownMenuInfo> shownMenus = popup.shownMenus;
        int size = shownMenus.size();
        int index = 0;
        // Linear search for the shown entry whose menu is this exact instance; index becomes -1
        // when none matches.
        while (true) {
            if (index >= size) {
                index = -1;
                break;
            }
            if (menu == shownMenus.get(index).menu) {
                break;
            }
            index++;
        }
        // A menu not among the shown menus schedules nothing, although all pending tasks were
        // already cleared above.
        if (index == -1) {
            return;
        }
        // Picks the entry after the match, or null when the match is last; with three shown menus
        // a match at 1 gives entry 2, while a match at 2 gives null.
        index++;
        ShownMenuInfo next = index < shownMenus.size() ? shownMenus.get(index) : null;
        // The task is built with kind 14 and posted 200 ms ahead on the uptime clock, using the
        // menu as token so onItemHoverExit can cancel it.
        MultiplexedRunnable task = new MultiplexedRunnable(this, next, item, menu, 14, false);
        long uptime = SystemClock.uptimeMillis() + 200L;
        popup.handler.postAtTime(task, menu, uptime);
    }

    /**
     * Same null and type check on target as onAttached, with no further effect.
     */
    @Override
    public void onDetached(Event event) {
        ((ObservedComponent) target).getClass();
    }

    /**
     * End edge of a child including its decoration inset and right margin; right 300, inset 8 and
     * margin 16 give 324.
     */
    @Override
    public int getChildEnd(View view) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        ((LayoutManager) target).getClass();
        return view.getRight() + layoutParams.decorInsets.right + layoutParams.rightMargin;
    }

    /**
     * Builds an empty EnumMap from the Type held in target: it must be a ParameterizedType whose
     * first type argument is a Class, so a declared EnumMap<Color, String> yields new
     * EnumMap(Color.class). A raw type, or a key that is a type variable or wildcard, throws
     * JsonIoException.
     */
    @Override
    public Object construct() {
        Type type = (Type) target;
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIoException("Invalid EnumMap type: " + type.toString());
        }
        Type keyType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(keyType instanceof Class)) {
            throw new JsonIoException("Invalid EnumMap type: " + type.toString());
        }
        return new EnumMap<>((Class) keyType);
    }

    /**
     * Chooses a parser from content type and URL: any zip type or a path ending in .lottie is read
     * as a zip archive, any gzip type or .tgs as gzipped JSON, and everything else as plain JSON,
     * with a null content type treated as JSON. With a cacheKey, the stream is first written to a
     * temp file through the MultiplexedHelper target and parsed from that file with url as the
     * second argument; without one, the stream is parsed directly with null.
     */
    public CompositionResult parseLottieComposition(Context context, String url, InputStream stream,
            String contentType, String cacheKey) throws IOException {
        if (contentType == null) {
            contentType = "application/json";
        }
        boolean isZip = contentType.contains("application/zip");
        MultiplexedHelper fileCache = (MultiplexedHelper) target;
        FileExtension extension;
        CompositionResult result;
        // The query is cut at the first "?" before the extension test, so "anim.lottie?v=2" still
        // counts as a .lottie path.
        if (!isZip && !contentType.contains("application/x-zip") && !contentType.contains("application/x-zip-compressed")
                && !url.split("\\?")[0].endsWith(".lottie")) {
            if (!contentType.contains("application/gzip") && !contentType.contains("application/x-gzip")
                    && !url.split("\\?")[0].endsWith(".tgs")) {
                AnimationLogger.debug();
                extension = FileExtension.JSON;
                if (cacheKey != null) {
                    File cache = fileCache.writeTempCacheFile(url, stream, extension);
                    result = CompositionFactory.fromJsonStream(new FileInputStream(cache.getAbsolutePath()), url);
                } else {
                    result = CompositionFactory.fromJsonStream(stream, null);
                }
            } else {
                AnimationLogger.debug();
                extension = FileExtension.GZIP;
                if (cacheKey != null) {
                    File cache = fileCache.writeTempCacheFile(url, stream, extension);
                    result = CompositionFactory.fromJsonStream(new GZIPInputStream(new FileInputStream(cache)), url);
                } else {
                    result = CompositionFactory.fromJsonStream(new GZIPInputStream(stream), null);
                }
            }
        } else {
            AnimationLogger.debug();
            extension = FileExtension.ZIP;
            if (cacheKey != null) {
                File cache = fileCache.writeTempCacheFile(url, stream, extension);
                result = CompositionFactory.fromZipStream(context, new ZipInputStream(new FileInputStream(cache)), url);
            } else {
                result = CompositionFactory.fromZipStream(context, new ZipInputStream(stream), null);
            }
        }
        // The temp file is promoted only when caching was requested and parsing produced a value;
        // a failed parse leaves it under its temp name.
        if (cacheKey != null && result.value != null) {
            // The temp name is rebuilt with filenameForUrl using the same extension the file was
            // written with, then ".temp" is removed from the path to get the final cache file
            // name.
            String fileName = MultiplexedHelper.filenameForUrl(url, extension, true);
            File file = new File(fileCache.parentDir(), fileName);
            String absolutePath = file.getAbsolutePath().replace(".temp", "");
            File originalCacheFile = new File(absolutePath);
            boolean renamed = file.renameTo(originalCacheFile);
            AnimationLogger.debug();
            // A failed rename is only logged; the parsed result is still returned.
            if (!renamed) {
                AnimationLogger.warning("Unable to rename cache file " + file.getAbsolutePath() + " to "
                        + originalCacheFile.getAbsolutePath() + ".");
            }
        }
        return result;
    }

    /**
     * The target must be a yd or a Dd, or IllegalStateException is thrown. For either type, j is
     * called on the target's field a when it is set, and a non-null item is returned as new
     * t5_2(10, item); a null field, a null item or a logged RemoteException falls back to
     * RewardItem.DEFAULT_REWARD.
     */
    public RewardItem getRewardItem() {
        Object ad = target;
        boolean isRewarded = ad instanceof yd;
        DefaultRewardItem defaultReward = RewardItem.DEFAULT_REWARD;
        md item = null;
        if (isRewarded) {
            yd rewardedAd = (yd) ad;
            try {
                pd service = rewardedAd.a;
                if (service != null) {
                    item = service.j();
                }
                if (item != null) {
                    return new t5_2(10, item);
                }
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }
        } else {
            if (!(ad instanceof Dd)) {
                throw new IllegalStateException("Ad type not supported");
            }
            Dd interstitialRewardedAd = (Dd) ad;
            try {
                pd service = interstitialRewardedAd.a;
                if (service != null) {
                    item = service.j();
                }
                if (item != null) {
                    return new t5_2(10, item);
                }
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }
        }
        return defaultReward;
    }

    /**
     * Routes the listener by target type, testing C6_2 first: C6_2 stores it in b.q, yd and Dd
     * store it in c.q, and a FullScreenAd target is cast to Ja and its client c receives it
     * wrapped in ContentCallbackAdapter. A null client, a logged RemoteException or any other
     * target type leaves the listener unset without an error.
     */
    public void setContentCallback(io.invertase.googlemobileads.i_2 contentListener) {
        Object ad = target;
        if (ad instanceof C6_2) {
            ((C6_2) ad).b.q = contentListener;
            return;
        }
        if (ad instanceof FullScreenAd) {
            Ja interstitialAd = (Ja) ad;
            try {
                AdClient client = interstitialAd.c;
                if (client != null) {
                    client.setContentCallback(new ContentCallbackAdapter(contentListener));
                    return;
                }
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }
        } else {
            if (ad instanceof yd) {
                ((yd) ad).c.q = contentListener;
                return;
            }
            if (ad instanceof Dd) {
                ((Dd) ad).c.q = contentListener;
            }
        }
    }

    /**
     * options must not be null, because its fields are read before the type check. For a yd or Dd
     * target with a non-null field a, userId and customData are sent as new Ad(userId, customData)
     * through w1; other types and a null field do nothing, and a RemoteException is logged rather
     * than thrown.
     */
    public void setVerificationOptions(VerificationOptions options) {
        Object ad = target;
        boolean isRewarded = ad instanceof yd;
        String customData = options.customData;
        String userId = options.userId;
        if (isRewarded) {
            yd rewardedAd = (yd) ad;
            try {
                pd service = rewardedAd.a;
                if (service != null) {
                    service.w1(new Ad(userId, customData));
                }
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }
        } else if (ad instanceof Dd) {
            Dd interstitialRewardedAd = (Dd) ad;
            try {
                pd service = interstitialRewardedAd.a;
                if (service != null) {
                    service.w1(new Ad(userId, customData));
                }
            } catch (RemoteException e) {
                AdLogger.error("#007 Could not call remote method.", e);
            }
        }
    }

    /**
     * Takes and clears pendingValue while holding its monitor. applyValue runs only when a value
     * was pending and differs from currentValue(): pending 4 with current 3 applies it, while
     * pending 3 with current 3 only clears it.
     */
    public void refreshPendingValue() {
        CaptureUseCase useCase = (CaptureUseCase) target;
        synchronized (useCase.pendingValue) {
            Integer pending = useCase.pendingValue.getAndSet(null);
            if (pending != null) {
                if (pending.intValue() != useCase.currentValue()) {
                    useCase.applyValue();
                }
                return;
            }
        }
    }

    /**
     * Start edge of a child including its decoration inset and left margin; left 100, inset 4 and
     * margin 12 give 84.
     */
    @Override
    public int getChildStart(View view) {
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        ((LayoutManager) target).getClass();
        return view.getLeft() - layoutParams.decorInsets.left - layoutParams.leftMargin;
    }

    /**
     * Kind 4 completes the Completer target with a new ArrayList copied from the incoming list, so
     * later changes to that list do not reach the result. Any other kind treats the value as
     * stored notifications and reschedules them.
     */
    @Override
    public void onSuccess(Object value) {
        switch (kind) {
            case 4:
                {
                    List list = (List) value;
                    ArrayList copy = new ArrayList<>(list);
                    ((Completer) target).set(copy);
                    return;
                }
            default:
                // Entries without notification data or trigger data are skipped. Both byte arrays
                // are turned into bundles, and only triggers whose "type" converts to 0 and whose
                // alarmEnabled is true are passed to the static NotificationScheduler.schedule.
                for (StoredNotification entry : (List<StoredNotification>) value) {
                    ((NotificationScheduler) target).getClass();
                    byte[] notificationData = entry.notificationData;
                    if (notificationData != null) {
                        byte[] triggerData = entry.triggerData;
                        if (triggerData == null) {
                            continue;
                        }
                        Bundle triggerBundle = BundleUtils.toBundle(triggerData);
                        Bundle notificationBundle = BundleUtils.toBundle(notificationData);
                        NotificationModel model = new NotificationModel(notificationBundle);
                        if (BundleUtils.toInt(triggerBundle.get("type")) != 0) {
                            continue;
                        }
                        TimestampTrigger trigger = new TimestampTrigger(triggerBundle);
                        if (!trigger.alarmEnabled) {
                            continue;
                        }
                        NotificationScheduler.schedule(model, trigger);
                    }
                }
                return;
        }
    }

    /**
     * The counter is decreased before recycling, and recycle sits in finally so the bitmap is
     * recycled even if decrease throws.
     */
    @Override
    public void release(Object value) {
        Bitmap bitmap = (Bitmap) value;
        try {
            ((BitmapCounter) target).decrease(bitmap);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * The target must be an OptionsBundle for this cast to succeed.
     */
    @Override
    public Config getConfig() {
        return (OptionsBundle) target;
    }

    /**
     * These are the two feature names this listener declares to the WebView boundary layer.
     */
    @Override
    public String[] getSupportedFeatures() {
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    /**
     * For kind 4, only a TimeoutException fails the Completer; every other error completes it with
     * an empty list, so callers see an empty result rather than a failure. Every other kind
     * ignores failures.
     */
    @Override
    public void onFailure(Throwable error) {
        switch (kind) {
            case 4:
                {
                    boolean isTimeout = error instanceof TimeoutException;
                    Completer completer = (Completer) target;
                    if (isTimeout) {
                        completer.setException(error);
                    } else {
                        completer.set(Collections.EMPTY_LIST);
                    }
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Clears inProgress under the session's lock whatever the task's outcome; the task itself is
     * not inspected.
     */
    @Override
    public void onComplete(Task task) {
        SessionState state = (SessionState) target;
        synchronized (state.lock) {
            state.inProgress = false;
            return;
        }
    }

    /**
     * Same null and type check on target as onAttached, with no further effect.
     */
    @Override
    public void onChanged(Event event) {
        ((ObservedComponent) target).getClass();
    }

    /**
     * checkState is given whether the ListFuture target still lacks a completer, so a second
     * attach fails that check; otherwise the completer is stored and a label built from this
     * delegate's toString is returned.
     */
    @Override
    public Object attachCompleter(Completer completer) {
        ListFuture future = (ListFuture) target;
        StateChecks.checkState("The result can only set once!", future.completer == null);
        future.completer = completer;
        return "ListFuture[" + this + "]";
    }

    /**
     * Each incoming port is wrapped before the payload is read and travels with the message. With
     * the payload feature, type 0 is delivered as a string and type 1 as an array-buffer message
     * that keeps its bytes, with null text; a null buffer throws NullPointerException. Any other
     * type leaves data null, and the listener is not called. Without the feature, the legacy string
     * data is used.
     */
    @Override
    public void onPostMessage(WebView view, InvocationHandler message, Uri sourceOrigin, boolean isMainFrame,
            InvocationHandler replyProxy) {
        WebMessageBoundaryInterface messageBoundary = BoundaryCasts.cast(WebMessageBoundaryInterface.class, message);
        InvocationHandler[] invocationHandlers = messageBoundary.getPorts();
        MultiplexedHandler[] messagePorts = new MultiplexedHandler[invocationHandlers.length];
        for (int i = 0; i < invocationHandlers.length; i++) {
            InvocationHandler invocationHandler = invocationHandlers[i];
            MultiplexedHandler port = new MultiplexedHandler();
            port.portBoundary = BoundaryCasts.cast(WebMessagePortBoundaryInterface.class, invocationHandler);
            messagePorts[i] = port;
        }
        WebMessageData data;
        // The payload feature is checked on every message, so the path used follows the current
        // WebView support.
        if (WebFeatures.MESSAGE_PAYLOAD.isSupported()) {
            WebMessagePayloadBoundaryInterface payloadBoundary = BoundaryCasts.cast(
                    WebMessagePayloadBoundaryInterface.class, messageBoundary.getMessagePayload());
            int type = payloadBoundary.getType();
            if (type != 0) {
                if (type != 1) {
                    data = null;
                } else {
                    byte[] arrayBuffer = payloadBoundary.getAsArrayBuffer();
                    data = new WebMessageData();
                    Objects.requireNonNull(arrayBuffer);
                    data.text = null;
                    data.type = 1;
                    data.arrayBuffer = arrayBuffer;
                }
            } else {
                String text = payloadBoundary.getAsString();
                data = new WebMessageData(text);
            }
        } else {
            String text = messageBoundary.getData();
            data = new WebMessageData(text);
        }
        if (data != null) {
            data.ports = messagePorts;
            IsomorphicObjectBoundaryInterface jsReplyProxyBoundaryInterface = BoundaryCasts.cast(
                    JsReplyProxyBoundaryInterface.class, replyProxy);
            // The reply proxy peer is fetched or created through getOrCreatePeer before the
            // listener runs; the listener itself receives only the message data and the source
            // origin.
            ReplyProxy replyProxyPeer = (ReplyProxy) jsReplyProxyBoundaryInterface.getOrCreatePeer(
                    new PeerFactory(0, jsReplyProxyBoundaryInterface));
            ((MessageListener) target).onPostMessage(data, sourceOrigin);
        }
    }

    /**
     * Results are matched to senders in launch order: the oldest pending sender is polled, and it
     * is removed even when its fragment can no longer be found. A missing sender or an unknown
     * fragment id is logged and dropped; otherwise the sender's requestCode is passed to the
     * fragment with the result code and data.
     */
    @Override
    public void onActivityResult(Object value) {
        ActivityResultData activityResult = (ActivityResultData) value;
        FragmentController controller = (FragmentController) target;
        LaunchedIntentSender sender = controller.pendingIntentSenders.pollFirst();
        if (sender == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        Nd store = controller.store;
        String who = sender.who;
        HostedFragment hostedFragment = store.g(who);
        if (hostedFragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }
        int resultCode = activityResult.resultCode;
        hostedFragment.onActivityResult(sender.requestCode, resultCode, activityResult.data);
    }

    /**
     * Replaces whatever registration the AtomicReference target held before.
     */
    @Override
    public void accept(Registration registration) {
        ((AtomicReference) target).set(registration);
    }

    /**
     * Returns false when the toolbar's U0 callback is unset; otherwise the callback's answer is
     * returned.
     */
    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        MultiplexedHandler callback = ((Toolbar) target).U0;
        return callback != null && callback.onMenuItemSelected(menu, item);
    }

    @Override
    public MutableConfig getMutableConfig() {
        return (MutableConfig) target;
    }

    /**
     * Start edge of the parent is just the layout manager's left padding.
     */
    @Override
    public int getParentStart() {
        return ((LayoutManager) target).getPaddingLeft();
    }

    /**
     * A new StreamSharingConfig is built on every call from the MutableConfig target via
     * OptionsBundle.from.
     */
    @Override
    public UseCaseConfig getUseCaseConfig() {
        return new StreamSharingConfig(OptionsBundle.from((MutableConfig) target));
    }

    /**
     * Uses kind 24. The cast requires elements to be an AbstractCollection, which ArrayList and
     * LinkedList are; any other List implementation throws ClassCastException here.
     */
    public MultiplexedDelegate(List elements, List other) {
        this.kind = 24;
        this.target = (AbstractCollection) elements;
    }

    /**
     * Kind 25 gets a new Registry and kind 29 a new LinkedHashSet; every other kind leaves target
     * null, so methods that cast or call on it fail until target is assigned.
     */
    public MultiplexedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 25:
                this.target = new Registry();
                return;
            case 29:
                this.target = new LinkedHashSet<>();
                return;
            default:
                return;
        }
    }

    /**
     * Uses kind 13 and wraps the provider in a MultiplexedHelper built with 11.
     */
    public MultiplexedDelegate(ValueProvider delegate) {
        this.kind = 13;
        this.target = new MultiplexedHelper(11, delegate);
    }

    /**
     * Uses kind 0 and keeps the helper as target, which is the type parseLottieComposition casts
     * target to for its cache files.
     */
    public MultiplexedDelegate(MultiplexedHelper networkCache, FetchOptions options) {
        this.kind = 0;
        this.target = networkCache;
    }

    /**
     * Uses kind 15. On API 30 and above the target is a u_2 built with 13 whose field Y is set to
     * the view; below that, a MultiplexedHelper built with 13 and the view.
     */
    public MultiplexedDelegate(View view) {
        this.kind = 15;
        if (Build.VERSION.SDK_INT >= 30) {
            u_2 controller = new u_2(13, view);
            controller.Y = view;
            this.target = controller;
        } else {
            this.target = new MultiplexedHelper(13, view);
        }
    }

    /**
     * Uses kind 9 and keeps the config as target, then prepares it for stream sharing: a target
     * class other than StreamSharing throws IllegalArgumentException, and the capture type and
     * target class are written in either case. A target name is generated only when none is set.
     */
    public MultiplexedDelegate(MutableConfig delegate) {
        this.kind = 9;
        this.target = delegate;
        Object nameValue = null;
        Object targetValue = null;
        try {
            targetValue = delegate.retrieveOption(TargetConfig.TARGET_CLASS);
        } catch (IllegalArgumentException e) {}
        // An absent option, reported as IllegalArgumentException or as null, passes; only a
        // different class throws.
        Class targetClass = (Class) targetValue;
        if (targetClass != null && !targetClass.equals(StreamSharing.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass);
        }
        delegate.insertOption(UseCaseConfig.CAPTURE_TYPE, CaptureType.STREAM_SHARING);
        delegate.insertOption(TargetConfig.TARGET_CLASS, StreamSharing.class);
        try {
            nameValue = delegate.retrieveOption(TargetConfig.TARGET_NAME);
        } catch (IllegalArgumentException e) {}
        if (nameValue == null) {
            // The generated name is StreamSharing's canonical class name, a dash and a random
            // UUID, so names from separate configs do not collide.
            String name = StreamSharing.class.getCanonicalName() + "-" + UUID.randomUUID();
            delegate.insertOption(TargetConfig.TARGET_NAME, name);
        }
    }

    /**
     * Uses kind 5. On API 25 and above the three values go into a PlatformContentInfo; below that,
     * into a ContentInfoHolder built with 2.
     */
    public MultiplexedDelegate(Uri imageUri, ClipDescription clipDescription, Uri linkUri) {
        this.kind = 5;
        if (Build.VERSION.SDK_INT >= 25) {
            this.target = new PlatformContentInfo(imageUri, clipDescription, linkUri);
        } else {
            this.target = new ContentInfoHolder(imageUri, clipDescription, linkUri, 2);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because the cast to a type variable is erased, the original throwable is thrown as it
        // is, and T inferred as RuntimeException at the call site removes the checked-exception
        // requirement; the return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
