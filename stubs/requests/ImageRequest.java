// Stand-in for the image pipeline's image request.
package requests;

import options.ResizeOptions;
import options.RotationOptions;

public class ImageRequest {
    public final ResizeOptions resizeOptions;
    public final RotationOptions rotationOptions;

    public ImageRequest(ResizeOptions resizeOptions, RotationOptions rotationOptions) {
        this.resizeOptions = resizeOptions;
        this.rotationOptions = rotationOptions;
    }
}
