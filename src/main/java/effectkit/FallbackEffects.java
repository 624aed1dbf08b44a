/*
 * Builds plain one-shot vibrations for the two feedback kinds: a shorter, weaker pulse for
 * selection and a longer, stronger one for confirm.
 */
package effectkit;

import android.os.VibrationEffect;

/**
 * One-shot effects of the haptics module for devices without primitives or predefined effects.
 */
public final class FallbackEffects {
    private FallbackEffects() {
    }

    public static VibrationEffect selectionFallback() {
        return VibrationEffect.createOneShot(12L, 56);
    }

    public static VibrationEffect confirmFallback() {
        return VibrationEffect.createOneShot(20L, 88);
    }
}
