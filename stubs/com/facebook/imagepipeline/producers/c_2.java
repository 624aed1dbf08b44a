// Stand-in for the image pipeline's base consumer.
package com.facebook.imagepipeline.producers;

import images.EncodedImage;

public abstract class c_2 {
    public abstract void g(int status, EncodedImage image);

    public abstract void e(Throwable error);

    /** Whether the status marks the last result. */
    public static boolean a(int status) {
        return (status & 1) == 1;
    }
}
