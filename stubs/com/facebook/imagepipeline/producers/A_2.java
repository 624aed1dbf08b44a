// Stand-in for the image pipeline's consumer of new results.
package com.facebook.imagepipeline.producers;

import images.EncodedImage;

public interface A_2 {
    void B(EncodedImage image, int status);
}
