// Stand-in for the image pipeline's transcoder; callers supply it.
package transcoding;

import images.EncodedImage;
import java.io.IOException;
import java.io.OutputStream;
import options.ResizeOptions;
import options.RotationOptions;
import outcomes.TranscodeResult;

public interface ImageTranscoder {
    TranscodeResult transcode(EncodedImage image, OutputStream output, ResizeOptions resizeOptions,
            RotationOptions rotationOptions, int sampleSize) throws IOException;

    String getIdentifier();
}
