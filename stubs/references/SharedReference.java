// Stand-in for a resource library's reference-counted value.
package references;

import java.io.Closeable;
import java.io.IOException;

public final class SharedReference {
    private final Object value;
    private int count = 1;

    private SharedReference(Object value) {
        this.value = value;
    }

    public static SharedReference of(Object value) {
        return new SharedReference(value);
    }

    /** Takes one more reference to the same value. */
    @Override
    public synchronized SharedReference clone() {
        count++;
        return this;
    }

    /** The value, or null once every reference is closed. */
    public synchronized Object get() {
        return count > 0 ? value : null;
    }

    public synchronized void close() {
        if (count > 0 && --count == 0 && value instanceof Closeable) {
            try {
                ((Closeable) value).close();
            } catch (IOException e) {
                // The value is gone either way.
            }
        }
    }

    public static void closeSafely(SharedReference reference) {
        if (reference != null) {
            reference.close();
        }
    }
}
