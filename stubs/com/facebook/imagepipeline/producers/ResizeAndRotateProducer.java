// Stand-in for the image pipeline's resize-and-rotate producer.
package com.facebook.imagepipeline.producers;

import jobs.MultiplexedSupplier;

public class ResizeAndRotateProducer {
    public final MultiplexedSupplier b;

    public ResizeAndRotateProducer(MultiplexedSupplier b) {
        this.b = b;
    }
}
