/*
 * Bridge module that plays one sound at a time on JavaScript's request, with play and stop both
 * run on the UI thread. play first releases any current player. It then turns the string into a
 * URI, either passing through a known scheme or mapping a bare name to a raw resource. Last, it
 * starts a new MediaPlayer asynchronously, and the player releases itself on completion or error.
 * The single player field is shared by these paths.
 */
package com.beldevik.sound;

import soundkit.SoundFxCompanion;

import moduleinfo.ModuleName;

import kotlin.text.StringsKt;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.Locale;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

@ModuleName(name = "BeldevikSoundFx")
public final class SoundFxModule extends ReactContextBaseJavaModule {

    public static final String NAME = "BeldevikSoundFx";
    public static final SoundFxCompanion Companion = new SoundFxCompanion();
    private final ReactApplicationContext reactContext;
    /**
     * The current player, or null when nothing is playing or preparing.
     */
    private MediaPlayer player;

    public SoundFxModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public final void play(String uri) {
        UiThreadUtil.runOnUiThread(() -> lambdaPlayUri(uri, this));
    }

    @ReactMethod
    public final void stop() {
        UiThreadUtil.runOnUiThread(() -> lambdaStopPlayer(this));
    }

    private static void lambdaPlayUri(String uri, SoundFxModule module) {
        // A null or blank uri behaves like stop.
        if (uri == null || StringsKt.isBlank(uri)) {
            module.releasePlayer();
            return;
        }
        // Releasing first keeps sounds from overlapping, even when the new uri then fails to
        // resolve.
        module.releasePlayer();

        Uri playUri = module.resolvePlayUri(uri);
        if (playUri == null) {
            return;
        }

        MediaPlayer mp = new MediaPlayer();
        // Stored before preparing, so a stop() during async preparation can release it.
        module.player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());

        // The field is cleared only if it still holds this player, so a newer player is never
        // dropped.
        mp.setOnCompletionListener(player -> {
            player.release();
            if (module.player == player) {
                module.player = null;
            }
        });

        mp.setOnErrorListener((player, what, extra) -> {
            player.release();
            if (module.player == player) {
                module.player = null;
            }
            // Returning true marks the error as handled, so the completion listener is not called
            // as well.
            return true;
        });

        try {
            mp.setDataSource(module.reactContext, playUri);
            // prepareAsync keeps the UI thread free, and playback begins only once preparation
            // finishes.
            mp.setOnPreparedListener(player -> player.start());
            mp.prepareAsync();
        } catch (Exception e) {
            module.releasePlayer();
        }
    }

    private static void lambdaStopPlayer(SoundFxModule module) {
        module.releasePlayer();
    }

    /**
     * Each step has its own try, so an illegal-state error in stop() or reset() does not skip
     * release. The field is cleared in every case.
     */
    private void releasePlayer() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
        }
        try {
            if (player != null) {
                player.reset();
            }
        } catch (Exception e) {
        }
        try {
            if (player != null) {
                player.release();
            }
        } catch (Exception e) {
        }
        player = null;
    }

    private Uri resolvePlayUri(String uri) {
        String value = StringsKt.trim(uri).toString();
        if (value.length() == 0) {
            return null;
        }

        if (StringsKt.startsWith(value, "http://", false) ||
                StringsKt.startsWith(value, "https://", false) ||
                StringsKt.startsWith(value, "file://", false) ||
                StringsKt.startsWith(value, "content://", false) ||
                StringsKt.startsWith(value, "android.resource://", false)) {
            return Uri.parse(value);
        }

        // Otherwise treat the value as the name of a raw resource, without path or extension
        String fileName = StringsKt.substringAfterLast(value, '/', value);
        String base = fileName;
        // The base name runs up to the first dot, so "click.soft.mp3" becomes "click".
        if (StringsKt.contains(fileName, '.', false)) {
            int dotIndex = StringsKt.indexOf(fileName, '.', 0, false);
            if (dotIndex != -1) {
                base = fileName.substring(0, dotIndex);
            }
        }
        // Example: "sounds/Tap-Soft.MP3" gives file name "Tap-Soft.MP3", base "Tap-Soft", then
        // "tap_soft" here. The next line leaves it unchanged.
        String normalized = base.toLowerCase(Locale.ROOT).replace('-', '_');
        // Only lowercase letters, digits and underscores are kept, and if nothing is left, no
        // sound plays.
        String sanitized = normalized.replaceAll("[^a-z0-9_]", "");
        if (sanitized.length() == 0) {
            return null;
        }

        // getIdentifier returns 0 when no raw resource has that name.
        int resId = reactContext.getResources().getIdentifier(sanitized, "raw", reactContext.getPackageName());
        if (resId == 0) {
            return null;
        }

        // The URI carries the numeric resource id, not the name.
        return Uri.parse("android.resource://" + reactContext.getPackageName() + "/" + resId);
    }
}
