// Stand-in for the image pipeline's transcoding consumer state.
package com.facebook.imagepipeline.producers;

import images.EncodedImage;
import maps.ExtraMap;
import options.ResizeOptions;
import options.RotationOptions;
import outcomes.TranscodeResult;
import transcoding.TranscoderFactory;

public class S_2 {
    public final c_2 b;
    public final boolean c;
    public final TranscoderFactory d;
    public final P_2 e;
    public final ResizeAndRotateProducer h;

    public S_2(c_2 b, boolean c, TranscoderFactory d, P_2 e, ResizeAndRotateProducer h) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.h = h;
    }

    /** The extras a transcode reports to the producer listener. */
    public ExtraMap m(EncodedImage image, RotationOptions rotation, TranscodeResult result, String transcoderId) {
        // Always builds the map, where the image pipeline returns null if the listener requires no
        // extras.
        ResizeOptions resize = ((d_2) e).a.resizeOptions;
        ExtraMap extras = new ExtraMap();
        extras.put("Original size", image.width + "x" + image.height);
        extras.put("Requested size", resize != null ? resize.width + "x" + resize.height : "Unspecified");
        extras.put("Transcoder id", transcoderId);
        extras.put("Transcoding result", String.valueOf(result.status));
        return extras;
    }
}
