/*
 * Wraps the newer vibration APIs in static helpers. The selection and confirm helpers each add one
 * tick primitive to the caller's composition, a low tick at scale 0.45 and a normal tick at 0.55,
 * and return the composition for chaining. Attributes are built from a usage value, with touch
 * usage as the default.
 */
package haptickit;

import android.os.VibrationAttributes;
import android.os.VibrationEffect;

/**
 * API 30+ composed primitives and API 33+ vibration attributes of the haptics module.
 */
public final class PrimitiveEffects {
    private PrimitiveEffects() {
    }

    /** Loading this class is all the set-up it needs. */
    public static void ensureInitialized() {
    }

    public static int hapticUsage() {
        return VibrationAttributes.USAGE_TOUCH;
    }

    public static VibrationAttributes.Builder attributesFor(int usage) {
        return new VibrationAttributes.Builder().setUsage(usage);
    }

    public static VibrationEffect.Composition addSelectionPrimitive(VibrationEffect.Composition composition) {
        return composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_LOW_TICK, 0.45F);
    }

    public static VibrationEffect.Composition addConfirmPrimitive(VibrationEffect.Composition composition) {
        return composition.addPrimitive(VibrationEffect.Composition.PRIMITIVE_TICK, 0.55F);
    }
}
