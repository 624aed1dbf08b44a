// Stand-in for a memory library's output stream over pooled buffers.
package memory;

import java.io.OutputStream;
import java.util.Arrays;

public final class PooledOutputStream extends OutputStream {
    private final BufferPool pool;
    private byte[] buffer;
    private int count;

    public PooledOutputStream(BufferPool pool, int initialCapacity) {
        this.pool = pool;
        this.buffer = pool.get(initialCapacity);
    }

    @Override
    public void write(int b) {
        ensureCapacity(count + 1);
        buffer[count++] = (byte) b;
    }

    @Override
    public void write(byte[] b, int off, int len) {
        ensureCapacity(count + len);
        System.arraycopy(b, off, buffer, count, len);
        count += len;
    }

    private void ensureCapacity(int size) {
        if (buffer == null) {
            throw new IllegalStateException("The stream is closed");
        }
        if (size > buffer.length) {
            byte[] larger = pool.get(Math.max(size, buffer.length * 2));
            System.arraycopy(buffer, 0, larger, 0, count);
            pool.release(buffer);
            buffer = larger;
        }
    }

    /** A copy of the bytes written. */
    public byte[] toBuffer() {
        return Arrays.copyOf(buffer, count);
    }

    @Override
    public void close() {
        if (buffer != null) {
            pool.release(buffer);
            buffer = null;
        }
    }
}
