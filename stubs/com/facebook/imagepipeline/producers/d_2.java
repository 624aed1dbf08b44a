// Stand-in for the image pipeline's base producer context.
package com.facebook.imagepipeline.producers;

import requests.ImageRequest;

public class d_2 implements P_2 {
    public final ImageRequest a;
    public final ProducerListener c;

    public d_2(ImageRequest a, ProducerListener c) {
        this.a = a;
        this.c = c;
    }
}
