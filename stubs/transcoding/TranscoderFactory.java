// Stand-in for the image pipeline's transcoder factory; callers supply it.
package transcoding;

public interface TranscoderFactory {
    ImageTranscoder createImageTranscoder(String format, boolean resizing);
}
