// Stand-in for the image pipeline's rotation options.
package options;

public class RotationOptions {
    public final int degrees;

    public RotationOptions(int degrees) {
        this.degrees = degrees;
    }
}
