/*
 * Holds colour helpers for the glass surface: the seven evenly spread stop positions for a
 * seven-colour border sweep, and a parser that returns null for any colour text Color.parseColor
 * rejects.
 */
package app.blur;

import android.graphics.Color;

/**
 * Colour helpers of the glass surface.
 */
public final class ColorUtils {
    /** One stop per colour of the border's sweep gradient. */
    public static final float[] SWEEP_POSITIONS = {0.0f, 0.16f, 0.33f, 0.5f, 0.67f, 0.84f, 1.0f};

    private ColorUtils() {
    }

    /** The colour the text names, or null when it names none. */
    public static Integer parseColor(String text) {
        try {
            return Color.parseColor(text);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
