// Stand-in for the image pipeline's encoded image.
package images;

import android.graphics.BitmapFactory;
import references.SharedReference;

public class EncodedImage {
    public String format;
    public int sampleSize = 1;
    public int width = -1;
    public int height = -1;
    private final SharedReference bytes;
    private boolean parsed;

    public EncodedImage(SharedReference bytes) {
        this.bytes = bytes.clone();
    }

    /** Reads the format and size from the image's header. */
    public void parseMetadata() {
        // This stub reads only the format and size, unlike the image pipeline, which also reads
        // JPEG rotation and orientation.
        byte[] data = (byte[]) bytes.get();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outMimeType != null) {
            format = options.outMimeType;
        }
        width = options.outWidth;
        height = options.outHeight;
        parsed = true;
    }

    public void ensureMetadata() {
        if (!parsed) {
            parseMetadata();
        }
    }

    public void close() {
        bytes.close();
    }
}
