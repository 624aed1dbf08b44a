// Stand-in for an ad service's remote reward item.
package com.google.android.gms.internal.ads;

public class md {
    public final String type;
    public final int amount;

    public md(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
