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

import android.app.AlarmManager;
import android.app.Application;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import animation.CompositionResult;
import camera.CaptureType;
import camera.MutableConfig;
import camera.UseCaseConfig;
import com.google.android.gms.internal.ads.Ad;
import com.google.android.gms.internal.ads.C6_2;
import com.google.android.gms.internal.ads.Dd;
import com.google.android.gms.internal.ads.Ja;
import com.google.android.gms.internal.ads.md;
import com.google.android.gms.internal.ads.pd;
import com.google.android.gms.internal.ads.yd;
import features.ReplyProxy;
import features.WebFeatures;
import io.invertase.googlemobileads.i_2;
import messaging.WebMessageData;
import notifications.StoredNotification;
import scheduling.NotificationScheduler;
import shared.RewardItem;
import shared.VerificationOptions;
import sharing.StreamSharing;
import sharing.StreamSharingConfig;
import targets.TargetConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MultiplexedDelegatePart2Test {
    private final List<Object> calls = new ArrayList<>();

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

    @Test
    public void verificationOptionsReachTheService() {
        yd rewarded = new yd();
        new MultiplexedDelegate(0, rewarded).setVerificationOptions(new VerificationOptions("u1", "data"));
        rewarded.a = service(null, false);
        new MultiplexedDelegate(0, rewarded).setVerificationOptions(new VerificationOptions("u1", "data"));
        assertEquals(List.of("u1 data"), calls);
    }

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

    private static byte[] marshall(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static byte[] trigger(int type, long timestamp, boolean alarm) {
        Bundle trigger = new Bundle();
        trigger.putInt("type", type);
        trigger.putLong("timestamp", timestamp);
        trigger.putBoolean("alarmEnabled", alarm);
        return marshall(trigger);
    }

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
