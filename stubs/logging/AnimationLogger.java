// Stand-in for an animation library's logger.
package logging;

import android.util.Log;

public final class AnimationLogger {
    private AnimationLogger() {
    }

    /** Debug logging is off. */
    public static void debug() {
    }

    public static void warning(String message) {
        Log.w("Animation", message);
    }
}
