// Stand-in for the image pipeline's transcode result.
package outcomes;

public class TranscodeResult {
    public final int status;

    public TranscodeResult(int status) {
        this.status = status;
    }
}
