// Stand-in for the image pipeline's image formats.
package formats;

public final class ImageFormats {
    public static final String JPEG = "image/jpeg";

    private ImageFormats() {
    }
}
