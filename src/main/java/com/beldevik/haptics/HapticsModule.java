/*
 * Bridge module that plays two short haptic ticks, a selection tick and a stronger confirm tick,
 * when JavaScript asks. Each call moves to the UI thread, gets the default vibrator, and stops
 * silently if there is none. It then picks an effect by API level and hardware: a composed
 * primitive on 30+ when supported, a predefined effect on 29+, otherwise a fallback. playVibration
 * then plays it with usage attributes suited to the API level. Every failure is swallowed, so a JS
 * call never sees an error and gets no result back.
 */
package com.beldevik.haptics;

import effectkit.FallbackEffects;

import effectkit.PredefinedEffects;

import haptickit.HapticsCompanion;
import haptickit.PrimitiveEffects;

import moduleinfo.ModuleName;

import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationAttributes;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;

@ModuleName(name = "BeldevikHaptics")
public final class HapticsModule extends ReactContextBaseJavaModule {

    private static final float CONFIRM_PRIMITIVE_SCALE = 0.55F;
    private static final int FALLBACK_CONFIRM_AMPLITUDE = 88;
    /**
     * Passed to playVibration but used there only below API 26, where vibrate takes a plain
     * duration in milliseconds.
     */
    private static final long FALLBACK_CONFIRM_MS = 20L;
    private static final int FALLBACK_SELECTION_AMPLITUDE = 56;
    /**
     * Selection counterpart of the confirm duration, also used only below API 26.
     */
    private static final long FALLBACK_SELECTION_MS = 12L;
    private static final float SELECTION_PRIMITIVE_SCALE = 0.45F;
    public static final String NAME = "BeldevikHaptics";
    public static final HapticsCompanion Companion = new HapticsCompanion();
    /**
     * Kept to look up the vibrator system services.
     */
    private final ReactApplicationContext reactContext;

    public HapticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public final void selection() {
        // Fire-and-forget: the tick is queued on the UI thread and nothing is returned to JS.
        UiThreadUtil.runOnUiThread(() -> lambdaSelection(this));
    }

    @ReactMethod
    public final void light() {
        UiThreadUtil.runOnUiThread(() -> lambdaConfirm(this));
    }

    private static void lambdaSelection(HapticsModule module) {
        module.playSelectionTick();
    }

    private static void lambdaConfirm(HapticsModule module) {
        module.playConfirmTick();
    }

    private void playVibration(Vibrator vibrator, VibrationEffect effect, long durationMs) {
        try {
            // ensureInitialized runs before the VibrationAttributes are built by the same helper.
            if (Build.VERSION.SDK_INT >= 33) {
                PrimitiveEffects.ensureInitialized();
                VibrationAttributes attributes = PrimitiveEffects.attributesFor(PrimitiveEffects.hapticUsage()).build();
                vibrator.vibrate(effect, attributes);
            } else if (Build.VERSION.SDK_INT >= 26) {
                // API 26 to 32 has no VibrationAttributes, so AudioAttributes with sonification
                // usage and content type mark the vibration instead.
                vibrator.vibrate(effect, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            } else {
                // Below 26 the effect object is ignored and only the duration counts, for example
                // a 12 ms buzz for a selection tick.
                vibrator.vibrate(durationMs);
            }
        } catch (Exception e) {

        }
    }

    private VibrationEffect selectionEffect(Vibrator vibrator) {
        try {
            // Primitives need API 30 and hardware support. For example, an API 30 device without
            // LOW_TICK falls through to the predefined effect.
            if (Build.VERSION.SDK_INT >= 30 && vibrator.areAllPrimitivesSupported(VibrationEffect.Composition.PRIMITIVE_LOW_TICK)) {
                return PrimitiveEffects.addSelectionPrimitive(VibrationEffect.startComposition()).compose();
            }
            if (Build.VERSION.SDK_INT >= 29) {
                return PredefinedEffects.selectionPredefined();
            }
            return FallbackEffects.selectionFallback();
        } catch (Exception e) {
            // If building the chosen effect throws, the fallback is tried once. Null means nothing
            // plays, because callers skip null effects.
            try {
                return FallbackEffects.selectionFallback();
            } catch (Exception e2) {
                return null;
            }
        }
    }

    private VibrationEffect confirmEffect(Vibrator vibrator) {
        try {
            if (Build.VERSION.SDK_INT >= 30 && vibrator.areAllPrimitivesSupported(VibrationEffect.Composition.PRIMITIVE_TICK)) {
                return PrimitiveEffects.addConfirmPrimitive(VibrationEffect.startComposition()).compose();
            }
            if (Build.VERSION.SDK_INT >= 29) {
                return PredefinedEffects.confirmPredefined();
            }
            return FallbackEffects.confirmFallback();
        } catch (Exception e) {
            try {
                return FallbackEffects.confirmFallback();
            } catch (Exception e2) {
                return null;
            }
        }
    }

    private Vibrator getVibrator() {
        // From API 31 the vibrator comes from VibratorManager, and a missing manager gives null
        // just like a missing service.
        if (Build.VERSION.SDK_INT >= 31) {
            VibratorManager vibratorManager = reactContext.getSystemService(VibratorManager.class);
            if (vibratorManager == null) {
                return null;
            }
            return vibratorManager.getDefaultVibrator();
        }
        return reactContext.getSystemService(Vibrator.class);
    }

    private void playSelectionTick() {
        Vibrator vibrator = getVibrator();
        // A null vibrator or one without hardware ends the call silently.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        VibrationEffect effect = selectionEffect(vibrator);
        if (effect != null) {
            playVibration(vibrator, effect, FALLBACK_SELECTION_MS);
        }
    }

    private void playConfirmTick() {
        Vibrator vibrator = getVibrator();
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        VibrationEffect effect = confirmEffect(vibrator);
        if (effect != null) {
            playVibration(vibrator, effect, FALLBACK_CONFIRM_MS);
        }
    }
}
