// Stand-in for a memory library's byte-buffer pool.
package memory;

import java.util.ArrayList;
import java.util.List;

public class BufferPool {
    public final int[] bucketSizes;
    private final List<byte[]> free = new ArrayList<>();

    public BufferPool(int... bucketSizes) {
        this.bucketSizes = bucketSizes;
    }

    /** A kept buffer of at least size bytes, else a new one of the smallest bucket that fits. */
    public synchronized byte[] get(int size) {
        for (int i = 0; i < free.size(); i++) {
            if (free.get(i).length >= size) {
                return free.remove(i);
            }
        }
        for (int bucket : bucketSizes) {
            if (bucket >= size) {
                return new byte[bucket];
            }
        }
        return new byte[size];
    }

    public synchronized void release(byte[] buffer) {
        free.add(buffer);
    }
}
