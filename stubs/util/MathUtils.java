// Stand-in for the Kotlin standard library's roundToInt call; hands on to kotlin-stdlib.
package util;

import kotlin.math.MathKt;

public final class MathUtils {
    private MathUtils() {
    }

    public static int roundToInt(float value) {
        return MathKt.roundToInt(value);
    }
}
