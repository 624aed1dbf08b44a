// Stand-in for the Kotlin standard library's string calls; hands on to kotlin-stdlib.
package textkit;

import kotlin.text.StringsKt;

public final class StringFunctions {
    private StringFunctions() {
    }

    public static boolean isNullOrBlank(String value) {
        return value == null || StringsKt.isBlank(value);
    }

    public static CharSequence trim(String value) {
        return StringsKt.trim((CharSequence) value);
    }

    public static String substringAfterLastChar(String value, char delimiter) {
        return StringsKt.substringAfterLast(value, delimiter, value);
    }

    public static boolean containsChar(String value, char c) {
        return StringsKt.contains(value, c, false);
    }

    /** mask is Kotlin's default-argument mask: bit 1 defaults startIndex to 0. */
    public static int indexOfChar(String value, char c, int startIndex, int mask) {
        return StringsKt.indexOf(value, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }
}
