/*
 * Maps the two haptic feedback kinds to the platform's predefined effects: selection plays the
 * tick effect and confirm plays the click effect.
 */
package effectkit;

import android.os.VibrationEffect;

/**
 * API 29+ predefined effects of the haptics module.
 */
public final class PredefinedEffects {
    private PredefinedEffects() {
    }

    public static VibrationEffect selectionPredefined() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);
    }

    public static VibrationEffect confirmPredefined() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
    }
}
