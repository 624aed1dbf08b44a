// Stand-in for the image pipeline's producer listener.
package com.facebook.imagepipeline.producers;

import maps.ExtraMap;

public interface ProducerListener {
    void c(P_2 context, String producerName);

    void i(P_2 context, String producerName, ExtraMap extras);

    void k(P_2 context, String producerName, Throwable error, ExtraMap extras);
}
