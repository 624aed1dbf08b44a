// Stand-in for a camera library's capture types.
package camera;

public enum CaptureType {
    STREAM_SHARING
}
