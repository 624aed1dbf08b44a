// Stand-in for the image pipeline's count of live bitmaps.
package memory;

import android.graphics.Bitmap;

public class BitmapCounter {
    public int count;
    public long size;

    /** Takes one bitmap and its bytes off the count. */
    public synchronized void decrease(Bitmap bitmap) {
        // Nothing is checked in this stub, unlike the image pipeline, which throws when no bitmap
        // is counted or the size would go negative.
        count--;
        size -= bitmap.getAllocationByteCount();
    }
}
